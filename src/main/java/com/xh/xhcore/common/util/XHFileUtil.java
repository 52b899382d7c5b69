/*
 * Wraps java.io.File operations for paths given as strings or File objects, turning I/O failures
 * into a false, null or "" result after logging them through XHLog. Every String overload goes
 * through getFile, which maps a null or blank path to null, and every File overload treats null as
 * failure, so a bad path never reaches the file system. Creating, writing and copying all use
 * createOrExistsDir to make missing parent folders first.
 */
package com.xh.xhcore.common.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * File helpers. Every method takes a path (or a file), reports success as a boolean and never
 * throws for I/O errors.
 */
public class XHFileUtil {
    private static final String TAG = "XHFileUtil";

    private static File getFile(String path) {
        // The check only looks for blanks: "  " gives null, while " a" still becomes a File with
        // the untrimmed name.
        return path == null || path.trim().isEmpty() ? null : new File(path);
    }

    public static boolean isFileExists(String path) {
        return isFileExists(getFile(path));
    }

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    public static boolean isFile(String path) {
        return isFile(getFile(path));
    }

    public static boolean isFile(File file) {
        return file != null && file.exists() && file.isFile();
    }

    public static boolean createOrExistsDir(String path) {
        return createOrExistsDir(getFile(path));
    }

    public static boolean createOrExistsDir(File dir) {
        // An existing path counts only if it is a folder, so a plain file at that path gives false
        // and is not replaced. mkdirs also creates every missing parent.
        return dir != null && (dir.exists() ? dir.isDirectory() : dir.mkdirs());
    }

    public static boolean createOrExistsFile(String path) {
        return createOrExistsFile(getFile(path));
    }

    public static boolean createOrExistsFile(File file) {
        if (file == null) {
            return false;
        }
        // An existing entry counts only when it is a regular file; a folder at the path gives
        // false.
        if (file.exists()) {
            return file.isFile();
        }
        // A bare name such as "a.txt" has a null parent file, which createOrExistsDir rejects, so
        // the path must name its folder.
        if (!createOrExistsDir(file.getParentFile())) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            XHLog.e(TAG, "createOrExistsFile: " + e);
            return false;
        }
    }

    /** Deletes the file if present and creates it anew, with its folders. */
    public static boolean createFileByDeleteOldFile(String path) {
        return createFileByDeleteOldFile(getFile(path));
    }

    public static boolean createFileByDeleteOldFile(File file) {
        if (file == null) {
            return false;
        }
        // Deleting first guarantees an empty file. If the old file can't be removed, the method
        // stops and leaves it as it was.
        if (file.exists() && !file.delete()) {
            return false;
        }
        if (!createOrExistsDir(file.getParentFile())) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            XHLog.e(TAG, "createFileByDeleteOldFile: " + e);
            return false;
        }
    }

    /** True when the file is gone afterwards (also when it never existed). */
    public static boolean deleteFile(String path) {
        return deleteFile(getFile(path));
    }

    public static boolean deleteFile(File file) {
        // A missing file counts as deleted. A folder at the path gives false, because only regular
        // files are removed here; deleteDir handles folders.
        return file != null && (!file.exists() || (file.isFile() && file.delete()));
    }

    /** Deletes a folder with everything in it; true when it is gone afterwards. */
    public static boolean deleteDir(String path) {
        return deleteDir(getFile(path));
    }

    public static boolean deleteDir(File dir) {
        if (dir == null) {
            return false;
        }
        if (!dir.exists()) {
            return true;
        }
        if (!dir.isDirectory()) {
            return false;
        }
        // listFiles returns null when the folder can't be listed. The loop is then skipped and the
        // final delete decides the result.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Children are removed depth-first. The first failure stops the walk, and whatever
                // was already deleted stays gone.
                if (file.isFile() ? !file.delete() : !deleteDir(file)) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /** Renames the file in its own folder; true also when the name is already the new one. */
    public static boolean rename(String path, String newName) {
        File file = getFile(path);
        if (file == null || !file.exists() || newName == null || newName.trim().isEmpty()) {
            return false;
        }
        if (newName.equals(file.getName())) {
            return true;
        }
        // The new file stays in the same parent folder. An existing file with the new name is
        // never overwritten; the method gives false instead.
        File newFile = new File(file.getParent() + File.separator + newName);
        return !newFile.exists() && file.renameTo(newFile);
    }

    /** Copies a file; an existing destination is replaced. */
    public static boolean copyFile(String srcPath, String destPath) {
        File src = getFile(srcPath);
        File dest = getFile(destPath);
        // Copying a file onto itself is refused, because the delete of the destination below would
        // otherwise remove the source before it is read.
        if (src == null || dest == null || !src.isFile() || src.equals(dest)) {
            return false;
        }
        if (dest.exists() && !dest.delete()) {
            return false;
        }
        if (!createOrExistsDir(dest.getParentFile())) {
            return false;
        }
        try (InputStream in = new BufferedInputStream(new FileInputStream(src));
             OutputStream out = new FileOutputStream(dest)) {
            // The file is streamed in 8 KB chunks, so memory use does not grow with file size.
            // read returns -1 at the end of the file.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            XHLog.e(TAG, "copyFile: " + e);
            return false;
        }
    }

    public static boolean writeFileFromString(String path, String content, boolean append) {
        File file = getFile(path);
        // Null content is refused before anything is created. Otherwise createOrExistsFile makes
        // the parent folders and an empty file if needed.
        if (content == null || !createOrExistsFile(file)) {
            return false;
        }
        // The content is always encoded as UTF-8. append true adds to the end of the file; false
        // truncates it first.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, append), StandardCharsets.UTF_8)) {
            writer.write(content);
            return true;
        } catch (IOException e) {
            XHLog.e(TAG, "writeFileFromString: " + e);
            return false;
        }
    }

    /** The whole file as text in the charset given (null = UTF-8); null when it can't be read. */
    public static String readFile2String(String path, String charsetName) {
        File file = getFile(path);
        if (!isFile(file)) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            // The whole file is collected in memory before decoding, so a multibyte character
            // split across two 8 KB reads is still decoded correctly.
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            Charset charset = charsetName == null || charsetName.trim().isEmpty()
                    ? StandardCharsets.UTF_8 : Charset.forName(charsetName);
            return new String(out.toByteArray(), charset);
        } catch (IOException e) {
            XHLog.e(TAG, "readFile2String: " + e);
            return null;
        }
    }

    /** MD5 of the file's bytes as upper-case hex; "" when it can't be read. */
    public static String getFileMD5ToString(String path) {
        return getFileMD5ToString(getFile(path));
    }

    public static String getFileMD5ToString(File file) {
        if (!isFile(file)) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                md.update(buffer, 0, len);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : md.digest()) {
                // Masking turns the signed byte into 0–255, and %02X pads it to two digits: byte
                // -1 becomes FF and 10 becomes 0A. MD5's 16 bytes give 32 characters.
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Catching Exception here also covers MessageDigest.getInstance failing for MD5.
            XHLog.e(TAG, "getFileMD5ToString: " + e);
            return "";
        }
    }
}
