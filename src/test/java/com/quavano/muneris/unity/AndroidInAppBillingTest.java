/*
 * Tests the Android market billing interface, with the market's bind intent routed to a
 * MarketBillingService binder. An unpaid purchase ends in status 2 and leaves the billing service
 * unbound with no pending responses. A refused request or a market that cannot be bound fails the
 * same way. Purchase-state broadcasts whose data does not verify are never confirmed to the
 * market.
 */
package com.quavano.muneris.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.android.vending.billing.MarketBillingService;
import com.quavano.muneris.UnityTestBase;
import com.quavano.muneris.android.billing.BillingService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class AndroidInAppBillingTest extends UnityTestBase {

	/** Android's part: the market's bind intent reaches the market's billing service. */
	@Before
	public void routeMarketBinding() {
		Intent bind = new Intent("com.android.vending.billing.MarketBillingService.BIND").setPackage("com.android.vending");
		shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", MarketBillingService.class.getName()),
				Robolectric.buildService(MarketBillingService.class).create().get().onBind(bind));
		AndroidInAppBillingInterface.initialize("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA");
	}

	@Test
	public void anUnpaidPurchaseEndsFailedAndUnbinds() {
		assertTrue(AndroidInAppBillingInterface.purchaseItem("sword"));
		// Status 0 means a purchase is in progress, and a second purchase is refused meanwhile.
		assertEquals(0, AndroidInAppBillingInterface.getStatus());
		assertFalse(AndroidInAppBillingInterface.purchaseItem("shield"));
		idle();
		// The unpaid purchase ends in status 2 with the service unbound and no response left
		// waiting, after which a new purchase is accepted.
		assertEquals(2, AndroidInAppBillingInterface.getStatus());
		assertFalse(BillingService.isBound());
		assertEquals(0, BillingService.getPendingResponseCount());

		assertTrue(AndroidInAppBillingInterface.purchaseItem("shield"));
		idle();
		assertEquals(2, AndroidInAppBillingInterface.getStatus());
	}

	@Test
	public void aRefusedRequestOrBindFailsThePurchaseAndUnbinds() {
		// An empty item id is a request the market refuses, yet it still ends in status 2 and
		// unbinds.
		assertTrue(AndroidInAppBillingInterface.purchaseItem(""));
		idle();
		assertEquals(2, AndroidInAppBillingInterface.getStatus());
		assertFalse(BillingService.isBound());

		// Makes the bind itself fail, covering the path where the market cannot be reached.
		shadowOf(activity.getApplication()).declareActionUnbindable("com.android.vending.billing.MarketBillingService.BIND");
		assertTrue(AndroidInAppBillingInterface.purchaseItem("sword"));
		idle();
		assertEquals(2, AndroidInAppBillingInterface.getStatus());
		assertFalse(BillingService.isBound());
	}

	/**
	 * Calls completePurchase(1), sends the broadcast the market sends when a purchase changes
	 * state, and expects status 2 once it has been handled.
	 */
	private void purchaseStateChanged(String signedData, String signature) {
		AndroidInAppBillingInterface.completePurchase(1);
		activity.sendBroadcast(new Intent("com.android.vending.billing.PURCHASE_STATE_CHANGED")
				.setPackage(activity.getPackageName())
				.putExtra("inapp_signed_data", signedData)
				.putExtra("inapp_signature", signature));
		idle();
		assertEquals(2, AndroidInAppBillingInterface.getStatus());
	}

	@Test
	public void unverifiedPurchaseDataIsRefused() {
		String order = "\"orders\":[{\"notificationId\":\"n1\",\"productId\":\"sword\"}]";
		// Three ways to fail verification: no signature, a signature that does not verify against
		// the key, and a nonce never handed out.
		purchaseStateChanged("{\"nonce\":" + Security.generateNonce() + "," + order + "}", null);
		purchaseStateChanged("{\"nonce\":" + Security.generateNonce() + "," + order + "}", "c2lnbmF0dXJl");
		purchaseStateChanged("{\"nonce\":12345," + order + "}", "c2lnbmF0dXJl");
		// A refused purchase must not be confirmed, so the market service's log must hold no line
		// starting with CONFIRM_NOTIFICATIONS.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MarketBillingService")) {
			assertFalse(item.msg.startsWith("CONFIRM_NOTIFICATIONS"));
		}
	}
}
