// Stand-in for the Google Play market's billing service (version 1): signs nothing and makes no
// purchase. Each purchase request ends as canceled by the user, as nothing is paid; one without
// an item id is refused at once.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.quavano.muneris.android.billing.Constants.ResponseCode;
import com.quavano.muneris.android.billing.IMarketBillingService;

public class MarketBillingService extends Service {
	private static long lastRequestId = 0;

	private final IMarketBillingService.Stub binder = new IMarketBillingService.Stub() {
		public Bundle sendBillingRequest(Bundle request) {
			String method = request.getString("BILLING_REQUEST");
			Log.i("MarketBillingService", method + " from " + request.getString("PACKAGE_NAME"));
			Bundle response = new Bundle();
			// Billing is always reported as supported in this stub, while the Play market can
			// answer RESULT_BILLING_UNAVAILABLE.
			if ("CHECK_BILLING_SUPPORTED".equals(method)) {
				response.putInt("RESPONSE_CODE", ResponseCode.RESULT_OK.ordinal());
			} else if ("REQUEST_PURCHASE".equals(method) && TextUtils.isEmpty(request.getString("ITEM_ID"))) {
				response.putInt("RESPONSE_CODE", ResponseCode.RESULT_DEVELOPER_ERROR.ordinal());
			} else if ("REQUEST_PURCHASE".equals(method)) {
				long id = answer(request, response, ResponseCode.RESULT_USER_CANCELED);
				response.putParcelable("PURCHASE_INTENT", PendingIntent.getActivity(MarketBillingService.this, (int) id,
						new Intent("com.android.vending.billing.PURCHASE").putExtra("ITEM_ID", request.getString("ITEM_ID")), 0));
			} else if ("GET_PURCHASE_INFORMATION".equals(method) || "CONFIRM_NOTIFICATIONS".equals(method)) {
				// Only the RESPONSE_CODE broadcast follows here; the Play market also sends
				// PURCHASE_STATE_CHANGED with signed purchase data in answer to
				// GET_PURCHASE_INFORMATION.
				answer(request, response, ResponseCode.RESULT_OK);
			} else {
				response.putInt("RESPONSE_CODE", ResponseCode.RESULT_DEVELOPER_ERROR.ordinal());
			}
			return response;
		}
	};

	/** Answers a new request id at once, and its outcome later in a RESPONSE_CODE broadcast. */
	private long answer(Bundle request, Bundle response, ResponseCode outcome) {
		final long id = ++lastRequestId;
		response.putInt("RESPONSE_CODE", ResponseCode.RESULT_OK.ordinal());
		response.putLong("REQUEST_ID", id);
		final Intent broadcast = new Intent("com.android.vending.billing.RESPONSE_CODE")
				.setPackage(request.getString("PACKAGE_NAME"))
				.putExtra("request_id", id)
				.putExtra("response_code", outcome.ordinal());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				sendBroadcast(broadcast);
			}
		});
		return id;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
