/*
 * Wraps one process-wide Glide DiskLruCache that holds a single value per entry. put, getAsString
 * and remove each hash the caller's key to an MD5 hex name and lock on the helper, so calls from
 * several threads never interleave. If opening the cache fails, the field stays null, and every
 * call then does nothing or returns null. The directory comes from the application context, so
 * Utils must hold a context before the first getInstance.
 */
package com.xh.business_module.cache;

import com.bumptech.glide.disklrucache.DiskLruCache;
import com.xh.common.util.Utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Small text values kept on disk across starts (the app's disk cache folder "xh_disk_cache",
 * 10 MB, least recently used dropped first), by string key.
 */
public class DiskLruCacheHelper {
    private static final String DIR_NAME = "xh_disk_cache";
    private static final long MAX_SIZE = 10 * 1024 * 1024;
    /**
     * volatile is needed for the double-checked lock in getInstance, so another thread never sees
     * a half-built helper.
     */
    private static volatile DiskLruCacheHelper instance;

    private DiskLruCache diskLruCache;

    private DiskLruCacheHelper() {
        File dir = new File(Utils.getContext().getCacheDir(), DIR_NAME);
        try {
            // Asks for one value per entry; index 0 is the only slot that put and getAsString use.
            diskLruCache = DiskLruCache.open(dir, 1, 1, MAX_SIZE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static DiskLruCacheHelper getInstance() {
        if (instance == null) {
            synchronized (DiskLruCacheHelper.class) {
                if (instance == null) {
                    instance = new DiskLruCacheHelper();
                }
            }
        }
        return instance;
    }

    public synchronized void put(String key, String value) {
        if (diskLruCache == null || key == null) {
            return;
        }
        try {
            // DiskLruCache gives a null editor while another edit of the same entry is open, and
            // the write is then dropped without notice.
            DiskLruCache.Editor editor = diskLruCache.edit(hashKey(key));
            if (editor != null) {
                // A null value is stored as an empty string, so a later getAsString returns "" for
                // it, not null.
                editor.set(0, value == null ? "" : value);
                editor.commit();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * @return the value, or null when there is none
     */
    public synchronized String getAsString(String key) {
        if (diskLruCache == null || key == null) {
            return null;
        }
        try {
            DiskLruCache.Value value = diskLruCache.get(hashKey(key));
            return value == null ? null : value.getString(0);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public synchronized void remove(String key) {
        if (diskLruCache == null || key == null) {
            return;
        }
        try {
            diskLruCache.remove(hashKey(key));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** DiskLruCache keys are [a-z0-9_-]: the MD5 of the key. */
    private static String hashKey(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two lowercase hex digits, e.g. byte 0x0a gives "0a", so the
                // name is always 32 characters long.
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
