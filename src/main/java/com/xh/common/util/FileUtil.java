/*
 * Reads and writes whole text files as UTF-8. On a disk failure the methods return null or false
 * instead of throwing.
 */
package com.xh.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Text files in UTF-8.
 */
public class FileUtil {

    public static boolean isFileExist(String path) {
        // False for a null path and for folders.
        return path != null && new File(path).isFile();
    }

    /**
     * The file's text; null when it can't be read.
     */
    public static String readFile(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int off = 0;
            // read may return fewer bytes than asked, so it loops until the array is full. A
            // result of -1 means the file got shorter, and the text is then built only from the
            // off bytes actually read.
            while (off < bytes.length) {
                int n = in.read(bytes, off, bytes.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return new String(bytes, 0, off, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Replaces the file's content, creating its folder when needed; false when there is no path
     * (OfflineIntercept has none while no user is logged in).
     */
    public static boolean writeFile(String path, String content) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        // The result of mkdirs is ignored. If the folder still can't be made, opening the stream
        // fails and false is returned.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // The stream truncates an existing file, so no old content remains past the new end.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Null content leaves an empty file instead of failing.
            out.write(content == null ? new byte[0] : content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
