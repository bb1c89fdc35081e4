/*
 * Creates the Mopub container and a MoPubView, but only while Mopub.adView is null. Load and
 * failure listeners are attached before loadAd, so the first result reaches them. The view is not
 * put into the container here; MopubAdLoadedListener does that on the first successful load.
 */
package com.quavano.muneris.plugins;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.mopub.mobileads.MoPubView;
import com.quavano.muneris.interfaces.BannerAdsDelegate;
import com.quavano.muneris.interfaces.BannerAdsPlugin;

class MopubRunMe implements Runnable {
	private final Activity context;
	private final String appId;
	private final BannerAdsPlugin.BannerAdsOrientation orientation;
	private final BannerAdsDelegate delegate;
	
	MopubRunMe(Activity pactivity, String pappId, BannerAdsPlugin.BannerAdsOrientation porientation, BannerAdsDelegate pdelegate) {
		context = pactivity;
		appId = pappId;
		orientation = porientation;
		delegate = pdelegate;
	}

	public void run() {
		if (Mopub.adView == null) {
			Mopub.adView = new RelativeLayout(context);
			Mopub.adView.setClickable(false);
			// This view is reachable only through its listeners until it is added to the
			// container.
			MoPubView ad = new MoPubView(context);
			ad.setOnAdLoadedListener(new MopubAdLoadedListener(this, context, orientation, delegate));
			ad.setOnAdFailedListener(new MopubAdFailedListener(this, delegate));
			ad.setAdUnitId(appId);
			ad.loadAd();
		}
	}
}
