/*
 * Shows a Tapjoy display banner. On the UI thread it connects with the app id and secret key, then
 * requests a display ad. It hands a TapjoyAdNotifier the activity, the edge to pin to and the
 * delegate, so the notifier can act on the result.
 */
package com.quavano.muneris.plugins;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.quavano.muneris.interfaces.BannerAdsDelegate;
import com.quavano.muneris.interfaces.BannerAdsPlugin;
import com.tapjoy.TapjoyConnect;

/**
 * Tapjoy display banner: connects, then asks for a display ad that TapjoyAdNotifier places.
 */
public class Tapjoy {
	static RelativeLayout adView;

	public static void displayTapjoy(final String appId, final String secretKey, final BannerAdsPlugin.BannerAdsOrientation orientation, final BannerAdsDelegate delegate, final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				TapjoyConnect.requestTapjoyConnect(activity, appId, secretKey);
				TapjoyConnect.getTapjoyConnectInstance().getDisplayAd(new TapjoyAdNotifier(activity, orientation, delegate));
			}
		});
	}
}
