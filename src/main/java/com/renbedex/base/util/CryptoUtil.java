/*
 * encrypt and decrypt are separate static entry points that share only the SecureRandom and
 * secretKey. Every call therefore derives the key again, and nothing is kept between calls. Text
 * from encrypt decrypts only with the same key text.
 */
package com.renbedex.base.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetric text cipher shared with the server: AES/CBC/PKCS5Padding, the AES key is the first 16
 * bytes of SHA-256 over the key text (UTF-8; a null key counts as ""), a random 16-byte IV is put in
 * front of the cipher text, and the whole is Base64 (standard alphabet, no line breaks). Callers that
 * put the result in a URL map '+' to '.', so decrypt maps '.' (and a space from form decoding) back
 * to '+'. Any failure gives null.
 */
public final class CryptoUtil {
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final SecureRandom RANDOM = new SecureRandom();

	private CryptoUtil() {
	}

	public static String encrypt(String key, String text) {
		if (text == null) {
			return null;
		}
		try {
			// A fresh random IV on each call means that encrypting the same text twice gives
			// different output, so stored cipher text can't be compared to find equal values.
			byte[] iv = new byte[16];
			RANDOM.nextBytes(iv);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new IvParameterSpec(iv));
			byte[] body = cipher.doFinal(text.getBytes(UTF8));
			byte[] out = new byte[iv.length + body.length];
			System.arraycopy(iv, 0, out, 0, iv.length);
			System.arraycopy(body, 0, out, iv.length, body.length);
			return Base64.getEncoder().encodeToString(out);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String decrypt(String key, String text) {
		if (text == null) {
			return null;
		}
		try {
			// trim drops surrounding whitespace before the '.' and space mapping; text that is
			// still not valid Base64 throws and becomes null in the catch.
			byte[] in = Base64.getDecoder().decode(text.trim().replace('.', '+').replace(' ', '+'));
			// At least 32 bytes means one IV block plus one cipher block. For example, a 5-byte
			// text pads to 16 bytes, which gives 32 bytes in all and 44 Base64 characters.
			if (in.length < 32 || in.length % 16 != 0) {
				return null;
			}
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new IvParameterSpec(Arrays.copyOf(in, 16)));
			// With a wrong key the padding check usually fails, and the catch returns null.
			return new String(cipher.doFinal(in, 16, in.length - 16), UTF8);
		} catch (Exception e) {
			return null;
		}
	}

	private static SecretKeySpec secretKey(String key) throws Exception {
		byte[] digest = MessageDigest.getInstance("SHA-256").digest((key == null ? "" : key).getBytes(UTF8));
		return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
	}
}
