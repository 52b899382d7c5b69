/*
 * Static helpers over java.io.File that report failure as a boolean instead of throwing: I/O
 * exceptions are printed and turned into false, and a null path mostly counts as nothing to do.
 * The creation helpers make missing parent folders first. The copy and delete helpers work down
 * folder trees, with copyDir calling copyFile for each file and deleteFilePath choosing deleteDir
 * or deleteFile by what the path is. PackCwpFile writes its description file through
 * writeAppendFile.
 */
package com.xh.microrecord.utils.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 微课录制的文件工具
 */
public class FileUtils {

    private FileUtils() {
    }

    /** True for a path that names an existing file (not a folder). */
    public static boolean isFile(String path) {
        return path != null && new File(path).isFile();
    }

    /**
     * True when {@code path} names no usable file: null, empty, missing, a folder or empty.
     */
    public static boolean invalidFile(String path) {
        if (path == null || path.length() == 0) {
            return true;
        }
        File file = new File(path);
        // A zero-length file counts as unusable, so a recording that was created but never written
        // is treated like a missing one.
        return !file.isFile() || file.length() == 0;
    }

    /** Makes the folder and its parents; true when it exists afterwards. */
    public static boolean createDirs(String dirPath) {
        File dir = new File(dirPath);
        // The isDirectory check comes first because mkdirs returns false when the folder already
        // exists, which would otherwise read as a failure.
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Makes an empty file (and its folders) unless one is there; true when it exists afterwards. */
    public static boolean createFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            // A folder already at the path gives false, since no file can be made there.
            return file.isFile();
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is not checked; if the folders could not be made, createNewFile
            // fails and that failure becomes the result.
            parent.mkdirs();
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The parent folder of {@code filePath}, or "" when it has none. */
    public static String getParentDir(String filePath) {
        String parent = new File(filePath).getParent();
        // A bare name such as "a.txt" has no parent and gives "", not null.
        return parent == null ? "" : parent;
    }

    /**
     * Gives the file at {@code filePath} the name {@code newName} in the same folder; false when
     * it fails.
     */
    public static boolean changeFileName(String filePath, String newName) {
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }
        File dest = new File(file.getParentFile(), newName);
        // Renaming a file to its own name succeeds without touching it; otherwise the delete below
        // would remove the file itself.
        if (dest.getAbsoluteFile().equals(file.getAbsoluteFile())) {
            return true;
        }
        // An existing file with the new name is deleted first so the rename does not run into it;
        // if it cannot be deleted, nothing is renamed.
        if (dest.exists() && !dest.delete()) {
            return false;
        }
        return file.renameTo(dest);
    }

    /** Copies the file {@code src} over {@code dest} (folders are made); false when it fails. */
    public static boolean copyFile(String src, String dest) {
        File srcFile = new File(src);
        if (!srcFile.isFile()) {
            return false;
        }
        File destFile = new File(dest);
        File parent = destFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Try-with-resources closes both streams on success and on failure; FileOutputStream
        // starts dest empty, so an existing dest is overwritten, not added to.
        try (InputStream in = new FileInputStream(srcFile); OutputStream out = new FileOutputStream(destFile)) {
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

    /** Copies the folder {@code srcDir} with all it holds to {@code destDir}; false when it fails. */
    public static boolean copyDir(String srcDir, String destDir) {
        File src = new File(srcDir);
        if (!src.isDirectory()) {
            return false;
        }
        File dest = new File(destDir);
        if (!dest.exists() && !dest.mkdirs()) {
            return false;
        }
        File[] files = src.listFiles();
        // listFiles gives null when the folder cannot be read; that case counts as a successful
        // empty copy.
        if (files == null) {
            return true;
        }
        boolean ok = true;
        for (File file : files) {
            String target = destDir + File.separator + file.getName();
            // The &= keeps copying after a failed entry, so as much as possible is copied, yet a
            // single failure anywhere makes the whole result false.
            ok &= file.isDirectory() ? copyDir(file.getPath(), target) : copyFile(file.getPath(), target);
        }
        return ok;
    }

    /** Deletes the folder with all it holds; true when nothing is left. */
    public static boolean deleteDir(String dirPath) {
        return dirPath == null || deleteDir(new File(dirPath));
    }

    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Contents go first because a folder can only be deleted once it is empty; the
                // first failure stops the walk and leaves the rest in place.
                if (file.isDirectory() ? !deleteDir(file) : !file.delete()) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /** Deletes the file; true when it is gone. */
    public static boolean deleteFile(String filePath) {
        return filePath == null || deleteFile(new File(filePath));
    }

    public static boolean deleteFile(File file) {
        // A folder is neither missing nor a file, so it is not deleted and gives false; use
        // deleteDir or deleteFilePath for folders.
        return file == null || !file.exists() || (file.isFile() && file.delete());
    }

    /** Deletes the file or folder at {@code path}, whichever it is; true when it is gone. */
    public static boolean deleteFilePath(String path) {
        if (path == null) {
            return true;
        }
        File file = new File(path);
        return file.isDirectory() ? deleteDir(file) : deleteFile(file);
    }

    /**
     * The files named {@code fileName} anywhere under {@code dirPath}, in folder order (a folder's
     * own files before those of its subfolders); empty when there are none.
     */
    public static List<File> searchFileInDir(String dirPath, String fileName) {
        List<File> result = new ArrayList<>();
        searchFileInDir(new File(dirPath), fileName, result);
        return result;
    }

    private static void searchFileInDir(File dir, String fileName, List<File> result) {
        // A path that is not a readable folder gives null here, so searchFileInDir returns an
        // empty list rather than throwing.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        List<File> dirs = new ArrayList<>();
        for (File file : files) {
            if (file.isDirectory()) {
                dirs.add(file);
            } else if (file.getName().equals(fileName)) {
                result.add(file);
            }
        }
        for (File sub : dirs) {
            searchFileInDir(sub, fileName, result);
        }
    }

    /**
     * Writes {@code content} (UTF-8) to the file, after what it holds when {@code append} is
     * true, over it otherwise; folders are made. False when it fails.
     */
    public static boolean writeAppendFile(String filePath, String content, boolean append) {
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, append), StandardCharsets.UTF_8)) {
            // Null content writes nothing; with append false this still empties any existing file.
            writer.write(content == null ? "" : content);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
