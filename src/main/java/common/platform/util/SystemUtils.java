/*
 * Static helpers for reading a Context's system services and checking a list of running app
 * processes.
 */
package common.platform.util;

import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import java.util.List;

public class SystemUtils {

	public static Object getSystemService(Context context, String name) {
		return context.getSystemService(name);
	}

	/**
	 * True when an entry of the list has exactly the given process name.
	 */
	public static boolean isProcessRunning(List<RunningAppProcessInfo> processes, String processName) {
		// A null list counts as nothing running. An entry whose processName is null would throw
		// here, while a null processName argument simply matches nothing.
		if (processes != null) {
			for (RunningAppProcessInfo info : processes) {
				if (info.processName.equals(processName)) {
					return true;
				}
			}
		}
		return false;
	}
}
