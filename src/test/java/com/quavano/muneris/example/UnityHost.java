/*
 * Drives plug-in code from system properties and prints results instead of asserting. unity
 * replays a file of static calls, keepAlive runs one KeepAliveTask and prints what its Reporter
 * received, and offerwallLog writes sample log lines. Before replaying, the market's bind intent
 * is routed to a MarketBillingService binder, so billing calls can bind. call finds a public
 * static method by class, name and count of non-Context parameters. It fills Context parameters
 * with the activity and parses the remaining fields by type. runFor drives the main looper and
 * starts recorded services by hand, either once or for a set time.
 */
package com.quavano.muneris.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.MarketBillingService;
import com.unity3d.player.UnityPlayer;
import com.zalnonor.wasabi.keepalive.CheckCallback;
import com.zalnonor.wasabi.keepalive.KeepAliveTask;
import com.zalnonor.wasabi.keepalive.Reporter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Plays Unity's part under Robolectric (see README.md): an activity as UnityPlayer.currentActivity,
 * and Android's part where Robolectric has none (the market's binder, starting started services).
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
	private Activity activity;
	/**
	 * Counts up so that each service started by hand gets a new start id.
	 */
	private int startId;

	@Before
	public void setUp() {
		// Sends Android log output to standard out, next to the printed results.
		ShadowLog.stream = System.out;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = activity;
	}

	/** Runs the calls in the file named by -Dcalls, one a line: Class.method, then its arguments, tab-separated. */
	@Test
	public void unity() throws Exception {
		// Binding this intent now yields the binder of a created MarketBillingService.
		Intent bind = new Intent("com.android.vending.billing.MarketBillingService.BIND").setPackage("com.android.vending");
		shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", MarketBillingService.class.getName()),
				Robolectric.buildService(MarketBillingService.class).create().get().onBind(bind));
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
			// A limit of -1 keeps trailing empty fields, so an empty last argument is still passed
			// on.
			String[] fields = line.split("\t", -1);
			// Blank lines and lines starting with # are skipped; a line of sleep, a tab and 2000
			// runs the looper for two seconds.
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			} else if (fields[0].equals("sleep")) {
				runFor(Long.parseLong(fields[1]));
				continue;
			}
			String result;
			try {
				result = call(fields);
			} catch (InvocationTargetException e) {
				result = "threw " + e.getCause();
			} catch (Exception e) {
				result = "threw " + e;
			}
			// Runs posted work and started services once before the next line is read.
			runFor(0);
			// Prints, for example, "AdmobInterface.getStatus -> 2", or "void" for a method with no
			// result.
			System.out.println(fields[0] + " -> " + result);
		}
	}

	/** Starts a KeepAliveTask for -Dendpoint, -Dprocess and -Dpayload and waits for its first check. */
	@Test
	public void keepAlive() throws Exception {
		// A one-slot array, so the anonymous Reporter can store the result.
		final String[] report = new String[1];
		KeepAliveTask task = new KeepAliveTask(System.getProperty("endpoint"), activity);
		task.start(System.getProperty("process"), System.getProperty("payload"), new Reporter() {
			public void report(String processName, String payload, String endpoint, CheckCallback callback) {
				report[0] = "report: process " + processName + ", payload " + payload + ", endpoint " + endpoint;
			}
		});
		// Waits at most 305,000 ms, just over five minutes, driving the looper in 100 ms slices
		// meanwhile.
		long end = System.currentTimeMillis() + 305000;
		while (report[0] == null && System.currentTimeMillis() < end) {
			runFor(100);
		}
		System.out.println(report[0] != null ? report[0] : "no report: the screen is off or the process is running");
		task.stop();
	}

	/** Turns the offer-wall log on and writes a line at each level. */
	@Test
	public void offerwallLog() {
		com.w3i.offerwall.util.Log.enableLogging(true);
		com.w3i.offerwall.util.Log.i("info line");
		com.w3i.offerwall.util.Log.e("error line");
		com.w3i.offerwall.util.Log.w("warning line");
		com.w3i.offerwall.util.Log.d("debug line");
		com.w3i.offerwall.util.Log.v("verbose line");
	}

	private String call(String[] fields) throws Exception {
		// Splits at the last dot, so "AdmobInterface.getStatus" gives class AdmobInterface and
		// method getStatus; a name with no dot gives -1, and substring throws.
		int dot = fields[0].lastIndexOf('.');
		Class<?> cls = find(fields[0].substring(0, dot));
		for (Method m : cls.getMethods()) {
			Class<?>[] types = m.getParameterTypes();
			// Counts only the parameters the line must supply, because Context parameters, and
			// subtypes such as Activity, are filled in.
			int given = 0;
			for (Class<?> t : types) {
				if (!Context.class.isAssignableFrom(t)) given++;
			}
			// The first matching method in getMethods order wins, so overloads that differ only in
			// parameter types are not told apart.
			if (!m.getName().equals(fields[0].substring(dot + 1)) || !Modifier.isStatic(m.getModifiers()) || given != fields.length - 1) {
				continue;
			}
			Object[] args = new Object[types.length];
			// i walks the parameters and next walks the text fields, skipping Context slots. For
			// example, f(Context, int, String) with fields f, 3 and x gets activity, 3 and "x".
			for (int i = 0, next = 1; i < types.length; i++) {
				Class<?> t = types[i];
				// Only int, long and boolean are parsed; any other type gets the raw string, so
				// such types fail at invoke. A bad number throws NumberFormatException, while a
				// boolean field other than true, such as yes, gives false.
				args[i] = Context.class.isAssignableFrom(t) ? activity
						: t == int.class ? Integer.parseInt(fields[next++])
						: t == long.class ? Long.parseLong(fields[next++])
						: t == boolean.class ? Boolean.parseBoolean(fields[next++])
						: fields[next++];
			}
			Object value = m.invoke(null, args);
			return m.getReturnType() == void.class ? "void" : String.valueOf(value);
		}
		// Reached when no method matched the name, static modifier and argument count.
		throw new NoSuchMethodException(fields[0] + " with " + (fields.length - 1) + " arguments");
	}

	private static Class<?> find(String name) throws ClassNotFoundException {
		// Tries the unity package, then the base package, then the name as given, so both short
		// and full class names work.
		for (String prefix : new String[] {"com.quavano.muneris.unity.", "com.quavano.muneris."}) {
			try {
				return Class.forName(prefix + name);
			} catch (ClassNotFoundException e) {
				// try the next package
			}
		}
		return Class.forName(name);
	}

	/** Runs the main looper, and starts each service that was started, for ms milliseconds (once for 0). */
	@SuppressWarnings("unchecked")
	private void runFor(long ms) throws Exception {
		// With ms at 0, the do-while body runs exactly once.
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			Intent started;
			// Robolectric only records started services, so each one is built and started here; a
			// service started by another service is picked up in the same loop.
			while ((started = shadowOf(activity.getApplication()).getNextStartedService()) != null) {
				if (started.getComponent() == null) continue; // a bind to the market, which Robolectric also lists
				// A new service instance is created for every start, so state held in instance
				// fields does not carry over between starts.
				Robolectric.buildService((Class<? extends Service>) Class.forName(started.getComponent().getClassName()), started)
						.create().startCommand(0, ++startId);
			}
			// When timed, it sleeps 50 ms between passes to give background threads time to post
			// work.
			if (ms > 0) Thread.sleep(50);
		} while (System.currentTimeMillis() < end);
	}
}
