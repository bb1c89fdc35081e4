/*
 * Checks the offer wall: entries of the form label,zone[,detail], split on ';', become dialog
 * items, and getZone gives the picked item's zone or an empty string.
 */
package com.quavano.muneris.unity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.quavano.muneris.UnityTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class OffersInterfaceTest extends UnityTestBase {

	@Test
	public void pickingAnEntryGivesItsZone() {
		OffersInterface.showOfferWall("Offers", "Earn coins", "Cancel", "Coins,zone_c,100 coins;Gems,zone_g");
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Coins,zone_c,100 coins shows as Coins - 100 coins, while Gems,zone_g, which has no
		// detail, shows as Gems.
		assertArrayEquals(new CharSequence[] {"Coins - 100 coins", "Gems"}, shadowOf(dialog).getItems());
		assertEquals("", OffersInterface.getZone());
		shadowOf(dialog).clickOnItem(1);
		assertEquals("zone_g", OffersInterface.getZone());

		OffersInterface.showOfferWall("Offers", "Earn coins", "Cancel", "Coins,zone_c");
		idle();
		// A new wall clears the earlier pick, and cancelling leaves the zone empty.
		assertEquals("", OffersInterface.getZone());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("", OffersInterface.getZone());
	}

	@Test
	public void anEntryWithoutAZoneIsRefused() {
		// The exception reaches the caller, so entries are split before any dialog is posted.
		assertThrows(ArrayIndexOutOfBoundsException.class,
				() -> OffersInterface.showOfferWall("Offers", "Earn coins", "Cancel", "Coins,zone_c;Gems"));
	}
}
