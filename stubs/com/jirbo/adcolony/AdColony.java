// Stand-in for the AdColony SDK: keeps the configured zones and the reward listeners; plays no video.
package com.jirbo.adcolony;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AdColony {
	static final Set<String> zones = new HashSet<String>();
	static final List<AdColonyV4VCListener> listeners = new ArrayList<AdColonyV4VCListener>();

	/** The first id is the app's, the rest are its zones. */
	public static void configure(Activity activity, String version, String... ids) {
		Log.i("AdColony", "configure version " + version + " with " + Arrays.toString(ids));
		zones.addAll(Arrays.asList(ids).subList(1, ids.length));
	}

	public static void addV4VCListener(AdColonyV4VCListener listener) {
		listeners.add(listener);
	}
}
