/*
 * Extracts a zip archive entry by entry from one ZipInputStream into a canonicalised root folder.
 * Each entry's canonical path is checked against the root prefix before anything is written.
 * Missing parent folders are made on the way, and existing files are overwritten.
 */
package com.xh.pptshell.core.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压 zip
 */
public class ZipUtils {

    private ZipUtils() {
    }

    /**
     * Unpacks the zip file {@code zipPath} into the folder {@code destDir} (made when missing);
     * an entry that would land outside that folder stops it.
     */
    public static void unzipFile(String zipPath, String destDir) throws IOException {
        File root = new File(destDir);
        if (!root.exists() && !root.mkdirs()) {
            throw new IOException("can't make " + destDir);
        }
        // The separator is appended so that a sibling folder sharing the prefix, such as out2 next
        // to out, fails the startsWith check.
        String rootPath = root.getCanonicalPath() + File.separator;
        byte[] buffer = new byte[8192];
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(root, entry.getName());
                // Canonical paths resolve .. and links, so an entry like ../a.txt lands outside
                // the root and aborts the whole unzip; files already written stay.
                if (!target.getCanonicalPath().startsWith(rootPath)) {
                    throw new IOException("entry outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                File parent = target.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                try (OutputStream out = new FileOutputStream(target)) {
                    int count;
                    // read returns -1 at the end of the current entry, not of the archive, so this
                    // loop copies exactly one entry.
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                }
            }
        }
    }
}
