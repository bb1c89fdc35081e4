/*
 * Gives banner plugins the two screen edges a banner can be pinned to.
 */
package com.quavano.muneris.interfaces;

/**
 * Where a banner plugin places its banner.
 */
public interface BannerAdsPlugin {
	enum BannerAdsOrientation {
		MUNERIS_BANNER_ADS_ORIENTATION_TOP,
		MUNERIS_BANNER_ADS_ORIENTATION_BOTTOM
	}
}
