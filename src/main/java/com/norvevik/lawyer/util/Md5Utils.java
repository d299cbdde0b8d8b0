/*
 * Hashes text to an MD5 hex string; the private constructor stops instances being made.
 */
package com.norvevik.lawyer.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    private Md5Utils() {
    }

    /** 32 位小写十六进制的 MD5。 */
    public static String toMd5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking turns each byte into 0 to 255, so -1 prints as ff; %02x pads 0x0a to 0a,
                // which gives 32 characters for the 16 digest bytes.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
