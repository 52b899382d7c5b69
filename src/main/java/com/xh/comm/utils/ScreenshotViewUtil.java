/*
 * Draws views, or decodes picture files, into bitmaps and hands each one to ConvertWebpTools for
 * WEBP encoding at a time-stamped path from FilePathUtil. The path is returned at once, and the
 * result arrives later through the listener. A single save reports to an
 * IScreenshotAndParseWebpResultObserver. A batch goes through saveAll, which wraps each picture in
 * such an observer and gathers index -> path into one SparseArray before calling
 * ISaveAndParseMapWebpObserver. The singleton's mGeneration is the shared state: every request
 * captures it, and clear or destroyUtil raise it so that results of earlier requests are dropped.
 */
package com.xh.comm.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.common.convert.ConvertWebpTools;
import com.xh.stu.observer.IScreenshotAndParseWebpResultObserver;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Screenshots of views and pictures, saved as WEBP files (each one a new file of
 * {@link FilePathUtil#getFilePathWithTime(int, String)}); the observer gets the file's path on the
 * main thread. {@link #destroyUtil()} (or {@link #clear()}) when a screen goes away drops the
 * observers still waiting, so no result reaches a closed screen.
 */
public class ScreenshotViewUtil {

    /**
     * Compression quality passed to ConvertWebpTools when the caller gives none; saveAll always
     * uses it.
     */
    private static final int DEFAULT_QUALITY = 80;
    /**
     * volatile so that the double-checked creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile ScreenshotViewUtil sInstance;
    /**
     * Raised by destroyUtil/clear: a conversion started under an older generation reports nothing.
     */
    private int mGeneration;

    /**
     * Double-checked locking: the unlocked test skips the lock once the instance exists, and the
     * second test inside the lock keeps two threads that both saw null from building two
     * instances.
     */
    public static ScreenshotViewUtil getInstance() {
        if (sInstance == null) {
            synchronized (ScreenshotViewUtil.class) {
                if (sInstance == null) {
                    sInstance = new ScreenshotViewUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * What the view shows, as a bitmap of its size (null while it has no size).
     */
    public Bitmap saveViewToBitmap(View view) {
        return SimpleImageUtils.getViewThumbnail(view);
    }

    public String saveViewBitmap(View view, IScreenshotAndParseWebpResultObserver observer) {
        return saveViewBitmap(DEFAULT_QUALITY, view, observer);
    }

    /**
     * A view with no size gives a null bitmap, which saveScreenBitmap turns into an immediate
     * failure and a null return.
     */
    public String saveViewBitmap(int quality, View view, IScreenshotAndParseWebpResultObserver observer) {
        return saveScreenBitmap(quality, saveViewToBitmap(view), observer);
    }

    /**
     * The views drawn one over the other (as layers of one board), scaled by scale.
     */
    public String saveViewBitmap(int quality, List<View> views, float scale, IScreenshotAndParseWebpResultObserver observer) {
        Bitmap bitmap = drawLayers(views);
        // A scale of 0, a negative scale or exactly 1 leaves the bitmap as drawn. For example, a
        // 1000 x 600 board at 0.5 becomes 500 x 300, and Math.max(1, ...) keeps a tiny scale from
        // asking for a zero-sized bitmap.
        if (bitmap != null && scale > 0 && scale != 1.0f) {
            bitmap = ImageUtils.scale(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)));
        }
        return saveScreenBitmap(quality, bitmap, observer);
    }

    public String saveScreenBitmap(Bitmap bitmap, IScreenshotAndParseWebpResultObserver observer) {
        return saveScreenBitmap(DEFAULT_QUALITY, bitmap, observer);
    }

    /**
     * Saves the bitmap as a WEBP file; returns its path (null when there is no bitmap, and the
     * observer then hears of the failure).
     */
    public String saveScreenBitmap(int quality, Bitmap bitmap, final IScreenshotAndParseWebpResultObserver observer) {
        if (bitmap == null) {
            if (observer != null) {
                observer.onFailedResult("screenshot is empty");
            }
            return null;
        }
        // The path is chosen before conversion so that it can be returned at once; a single save
        // passes index 0, while batches pass each picture's index.
        final String outPath = FilePathUtil.getFilePathWithTime(0, ".webp");
        // Captured now and compared in the callbacks: if clear() ran in between, mGeneration
        // differs and the observer is not called.
        final int generation = mGeneration;
        ConvertWebpTools.getInstance().convertToWebp(bitmap, quality, outPath, new ConvertWebpTools.IConverListener() {
            @Override
            public void beginConvert() {
            }

            @Override
            public void endConvert(String webpPath) {
                if (observer != null && generation == mGeneration) {
                    observer.onSuccessResult(webpPath);
                }
            }

            @Override
            public void convertError(String message) {
                if (observer != null && generation == mGeneration) {
                    observer.onFailedResult(message);
                }
            }
        });
        // Returned whether or not conversion has finished; the observer's callback marks the end.
        return outPath;
    }

    /**
     * Each picture fitted to the screen and saved as WEBP; the observer gets index -> path once
     * all are saved, or hears of the first failure.
     */
    public void saveBitmapToFullScreenBitmap(List<String> paths, ISaveAndParseMapWebpObserver observer) {
        List<Bitmap> bitmaps = new ArrayList<>();
        for (String path : paths) {
            // Decoded at a sample size near the real screen size, then scaled to fit it. A file
            // that cannot be read stays null in the list, so indexes still match paths and saveAll
            // reports it as a failure.
            Bitmap bitmap = decodeSampledBitmapFromFile(path, Utils.getRealWidth(), Utils.getRealHeight());
            if (bitmap != null) {
                int[] size = Utils.getNewVersionImageParams(bitmap, Utils.getRealWidth(), Utils.getRealHeight(), false);
                bitmap = ImageUtils.scale(bitmap, size[0], size[1]);
            }
            bitmaps.add(bitmap);
        }
        saveAll(bitmaps, observer);
    }

    /**
     * For each index, its views drawn one over the other and saved as WEBP; the observer gets
     * index -> path once all are saved, or hears of the first failure.
     */
    public void saveViewToFullScreenBitmap(SparseArray<List<View>> viewsByIndex, ISaveAndParseMapWebpObserver observer) {
        List<Bitmap> bitmaps = new ArrayList<>();
        // Positions 0..size-1 are used, not the SparseArray's keys, so the result is indexed by
        // position: keys 1, 5 and 9 come back as 0, 1 and 2.
        for (int i = 0; i < viewsByIndex.size(); i++) {
            bitmaps.add(drawLayers(viewsByIndex.valueAt(i)));
        }
        saveAll(bitmaps, observer);
    }

    private void saveAll(List<Bitmap> bitmaps, final ISaveAndParseMapWebpObserver observer) {
        final SparseArray<String> result = new SparseArray<>();
        final int generation = mGeneration;
        // A one-element array so that the anonymous observers can set it. Once it is set, later
        // successes and failures of the same batch are ignored, so the caller hears at most one
        // outcome.
        final boolean[] failed = {false};
        // An empty batch succeeds at once with an empty map.
        if (bitmaps.isEmpty()) {
            observer.onResultSuccess(result);
            return;
        }
        for (int i = 0; i < bitmaps.size(); i++) {
            final int index = i;
            final int total = bitmaps.size();
            Bitmap bitmap = bitmaps.get(i);
            IScreenshotAndParseWebpResultObserver one = new IScreenshotAndParseWebpResultObserver() {
                @Override
                public void onSuccessResult(String webpPath) {
                    // Paths are stored by index, so result.size() reaches total only when every
                    // picture has reported, whatever the order. With 3 pictures finishing as 2, 0,
                    // 1, onResultSuccess fires on the third callback.
                    result.put(index, webpPath);
                    if (!failed[0] && result.size() == total && generation == mGeneration) {
                        observer.onResultSuccess(result);
                    }
                }

                @Override
                public void onFailedResult(String errorMsg) {
                    if (!failed[0] && generation == mGeneration) {
                        failed[0] = true;
                        observer.onResultFail();
                    }
                }
            };
            // A missing picture fails the whole batch and returns, so pictures after it are not
            // converted. Those already started still finish, but with failed set they report
            // nothing.
            if (bitmap == null) {
                one.onFailedResult("no picture at " + index);
                return;
            }
            final String outPath = FilePathUtil.getFilePathWithTime(index, ".webp");
            ConvertWebpTools.getInstance().convertToWebp(bitmap, DEFAULT_QUALITY, outPath, new ConvertWebpTools.IConverListener() {
                @Override
                public void beginConvert() {
                }

                @Override
                public void endConvert(String webpPath) {
                    one.onSuccessResult(webpPath);
                }

                @Override
                public void convertError(String message) {
                    one.onFailedResult(message);
                }
            });
        }
    }

    /**
     * Writes the bitmap to the path, as PNG or WEBP when the path says so, else as JPEG.
     */
    public void savePhotoToSD(int quality, Bitmap bitmap, String path) {
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return;
        }
        // The suffix test ignores case: "a.PNG" is saved as PNG, and "a.jpg" or a path with no
        // suffix as JPEG.
        String lowerPath = path.toLowerCase();
        Bitmap.CompressFormat format = lowerPath.endsWith(".png") ? Bitmap.CompressFormat.PNG
                : lowerPath.endsWith(".webp") ? Bitmap.CompressFormat.WEBP : Bitmap.CompressFormat.JPEG;
        // Missing folders are made first because FileOutputStream does not create them; a folder
        // that still cannot be made shows up as the exception below.
        java.io.File parent = new java.io.File(path).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // try-with-resources closes the stream even when compress throws; write errors are printed
        // and swallowed, so the caller gets no sign of them.
        try (OutputStream out = new FileOutputStream(path)) {
            bitmap.compress(format, quality, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The picture of the file, decoded no larger than needed for reqWidth x reqHeight.
     */
    public Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        if (ImageUtils.invalidFile(path)) {
            return null;
        }
        // Two passes: the first, with inJustDecodeBounds, reads only the size into
        // outWidth/outHeight without allocating pixels, and the second decodes at the sample size
        // chosen from that size. Math.max(1, ...) keeps a zero or negative request from reaching
        // sampleSize.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = ImageUtils.sampleSize(options.outWidth, options.outHeight, Math.max(1, reqWidth), Math.max(1, reqHeight));
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The rotation (0, 90, 180 or 270) the photo's EXIF data asks for.
     */
    public int readPictureDegree(String path) {
        try {
            // Orientations other than the three plain rotations, mirrored ones included, give 0,
            // and so does any error while reading the file.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The bitmap turned by the given degrees (the same one for 0 or null).
     */
    public Bitmap rotaingImageView(int degree, Bitmap bitmap) {
        // degree % 360 == 0 also covers 360 and -360, which return the same bitmap object rather
        // than a copy.
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // The filter flag smooths the turned pixels; for 90 or 270 degrees the result's width and
        // height are swapped.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Screenshots still being saved report to nobody.
     */
    public void clear() {
        // Only the counter moves: conversions already running are not stopped, and their callbacks
        // simply see a different generation.
        mGeneration++;
    }

    public void destroyUtil() {
        clear();
    }

    private Bitmap drawLayers(List<View> views) {
        if (views == null || views.isEmpty()) {
            return null;
        }
        // The board is as large as the largest view in each direction, so views of 800 x 400 and
        // 600 x 900 give 800 x 900. Each view draws from the top-left corner, later views over
        // earlier ones.
        int width = 0;
        int height = 0;
        for (View view : views) {
            width = Math.max(width, view.getWidth());
            height = Math.max(height, view.getHeight());
        }
        // If no view has been laid out yet, the board would have no area, so null is returned and
        // the caller reports a failure.
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View view : views) {
            view.draw(canvas);
        }
        return bitmap;
    }

    /**
     * Told once all pictures of a batch are saved (index -> WEBP path), or that one failed.
     */
    public interface ISaveAndParseMapWebpObserver {
        void onResultSuccess(SparseArray<String> resultMap);

        void onResultFail();
    }
}
