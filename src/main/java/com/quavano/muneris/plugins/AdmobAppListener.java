/*
 * Listener that AdmobRunMe attaches to the AdView it built. On failure it destroys the AdView,
 * clears Admob's shared static fields so the next AdmobRunMe.run builds a fresh banner, and then
 * reports failedAds. On success it places the container in the activity's content and reports
 * receivedAds.
 */
package com.quavano.muneris.plugins;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.ViewManager;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.quavano.muneris.interfaces.BannerAdsDelegate;

class AdmobAppListener implements AdListener {
	final AdmobRunMe runMe;
	private final BannerAdsDelegate del;
	private final Activity context;
	
	AdmobAppListener(AdmobRunMe prunMe, BannerAdsDelegate pdel, Activity pcontext) {
		runMe = prunMe;
		del = pdel;
		context = pcontext;
	}
	
	public void onDismissScreen(Ad ad) {}
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
		// The delegate is told of the failure even when the container has already been cleared.
		if (Admob.adView != null) {
			Admob.googleAd.destroy();
			Admob.googleAd = null;
			Admob.adView = null;
		}
		del.failedAds();
	}

	public void onLeaveApplication(Ad ad) {}
	
	public void onPresentScreen(Ad ad) {}
	
	public void onReceiveAd(Ad ad) {
		if (Admob.adView != null) {
			// A view that still has a parent cannot be added again, so the container is detached
			// from any earlier parent first.
			ViewManager parent = (ViewManager)Admob.adView.getParent();
			if (parent != null) parent.removeView(Admob.adView);
			
			ViewGroup.LayoutParams viewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			context.addContentView(Admob.adView, viewParams);	
			del.receivedAds();
		}
	}
}
