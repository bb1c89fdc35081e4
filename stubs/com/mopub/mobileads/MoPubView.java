// Stand-in for the MoPub SDK: serves no ad; a load with a unit id succeeds, one without fails.
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

public class MoPubView extends View {

	public interface OnAdLoadedListener {
		void OnAdLoaded(MoPubView view);
	}

	public interface OnAdFailedListener {
		void OnAdFailed(MoPubView view);
	}

	private String adUnitId;
	private OnAdLoadedListener loadedListener;
	private OnAdFailedListener failedListener;

	public MoPubView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setOnAdLoadedListener(OnAdLoadedListener listener) {
		loadedListener = listener;
	}

	public void setOnAdFailedListener(OnAdFailedListener listener) {
		failedListener = listener;
	}

	public void loadAd() {
		Log.i("MoPub", "loadAd for unit " + adUnitId);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (adUnitId != null && adUnitId.length() > 0) {
					if (loadedListener != null) loadedListener.OnAdLoaded(MoPubView.this);
				} else if (failedListener != null) {
					failedListener.OnAdFailed(MoPubView.this);
				}
			}
		});
	}

	/** The banner's width in dp. */
	public int getAdWidth() {
		// This is always 320 here, while MoPub reports the width of the ad it served.
		return 320;
	}

	/** The banner's height in dp. */
	public int getAdHeight() {
		// This is always 50 here, while MoPub reports the height of the ad it served.
		return 50;
	}
}
