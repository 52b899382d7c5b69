/*
 * Encodes a Bitmap to WebP through native libwebp bindings and writes the bytes to a file away
 * from the calling thread. getInstance hands out one shared instance. Its single-thread executor
 * runs compress jobs one at a time, in the order they were submitted. convertToWebp calls
 * beginConvert on the caller's thread and then queues compress. compress reports success
 * (endConvert with the path) or any exception (convertError with its message) by posting to a
 * main-looper Handler, so those two callbacks run on the main thread.
 */
package com.xh.microrecord.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.webp.libwebp;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Description:webp 转换工具
 */

public class ConvertWebpTools {
    static {
        // The native library must be loaded before any libwebp method runs; if loading fails, the
        // class cannot initialize.
        System.loadLibrary("webp");
    }

    private static ConvertWebpTools convertWebpTools;
    /**
     * A single worker thread keeps conversions from overlapping, so two jobs never write at the
     * same time.
     */
    private final ExecutorService executors = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());


    public static ConvertWebpTools getInstance() {
        synchronized (ConvertWebpTools.class) {
            if (convertWebpTools == null) {
                synchronized (ConvertWebpTools.class) {
                    if (convertWebpTools == null) {
                        convertWebpTools = new ConvertWebpTools();
                    }
                }
            }
            return convertWebpTools;
        }
    }

    public void convertToWebp(Bitmap bitmap, int quality, String path, IConvertListener convertListener) {
        // Without a listener, no conversion is queued at all, not even a silent one.
        if (convertListener == null) return;
        convertListener.beginConvert();
        executors.execute(() -> compress(bitmap, quality, path, convertListener));
    }

    /**
     * compress can also be called directly; it then runs on the caller's thread, but its result
     * callbacks are still posted to the main thread.
     */
    public void compress(final Bitmap bitmap, int quality, String path, IConvertListener convertListener) {
        try {
            // An empty or null path skips file creation, and the FileOutputStream constructor
            // below then throws; that exception reaches convertError.
            if (!TextUtils.isEmpty(path)) {
                File fi = new File(path);
                if (!fi.exists()) {
                    new File(fi.getParent()).mkdirs();
                    fi.createNewFile();
                }

            }

            SoftReference<Bitmap> reference = new SoftReference<Bitmap>(bitmap);
            Bitmap bmp = reference.get();
//            压缩
            byte[] data;
            Bitmap.Config config = reference.get().getConfig();
            int w = reference.get().getWidth(), h = reference.get().getHeight();
            if (config.equals(Bitmap.Config.ARGB_8888)) {
                // The buffer size is rowBytes times height, and the encoder reads rows with a
                // stride of 4*w bytes, for example 400 bytes per row when w is 100.
                ByteBuffer dst = ByteBuffer.allocate(bmp.getRowBytes() * bmp.getHeight());
                bmp.copyPixelsToBuffer(dst);
                byte[] rgba = dst.array();
                data = libwebp.WebPEncodeRGBA(rgba, w, h, 4 * w, quality);
            } else {
                //逐像素拆分为 BGRA 字节
                byte[] rgba = new byte[w * h * 4];
                for (int i = 0; i < w; i++) {
                    for (int j = 0; j < h; j++) {
                        int pix = bmp.getPixel(i, j);
                        // Pixel (i, j) starts at byte (j*w + i)*4; with w = 10, pixel (2, 3)
                        // starts at byte 128.
                        rgba[(j * w + i) * 4 + 0] = (byte) (pix & 0xff);
                        rgba[(j * w + i) * 4 + 1] = (byte) ((pix >> 8) & 0xff);
                        rgba[(j * w + i) * 4 + 2] = (byte) ((pix >> 16) & 0xff);
                        rgba[(j * w + i) * 4 + 3] = (byte) ((pix >> 24) & 0xff);
                    }
                }
                data = libwebp.WebPEncodeBGRA(rgba, w, h, 4 * w, quality);
            }

//            写入文件
            FileOutputStream fops = new FileOutputStream(new File(path));
            fops.write(data);
            fops.close();
            handler.post(() -> {
                if (convertListener != null) convertListener.endConvert(path);
            });
        } catch (Exception e) {
            e.printStackTrace();
            handler.post(() -> {
                if (convertListener != null) convertListener.convertError(e.getMessage());
            });
        }
    }


    /**
     * beginConvert runs on the thread that called convertToWebp; endConvert and convertError run
     * on the main thread.
     */
    public interface IConvertListener {
        //        开始转换
        void beginConvert();

        //        转换结束
        void endConvert(String path);

        //        转换失败
        void convertError(String msg);
    }

}
