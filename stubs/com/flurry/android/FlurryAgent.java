// Stand-in for the Flurry SDK: sends nothing; logs each call with its arguments.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class FlurryAgent {
	private static final String TAG = "FlurryAgent";
	private static final AppCircle appCircle = new AppCircle();
	static String catalogIntentName;
	static boolean appCircleEnabled;

	public static void setCatalogIntentName(String name) {
		Log.i(TAG, "setCatalogIntentName " + name);
		catalogIntentName = name;
	}

	public static void setVersionName(String version) {
		Log.i(TAG, "setVersionName " + version);
	}

	public static void setReportLocation(boolean report) {
		Log.i(TAG, "setReportLocation " + report);
	}

	public static void setLogEnabled(boolean enabled) {
		Log.i(TAG, "setLogEnabled " + enabled);
	}

	public static void enableAppCircle() {
		Log.i(TAG, "enableAppCircle");
		appCircleEnabled = true;
	}

	public static AppCircle getAppCircle() {
		return appCircle;
	}

	public static void onStartSession(Context context, String apiKey) {
		Log.i(TAG, "onStartSession " + apiKey);
	}

	public static void onEndSession(Context context) {
		Log.i(TAG, "onEndSession");
	}

	public static void logEvent(String event, Map<String, ?> parameters, boolean timed) {
		Log.i(TAG, "logEvent " + event + " " + parameters + " timed " + timed);
	}

	public static void endTimedEvent(String event) {
		Log.i(TAG, "endTimedEvent " + event);
	}
}
