package com.quavano.muneris.plugins;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.ViewManager;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.quavano.muneris.interfaces.BannerAdsDelegate;

/**
 * Puts the loaded banner container into the activity. If loading fails, it tears the banner down.
 */
class AdmobAppListener implements AdListener {
	final AdmobRunMe runMe;
	private final BannerAdsDelegate del;
	private final Activity context;
	
	/**
	 * The first argument is stored but never read here.
	 */
	AdmobAppListener(AdmobRunMe ignored, BannerAdsDelegate pdel, Activity pcontext) {
		runMe = ignored;
		del = pdel;
		context = pcontext;
	}
	
	public void onDismissScreen(Ad ignored1) {}
	public void onFailedToReceiveAd(Ad ignored1, AdRequest.ErrorCode ignored2) {
		// Clearing both statics lets AdmobRunMe build a new banner on its next run, because it
		// builds only while adView is null.
		if (Admob.adView != null) {
			Admob.googleAd.destroy();
			Admob.googleAd = null;
			Admob.adView = null;
		}
		del.failedAds();
	}

	public void onLeaveApplication(Ad ignored1) {}
	
	public void onPresentScreen(Ad ignored1) {}
	
	public void onReceiveAd(Ad ignored1) {
		if (Admob.adView != null) {
			// Detaches the container from any earlier parent, since a view that already has a
			// parent cannot be added again.
			ViewManager view = (ViewManager)Admob.adView.getParent();
			if (view != null) view.removeView(Admob.adView);
			
			ViewGroup.LayoutParams viewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			context.addContentView(Admob.adView, viewParams);	
			del.receivedAds();
		}
	}
}
