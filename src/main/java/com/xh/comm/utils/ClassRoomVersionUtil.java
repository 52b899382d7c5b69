/*
 * getVersion parses a version name into a three-digit-weighted number and stores it in the static
 * sVersion. clientOldVersion compares that stored value with 510, and reset sets it back to 0.
 * Before any getVersion call, and after reset, clientOldVersion returns true.
 */
package com.xh.comm.utils;

import android.text.TextUtils;

/**
 * The version of the classroom the student is in, from the version name of its teacher's client
 * ("5.4.2" or "v5.4.2.20210707" gives 542). Classrooms before 5.1.0 are old ones.
 */
public class ClassRoomVersionUtil {

    private static final int FIRST_NEW_VERSION = 510;
    private static int sVersion;

    /**
     * Reads the version from its name and keeps it as the current classroom's.
     */
    public static int getVersion(String versionName) {
        int version = 0;
        if (!TextUtils.isEmpty(versionName)) {
            // Everything except digits and dots is removed first, so "v5.4.2.20210707" becomes
            // "5.4.2.20210707". Only the first three non-empty parts get weights, and the fourth
            // is ignored.
            String[] parts = versionName.replaceAll("[^0-9.]", "").split("\\.");
            int[] weights = {100, 10, 1};
            int index = 0;
            for (String part : parts) {
                // Empty parts from repeated dots use no weight, so "5..4" gives 540.
                if (part.isEmpty()) {
                    continue;
                }
                if (index >= weights.length) {
                    break;
                }
                try {
                    version += Integer.parseInt(part) * weights[index];
                } catch (NumberFormatException e) {
                    break;
                }
                index++;
            }
        }
        // The value is stored even when the name is empty; it is then 0, which counts as old.
        sVersion = version;
        return version;
    }

    /**
     * True when the current classroom comes from a client before 5.1.0.
     */
    public static boolean clientOldVersion() {
        return sVersion < FIRST_NEW_VERSION;
    }

    /**
     * Forgets the classroom's version when the classroom is left.
     */
    public static void reset() {
        sVersion = 0;
    }
}
