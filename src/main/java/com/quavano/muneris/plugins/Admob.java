/*
 * Shows and removes one AdMob banner. Both calls post their work to the activity's UI thread, so a
 * close posted after a display runs after it. The static fields hold the current container and ad,
 * and closing detaches the container, destroys the ad and clears both fields.
 */
package com.quavano.muneris.plugins;

import android.app.Activity;
import android.view.ViewManager;
import android.widget.RelativeLayout;

import com.google.ads.AdView;
import com.quavano.muneris.interfaces.BannerAdsDelegate;
import com.quavano.muneris.interfaces.BannerAdsPlugin;

/**
 * AdMob banner: one container with one ad at a time, built and torn down on the UI thread.
 */
public class Admob {
	static RelativeLayout adView;
	static AdView googleAd;

	public static void displayAdMob(String zone, BannerAdsPlugin.BannerAdsOrientation orientation, BannerAdsDelegate delegate, Activity activity) {
		activity.runOnUiThread(new AdmobRunMe(activity, zone, orientation, delegate));
	}

	public static void closeAdMob(Activity activity) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// When nothing is shown, there is nothing to do, so a second close has no effect.
				if (adView != null) {
					ViewManager parent = (ViewManager)adView.getParent();
					if (parent != null) parent.removeView(adView);
					// Relies on googleAd being set whenever adView is set.
					googleAd.destroy();
					googleAd = null;
					adView = null;
				}
			}
		});
	}
}
