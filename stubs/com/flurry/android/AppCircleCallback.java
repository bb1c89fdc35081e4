// Stand-in for the Flurry SDK: AppCircle's callbacks.
package com.flurry.android;

public interface AppCircleCallback {
	void onAdsUpdated(CallbackEvent event);
	void onMarketAppLaunchError(CallbackEvent event);
}
