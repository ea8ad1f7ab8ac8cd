/*
 * Holds every live activity in one static list so that finishAll can close them all at once, for
 * example on exit.
 */
package com.obbero.bigrooster;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理所有打开的Activity，BaseActivity在创建时加入、销毁时移除
 */
public class ActivityController {

	private static final List<Activity> activities = new ArrayList<Activity>();

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	public static void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public static void finishAll() {
		// Loops over a copy, so removal of an entry while the loop runs cannot disturb it.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
