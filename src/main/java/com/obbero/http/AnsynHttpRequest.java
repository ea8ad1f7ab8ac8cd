/*
 * Sends HTTP requests through a Volley RequestQueue supplied by the caller and reports each
 * outcome to an ObserverCallBack, tagged with the caller's request code. requestGetOrPost first
 * percent-encodes the URL's characters above 255. It then queues a POST or GET StringRequest that
 * decodes the body as UTF-8. On a response it asks isContinue to judge the JSON state field, which
 * may show a toast, and then calls back with HttpStaticApi.SUCCESS_HTTP or FAILURE_HTTP. Network
 * and parse errors call back with a null body and FAILURE_HTTP. Separate helpers load a bitmap
 * into an ImageView with a launcher-icon fallback, and append query parameters to a URL.
 */
package com.obbero.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.obbero.bigrooster.R;
import com.obbero.utils.LogUtil;
import com.obbero.utils.StringUtil;
import com.obbero.utils.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Volley异步请求第三方
 */
public class AnsynHttpRequest {

	/**
	 * These are the sendType values that requestGetOrPost switches on; any other value builds no
	 * request and no callback ever fires.
	 */
	public static final int POST = 1;
	public static final int GET = 2;
	public static final String ENCODED_TYPE = "UTF-8";

	/**
	 * @param sendType
	 *            发送方式（POST、GET）
	 * @param context
	 *            :上下文
	 * @param url
	 *            :请求路由
	 */
	public static void requestGetOrPost(int sendType, final Context context,
			String url, final Map<String, String> params,
			final ObserverCallBack callBack, RequestQueue mQueue,
			final int requestCode) {

		// Only characters above 255 are percent-encoded; spaces, '&' and other ASCII pass through
		// unchanged, so the rest of the URL must already be valid.
		url = Utf8URLencode(url);
		System.out.println("wjm=========url===:" + url);
		switch (sendType) {
		case POST:

			StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							System.out.println("wjm=========POST===:" + response);
							// Both branches hand the raw response text to the callback and differ
							// only in the result code, so a caller may receive and parse a failure
							// body.
							if(isContinue(context, response)){//请求成功
								callBack.back(response, HttpStaticApi.SUCCESS_HTTP,requestCode);
							}else{
								callBack.back(response, HttpStaticApi.FAILURE_HTTP,requestCode);
							}

						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							LogUtil.e(error.toString());
							// The body is null on network errors and on ParseError from
							// parseNetworkResponse, so callbacks must not assume a string for
							// FAILURE_HTTP.
							callBack.back(null, HttpStaticApi.FAILURE_HTTP,requestCode);

						}
					}) {

				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					// Volley form-encodes this map as the POST body using getParamsEncoding; the
					// map is read when the request is sent, not when it is built.
					return params;
				}

				@Override
				protected String getParamsEncoding() {
					return ENCODED_TYPE;
				}

				@Override
				protected Response<String> parseNetworkResponse(
						NetworkResponse response) {
					Response<String> result;
					try {
						// The body is decoded as UTF-8 whatever charset the response headers
						// declare.
						String str = new String(response.data, ENCODED_TYPE);
						// Parsing the cache headers lets Volley's cache store and revalidate this
						// response.
						result = Response.success(str, HttpHeaderParser.parseCacheHeaders(response));
					} catch (UnsupportedEncodingException e) {
						result = Response.error(new ParseError(e));
					} catch (Exception je) {
						result = Response.error(new ParseError(je));
					}

					return result;
				}

			};
			mQueue.add(stringRequest);

			break;

		case GET:

			// This constructor issues a GET with no params, so any query must already be in url,
			// for example built with getUrl.
			StringRequest getRequest = new StringRequest(url, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {

					System.out.println("wjm=========GET===:" + response);
					if(isContinue(context, response)){//请求成功
						callBack.back(response, HttpStaticApi.SUCCESS_HTTP,requestCode);
					}else{
						callBack.back(response, HttpStaticApi.FAILURE_HTTP,requestCode);
					}

				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {

					LogUtil.e(error.toString());
					callBack.back(null, HttpStaticApi.FAILURE_HTTP,requestCode);

				}
			}) {
				@Override
				protected Response<String> parseNetworkResponse(
						NetworkResponse response) {
					Response<String> result;
					try {
						String str = new String(response.data, ENCODED_TYPE);
						result = Response.success(str, HttpHeaderParser.parseCacheHeaders(response));
					} catch (UnsupportedEncodingException e) {
						result = Response.error(new ParseError(e));
					} catch (Exception je) {
						result = Response.error(new ParseError(je));
					}

					return result;
				}

				@Override
				protected String getParamsEncoding() {
					return ENCODED_TYPE;
				}
			};

			mQueue.add(getRequest);
			// The request runs asynchronously, so this log line appears before the response
			// arrives.
			LogUtil.e("REQUEST URL GET = " + url);

			break;

		default:
			break;
		}

	}

	/**
	 * 根据state的值来判断是否继续解析json
	 */
	private static boolean isContinue(Context context, String response) {
		// The starting true is what a "state" other than "1", "0" or "-1" returns; for example
		// {"state":"2"} yields true with no toast.
		boolean result = true;

		try {
			JSONObject object = new JSONObject(response);
			if (object != null && object.has(ParserUtil.STATE)) {
				if("1".equals(object.getString(ParserUtil.STATE))){//成功
					result = true;
				}else if(object.getString(ParserUtil.STATE).equals("0")){
					// The message is toasted unless "type" is present and equals 0.
					// {"state":"0","type":0} fails silently, while {"state":"0","type":1} or a
					// missing type shows it. A non-numeric type or a missing message throws, and
					// the catch below returns false with no toast.
					if (!object.has(ParserUtil.TYPE) || object.getInt(ParserUtil.TYPE)!=0) {
						ToastUtil.makeShortText(context,object.getString(ParserUtil.MESSAGE));
					}
					result = false;
				}else if(object.getString(ParserUtil.STATE).equals("-1")){
					ToastUtil.makeShortText(context,object.getString(ParserUtil.MESSAGE));
					result = false;
				}
			}else if(object != null && object.has("status")){
				if("1".equals(object.getString("status"))){
					result = true;
				}else{
					result = false;
				}
			}else{
				result = false;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			result = false;
		}

		return result;
	}

	/**
	 * URLEncoder
	 * 
	 * @param text
	 *            源字符串
	 * @return String
	 */
	public static String Utf8URLencode(String text) {
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Characters 0 to 255 are copied verbatim, so Latin-1 letters such as 'é' are not
			// encoded.
			if (c >= 0 && c <= 255) {
				result.append(c);
			} else {
				// If getBytes threw, the empty array means the character is silently dropped.
				byte[] b = new byte[0];
				try {
					// Each char is encoded alone: '中' (U+4E2D) gives bytes E4 B8 AD, which become
					// "%E4%B8%AD". A lone surrogate half is replaced by '?' and comes out as
					// "%3F".
					b = Character.toString(c).getBytes("UTF-8");
				} catch (Exception ex) {

				}
				for (int j = 0; j < b.length; j++) {
					int k = b[j];
					if (k < 0) {
						// Java bytes are signed: 0xE4 arrives as -28, and adding 256 gives 228,
						// which is hex "E4".
						k += 256;
					}
					result.append("%" + Integer.toHexString(k).toUpperCase());
				}
			}
		}
		return result.toString();
	}

	/**
	 * volley返回图片
	 */
	public static void readBitmapViaVolley(String imgUrl,
			final ImageView imageView, RequestQueue mQueue) {

		// An empty URL shows the launcher icon without queuing any request.
		if (StringUtil.isEmpty(imgUrl)) {
			imageView.setImageResource(R.drawable.ic_launcher);
		} else {
			// Volley scales the decoded bitmap down to fit within 300 by 200 pixels.
			ImageRequest imgRequest = new ImageRequest(imgUrl,
					new Response.Listener<Bitmap>() {

						@Override
						public void onResponse(Bitmap response) {
							imageView.setImageBitmap(response);
						}

					}, 300, 200, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							imageView.setImageResource(R.drawable.ic_launcher);
						}

					});

			mQueue.add(imgRequest);

		}
	}

	/**
	 * 拼接URL地址和请求参数
	 * 
	 * @param url
	 *            :URL地址
	 * @param hmap
	 *            :请求参数
	 */
	public static String getUrl(String url, HashMap<String, String> hmap) {

		StringBuilder sb = new StringBuilder(url);

		if (hmap != null && !hmap.isEmpty()) {
			sb.append("&");
			// Pairs follow HashMap iteration order, not insertion order.
			ArrayList<String> al = new ArrayList<String>(hmap.keySet());
			int alLength = al.size();
			for (int i = 0; i < alLength; i++) {
				String key = al.get(i);
				try {
					sb.append(URLEncoder.encode(key,ENCODED_TYPE));
					sb.append("=");
					// URLEncoder.encode throws NullPointerException on a null value, so every
					// value must be non-null.
					sb.append(URLEncoder.encode(hmap.get(key),ENCODED_TYPE));
					sb.append("&");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
            // This removes the trailing "&" left by the last pair; it runs only when at least one
            // pair was appended.
            sb.deleteCharAt(sb.length()-1);
		}

		return sb.toString();
	}

}
