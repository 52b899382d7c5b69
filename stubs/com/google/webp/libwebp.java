/*
 * A small stand-in for the libwebp Java binding (com.google.webp.libwebp), written from this
 * project's callers; only what they use. It calls the system's libwebp (Debian: libwebp-dev)
 * through JNA instead of a compiled JNI glue library.
 */
package com.google.webp;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.PointerByReference;

/** Lossy WebP encoding of 8-bit RGBA or BGRA pixels. */
public class libwebp {

    private interface WebP extends Library {
        NativeLong WebPEncodeRGBA(byte[] rgba, int width, int height, int stride, float qualityFactor, PointerByReference output);

        NativeLong WebPEncodeBGRA(byte[] bgra, int width, int height, int stride, float qualityFactor, PointerByReference output);

        void WebPFree(Pointer ptr);
    }

    /** Loaded on first use. */
    private static final class Holder {
        static final WebP WEBP = Native.load("webp", WebP.class);
    }

    /**
     * Encodes width x height pixels, stride bytes per row, at quality 0 (smallest) to 100 (best).
     * Returns the WebP file's bytes, or null when libwebp fails (e.g. bad dimensions).
     */
    public static byte[] WebPEncodeRGBA(byte[] rgba, int width, int height, int stride, float quality_factor) {
        PointerByReference output = new PointerByReference();
        long size = Holder.WEBP.WebPEncodeRGBA(rgba, width, height, stride, quality_factor, output).longValue();
        return take(output, size);
    }

    public static byte[] WebPEncodeBGRA(byte[] bgra, int width, int height, int stride, float quality_factor) {
        PointerByReference output = new PointerByReference();
        long size = Holder.WEBP.WebPEncodeBGRA(bgra, width, height, stride, quality_factor, output).longValue();
        return take(output, size);
    }

    /** Copies the encoder's output out of native memory and frees it. */
    private static byte[] take(PointerByReference output, long size) {
        Pointer data = output.getValue();
        if (data == null) {
            return null;
        }
        try {
            return size > 0 ? data.getByteArray(0, (int) size) : null;
        } finally {
            Holder.WEBP.WebPFree(data);
        }
    }
}
