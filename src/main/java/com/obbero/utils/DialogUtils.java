/*
 * Builds an alert with OK and cancel whose OK button calls DoWhat.doWhat; selectWhich is never
 * called here.
 */
package com.obbero.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 对话框工具类
 */
public class DialogUtils {

	/** 对话框按钮的回调 */
	public interface DoWhat {
		/** 确定 */
		void doWhat();

		/** 选中第几项 */
		void selectWhich(int which);
	}

	/** 带“确定”、“取消”的提示对话框，返回时未显示 */
	public static Dialog getDialogFour(Context context, final DoWhat doWhat,
			String title, String message) {
		// The cancel button has no listener and only closes the dialog. The dialog is created but
		// not shown, so the caller must call show().
		return new AlertDialog.Builder(context).setTitle(title)
				.setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						doWhat.doWhat();
					}
				}).setNegativeButton("取消", null).create();
	}
}
