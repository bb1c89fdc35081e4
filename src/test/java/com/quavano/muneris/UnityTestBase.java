/*
 * Sets up plug-in tests: before each test it builds a resumed activity through Robolectric and
 * sets it as UnityPlayer.currentActivity. Tests call idle after a plug-in call whose work is
 * posted to the main looper, so that work has run before they assert on it.
 */
package com.quavano.muneris;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Unity's part: a resumed activity as UnityPlayer.currentActivity before the plug-in is called.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class UnityTestBase {
	protected Activity activity;

	@Before
	public void startUnity() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = activity;
	}

	/** Runs what was posted to the main looper. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
