// Stand-in for the Tapjoy SDK: serves no ad; a connection with an app id answers with a blank view.
package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

public class TapjoyConnect {
	private static TapjoyConnect instance;

	private final Context context;
	private final String appId;

	private TapjoyConnect(Context context, String appId) {
		this.context = context;
		this.appId = appId;
	}

	/**
	 * The secret key is ignored here, while Tapjoy uses it when connecting the app.
	 */
	public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
		Log.i("Tapjoy", "Connecting app " + appId);
		instance = new TapjoyConnect(context, appId);
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}

	public void getDisplayAd(final TapjoyDisplayAdNotifier notifier) {
		Log.i("Tapjoy", "getDisplayAd for app " + appId);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (appId != null && appId.length() > 0) {
					notifier.getDisplayAdResponse(new View(context));
				} else {
					notifier.getDisplayAdResponseFailed("No app id to connect with");
				}
			}
		});
	}
}
