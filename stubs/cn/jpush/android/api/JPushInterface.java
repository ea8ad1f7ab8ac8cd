package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush push service, whose SDK no registry serves. It delivers no pushes: it only
 * keeps what the app tells it, so that the app's calls run.
 */
public class JPushInterface {

	public static boolean debugMode;
	public static boolean initialized;
	/** the context last resumed, null once it pauses */
	public static Context resumed;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context context) {
		initialized = true;
	}

	public static void onResume(Context context) {
		resumed = context;
	}

	public static void onPause(Context context) {
		if (resumed == context) {
			resumed = null;
		}
	}
}
