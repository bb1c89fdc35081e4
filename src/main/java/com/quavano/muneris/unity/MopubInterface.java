/*
 * Keeps the same polled banner status as the AdMob bridge, but backed by Mopub. loadAd sets
 * LOADING unless a load is already running, the delegate then sets DONE or ERROR, and closeAds
 * resets the status to DONE and removes the banner.
 */
package com.quavano.muneris.unity;

import com.quavano.muneris.interfaces.BannerAdsDelegate;
import com.quavano.muneris.interfaces.BannerAdsPlugin;
import com.quavano.muneris.plugins.Mopub;
import com.unity3d.player.UnityPlayer;

public class MopubInterface {
	static int STATUS_LOADING = 1;
	static int STATUS_DONE = 2;
	static int STATUS_ERROR = 3;
	
	private static volatile int adStatus = STATUS_DONE;
	
	public static void loadAd(int alignment, String zone) {
		if(adStatus != STATUS_LOADING) {
			adStatus = STATUS_LOADING;
			// An alignment of 0 places the banner at the top, and any other value places it at the
			// bottom.
			Mopub.displayMoPub(zone, alignment == 0 ? BannerAdsPlugin.BannerAdsOrientation.MUNERIS_BANNER_ADS_ORIENTATION_TOP : BannerAdsPlugin.BannerAdsOrientation.MUNERIS_BANNER_ADS_ORIENTATION_BOTTOM, 
					new BannerAdsDelegate() { @Override public void receivedAds() { adStatus = STATUS_DONE; } @Override public void failedAds() { adStatus = STATUS_ERROR; }}, UnityPlayer.currentActivity);
		}		
	}
	
	public static void closeAds() {
		// Resetting to DONE lets a later loadAd go ahead even if a load was still in flight.
		adStatus = STATUS_DONE;
		Mopub.closeMopub(UnityPlayer.currentActivity);
	}
	
	public static int getStatus() {
		return adStatus;
	}	
}
