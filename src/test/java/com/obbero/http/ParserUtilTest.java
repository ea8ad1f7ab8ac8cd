/*
 * Feeds literal JSON replies to ParserUtil's parsers and checks the Bundles they return. A reply
 * is treated as a success when state or status is 1, and its fields are then copied as strings. A
 * failure keeps only the message and type. Parsing non-JSON text gives an empty result. List rows
 * become maps whose values are strings or raw JSON values, depending on the parser.
 */
package com.obbero.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParserUtilTest {

	@Test
	public void successCopiesFieldsAndStateAsString() throws JSONException {
		// Numbers in a success reply come back as strings, so the numeric users_id 7 reads as "7".
		Bundle b = ParserUtil.parserSendCode("{\"state\":1,\"users_id\":7,\"token\":\"t\",\"ftg\":\"2\"}");
		assertEquals("1", b.getString("state"));
		assertEquals("7", b.getString("users_id"));
		assertEquals("2", b.getString("ftg"));
	}

	@Test
	public void failureKeepsOnlyStateMessageAndType() throws JSONException {
		// In a failure the message and the type are kept, with type 0 as the string "0". Other
		// fields such as to_count are dropped.
		Bundle b = ParserUtil.parserRedDot("{\"state\":0,\"type\":0,\"message\":\"登录过期\",\"to_count\":\"3\"}");
		assertEquals(0, b.getInt("state"));
		assertEquals("登录过期", b.getString("message"));
		assertEquals("0", b.getString("type"));
		assertFalse(b.containsKey("to_count"));
	}

	@Test
	public void statusOneCountsAsSuccess() throws JSONException {
		// status 1 is accepted in place of state. Text that is not JSON makes publicParser return
		// an empty result.
		Bundle b = ParserUtil.parserChickens("{\"status\":1,\"name\":\"鸡\"}");
		assertEquals("鸡", b.getString("name"));
		assertTrue(ParserUtil.publicParser("not json").isEmpty());
	}

	@Test
	public void missingListLeavesNoListButKeepsHeadFields() throws JSONException {
		// Without a list, the other fields are still copied, and no list key is added.
		Bundle b = ParserUtil.parserPayments("{\"state\":1,\"chicken\":\"20\"}");
		assertEquals("20", b.getString("chicken"));
		assertFalse(b.containsKey("list"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void listValuesAreStringsOrRawByParser() throws JSONException {
		// parserRecord turns list values into strings, so id 5 becomes "5", and it leaves out keys
		// that are absent from a row.
		Bundle strings = ParserUtil.parserRecord("{\"state\":1,\"list\":[{\"id\":5,\"type\":\"1\"}]}");
		HashMap<String, String> row = ((ArrayList<HashMap<String, String>>) strings.getSerializable("list")).get(0);
		assertEquals("5", row.get("id"));
		assertFalse(row.containsKey("monery"));

		// parserdoujiRecord keeps the JSON types, so id stays the Integer 5. It also puts the name
		// key into the row with a null value even though the reply has no name.
		Bundle raw = ParserUtil.parserdoujiRecord("{\"state\":1,\"list\":[{\"id\":5,\"pk\":\"3\"}]}");
		HashMap<String, Object> fight = ((ArrayList<HashMap<String, Object>>) raw.getSerializable("list")).get(0);
		assertEquals(5, fight.get("id"));
		assertEquals("3", fight.get("pk"));
		assertTrue(fight.containsKey("name"));
		assertNull(fight.get("name"));
	}
}
