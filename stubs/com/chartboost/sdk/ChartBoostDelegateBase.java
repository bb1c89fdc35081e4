// Stand-in for the Chartboost SDK: the delegate's callbacks, which let every ad through.
package com.chartboost.sdk;

import android.view.View;

public class ChartBoostDelegateBase {
	public boolean shouldRequestInterstitial() {
		return true;
	}

	public boolean shouldDisplayInterstitial(View view) {
		return true;
	}

	public boolean shouldDisplayMoreApps(View view) {
		return true;
	}

	public void didCloseInterstitial(View view) {
	}

	public void didCloseMoreApps(View view) {
	}

	public void didDismissInterstitial(View view) {
	}

	public void didDismissMoreApps(View view) {
	}
}
