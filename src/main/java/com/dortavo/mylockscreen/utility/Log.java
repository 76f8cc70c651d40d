package com.dortavo.mylockscreen.utility;

import com.dortavo.mylockscreen.BuildConfig;

/**
 * Passes log lines on to android.util.Log in debug builds only.
 */
public class Log {

	/**
	 * BuildConfig.DEBUG is a compile-time constant, so release builds never print these lines.
	 */
	public static void i(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			android.util.Log.i(tag, msg);
		}
	}

	public static void d(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			android.util.Log.d(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			android.util.Log.e(tag, msg);
		}
	}
}
