/*
 * Asks the given PowerManager whether the screen is on, as a static call.
 */
package common.platform.util;

import android.os.PowerManager;

public class PowerUtils {

	public static boolean isScreenOn(PowerManager powerManager) {
		return powerManager.isScreenOn();
	}
}
