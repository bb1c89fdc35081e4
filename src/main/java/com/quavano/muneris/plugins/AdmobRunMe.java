/*
 * Builds the Admob banner only while Admob.adView is null. It creates a non-clickable
 * RelativeLayout container and an AdView inside it, and stores both in Admob's static fields.
 * Adding the container to the activity is left to AdmobAppListener.onReceiveAd. A failure clears
 * the fields there, which lets a later run build a new banner.
 */
package com.quavano.muneris.plugins;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.quavano.muneris.interfaces.BannerAdsDelegate;
import com.quavano.muneris.interfaces.BannerAdsPlugin;

class AdmobRunMe implements Runnable {
	private final Activity context;
	private final String appId;
	private final BannerAdsPlugin.BannerAdsOrientation orientation;
	private final BannerAdsDelegate del;
	
	AdmobRunMe(Activity pactivity, String pappId, BannerAdsPlugin.BannerAdsOrientation porientation, BannerAdsDelegate pdel) {
		context = pactivity;
		appId = pappId;
		orientation = porientation;
		del = pdel;
	}

	public void run() {
		if (Admob.adView == null) {
			Admob.adView = new RelativeLayout(context);
			Admob.adView.setClickable(false);
			Admob.googleAd = new AdView(context, AdSize.BANNER, appId);
			// Full width and 75 raw pixels high, because LayoutParams sizes are in pixels.
			RelativeLayout.LayoutParams adparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, 75);
			// Without this rule the ad sits at the top of the container.
			if (orientation == BannerAdsPlugin.BannerAdsOrientation.MUNERIS_BANNER_ADS_ORIENTATION_BOTTOM) adparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			Admob.adView.addView(Admob.googleAd, adparams);
	
			Admob.googleAd.loadAd(new AdRequest());
			// The listener is attached after loadAd has been called.
			Admob.googleAd.setAdListener(new AdmobAppListener(this, del, context));
		}
	}
}
