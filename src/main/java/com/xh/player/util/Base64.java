/*
 * Decodes Base64 text through the JDK MIME decoder, which skips line breaks, behind a static
 * helper that cannot be instantiated.
 */
package com.xh.player.util;

/**
 * Base64 of the course files' embedded pictures.
 */
public class Base64 {

    private Base64() {
    }

    /**
     * Decodes standard Base64; line breaks and other white space in the text are skipped.
     *
     * @throws IllegalArgumentException when the text is not Base64
     */
    public static byte[] decode(String data) {
        return java.util.Base64.getMimeDecoder().decode(data);
    }
}
