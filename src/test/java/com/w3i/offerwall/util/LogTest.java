/*
 * Checks that this Log helper writes under the tag SamplePublisherSdk only between
 * enableLogging(true) and enableLogging(false), each method at its matching android.util.Log
 * priority.
 */
package com.w3i.offerwall.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogTest {

	@Test
	public void linesShowOnlyWhileLoggingIsOn() {
		// Logging starts off, so this line is not shown.
		Log.i("hidden before");
		Log.enableLogging(true);
		Log.i("info");
		Log.e("error");
		Log.w("warning");
		Log.d("debug");
		Log.v("verbose");
		Log.enableLogging(false);
		Log.e("hidden after");

		List<String> shown = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SamplePublisherSdk")) {
			// item.type is the numeric priority, compared with android.util.Log's constants.
			shown.add(item.type + " " + item.msg);
		}
		assertEquals(List.of(android.util.Log.INFO + " info", android.util.Log.ERROR + " error", android.util.Log.WARN + " warning",
				android.util.Log.DEBUG + " debug", android.util.Log.VERBOSE + " verbose"), shown);
	}
}
