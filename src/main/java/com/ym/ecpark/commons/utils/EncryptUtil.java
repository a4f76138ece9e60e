/*
 * Hashes a string with a named MessageDigest algorithm and renders the digest as lowercase hex;
 * md5Encode is the MD5 shortcut.
 */
package com.ym.ecpark.commons.utils;

import java.security.MessageDigest;

public abstract class EncryptUtil {

	static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6',
			'7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	public static String md5Encode(String plainText) {
		return hashEncode("MD5", plainText);
	}

	/**
	 * Null input returns null. An unknown algorithm is rethrown as a RuntimeException. The text is
	 * encoded with the platform default charset.
	 */
	public static String hashEncode(String algorithm, String plainText) {
		if (plainText == null) {
			return null;
		}
		try {
			MessageDigest mDigest = MessageDigest.getInstance(algorithm);
			mDigest.update(plainText.getBytes());
			return getFormattedText(mDigest.digest());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static String getFormattedText(byte[] bytes) {
		int len = bytes.length;
		StringBuilder buf = new StringBuilder(len * 2);
		for (int j = 0; j < len; j++) {
			// Emits the high nibble and then the low one, and the 0x0f mask drops sign extension.
			// For example, byte 0xA3 becomes "a3".
			buf.append(HEX_DIGITS[(bytes[j] >> 4) & 0x0f]);
			buf.append(HEX_DIGITS[bytes[j] & 0x0f]);
		}
		return buf.toString();
	}
}
