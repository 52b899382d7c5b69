/*
 * Static file helpers: the shared-storage root as a path string, deleting a file by path, and
 * replacing a file's contents with text. Failures come back as false plus a log line, not as
 * exceptions.
 */
package com.xh.inputmethod.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Files of the input-method settings.
 */
public class FileUtils {
    private static final String TAG = "FileUtils";

    /** The shared storage folder, ending with a separator. */
    public static String getSDCardRoot() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // True when the file is already gone or delete succeeds, so deleting a missing path counts
        // as success.
        return !file.exists() || file.delete();
    }

    /** Writes the text as the whole file (UTF-8), creating its folders. */
    public static boolean writeStringToFile(File file, String content) {
        File parent = file.getParentFile();
        // Writing continues only when the folder exists or mkdirs creates it.
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            Log.e(TAG, "can't create " + parent);
            return false;
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, false), StandardCharsets.UTF_8)) {
            // Null content leaves an empty file.
            writer.write(content == null ? "" : content);
            return true;
        } catch (IOException e) {
            Log.e(TAG, "writeStringToFile " + file + ": " + e);
            return false;
        }
    }
}
