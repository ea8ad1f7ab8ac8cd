/*
 * Turns server JSON text into Android Bundles for the screens. Every parser first calls
 * isResultSuccess, which stores "state" as an int plus "message" and "type", and decides success
 * from state or status being 1. Only on success does a parser copy its own top-level fields as
 * strings. Array rows go under "list" as an ArrayList of HashMaps. publicParser swallows malformed
 * JSON and returns an empty bundle, while the named parsers throw JSONException to their callers.
 */
package com.obbero.http;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用来解析Json
 */
public class ParserUtil {
	public static final String STATE = "state";
	public static final String STATUS = "status";
	public static final String TYPE = "type";
	public static final String MESSAGE = "message";

	/**
	 * 页面解析
	 * @return Bundle
	 */
	public static Bundle publicParser(String strJson) {
		JSONObject json;
		Bundle bundle = new Bundle();
		try {
			json = new JSONObject(strJson);
			// The boolean is discarded; callers of publicParser judge success from the stored
			// state.
			isResultSuccess(bundle, json);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		return bundle;
	}
	/**
	 * 如果返回结果成功，则返回true.
	 */
	private static boolean isResultSuccess(Bundle bundle, JSONObject json)
			throws JSONException {
		boolean result = false;
		// status stays 0 when absent, and optInt also yields 0 for a non-numeric value.
		int status = 0;
		
		if(json.has(STATUS)){
			status = json.optInt(STATUS);
		}
		// When neither key is present, nothing is written and the result is false, so the bundle
		// stays empty.
		if (json.has(STATE) || json.has(STATUS)) {
			// With only "status" present, optInt gives 0, so {"status":1} stores state 0 yet
			// returns true. optInt also accepts the string "1".
			int state = json.optInt(STATE);
			bundle.putInt(STATE, state);
			if (state == 1 || status==1) {
				result = true;
			}
			if (json.has(MESSAGE)) {
				bundle.putString(MESSAGE, json.optString(MESSAGE));
			}
			if(json.has(TYPE)){
				// type is stored as a string here, while isContinue reads the same field as an
				// int.
				bundle.putString(TYPE, json.optString(TYPE));
			}
		}
		return result;
	}
	
	
	/* 发送验证码 */
	public static Bundle parserSendCode(String json) throws JSONException {

		JSONObject jsonObject = new JSONObject(json);
		Bundle bundle = new Bundle();
		// On failure the bundle holds only state (as int), message and type.
		if (isResultSuccess(bundle, jsonObject)) {
			
			if (jsonObject.has(STATE)) {
				// This overwrites the int state with its string form under the same key, so
				// readers of a successful bundle must use getString, because getInt on a String
				// entry returns the default.
				bundle.putString(STATE, jsonObject.optString(STATE));
			}			

			if (jsonObject.has("code")) {
				bundle.putString("code", jsonObject.optString("code"));
			}	
			
			if (jsonObject.has("id")) {
				bundle.putString("id", jsonObject.optString("id"));
			}
			
			if (jsonObject.has("ftg")) {
				bundle.putString("ftg", jsonObject.optString("ftg"));
			}
			
			if (jsonObject.has("users_id")) {
				bundle.putString("users_id", jsonObject.optString("users_id"));
			}
			
			if (jsonObject.has("token")) {
				bundle.putString("token", jsonObject.optString("token"));
			}
			if (jsonObject.has("name")) {
				bundle.putString("name", jsonObject.optString("name"));
			}
			if (jsonObject.has("integration")) {
				bundle.putString("integration", jsonObject.optString("integration"));
			}
			if (jsonObject.has("codeinfo")) {
				bundle.putString("codeinfo", jsonObject.optString("codeinfo"));
			}

			if (jsonObject.has("num")) {
				bundle.putString("num", jsonObject.optString("num"));
			}
			if (jsonObject.has("logo")) {
				bundle.putString("logo", jsonObject.optString("logo"));
			}
		}
		return bundle;
	}

	/* 斗鸡窝对战记录 */
	public static Bundle parserdoujiRecord(String strJson) throws JSONException 
	{
		Bundle bundle = new Bundle();
		JSONObject json = new JSONObject(strJson);
		if (isResultSuccess(bundle, json)) {
			if (json.has(STATE)) {
				bundle.putString(STATE, json.optString(STATE));
			}
			if (json.has("list")) {
				ArrayList<HashMap<String, Object>> lists = new ArrayList<HashMap<String, Object>>();
				// Rows keep the values opt returns, so numbers stay numbers and absent keys become
				// null entries. The string maps built in parserRecord differ in this.
				JSONArray array = json.optJSONArray("list");
				for (int i = 0; i < array.length(); i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					
					map.put("id", array.optJSONObject(i).opt("id"));
					map.put("tid", array.optJSONObject(i).opt("tid"));
					map.put("tids", array.optJSONObject(i).opt("tids"));
					map.put("name", array.optJSONObject(i).opt("name"));
					map.put("users_id", array.optJSONObject(i).opt("users_id"));
					map.put("to_name", array.optJSONObject(i).opt("to_name"));
					map.put("to_users_id", array.optJSONObject(i).opt("to_users_id"));
					map.put("logo", array.optJSONObject(i).opt("logo"));
					map.put("to_logo", array.optJSONObject(i).opt("to_logo"));
					map.put("pkinfo", array.optJSONObject(i).opt("pkinfo"));
					map.put("pk", array.optJSONObject(i).opt("pk"));
					map.put("ming_time", array.optJSONObject(i).opt("ming_time"));
					map.put("monery", array.optJSONObject(i).opt("monery"));

					
					lists.add(map);
				}
				// The list goes in as a Serializable, so the receiver casts it back to an
				// ArrayList of HashMaps.
				bundle.putSerializable("list", lists);
			}
		}
		return bundle;
	}
	
	/* 斗鸡窝对战详细 */
	public static Bundle parserdoujiRecordDetil(String strJson) throws JSONException 
	{
		Bundle bundle = new Bundle();
		JSONObject json = new JSONObject(strJson);
		if (isResultSuccess(bundle, json)) {
			if (json.has(STATE)) {
				bundle.putString(STATE, json.optString(STATE));
			}
			if (json.has("name")) {
				bundle.putString("name", json.optString("name"));
			}
			if (json.has("logo")) {
				bundle.putString("logo", json.optString("logo"));
			}
			if (json.has("to_name")) {
				bundle.putString("to_name", json.optString("to_name"));
			}
			if (json.has("to_logo")) {
				bundle.putString("to_logo", json.optString("to_logo"));
			}
			if (json.has("to_users_id")) {
				bundle.putString("to_users_id", json.optString("to_users_id"));
			}

			if (json.has("ming_time")) {
				bundle.putString("ming_time", json.optString("ming_time"));
			}
			if (json.has("dai_monery")) {
				bundle.putString("dai_monery", json.optString("dai_monery"));
			}
			if (json.has("qishitime")) {
				bundle.putString("qishitime", json.optString("qishitime"));
			}
			if (json.has("fate")) {
				bundle.putString("fate", json.optString("fate"));
			}
			if (json.has("ftg")) {
				bundle.putString("ftg", json.optString("ftg"));
			}
			if (json.has("pk")) {
				bundle.putString("pk", json.optString("pk"));
			}
			if (json.has("to_type")) {
				bundle.putString("to_type", json.optString("to_type"));
			}
			
			// Detail rows carry only pk_time, w_time and type; the top-level fields above describe
			// the match itself.
			if (json.has("list")) {
				ArrayList<HashMap<String, Object>> lists = new ArrayList<HashMap<String, Object>>();
				JSONArray array = json.optJSONArray("list");
				for (int i = 0; i < array.length(); i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					
					map.put("pk_time", array.optJSONObject(i).opt("pk_time"));
					map.put("w_time", array.optJSONObject(i).opt("w_time"));
					map.put(TYPE, array.optJSONObject(i).opt(TYPE));
					
					lists.add(map);
				}
				bundle.putSerializable("list", lists);
			}
		}
		return bundle;
	}
	
	/**首页**/
	public static Bundle parserFirstPage(String json) throws JSONException {

		JSONObject jsonObject = new JSONObject(json);
		Bundle bundle = new Bundle();
		if (isResultSuccess(bundle, jsonObject)) {
			// Each field is copied only if present, so a missing key leaves no entry rather than
			// an empty string.
			if (jsonObject.has("monery")) {
				bundle.putString("monery", jsonObject.optString("monery"));
			}			

			if (jsonObject.has("chicken")) {
				bundle.putString("chicken", jsonObject.optString("chicken"));
			}	
			
			// This rewrites "type" with the same string isResultSuccess already stored.
			if (jsonObject.has("type")) {
				bundle.putString("type", jsonObject.optString("type"));
			}
			
			if (jsonObject.has("fig")) {
				bundle.putString("fig", jsonObject.optString("fig"));
			}
			
			if (jsonObject.has("dizhi")) {
				bundle.putString("dizhi", jsonObject.optString("dizhi"));
			}
			
			if (jsonObject.has("integration")) {
				bundle.putString("integration", jsonObject.optString("integration"));
			}
			
			if (jsonObject.has("rank")) {
				bundle.putString("rank", jsonObject.optString("rank"));
			}
		}
		return bundle;
	}
	
	/*靶号*/
	public static Bundle parserRecord(String json) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		Bundle bundle = new Bundle();
		if (isResultSuccess(bundle, jsonObject)) {
			// Returning early leaves no "list" key, so readers must handle its absence as well as
			// an empty list.
			if (!jsonObject.has("list")) {
				return bundle;
			}
			JSONArray array = jsonObject.getJSONArray("list");

			ArrayList<HashMap<String, String>> consumerList = new ArrayList<HashMap<String, String>>();
			for (int i = 0; i < array.length(); i++) {

				HashMap<String, String> map = new HashMap<String, String>();

				// The map is added before it is filled, which works because rows are filled in
				// place.
				consumerList.add(map);

				// Unlike the opt calls in other parsers, getJSONObject throws if a row is not an
				// object, aborting the whole parse.
				JSONObject item = array.getJSONObject(i);

				if (item.has("id")) {
					map.put("id", item.getString("id"));
				}
				
				if (item.has("datas")) {
					map.put("datas", item.getString("datas"));
				}
				if (item.has("times")) {
					map.put("times", item.getString("times"));
				}
				if (item.has("ming_time")) {
					map.put("ming_time", item.getString("ming_time"));
				}
				
				if (item.has("monery")) {
					map.put("monery", item.getString("monery"));
				}
				
				if (item.has("type")) {
					map.put("type", item.getString("type"));
				}
			}
			bundle.putSerializable("list", consumerList);
		}
		return bundle;
	}

	//首页-我的自留地
	public static Bundle parserChickens(String json) throws JSONException {

		JSONObject jsonObject = new JSONObject(json);
		Bundle bundle = new Bundle();
		if (isResultSuccess(bundle, jsonObject)) {
			// These fields are read only after success, so a failed response yields no logo or
			// name.
			if (jsonObject.has("logo")) {
				bundle.putString("logo", jsonObject.optString("logo"));
			}			

			if (jsonObject.has("name")) {
				bundle.putString("name", jsonObject.optString("name"));
			}	
			
			if (jsonObject.has("integration")) {
				bundle.putString("integration", jsonObject.optString("integration"));
			}
			
			if (jsonObject.has("chicken")) {
				bundle.putString("chicken", jsonObject.optString("chicken"));
			}
			
			if (jsonObject.has("ming_time")) {
				bundle.putString("ming_time", jsonObject.optString("ming_time"));
			}
			
			if (jsonObject.has("monery")) {
				bundle.putString("monery", jsonObject.optString("monery"));
			}
		}
		return bundle;
	}
	//上传头像
	public static Bundle parserUpLoad(String json) throws JSONException {

		JSONObject jsonObject = new JSONObject(json);
		Bundle bundle = new Bundle();
		if (isResultSuccess(bundle, jsonObject)) {
			// Only the new logo value is read; on failure the caller sees just state, message and
			// type.
			if (jsonObject.has("logo")) {
				bundle.putString("logo", jsonObject.optString("logo"));
			}					
		}
		return bundle;
	}
	//账目明细
	
	public static Bundle parserPayments(String json) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		Bundle bundle = new Bundle();
		if (isResultSuccess(bundle, jsonObject)) {
			if (jsonObject.has("chicken")) {
				// chicken is read before the list check, so it survives the early return below.
				bundle.putString("chicken", jsonObject.getString("chicken"));
			}

			if (!jsonObject.has("list")) {
				return bundle;
			}
			JSONArray array = jsonObject.getJSONArray("list");

			ArrayList<HashMap<String, String>> consumerList = new ArrayList<HashMap<String, String>>();
			for (int i = 0; i < array.length(); i++) {

				HashMap<String, String> map = new HashMap<String, String>();

				consumerList.add(map);

				JSONObject item = array.getJSONObject(i);

				if (item.has("id")) {
					map.put("id", item.getString("id"));
				}

				if (item.has("add_time")) {
					map.put("add_time", item.getString("add_time"));
				}
				if (item.has("monery")) {
					map.put("monery", item.getString("monery"));
				}
				if (item.has("ming_time")) {
					map.put("ming_time", item.getString("ming_time"));
				}
				
				if (item.has("type")) {
					map.put("type", item.getString("type"));
				}
			}
			bundle.putSerializable("list", consumerList);
		}
		return bundle;
	}
	
	//我的朋友
	public static Bundle parserFriend(String json) throws JSONException {

		JSONObject jsonObject = new JSONObject(json);
		Bundle bundle = new Bundle();
		if (isResultSuccess(bundle, jsonObject)) {
			if (jsonObject.has("dizhi")) {
				// has() guards each getString, so a missing key never throws here.
				bundle.putString("dizhi", jsonObject.getString("dizhi"));
			}
			
			if (jsonObject.has("counts")) {
				bundle.putString("counts", jsonObject.getString("counts"));
			}			

			// dizhi and counts are already stored when this returns without a list.
			if (!jsonObject.has("list")) {
				return bundle;
			}
			JSONArray array = jsonObject.getJSONArray("list");

			ArrayList<HashMap<String, String>> consumerList = new ArrayList<HashMap<String, String>>();
			for (int i = 0; i < array.length(); i++) {

				HashMap<String, String> map = new HashMap<String, String>();

				consumerList.add(map);

				JSONObject item = array.getJSONObject(i);

				if (item.has("name")) {
					map.put("name", item.getString("name"));
				}
				
				if (item.has("logo")) {
					map.put("logo", item.getString("logo"));
				}
				
				if (item.has("ids")) {
					map.put("ids", item.getString("ids"));
				}
				
				if (item.has("fid")) {
					map.put("fid", item.getString("fid"));
				}
				
				if (item.has("tid")) {
					map.put("tid", item.getString("tid"));
				}


				if (item.has("ming_time")) {
					map.put("ming_time", item.getString("ming_time"));
				}
				if (item.has("monery")) {
					map.put("monery", item.getString("monery"));
				}
				if (item.has("add_time")) {
					map.put("add_time", item.getString("add_time"));
				}
				if (item.has("type")) {
					map.put("type", item.getString("type"));
				}
			}
			bundle.putSerializable("list", consumerList);
		}
		return bundle;
	}
	
	//红点
	public static Bundle parserRedDot(String json) throws JSONException {

		JSONObject jsonObject = new JSONObject(json);
		Bundle bundle = new Bundle();
		if (isResultSuccess(bundle, jsonObject)) {
			// The counts stay strings; callers convert them to numbers themselves.
			if (jsonObject.has("count")) {
				bundle.putString("count", jsonObject.optString("count"));
			}
			
			if (jsonObject.has("to_count")) {
				bundle.putString("to_count", jsonObject.optString("to_count"));
			}
			
			if (jsonObject.has("count_friends")) {
				bundle.putString("count_friends", jsonObject.optString("count_friends"));
			}
		}
		return bundle;
	}

}
