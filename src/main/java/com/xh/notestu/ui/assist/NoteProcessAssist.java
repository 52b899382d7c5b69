/*
 * Passes show and hide straight to the shared CommonDialogHelper instance, so every caller drives
 * one and the same progress dialog, and a hide from any caller closes it.
 */
package com.xh.notestu.ui.assist;

import com.xh.common.dialog.CommonDialogHelper;

/**
 * The note editor's one progress indicator (loading a page, sending, syncing), shown and hidden
 * through the shared load listener of NotePopupLayout.
 */
public class NoteProcessAssist {

    public void showProgress() {
        CommonDialogHelper.getInstance().showProgress();
    }

    public void hideProgress() {
        CommonDialogHelper.getInstance().hideProgress();
    }
}
