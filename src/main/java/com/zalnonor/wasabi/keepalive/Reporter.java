/*
 * Receives the process name, payload and endpoint of a check that found the watched process gone.
 */
package com.zalnonor.wasabi.keepalive;

/**
 * Handed in by the caller of KeepAliveTask.start; told when the watched process is gone.
 */
public interface Reporter {
	void report(String processName, String payload, String endpoint, CheckCallback callback);
}
