/*
 * Keeps status listeners in a list created on first add, skipping null and duplicate entries, and
 * calls each one with a PDF id and submit flag. Dispatch walks a copy of the list, so a listener
 * may add or remove listeners inside its callback without disturbing the loop. After
 * clearListenerList the next add starts a fresh list.
 */
package com.xh.pdf;

import java.util.ArrayList;
import java.util.List;

public class OnPdfStatusHelper {

    private List<OnPdfStatusListener> onPdfStatusListenerList;

    public void addPdfStatusListener(OnPdfStatusListener onPdfStatusListener) {
        if (onPdfStatusListenerList == null) {
            onPdfStatusListenerList = new ArrayList<>();
        }

        if (onPdfStatusListener != null && !onPdfStatusListenerList.contains(onPdfStatusListener)) {
            onPdfStatusListenerList.add(onPdfStatusListener);
        }
    }

    public void removePdfStatusListener(OnPdfStatusListener onPdfStatusListener) {
        if (onPdfStatusListenerList == null || onPdfStatusListener == null) {
            return;
        }

        onPdfStatusListenerList.remove(onPdfStatusListener);
    }

    public void clearListenerList() {
        onPdfStatusListenerList = null;
    }

    public void doPdfStatus(String pdfId, boolean isSubmit) {
        // With no listener ever added, or after clearing, nothing is called.
        if(onPdfStatusListenerList != null) {
            List<OnPdfStatusListener> listenersCopy = new ArrayList<>(onPdfStatusListenerList);
            for (OnPdfStatusListener onPdfStatusListener : listenersCopy) {
                onPdfStatusListener.onResult(pdfId, isSubmit);
            }
        }
    }

    public interface OnPdfStatusListener {

        void onResult(String pdfId, boolean isSubmit);

    }
}
