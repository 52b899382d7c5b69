/*
 * Static helpers for a camera and scan flow. They save camera bytes or bitmaps as JPEG files under
 * the DCIM Camera folder and register each file with the media store. They also downscale, rotate
 * and sharpen bitmaps, and turn a scan into pure black and white. Crop copies and enhanced copies
 * go into crop and convert subfolders named after the source image; getLocalPath reads that layout
 * to find the source again, and clearTwoWeekAgo prunes those folders plus prefixed Camera files
 * older than 14 days. Binarization runs in two steps: convertToBlackWhite thresholds each pixel
 * against row and column darkness averages, and denoise whitens black pixels whose neighbours are
 * all white, using the isBlack/isWhite cut at an RGB sum of 300. There is no instance state; the
 * paths and the date formatter are static and shared by all callers.
 */
package com.xh.pictureprocess.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.xh.pictureprocess.inter.IProgress;
import com.xh.xhcore.common.util.XHScreenUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageUtils {

    private static final String TAG = ImageUtils.class.getSimpleName();

    /**
     * Computed once at class load from the public DCIM directory, and every save and cleanup path
     * below is built from it, so a later change of storage location is not picked up.
     */
    public static final String GALLERY_PATH = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DCIM) + File.separator + "Camera";
    /**
     * Crop copies are written to CROP/<source name>/<date>.jpg and enhanced copies to
     * CONVERT/<source name>/<date>.jpg; getLocalPath depends on this two-level layout.
     */
    private static final String CROP =  GALLERY_PATH + File.separator + "crop";
    private static final String CONVERT =  GALLERY_PATH + File.separator + "convert";

    /** 保存图片的标识 */
    public static final String IMG_PREFIX = "IMG_XY_";

    /**
     * Projection for getLatestThumbBitmap; only the id is requested, so it is read back at column
     * index 0.
     */
    private static final String[] STORE_IMAGES = {MediaStore.Images.Media._ID};

    /**
     * Resolution is one second, so two saveImage calls, or two crop saves for the same source,
     * within the same second get the same name and the later write replaces the earlier file.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd_HHmmss");

    /**
     * Bounding box used by zoomImage when isResize is true: the image is shrunk to fit inside 720
     * by 960 with its aspect ratio kept.
     */
    private static final int DEFAULTWIDTH = 720;
    private static final int DEFAULTHEIGHT = 960;

    /**
     * Compared against whole days from getDistDates, so a file is deleted only once it is at least
     * 15 full days old.
     */
    private static final int DAYS = 14; //清除2周前的图片

    /**
     * 清除2周前的图片
     */
    public static void clearTwoWeekAgo() {
        // Walks the crop and convert subfolders and this app's prefixed files in the Camera
        // folder. Emptied directories are not removed.
        final Date now = new Date();
        deleteFiles(now, new File(CROP));
        deleteFiles(now, new File(CONVERT));
        final File[] files = new File(GALLERY_PATH).listFiles();
        if (files != null) {
            for (File file : files) {
                // Only files named with IMG_PREFIX, which the three-argument saveBitmap produces,
                // are pruned here; saveImage names files by date alone, so they are kept.
                if (file.isFile() && file.getName().startsWith(IMG_PREFIX)) {
                    deleteFiles(now, file);
                }
            }
        }
    }

    /**
     * 递归删除两周以前的文件
     * @param sourceDate 要比较的时间 唯一确定比较的模板日期
     * @param folder 文件夹或文件
     */
    private static void deleteFiles(Date sourceDate, File folder) {
        // A missing path, for example the crop folder before any crop was saved, returns without
        // doing anything.
        if (!folder.exists()) {
            return;
        }
        if (folder.isFile()) {
            long time = folder.lastModified();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            Date fileDate = calendar.getTime();
            // Example: a file modified 14 days and 23 hours before sourceDate gives 14 and is
            // kept; one modified 15 days before gives 15 and is deleted.
            long days = getDistDates(sourceDate, fileDate);
            if (days > DAYS) {
                folder.delete();
            }
        } else {
            // listFiles returns null when the directory cannot be read, and such a folder is
            // skipped rather than failing the sweep.
            File[] listFiles = folder.listFiles();
            if (listFiles == null) {
                return;
            }

            for (File file : listFiles) {
                deleteFiles(sourceDate, file);
            }
        }
    }

    /**
     * 求两个时间的之间的天数差
     * @param startDate 开始时间
     * @param endDate 结束时间
     */
    private static long getDistDates(Date startDate, Date endDate) {
        // The Calendar round trip only yields epoch milliseconds. The absolute value makes
        // argument order irrelevant, and it makes future-dated files count by their distance as
        // well. Integer division floors to whole days, so 36 hours gives 1.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        long times = calendar.getTimeInMillis();
        calendar.setTime(endDate);
        long time = calendar.getTimeInMillis();
        return Math.abs(time - times) / (1000 * 3600 * 24);

    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees, boolean flip, boolean recycle) {
        // When there is nothing to do, the input instance itself is returned and recycle is not
        // applied, so callers must not treat the result as a separate bitmap in that case.
        if (degrees == 0 && !flip) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        if (flip) {
            // The scale is applied after the rotation, so the mirror is taken across the vertical
            // axis of the already rotated image.
            matrix.postScale(-1, 1);
        }
        Log.d(TAG, "source width: " + bitmap.getWidth() + ", height: " + bitmap.getHeight());

        Log.d(TAG, "rotateBitmap: degree: " + degrees);
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                matrix, false);
        Log.d(TAG, "rotate width: " + newBitmap.getWidth()
                + ", height: " + newBitmap.getHeight());
        // The source is recycled only after the new bitmap has been created from it; callers
        // passing true must not touch the original afterwards.
        if (recycle) {
            bitmap.recycle();
        }
        return newBitmap;
    }

    /**
     * Writes the bytes unchanged, so data is expected to be encoded JPEG already, for example a
     * camera capture. The Camera folder is not created here. Returns the absolute path, or null
     * when opening or writing the file throws.
     */
    public static String saveImage(Context sContext, byte[] data) {
        String date = DATE_FORMAT.format(new Date(System.currentTimeMillis()));
        String title = date + ".jpg";
        File file = new File(GALLERY_PATH, title);
        Log.d(TAG, "saveImage. filepath: " + file.getAbsolutePath());
        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(file);
            outStream.write(data);
            outStream.flush();
            outStream.close();
            // The file is registered with the media store only after it has been fully written, so
            // a failed write never creates a gallery entry.
            insertToDB(sContext, file.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file.getAbsolutePath();
    }

    public static String saveBitmap(Context sContext, Bitmap bitmap) {
        return saveBitmap(sContext, bitmap, GALLERY_PATH);
    }


    /**
     * Downscales the bitmap so its shorter side fits the screen width and names the file
     * IMG_PREFIX plus a millisecond timestamp. It creates imagePath if needed and returns the
     * path, or null when compression or writing fails.
     */
    public static String saveBitmap(Context sContext, Bitmap bitmap, String imagePath) {

        // The result replaces the local reference only; the caller's bitmap is neither modified
        // nor recycled.
        bitmap = zoomImage(bitmap, false);
        String imagename = IMG_PREFIX + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS")
                .format(new Date()) + ".jpg";

        File parent = new File(imagePath);
        if (!parent.exists()) {
            parent.mkdirs();
        }
        File file = new File(imagePath, imagename);

        Log.d(TAG, "saveImage. filepath: " + file.getAbsolutePath());

        if (!save(sContext, file, bitmap, false)) {
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * Saves a crop at JPEG quality 100 under CROP. When isEnhance is true, it also saves bitmap2
     * at quality 80 under CONVERT with the same file name. The returned map holds path, width and
     * height of the last file saved, as strings. Both bitmaps are first fitted into 720 by 960.
     */
    public static Map<String, String> saveBitmap(Context sContext, Bitmap bitmap, Bitmap bitmap2, String pathOrigin, boolean isEnhance) {
        Map<String, String> map = new HashMap<>();
        bitmap = zoomImage(bitmap, true);
        String relativePath = null;
        if (pathOrigin != null) {
            // Keeps the leading separator and drops the extension: "/sdcard/DCIM/Camera/IMG_1.jpg"
            // gives "/IMG_1". pathOrigin must contain ".jpg" after its last separator, otherwise
            // substring throws.
            relativePath = pathOrigin.substring(pathOrigin.lastIndexOf(File.separator), pathOrigin.indexOf(".jpg"));
        }

        String date = DATE_FORMAT.format(new Date(System.currentTimeMillis()));
        String imagename = date + ".jpg";

        File parent = new File(CROP);
        if (!parent.exists()) {
            parent.mkdirs();
        }
        File file;
        // With a source path, the file goes to CROP/IMG_1/<date>.jpg; without one, it goes
        // straight into CROP.
        if (relativePath != null) {
            parent = new File(CROP + relativePath);
            if (!parent.exists()) {
                parent.mkdirs();
            }
            file = new File(CROP + relativePath, imagename);
        } else {
            file = new File(CROP, imagename);
        }

        Log.d(TAG, "saveImage. filepath: " + file.getAbsolutePath());

        if (!ImageUtils.save(sContext, file, bitmap, false)) {
            return null;
        }

        // Without enhancement the crop file is the result, and its sizes are those after
        // zoomImage.
        if (!isEnhance) {
            map.put("path", file.getAbsolutePath());
            map.put("width", bitmap.getWidth() + "");
            map.put("height", bitmap.getHeight() + "");
            return map;
        }

        //另存一张增强图
        bitmap2 = zoomImage(bitmap2, true);
        parent = new File(CONVERT);
        if (!parent.exists()) {
            parent.mkdirs();
        }
        if (relativePath != null) {
            parent = new File(CONVERT + relativePath);
            if (!parent.exists()) {
                parent.mkdirs();
            }
            file = new File(CONVERT + relativePath, imagename);
        } else {
            file = new File(CONVERT, imagename);
        }
        // If this save fails, null is returned even though the crop file was already written and
        // registered.
        if (!ImageUtils.save(sContext, file, bitmap2, true)) {
            return null;
        }
        map.put("path", file.getAbsolutePath());
        map.put("width", bitmap2.getWidth() + "");
        map.put("height", bitmap2.getHeight() + "");
        return map;
    }

    /**
     * Compresses to JPEG at quality 100, or 80 when isResize is true, and registers the file with
     * the media store only when compress reports success. Returns false when the stream cannot be
     * opened or compress fails; the stream is closed in every case.
     */
    private static boolean save(Context sContext, File file, Bitmap bitmap, boolean isResize) {
        FileOutputStream fos = null;
        boolean bresult = false;
        try {
            fos = new FileOutputStream(file);
            bresult = bitmap.compress(Bitmap.CompressFormat.JPEG, isResize ? 80 : 100, fos);
            Log.d(TAG, "saveBitmap: " + bresult);
            if (bresult) {
                insertToDB(sContext, file.getAbsolutePath());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bresult;
    }

    /**
     * Builds a uniformly scaled copy and never enlarges it. With isResize true, the image is
     * fitted into DEFAULTWIDTH by DEFAULTHEIGHT. Otherwise the shorter side is scaled to the value
     * of XHScreenUtil.getScreenWidth().
     */
    public static Bitmap zoomImage(Bitmap bgimage, boolean isResize) {
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        // 创建操作图片用的 Matrix 对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scale = 1.0f;
        if (isResize) {
            float widthRate = DEFAULTWIDTH / width;
            float heightRate = DEFAULTHEIGHT / height;
            // Example: 3000x4000 gives 720/3000 = 0.24 and 960/4000 = 0.24, so 720x960; 2000x1000
            // gives min(0.36, 0.96) = 0.36, so 720x360.
            scale = Math.min(widthRate, heightRate);

        } else {
            if (width > height) {
                // Landscape uses the height as the shorter side. Example with a screen width of
                // 1080: 4000x3000 gives 1080/3000 = 0.36, so the result is 1440x1080.
                scale = XHScreenUtil.getScreenWidth() / height;
            } else {
                scale = XHScreenUtil.getScreenWidth() / width;
            }
        }
        // Images already smaller than the target keep their size instead of being upscaled.
        if (scale > 1.0f) { //不放大
            scale = 1.0f;
        }

        // 缩放图片动作
        matrix.postScale(scale, scale);
        // Filtering is on, so downscaled pixels are interpolated rather than sampled.
        bgimage = Bitmap.createBitmap(bgimage, 0, 0, (int) width, (int) height, matrix, true);
        return bgimage;

    }

    public static void insertToDB(Context sContext, String srcpath) {
        // With targetSdk 30+ the media store rejects a written _data column; the saved file is
        // announced to the media scanner instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            MediaScannerConnection.scanFile(sContext, new String[]{srcpath}, new String[]{"image/jpeg"}, null);
            return;
        }
        // Below Android R the row is inserted directly, with the file path, its name as title, the
        // current time as date taken, and the JPEG MIME type.
        ContentValues values = new ContentValues();
        ContentResolver resolver = sContext.getContentResolver();
        values.put(MediaStore.Images.Media.DATA, srcpath);
        values.put(MediaStore.Images.Media.TITLE,
                srcpath.substring(srcpath.lastIndexOf("/") + 1));
        values.put(MediaStore.Images.Media.DATE_TAKEN,
                System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * 获取媒体库中最新图片的缩略图
     * @return 最新图片的小图
     */
    public static Bitmap getLatestThumbBitmap(Context sContext) {
        Bitmap bitmap = null;
        ContentResolver cr = sContext.getContentResolver();
        // Sorted by date_modified descending, so the first row is the most recently modified image
        // on external storage.
        Cursor imageCursor = MediaStore.Images.Media.query(cr,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                STORE_IMAGES,
                null,
                null,
                "date_modified DESC");

        // An empty result leaves bitmap null, so a caller gets null when the media store has no
        // images.
        if (imageCursor.moveToFirst()) {
            long id = imageCursor.getLong(0);
            bitmap = MediaStore.Images.Thumbnails.getThumbnail(cr, id, MediaStore.Images.Thumbnails.MICRO_KIND, null);
            Log.d(TAG, "bitmap width: " + bitmap.getWidth());
            Log.d(TAG, "bitmap height: " + bitmap.getHeight());
        }

        imageCursor.close();

        return bitmap;
    }

    /**
     * Rotates by degree with filtering and returns the rotated copy; a null bitmap is passed
     * through unchanged.
     */
    public static Bitmap getThumbBitmap(Bitmap bitmap, int degree) {
        if (bitmap == null) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        return bitmap;
    }

    /**
     * 锐化图片（拉普拉斯进阶算法）
     */
    public static Bitmap sharpenImageAmeliorate(Bitmap bmp) {
        // Applies a 3x3 sharpening kernel whose weights sum to 1: 9 for the centre and -1 for each
        // of the 8 neighbours. Flat areas therefore keep their value while edges are amplified.
        // Output is a new RGB_565 bitmap, so alpha is dropped; the input is left untouched.
        long start = System.currentTimeMillis();
        // 拉普拉斯算子
        int[] laplacian = new int[]{-1, -1, -1, -1, 9, -1, -1, -1, -1};

        int width = bmp.getWidth();
        int height = bmp.getHeight();

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

        int pixR = 0;
        int pixG = 0;
        int pixB = 0;

        int pixColor = 0;

        int newR = 0;
        int newG = 0;
        int newB = 0;

        int idx = 0;
        float alpha = 1.0F;
        int[] pixels = new int[width * height];
        int[] pixels2 = new int[width * height];
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        // The loops skip the outer row and column on each side so that every 3x3 neighbourhood
        // stays inside the array.
        for (int i = 1, length = height - 1; i < length; i++) {
            for (int k = 1, len = width - 1; k < len; k++) {
                idx = 0;
                newR = 0;
                newG = 0;
                newB = 0;
                for (int m = -1; m <= 1; m++) {
                    for (int n = -1; n <= 1; n++) {

                        // m shifts the column and n the row; because the kernel is symmetric, the
                        // order in which idx walks it does not change the sum.
                        pixColor = pixels[(i + n) * width + k + m];
                        pixR = Color.red(pixColor);
                        pixG = Color.green(pixColor);
                        pixB = Color.blue(pixColor);

                        newR = (int) (newR + pixR * laplacian[idx] * alpha);
                        newG = (int) (newG + pixG * laplacian[idx] * alpha);
                        newB = (int) (newB + pixB * laplacian[idx] * alpha);
                        idx++;
                    }
                }

                // Example: a centre of 200 among neighbours of 100 gives 1800 - 800 = 1000,
                // clamped to 255; a uniform area of 100 gives 900 - 800 = 100.
                newR = Math.min(255, Math.max(0, newR));
                newG = Math.min(255, Math.max(0, newG));
                newB = Math.min(255, Math.max(0, newB));

                pixels2[i * width + k] = Color.argb(255, newR, newG, newB);
            }
        }
        // Border pixels were never written and stay 0 in pixels2, so the outermost rows and
        // columns come out black.
        bitmap.setPixels(pixels2, 0, width, 0, 0, width, height);
        Log.d("may", "used time=" + (System.currentTimeMillis() - start));
        return bitmap;
    }

    /**
     * 获取本地文件路径，如果是裁剪过的图片，则获取源文件路径，否则返回原路径
     * @param path 图片路径
     * @return 本地图片路径
     */
    public static String getLocalPath(String path) {
        // A null or empty path gives "", and any path outside the crop and convert folders is
        // returned unchanged.
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        if (path.startsWith(CROP) || path.startsWith(CONVERT)) {
            // Example: ".../Camera/convert/IMG_1/x.jpg" gives the directory
            // ".../Camera/convert/IMG_1" and relativePath "/IMG_1". The source is then looked up
            // as ".../Camera/IMG_1.jpg"; if that file is missing, the matching
            // ".../Camera/crop/IMG_1/x.jpg" is tried.
            String dirPath = path.substring(0, path.lastIndexOf(File.separator));
            String relativePath = dirPath.substring(dirPath.lastIndexOf(File.separator));

            if (new File(GALLERY_PATH + relativePath + ".jpg").exists()) {
                return GALLERY_PATH + relativePath + ".jpg";
            } else if (path.startsWith(CONVERT)) {
                String cropPath = path.replace(CONVERT, CROP);
                if (new File(cropPath).exists()) {
                    return cropPath;
                }
            }
        }
        return path;
    }

    /**
     * Decodes the whole file at full resolution, without sampling, and rotates it by its EXIF
     * orientation so it displays upright. Returns null when the file cannot be decoded.
     */
    public static Bitmap getThumbBitmap(String originalPath) {
        //原图片旋转角度
        int degree = getDegree(originalPath);
        Bitmap bitmap = BitmapFactory.decodeFile(originalPath);
        if (bitmap == null) {
            return null;
        }
        bitmap = getThumbBitmap(bitmap, degree);
        return bitmap;
    }

    /**
     * Maps the EXIF orientation to a clockwise rotation in degrees. Only the 90, 180 and 270
     * rotations are recognised. Mirrored orientations, a missing tag and an unreadable file all
     * give 0.
     */
    public static int getDegree(String path) {
        int degree = 0;
        try {
            // 从指定路径下读取图片，并获取其EXIF信息
            ExifInterface exifInterface = new ExifInterface(path);
            // 获取图片的旋转信息
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    public static Bitmap convertToBlackWhite(Bitmap bitmap, IProgress back) {
        return convertToBlackWhite(bitmap, false, back);
    }

    /**
     * 转成黑白灰图片
     * @param bitmap 增强图
     * @return 增强图
     */
    public static Bitmap convertToBlackWhite(Bitmap bitmap, boolean isCamera, IProgress back) {
        // Produces a new ARGB_8888 bitmap that holds only opaque black and opaque white; the input
        // bitmap is read but not changed.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int[] pixels = new int[width * height];

        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        int[] data2 = Arrays.copyOf(pixels, pixels.length);

        List<Integer> lineColor = new ArrayList<>();
        Map<Integer, Double> lineThreshold = new HashMap<>();
        Map<Integer, Double> columnThreshold = new HashMap<>();
        // Each row threshold is computed once, when its row is reached. Column thresholds are
        // cached in columnThreshold, so each is computed during the first row and reused for every
        // later row.
        for (int i = 0; i < height; i++) {
            double threshold;
            Double oldThreshold = lineThreshold.get(i);
            if (oldThreshold != null) {
                threshold = oldThreshold;
            } else {
                lineColor.clear();
                // Samples every third pixel of row i, starting at its first pixel, to estimate the
                // row's average darkness.
                for (int j = i * width; j < (i + 1) * width; j = j + 3) {
                    lineColor.add(pixels[j]);
                }
                threshold = getAvg(lineColor);
                // The 0.03 margin keeps pixels near the average white. A row whose average is so
                // dark that the threshold passes 0.8 falls back to 0.5. Example: an average of 0.1
                // gives 0.13, while an average of 0.85 gives 0.88, which is reset to 0.5.
                threshold += 0.03;
                if (threshold > 0.8) {
                    threshold = 0.5;
                }
                lineThreshold.put(i, threshold);
            }

            for (int j = 0; j < width; j++) {
                double threshold1;
                Double oldThreshold2 = columnThreshold.get(j);
                if (oldThreshold2 != null) {
                    threshold1 = oldThreshold2;
                } else {
                    lineColor.clear();
                    // Samples column j on every third row, starting at row 0.
                    for (int k = j; k < pixels.length; k = k + 3 * width) {
                        lineColor.add(pixels[k]);
                    }
                    threshold1 = getAvg(lineColor);
                    threshold1 += 0.03;
                    if (threshold1 > 0.8) {
                        threshold1= 0.5;
                    }
                    columnThreshold.put(j, threshold1);
                }

                int index = i * width + j;
                int color = pixels[index];
                int red = (color & 0x00FF0000 ) >> 16; // 取高两位
                int green = (color & 0x0000FF00) >> 8; // 取中两位
                int blue = color & 0x000000FF; // 取低两位

                // Darkness is 1 minus the luminance with 0.299/0.587/0.114 weights, so 0 is white
                // and 1 is black.
                double gray = (red * 0.299 + green * 0.587 + blue * 0.114) / 255;
                gray = 1 - gray;

                // A pixel turns black only when its darkness exceeds the row threshold, the column
                // threshold and 0.5. Example: a pixel of darkness 0.7 on paper whose row and
                // column averages are about 0.1 becomes black; one of darkness 0.45 stays white
                // whatever the averages are.
                if (gray > threshold && gray > threshold1 && gray > 0.5) {
                    data2[index] = 0xFF000000;
                } else {
                    data2[index] = 0xFFFFFFFF;
                }
            }
            if (back != null) {
                // Reports whole percent after each row and reaches 100 on the last row; integer
                // division means small images can report the same value twice.
                back.schedule((i + 1) * 100 / height);
            }
        }

        columnThreshold.clear();
        lineThreshold.clear();

        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        bitmap.setPixels(data2, 0, width, 0, 0, width, height);
        return bitmap;
    }

    private static boolean isDark (List<Integer> lineColor, int color) {
        int size = lineColor.size();
        boolean isDark = false;
        double avgGray = 0;
        double maxGray = 0;
        for (int i = 0; i < size; i ++) {
            double gray = isDark(lineColor.get(i));
            avgGray += gray;
            if (gray > maxGray) {
                maxGray = gray;
            }
        }

        double gray = isDark(color);

        return ((gray * size > avgGray && gray > 0.505) ? true : isDark);
    }

    /**
     * The average darkness, from 0 to 1, of the given colours. The callers here always pass at
     * least one sample, because the sampling always includes the first pixel of each row and
     * column.
     */
    private static double getAvg(List<Integer> colors) {
        double avgColor = 0d;
        for (int color: colors) {
            avgColor += isDark(color);
        }
        return avgColor / colors.size();
    }

    /**
     * Alpha is ignored. Example: opaque pure red has luminance 0.299, so it returns 0.701.
     */
    public static double isDark(int color) {
        int red = (color & 0x00FF0000 ) >> 16; // 取高两位
        int green = (color & 0x0000FF00) >> 8; // 取中两位
        int blue = color &  0x000000FF; // 取低两位
        double gray = (red * 0.299 + green * 0.587 + blue * 0.114) / 255;
        gray = 1 - gray;
        return gray;
    }

    /**
     * 黑点周围的白点足够多时（边缘5个以上，内部8个），把此黑点设为白点
     *
     * @param data  原数据
     * @param data2 降噪后的数据
     * @return 降噪后的数据
     */
    public static int[] denoise(int[] data, /*out*/int[] data2, int w, int h) {
        //左上角位置
        int pos = 0 + 0 * w;
        // denoise reads only from data and writes only 0xFFFFFFFF into data2, so pixels it does
        // not whiten keep whatever data2 already holds; both arrays must be w*h long, with w and h
        // at least 2. Corners are whitened when their three neighbours are white, without checking
        // whether the corner itself is black.
        if (isWhite(data[pos + 1]) && isWhite(data[pos + 0 + 1 * w]) && isWhite(data[pos + 1 + 1 * w]))
            data2[pos] = 0xFFFFFFFF;

        //右上角
        pos = (w - 1) + 0 * w;
        if (isWhite(data[pos - 1]) && isWhite(data[pos + 1 * w]) && isWhite(data[pos - 1 + 1 * w]))
            data2[pos] = 0xFFFFFFFF;

        //左下角
        pos = 0 + (h - 1) * w;
        if (isWhite(data[pos - 1 * w]) && isWhite(data[pos + 1]) && isWhite(data[pos + 1 - 1 * w]))
            data2[pos] = 0xFFFFFFFF;

        //右下角
        pos = (w - 1) + (h - 1) * w;
        if (isWhite(data[pos - 1]) && isWhite(data[pos - 1 - 1 * w]) && isWhite(data[pos - 1 * w]))
            data2[pos] = 0xFFFFFFFF;

        //第一行
        for (int x = 0 + 1; x < w - 1; x++) {
            // A black pixel on the top edge has 5 neighbours, and it is whitened only when all 5
            // are white.
            pos = x + 0 * w;
            if (isBlack(data[pos])) {
                int nums = 0;
                if (isWhite(data[pos - 1])) {
                    nums++;
                }
                if (isWhite(data[pos + 1])) {
                    nums++;
                }
                if (isWhite(data[pos + w])) {
                    nums++;
                }
                if (isWhite(data[pos - 1 + w])) {
                    nums++;
                }
                if (isWhite(data[pos + 1 + w])) {
                    nums++;
                }
                if (nums >= 5) {
                    data2[pos] = 0xFFFFFFFF;
                }
            }
        }

        //最后一行
        for (int x = 0 + 1; x < w - 1; x++) {
            pos = x + (h - 1) * w;
            if (isBlack(data[pos])) {
                int nums = 0;
                if (isWhite(data[pos - 1])) {
                    nums++;
                }
                if (isWhite(data[pos + 1])) {
                    nums++;
                }
                if (isWhite(data[pos - w])) {
                    nums++;
                }
                if (isWhite(data[pos + 1 - w])) {
                    nums++;
                }
                if (isWhite(data[pos - 1 - w])) {
                    nums++;
                }
                if (nums >= 5) {
                    data2[pos] = 0xFFFFFFFF;
                }
            }
        }

        //第一列
        for (int y = 0 + 1; y < h - 1; y++) {
            // Left-edge neighbours are right, below, above, above-right (pos - (w - 1)) and
            // below-right (pos + (w + 1)); all 5 must be white.
            pos = 0 + y * w;
            if (isBlack(data[pos])) {
                int nums = 0;
                if (isWhite(data[pos + 1])) {
                    nums++;
                }
                if (isWhite(data[pos + w])) {
                    nums++;
                }
                if (isWhite(data[pos - w])) {
                    nums++;
                }
                if (isWhite(data[pos - (w - 1)])) {
                    nums++;
                }
                if (isWhite(data[pos + (w + 1)])) {
                    nums++;
                }
                if (nums >= 5) {
                    data2[pos] = 0xFFFFFFFF;
                }
            }
        }

        //最后一列
        for (int y = 0 + 1; y < h - 1; y++) {
            // Right-edge neighbours are left, below, above, above-left (pos - (w + 1)) and
            // below-left (pos + (w - 1)); all 5 must be white.
            pos = (w - 1) + y * w;
            if (isBlack(data[pos])) {
                int nums = 0;
                if (isWhite(data[pos - 1])) {
                    nums++;
                }
                if (isWhite(data[pos + w])) {
                    nums++;
                }
                if (isWhite(data[pos - w])) {
                    nums++;
                }
                if (isWhite(data[pos - (w + 1)])) {
                    nums++;
                }
                if (isWhite(data[pos + (w - 1)])) {
                    nums++;
                }
                if (nums >= 5) {
                    data2[pos] = 0xFFFFFFFF;
                }
            }
        }

        //其余内部区域
        for (int y = 0 + 1; y < h - 1; y++) {
            for (int x = 0 + 1; x < w - 1; x++) {
                // Eight neighbours are checked here, and nums >= 8 means the pixel is whitened
                // only when it is completely surrounded by white, so a black pixel that touches
                // any black neighbour survives.
                pos = x + y * w;
                if (isBlack(data[pos])) {
                    int nums = 0;
                    if (isWhite(data[pos - 1])) {
                        nums++;
                    }
                    if (isWhite(data[pos + 1])) {
                        nums++;
                    }
                    if (isWhite(data[pos + w])) {
                        nums++;
                    }
                    if (isWhite(data[pos - w])) {
                        nums++;
                    }
                    if (isWhite(data[pos - 1 + w])) {
                        nums++;
                    }
                    if (isWhite(data[pos + 1 + w])) {
                        nums++;
                    }
                    if (isWhite(data[pos - (w + 1)])) {
                        nums++;
                    }
                    if (isWhite(data[pos - (w - 1)])) {
                        nums++;
                    }
                    if (nums >= 8) {
                        data2[pos] = 0xFFFFFFFF;
                    }
                }
            }
        }

        return data2;
    }

    /**
     * @param color     颜色
     * @param threshold 阈值
     * @return 黑色返回1，否则返回0
     */
    public static int isBlack(int color, int threshold) {
        // Sums the three channels, giving a range of 0 to 765, and compares the sum with
        // threshold; alpha is ignored. Example: RGB 100,100,100 gives 300, so a threshold of 300
        // returns 1.
        int right = (color & 0xFF0000) >> 16;
        int mid = (color & 0x00FF00) >> 8;
        int left = (color & 0x0000FF);
        return right + mid + left <= threshold ? 1 : 0;
    }

    /**
     * @param color 颜色
     * @return 是否是黑色
     */
    public static boolean isBlack(int color) {
        int right = (color & 0xFF0000) >> 16;
        int mid = (color & 0x00FF00) >> 8;
        int left = (color & 0x0000FF);
        // Uses a fixed cut of 300, so 100,100,100 counts as black and 101,101,101, whose sum is
        // 303, does not.
        return right + mid + left <= 300;
    }

    /**
     * @param color 颜色
     * @return 是否是白色
     */
    public static boolean isWhite(int color) {
        int right = (color & 0xFF0000) >> 16;
        int mid = (color & 0x00FF00) >> 8;
        int left = (color & 0x0000FF);
        // This is the exact complement of isBlack(int), so every colour is either black or white,
        // never both.
        return right + mid + left > 300;
    }
}
