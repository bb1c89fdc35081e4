// Stand-in for Unity's player: Unity sets the activity before it calls the plug-in.
package com.unity3d.player;

import android.app.Activity;

/**
 * Unlike Unity's UnityPlayer, holds only currentActivity, with no UnitySendMessage.
 */
public class UnityPlayer {
	public static Activity currentActivity;
}
