/*
 * Checks InputOutRecordActivity's record list. The user's chicken balance appears in the list's
 * header area, and each payment type is shown with its own label. The second test checks that a
 * page which fails to load is requested again on the next load-more rather than skipped.
 */
package com.obbero.bigrooster.rooster;

import static backend.Backend.rows;
import static org.junit.Assert.assertEquals;

import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;
import backend.GameBackend;

import com.obbero.bigrooster.R;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeatherRecordsTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void balanceAndRowsWithTheirTypes() {
		GameBackend.User me = backend.signedIn("我");
		// chicken is the balance that the screen must show as 77.
		me.chicken = 77;
		for (String type : new String[] { "1", "2", "3", "4" }) {
			Map<String, String> row = new LinkedHashMap<String, String>();
			row.put("id", type);
			row.put("add_time", "2026-12-1" + type);
			row.put("monery", type + "0");
			row.put("type", type);
			me.payments.add(row);
		}
		InputOutRecordActivity screen = backend.open(InputOutRecordActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.refreshable_view);
		// The balance label is found through the ListView itself, not through the activity's
		// layout.
		assertEquals("77", ((TextView) list.findViewById(R.id.tv_leave_money)).getText().toString());
		BaseAdapter rows = rows(list);
		// Only the type 4 entry has 40 as its money, and row 0 shows 40毛, so row 0 is the last
		// entry added. The labels here therefore run in display order, not in type order.
		String[] expected = { "充值", "邀请", "被拔鸡毛", "拔回鸡毛" };
		assertEquals(4, rows.getCount());
		for (int i = 0; i < 4; i++) {
			assertEquals(expected[i], ((TextView) rows.getView(i, null, list).findViewById(R.id.tv_type)).getText().toString());
		}
		assertEquals("40毛", ((TextView) rows.getView(0, null, list).findViewById(R.id.tv_count)).getText().toString());
	}

	@Test
	public void aFailedLoadMoreIsAskedForAgain() {
		GameBackend.User me = backend.signedIn("我");
		// Twelve entries fill a first page of ten and leave two for the second page.
		for (int i = 1; i <= 12; i++) {
			Map<String, String> row = new LinkedHashMap<String, String>();
			row.put("id", "p" + i);
			row.put("monery", String.valueOf(i));
			row.put("type", "1");
			me.payments.add(row);
		}
		InputOutRecordActivity screen = backend.open(InputOutRecordActivity.class);
		BaseAdapter rows = rows((ListView) screen.findViewById(R.id.refreshable_view));
		assertEquals(10, rows.getCount());
		String token = me.token;
		// An unknown token makes the next page request fail, so the count stays at 10. Once the
		// token is restored, the same call must fetch the remaining two, which shows the failed
		// page was not counted as loaded.
		me.token = "expired";
		screen.onLoadingMore();
		backend.settle();
		assertEquals(10, rows.getCount());
		me.token = token;
		screen.onLoadingMore();
		backend.settle();
		assertEquals(12, rows.getCount());
	}
}
