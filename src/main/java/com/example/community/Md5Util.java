/*
 * Builds the MD5 digest of a string as lowercase hex text, converting the digest one byte at a
 * time.
 */
package com.example.community;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {
    // lowercase hex MD5 of the string; returns the input unchanged if MD5 is unavailable
    public static String md5(String str) {
        String s = str;
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII text hashes in that
            // encoding.
            md.update(s.getBytes());
            byte array[] = md.digest();
            StringBuffer buffer = new StringBuffer("");
            for (int i = 0; i < array.length; i++) {
                // Java bytes are signed, so a byte of -1 becomes 255 and prints as ff. Values
                // under 16 get a leading zero, so 5 prints as 05. Every byte therefore gives two
                // digits, and the result is 32 characters.
                int j = array[i];
                if (j < 0) {
                    j += 256;
                }
                if (j < 16) {
                    buffer.append("0");
                }
                buffer.append(Integer.toHexString(j));
            }
            s = buffer.toString();
        } catch (NoSuchAlgorithmException nosuchalgorithmexception) {
            nosuchalgorithmexception.printStackTrace();
        }
        return s;
    }
}
