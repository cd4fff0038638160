/*
 * Produces lowercase hexadecimal strings: getHexDigest for any byte array and md5 for the MD5
 * digest of a string.
 */
package com.jalrotra.internal.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

	/**
	 * 获取byte[]的十六进制字符串
	 * @param data
	 * @return 十六进制字符串
	 */
	public static String getHexDigest(byte[] data) {
		if(data == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (byte d : data) {
			sb.append(String.format("%02x", d));
		}
		
		return sb.toString();
	}
	
	public static String md5(String string) throws NoSuchAlgorithmException {
		MessageDigest md  = MessageDigest.getInstance("MD5");
		// Hashes the bytes from getBytes(), which uses the platform default charset; the 16-byte
		// digest becomes 32 hex characters.
		md.update(string.getBytes());
		byte[] digest = md.digest();
		
		StringBuffer sb = new StringBuffer();
		for (byte d : digest) {
			// 与运算，将高位高于8位的二进制信息清零
			sb.append(String.format("%02x", d & 0xff));
		}
		
		return sb.toString();
	}
	
	private MD5Util() {}
	
}
