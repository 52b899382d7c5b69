/*
 * Computes the MD5 digest of a string and formats it as hex text.
 */
package com.xh.xhcore.common.http.archi;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a text.
 */
public class MD5Util {

    /**
     * MD5 of the UTF-8 bytes of {@code content} as 32 lower-case hex digits; null gives "".
     */
    public static String encode(String content) {
        if (content == null) {
            return "";
        }
        try {
            // A new digest object on each call, so concurrent calls share no state.
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(content.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0..255, so -1 prints as "ff" and 10 as "0a".
                // %02x keeps the leading zero, which gives two digits per byte, 32 in all.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java SE requires every platform to provide MD5, so this branch is not expected to
            // run. The checked exception is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
