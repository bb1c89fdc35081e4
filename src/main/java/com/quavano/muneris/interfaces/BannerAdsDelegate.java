/*
 * Lets a banner plugin tell its caller whether a banner load succeeded or failed.
 */
package com.quavano.muneris.interfaces;

/**
 * Told how a banner load ended.
 */
public interface BannerAdsDelegate {
	void receivedAds();
	void failedAds();
}
