/*
 * Computes a fresh WSSE UsernameToken header value by hashing random nonce bytes, a UTC timestamp
 * and the shared secret together.
 */
package com.meltario.android.security;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Builds the X-WSSE header value of the WSSE UsernameToken profile that goes with
 * "Authorization: WSSE profile=\"UsernameToken\"".
 */
public final class SignatureHasher {

	private SignatureHasher() {
	}

	/**
	 * UsernameToken Username="u", PasswordDigest="d", Nonce="n", Created="c", where
	 * d = Base64(SHA-1(nonce + created + secret)) and n = Base64(nonce); a fresh nonce and the
	 * current UTC time are used on every call.
	 */
	public static String buildWsseHeader(String username, String secret) {
		// Sixteen random bytes per call become a 24-character Base64 Nonce, but their raw bytes,
		// not that text, go into the hash.
		byte[] nonce = new byte[16];
		new SecureRandom().nextBytes(nonce);
		// Locale.US keeps the digits ASCII on any device, and the UTC zone makes the literal Z
		// correct.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		String created = format.format(new Date());
		try {
			// Hash order is nonce, then created, then secret, and changing it changes every
			// digest; the 20-byte result encodes to 28 Base64 characters.
			MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
			sha1.update(nonce);
			sha1.update(created.getBytes("UTF-8"));
			sha1.update(String.valueOf(secret).getBytes("UTF-8"));
			String digest = Base64.encodeToString(sha1.digest(), Base64.NO_WRAP);
			return "UsernameToken Username=\"" + username + "\", PasswordDigest=\"" + digest
					+ "\", Nonce=\"" + Base64.encodeToString(nonce, Base64.NO_WRAP)
					+ "\", Created=\"" + created + "\"";
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
