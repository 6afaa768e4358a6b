/*
 * Two MD5 helpers that return a 32-character lowercase hex digest of a string. md5Hex hashes the
 * UTF-8 bytes and returns null for null input or when MD5 is unavailable. md5HexPadded hashes the
 * platform-default bytes and returns the input unchanged when MD5 is unavailable.
 */
package com.community.util;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Utils {
	public static String md5Hex(String value) {
		try {
			if (null != value) {
				MessageDigest md5 = MessageDigest.getInstance("MD5");

				try {
					md5.update(value.getBytes("UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// Signum 1 makes the digest read as a positive number, so no minus sign appears in
				// the hex.
				BigInteger bi = new BigInteger(1, md5.digest());
				value = bi.toString(16);
				// BigInteger.toString drops leading zeros, so a digest whose first byte is 0x0a
				// yields 31 digits and gets one "0" prepended.
				while(value.length()<32){
					value = "0"+value;
				}
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			value = null;
		}
		return value;
	}
	
	public static String md5HexPadded(String value){
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(value.getBytes());
			byte[] md5Data = md.digest();
			StringBuffer sb = new StringBuffer("");
			int number;
			for (int i = 0; i < md5Data.length; i++) {
				// Bytes are signed: -1 becomes 255, giving "ff", and values below 16 such as 5 get
				// a leading zero, giving "05".
				number = md5Data[i];
				if (number < 0) {
					number = 256 + number;
				}
				if (number < 16) {
					sb.append("0");
				}
				sb.append(Integer.toHexString(number));
			}
			String result = sb.toString();
			return result;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return value;
	}
	
}
