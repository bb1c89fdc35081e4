/*
 * Verifies the market's signed purchase data. generateNonce hands out random nonces and records
 * them. verifyPurchase accepts data only if it carries one of those nonces and its signature
 * checks out under the key set with setPublisherKey. The nonce set and the random source are
 * shared static state, used only inside methods synchronized on the class. Verified data gives one
 * VerifiedPurchase per order, carrying that order's notification id.
 */
package com.quavano.muneris.unity;

import android.util.Base64;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Checks the market's signed purchase data against the publisher key and the nonces handed out.
 */
public class Security {

	public static class VerifiedPurchase {
		public final String notificationId;

		VerifiedPurchase(String notificationId) {
			this.notificationId = notificationId;
		}
	}

	private static final SecureRandom random = new SecureRandom();
	/**
	 * Holds the nonces handed out and not yet used; each is removed when it is used, so the same
	 * data fails a second time.
	 */
	private static final Set<Long> nonces = new HashSet<Long>();
	private static String publisherKey;

	public static void setPublisherKey(String key) {
		publisherKey = key;
	}

	public static synchronized long generateNonce() {
		long nonce = random.nextLong();
		nonces.add(nonce);
		return nonce;
	}

	/**
	 * Returns null unless the data parses, carries a nonce handed out here (each is taken once)
	 * and its SHA1withRSA signature verifies under the publisher key.
	 */
	public static synchronized ArrayList<VerifiedPurchase> verifyPurchase(String signedData, String signature) {
		if (signedData == null || signature == null || signature.length() == 0 || publisherKey == null) {
			Log.e("AndroidInAppBilling", "Missing signed data, signature or publisher key");
			return null;
		}
		try {
			JSONObject data = new JSONObject(signedData);
			// optLong gives 0 when the nonce is missing or not a number. The nonce is removed
			// before the signature is checked, so data with a known nonce and a bad signature
			// still uses that nonce up.
			if (!nonces.remove(data.optLong("nonce"))) {
				Log.e("AndroidInAppBilling", "Unknown nonce");
				return null;
			}
			// The publisher key must be a Base64 X.509-encoded RSA public key; a malformed key
			// ends in the catch below.
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(publisherKey, Base64.DEFAULT)));
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(key);
			// The signature covers the exact text received, so the data must arrive unchanged.
			sig.update(signedData.getBytes());
			if (!sig.verify(Base64.decode(signature, Base64.DEFAULT))) {
				Log.e("AndroidInAppBilling", "Signature does not verify");
				return null;
			}
			ArrayList<VerifiedPurchase> purchases = new ArrayList<VerifiedPurchase>();
			JSONArray orders = data.optJSONArray("orders");
			for (int i = 0; orders != null && i < orders.length(); i++) {
				JSONObject order = orders.getJSONObject(i);
				// An order without a notificationId gives a purchase whose id is null.
				purchases.add(new VerifiedPurchase(order.has("notificationId") ? order.getString("notificationId") : null));
			}
			return purchases;
		} catch (Exception e) {
			Log.e("AndroidInAppBilling", "Purchase not verified: " + e);
			return null;
		}
	}
}
