/*
 * View contract passed to PptDisplayPresenter. It gives access to the two head bars, the main and
 * writing-paper handwriting layers and their tool bar, the slide web view and its URL, task and
 * desk flags, and a way to close the screen.
 */
package com.xh.ppt.ui;

import android.view.View;
import android.widget.ImageView;

import com.xh.business_module.customview.SynHeadBar;
import com.xh.business_module.customview.UnSynHeadBar;
import com.xh.comm.weiget.SyncHandWritingView;
import com.xh.handwritingtool.weiget.HandWritingToolView;
import com.xh.ppt.ui.impl.base.PPTWebView;
import com.xh.xhcore.common.base.IBaseView;

public interface IPptDisplayView extends IBaseView {
    UnSynHeadBar getUnSynHeadBar();

    SynHeadBar getSynHeadBar();

    SyncHandWritingView getHandWritingView();
    // 当前是否是备课桌面
    boolean getIsFromPrepareDeskTop();

    String getTaskDetailId();

    void finshActivity();

    PPTWebView getX5WebView();

    String getWebViewUrl();

    /**
     * Restores cached notes for the page at index; the base activity routes it to onPageChanged.
     */
    void onPageLoadRecoverCurPageNoteCache(int index);

    View getRlTitleLayout();

    HandWritingToolView getHandWritingToolsView();

    boolean teaCurrentDeskIsPrepare();

    View getDraftView();

    SyncHandWritingView getHandWritingWritingPaperView();

    ImageView getIvDraftView();
}
