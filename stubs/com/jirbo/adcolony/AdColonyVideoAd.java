// Stand-in for the AdColony SDK: a configured zone's video ends at once with a reward of 1.
package com.jirbo.adcolony;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AdColonyVideoAd {
	private final String zone;

	public AdColonyVideoAd(String zone) {
		this.zone = zone;
	}

	public boolean isReady() {
		return AdColony.zones.contains(zone);
	}

	public void show() {
		final boolean ready = isReady();
		Log.i("AdColony", "show zone " + zone + ", ready: " + ready);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				for (AdColonyV4VCListener listener : AdColony.listeners) {
					listener.onAdColonyV4VCReward(new AdColonyV4VCReward(ready, ready ? 1 : 0));
				}
			}
		});
	}
}
