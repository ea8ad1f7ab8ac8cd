package com.obbero.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obbero.utils.Mytools;
import com.obbero.utils.StringUtil;

import java.util.HashMap;

import org.junit.Test;

public class RequestTextTest {

	@Test
	public void utf8UrlEncodeKeepsLatinAndEncodesOthers() {
		assertEquals("a?n=%E4%B8%AD&x=é", AnsynHttpRequest.Utf8URLencode("a?n=中&x=é"));
	}

	@Test
	public void getUrlAppendsEncodedParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("k", "v w");
		assertEquals("a?x=1&k=v+w", AnsynHttpRequest.getUrl("a?x=1", params));
		assertEquals("a?x=1", AnsynHttpRequest.getUrl("a?x=1", new HashMap<String, String>()));
	}

	@Test
	public void phoneNumberRules() {
		assertTrue(Mytools.isMobileNO("13812345678"));
		assertFalse(Mytools.isMobileNO("16812345678"));
		assertFalse(Mytools.isMobileNO("1381234567"));
		assertTrue(StringUtil.isPhoneNumber("15812345678"));
		assertFalse(StringUtil.isPhoneNumber(null));
		assertFalse(StringUtil.isPhoneNumber(""));
	}
}
