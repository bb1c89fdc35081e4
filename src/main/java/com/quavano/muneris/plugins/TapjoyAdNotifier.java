/*
 * Receives Tapjoy display ad callbacks. The first response builds a non-clickable container
 * holding the ad view, full width and 75 px high, aligned to the bottom when the orientation asks
 * for it. It then adds the container to the activity and calls receivedAds. Responses that arrive
 * while Tapjoy.adView is set are ignored entirely, including the delegate call.
 */
package com.quavano.muneris.plugins;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quavano.muneris.interfaces.BannerAdsDelegate;
import com.quavano.muneris.interfaces.BannerAdsPlugin;
import com.tapjoy.TapjoyDisplayAdNotifier;

class TapjoyAdNotifier implements TapjoyDisplayAdNotifier {
	private final Activity context;
	private final BannerAdsPlugin.BannerAdsOrientation orientation;
	private final BannerAdsDelegate del;
	
	TapjoyAdNotifier(Activity pactivity, BannerAdsPlugin.BannerAdsOrientation porientation, BannerAdsDelegate pdel) {
		context = pactivity;
		orientation = porientation;
		del = pdel;
	}
	
	public void getDisplayAdResponse(View view) {
		if (Tapjoy.adView == null) {
			Tapjoy.adView = new RelativeLayout(context);
			Tapjoy.adView.setClickable(false);
			
			// 75 is in raw pixels, not density-independent units.
			RelativeLayout.LayoutParams adparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, 75);
			if (orientation == BannerAdsPlugin.BannerAdsOrientation.MUNERIS_BANNER_ADS_ORIENTATION_BOTTOM) adparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			Tapjoy.adView.addView(view, adparams);	
			
			ViewGroup.LayoutParams viewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			context.addContentView(Tapjoy.adView, viewParams);	
			del.receivedAds();
		}
	}

	/**
	 * Reports the failure without touching any existing container.
	 */
	public void getDisplayAdResponseFailed(String error) {
		del.failedAds();
	}
}
