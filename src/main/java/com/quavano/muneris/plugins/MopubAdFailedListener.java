/*
 * Handles a failed MoPub load by dropping the shared Mopub.adView reference and calling the
 * delegate's failedAds.
 */
package com.quavano.muneris.plugins;

import com.mopub.mobileads.MoPubView;
import com.quavano.muneris.interfaces.BannerAdsDelegate;

/**
 * Clears the container, so the next run builds anew, and reports the failure.
 */
class MopubAdFailedListener implements MoPubView.OnAdFailedListener {
	final MopubRunMe runMe;
	private final BannerAdsDelegate delegate;
	
	MopubAdFailedListener(MopubRunMe prunMe, BannerAdsDelegate pdelegate) {
		runMe = prunMe;
		delegate = pdelegate;
	}

	public void OnAdFailed(MoPubView view) {
		// Only the reference is cleared; the view itself is not removed from its parent here.
		Mopub.adView = null;
		delegate.failedAds();
	}
}
