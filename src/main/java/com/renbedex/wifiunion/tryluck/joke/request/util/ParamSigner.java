/*
 * Turns a parameter map into a hex signature: a sorted copy fixes the order, the kept pairs are
 * joined as name then value, and one of two MD5 schemes hashes the text with the secret.
 */
package com.renbedex.wifiunion.tryluck.joke.request.util;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs the joke service's parameters: the names in ascending order, each non-empty name and value
 * written one after the other (showapi_sign itself left out), then either MD5 of that text with
 * the secret appended, or HmacMD5 of it keyed with the secret; lower-case hex.
 */
public final class ParamSigner {

	public static String sign(Map<String, String> params, String secret, boolean hmac) throws Exception {
		StringBuilder text = new StringBuilder();
		// The TreeMap copy sorts by name, so the caller's map order never matters; {b=2, a=1,
		// c=""} gives the text a1b2, with c dropped as empty.
		for (Map.Entry<String, String> param : new TreeMap<String, String>(params).entrySet()) {
			if ("showapi_sign".equals(param.getKey()) || param.getKey() == null || param.getKey().length() == 0
					|| param.getValue() == null || param.getValue().length() == 0)
				continue;
			text.append(param.getKey()).append(param.getValue());
		}
		byte[] digest;
		if (hmac) {
			Mac mac = Mac.getInstance("HmacMD5");
			mac.init(new SecretKeySpec(secret.getBytes("UTF-8"), "HmacMD5"));
			digest = mac.doFinal(text.toString().getBytes("UTF-8"));
		} else {
			text.append(secret);
			digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"));
		}
		StringBuilder hex = new StringBuilder();
		for (byte b : digest) {
			// Each byte becomes two lower-case digits, high nibble first; masking with 0xf keeps
			// negative bytes right, e.g. -1 gives ff, so MD5's 16 bytes always give 32 characters.
			hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
		}
		return hex.toString();
	}
}
