/*
 * Holds a JSON object in a HashMap that can be filled from a Java map, from any object through its
 * getters, or from JSON text, and turned back into JSON text. Parsing goes through toMap, which
 * recursively turns nested org.json objects into this class. Output goes through toJSON, which
 * does the reverse before org.json renders the string. Null keys and values are never stored, so
 * an absent key and a null value read the same.
 */
package com.quavano.muneris.json;

import org.json.JSONException;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A JSON object kept as a map. Values are strings, numbers, booleans and nested JSONObjects; a
 * map, or any other object read through its public getX/isX methods, becomes a nested JSONObject.
 */
public class JSONObject {

	/**
	 * The backing store; getMap returns this map itself, so changes made through it change this
	 * object.
	 */
	private final Map<String, Object> map = new HashMap<String, Object>();

	public JSONObject() {
	}

	/**
	 * Each key becomes a string through String.valueOf, so a null key is stored as "null"; each
	 * value goes through wrap, and putOpt drops null values.
	 */
	public JSONObject(Map<?, ?> values) {
		for (Map.Entry<?, ?> e : values.entrySet()) {
			putOpt(String.valueOf(e.getKey()), wrap(e.getValue()));
		}
	}

	public JSONObject(JSONTokener tokener) throws JSONException {
		// Parses one value, and toMap throws a JSONException for anything other than a JSON
		// object.
		this(toMap(tokener.nextValue()));
	}

	private static Map<String, Object> toMap(Object value) throws JSONException {
		if (!(value instanceof org.json.JSONObject)) {
			throw new JSONException("A JSON object must begin with '{'");
		}
		final org.json.JSONObject json = (org.json.JSONObject) value;
		final Map<String, Object> values = new HashMap<String, Object>();
		for (Iterator<String> it = json.keys(); it.hasNext();) {
			final String key = it.next();
			final Object v = json.get(key);
			// Nested objects become this class at every level; other values, arrays included, are
			// passed on as org.json returned them, and the constructor then wraps them.
			values.put(key, v instanceof org.json.JSONObject ? new JSONObject(toMap(v)) : v);
		}
		return values;
	}

	private static Object wrap(Object value) {
		if (value == null || value instanceof String || value instanceof Number
				|| value instanceof Boolean || value instanceof JSONObject) {
			return value;
		}
		if (value instanceof Map) {
			return new JSONObject((Map<?, ?>) value);
		}
		// Any other object is read as a bean: each public no-argument getX or isX method that
		// returns a value gives key x with its first letter lowercased, so getUserName() gives
		// userName, and getClass is skipped.
		final Map<String, Object> bean = new HashMap<String, Object>();
		for (Method m : value.getClass().getMethods()) {
			final String name = m.getName();
			final int prefix = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0;
			// A method named just get or is leaves nothing to build a key from, so it is skipped
			// like a method that takes arguments or returns void.
			if (prefix == 0 || name.length() == prefix || m.getParameterTypes().length > 0
					|| m.getReturnType() == void.class || name.equals("getClass")) {
				continue;
			}
			try {
				bean.put(Character.toLowerCase(name.charAt(prefix)) + name.substring(prefix + 1), m.invoke(value));
			} catch (Exception e) {
				// A getter that fails is left out.
			}
		}
		return new JSONObject(bean);
	}

	public Map<String, Object> getMap() {
		return map;
	}

	/**
	 * Unlike the opt methods, this throws when the key is absent; because null values are never
	 * stored, a null here always means absent.
	 */
	public Object get(String key) throws JSONException {
		final Object value = map.get(key);
		if (value == null) {
			throw new JSONException("JSONObject[" + key + "] not found.");
		}
		return value;
	}

	public String optString(String key) {
		final Object value = map.get(key);
		// An absent key gives the empty string, and other values use toString, so a nested object
		// comes back as JSON text.
		return value == null ? "" : value.toString();
	}

	public long optLong(String key) {
		final Object value = map.get(key);
		// Only stored numbers count: the string "5" gives 0, and 2.9 is truncated to 2.
		return value instanceof Number ? ((Number) value).longValue() : 0;
	}

	public boolean optBoolean(String key) {
		// True only for a stored Boolean true; the string "true" gives false.
		return Boolean.TRUE.equals(map.get(key));
	}

	public JSONObject putOpt(String key, Object value) {
		// A null value does not remove an earlier value for the key; that value stays in place.
		if (key != null && value != null) {
			map.put(key, value);
		}
		return this;
	}

	private org.json.JSONObject toJSON() throws JSONException {
		final org.json.JSONObject json = new org.json.JSONObject();
		for (Map.Entry<String, Object> e : map.entrySet()) {
			final Object value = e.getValue();
			// Nested objects are converted recursively, so the whole tree is org.json before it is
			// rendered.
			json.put(e.getKey(), value instanceof JSONObject ? ((JSONObject) value).toJSON() : value);
		}
		return json;
	}

	@Override
	public String toString() {
		try {
			return toJSON().toString();
		} catch (JSONException e) {
			// Any JSONException while building the tree makes toString return null instead of
			// throwing.
			return null;
		}
	}
}
