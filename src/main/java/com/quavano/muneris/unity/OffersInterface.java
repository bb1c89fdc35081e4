/*
 * Shows a native offer wall from Unity and records the zone the user picks, which Unity polls with
 * getZone. An empty string means no zone has been chosen yet.
 */
package com.quavano.muneris.unity;

import com.quavano.muneris.plugins.Offers;
import com.unity3d.player.UnityPlayer;

public class OffersInterface {
	private static volatile String selectedZone = "";
	
	public static void showOfferWall(String title, String message, String cancelLabel, String entryData) {
		String[] entries = entryData.split(";");
		Offers.ChoiceEntry[] nentries = new Offers.ChoiceEntry[entries.length];
		for(int x = 0; x < entries.length; x++) {
			// entryData holds ';'-separated entries of ','-separated fields, with two fields
			// required and a third optional, as in "a,b;c,d,e". A missing third field becomes
			// empty, and an entry with fewer than two fields throws
			// ArrayIndexOutOfBoundsException.
			String[] entry = entries[x].split(",");
			nentries[x] = new Offers.ChoiceEntry(entry[0], entry[1], entry.length > 2 ? entry[2] : "");
		}
		// Cleared before the wall is shown so that a pick from an earlier wall isn't read as this
		// one's.
		selectedZone = "";
		class Handler implements Offers.OfferWallDelegate {
			@Override
			public void zoneSelected(String zone) {
				selectedZone = zone;
			}
		}
		Offers.showNativeOfferWall(UnityPlayer.currentActivity, message, cancelLabel, nentries, new Handler());
	}
	
	public static String getZone() {
		return selectedZone;
	}
}
