/*
 * Returns the absolute path of the device's primary shared storage directory, as given by
 * Environment.
 */
package com.xh.xhcore.common.util;

import android.os.Environment;

/**
 * The shared storage folder.
 */
public class XHSDCardUtil {

    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
