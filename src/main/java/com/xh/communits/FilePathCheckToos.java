/*
 * Stateless path checks on one lazily created shared instance, using double-checked locking on a
 * volatile field. Null or empty paths give false rather than an exception.
 */
package com.xh.communits;

import android.text.TextUtils;

import java.io.File;
import java.util.Locale;

/**
 * File checks of downloaded resources: whether a download is an archive that still has to be
 * unpacked (.7z / .zip), whether a local file is there, and deleting a file or folder.
 */
public class FilePathCheckToos {
    private static volatile FilePathCheckToos instance;

    public static FilePathCheckToos getInstance() {
        if (instance == null) {
            synchronized (FilePathCheckToos.class) {
                if (instance == null) {
                    instance = new FilePathCheckToos();
                }
            }
        }
        return instance;
    }

    public boolean needDecode(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        // Locale.ROOT keeps the lowercasing independent of the device language, so "A.ZIP" matches
        // as well.
        String lower = filePath.toLowerCase(Locale.ROOT);
        return lower.endsWith(".7z") || lower.endsWith(".zip");
    }

    public boolean checkFileHasExits(String filePath) {
        return !TextUtils.isEmpty(filePath) && new File(filePath).exists();
    }

    public void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children are deleted first, because File.delete does not remove a non-empty directory;
        // listFiles returns null for a plain file.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
