/*
 * Saves a bitmap as a PNG named after the current time in milliseconds, in the external cache, or
 * in the internal cache when there is no external one.
 */
package com.obbero.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

/**
 * 图片操作
 */
public class ImageOperate {

	/** 把图片存到应用缓存目录，返回其路径 */
	public static String saveBitmap(Context context, Bitmap bitmap) {
		File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
		return SaveBitmapToSdUtil.savePhotoToSDCard(bitmap, dir.getPath(), String.valueOf(System.currentTimeMillis()));
	}
}
