/*
 * Stores string preferences in a private SharedPreferences file, with each value AES-CBC encrypted
 * and Base64 encoded, and each key also AES-ECB encrypted when the flag is set. The constructor
 * derives one key from the password and initialises all three ciphers once. After that, put and
 * get map a plain key through getEncryptedKey, and values pass through encrypt or decrypt. Crypto
 * and encoding failures surface as the unchecked CryptoException.
 */
package com.meltario.android.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptedPrefs {

	private final Cipher encryptCipher;
	private final Cipher decryptCipher;
	/**
	 * Used without an IV, so a given key always encrypts to the same text, which get needs in
	 * order to find what put stored.
	 */
	private final Cipher ecbCipher;
	private final SharedPreferences prefs;
	private final boolean encrypted;

	/**
	 * Constructor for EncryptedPrefs class
	 *
	 * @param context    - The Context of Current Activity
	 * @param preference - The name of the Preference To Modify
	 * @param password   - Password used to encrypt the preference
	 * @param encrypted  - Whether the keys are encrypted too
	 */
	public EncryptedPrefs(Context context, String preference, String password, boolean encrypted) {

		try {
			encryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			decryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			ecbCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			initCiphers(password);
			prefs = context.getSharedPreferences(preference, Context.MODE_PRIVATE);
			this.encrypted = encrypted;

		} catch (GeneralSecurityException e) {
			// Checked errors are rethrown unchecked, so construction either yields fully
			// initialised ciphers or fails.
			throw new CryptoException(e);
		} catch (UnsupportedEncodingException e) {
			throw new CryptoException(e);
		}
	}

	private static byte[] doCipher(Cipher cipher, byte[] input) {
		try {
			// doFinal leaves the cipher ready for another call with the same key and IV, which
			// lets the shared ciphers be reused for every value.
			return cipher.doFinal(input);
		} catch (Exception e) {
			throw new CryptoException(e);
		}
	}

	private void putEncrypted(String key, String value) {

		String encryptedValue;

		encryptedValue = encrypt(value, encryptCipher);

		this.prefs.edit().putString(key, encryptedValue).apply();
	}

	private String getEncryptedKey(String key) {
		return encrypted ? encrypt(key, ecbCipher) : key;
	}

	protected String encrypt(String value, Cipher cipher) {
		byte[] encryptedBytes;
		try {
			encryptedBytes = doCipher(cipher, value.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new CryptoException(e);
		}
		// NO_WRAP keeps the Base64 text on a single line.
		return Base64.encodeToString(encryptedBytes, Base64.NO_WRAP);
	}

	protected IvParameterSpec createIv() {

		byte[] randomBits = new byte[encryptCipher.getBlockSize()];
		// Fills the IV with the first block-size bytes (16 for AES) of a fixed literal, so the
		// encrypt and decrypt ciphers share the same IV on every run.
		System.arraycopy(("fldsjfodasjifudslfjdsaofshaufihadsf").getBytes(), 0, randomBits, 0, encryptCipher.getBlockSize());
		return new IvParameterSpec(randomBits);
	}

	protected void initCiphers(String password) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException {

		IvParameterSpec iv = createIv();
		SecretKeySpec key = createKey(password);
		encryptCipher.init(Cipher.ENCRYPT_MODE, key, iv);
		decryptCipher.init(Cipher.DECRYPT_MODE, key, iv);
		ecbCipher.init(Cipher.ENCRYPT_MODE, key);
	}

	public void put(String key, String value) {
		if (value == null) {
			// A null value deletes the entry rather than storing it.
			this.prefs.edit().remove(getEncryptedKey(key)).apply();
		} else {
			putEncrypted(getEncryptedKey(key), value);
		}
	}

	protected SecretKeySpec createKey(String password) throws UnsupportedEncodingException, NoSuchAlgorithmException {
		// SHA-256 gives 32 bytes, so any password yields a 256-bit AES key.
		byte[] key = sha256(password);
		return new SecretKeySpec(key, "AES/CBC/PKCS5Padding");
	}

	protected byte[] sha256(String s) throws UnsupportedEncodingException, NoSuchAlgorithmException {
		final MessageDigest digest = MessageDigest.getInstance("SHA-256");
		digest.reset();
		return digest.digest(s.getBytes("UTF-8"));
	}

	public String get(String key) {
		// Returns null when no entry exists; a stored value that fails to decrypt throws
		// CryptoException from doCipher.
		if (prefs.contains(getEncryptedKey(key))) {
			String encryptedValue = prefs.getString(getEncryptedKey(key), "");
			return decrypt(encryptedValue);
		}
		return null;
	}

	protected String decrypt(String encrypted) {

		byte[] enc = Base64.decode(encrypted, Base64.NO_WRAP);
		byte[] utf8 = doCipher(decryptCipher, enc);
		try {
			return new String(utf8, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new CryptoException(e);
		}
	}
}
