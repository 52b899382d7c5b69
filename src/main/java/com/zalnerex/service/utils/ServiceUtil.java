/*
 * Computes a file's MD5 digest by streaming it through MessageDigest in 8 KB blocks and
 * hex-encoding the 16-byte result.
 */
package com.zalnerex.service.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * File checksums.
 */
public class ServiceUtil {

    /**
     * MD5 of the file's content as 32 lower-case hex digits; "" when the file can't be read.
     */
    public static String getMD5(File file) {
        // A null path, a missing path or a folder gives "" without opening anything.
        if (file == null || !file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            StringBuilder builder = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each byte becomes two zero-padded lower-case hex digits, e.g. byte 0x0a gives
                // "0a", so 16 bytes give 32 characters.
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            // A read error, or MD5 being unavailable, also gives "", the same as an unreadable
            // file.
            return "";
        }
    }
}
