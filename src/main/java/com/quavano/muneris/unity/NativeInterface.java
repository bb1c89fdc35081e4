/*
 * Gives Unity device identifiers and a native alert. Each getter substitutes a fixed UNKNOWN_
 * string when the platform returns null. displayNativeMessage builds an AlertDialog with up to
 * three buttons, resets alertIndex to -1 and shows the dialog on the UI thread. Unity polls
 * getAlertIndex until a click stores that button's position.
 */
package com.quavano.muneris.unity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.unity3d.player.UnityPlayer;

import java.util.Locale;

public class NativeInterface {

	/**
	 * -1 means no button has been pressed yet. 0, 1 and 2 stand for the positive, neutral and
	 * negative buttons.
	 */
	private static volatile int alertIndex = -1;
	
	public static String getNativeDeviceID() {
		String s = Settings.Secure.getString(UnityPlayer.currentActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
		if(s == null) {s = "UNKNOWN_ANDROID_ID";}
		return s;
	}
	
	public static String getNativeDeviceLanguage() {
		// getISO3Language gives a three-letter code, and it can be empty rather than null for a
		// locale that has no language.
		String s = Locale.getDefault().getISO3Language();
		if(s == null) {s = "UNKNOWN_LANGUAGE";}
		return s;
	}
	
	public static String getNativeMACAddress() {
		WifiManager wimanager = (WifiManager)UnityPlayer.currentActivity.getSystemService(Context.WIFI_SERVICE);
		String s = wimanager.getConnectionInfo().getMacAddress();
		if(s == null) {s = "UNKNOWN_MAC_ADDRESS";}
		return s;
	}
	
	public static String getNativeDeviceCountry() {
		String s = Locale.getDefault().getCountry();
		if(s == null) {s = "UNKNOWN_COUNTRY";}
		return s;
	}
	
	public static void displayNativeMessage(String title, String message, String options) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayer.currentActivity);
		builder.setTitle(title);
		builder.setMessage(message);
		// options is ';'-separated, so "Yes;Later;No" gives three buttons. Labels past the third
		// are ignored, and an empty string still yields one button with an empty label.
		String[] opts = options.split(";");
		class AlertListener implements DialogInterface.OnClickListener {
			final int index;
			public AlertListener(int index) {
				this.index = index;
			}
			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertIndex = index;
			}
		}
		
		if(opts.length > 0) {
			builder.setPositiveButton(opts[0], new AlertListener(0));
		}
		if(opts.length > 1) {
			builder.setNeutralButton(opts[1], new AlertListener(1));
		}
		if(opts.length > 2) {
			builder.setNegativeButton(opts[2], new AlertListener(2));
		}
		// Reset before the dialog is posted, so a poll made right after this call never sees an
		// earlier dialog's answer.
		alertIndex = -1;
		class Runner implements Runnable {
			@Override
			public void run() {
				builder.create().show();
			}
		}
		UnityPlayer.currentActivity.runOnUiThread(new Runner());
	}
	
	public static int getAlertIndex() {
		return alertIndex;
	}
}
