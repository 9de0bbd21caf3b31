package com.galvovex.elecroc.common.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests of texts.
 */
public class MD5 {

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	/** The MD5 of the text's UTF-8 bytes as 32 upper case hex digits. */
	public String getMD5ofStr(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			char[] hex = new char[digest.length * 2];
			for (int i = 0; i < digest.length; i++) {
				hex[2 * i] = HEX[(digest[i] >> 4) & 0xF];
				hex[2 * i + 1] = HEX[digest[i] & 0xF];
			}
			return new String(hex);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
