/*
 * Hashes a string to the 32-character lower-case hex form of its MD5 digest, encoding the text as
 * UTF-8 first. A null input or a missing MD5 provider yields an empty string rather than an
 * exception.
 */
package com.mc.sdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    /**
     * Lower-case hex MD5 of the UTF-8 bytes; null gives "".
     */
    public static String getMD5String(String str) {
        if (str == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // b & 0xff widens the signed byte to 0..255, so -1 becomes 255 and prints as ff,
                // and %02x pads 10 to 0a so every byte gives exactly two characters.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }
}
