// Stand-in helper for the replacement server (not app code): the same text cipher as the app's
// com.renbedex.base.util.CryptoUtil, duplicated so the server needs no app classes. AES/CBC/PKCS5Padding,
// AES key = first 16 bytes of SHA-256(key text, UTF-8), random 16-byte IV in front, Base64 (standard,
// no line breaks); decrypt maps '.' and ' ' back to '+' and gives null on any failure.
package replacement;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class StubCrypto {
	private static final SecureRandom RANDOM = new SecureRandom();

	private StubCrypto() {
	}

	public static String encrypt(String key, String text) {
		if (text == null) return null;
		try {
			byte[] iv = new byte[16];
			RANDOM.nextBytes(iv);
			Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
			c.init(Cipher.ENCRYPT_MODE, secretKey(key), new IvParameterSpec(iv));
			byte[] body = c.doFinal(text.getBytes(StandardCharsets.UTF_8));
			byte[] out = Arrays.copyOf(iv, 16 + body.length);
			System.arraycopy(body, 0, out, 16, body.length);
			return Base64.getEncoder().encodeToString(out);
		} catch (Exception e) {
			return null;
		}
	}

	public static String decrypt(String key, String text) {
		if (text == null) return null;
		try {
			byte[] in = Base64.getDecoder().decode(text.trim().replace('.', '+').replace(' ', '+'));
			if (in.length < 32 || in.length % 16 != 0) return null;
			Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, secretKey(key), new IvParameterSpec(Arrays.copyOf(in, 16)));
			return new String(c.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	private static SecretKeySpec secretKey(String key) throws Exception {
		byte[] d = MessageDigest.getInstance("SHA-256").digest((key == null ? "" : key).getBytes(StandardCharsets.UTF_8));
		return new SecretKeySpec(Arrays.copyOf(d, 16), "AES");
	}
}
