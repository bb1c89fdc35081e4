/*
 * Checks the device facts NativeInterface reports, fed through Robolectric shadows, and how its
 * message dialog maps buttons to the index getAlertIndex returns.
 */
package com.quavano.muneris.unity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;

import com.quavano.muneris.UnityTestBase;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWifiInfo;

public class NativeInterfaceTest extends UnityTestBase {

	@Test
	@Config(qualifiers = "fr-rFR")
	public void deviceFacts() {
		// Until an ANDROID_ID is stored in secure settings, the answer is UNKNOWN_ANDROID_ID.
		assertEquals("UNKNOWN_ANDROID_ID", NativeInterface.getNativeDeviceID());
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		assertEquals("9774d56d682e549c", NativeInterface.getNativeDeviceID());

		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress("00:11:22:33:44:55");
		shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		assertEquals("00:11:22:33:44:55", NativeInterface.getNativeMACAddress());

		assertEquals("fra", NativeInterface.getNativeDeviceLanguage());
		assertEquals("FR", NativeInterface.getNativeDeviceCountry());
	}

	@Test
	public void messageButtonsAnswerTheirIndex() {
		// Positive, neutral and negative buttons answer 0, 1 and 2; the labels are split on ';',
		// and the fourth, Ignored, gets no button.
		int[] buttons = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE};
		for (int index = 0; index < 3; index++) {
			NativeInterface.displayNativeMessage("Level done", "Play again?", "Yes;Later;No;Ignored");
			idle();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// Each new message sets the index back to -1 until a button is clicked.
			assertEquals(-1, NativeInterface.getAlertIndex());
			dialog.getButton(buttons[index]).performClick();
			idle();
			assertEquals(index, NativeInterface.getAlertIndex());
		}

		NativeInterface.displayNativeMessage("Quit", "Leave the game?", "Yes;No");
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// With two labels the second goes on the neutral button, and the negative button is
		// hidden.
		assertEquals("No", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText());
		assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
	}
}
