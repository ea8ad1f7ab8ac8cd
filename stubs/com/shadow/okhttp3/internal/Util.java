package com.shadow.okhttp3.internal;

/** Stand-in for a repackaged HTTP library's helper, used by app.location.NamedThreadFactory. */
public class Util {

	/** A thread named name that runs runnable, a daemon when daemon is true. */
	public static Thread a(String name, boolean daemon, Runnable runnable) {
		Thread thread = new Thread(runnable, name);
		thread.setDaemon(daemon);
		return thread;
	}
}
