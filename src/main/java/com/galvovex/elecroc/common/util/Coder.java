package com.galvovex.elecroc.common.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL encoding (UTF-8) and Base64 of the texts sent to the server.
 */
public class Coder {

	private static final String UTF8 = "UTF-8";
	private static final char[] ILLEGAL_FILE_NAME_CHARS = {'/', '\\', ':', '*', '?', '"', '<', '>', '|'};

	/** URL-encodes a query value as UTF-8 (a space becomes '+'). */
	public static String encodeUTF8(String str) {
		try {
			return URLEncoder.encode(str, UTF8);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** URL-encodes as UTF-8 with a space as "%20", so it fits a path as well as a query. */
	public static String encode(String str) {
		return encodeUTF8(str).replace("+", "%20");
	}

	/** Encodes a file name or path for a download URL. */
	public static String encode4DownloadFile(String fileName) {
		return encode(fileName);
	}

	/** Escapes only '%', blanks and quotes, so a path stays one readable argument. */
	public static String simpleUrlEncode(String str) {
		StringBuilder sb = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c == '%' || c == '"' || Character.isWhitespace(c)) {
				sb.append('%').append(String.format("%02X", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/** Base64 of the UTF-8 bytes of the text. */
	public static String encodeBase64(String str) {
		try {
			return java.util.Base64.getEncoder().encodeToString(str.getBytes(UTF8));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Reverse of encodeBase64; text that is not Base64 gives "". */
	public static String decodeBase64(String str) {
		try {
			return new String(java.util.Base64.getDecoder().decode(str.trim()), UTF8);
		} catch (IllegalArgumentException e) {
			return "";
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** True when the name is not empty and holds none of the characters Windows forbids in names. */
	public static boolean validateFileName(String name) {
		if (name.length() == 0) {
			return false;
		}
		for (char c : ILLEGAL_FILE_NAME_CHARS) {
			if (name.indexOf(c) >= 0) {
				return false;
			}
		}
		return true;
	}
}
