/*
 * Tracks one in-app purchase at a time for Unity. purchaseItem claims the single pending slot and
 * binds BillingService, and completePurchase frees the slot and records the code it is given.
 * Unity polls getStatus and getPurchaseName, and these methods share monitor.
 */
package com.quavano.muneris.unity;

import android.util.Log;

import com.quavano.muneris.android.billing.BillingService;

public class AndroidInAppBillingInterface {
	
	private static String pendingPurchase = null;
	/**
	 * Starts at 1. beginPurchase sets it to 0 while a purchase is open, and completePurchase
	 * replaces it with whatever code it receives.
	 */
	private static volatile int purchaseStatus = 1;
	private static volatile BillingService connection = new BillingService();
	private static volatile Object monitor = new Object();
	
	private static boolean beginPurchase(String purchaseName) {
		synchronized (monitor) {
			// A non-null name means a purchase is open, so any further begin is refused until
			// completePurchase clears it.
			if(pendingPurchase != null) {
				return false;
			} else {
				purchaseStatus = 0;
				pendingPurchase = purchaseName;
				return true;
			}
		}		
	}
	
	public static void completePurchase(int statusCode) {
		Log.i("AndroidInAppBilling", "Completing purchase with code: " + statusCode);
		synchronized (monitor) {
			pendingPurchase = null;
			purchaseStatus = statusCode;
		}		
	}
	
	public static void initialize(String publicKey) {
		Log.i("AndroidInAppBilling", "Initializing with publisher key: " + publicKey);
		Security.setPublisherKey(publicKey);
	}
	
	public static boolean purchaseItem(String purchaseName) {
		// This check runs before the pending slot is claimed, so a refusal here leaves the status
		// and the pending name as they were.
		if(BillingService.isBound()) {
			Log.e("AndroidInAppBilling", "Service is still bound, returning error");
			return false;
		}
		
		if(!beginPurchase(purchaseName)) {
			Log.e("AndroidInAppBilling", "Unable to begin purchase session");
			return false;
		}
		
		Log.i("AndroidInAppBilling", "Beginning purchase of item " + purchaseName);
		
		connection.bindToService();
		
		return true;
	}
	
	public static int getStatus() {
		synchronized(monitor) {
			return purchaseStatus;
		}
	}
	
	public static String getPurchaseName() {
		synchronized(monitor) {
			return pendingPurchase;
		}
	}
}
