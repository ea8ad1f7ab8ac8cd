/*
 * Starts the platform crop screen for a square image and builds a PNG path through Mytools.
 */
package com.obbero.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 图片选取工具
 */
public class Utils {

	/** 打开系统裁剪，结果在onActivityResult的请求码3中，extras的"data"是裁剪后的图 */
	public static void startPhotoZoom(Activity activity, Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// A 1:1 aspect with a 150×150 pixel output.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		// The cropped bitmap comes back in the result's extras rather than as a file.
		intent.putExtra("return-data", true);
		// The result code 3 must match the code checked in onActivityResult.
		activity.startActivityForResult(intent, 3);
	}

	/** 组装png图片路径，规则同Mytools.ScardPathUtil */
	public static String ScardPathUtil(Context context, String path) {
		// A "/" is appended, so "img" is passed to Mytools as "img/".
		return Mytools.ScardPathUtil(context, path + "/", "png");
	}
}
