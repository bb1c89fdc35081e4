/*
 * Tests the AdMob, MoPub and Tapjoy banners. It finds the banner view inside a RelativeLayout
 * added to the activity's content and checks which edge it is pinned to. Status goes from 1 while
 * loading to 2 when shown or 3 when failed, and an empty zone or app id fails. For the Admob and
 * Mopub interfaces, orientation 1 pins the banner to the bottom and 0 to the top.
 */
package com.quavano.muneris.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.ads.AdView;
import com.mopub.mobileads.MoPubView;
import com.quavano.muneris.UnityTestBase;
import com.quavano.muneris.interfaces.BannerAdsDelegate;
import com.quavano.muneris.interfaces.BannerAdsPlugin.BannerAdsOrientation;
import com.quavano.muneris.plugins.Tapjoy;

import org.junit.Test;

public class BannerAdsTest extends UnityTestBase {

	/** The banner of that type in a container of the activity's content, or null. */
	private View banner(Class<? extends View> type) {
		// Only direct children of the content frame are searched, and only the first child of each
		// RelativeLayout is checked.
		ViewGroup content = activity.findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++) {
			View child = content.getChildAt(i);
			if (child instanceof RelativeLayout && ((RelativeLayout) child).getChildCount() > 0
					&& type.isInstance(((RelativeLayout) child).getChildAt(0))) {
				return ((RelativeLayout) child).getChildAt(0);
			}
		}
		return null;
	}

	private static boolean atBottom(View banner) {
		// getRule returns 0 when a rule is unset, so any non-zero value means ALIGN_PARENT_BOTTOM
		// is set.
		return ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_BOTTOM) != 0;
	}

	@Test
	public void admobBannerLoadsFailsAndCloses() {
		AdmobInterface.loadAd(1, "a14f00ad");
		// Status is 1 right after the call, and the banner is built once the posted work runs.
		assertEquals(1, AdmobInterface.getStatus());
		idle();
		assertEquals(2, AdmobInterface.getStatus());
		assertTrue(atBottom(banner(AdView.class)));

		// Closing removes the container, so no AdView can be found.
		AdmobInterface.closeAds();
		idle();
		assertNull(banner(AdView.class));

		// An empty zone fails with status 3 and adds no banner.
		AdmobInterface.loadAd(0, "");
		idle();
		assertEquals(3, AdmobInterface.getStatus());
		assertNull(banner(AdView.class));

		AdmobInterface.loadAd(0, "a14f00ad");
		idle();
		assertEquals(2, AdmobInterface.getStatus());
		// Orientation 0 puts the banner at the top.
		assertTrue(!atBottom(banner(AdView.class)));
		AdmobInterface.closeAds();
		idle();
	}

	@Test
	public void mopubBannerLoadsFailsAndCloses() {
		MopubInterface.loadAd(0, "agltb3B1Yi1pbmNy");
		assertEquals(1, MopubInterface.getStatus());
		idle();
		assertEquals(2, MopubInterface.getStatus());
		assertTrue(!atBottom(banner(MoPubView.class)));
		((MoPubView) banner(MoPubView.class)).loadAd();
		idle();
		assertEquals(2, MopubInterface.getStatus());

		MopubInterface.closeAds();
		idle();
		assertNull(banner(MoPubView.class));

		// An empty zone fails with status 3, and the next load with a zone still succeeds, at the
		// bottom for orientation 1.
		MopubInterface.loadAd(1, "");
		idle();
		assertEquals(3, MopubInterface.getStatus());

		MopubInterface.loadAd(1, "agltb3B1Yi1pbmNy");
		idle();
		assertEquals(2, MopubInterface.getStatus());
		assertTrue(atBottom(banner(MoPubView.class)));
		MopubInterface.closeAds();
		idle();
	}

	@Test
	public void tapjoyDisplayAdIsPlaced() {
		// An array, so the delegate can record 2 for received and 3 for failed, matching the
		// interfaces' status codes.
		final int[] outcome = {0};
		BannerAdsDelegate delegate = new BannerAdsDelegate() {
			public void receivedAds() { outcome[0] = 2; }
			public void failedAds() { outcome[0] = 3; }
		};
		// An empty app id ends in failedAds.
		Tapjoy.displayTapjoy("", "secret", BannerAdsOrientation.MUNERIS_BANNER_ADS_ORIENTATION_TOP, delegate, activity);
		idle();
		assertEquals(3, outcome[0]);

		Tapjoy.displayTapjoy("tj-app", "secret", BannerAdsOrientation.MUNERIS_BANNER_ADS_ORIENTATION_BOTTOM, delegate, activity);
		idle();
		assertEquals(2, outcome[0]);
		// View.class matches any first child, so this finds whichever banner container comes
		// first.
		assertTrue(atBottom(banner(View.class)));
	}
}
