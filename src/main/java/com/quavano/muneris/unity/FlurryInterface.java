/*
 * Connects Unity to Flurry analytics and AppCircle. initialize posts the agent's setup to the UI
 * thread and stores the API key, which beginSession later passes to onStartSession. endSession
 * closes the session, and loadInterstitial opens the AppCircle catalog for a given hook. logEvent
 * runs on the calling thread: it parses a parameter string into a map, then logs a plain event,
 * starts a timed event or ends one.
 */
package com.quavano.muneris.unity;

import android.util.Log;

import com.flurry.android.AppCircleCallback;
import com.flurry.android.CallbackEvent;
import com.flurry.android.FlurryAgent;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class FlurryInterface {
	
	/**
	 * Set by initialize on the calling thread and read inside beginSession's UI-thread task, so
	 * initialize must come first.
	 */
	private static String apiKey;
	
	public static void initialize(final String key, final String version, final String market) {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			//force initialize on main thread
			public void run() {
				Log.i("FlurryInterface", "Initializing flurry...");
				FlurryAgent.setCatalogIntentName(market);
				FlurryAgent.setVersionName(version);
				// Location reporting is turned off and SDK logging is turned on.
				FlurryAgent.setReportLocation(false);
				FlurryAgent.setLogEnabled(true);
				FlurryAgent.enableAppCircle();
				FlurryAgent.getAppCircle().setAppCircleCallback(new AppCircleHandler());
			}
		});
		apiKey = key;
	}
	
	public static void beginSession() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				Log.i("FlurryInterface", "Beginning flurry session with API Key: " + apiKey);
				FlurryAgent.onStartSession(UnityPlayer.currentActivity, apiKey);
			}
		});
	}
	
	public static void endSession() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				Log.i("FlurryInterface", "Beginning flurry session with API Key: " + apiKey);
				FlurryAgent.onEndSession(UnityPlayer.currentActivity);
			}
		});
	}
	
	public static void loadInterstitial(final String hook) {
		Log.i("FlurryInterface", "loadInterstitial");
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				Log.i("FlurryInterface", "Opening flurry catalog");
				FlurryAgent.getAppCircle().openCatalog(UnityPlayer.currentActivity, hook);
			}
		});
	}
	
	public static void logEvent(String event, String params, boolean timed, boolean endTimed) {
		Map<String, Object> data = new HashMap<String, Object>();
		// params is a ';'-separated list of key=value pairs, so "level=3;mode=hard" gives {level:
		// "3", mode: "hard"}. Entries without '=' are dropped, and only kv[1] is kept, so anything
		// after a second '=' is lost.
		String[] entries = params.split(";");
		for(String s : entries) {
			String[] kv = s.split("=");
			if(kv.length > 1) {
				data.put(kv[0], kv[1]);
			}
		}
		// With timed and endTimed both true, the named timed event is ended and data is ignored.
		// With timed true and endTimed false, a timed event starts. With timed false, a one-off
		// event is logged and endTimed has no effect.
		if(timed) {
			if(endTimed) {
				FlurryAgent.endTimedEvent(event);
			} else {
				FlurryAgent.logEvent(event, data, true);
			}
		} else {
			FlurryAgent.logEvent(event, data, false);
		}
	}
	
    /**
     * Only logs the AppCircle callbacks; nothing is passed back to Unity.
     */
    static class AppCircleHandler implements AppCircleCallback {

		public void onAdsUpdated(CallbackEvent event) {
			Log.i("FlurryInterface", "Ads updated: " + event.getMessage());
		}

		public void onMarketAppLaunchError(CallbackEvent event) {
			Log.e("FlurryInterface", "Error showing market: " + event.getMessage());
		}    	
    }	
}
