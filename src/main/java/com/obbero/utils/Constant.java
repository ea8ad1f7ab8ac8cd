/*
 * Gathers app-wide values in one class: status codes, a broadcast action, a storage path, share
 * text fragments with a download address, a configuration key and chat request codes. Only
 * SDCARD_PATH is computed at run time.
 */
package com.obbero.utils;

import android.os.Environment;

public class Constant {
	public static final String broadcastActionNewFriendRed = "com.obbero.bigrooster.MainActivity.newfriend";
	/**
	 * The five status codes take the distinct values 0 to 4, so they can serve as switch labels;
	 * refer to them by their spellings as they stand.
	 */
	public static final int SUCESS = 0;
	public static final int ERROR = 1;
	public static final int CANCEL = 2;
	public static final int WEIXINERROR = 3;
	public static final int WEIXINSUCESS = 4;
	/**
	 * Computed once, when Constant is first initialized, from the external storage directory; it
	 * ends in a slash, so a file name can be appended directly.
	 */
	public static final String SDCARD_PATH = Environment
			.getExternalStorageDirectory().getPath() + "/llkjrooster/";
	/**	分享链接方式	*/
	public static final String sharetext1 = "早起神器，填写邀请码：";
	/**
	 * sharetext1, 2, 3 and 5 end in a full-width colon, so a value can be appended after them;
	 * sharetext4 and sharetext6 are complete messages.
	 */
	public static final String sharetext2 = "一起赚钱还好玩。下载地址：";
	public static final String sharetext5 = "点击链接地址：";
	public static final String sharetext3 = "我正在玩早起神器，填写邀请码：";
	public static final String sharetext4 = "我正在玩早起的起床神器，一起来围观下今日的起床明星吧~";
	public static final String sharetext6 = "我正在玩早起的起床神器，快来看看今天我的拔毛战果吧~";
	//分享下载地址
	public static final String shareurl = "http://www.app-server.example/bigrooster.apk";
	public static final String OWNCONFIGURE = "ownconfigure";

	/**	聊天	*/
	public static final String COPY_IMAGE = "EASEMOBIMG";
	/**
	 * Request codes run from 2 to 25, with 22 absent, and each is distinct, so a returned result
	 * maps to one request; a new code needs a value not already listed.
	 */
	public static final int REQUEST_CODE_EMPTY_HISTORY = 2;
	public static final int REQUEST_CODE_CONTEXT_MENU = 3;
	public static final int REQUEST_CODE_MAP = 4;
	public static final int REQUEST_CODE_TEXT = 5;
	public static final int REQUEST_CODE_VOICE = 6;
	public static final int REQUEST_CODE_PICTURE = 7;
	public static final int REQUEST_CODE_LOCATION = 8;
	public static final int REQUEST_CODE_NET_DISK = 9;
	public static final int REQUEST_CODE_FILE = 10;
	public static final int REQUEST_CODE_COPY_AND_PASTE = 11;
	public static final int REQUEST_CODE_PICK_VIDEO = 12;
	public static final int REQUEST_CODE_DOWNLOAD_VIDEO = 13;
	public static final int REQUEST_CODE_VIDEO = 14;
	public static final int REQUEST_CODE_DOWNLOAD_VOICE = 15;
	public static final int REQUEST_CODE_SELECT_USER_CARD = 16;
	public static final int REQUEST_CODE_SEND_USER_CARD = 17;
	public static final int REQUEST_CODE_CAMERA = 18;
	public static final int REQUEST_CODE_LOCAL = 19;
	public static final int REQUEST_CODE_CLICK_DESTORY_IMG = 20;
	public static final int REQUEST_CODE_GROUP_DETAIL = 21;
	public static final int REQUEST_CODE_SELECT_VIDEO = 23;
	public static final int REQUEST_CODE_SELECT_FILE = 24;
	public static final int REQUEST_CODE_ADD_TO_BLACKLIST = 25;

}
