// Stand-in for the Flurry SDK: what an AppCircle callback is told.
package com.flurry.android;

public class CallbackEvent {
	private final String message;

	CallbackEvent(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
