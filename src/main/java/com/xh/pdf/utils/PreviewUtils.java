/*
 * Turns pages of a PDF file into small bitmaps for ImageViews. loadBitmapFromPdf either answers
 * from the cache at once or queues render on a single worker thread, and the result is posted back
 * to the main thread. The ImageView's tag holds the page it was last asked to show, which lets a
 * recycled view drop a result meant for an earlier page. The PDFView is only used for its Context.
 */
package com.xh.pdf.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.LruCache;
import android.widget.ImageView;

import com.github.barteksc.pdfviewer.PDFView;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;
import com.xh.common.log.HLog;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Page thumbnails of the PDF shown in a PDFView: each page is rendered once on a background thread
 * from the same file, kept in a small cache and set on the ImageView if the view still shows that
 * page.
 */
public class PreviewUtils {
    private static final String TAG = "PreviewUtils";

    private final String pdfPath;
    private final PDFView pdfView;
    /**
     * An LruCache without sizeOf counts entries, so it keeps 30 bitmaps whatever their size and
     * drops the least recently used one beyond that; its methods are synchronized, so the worker's
     * put and the main thread's get can meet.
     */
    private final LruCache<Integer, Bitmap> cache = new LruCache<>(30);
    /**
     * One worker thread, so thumbnails are rendered one at a time in the order they were
     * requested.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PreviewUtils(String pdfPath, PDFView pdfView) {
        this.pdfPath = pdfPath;
        this.pdfView = pdfView;
    }

    /**
     * Shows page {@code page} (0-based) in {@code imageView}, {@code height} dp high.
     */
    public void loadBitmapFromPdf(ImageView imageView, int page, int height) {
        imageView.setTag(page);
        Bitmap cached = cache.get(page);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        // Clears the old picture first, so a recycled view does not keep showing another page
        // while this one renders.
        imageView.setImageBitmap(null);
        // Converts dp to px with truncation: height 100 at density 2.0 gives 200 px.
        final int heightPx = (int) (height * imageView.getResources().getDisplayMetrics().density);
        executor.execute(() -> {
            Bitmap bitmap = render(page, heightPx);
            // A failed render is not cached, so the next call for this page tries again.
            if (bitmap == null) {
                return;
            }
            cache.put(page, bitmap);
            mainHandler.post(() -> {
                Object tag = imageView.getTag();
                if (tag instanceof Integer && (Integer) tag == page) {
                    imageView.setImageBitmap(bitmap);
                }
            });
        });
    }

    private Bitmap render(int page, int heightPx) {
        // The document is opened for this one thumbnail and closed again in finally.
        PdfiumCore pdfiumCore = null;
        PdfDocument pdfDocument = null;
        try {
            pdfiumCore = new PdfiumCore(pdfView.getContext());
            ParcelFileDescriptor fd = ParcelFileDescriptor.open(new File(pdfPath), ParcelFileDescriptor.MODE_READ_ONLY);
            pdfDocument = pdfiumCore.newDocument(fd);
            pdfiumCore.openPage(pdfDocument, page);
            int pageWidth = pdfiumCore.getPageWidthPoint(pdfDocument, page);
            int pageHeight = pdfiumCore.getPageHeightPoint(pdfDocument, page);
            // Width keeps the page's aspect ratio using integer division, e.g. 200 px high on a
            // 595 by 842 point page gives 200 * 595 / 842 = 141 px.
            int widthPx = pageHeight > 0 ? heightPx * pageWidth / pageHeight : heightPx;
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, widthPx), heightPx, Bitmap.Config.RGB_565);
            // Painted white first, so any area the render leaves untouched shows white.
            bitmap.eraseColor(Color.WHITE);
            pdfiumCore.renderPageBitmap(pdfDocument, bitmap, page, 0, 0, widthPx, heightPx);
            return bitmap;
        } catch (Throwable e) {
            // A file pdfium cannot open (or no pdfium library on this platform) leaves the thumbnail
            // empty; the page itself is still shown by the PDFView.
            HLog.e(TAG, "thumbnail of page " + page + " failed: " + e);
            return null;
        } finally {
            if (pdfDocument != null) {
                pdfiumCore.closeDocument(pdfDocument);
            }
        }
    }
}
