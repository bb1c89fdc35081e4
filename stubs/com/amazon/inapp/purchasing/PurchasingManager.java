// Stand-in for Amazon's in-app purchasing SDK: answers unpaid. A purchase request fails; an updates
// request lists the paid purchases, which are none unless a test adds one with addPaidPurchase.
package com.amazon.inapp.purchasing;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class PurchasingManager {
	private static final String TAG = "PurchasingManager";
	private static final Set<Receipt> paid = new HashSet<Receipt>();
	private static BasePurchasingObserver observer;

	public static void addPaidPurchase(String sku) {
		paid.add(new Receipt(sku));
	}

	public static void registerObserver(BasePurchasingObserver purchasingObserver) {
		Log.i(TAG, "registerObserver");
		observer = purchasingObserver;
		post(new Runnable() {
			public void run() {
				observer.onSdkAvailable(true);
			}
		});
	}

	public static void initiatePurchaseRequest(String sku) {
		Log.i(TAG, "initiatePurchaseRequest " + sku + ": not paid");
		post(new Runnable() {
			public void run() {
				observer.onPurchaseResponse(new PurchaseResponse(PurchaseResponse.PurchaseRequestStatus.FAILED));
			}
		});
	}

	/**
	 * The offset is only logged here and every paid purchase is returned each time, whereas the
	 * Amazon SDK answers from the given offset on.
	 */
	public static void initiatePurchaseUpdatesRequest(Offset offset) {
		Log.i(TAG, "initiatePurchaseUpdatesRequest from " + offset + ": " + paid.size() + " receipts");
		final Set<Receipt> receipts = new HashSet<Receipt>(paid);
		post(new Runnable() {
			public void run() {
				observer.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(
						PurchaseUpdatesResponse.PurchaseUpdatesRequestStatus.SUCCESSFUL, receipts));
			}
		});
	}

	private static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
