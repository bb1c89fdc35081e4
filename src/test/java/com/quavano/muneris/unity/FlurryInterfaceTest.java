/*
 * Runs FlurryInterface against the FlurryAgent and AppCircle stubs and checks what they received,
 * read back through Robolectric's ShadowLog from the lines logged under the tag FlurryAgent and
 * from the activity started for the catalog.
 */
package com.quavano.muneris.unity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quavano.muneris.UnityTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

public class FlurryInterfaceTest extends UnityTestBase {

	/**
	 * Gathers the messages logged under one tag in write order, so a whole call sequence can be
	 * compared at once.
	 */
	private static List<String> logged(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	@Test
	public void sessionsAndEventsReachTheAgent() {
		FlurryInterface.initialize("FLURRYKEY", "2.1", "com.example.CATALOG");
		FlurryInterface.beginSession();
		// From level=3;mode;a=b=c the map holds {a=b, level=3}: mode, which has no '=', is
		// dropped, and a=b=c yields a=b.
		FlurryInterface.logEvent("level_up", "level=3;mode;a=b=c", false, false);
		FlurryInterface.logEvent("boss", "hp=40", true, false);
		// With the last flag also set, the same event gives endTimedEvent boss instead of another
		// logEvent.
		FlurryInterface.logEvent("boss", "hp=40", true, true);
		FlurryInterface.endSession();
		idle();
		List<String> calls = logged("FlurryAgent");
		assertEquals(List.of("setCatalogIntentName com.example.CATALOG", "setVersionName 2.1", "setReportLocation false",
				"setLogEnabled true", "enableAppCircle", "onStartSession FLURRYKEY",
				"logEvent level_up {a=b, level=3} timed false", "logEvent boss {hp=40} timed true",
				"endTimedEvent boss", "onEndSession"), calls);
	}

	@Test
	public void appCircleOpensTheCatalogWithTheHook() {
		FlurryInterface.initialize("FLURRYKEY", "2.1", "com.example.CATALOG");
		FlurryInterface.loadInterstitial("main_menu");
		idle();
		Intent catalog = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.example.CATALOG", catalog.getAction());
		assertEquals("main_menu", catalog.getStringExtra("hook"));

		// With an empty catalog name the AppCircle stub posts the error No catalog intent name,
		// which FlurryInterface logs after Error showing market; no activity is started.
		FlurryInterface.initialize("FLURRYKEY", "2.1", "");
		FlurryInterface.loadInterstitial("main_menu");
		idle();
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		List<String> handled = logged("FlurryInterface");
		assertEquals("Error showing market: No catalog intent name", handled.get(handled.size() - 1));
	}
}
