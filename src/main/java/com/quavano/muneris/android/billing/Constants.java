/*
 * Names the market's billing response codes as an enum, so an integer code read from the market
 * maps to a constant by its position.
 */
package com.quavano.muneris.android.billing;

/**
 * Market billing constants.
 */
public class Constants {

	/**
	 * The market's response codes, in its order: an ordinal is the code on the wire.
	 */
	public enum ResponseCode {
		RESULT_OK,
		RESULT_USER_CANCELED,
		RESULT_SERVICE_UNAVAILABLE,
		RESULT_BILLING_UNAVAILABLE,
		RESULT_ITEM_UNAVAILABLE,
		RESULT_DEVELOPER_ERROR,
		RESULT_ERROR
	}
}
