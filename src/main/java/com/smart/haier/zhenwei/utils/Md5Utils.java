/*
 * Computes the MD5 digest of text encoded in the given charset and returns it as lower-case hex. A
 * missing algorithm or an unknown charset name comes back as an IllegalArgumentException that
 * wraps the checked cause.
 */
package com.smart.haier.zhenwei.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    /**
     * Lower-case hex MD5 of the text encoded with charsetName.
     */
    public static String md5(String text, String charsetName) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(charsetName));
            // The capacity is two hex characters per byte, so a 16-byte digest gives a
            // 32-character string.
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking with 0xff turns a signed byte such as -1 into 255, so it prints as ff
                // and not as a sign-extended value; %02x pads 10 to 0a.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
