/*
 * Encodes an Android Bitmap to a WebP file and reports progress to one listener kept on a shared
 * singleton instance. convertToWebp stores the listener when one is given, calls beginConvert on
 * the calling thread, then runs compress inside an AbstractRxAsyncTask. compress builds the pixel
 * bytes, encodes them with libwebp and writes the file, then reports endConvert with the caller's
 * image index, or convertError, through ViewUtils.runOnMain. The listener lives in one field, so
 * the listener set last receives the callbacks of every pending conversion, and the index is what
 * tells their results apart.
 */
package com.xh.common.convert;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.webp.libwebp;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.ViewUtils;

import io.reactivex.exceptions.UndeliverableException;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;
import java.nio.ByteBuffer;

public class ConvertWebpIndexTools {
    public static ConvertWebpIndexTools convertWebpTools;
    private IConverListener converListener;

    /**
     * Lazily creates the shared instance, checking again inside the class lock so that two first
     * callers build only one.
     */
    public static ConvertWebpIndexTools getInstance() {
        if (convertWebpTools == null) {
            synchronized (ConvertWebpIndexTools.class) {
                if (convertWebpTools == null) {
                    convertWebpTools = new ConvertWebpIndexTools();
                }
            }
        }

        return convertWebpTools;
    }

    /**
     * @param mBitmap  bitmap
     * @param quality  编码质量
     * @param outPath  转换后生成的路径
     * @param listener 转换监听器
     */
    public void convertToWebp(final int imageIndex, final Bitmap mBitmap, final int quality, final String outPath, IConverListener listener) {
        // A null listener keeps whatever listener was set earlier, so beginConvert below may reach
        // a previous caller's listener.
        if (listener != null) {
            setConverListener(listener);
        }
        if (converListener != null) {
            converListener.beginConvert();
        }

        try {
            new AbstractRxAsyncTask<String>() {
                @Override
                protected String call() {
                    compress(imageIndex,mBitmap, quality, outPath);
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
     * 图片压缩成webp
     */
    public void compress(final int imageIndex, Bitmap mBitmap, int quality, final String outPath) {
        try {
            if (!TextUtils.isEmpty(outPath)) {
                File outF = new File(outPath);
                if (!outF.exists()) {
                    // Creates missing parent directories and an empty file; for an empty path this
                    // is skipped, the stream open below then fails, and the catch block reports
                    // convertError.
                    File root = new File(outF.getParent());
                    root.mkdirs();
                    outF.createNewFile();
                }
            }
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
                    // The field is read when the runnable runs, so the listener current at that
                    // moment gets the result, not necessarily the one passed to this conversion.
                    if (converListener != null) {
                        converListener.endConvert(imageIndex,outPath);
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
            ViewUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (converListener != null) {
                        converListener.convertError(e.getMessage());
                    }
                }
            });

        }
    }


    public IConverListener getConverListener() {
        return converListener;
    }

    /**
     * Returns the static instance, so chaining works as long as the instance from getInstance is
     * the one being set.
     */
    public ConvertWebpIndexTools setConverListener(IConverListener converListener) {
        this.converListener = converListener;
        return convertWebpTools;
    }


    public interface IConverListener {
        void beginConvert();
        void endConvert(int imageIndex,String webpPath);
        void convertError(String message);
    }
}
