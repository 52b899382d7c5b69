/*
 * Builds paths for new picture files. Each kind of picture gets a fixed folder, created on demand,
 * and a name made of a prefix, a timestamp down to milliseconds and the suffix. Only the File
 * object is returned; the file itself isn't created.
 */
package com.xh.common.util;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Files for pictures: camera shots in the camera folder, crops and compressed copies under the
 * app's shared folder /sdcard/zalnerex/image/.
 */
public class IMGFileUtils {

    public static String getFullCameraPath() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
                + File.separator + "Camera";
    }

    public static String getZalneRexPath() {
        // On the root of external storage, not in the app's private folder.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "zalnerex";
    }

    /**
     * @param suffix the extension with its dot, e.g. ".JPG"
     */
    public static File createCameraFile(String suffix) {
        // Names follow IMG_ plus yyyyMMdd_HHmmss_SSS plus the suffix, such as ".JPG".
        return newFile(getFullCameraPath(), "IMG_", suffix);
    }

    public static File createCropFile(String suffix) {
        return newFile(getZalneRexPath() + File.separator + "image" + File.separator + "crop", "CROP_", suffix);
    }

    public static File createZipFile(String suffix) {
        return newFile(getZalneRexPath() + File.separator + "image" + File.separator + "zip", "ZIP_", suffix);
    }

    private static File newFile(String dir, String prefix, String suffix) {
        File folder = new File(dir);
        // mkdirs also makes missing parents, such as image under zalnerex.
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // Locale.US keeps the digits ASCII whatever the device language is.
        String name = prefix + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + suffix;
        return new File(folder, name);
    }
}
