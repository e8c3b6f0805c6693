/*
 * Hashes data with MessageDigest: MD5 as raw bytes or as an uppercase hex string, and SHA-1 as an
 * uppercase hex string. Both MD5 methods return null for null input instead of throwing.
 */
package com.valvador.valvador.Util;

import java.security.MessageDigest;

public class MD5Utills {

    public static byte[] encryptMD5(byte[] data) throws Exception {
        byte[] bytes = null;
        if (null != data) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(data);
            bytes = md5.digest();

        }
        return bytes;
    }

    public static String encryptMD5(String data) throws Exception {
        String result = null;

        if (null != data) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(data.getBytes("UTF8"));
            byte s[] = md5.digest();
            String hex = "";
            for (int i = 0; i < s.length; i++) {
                // OR-ing with 0xFFFFFF00 forces eight hex digits, and substring(6) keeps the last
                // two, so each byte is zero-padded. For example, 0x0A becomes ffffff0a, then 0a.
                hex += Integer.toHexString((0x000000FF & s[i]) | 0xFFFFFF00)
                        .substring(6);
            }
            result = hex.toUpperCase();
        }
        return result;
    }

    /**
     * Any exception, including one from a null str, makes this method return null.
     */
    public static String SHA(String str) {
        try {
            String result = new String("");
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            // getBytes() uses the platform default charset, not the UTF-8 that encryptMD5 uses.
            digest.update(str.getBytes());
            byte[] encrypted = digest.digest();
            for (int i = 0; i < encrypted.length; i++) {
                char[] DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
                // Each byte becomes two uppercase digits, high nibble first. The & 0x0f after >>>
                // 4 drops the sign bits, so 0xAB gives 'A' then 'B'.
                char tempChars[] = new char[] {
                        DIGITS[(encrypted[i] >>> 4) & 0x0f],
                        DIGITS[encrypted[i] & 0x0f]
                };
                result += new String(tempChars);
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }

}
