/*
 * Runs each time the MoPubView loads an ad, and does nothing once Mopub.adView has been cleared.
 * The height is the ad's reported height scaled by display density and truncated to int. For
 * example, 50 × 1.5 gives 75 px, and 50 × 1.33 gives 66. On the first load the view goes into the
 * container and the container is added to the activity. Later loads skip both steps, but
 * receivedAds is still called on each one.
 */
package com.quavano.muneris.plugins;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mopub.mobileads.MoPubView;
import com.quavano.muneris.interfaces.BannerAdsDelegate;
import com.quavano.muneris.interfaces.BannerAdsPlugin;

class MopubAdLoadedListener implements MoPubView.OnAdLoadedListener {
	final MopubRunMe runMe;
	private final Activity context;
	private final BannerAdsPlugin.BannerAdsOrientation orientation;
	private final BannerAdsDelegate delegate;
	
	MopubAdLoadedListener(MopubRunMe prunMe, Activity pcontext, BannerAdsPlugin.BannerAdsOrientation porientation, BannerAdsDelegate pdelegate) {
		runMe = prunMe;
		context = pcontext;
		orientation = porientation;
		delegate = pdelegate;
	}

	public void OnAdLoaded(MoPubView view) {
		if (Mopub.adView != null) {
			Log.i("MunerisMopub", "Ad size: " + view.getAdWidth() + "x" + view.getAdHeight());
			DisplayMetrics metrics = new DisplayMetrics();
			// Display metrics are read again on each load rather than cached.
			context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			Log.i("MunerisMopub", "Density: " + metrics.density + ", dpi: " + metrics.densityDpi);
			Log.i("MunerisMopub", "Calculated: " + (int)(view.getAdHeight() * metrics.density));
			RelativeLayout.LayoutParams adparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, (int)(view.getAdHeight()*metrics.density));
			if (orientation == BannerAdsPlugin.BannerAdsOrientation.MUNERIS_BANNER_ADS_ORIENTATION_BOTTOM) adparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			// A refresh fires this listener again for a view that is already placed.
			if (view.getParent() == null) {
				// The container reaches the activity here, and not in MopubRunMe.run.
				Mopub.adView.addView(view, adparams);

				ViewGroup.LayoutParams viewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
				// The container is added to the activity with its first ad.
				context.addContentView(Mopub.adView, viewParams);
			}
			delegate.receivedAds();
		}
	}
}
