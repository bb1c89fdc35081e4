/*
 * Runs on each message from KeepAliveTask. When the screen is on and the task's named process is
 * not in the running-process list, it passes the name, payload and endpoint to the task's Reporter
 * with a CheckCallback built from the task.
 */
package com.zalnonor.wasabi.keepalive;

import android.os.Handler;
import android.os.Message;

import common.platform.util.PowerUtils;
import common.platform.util.SystemUtils;

final class CheckHandler extends Handler {
	
	final KeepAliveTask task;
	
	CheckHandler(KeepAliveTask task) {
		this.task = task;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (PowerUtils.isScreenOn(task.powerManager)) {
			if (!SystemUtils.isProcessRunning(task.activityManager.getRunningAppProcesses(), task.processName)) {
				task.listener.report(task.processName, task.payload, task.endpoint,
						new CheckCallback(task));
			}
		}
	}
}
