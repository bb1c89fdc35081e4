// Stand-in for the AdMob SDK: serves no ad; a load with a unit id succeeds, one without fails.
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

public class AdView extends View implements Ad {
	private final String unitId;
	private AdListener listener;

	public AdView(Activity activity, AdSize size, String unitId) {
		super(activity);
		this.unitId = unitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		Log.i("AdMob", "loadAd for unit " + unitId);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener == null) {
					return;
				}
				if (unitId != null && unitId.length() > 0) {
					listener.onReceiveAd(AdView.this);
				} else {
					listener.onFailedToReceiveAd(AdView.this, AdRequest.ErrorCode.INVALID_REQUEST);
				}
			}
		});
	}

	/**
	 * This only logs here, while the AdMob SDK's destroy releases the view's resources.
	 */
	public void destroy() {
		Log.i("AdMob", "destroy AdView for unit " + unitId);
	}
}
