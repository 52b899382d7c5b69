/*
 * Signs access rules with HMAC-SHA256 and turns lists into JSON with Gson, both as static helpers
 * that keep no state.
 */
package com.xh.xhcore.common.http.strategy.xh.security;

import com.google.gson.Gson;
import com.xh.xhcore.jni.XHCoreJniCache;

import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Helpers of the file-server security calls.
 */
public class ConstSecurity {

    /**
     * The sign of an access rule: HMAC-SHA256 (hex) of "type\nconditions" with the app's
     * signature key ({@link XHCoreJniCache#getXhSignatureKey()}, from the native core library).
     */
    public static String computeUploadSecuritySign(String type, String conditions) {
        try {
            // A new Mac is made on each call, since Mac instances hold state and must not be
            // shared between threads.
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(XHCoreJniCache.getXhSignatureKey().getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] sign = mac.doFinal((type + "\n" + conditions).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : sign) {
                // Two lowercase hex digits per byte, so the 32-byte HMAC gives 64 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any failure, including a missing algorithm or a bad or null key, surfaces as this
            // unchecked exception with the cause kept.
            throw new IllegalStateException("can't sign", e);
        }
    }

    /** The items as a JSON array. */
    public static String listToJsonStr(List<?> items) {
        return new Gson().toJson(items);
    }
}
