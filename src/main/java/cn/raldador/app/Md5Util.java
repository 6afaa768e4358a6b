/*
 * Hex-encodes the MD5 digest of a string's bytes in the platform default charset.
 */
package cn.raldador.app;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Md5加密工具
 */
public final class Md5Util {
	public static String md5(String string) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(string.getBytes());
			byte[] bytes = md.digest();
			StringBuffer result = new StringBuffer("");
			for(int i = 0; i < bytes.length; i++) {
				int ret = bytes[i];
				// Maps each signed byte to 0..255 and pads it to two digits: byte -1 becomes 255,
				// giving "ff", and byte 10 gives "0a", so a digest yields 32 lowercase hex
				// characters.
				if(ret < 0)
					ret += 256;
				if(ret < 16)
					result.append("0");
				result.append(Integer.toHexString(ret));
			}
			string = result.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// If MD5 is unavailable, the input string comes back unchanged.
		return string;
	}
}
