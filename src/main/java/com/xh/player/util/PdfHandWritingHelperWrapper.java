/*
 * Sends note operations to several PdfHandWritingHelper instances, one per handwriting view, held
 * in a map that PdfHandWritingViewWrapper fills when a PDF view is bound. Directory, clear and
 * page-change calls go to every helper in the map. setNoteHasChange goes only to the helper of the
 * wrapper's current handwriting view.
 */
package com.xh.player.util;

import android.view.View;

import com.github.barteksc.pdfviewer.PDFView;
import com.xh.player.widget.PdfHandWritingViewWrapper;

import java.util.HashMap;

/**
 * Pdf转图片手写
 */
public class PdfHandWritingHelperWrapper {

    private final HashMap<View, PdfHandWritingHelper> pdfHandWritingHelperHashMap;
    private final PdfHandWritingViewWrapper pdfHandWritingViewWrapper;


    public PdfHandWritingHelperWrapper(PdfHandWritingViewWrapper pdfHandWritingViewWrapper) {
        this.pdfHandWritingHelperHashMap = new HashMap<>();
        this.pdfHandWritingViewWrapper = pdfHandWritingViewWrapper;
    }

    public void bindPdfHandWritingViewHelper(PDFView pdfView) {
        // Clearing first drops the helpers of a previously bound PDF view, so later calls reach
        // only the new set.
        pdfHandWritingHelperHashMap.clear();
        pdfHandWritingViewWrapper.bindPdfHandWritingViewHelper(pdfView, pdfHandWritingHelperHashMap);
    }

    private PdfHandWritingHelper pdfHandWritingHelper() {
        return pdfHandWritingHelperHashMap.get(handWritingView());
    }

    /**
     * Each helper makes its own temp directory, named by its draft mode, next to the same source
     * path.
     */
    public void setNoteDirPath(String noteDirPath) {
        for (PdfHandWritingHelper helper : pdfHandWritingHelperHashMap.values()) {
            helper.setNoteDirPath(noteDirPath);
        }
    }

    private View handWritingView() {
        return pdfHandWritingViewWrapper.handWritingView();
    }

    public void clear() {
        for (PdfHandWritingHelper helper : pdfHandWritingHelperHashMap.values()) {
            helper.clear();
        }
    }

    public void setNoteHasChange(boolean noteHasChange) {
        // Binding must come first: if no helper is mapped to the current view, get returns null
        // and this call throws NullPointerException.
        pdfHandWritingHelper().setNoteHasChange(noteHasChange);
    }

    public void onPageChange(int index) {
        for (PdfHandWritingHelper helper : pdfHandWritingHelperHashMap.values()) {
            helper.onPageChange(index);
        }
    }
}
