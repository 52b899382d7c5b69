/*
 * Keeps keys and texts in one Properties file per folder. Every read loads the file from disk, and
 * every put loads it, changes one key and rewrites the whole file. The class-level synchronized
 * orders calls within this process only.
 */
package com.xh.xhcore.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Key-value texts kept in a store folder that other apps of the platform share (the folder is
 * the first argument). The store is the file {@value #STORE_FILE} in that folder.
 */
public class MMKVUtil {
    private static final String TAG = "MMKVUtil";
    static final String STORE_FILE = "mmkv.properties";

    /**
     * A missing file gives an empty store, while an unreadable file gives null, so put can refuse
     * to write instead of overwriting the store with only one key.
     */
    private static Properties load(File file) {
        Properties properties = new Properties();
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                // A UTF-8 reader matches the UTF-8 writer in put, so non-Latin text reads back as
                // it was written.
                properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            } catch (IOException e) {
                XHLog.e(TAG, "load " + file + ": " + e);
                return null;
            }
        }
        return properties;
    }

    public static synchronized String getString(String dirPath, String key, String defaultValue) {
        Properties properties = load(new File(dirPath, STORE_FILE));
        // When the store cannot be read, the caller's default is returned, just as for a missing
        // key.
        return properties == null ? defaultValue : properties.getProperty(key, defaultValue);
    }

    public static synchronized boolean put(String dirPath, String key, String value) {
        File dir = new File(dirPath);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            XHLog.e(TAG, "put: can't create " + dir);
            return false;
        }
        File file = new File(dir, STORE_FILE);
        Properties properties = load(file);
        if (properties == null) {
            return false;
        }
        // A null value removes the key instead of storing it.
        if (value == null) {
            properties.remove(key);
        } else {
            properties.setProperty(key, value);
        }
        // FileOutputStream truncates the file, so the full set of loaded properties is written
        // back.
        try (OutputStream out = new FileOutputStream(file)) {
            properties.store(new OutputStreamWriter(out, StandardCharsets.UTF_8), null);
            return true;
        } catch (IOException e) {
            XHLog.e(TAG, "put " + file + ": " + e);
            return false;
        }
    }
}
