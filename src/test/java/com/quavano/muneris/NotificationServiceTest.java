/*
 * Tests NotificationService through its static API on a Robolectric activity. Notifications are
 * set from a semicolon-separated list of colon-separated fields (name, title, text, delay,
 * repeating, ticker) and saved as JSON in NOTIFICATION_JSON. The started service raises them when
 * they are due, and getFlaggedNotifications claims them. Helpers read and write the app's private
 * files and compare saved entries field by field. The tests check which notifications fire, that
 * bad input leaves the saved state alone, that updates keep timing and claim state, and that the
 * install time in DATA_JSON is written only once.
 */
package com.quavano.muneris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;

public class NotificationServiceTest extends UnityTestBase {

	/**
	 * A delay of 100,000,000 ms, about 27.8 hours, so entries that use it never come due during a
	 * test.
	 */
	private static final long LATER = 100000000L;

	private String read(String file) throws Exception {
		// The \A delimiter matches only at the start of the input, so next() returns the whole
		// file as one token; an empty file would throw.
		try (Scanner in = new Scanner(activity.openFileInput(file)).useDelimiter("\\A")) {
			return in.next();
		}
	}

	private void write(String file, String text) throws Exception {
		try (FileOutputStream out = activity.openFileOutput(file, Context.MODE_PRIVATE)) {
			out.write(text.getBytes());
		}
	}

	/** The entries as saved now. */
	private JSONObject saved() throws Exception {
		// Saving first makes the file match the entries held in memory, not whatever was last
		// written.
		NotificationService.saveTriggers(activity);
		return new JSONObject(read(NotificationService.NOTIFICATION_JSON));
	}

	private static Map<String, Object> fields(JSONObject json) throws Exception {
		// A TreeMap sorts the keys, so two objects compare equal whatever their key order.
		Map<String, Object> fields = new TreeMap<String, Object>();
		for (Iterator<String> it = json.keys(); it.hasNext();) {
			String key = it.next();
			fields.put(key, json.get(key));
		}
		return fields;
	}

	@Test
	public void dueNotificationsAreRaisedAndClaimed() throws Exception {
		// gift and daily have a delay of 0, so they are due at once; weekly waits the full LATER
		// delay.
		NotificationService.updateNotifications(activity,
				"gift:Gift:A gift waits:0:false:Gift!;daily:Daily:Come back:0:true:Daily!;weekly:Weekly:A week on:" + LATER + ":false:Weekly!");
		NotificationService.startService(activity);
		// Robolectric only records the start, so the test builds the service from the recorded
		// intent and runs it itself.
		Intent started = shadowOf(activity.getApplication()).getNextStartedService();
		Robolectric.buildService(NotificationService.class, started).create().startCommand(0, 1);

		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// The service raises notifications from its own thread, so the test polls up to 100 times
		// at 100 ms, about 10 seconds, for both to appear.
		for (int i = 0; i < 100 && shadowOf(manager).size() < 2; i++) {
			Thread.sleep(100);
		}
		assertEquals(2, shadowOf(manager).size());
		// Reading the flagged names claims them, and the assertions below show the notifications
		// are cancelled as well.
		String flagged = NotificationService.getFlaggedNotifications(activity);
		// The order of the names is not fixed, so they are compared as sets.
		assertEquals(new HashSet<String>(Arrays.asList("gift", "daily")), new HashSet<String>(Arrays.asList(flagged.split(";"))));
		assertEquals(0, shadowOf(manager).size());

		JSONObject onDisk = new JSONObject(read(NotificationService.NOTIFICATION_JSON));
		// The one-shot entry stays claimed, while the repeating one is reset for its next run and
		// keeps the time it last fired.
		assertTrue(onDisk.getJSONObject("gift").getBoolean("claimed"));
		assertFalse(onDisk.getJSONObject("daily").getBoolean("claimed"));
		assertFalse(onDisk.getJSONObject("daily").getBoolean("flagged"));
		assertTrue(onDisk.getJSONObject("daily").getLong("lastTrigger") > 0);

		// Leave nothing due for the service's thread, which polls on.
		NotificationService.updateNotifications(activity, "weekly:Weekly:A week on:" + LATER + ":false:Weekly!");
	}

	@Test
	public void theListIsParsedAndUpdatesKeepTiming() throws Exception {
		NotificationService.updateNotifications(activity, "a:A:x:" + LATER + ":false:t;b:B:y:" + LATER + ":true:u");
		// A snapshot of the saved state, compared again after the two rejected updates.
		String before = saved().toString();
		// A new entry takes its fields from the list in order and starts with lastTrigger 0 and
		// flagged and claimed false.
		assertEquals(fields(new JSONObject("{\"name\":\"b\",\"title\":\"B\",\"text\":\"y\",\"ticker\":\"u\",\"triggerDelay\":" + LATER
				+ ",\"lastTrigger\":0,\"repeating\":true,\"flagged\":false,\"claimed\":false}")),
				fields(saved().getJSONObject("b")));

		// Too few fields throws ArrayIndexOutOfBoundsException and a non-numeric delay throws
		// NumberFormatException; the assertion below requires that neither one changes the stored
		// entries.
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> NotificationService.updateNotifications(activity, "c:C:z:5"));
		assertThrows(NumberFormatException.class, () -> NotificationService.updateNotifications(activity, "c:C:z:soon:false:v"));
		assertEquals(before, saved().toString());

		// Written straight to the file, so the update has to read the file to see an entry that
		// has fired and been claimed.
		write(NotificationService.NOTIFICATION_JSON, "{\"a\":{\"name\":\"a\",\"title\":\"A\",\"text\":\"x\",\"ticker\":\"t\",\"triggerDelay\":"
				+ LATER + ",\"lastTrigger\":1500000000000,\"repeating\":false,\"flagged\":true,\"claimed\":true}}");
		NotificationService.updateNotifications(activity, "a:A2:x2:" + (LATER + 1) + ":true:t2");
		JSONObject now = saved();
		// Only a is left; b from earlier in the test is gone once the state comes from this file
		// plus the update.
		assertEquals(1, now.length());
		JSONObject a = now.getJSONObject("a");
		// Title, delay and repeating take the new values, while lastTrigger, flagged and claimed
		// keep the old ones, so sending a list again does not fire an entry again or unclaim it.
		assertEquals("A2", a.getString("title"));
		assertEquals(LATER + 1, a.getLong("triggerDelay"));
		assertTrue(a.getBoolean("repeating"));
		assertEquals(1500000000000L, a.getLong("lastTrigger"));
		assertTrue(a.getBoolean("flagged"));
		assertTrue(a.getBoolean("claimed"));
	}

	@Test
	public void installTimeIsKeptAcrossLoads() throws Exception {
		// The first load records an install time, since DATA_JSON has none yet.
		NotificationService.loadData(activity);
		long first = new JSONObject(read(NotificationService.DATA_JSON)).getLong("installTime");
		assertTrue(first > 0);
		// A later load must leave an existing install time exactly as written.
		write(NotificationService.DATA_JSON, "{\"installTime\":1500000000000}");
		NotificationService.loadData(activity);
		assertEquals("{\"installTime\":1500000000000}", read(NotificationService.DATA_JSON));
	}
}
