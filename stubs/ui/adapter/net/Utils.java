package ui.adapter.net;

import android.app.Activity;

/** Stand-in for an outside library's holder of the current activities, used by app.location. */
public class Utils {

	public static Activity activity;
	public static Activity currentActivity;
}
