/*
 * Downscales a picture file in two stages, a power-of-two inSampleSize while decoding and then
 * exact scaling, and compresses the result into outPath; an unreadable or undecodable file throws
 * IOException.
 */
package frame.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture files.
 */
public class ImageUtil {

    /**
     * Decodes the picture scaled down to fit maxWidth x maxHeight (never up) and writes it to
     * outPath (which may be the same file).
     */
    public static void compressImage(File imgFile, int maxWidth, int maxHeight, Bitmap.CompressFormat format,
                                     int quality, String outPath) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not a picture: " + imgFile);
        }
        int sample = 1;
        // Doubles the sample while halving once more still leaves both sides at least the limit:
        // 4000x3000 into 1000x1000 stops at 2, since 3000/4 = 750 falls short, and decodes
        // 2000x1500.
        while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("can't decode " + imgFile);
        }
        // Capped at 1 so small pictures are never enlarged; the 2000x1500 example gets 0.5 and
        // becomes 1000x750.
        float scale = Math.min(1f, Math.min(maxWidth / (float) bitmap.getWidth(), maxHeight / (float) bitmap.getHeight()));
        Bitmap out = scale < 1f ? Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true) : bitmap;
        // The bitmap is fully decoded before the stream opens and truncates the file, so outPath
        // may be the source file.
        try (FileOutputStream stream = new FileOutputStream(outPath)) {
            out.compress(format, quality, stream);
        }
    }
}
