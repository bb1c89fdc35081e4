/*
 * Schedules local status-bar notifications from a background service, keeping a static map of
 * entries keyed by name and saving it as JSON in app-private storage. The host passes entries in
 * through updateNotifications and registers its activity with startService. onCreate loads the
 * install time and the saved entries, and the first start command sets the handler thread polling
 * the map every three seconds. An entry whose delay has passed since its last trigger, or since
 * install time if it has none, is flagged and shown. getFlaggedNotifications returns the flagged
 * names, cancels their notifications, and re-arms repeating entries or marks the others claimed,
 * with every change to the map made while holding the map's monitor.
 */
package com.quavano.muneris;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.quavano.muneris.json.JSONObject;
import com.quavano.muneris.json.JSONTokener;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class NotificationService extends Service {
	
	/**
	 * One scheduled notification. Flagged means its delay has passed and it waits to be collected,
	 * claimed means a non-repeating entry was already handed back, and alerted means it has been
	 * shown in the current flagging cycle.
	 */
	public static class NotificationEntry {
		
		public NotificationEntry(String name, String title, String text, String ticker, long triggerDelay, long lastTrigger, boolean repeating, boolean flagged, boolean claimed) {
			this.name = name;
			this.title = title;
			this.text = text;
			this.ticker = ticker;
			this.triggerDelay = triggerDelay;
			this.lastTrigger = lastTrigger;
			this.repeating = repeating;
			this.flagged = flagged;
			this.claimed = claimed;
		}
		
		/**
		 * The constructor does not set this, so it starts false; it keeps a flagged entry from
		 * posting again on every three-second poll and is reset each time the entry is flagged.
		 */
		public boolean alerted;
		public String name;
		public String title;
		public String text;
		public String ticker;
		/**
		 * Milliseconds, compared against differences of System.currentTimeMillis().
		 */
		public long triggerDelay;
		/**
		 * Epoch milliseconds of the last flagging; 0 means never flagged, and the poller then
		 * measures from installTime instead.
		 */
		public long lastTrigger;
		public boolean repeating;
		public boolean flagged;
		public boolean claimed;
		
		public String getName() { return name; }
		public String getTitle() { return title; }
		public String getText() { return text; }
		public String getTicker() { return ticker; }
		public long getTriggerDelay() { return triggerDelay; }
		public long getLastTrigger() { return lastTrigger; }
		public boolean getRepeating() { return repeating; }
		public boolean getFlagged() { return flagged; }
		public boolean getClaimed() { return claimed; }
	}
	
	/**
	 * App-private file names: the first holds the entry map, the second holds the install time.
	 */
	public static String NOTIFICATION_JSON = "muneris_notifications.json";
	public static String DATA_JSON = "muneris_notifications_data.json";
	
	/**
	 * Overwrites the file with the whole map; any failure is only logged.
	 */
	public static void saveTriggers(Context context) {
		try {
			String res = new JSONObject(notifications).toString();
			FileOutputStream str = context.openFileOutput(NOTIFICATION_JSON, Context.MODE_PRIVATE);
			try {
				str.write(res.getBytes());
				str.flush();
			} finally {
				str.close();
			}
		} catch (Exception err) {
			Log.e("NotificationService", "Error saving triggers: " + err.toString());
		}
	}
	
	/**
	 * Entries are keyed by their stored name field, so a saved entry replaces an in-memory one of
	 * the same name while other in-memory entries stay. Missing keys fall back to opt* defaults,
	 * and any failure, including a missing file on first run, clears the whole map.
	 */
	public static void loadTriggers(Context context) {
		synchronized (notifications) {
		try {	
			final FileInputStream fs = context.openFileInput(NOTIFICATION_JSON);
			byte[] bytes = new byte[fs.available()];
			final BufferedInputStream reader = new BufferedInputStream(fs);
			reader.read(bytes);
			reader.close();
			fs.close();
			final String data = new String(bytes);
			Log.i("NotificationService", "LOADING TRIGGERS: " + data);
			for (Entry<String, Object> e : new JSONObject(new JSONTokener(data)).getMap().entrySet()) {
				final NotificationEntry noti = new NotificationEntry(((JSONObject)e.getValue()).optString("name"),
						((JSONObject)e.getValue()).optString("title"),
						((JSONObject)e.getValue()).optString("text"),
						((JSONObject)e.getValue()).optString("ticker"),
						((JSONObject)e.getValue()).optLong("triggerDelay"),
						((JSONObject)e.getValue()).optLong("lastTrigger"),
						((JSONObject)e.getValue()).optBoolean("repeating"),
						((JSONObject)e.getValue()).optBoolean("flagged"),
						((JSONObject)e.getValue()).optBoolean("claimed"));
				Log.i("NotificationService", "Loading notification: " + noti.name);
				notifications.put(noti.name, noti);
			}
		} catch (Exception e) {
			Log.e("NotificationService", e.toString());
			notifications.clear();
		}
		}
	}

    private Looper mServiceLooper;
    private ServiceHandler mServiceHandler;

    // Handler that receives messages from the thread
    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }
        
        /**
         * Posts only once per flagging, and only after startService has stored an activity;
         * otherwise alerted stays false and the next poll tries again. The id is the name's
         * hashCode, the same id getFlaggedNotifications cancels, and tapping the notification
         * opens the registered activity's class.
         */
        public void raiseTrigger(NotificationEntry e) {
			if (!e.alerted) {
				if (mainActivity != null) {
					Log.i("NotificationService", "Raising trigger: " + e.name);
					e.alerted = true;
					Intent notificationIntent = new Intent(NotificationService.this.getApplicationContext(), mainActivity.getClass());
					PendingIntent contentIntent = PendingIntent.getActivity(NotificationService.this.getApplicationContext(), 0, notificationIntent, 0);
					ApplicationInfo info = NotificationService.this.getApplicationContext().getApplicationInfo();
					int icon = info.icon; 
					String ticker = e.ticker != null ? e.ticker : e.title;
					CharSequence title = e.title;
					CharSequence text = e.text; 
					long when = System.currentTimeMillis();
					Notification notification = new Notification(icon, ticker, when);
					notification.setLatestEventInfo(NotificationService.this.getApplicationContext(), title, text, contentIntent);
					notification.defaults = Notification.DEFAULT_SOUND;
					NotificationManager notificationManager = (NotificationManager) (NotificationService.this.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE));
					notificationManager.notify(e.name.hashCode(), notification);
				}
			}
		}
        
		/**
		 * The loop never returns between polls, so only the first message is handled and later
		 * start messages wait in the queue.
		 */
		@Override
        public void handleMessage(Message msg) {
            // Poll the notifications every 3 seconds, until onDestroy interrupts the thread
            while (true) {
				try {
					Thread.sleep(3000);
				} catch (Exception e) {
					Log.i("NotificationService", "Wait interrupted...");
					return;
				}
				Log.d("NotificationService", "Checking " + notifications.size() + " notifications...");
				synchronized (notifications) {
					boolean save = false;
					long time = System.currentTimeMillis();
					for (Entry<String, NotificationEntry> entry : notifications.entrySet()) {
						final NotificationEntry e = entry.getValue();
						Log.i("NotificationService", "Checking event: " + e.name + ", " + e.triggerDelay + ", " + time 
								+ ", flagged: " + e.flagged + ", claimed: " + e.claimed);
						// Example: with triggerDelay 86400000, lastTrigger 0 and install at T, the
						// entry is flagged on the first poll at or after T+86400000.
						final long lastTrigger = e.lastTrigger == 0 ? installTime : e.lastTrigger; 
						if (!e.flagged) {
							if (time - lastTrigger >= e.triggerDelay) {
								Log.i("NotificationService", "Flagging event: " + e.name + "... Title: " + e.title + ", Text: " + e.text);
								// Storing the flag time means a repeating entry measures its next
								// delay from this moment.
								e.lastTrigger = time;
								e.alerted = false;
								e.flagged = true;
								save = true;
							}
						}
						// A repeating entry becomes unflagged only in getFlaggedNotifications, so
						// it is not flagged again until the host collects it.
						if (e.flagged && !e.claimed) {
							raiseTrigger(e);
						}
					}
					// Only flagging changes are written; alerted changes are not.
					if (save) saveTriggers(NotificationService.this.getApplicationContext());
				}
            }
        }
    }

    @Override
    public void onCreate() {
    	// installTime must be set before the poller reads it, so both loads happen before the
    	// thread starts.
    	loadData(getApplicationContext());
		loadTriggers(this.getApplicationContext());
        // A separate background looper keeps the sleeping poll loop off the main thread.
        HandlerThread thread = new HandlerThread("ServiceStartArguments", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        
        mServiceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	Log.i("NotificationService", "Starting Notification service...");
		Message msg = mServiceHandler.obtainMessage();
        // The handler ignores arg1.
        msg.arg1 = startId;
        mServiceHandler.sendMessage(msg);
        // If we get killed, after returning from here, restart
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // We don't provide binding, so return null
        return null;
    }
    
    @Override
    public void onDestroy() {
        Log.i("NotificationService", "Destroying Notification service...");
        // Stopping the looper alone would not end handleMessage, so the interrupt is needed to
        // break its sleep.
        mServiceLooper.quit();
        mServiceLooper.getThread().interrupt();
    }
    
    /**
     * Static state shared by the service's poller and the static methods the host calls.
     */
    private static Activity mainActivity;
    private static Map<String, NotificationEntry> notifications = new HashMap<String, NotificationEntry>();
    private static long installTime = 0;
    
    /**
     * Reads the saved install time. If the file is missing or unreadable it uses the current time
     * and writes a new file, so the first load fixes the install time for later runs.
     */
    public static void loadData(Context activity) {
    	try {
			final FileInputStream fs = activity.openFileInput(DATA_JSON);
			byte[] bytes = new byte[fs.available()];
			final BufferedInputStream reader = new BufferedInputStream(fs);
			reader.read(bytes);
			reader.close();
			fs.close();
			final String data = new String(bytes);
			Log.i("NotificationService", "LOADING DATA: " + data);
			final JSONObject obj = new JSONObject(new JSONTokener(data));
			installTime = (Long) obj.get("installTime");
			Log.i("NotificationService", "Install time is: " + installTime);
    	} catch (Exception e) {
    		Log.e("NotificationService", "Unable to read install time: " + e.toString());
    		installTime = System.currentTimeMillis();
    		try {
    			final JSONObject obj = new JSONObject();
    			obj.putOpt("installTime", System.currentTimeMillis());
    			final String res = obj.toString();
    			FileOutputStream str = activity.openFileOutput(DATA_JSON, Context.MODE_PRIVATE);
    			try {
    				str.write(res.getBytes());
    				str.flush();
    			} finally {
    				str.close();
    			}
    		} catch (Exception err) {
    			Log.e("NotificationService", err.toString());
    		}
    	}
    }
    
    /**
     * The activity must be stored before the service starts so raiseTrigger has a target for its
     * notifications.
     */
    public static void startService(Activity activity) {
    	mainActivity = activity;
		activity.startService(new Intent(activity, NotificationService.class));
	}
    
    /**
     * Entries are separated by ';' and fields by ':' in the order name, title, text, delay in ms,
     * repeating, ticker. For example "daily:Hi:Come back:86400000:true:Hey" gives a repeating
     * one-day entry with ticker Hey. An entry with fewer than six fields, including an empty list,
     * throws ArrayIndexOutOfBoundsException, and a ':' or ';' inside the text splits it.
     */
    public static void updateNotifications(Context context, String notificationList) {
    	// Reloading first means that names already saved keep their stored lastTrigger, flagged
    	// and claimed state in the merge below.
    	loadTriggers(context);
    	final String[] parts = notificationList.split(";");
    	synchronized (notifications) {
	    	Map<String, NotificationEntry> used = new HashMap<String, NotificationEntry>();
	    	for (String p : parts) {
	    		String n[] = p.split(":");
	    		used.put(n[0], new NotificationEntry(n[0], n[1], n[2], n[5], Long.parseLong(n[3]), 0, Boolean.parseBoolean(n[4]), false, false));
	    		Log.i("NotificationService", "Using notification: " + n[0]);
	    	}
	    	// Names missing from the new list are dropped from the map along with their scheduling
	    	// state.
	    	Iterator<Entry<String, NotificationEntry>> it = notifications.entrySet().iterator();
	    	while (it.hasNext()) {
	    		final Entry<String, NotificationEntry> em = it.next();
	    		if (!used.containsKey(em.getKey())) {
	    			Log.i("NotificationService", "Removing unused notification: " + em.getKey());
	    			it.remove();
	    		}
	    	}
	    	
	    	for (Entry<String, NotificationEntry> en : used.entrySet()) {
	    		Log.i("NotificationService", "Updating notification: " + en.getKey());
	    		updateNotification(context, en.getValue());
	    	}
    	}
    	
    	saveTriggers(context);
    }
    
    /**
     * A new name is inserted as given. An existing entry keeps lastTrigger, flagged, claimed and
     * alerted and takes only its content, delay and repeat setting, so a claimed non-repeating
     * entry stays claimed.
     */
    public static void updateNotification(Context context, NotificationEntry newEntry) {
    	synchronized (notifications) {
			NotificationEntry en = notifications.get(newEntry.name);
	    	if (en == null) {
	    		notifications.put(newEntry.name, newEntry);
	    		en = newEntry;
	    	}
	    	
	    	en.text = newEntry.text;
	    	en.title = newEntry.title;
	    	en.triggerDelay = newEntry.triggerDelay;
	    	en.repeating = newEntry.repeating;
	    	en.ticker = newEntry.ticker;
    	}
    }
    
    /**
     * Returns the names of flagged, unclaimed entries joined by ';', or an empty string if none,
     * in HashMap order. For example, flagged repeating A and one-shot B give "A;B" or "B;A". A
     * then becomes unflagged and can fire again after its delay, while B is claimed and is never
     * returned again.
     */
    public static String getFlaggedNotifications(Context context) {
    	boolean first = true;
    	final StringBuilder res = new StringBuilder();
    	NotificationManager mgr;
    	mgr = (NotificationManager)context.getSystemService(Activity.NOTIFICATION_SERVICE);
    	synchronized (notifications) {
	    	for (Entry<String, NotificationEntry> entry : notifications.entrySet()) {
	    		final NotificationEntry e = entry.getValue();
	    		if (!e.claimed && e.flagged) {
	    			if (e.repeating) {
	    				// Reset so that we can raise again
	    				e.flagged = false;
	    			} else {
	    				e.claimed = true;    				
	    			}
	    			
	    			if (!first) res.append(";");
	    			res.append(e.name);
	    			first = false;
	    			// Clears the status-bar notification that raiseTrigger posted under the same
	    			// id.
	    			mgr.cancel(e.name.hashCode());
	    		}
	    	}
	    	final String r = res.toString();
	    	// Saves only when some entry changed state.
	    	if (r.length() > 0) saveTriggers(context);
    	}
    	return res.toString();
    }
}
