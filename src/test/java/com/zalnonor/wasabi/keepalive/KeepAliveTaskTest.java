/*
 * Checks one run() of KeepAliveTask: the Reporter gets the process name, payload, constructor
 * endpoint and a CheckCallback bound to the task only when the screen is on and the process is not
 * running.
 */
package com.zalnonor.wasabi.keepalive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.PowerManager;

import com.quavano.muneris.UnityTestBase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KeepAliveTaskTest extends UnityTestBase {
	/**
	 * JUnit makes a new instance for each test, so reports gathers the checks of one test only.
	 */
	private final List<String> reports = new ArrayList<String>();
	private KeepAliveTask task;

	/** Starts a watch of com.example.game:remote and runs one check, as the timer does. */
	private void check() {
		task = new KeepAliveTask("https://keepalive.example/ping", activity);
		task.start("com.example.game:remote", "id=7", new Reporter() {
			public void report(String processName, String payload, String endpoint, CheckCallback callback) {
				assertSame(task, callback.task);
				reports.add(processName + " " + payload + " " + endpoint);
			}
		});
		// run() is called directly in place of the timer, and stop() ends each watch before the
		// next check builds a new task.
		task.run();
		idle();
		task.stop();
	}

	@Test
	public void aMissingProcessIsReported() {
		check();
		assertEquals(Collections.singletonList("com.example.game:remote id=7 https://keepalive.example/ping"), reports);
	}

	@Test
	public void noReportWithTheScreenOffOrTheProcessRunning() {
		shadowOf((PowerManager) activity.getSystemService(Context.POWER_SERVICE)).setIsScreenOn(false);
		check();
		shadowOf((PowerManager) activity.getSystemService(Context.POWER_SERVICE)).setIsScreenOn(true);
		ActivityManager.RunningAppProcessInfo running = new ActivityManager.RunningAppProcessInfo();
		running.processName = "com.example.game:remote";
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(running));
		check();
		// Neither check reported: the first had the screen off, and the second found the process
		// among the running ones.
		assertEquals(Collections.emptyList(), reports);
	}
}
