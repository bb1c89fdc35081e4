/*
 * Runs Chartboost interstitial and more-apps takeovers for Unity through one volatile
 * takeoverStatus. initialize sets up the shared ChartBoost instance on the UI thread. The load
 * methods set LOADING, register a failure callback that sets ERROR, and post the load to the UI
 * thread. ChartBoostDelegate sets DONE and keeps the ad view when the SDK asks to display, and
 * sets CLOSED when a takeover is closed or dismissed. initialize's posted task must have run
 * before any load, because the load methods use chartBoost right away on the calling thread.
 */
package com.quavano.muneris.unity;

import android.util.Log;
import android.view.View;

import com.chartboost.sdk.ChartBoost;
import com.chartboost.sdk.ChartBoostDelegateBase;
import com.unity3d.player.UnityPlayer;

public class ChartboostInterface {
	
	static int STATUS_LOADING = 1;
	static int STATUS_DONE = 2;
	static int STATUS_ERROR = 3;
	static int STATUS_CLOSED = 4;
	
	/**
	 * Assigned only inside initialize's UI-thread task.
	 */
	private static ChartBoost chartBoost;
	/**
	 * The last view the delegate was asked to display. showTakeover does nothing while it is null.
	 */
	private static View adView;
	
	static volatile int takeoverStatus = STATUS_DONE;
	
	public static void initialize(final String appId, final String appSecret) {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				chartBoost = ChartBoost.getSharedChartBoost();
				chartBoost.setDelegate(new ChartBoostDelegate());
				chartBoost.setContext(UnityPlayer.currentActivity);
				chartBoost.setActivity(UnityPlayer.currentActivity);
				chartBoost.setAppId(appId);
				chartBoost.setAppSignature(appSecret);
				chartBoost.install();
			}
		});
	}
	
	public static void loadInterstitial() {
		// Interstitial and more-apps share this status, so a load of either one blocks the other
		// until the status leaves LOADING.
		if (takeoverStatus != STATUS_LOADING) {
			takeoverStatus = STATUS_LOADING;
			chartBoost.onInterstitialFailed(new Runnable() {
				public void run() {takeoverStatus = STATUS_ERROR;}});
			UnityPlayer.currentActivity.runOnUiThread(new Runnable(){
				public void run() {
					// The activity is set again before each load so the SDK uses the current Unity
					// activity.
					chartBoost.setActivity(UnityPlayer.currentActivity);
					chartBoost.loadInterstitial();
				}
			});
		}
	}
	
	public static void loadMoreApps() {
		if (takeoverStatus != STATUS_LOADING) {
			takeoverStatus = STATUS_LOADING;
			chartBoost.onMoreappsFailed(new Runnable() {
					public void run() {takeoverStatus = STATUS_ERROR;}});
			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
				public void run() {
					chartBoost.loadMoreApps();
				}
			});
		}
	}
	
	public static void showTakeover() {
		if(adView != null) {
			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
				public void run() {
					// Marks the takeover CLOSED from the UI thread. The view itself is not touched
					// here.
					takeoverStatus = STATUS_CLOSED;
				}
			});
		}
	}
	
	public static int getStatus() {
		return takeoverStatus;
	}
	
    static class ChartBoostDelegate extends ChartBoostDelegateBase {
        
        /**
         * Returning true lets the SDK show the ad. The status becomes DONE, and the view is kept
         * for showTakeover.
         */
        public boolean shouldDisplayInterstitial (View view) {
        	Log.i("ChartboostInterface", "shouldDisplayInterstitial");
        	takeoverStatus = STATUS_DONE;
        	adView = view;
        	return true;
        }

        public boolean shouldDisplayMoreApps (View view) { 
        	takeoverStatus = STATUS_DONE;
        	adView = view;
        	return true;
        }
        
        public boolean shouldRequestInterstitial() {
        	chartBoost.setActivity(UnityPlayer.currentActivity);
        	return true;
        }
        
        /**
         * Closing and dismissing both end in CLOSED, for both kinds of takeover.
         */
        @Override public void didCloseInterstitial(View view) {
        	takeoverStatus = STATUS_CLOSED;
		}
        @Override public void didCloseMoreApps(View view) {
        	takeoverStatus = STATUS_CLOSED;
		}
		@Override public void didDismissInterstitial(View view) {
        	takeoverStatus = STATUS_CLOSED;
		}
		@Override public void didDismissMoreApps(View view) {
        	takeoverStatus = STATUS_CLOSED;
		}

    }
}
