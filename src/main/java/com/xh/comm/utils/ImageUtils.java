/*
 * save compresses a bitmap into a file. savePicture copies a picture from a URL or a local path
 * into a temporary file and then renames it; the copy runs on a worker thread, and the caller
 * waits up to the timeout. getBitmap decodes in two passes: first the bounds, then a power-of-two
 * subsample from sampleSize. It then stretches the result to the exact size with scale.
 */
package com.xh.comm.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reading, scaling and saving pictures.
 */
public class ImageUtils {

    /**
     * Used as the connect timeout, the read timeout and the longest time savePicture waits.
     */
    private static final int DOWNLOAD_TIMEOUT_MS = 15000;

    /**
     * Saves the bitmap to the file in the given format (quality 100); false when it could not.
     */
    public static boolean save(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        if (bitmap == null || bitmap.isRecycled() || TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        // Missing parent directories are created. If that fails, the method returns false before
        // any stream is opened.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // try-with-resources closes the stream even when compress throws.
            return bitmap.compress(format, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies the picture at url (an online address or a local file) to localPath, waiting until
     * it is there (or the download failed).
     */
    public static void savePicture(final String localPath, final String url) {
        if (TextUtils.isEmpty(localPath) || TextUtils.isEmpty(url)) {
            return;
        }
        // The copy runs on its own thread so the wait can be bounded. After 15000 ms the caller
        // returns while the copy may still be running, so the file may not exist yet.
        Thread thread = new Thread(() -> copyPicture(localPath, url), "savePicture");
        thread.start();
        try {
            thread.join(DOWNLOAD_TIMEOUT_MS);
        } catch (InterruptedException e) {
            // The interrupt flag is set again so that callers can still see the interruption.
            Thread.currentThread().interrupt();
        }
    }

    private static void copyPicture(String localPath, String url) {
        File target = new File(localPath);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Bytes go to a ".tmp" file first, so a partial copy never sits at localPath.
        File temp = new File(localPath + ".tmp");
        HttpURLConnection connection = null;
        try {
            InputStream in;
            if (Utils.isOnlineUrl(url)) {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(DOWNLOAD_TIMEOUT_MS);
                connection.setReadTimeout(DOWNLOAD_TIMEOUT_MS);
                // Any status other than 200 returns without writing a file.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return;
                }
                in = connection.getInputStream();
            } else {
                in = new java.io.FileInputStream(url);
            }
            try (InputStream input = in; OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = input.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            }
            // If the rename fails, the temporary file is deleted and localPath is left as it was.
            if (!temp.renameTo(target)) {
                temp.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any error while connecting or copying deletes the partial temporary file.
            temp.delete();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * True when the path is not a picture that can be read.
     */
    public static boolean invalidFile(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return true;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode reads the size without loading pixels. An unreadable file leaves
        // outWidth and outHeight at 0 or less, which is treated as invalid.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth <= 0 || options.outHeight <= 0;
    }

    /**
     * The picture of the file at width x height, or null when it cannot be read.
     */
    public static Bitmap getBitmap(String path, int width, int height) {
        if (invalidFile(path) || width <= 0 || height <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Example: a 4000x3000 picture requested at 900x600 gives a sample size of 4. It decodes
        // to 1000x750 and is then scaled to 900x600.
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, width, height);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // scale stretches to exactly width x height without keeping the ratio. A null decode
        // passes through as null.
        return scale(bitmap, width, height);
    }

    /**
     * The bitmap at width x height (the same one when it already has that size); null for null.
     */
    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return null;
        }
        if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * The largest power of two that still decodes the picture at least as large as wanted.
     */
    static int sampleSize(int outWidth, int outHeight, int reqWidth, int reqHeight) {
        int sampleSize = 1;
        // Stops as soon as halving again would make either side smaller than requested. A picture
        // already smaller than the request gives 1.
        while (outWidth / (sampleSize * 2) >= reqWidth && outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        return sampleSize;
    }
}
