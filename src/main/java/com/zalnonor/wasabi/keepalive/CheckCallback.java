/*
 * Holds the KeepAliveTask behind a report, which code in the same package reads through the task
 * field.
 */
package com.zalnonor.wasabi.keepalive;

/**
 * Handed to the Reporter with each report; keeps the task that made the check.
 */
public class CheckCallback {
	final KeepAliveTask task;

	CheckCallback(KeepAliveTask task) {
		this.task = task;
	}
}
