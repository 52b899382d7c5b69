/*
 * Robolectric sends each PdfiumCore method marked @Implementation here instead of to native code.
 * The document and page handles are plain numbers that no other method here reads, so callers may
 * make these calls in any order and with any handle.
 */
package tools.pdf;

import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.PdfiumCore;
import com.shockwave.pdfium.util.Size;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test stand-in for the PDF viewer's native renderer (pdfium, built for Android devices only, so
 * it cannot load under Robolectric), set for every test in robolectric.properties: any file opens
 * as a document of three 600x800 pages, rendered blank.
 */
@Implements(PdfiumCore.class)
public class ThreePagePdfium {
    @Implementation
    protected static int getNumFd(ParcelFileDescriptor fd) {
        // Every descriptor gives fd 0, which nativeOpenDocument then ignores.
        return 0;
    }

    @Implementation
    protected long nativeOpenDocument(int fd, String password) {
        // Any fd and any password give the same nonzero handle, so opening never fails and no
        // password is ever rejected.
        return 1L;
    }

    @Implementation
    protected int nativeGetPageCount(long doc) {
        return 3;
    }

    @Implementation
    protected long nativeLoadPage(long doc, int index) {
        // Page handles are index + 1: pages 0, 1 and 2 get 1, 2 and 3, so none of them is 0.
        return index + 1L;
    }

    @Implementation
    protected Size nativeGetPageSizeByIndex(long doc, int index, int dpi) {
        return new Size(600, 800);
    }

    @Implementation
    protected int nativeGetPageWidthPixel(long page, int dpi) {
        return 600;
    }

    @Implementation
    protected int nativeGetPageHeightPixel(long page, int dpi) {
        return 800;
    }

    @Implementation
    protected long[] nativeGetPageLinks(long page) {
        // No page has any links.
        return new long[0];
    }

    @Implementation
    protected String nativeGetDocumentMetaText(long doc, String tag) {
        return "";
    }
}
