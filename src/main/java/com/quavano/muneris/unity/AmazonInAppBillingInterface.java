/*
 * Wraps Amazon's in-app purchasing API so that Unity can poll it. initialize stores the SKU list
 * and registers PurchaseObserver on the UI thread. purchaseItem and requestEntitlements mark their
 * operation pending under monitor and start the request on the UI thread. The observer's callbacks
 * later move purchaseStatus or restoreStatus to DONE or ERROR and collect entitled SKUs. The
 * status fields and the entitlements set are read and written inside synchronized(monitor), so the
 * callback thread and Unity's thread don't interleave their updates.
 */
package com.quavano.muneris.unity;

import android.content.Context;
import android.util.Log;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.Offset;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.Receipt;
import com.unity3d.player.UnityPlayer;

import java.util.HashSet;
import java.util.Set;

public class AmazonInAppBillingInterface {

	private static final int STATUS_PENDING = 1;
	private static final int STATUS_DONE = 2;
	private static final int STATUS_ERROR = 3;
	
	private static volatile int purchaseStatus = STATUS_DONE;
	private static volatile int restoreStatus = STATUS_DONE;
	/**
	 * Holds the SKUs passed to initialize. Each call to initialize replaces it with a fresh set.
	 */
	private static volatile Set<String> items = new HashSet<String>();
	private static volatile Set<String> entitlements = new HashSet<String>();
	private static volatile Object monitor = new Object();
	/**
	 * Read only by the purchase callback, which uses it to log which item the response refers to.
	 */
	private static volatile String pendingItemId = null;
	
	public static void initialize(String itemData) {
		items = new HashSet<String>();
		// For example, "gold;gems" gives two SKUs, and an empty string splits into a single empty
		// SKU.
		String[] itemList = itemData.split(";");
		for(String itemSku : itemList) {
			Log.i("AmazonInAppBillingInterface", "Initializing with item SKU: " + itemSku);
			items.add(itemSku);
		}
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				PurchasingManager.registerObserver(new PurchaseObserver(UnityPlayer.currentActivity));
			}
		});
	}
	
	public static boolean isPurchasingAvailable() {
		// Always reports true, without asking the SDK.
		return true;
	}
	
	public static int getStatus() {
		synchronized(monitor) {
			return purchaseStatus;
		}
	}
	
	public static void requestEntitlements() {
		synchronized(monitor) {
			// If a restore is already in flight it is left to finish, so a second call does
			// nothing instead of clearing the first call's partial results.
			if(restoreStatus == STATUS_PENDING) {
				return;
			}
			// Cleared before the request so that the set holds only this restore's receipts.
			entitlements.clear();
			restoreStatus = STATUS_PENDING;
		}
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				Log.i("AmazonInAppBillingInterface", "Requesting entitlements...");
				PurchasingManager.initiatePurchaseUpdatesRequest(Offset.BEGINNING);
			}
		});
	}
	
	public static int getRestoreStatus() {
		synchronized(monitor) {
			return restoreStatus;
		}
	}
	
	/**
	 * Joins the entitled SKUs with ';'. For example, {a, b} becomes "a;b", with the order
	 * following the HashSet, and an empty set gives "".
	 */
	public static String getEntitlements() {
		synchronized(monitor) {
			// flag is true only before the first element, so no separator comes before it.
			boolean flag = true;
			StringBuilder b = new StringBuilder();
			for(String s : entitlements) {
				if(!flag) {
					b.append(";");
				}
				b.append(s);
				flag = false;
			}
			return b.toString();
		}
	}
	
	public static boolean purchaseItem(final String id) {
		synchronized(monitor) {
			// Only one purchase may run at a time. If one is pending, this returns false and
			// leaves all state unchanged.
			if(purchaseStatus == STATUS_PENDING) {
				return false;
			} else {
				purchaseStatus = STATUS_PENDING;
				pendingItemId = id;				
				Log.i("AmazonInAppBillingInterface", "Purchasing item " + id);
				// The request is posted while monitor is held, but it runs later on the UI thread,
				// after the lock has been released.
				UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
					public void run() {
						PurchasingManager.initiatePurchaseRequest(id);						
					}
				});
				return true;
			}
		}
	}
	
	static class PurchaseObserver extends BasePurchasingObserver {

		public PurchaseObserver(Context context) {
			super(context);
		}

		/**
		 * Once the SDK is available, a restore starts from the beginning by itself. This path does
		 * not set restoreStatus to PENDING or clear entitlements first, so its SKUs are added to
		 * any already in the set.
		 */
		public void onSdkAvailable(boolean isSandboxMode) {
			Log.i("AmazonInAppBillingInterface", "SDK is now available. Debug mode: " + isSandboxMode);
			//try to get entitlements
			Log.i("AmazonInAppBillingInterface", "Requesting entitlements...");
			PurchasingManager.initiatePurchaseUpdatesRequest(Offset.BEGINNING);
		}
		
		public void onItemDataResponse(ItemDataResponse response) {
			Log.i("AmazonInAppBillingInterface", "Item data request complete: " + response.getItemDataRequestStatus());			
			synchronized(monitor) {
				if(response.getItemDataRequestStatus() == ItemDataResponse.ItemDataRequestStatus.SUCCESSFUL) {
					UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
						public void run() {
											
						}
					});
				} else {
					// A failed item data request is reported through the purchase status.
					purchaseStatus = STATUS_ERROR;
				}
			}
		}
		
		public void onPurchaseResponse(PurchaseResponse response) {
			Log.i("AmazonInAppBillingInterface", "Purchase for item " + pendingItemId + " complete: " + response.getPurchaseRequestStatus());
			synchronized(monitor) {
				if(response.getPurchaseRequestStatus() == PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL) {
					purchaseStatus = STATUS_DONE;
				} else {
					purchaseStatus = STATUS_ERROR;
				}
			}
		}
		
		public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) {
			synchronized(monitor) {
				if(response.getPurchaseUpdatesRequestStatus() == PurchaseUpdatesResponse.PurchaseUpdatesRequestStatus.SUCCESSFUL) {
					for(Receipt receipt : response.getReceipts()) {
						Log.i("AmazonInAppBillingInterface", "Item entitled: " + receipt.getSku());
						entitlements.add(receipt.getSku());
					}
					// All receipt SKUs are added before DONE is set, and both happen under
					// monitor, so getEntitlements never sees DONE together with a partly filled
					// set.
					restoreStatus = STATUS_DONE;
				} else {
					restoreStatus = STATUS_ERROR;
				}
			}
		}
	}	
}
