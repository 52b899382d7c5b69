/*
 * Encodes an Android Bitmap to a WebP file, with the listener handed along per call instead of
 * read from shared state. convertToWebp calls beginConvert on the calling thread, logs, then runs
 * compress inside an AbstractRxAsyncTask with that same listener. compress writes the encoded
 * file, then reports endConvert with the output path, or convertError, through
 * ViewUtils.runOnMain. Each conversion's callbacks go only to the listener passed with that call,
 * and the three-argument compress does the same work with no listener at all.
 */
package com.xh.common.convert;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.webp.libwebp;
import com.xh.common.log.HLog;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.ViewUtils;

import io.reactivex.exceptions.UndeliverableException;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;
import java.nio.ByteBuffer;

public class ConvertWebpTools {
    public static ConvertWebpTools convertWebpTools;
    private static final String TAG = "ConvertWebpTools";


    /**
     * Lazily creates the shared instance, checking again inside the class lock so that two first
     * callers build only one.
     */
    public static ConvertWebpTools getInstance() {
        if (convertWebpTools == null) {
            synchronized (ConvertWebpTools.class) {
                if (convertWebpTools == null) {
                    convertWebpTools = new ConvertWebpTools();
                }
            }
        }

        return convertWebpTools;
    }

    /**
     * @param mBitmap         bitmap
     * @param quality         编码质量
     * @param outPath         转换后生成的路径
     * @param convertListener 转换监听器
     */
    public void convertToWebp(final Bitmap mBitmap, final int quality, final String outPath, final IConverListener convertListener) {
        if (convertListener != null) {
            setConverListener(convertListener);
        }
        // beginConvert fires before the task is started, so it comes ahead of endConvert or
        // convertError for the same call.
        if (convertListener != null) {
            convertListener.beginConvert();
        }
        HLog.d(TAG, "convertToWebp: " + "outPath=" + outPath + " convertListener=" + convertListener);
        try {
            new AbstractRxAsyncTask<String>() {
                @Override
                protected String call() {
                    // The listener is passed down as a parameter, so overlapping conversions each
                    // report to their own listener.
                    compress(mBitmap, quality, outPath, convertListener);
                    return "";
                }

                @Override
                protected void onResult(String result) {

                }
            }.execute();
        } catch (UndeliverableException e) {
            // Only failures thrown while starting the task reach these handlers; errors inside
            // compress are caught there and reported through convertError.
            System.loadLibrary("webp");
            ToastUtils.showShort("转换失败，请重试");
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same conversion without a listener: success and failure show only in the log and in the
     * printed stack trace.
     */
    public void compress(final Bitmap mBitmap, int quality, final String outPath) {
        compress(mBitmap, quality, outPath, null);
    }

    /**
     * 图片压缩成webp
     */
    public void compress(Bitmap mBitmap, int quality, final String outPath, final IConverListener convertListener) {
        HLog.d(TAG, "真的去转换了: " + "outPath=" + outPath + " convertListener=" + convertListener);
        try {
            if (!TextUtils.isEmpty(outPath)) {
                File outF = new File(outPath);
                // Creates missing parent directories and an empty file; for an empty path this is
                // skipped, the stream open below then fails, and the catch block reports
                // convertError.
                if (!outF.exists()) {
                    File root = new File(outF.getParent());
                    root.mkdirs();
                    outF.createNewFile();
                }
            }
            // The parameter still holds the bitmap strongly, so get() returns that same bitmap; a
            // null bitmap throws here and ends in convertError.
            SoftReference<Bitmap> sbitmap = new SoftReference<>(mBitmap);
            Bitmap $bitmap = sbitmap.get();
            Bitmap.Config config = sbitmap.get().getConfig();
            int w = sbitmap.get().getWidth(), h = sbitmap.get().getHeight();
            byte[] rgba;
            // ARGB_8888 pixels are copied as they are, which Android keeps in R,G,B,A byte order,
            // so the RGBA encoder is used with a stride of w*4 bytes.
            if (config.equals(Bitmap.Config.ARGB_8888)) {
                ByteBuffer buf = ByteBuffer.allocate($bitmap.getRowBytes() * $bitmap.getHeight());
                $bitmap.copyPixelsToBuffer(buf);
                rgba = buf.array();
                rgba = libwebp.WebPEncodeRGBA(rgba, w, h, w * 4, quality);
            } else {
                rgba = new byte[w * h * 4];
                // Other configs are read pixel by pixel: getPixel gives 0xAARRGGBB, written low
                // byte first as B,G,R,A, so 0xFF102030 becomes 30,20,10,FF at index (i+j*w)*4,
                // which is 48 for i=2, j=1, w=10.
                for (int i = 0; i < w; i++) {
                    for (int j = 0; j < h; j++) {
                        int $p = $bitmap.getPixel(i, j);
                        int $index = (i + j * w) * 4;
                        rgba[$index] = (byte) ($p & 0xff);
                        rgba[$index + 1] = (byte) (($p >> 8) & 0xff);
                        rgba[$index + 2] = (byte) (($p >> 16) & 0xff);
                        rgba[$index + 3] = (byte) (($p >> 24) & 0xff);
                    }
                }
                rgba = libwebp.WebPEncodeBGRA(rgba, w, h, w * 4, quality);
            }

            // The encoder's return value is the whole WebP file content and overwrites any earlier
            // file at outPath.
            FileOutputStream fos = new FileOutputStream(new File(outPath));
            fos.write(rgba);
            fos.close();

            ViewUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    HLog.d(TAG, "结束转换: " + "outPath=" + outPath + " convertListener=" + convertListener);

                    if (convertListener != null) {
                        convertListener.endConvert(outPath);
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
            ViewUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (convertListener != null) {
                        // e.getMessage() may be null, so listeners should not rely on a message
                        // being present.
                        convertListener.convertError(e.getMessage());
                    }
                }
            });

        }
    }


    /**
     * Returns the static instance for chaining; the argument is not stored anywhere.
     */
    public ConvertWebpTools setConverListener(IConverListener convertListener) {

        return convertWebpTools;
    }


    public interface IConverListener {
        void beginConvert();

        void endConvert(String webpPath);

        void convertError(String message);
    }
}
