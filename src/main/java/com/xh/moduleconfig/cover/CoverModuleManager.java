/*
 * Keeps the current CoverManager for a view and routes its edit-mode and cover-block changes to
 * PdfModuleManager.
 */
package com.xh.moduleconfig.cover;

import android.view.View;
import android.view.ViewGroup;

import com.xh.moduleconfig.pdf.PdfModuleManager;
import com.zalnerex.cover.CoverManager;
import com.zalnerex.cover.EmptyCoverManager;
import com.zalnerex.cover.ICoverManager;

public class CoverModuleManager {


    private static CoverModuleManager coverModuleManager;

    private CoverManager mCoverManager;

    private boolean needRelease = true;

    /**
     * Without a manager, each call returns a new EmptyCoverManager, so callers never receive null.
     */
    public ICoverManager getCoverManager() {
        if (mCoverManager == null) {
            return new EmptyCoverManager();
        }
        return mCoverManager;
    }

    public static CoverModuleManager getInstance() {
        if (coverModuleManager == null) {
            synchronized (CoverModuleManager.class) {
                if (coverModuleManager == null) {
                    coverModuleManager = new CoverModuleManager();
                }
            }
        }
        return coverModuleManager;
    }


    /**
     * Re-initialising over an existing manager makes the next onDestroy keep the new one: the
     * sequence info, info, onDestroy leaves the second manager in place and sets needRelease back
     * to true, and a further onDestroy then clears it.
     */
    public void info(ViewGroup viewGroup, View view, boolean isTeacher) {
        if (mCoverManager != null) {
            needRelease = false;
        }

        mCoverManager = new CoverManager(viewGroup, view, isTeacher, editMode -> {
            PdfModuleManager.getInstance().onEditModeChanged(editMode);
        });

        mCoverManager.setCoverChangeListener((coverBlocks, coverBlock) -> PdfModuleManager.getInstance().onCoverBlockChange(coverBlocks, coverBlock));
    }

    public void onDestroy() {
        if (needRelease) {
            mCoverManager = null;
        } else {
            needRelease = true;
        }
    }

}
