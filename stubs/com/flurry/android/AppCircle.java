// Stand-in for the Flurry SDK: opens the catalog by starting the catalog intent with the hook.
package com.flurry.android;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AppCircle {
	private AppCircleCallback callback;

	public void setAppCircleCallback(AppCircleCallback callback) {
		this.callback = callback;
	}

	public void openCatalog(Context context, String hook) {
		Log.i("FlurryAgent", "openCatalog hook " + hook);
		final String error = !FlurryAgent.appCircleEnabled ? "AppCircle is not enabled"
				: FlurryAgent.catalogIntentName == null || FlurryAgent.catalogIntentName.length() == 0 ? "No catalog intent name" : null;
		if (error == null) {
			context.startActivity(new Intent(FlurryAgent.catalogIntentName).putExtra("hook", hook));
		} else if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					callback.onMarketAppLaunchError(new CallbackEvent(error));
				}
			});
		}
	}
}
