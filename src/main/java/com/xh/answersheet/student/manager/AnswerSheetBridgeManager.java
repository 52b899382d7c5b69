/*
 * Process-wide holder that lets answer-sheet code exchange callbacks with its host. One observer
 * is told when a HandWritingView is bound or unbound. Another handles screenshot taps and is
 * handed a callback that accepts a View. Observers are plain fields: the setters replace them, and
 * the getters return null until one is set.
 */
package com.xh.answersheet.student.manager;

import android.view.View;

import com.pelnotor.xh_handwriting.HandWritingView;

public class AnswerSheetBridgeManager {
    private static AnswerSheetBridgeManager mAnswerSheetBridgeManager;
    private IScreenShotClickObserver mScreenShotClickObserver;
    private IAnswerSheetObserver mAnswerSheetObserver;

    private AnswerSheetBridgeManager() {
    }

    /**
     * Creates the single instance lazily on the first call, and later calls return the same
     * object.
     */
    public static AnswerSheetBridgeManager getInstance() {
        if (mAnswerSheetBridgeManager == null) {
            mAnswerSheetBridgeManager = new AnswerSheetBridgeManager();
        }
        return mAnswerSheetBridgeManager;
    }

    public IAnswerSheetObserver getAnswerSheetObserver() {
        return mAnswerSheetObserver;
    }

    public void setAnswerSheetObserver(IAnswerSheetObserver mAnswerSheetObserver) {
        this.mAnswerSheetObserver = mAnswerSheetObserver;
    }

    public IScreenShotClickObserver getScreenShotClickObserver() {
        return mScreenShotClickObserver;
    }

    public void setScreenShotClickObserver(IScreenShotClickObserver mScreenShotClickObserver) {
        this.mScreenShotClickObserver = mScreenShotClickObserver;
    }

    public interface IAnswerSheetObserver {
        void onBindHandWritingToolView(HandWritingView v);

        void onUnBindHandWritingToolView(HandWritingView v);
    }

    public interface IScreenShotClickObserver {
        void onScreenShotClick(IScreenShotViewObserver iScreenShotViewObserver);
    }

    public interface IScreenShotViewObserver {
        void onScreenShotView(View v);
    }
}
