/*
 * Lets JSONObject take JSON text, leaving the parsing to inherited org.json methods such as
 * nextValue.
 */
package com.quavano.muneris.json;

/**
 * Reads JSON text; the platform's org.json tokener does the parsing.
 */
public class JSONTokener extends org.json.JSONTokener {

	public JSONTokener(String text) {
		super(text);
	}
}
