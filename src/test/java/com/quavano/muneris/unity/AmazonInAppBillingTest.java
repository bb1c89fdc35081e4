/*
 * Tests the Amazon billing interface against the PurchasingManager on the test classpath. A
 * purchase of an item not recorded as paid ends in status 3, and a second purchase started
 * meanwhile is refused. Restoring entitlements returns only the items recorded as paid.
 */
package com.quavano.muneris.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.quavano.muneris.UnityTestBase;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class AmazonInAppBillingTest extends UnityTestBase {

	@Test
	public void anUnpaidPurchaseEndsInErrorAndASecondWaits() {
		AmazonInAppBillingInterface.initialize("sword;shield");
		idle();
		// Status 1 means the purchase is in flight, and a second purchase is refused until it
		// ends.
		assertTrue(AmazonInAppBillingInterface.purchaseItem("sword"));
		assertEquals(1, AmazonInAppBillingInterface.getStatus());
		assertFalse(AmazonInAppBillingInterface.purchaseItem("shield"));
		idle();
		// With nothing paid, the purchase ends in status 3, after which another purchase is
		// accepted.
		assertEquals(3, AmazonInAppBillingInterface.getStatus());
		assertTrue(AmazonInAppBillingInterface.purchaseItem("shield"));
		idle();
	}

	@Test
	public void entitlementsAreRestored() {
		// Marks two of the three items as paid.
		PurchasingManager.addPaidPurchase("sword");
		PurchasingManager.addPaidPurchase("shield");
		AmazonInAppBillingInterface.initialize("sword;shield;potion");
		idle();
		AmazonInAppBillingInterface.requestEntitlements();
		// Restore status is 1 with an empty list until the looper runs, then 2 with the paid
		// items; potion was never paid, so it is absent.
		assertEquals(1, AmazonInAppBillingInterface.getRestoreStatus());
		assertEquals("", AmazonInAppBillingInterface.getEntitlements());
		idle();
		assertEquals(2, AmazonInAppBillingInterface.getRestoreStatus());
		Set<String> restored = new HashSet<String>(Arrays.asList(AmazonInAppBillingInterface.getEntitlements().split(";")));
		assertEquals(new HashSet<String>(Arrays.asList("sword", "shield")), restored);
	}
}
