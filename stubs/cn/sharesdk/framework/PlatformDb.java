package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Stand-in for the ShareSDK sign-in and share service: a platform's signed-in account. None is
 * built in; a setting or a test puts one with put("userID", ...), "nickname", "icon", "gender".
 * A value not put reads as "".
 */
public class PlatformDb {

	private final HashMap<String, String> values = new HashMap<String, String>();

	public void put(String key, String value) {
		values.put(key, value);
	}

	public String get(String key) {
		String value = values.get(key);
		return value == null ? "" : value;
	}

	public String getUserId() {
		return get("userID");
	}

	public String getUserName() {
		return get("nickname");
	}

	public String getUserIcon() {
		return get("icon");
	}

	public String getUserGender() {
		return get("gender");
	}

	void clear() {
		values.clear();
	}
}
