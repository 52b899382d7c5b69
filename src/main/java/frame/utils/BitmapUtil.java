/*
 * Static bitmap helpers: drawing a view into a new ARGB_8888 bitmap, reading picture bounds
 * without decoding pixels, scaling, and compressing to a file. Every bitmap operation first checks
 * isCanUse and returns the input unchanged, or false, for a null or recycled bitmap.
 */
package frame.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * Bitmaps: from views, scaled, saved.
 */
public class BitmapUtil {

    /**
     * What the view draws now; null for a view without size.
     */
    public static Bitmap getBitmapFromView(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        // ARGB_8888 takes four bytes per pixel, so a 1080x720 view needs 3,110,400 bytes.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * {width, height} of a picture file; {-1, -1} when it can't be read.
     */
    public static int[] getImageWH(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds only outWidth and outHeight are filled; decodeFile returns null
        // and no pixel memory is allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return new int[]{-1, -1};
        }
        return new int[]{options.outWidth, options.outHeight};
    }

    public static boolean isCanUse(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    /**
     * Scales to width x height; with keepRatio the whole picture fits inside that box.
     */
    public static Bitmap reduce(Bitmap bitmap, int width, int height, boolean keepRatio) {
        if (!isCanUse(bitmap)) {
            // Unusable bitmaps come back as they are, possibly null, so callers must check the
            // result.
            return bitmap;
        }
        if (keepRatio) {
            // The smaller ratio wins so both sides fit: 400x200 into 100x100 gives min(0.25, 0.5)
            // = 0.25, hence 100x50.
            float scale = Math.min(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
            // Math.max keeps each side at least 1, since a zero-sized bitmap can't be created.
            width = Math.max(1, Math.round(bitmap.getWidth() * scale));
            height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * A copy scaled by the factor, e.g. 0.25 for a quarter-size thumbnail.
     */
    public static Bitmap scaleBitmapSoft(Bitmap bitmap, float scale) {
        if (!isCanUse(bitmap)) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /**
     * Writes dir/name in the format its extension names (png, webp, else JPEG).
     */
    public static boolean saveBitmapFile(Bitmap bitmap, String dir, String name, int quality) {
        if (!isCanUse(bitmap)) {
            return false;
        }
        File folder = new File(dir);
        if (!folder.exists()) {
            // The mkdirs result is not checked; if it fails, opening the stream throws and false
            // is returned.
            folder.mkdirs();
        }
        String lower = name.toLowerCase(Locale.US);
        // Matched on the lower-cased name, so ".PNG" counts too; ".jpg", ".jpeg" or any other
        // ending gives JPEG.
        Bitmap.CompressFormat format = lower.endsWith(".png") ? Bitmap.CompressFormat.PNG
                : lower.endsWith(".webp") ? Bitmap.CompressFormat.WEBP : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            // quality has no effect for PNG, which is lossless.
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
