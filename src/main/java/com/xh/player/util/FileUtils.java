/*
 * Static file helpers that check files, split path strings, delete, create, copy, write and read
 * files. Each one reports failure through its return value (false or null) and does not throw for
 * I/O errors; stack traces are printed instead. The helpers that write output make any missing
 * parent folders first. Text is always read and written as UTF-8.
 */
package com.xh.player.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * 文件工具
 */
public class FileUtils {

    private FileUtils() {
    }

    /**
     * True when {@code path} names no readable file: null, empty, missing, a folder or empty.
     */
    public static boolean invalidFile(String path) {
        if (path == null || path.length() == 0) {
            return true;
        }
        File file = new File(path);
        // A path that names a folder or a zero-byte file also counts as invalid, so callers can
        // treat a true result as nothing usable to read.
        return !file.isFile() || file.length() == 0;
    }

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    /**
     * The file name: "/a/b.png" gives "b.png", a path without separator is returned whole.
     */
    public static String getFileName(String filePath) {
        if (filePath == null) {
            return null;
        }
        // The split uses File.separator ("/" on Android), so "a/b/" has its last separator at the
        // end and gives "" as the name and "a/b/" as the folder.
        int lastSep = filePath.lastIndexOf(File.separator);
        return lastSep == -1 ? filePath : filePath.substring(lastSep + 1);
    }

    /**
     * The folder part with its trailing separator: "/a/b.png" gives "/a/", a path without
     * separator gives "".
     */
    public static String getDirName(String filePath) {
        if (filePath == null) {
            return null;
        }
        int lastSep = filePath.lastIndexOf(File.separator);
        return lastSep == -1 ? "" : filePath.substring(0, lastSep + 1);
    }

    /**
     * Deletes the file (or folder with all it holds) at {@code path}; true when nothing is left.
     */
    public static boolean deleteDir(String path) {
        // A null path counts as already deleted, so the result is true.
        return path == null || deleteDir(new File(path));
    }

    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        // listFiles returns null for a plain file or when the folder cannot be listed; the
        // contents loop is then skipped and only dir.delete() runs, which also lets this method
        // delete a single file.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // Stops at the first child that cannot be removed and returns false, so
                    // whatever was already deleted stays deleted.
                    if (!deleteDir(file)) {
                        return false;
                    }
                } else if (!file.delete()) {
                    return false;
                }
            }
        }
        // A folder can only be deleted once it is empty, so this call has to come after the
        // children are removed.
        return dir.delete();
    }

    /** Deletes the file at {@code path}; true when it is gone. */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return true;
        }
        File file = new File(path);
        // Returns false for a path that exists but is a folder; those need deleteDir.
        return !file.exists() || (file.isFile() && file.delete());
    }

    /**
     * Makes an empty file at {@code file}, deleting an old one first (folders are made); false
     * when that fails.
     */
    public static boolean createFileByDeleteOldFile(File file) {
        if (file == null) {
            return false;
        }
        // The old file is removed first because createNewFile returns false when the file already
        // exists.
        if (file.exists() && !file.delete()) {
            return false;
        }
        File parent = file.getParentFile();
        // The exists() check stops mkdirs, which returns false for a folder that is already there,
        // from being read as a failure.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies {@code src} over {@code dest} (folders are made); false when it fails.
     */
    public static boolean copyFile(File src, File dest) {
        if (src == null || dest == null || !src.isFile()) {
            return false;
        }
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            // The result of mkdirs is not checked; if the folder is still missing, opening the
            // output stream throws and the method returns false.
            parent.mkdirs();
        }
        // FileOutputStream truncates dest, and try-with-resources closes both streams even when
        // the copy fails partway.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies {@code file} into the folder {@code dir} under the same name.
     */
    public static boolean copyFileToDir(File file, File dir) {
        return copyFile(file, new File(dir, file.getName()));
    }

    /**
     * Writes {@code content} (UTF-8) to {@code path}, replacing what was there; false when it
     * fails.
     */
    public static boolean writeFile(String path, String content) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // The false argument opens the file in overwrite mode, so old content longer than the new
        // text does not remain.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, false), StandardCharsets.UTF_8)) {
            // A null content writes an empty file instead of failing.
            writer.write(content == null ? "" : content);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The whole text (UTF-8) of the file at {@code path}, lines joined with "\n"; null when it
     * can't be read.
     */
    public static String readFile(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            boolean first = true;
            // readLine removes "\n", "\r\n" and "\r", and the loop joins lines with "\n" only. For
            // example, "a\r\nb\n" is read back as "a\nb": the line endings are normalised and the
            // trailing newline is dropped.
            while ((line = reader.readLine()) != null) {
                if (!first) {
                    builder.append("\n");
                }
                builder.append(line);
                first = false;
            }
            return builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
