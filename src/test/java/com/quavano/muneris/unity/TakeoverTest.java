/*
 * Drives AdcolonyInterface over the AdColony stubs and ChartboostInterface over the ChartBoost
 * stub; the stubs post their outcomes to the main looper, so results are read after idle().
 */
package com.quavano.muneris.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.quavano.muneris.UnityTestBase;

import org.junit.Test;

public class TakeoverTest extends UnityTestBase {

	@Test
	public void adcolonyVideosByZoneNameEarnPoints() {
		// Of menu;vz_menu;shop;vz_shop, both menu and vz_shop test ready, while bonus, which is
		// not listed, does not.
		AdcolonyInterface.initialize("app4f1a", "1.0", "menu;vz_menu;shop;vz_shop");
		idle();
		assertTrue(AdcolonyInterface.isVideoReady("menu"));
		assertTrue(AdcolonyInterface.isVideoReady("vz_shop"));
		assertFalse(AdcolonyInterface.isVideoReady("bonus"));

		AdcolonyInterface.resetPoints();
		// playVideo answers true and the video is open at once; the point comes only after idle(),
		// with the stub's reward of 1.
		assertTrue(AdcolonyInterface.playVideo("shop"));
		assertTrue(AdcolonyInterface.isVideoOpen());
		idle();
		assertEquals(1, AdcolonyInterface.getPoints());
		// bonus is not configured, so the stub's reward has success false and amount 0, and the
		// points stay at 1.
		AdcolonyInterface.playVideo("bonus");
		idle();
		assertEquals(1, AdcolonyInterface.getPoints());
		AdcolonyInterface.playVideo("menu");
		idle();
		assertEquals(2, AdcolonyInterface.getPoints());
		AdcolonyInterface.resetPoints();
		assertEquals(0, AdcolonyInterface.getPoints());

		AdcolonyInterface.initialize("app4f1a", "1.0", "bonus;vz_bonus;extra");
		idle();
		assertTrue(AdcolonyInterface.isVideoReady("bonus"));
	}

	/**
	 * Returns the view added last to the content frame, which is where the ChartBoost stub puts
	 * its takeover.
	 */
	private View lastContentChild() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		return content.getChildAt(content.getChildCount() - 1);
	}

	@Test
	public void chartboostTakeoversShowAndClose() {
		ChartboostInterface.initialize("cb-app", "cb-signature");
		ChartboostInterface.loadInterstitial();
		// Status is 1 once a load is asked for, 2 after the posted takeover is shown and 4 after a
		// click closes it.
		assertEquals(1, ChartboostInterface.getStatus());
		idle();
		assertEquals(2, ChartboostInterface.getStatus());
		lastContentChild().performClick();
		assertEquals(4, ChartboostInterface.getStatus());

		ChartboostInterface.loadMoreApps();
		assertEquals(1, ChartboostInterface.getStatus());
		idle();
		assertEquals(2, ChartboostInterface.getStatus());
		View moreApps = lastContentChild();
		moreApps.performClick();
		assertEquals(4, ChartboostInterface.getStatus());
		assertEquals(null, moreApps.getParent());

		// An empty signature leaves the stub uninstalled, so both loads run their failure
		// callbacks and the status becomes 3.
		ChartboostInterface.initialize("cb-app", "");
		ChartboostInterface.loadInterstitial();
		idle();
		assertEquals(3, ChartboostInterface.getStatus());
		ChartboostInterface.loadMoreApps();
		idle();
		assertEquals(3, ChartboostInterface.getStatus());
	}
}
