// Stand-in for the Chartboost SDK: serves blank takeovers once installed with an app id and signature.
package com.chartboost.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class ChartBoost {
	private static final ChartBoost shared = new ChartBoost();

	private ChartBoostDelegateBase delegate;
	private Context context;
	private Activity activity;
	private String appId;
	private String appSignature;
	private boolean installed;
	private Runnable interstitialFailed;
	private Runnable moreappsFailed;

	public static ChartBoost getSharedChartBoost() {
		return shared;
	}

	public void setDelegate(ChartBoostDelegateBase delegate) {
		this.delegate = delegate;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAppSignature(String appSignature) {
		this.appSignature = appSignature;
	}

	public void install() {
		Log.i("ChartBoost", "install app " + appId);
		installed = appId != null && appId.length() > 0 && appSignature != null && appSignature.length() > 0;
	}

	public void onInterstitialFailed(Runnable runnable) {
		interstitialFailed = runnable;
	}

	public void onMoreappsFailed(Runnable runnable) {
		moreappsFailed = runnable;
	}

	public void loadInterstitial() {
		Log.i("ChartBoost", "loadInterstitial");
		if (delegate.shouldRequestInterstitial()) {
			takeover(true);
		}
	}

	public void loadMoreApps() {
		Log.i("ChartBoost", "loadMoreApps");
		takeover(false);
	}

	private void takeover(final boolean interstitial) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (!installed) {
					Runnable failed = interstitial ? interstitialFailed : moreappsFailed;
					if (failed != null) failed.run();
					return;
				}
				final View view = new View(context);
				if (interstitial ? delegate.shouldDisplayInterstitial(view) : delegate.shouldDisplayMoreApps(view)) {
					view.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							((ViewGroup) v.getParent()).removeView(v);
							// A tap anywhere on the view closes it, and only didCloseInterstitial
							// or didCloseMoreApps is called, never the didDismiss callbacks; the
							// real SDK also reports dismissals through didDismissInterstitial and
							// didDismissMoreApps.
							if (interstitial) delegate.didCloseInterstitial(v); else delegate.didCloseMoreApps(v);
						}
					});
					activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				}
			}
		});
	}
}
