/*
 * Shows and removes one MoPub banner on the activity's UI thread. The static adView is the current
 * container, and MopubAdFailedListener also clears it when a load fails.
 */
package com.quavano.muneris.plugins;

import android.app.Activity;
import android.view.ViewManager;
import android.widget.RelativeLayout;

import com.quavano.muneris.interfaces.BannerAdsDelegate;
import com.quavano.muneris.interfaces.BannerAdsPlugin;

/**
 * MoPub banner: one container at a time, built and taken out on the UI thread.
 */
public class Mopub {
	static RelativeLayout adView;

	public static void displayMoPub(String zone, BannerAdsPlugin.BannerAdsOrientation orientation, BannerAdsDelegate delegate, Activity activity) {
		activity.runOnUiThread(new MopubRunMe(activity, zone, orientation, delegate));
	}

	public static void closeMopub(Activity activity) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// Detaches the container if it is still attached, then clears the field so that
				// the next display builds a new one.
				if (adView != null) {
					ViewManager parent = (ViewManager)adView.getParent();
					if (parent != null) parent.removeView(adView);
					adView = null;
				}
			}
		});
	}
}
