/*
 * Computes byte totals by recursing through sizeOf and formats them in 1024-based units, either as
 * text with a suffix or as a double rounded to two places.
 */
package frame.utils;

import java.io.File;
import java.math.BigDecimal;
import java.util.Locale;

/**
 * File and folder sizes.
 */
public class FileSizeUtil {

    /**
     * Unit selectors for formatFileSize; any other value falls through to plain bytes.
     */
    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;
    public static final int SIZETYPE_GB = 4;

    /**
     * Size in bytes of a file, or of everything in a folder.
     */
    public static long getFileSize(String path) {
        return sizeOf(new File(path));
    }

    /**
     * Size as text in the fitting unit, e.g. "1.25MB".
     */
    public static String getAutoFileOrFilesSize(String path) {
        long size = sizeOf(new File(path));
        // Each step is 1024 times the one before: 1536 bytes is not below 1024 but is below
        // 1048576, so it prints "1.50KB".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024.0);
        } else if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", size / 1024.0 / 1024);
        }
        return String.format(Locale.US, "%.2fGB", size / 1024.0 / 1024 / 1024);
    }

    /**
     * @param sizeType {@link #SIZETYPE_B} .. {@link #SIZETYPE_GB}; the value is rounded to two
     *                 decimals, e.g. 1572864 bytes as MB gives 1.5
     */
    public static double formatFileSize(long size, int sizeType) {
        double value;
        switch (sizeType) {
            case SIZETYPE_KB:
                value = size / 1024.0;
                break;
            case SIZETYPE_MB:
                value = size / 1024.0 / 1024;
                break;
            case SIZETYPE_GB:
                value = size / 1024.0 / 1024 / 1024;
                break;
            default:
                value = size;
                break;
        }
        // new BigDecimal(double) keeps the double's exact binary value, so a value stored just
        // below a half, such as 1.005, rounds down to 1.0.
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    private static long sizeOf(File file) {
        // A missing path is neither a file nor a listable folder, so it sums to 0.
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        // listFiles is null for a non-folder or an unreadable folder; such entries add nothing.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += sizeOf(child);
            }
        }
        return total;
    }
}
