package com.veldania.souyue.utils;

import java.io.UnsupportedEncodingException;

/**
 * URL-encodes text as UTF-8 while keeping printable ASCII as it is, so that a whole URL with a
 * keyword in it can be passed.
 */
public class EncodeUtils {

	/**
	 * Each character outside printable ASCII, and the space, becomes its UTF-8 bytes as %XX. ""
	 * for null.
	 */
	public static String encode(String value) {
		if (value == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c > ' ' && c < 0x7f) {
				sb.append(c);
				continue;
			}
			int end = i + 1;
			if (Character.isHighSurrogate(c) && end < value.length()) {
				end++;
			}
			try {
				for (byte b : value.substring(i, end).getBytes("UTF-8")) {
					sb.append('%').append(String.format("%02X", b & 0xff));
				}
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
			i = end - 1;
		}
		return sb.toString();
	}
}
