package com.zalnerex.zhitongyun7za;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Courseware (cwp) archives, which are 7z archives of a lesson folder. Both calls block and
 * report through a {@link CwpCallback}; they return 0 on success, a negative code otherwise
 * (-1 bad arguments, -2 read/write failure).
 */
public class ZhitongyunCwpTools {

    public static final int OK = 0;
    public static final int ERROR_ARGUMENT = -1;
    public static final int ERROR_IO = -2;

    /**
     * Packs the folder srcPath (its content, relative names) into the archive dstPath.
     */
    public static int CompressCwp(String srcPath, String dstPath, CwpCallback callback) {
        File src = new File(srcPath);
        if (!src.isDirectory() || dstPath == null) {
            return ERROR_ARGUMENT;
        }
        callback.onScanBegin();
        List<File> files = new ArrayList<>();
        collect(src, files);
        long totalBytes = 0;
        for (File file : files) {
            totalBytes += file.isFile() ? file.length() : 0;
        }
        callback.onScanEnd(files.size());
        File dst = new File(dstPath);
        if (dst.getParentFile() != null) {
            dst.getParentFile().mkdirs();
        }
        long doneBytes = 0;
        try (SevenZOutputFile out = new SevenZOutputFile(dst)) {
            byte[] buffer = new byte[64 * 1024];
            for (int i = 0; i < files.size(); i++) {
                File file = files.get(i);
                String name = src.toURI().relativize(file.toURI()).getPath();
                SevenZArchiveEntry entry = out.createArchiveEntry(file, name);
                out.putArchiveEntry(entry);
                if (file.isFile()) {
                    try (InputStream in = new FileInputStream(file)) {
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                            doneBytes += n;
                            callback.onHugeProgress(kb(totalBytes), kb(doneBytes));
                        }
                    }
                }
                out.closeArchiveEntry();
                callback.onTinyProgress(i, files.size(), file.isFile() ? (int) file.length() : 0);
            }
        } catch (IOException e) {
            dst.delete();
            return ERROR_IO;
        }
        callback.onCleanBegin();
        callback.onCleanEnd();
        return OK;
    }

    /**
     * Unpacks the archive cwpFilePath into the folder unzipFilePath.
     */
    public static int UncompressCwp(String unzipFilePath, String cwpFilePath, CwpCallback callback) {
        File archive = new File(cwpFilePath);
        if (!archive.isFile() || unzipFilePath == null) {
            return ERROR_ARGUMENT;
        }
        File dstDir = new File(unzipFilePath);
        try {
            callback.onScanBegin();
            List<SevenZArchiveEntry> entries = new ArrayList<>();
            long totalBytes = 0;
            try (SevenZFile scan = SevenZFile.builder().setFile(archive).get()) {
                for (SevenZArchiveEntry entry : scan.getEntries()) {
                    entries.add(entry);
                    totalBytes += entry.isDirectory() ? 0 : entry.getSize();
                }
            }
            callback.onScanEnd(entries.size());
            String root = dstDir.getCanonicalPath() + File.separator;
            long doneBytes = 0;
            try (SevenZFile in = SevenZFile.builder().setFile(archive).get()) {
                byte[] buffer = new byte[64 * 1024];
                SevenZArchiveEntry entry;
                int index = 0;
                while ((entry = in.getNextEntry()) != null) {
                    File target = new File(dstDir, entry.getName());
                    if (!target.getCanonicalPath().startsWith(root)) {
                        return ERROR_ARGUMENT;
                    }
                    if (entry.isDirectory()) {
                        target.mkdirs();
                    } else {
                        if (target.getParentFile() != null) {
                            target.getParentFile().mkdirs();
                        }
                        try (OutputStream out = new FileOutputStream(target)) {
                            int n;
                            while ((n = in.read(buffer)) > 0) {
                                out.write(buffer, 0, n);
                                doneBytes += n;
                                callback.onHugeProgress(kb(totalBytes), kb(doneBytes));
                            }
                        }
                    }
                    callback.onTinyProgress(index++, entries.size(), entry.isDirectory() ? 0 : (int) entry.getSize());
                }
            }
        } catch (IOException e) {
            return ERROR_IO;
        }
        callback.onCleanBegin();
        callback.onCleanEnd();
        return OK;
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            out.add(child);
            if (child.isDirectory()) {
                collect(child, out);
            }
        }
    }

    private static int kb(long bytes) {
        return (int) Math.min(Integer.MAX_VALUE, bytes / 1024);
    }
}
