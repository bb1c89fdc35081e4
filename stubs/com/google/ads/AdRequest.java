// Stand-in for the AdMob SDK: a banner request and why one fails.
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
		INVALID_REQUEST
	}
}
