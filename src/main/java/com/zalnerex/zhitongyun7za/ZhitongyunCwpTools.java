/*
 * Packs a course folder into a 7z archive and unpacks one, using Apache Commons Compress and
 * reporting to a CwpCallback. Packing walks the folder into a sorted list, totals the file bytes,
 * then writes each entry under its path relative to the folder, adding a generated package file
 * when the folder lacks one. Unpacking reads the archive twice: once to count files and bytes for
 * progress, once to extract, and it refuses any entry whose path leaves the target folder. Byte
 * counts reach the callback as int, capped at Integer.MAX_VALUE.
 */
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
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Packs and unpacks course packages (cwp): 7z archives of a course folder. A package holds the
 * package file {@value #PACKAGE_FILE}, whose key {@value #KEY_CWE_FILE_NAME} names the course's
 * description file (the ".tcwe" file at the top of the folder, under its ".cwe" name).
 * <p>
 * Both calls run on the caller's thread and return 0 on success or a negative error code.
 */
public final class ZhitongyunCwpTools {

    /** The package file at the top of a course folder. */
    public static final String PACKAGE_FILE = "CourseWare100FenPackage.tmp";
    /**
     * The key in a generated package file, written as key=name on one line.
     */
    static final String KEY_CWE_FILE_NAME = "CourseWarecweFileName";

    /** The source or the archive is missing. */
    public static final int ERROR_NOT_FOUND = -1;
    /** Reading or writing failed. */
    public static final int ERROR_IO = -2;

    private ZhitongyunCwpTools() {
    }

    /**
     * Packs everything in the folder {@code srcDir} (the archive itself left out, when it lies in
     * that folder) into the 7z archive {@code archivePath}. When the folder has no package file,
     * one is added that names the folder's ".tcwe" description.
     */
    public static int CompressCwp(String archivePath, String srcDir, CwpCallback callback) {
        File root = new File(srcDir);
        File archive = new File(archivePath);
        // Only a missing source folder is checked here; a missing parent folder for the archive is
        // made later.
        if (!root.isDirectory()) {
            return ERROR_NOT_FOUND;
        }
        callback.onScanBegin();
        List<File> files = new ArrayList<>();
        // The archive is compared by absolute path, so an archive written inside srcDir is not
        // packed into itself.
        collect(root, archive.getAbsoluteFile(), files);
        String packageText = null;
        // The package text is decided before writing, from the folder's top-level files, and only
        // when no package file exists yet.
        if (!new File(root, PACKAGE_FILE).isFile()) {
            packageText = packageFileText(root);
        }
        long totalBytes = 0;
        int totalFiles = 0;
        // Totals count only regular files; folders become entries too, but they add no bytes and
        // no per-file progress.
        for (File file : files) {
            if (file.isFile()) {
                totalBytes += file.length();
                totalFiles++;
            }
        }
        callback.onScanEnd(totalFiles);
        // A failed mkdirs here shows up as an IOException when the archive is opened.
        File parent = archive.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        long doneBytes = 0;
        int doneFiles = 0;
        try (SevenZOutputFile out = new SevenZOutputFile(archive)) {
            byte[] buffer = new byte[64 * 1024];
            for (File file : files) {
                String name = relativeName(root, file);
                // createArchiveEntry takes the folder flag and last-modified time from the file,
                // under the relative name with forward slashes.
                SevenZArchiveEntry entry = out.createArchiveEntry(file, name);
                out.putArchiveEntry(entry);
                if (file.isFile()) {
                    try (InputStream in = new FileInputStream(file)) {
                        int count;
                        while ((count = in.read(buffer)) != -1) {
                            out.write(buffer, 0, count);
                            doneBytes += count;
                            // Byte progress is sent after every block, e.g. a 150 KB file read in
                            // full 64 KB blocks sends three calls with 64, 128 and 150 KB done,
                            // each with the same total.
                            callback.onHugeProgress(toInt(totalBytes), toInt(doneBytes));
                        }
                    }
                    out.closeArchiveEntry();
                    // doneFiles++ passes the count before the increment, so the first file reports
                    // 0; this comes only after the entry is closed.
                    callback.onTinyProgress(doneFiles++, totalFiles, toInt(file.length()));
                } else {
                    out.closeArchiveEntry();
                }
            }
            // The generated package file goes last, at the top of the archive and in UTF-8; it
            // sends no progress and is not counted in totalFiles.
            if (packageText != null) {
                SevenZArchiveEntry entry = new SevenZArchiveEntry();
                entry.setName(PACKAGE_FILE);
                out.putArchiveEntry(entry);
                out.write(packageText.getBytes(StandardCharsets.UTF_8));
                out.closeArchiveEntry();
            }
            // finish writes the archive's header; the close from try-with-resources follows.
            out.finish();
        } catch (IOException e) {
            e.printStackTrace();
            // On any IO error the partly written archive is deleted and ERROR_IO is returned, with
            // no clean callbacks.
            archive.delete();
            return ERROR_IO;
        }
        callback.onCleanBegin();
        callback.onCleanEnd();
        return 0;
    }

    /**
     * Unpacks the 7z archive {@code archivePath} into the folder {@code outDir} (made when
     * missing). {@link CwpCallback#onCleanEnd()} comes only after a complete unpack.
     */
    public static int UncompressCwp(String outDir, String archivePath, CwpCallback callback) {
        File archive = new File(archivePath);
        if (!archive.isFile()) {
            return ERROR_NOT_FOUND;
        }
        File root = new File(outDir);
        try {
            // The canonical root gets a trailing separator, so a sibling folder whose name starts
            // with the root's name does not pass the prefix check.
            String rootPath = root.getCanonicalPath() + File.separator;
            callback.onScanBegin();
            long totalBytes = 0;
            int totalFiles = 0;
            // The first pass reads only the entry list to get totals; negative (unknown) sizes
            // count as 0.
            try (SevenZFile sevenZFile = new SevenZFile(archive)) {
                for (SevenZArchiveEntry entry : sevenZFile.getEntries()) {
                    if (!entry.isDirectory()) {
                        totalFiles++;
                        totalBytes += Math.max(entry.getSize(), 0);
                    }
                }
            }
            callback.onScanEnd(totalFiles);
            // Fails here only when the folder is missing and cannot be made; an existing path that
            // is not a folder fails later, when writing.
            if (!root.exists() && !root.mkdirs()) {
                return ERROR_IO;
            }
            long doneBytes = 0;
            int doneFiles = 0;
            byte[] buffer = new byte[64 * 1024];
            try (SevenZFile sevenZFile = new SevenZFile(archive)) {
                SevenZArchiveEntry entry;
                // The second pass goes through entries in archive order, and each entry's content
                // is read from the SevenZFile itself.
                while ((entry = sevenZFile.getNextEntry()) != null) {
                    // Backslashes in entry names become slashes, so such entries land in
                    // subfolders instead of in oddly named files.
                    File target = new File(root, entry.getName().replace('\\', '/'));
                    // An entry whose canonical path lies outside the target folder, e.g. ../x,
                    // aborts the whole unpack with ERROR_IO; files already written stay.
                    if (!target.getCanonicalPath().startsWith(rootPath)) {
                        throw new IOException("entry outside the target folder: " + entry.getName());
                    }
                    // Folder entries are made and skipped; they get no progress call.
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
                        // SevenZFile.read reads the current entry and returns -1 at its end.
                        while ((count = sevenZFile.read(buffer)) > 0) {
                            out.write(buffer, 0, count);
                            doneBytes += count;
                            callback.onHugeProgress(toInt(totalBytes), toInt(doneBytes));
                        }
                    }
                    // Reports the entry's declared size after the file is closed; the index starts
                    // at 0 as in packing.
                    callback.onTinyProgress(doneFiles++, totalFiles, toInt(entry.getSize()));
                }
            }
        } catch (IOException e) {
            // Any IO error, including the path check, returns ERROR_IO without clean callbacks.
            e.printStackTrace();
            return ERROR_IO;
        }
        callback.onCleanBegin();
        callback.onCleanEnd();
        return 0;
    }

    /**
     * The package file's text for a folder: its ".tcwe" description named as ".cwe"; empty
     * (no name) when the folder has none.
     */
    private static String packageFileText(File root) {
        // Only the top level is searched, and the first .tcwe in listing order wins, an order
        // File.listFiles does not define; e.g. Lesson.tcwe gives CourseWarecweFileName=Lesson.cwe.
        File[] files = root.listFiles();
        String cweName = "";
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                if (file.isFile() && name.endsWith(".tcwe")) {
                    cweName = name.substring(0, name.length() - ".tcwe".length()) + ".cwe";
                    break;
                }
            }
        }
        // With no .tcwe file, the key is written with an empty value.
        return KEY_CWE_FILE_NAME + "=" + cweName + "\n";
    }

    private static void collect(File dir, File exclude, List<File> out) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        // Sorting by path keeps the entry order stable between runs, and each folder is added
        // before its contents.
        java.util.Arrays.sort(files);
        for (File file : files) {
            if (file.getAbsoluteFile().equals(exclude)) {
                continue;
            }
            out.add(file);
            if (file.isDirectory()) {
                collect(file, exclude, out);
            }
        }
    }

    private static String relativeName(File root, File file) {
        String rootPath = root.getAbsolutePath();
        String path = file.getAbsolutePath();
        // Cuts off the root and one separator, e.g. root /c and file /c/img/a.png give img/a.png;
        // this needs a file under root, as collect supplies.
        return path.substring(rootPath.length() + 1).replace(File.separatorChar, '/');
    }

    private static int toInt(long value) {
        // Caps the value at Integer.MAX_VALUE for the int progress callbacks, e.g. 3 GB of bytes
        // reports as 2147483647.
        return value > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) value;
    }
}
