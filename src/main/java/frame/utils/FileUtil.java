/*
 * Static file helpers over java.io: UTF-8 reading and writing, creating files and folders,
 * recursive and age-based deletion, copy, move and rename, path name parsing, and flat zipping.
 * Failures come back as false or an empty string, with IOExceptions printed instead of thrown;
 * methods that write create missing parent folders first.
 */
package frame.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.xh.common.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Files of the app: text in UTF-8, folders, copies, zips.
 */
public class FileUtil {

    /**
     * A long, so days * DAY is computed in long: 30 days gives 2,592,000,000 ms, beyond int's
     * maximum.
     */
    private static final long DAY = 24L * 3600 * 1000;

    public static boolean isFileExist(String path) {
        // A null or empty path gives false without touching the file system.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean isFile(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    /**
     * The file's text; empty when the file is missing or can't be read.
     */
    public static String readFile(String path) {
        // Folders and missing paths give an empty string, the same as an empty file.
        if (!isFile(path)) {
            return "";
        }
        try (InputStream in = new FileInputStream(path)) {
            // readAll loads the whole file into memory before decoding.
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Replaces the file with the text; an empty text writes nothing and gives false.
     */
    public static boolean writeFile(String path, String content) {
        return writeFile(path, content, false);
    }

    /**
     * Writes the text (appended or replacing); an empty text writes nothing and gives false.
     */
    public static boolean writeFile(String path, String content, boolean append) {
        // Because empty content is rejected here, this overload can't truncate a file;
        // writeFileNoJudge can.
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(content)) {
            return false;
        }
        return writeFileNoJudge(path, content, append);
    }

    /**
     * Writes the text even when it is empty (an empty file then).
     */
    public static boolean writeFileNoJudge(String path, String content, boolean append) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is not checked; if it fails, opening the stream throws and false
            // is returned.
            parent.mkdirs();
        }
        // With append false the file is truncated on open, before anything is written.
        try (OutputStream out = new FileOutputStream(file, append)) {
            // Null content still creates or truncates the file and returns true.
            if (content != null) {
                out.write(content.getBytes(StandardCharsets.UTF_8));
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Creates the file (and its folder) when it is missing.
     */
    public static boolean initFile(String path) {
        File file = new File(path);
        // An existing path gives true even when it is a folder.
        if (file.exists()) {
            return true;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            // createNewFile gives false if the file appeared between the exists check and this
            // call.
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Creates the folder with a ".nomedia" file in it, so the gallery does not list its pictures.
     */
    public static boolean initHideDirectory(String path) {
        File dir = new File(path);
        // If a plain file already sits at path, mkdirs is skipped and the final isDirectory check
        // gives false.
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File noMedia = new File(dir, ".nomedia");
        // A failure to create .nomedia is only printed; the result depends on the folder alone.
        if (!noMedia.exists()) {
            try {
                noMedia.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return dir.isDirectory();
    }

    public static boolean deleteFile(String path) {
        return !TextUtils.isEmpty(path) && deleteFile(new File(path));
    }

    public static boolean deleteFile(File file) {
        // Regular files only; a folder path gives false, see deleteDirectoryFile.
        return file != null && file.isFile() && file.delete();
    }

    /**
     * Deletes the folder with everything in it.
     */
    public static boolean deleteDirectoryFile(String path) {
        return !TextUtils.isEmpty(path) && deleteRecursively(new File(path));
    }

    private static boolean deleteRecursively(File file) {
        // Missing paths give false; otherwise the result is whether this top entry was deleted,
        // since child failures are ignored but leave the folder non-empty, so its delete fails.
        if (!file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    /**
     * Deletes downloaded teaching materials not changed for the given number of days: the files
     * in every ztktv4_resource folder of this app under
     * /sdcard/zalnerex/&lt;school&gt;/filebases/&lt;package&gt;/&lt;user&gt;/.
     */
    public static void deleteResource(int days) {
        // Cutoff time: with days = 7, anything last modified more than 604,800,000 ms before now
        // goes.
        long before = System.currentTimeMillis() - days * DAY;
        File root = new File(Environment.getExternalStorageDirectory(), "zalnerex");
        File[] schools = root.listFiles();
        // No root folder or no access to it: nothing to do.
        if (schools == null) {
            return;
        }
        String packageName = Utils.getContext().getPackageName();
        for (File school : schools) {
            // Schools without a filebases folder for this package list as null and are skipped.
            File[] users = new File(school, "filebases" + File.separator + packageName).listFiles();
            if (users == null) {
                continue;
            }
            for (File user : users) {
                // A missing ztktv4_resource folder is a no-op there: listFiles is null and it is
                // not a file.
                deleteOlderThan(new File(user, "ztktv4_resource"), before);
            }
        }
    }

    private static void deleteOlderThan(File file, long before) {
        // A non-null list means a folder; its children are handled first so the folder can be
        // judged once they are gone.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteOlderThan(child, before);
            }
            String[] left = file.list();
            // A folder is removed only when nothing is left in it and its own time is before the
            // cutoff.
            if (left != null && left.length == 0 && file.lastModified() < before) {
                file.delete();
            }
        } else if (file.isFile() && file.lastModified() < before) {
            file.delete();
        }
    }

    public static boolean copyFile(String from, String to) {
        // The source must be a regular file; an existing target is overwritten.
        if (!isFile(from) || TextUtils.isEmpty(to)) {
            return false;
        }
        File target = new File(to);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read signals the end.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Moves the file (renames it, or copies and deletes it across file systems).
     */
    public static boolean moveFile(String from, String to) {
        // renameTo fails across file systems, so a copy followed by deleting the source is the
        // fallback.
        if (renameFile(from, to)) {
            return true;
        }
        // If the copy succeeds but deleting the source fails, the copy stays and false is
        // returned.
        return copyFile(from, to) && new File(from).delete();
    }

    public static boolean renameFile(String from, String to) {
        if (!isFileExist(from) || TextUtils.isEmpty(to)) {
            return false;
        }
        File target = new File(to);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // An existing target is removed before renaming, even when the rename that follows then
        // fails.
        if (target.exists()) {
            target.delete();
        }
        return new File(from).renameTo(target);
    }

    /**
     * Size in bytes; 0 for a missing file.
     */
    public static long getFileSize(String path) {
        // File.length is 0 for a missing file and is not a folder's content total, unlike
        // FileSizeUtil.getFileSize.
        return TextUtils.isEmpty(path) ? 0 : new File(path).length();
    }

    /**
     * Last part of a path or url with its extension, e.g. "a/b/c.png?x=1" gives "c.png".
     */
    public static String getFileNameWithExtension(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String name = path;
        // The query is cut first, so a '/' inside it is not taken as the last separator:
        // "a/c.png?x=1/2" gives "c.png".
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        // Both separators count; with neither, slash is -1 and the whole text comes back.
        int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        return name.substring(slash + 1);
    }

    /**
     * Last part of a path or url without its extension, e.g. "a/b/c.png" gives "c".
     */
    public static String getFileName(String path) {
        String name = getFileNameWithExtension(path);
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps names that start with a dot whole: ".nomedia" gives ".nomedia".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * Extension without its dot, e.g. "a/b/c.png" gives "png"; "" when there is none.
     */
    public static String getFileExtension(String path) {
        String name = getFileNameWithExtension(path);
        int dot = name.lastIndexOf('.');
        // dot >= 0 here, so ".nomedia" gives "nomedia" and "README" gives "".
        return dot >= 0 ? name.substring(dot + 1) : "";
    }

    /**
     * Zips the files (by name, flat) into zipFile; files that don't exist are left out.
     */
    public static boolean zipFiles(File[] files, File zipFile) {
        // zipFile is created or truncated even when no entry ends up written.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            byte[] buffer = new byte[8192];
            for (File file : files) {
                // Null entries, folders and missing files are skipped silently, so true does not
                // mean every file went in.
                if (file == null || !file.isFile()) {
                    continue;
                }
                // Entries carry only the file name, so two files with the same name from different
                // folders throw a duplicate-entry ZipException and the call returns false.
                out.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
                out.closeEntry();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Drains the stream into memory in 8 KB reads.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
