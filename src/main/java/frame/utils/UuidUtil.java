/*
 * Generates dashless random UUID strings.
 */
package frame.utils;

import java.util.UUID;

/**
 * Unique ids for files and records.
 */
public class UuidUtil {

    /**
     * A random UUID without dashes, e.g. "3f2b9c0e6d1a4b7f8e2c5a9d0b1c2d3e".
     */
    public static String genUUID() {
        // Removing the four dashes leaves 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
