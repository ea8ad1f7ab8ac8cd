/*
 * Holds small helpers for strings, network state and dp conversion.
 */
package com.obbero.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 字符串与常用判断工具类
 */
public class StringUtil {

	/** null或空串 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** 当前是否有可用网络 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when there is no active network, which counts as not connected.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 手机号是否合法，规则同Mytools.isMobileNO */
	public static boolean isPhoneNumber(String phone) {
		// The empty check comes first, so Mytools.isMobileNO never gets null or an empty string.
		return !isEmpty(phone) && Mytools.isMobileNO(phone);
	}

	/** 转为double，不是数字时为0 */
	public static double strToDouble(String str) {
		try {
			// Trims first, so " 3.5 " gives 3.5; null and "abc" both end up as 0.
			return Double.parseDouble(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** 转为int，不是整数时为0 */
	public static int strToInt(String str) {
		try {
			// "12.5" and values beyond the int range such as "3000000000" give 0.
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** dp转px */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dpValue * scale + 0.5f);
	}
}
