/*
 * Formats bytes as lowercase two-digit hex, so the bytes 0x0a and -1 become "0aff"; main prints an
 * MD5 digest of a sample string in this form.
 */
package com.game.util;

import java.security.MessageDigest;

public class MD5Util {
	private MD5Util() {
	}

	public static String getHexDigest(byte[] buffer) {
		if (buffer == null)
			return null;
		StringBuilder sb = new StringBuilder();
		for (byte b : buffer) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}
	
	public static void main(String[] args) throws Throwable {
		System.out.println(getHexDigest((MessageDigest.getInstance("MD5"))
				.digest("asdasdadsasdasadasda".getBytes("utf-8"))));
	}
	
}
