/*
 * A small stand-in for AndroidUn7zip (com.hzy.lib7z), written from this project's callers; only
 * what they use. It hands on to the 7z reader of Apache Commons Compress.
 */
package com.hzy.lib7z;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Extracts 7z archives. */
public class Z7Extractor {

    /** Done. */
    public static final int NO_ERROR = 0;
    /** The archive is damaged or not a 7z archive. */
    public static final int ERROR_ARCHIVE = 16;
    /** The archive or the output folder cannot be used. */
    public static final int ERROR_CODE_PATH_ERROR = 999;

    private Z7Extractor() {
    }

    /**
     * Extracts every entry of the archive at filePath into outPath (made when missing), keeping
     * the folders of the archive. Returns {@link #NO_ERROR} or the error code also given to the
     * callback's onError.
     */
    public static int extractFile(String filePath, String outPath, ExtractCallback callback) {
        File archive = filePath == null ? null : new File(filePath);
        File outDir = outPath == null ? null : new File(outPath);
        if (archive == null || !archive.isFile() || outDir == null || (!outDir.isDirectory() && !outDir.mkdirs())) {
            return fail(callback, ERROR_CODE_PATH_ERROR, "File Path Error!");
        }
        if (callback != null) {
            callback.onStart();
        }
        try (SevenZFile sevenZFile = SevenZFile.builder().setFile(archive).get()) {
            int count = 0;
            for (SevenZArchiveEntry ignored : sevenZFile.getEntries()) {
                count++;
            }
            if (callback != null) {
                callback.onGetFileNum(count);
            }
            String outRoot = outDir.getCanonicalPath() + File.separator;
            byte[] buffer = new byte[64 * 1024];
            SevenZArchiveEntry entry;
            while ((entry = sevenZFile.getNextEntry()) != null) {
                File target = new File(outDir, entry.getName());
                if (!target.getCanonicalPath().startsWith(outRoot)) {
                    return fail(callback, ERROR_CODE_PATH_ERROR, "Entry outside the output folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    if (!target.isDirectory() && !target.mkdirs()) {
                        return fail(callback, ERROR_CODE_PATH_ERROR, "Cannot make " + target);
                    }
                    continue;
                }
                File parent = target.getParentFile();
                if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                    return fail(callback, ERROR_CODE_PATH_ERROR, "Cannot make " + parent);
                }
                long size = 0;
                try (OutputStream out = new FileOutputStream(target)) {
                    if (entry.hasStream()) {
                        int n;
                        while ((n = sevenZFile.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                            size += n;
                        }
                    }
                }
                if (entry.getHasLastModifiedDate()) {
                    target.setLastModified(entry.getLastModifiedDate().getTime());
                }
                if (callback != null) {
                    callback.onProgress(entry.getName(), size);
                }
            }
        } catch (IOException e) {
            return fail(callback, ERROR_ARCHIVE, String.valueOf(e.getMessage()));
        }
        if (callback != null) {
            callback.onSucceed();
        }
        return NO_ERROR;
    }

    private static int fail(ExtractCallback callback, int code, String message) {
        if (callback != null) {
            callback.onError(code, message);
        }
        return code;
    }
}
