/*
 * Starts a Timer that runs this task every five minutes, after a first wait of five minutes. Each
 * run posts an empty message to a CheckHandler, which performs the check, and stop clears the
 * running flag and cancels the timer.
 */
package com.zalnonor.wasabi.keepalive;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.PowerManager;

import common.platform.util.SystemUtils;

import java.util.Timer;
import java.util.TimerTask;

public final class KeepAliveTask extends TimerTask {
	
	private Timer timer;
	private Handler handler;
	private boolean running = true;
	PowerManager powerManager;
	ActivityManager activityManager;
	String processName;
	String payload;
	String endpoint;
	Reporter listener;
	
	public KeepAliveTask(String endpoint, Context context) {
		this.endpoint = endpoint;
		powerManager = (PowerManager) SystemUtils.getSystemService(context, Context.POWER_SERVICE);
		activityManager = (ActivityManager) SystemUtils.getSystemService(context, Context.ACTIVITY_SERVICE);
	}
	
	/**
	 * A TimerTask can be scheduled only once, so calling start a second time on the same instance
	 * throws IllegalStateException.
	 */
	public final void start(String processName, String payload, Reporter listener) {
		timer = new Timer();
		this.processName = processName;
		this.payload = payload;
		this.listener = listener;
		// Handler's no-argument constructor binds to the calling thread's looper, so start must
		// run on a thread that has one. The checks then run on that thread rather than on the
		// timer thread.
		this.handler = new CheckHandler(this);
		
		// check every 5 minutes
		timer.schedule(this, 300000, 300000);
	}
	
	public final void stop() {
		running = false;
		timer.cancel();
	}

	@Override
	public final void run() {
		if (!running) {
			this.stop();
		} else {
			handler.sendEmptyMessage(0);
		}
	}
}
