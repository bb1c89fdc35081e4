/*
 * Bridges Unity calls to the AdColony video SDK through static methods. initialize parses a
 * name-to-zone table, then configures the SDK on the UI thread with the app ID followed by every
 * zone ID, and registers a reward listener that adds successful reward amounts to pointTotal.
 * playVideo and isVideoReady translate a name through that table, falling back to the name itself,
 * and playVideo raises takeoverOpen. Unity reads results by polling getPoints and isVideoOpen, and
 * resetPoints zeroes the tally.
 */
package com.quavano.muneris.unity;

import android.util.Log;

import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;
import com.jirbo.adcolony.AdColonyVideoAd;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdcolonyInterface {
	
	/**
	 * Maps a zone name to an AdColony zone ID. Only initialize fills it, so lookups made before
	 * initialize fall through to using the raw name.
	 */
	private static Map<String, String> zoneMap = new HashMap<String, String>();
	/**
	 * Set by playVideo. Nothing in this class sets it back to false, so once true it stays true.
	 */
	static volatile boolean takeoverOpen = false;
	
	/**
	 * Written from the SDK's reward callback and read from Unity's thread. volatile makes each
	 * read see the latest written value.
	 */
	static volatile int pointTotal = 0;
	
	public static void initialize(String app_id, String version, String defaultZones) {
		Log.i("AdColonyInterface", "Initializing AdColony with app ID: " + app_id + ", version: " + version);
		List<String> zoneIds = new ArrayList<String>();
		// The app ID goes first in the list passed to AdColony.configure, ahead of the zone IDs.
		zoneIds.add(app_id);
		// defaultZones holds name;id pairs; a last name without an id is skipped. For example
		// "menu;z1;shop;z2" maps menu to z1 and shop to z2.
		String[] zones = defaultZones.split(";");
		for(int x = 0; x + 1 < zones.length; x+=2) {
			Log.i("AdColonyInterface", "AdColony zone: " + zones[x] + ", ID: " + zones[x+1]);
			zoneMap.put(zones[x], zones[x+1]);
			zoneIds.add(zones[x+1]);
		}
		// The anonymous Runnable receives version and the zone list through set(), which returns
		// this so the instance can be built and passed in one expression.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			private String ver;
			private List<String> zones;
			public Runnable set(String v, List<String> z) {
				this.ver = v;
				this.zones = z;
				return this;
			}
			
			public void run() {
				Log.i("AdColonyInterface", "Configuring AdColony");
				AdColony.configure(UnityPlayer.currentActivity, ver, zones.toArray(new String[0]));
				AdColony.addV4VCListener(new AdColonyV4VCListener() {
					
					public void onAdColonyV4VCReward(AdColonyV4VCReward reward) {
						if(reward.success()) {
							Log.i("AdcolonyInterface", "Awarding points: " + reward.getAmount());
							// Rewards add up until resetPoints is called, so rewards of 5 and then
							// 10 leave getPoints returning 15.
							pointTotal += reward.getAmount();
						}
					}
				});
			}
			
		}.set(version, zoneIds));
	}
	
	public static boolean playVideo(String name) {
		// A name not found in zoneMap is used as the zone ID itself.
		final String zid = zoneMap.containsKey(name) ? zoneMap.get(name) : name;
		
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			private String zid;
			public Runnable set(String s) {
				this.zid = s;
				return this;
			}
			public void run() {
				AdColonyVideoAd ad = new AdColonyVideoAd(zid);
				ad.show();
			}
		}.set(zid));

		// This is set as soon as the show is queued, before the ad has appeared on the UI thread,
		// and the method returns true in every case.
		takeoverOpen = true;
		return true;
	}
	
	public static void resetPoints() {
		pointTotal = 0;
	}
	
	public static int getPoints() {
		return pointTotal;
	}
	
	public static boolean isVideoReady(String name) {
		final String zid = zoneMap.containsKey(name) ? zoneMap.get(name) : name;
		// Unlike playVideo, this builds the ad on the calling thread rather than on the UI thread.
		AdColonyVideoAd ad = new AdColonyVideoAd(zid);
		return ad.isReady();
	}

	public static boolean isVideoOpen() {
		return takeoverOpen;
	}

}
