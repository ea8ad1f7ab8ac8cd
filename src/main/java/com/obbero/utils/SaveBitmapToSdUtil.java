/*
 * Writes a bitmap as dir/name.png, creating dir when it is missing. The path is returned even
 * after an IOException, which is only printed, so the result does not show whether the write
 * worked.
 */
package com.obbero.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 保存图片到SD卡
 */
public class SaveBitmapToSdUtil {

	/** 把图片存为dir下的name.png，返回其路径 */
	public static String savePhotoToSDCard(Bitmap bitmap, String dir, String name) {
		File folder = new File(dir);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		File file = new File(folder, name + ".png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file.getAbsolutePath();
	}
}
