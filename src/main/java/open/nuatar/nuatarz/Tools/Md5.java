/*
 * Gives the MD5 digest of a string as hex text.
 */
package open.nuatar.nuatarz.Tools;

import java.security.MessageDigest;

public class Md5 {

    /**
     * Lower-case hex MD5 (32 characters) of the UTF-8 bytes of str.
     */
    public static String getMD5Str(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte into a value from 0 to 255, so byte -1
                // prints as ff, and %02x pads 10 to 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
