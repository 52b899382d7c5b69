/*
 * Declares what a PDF viewing screen exposes to the code that drives it: the view container, the
 * main and scratch handwriting layers, the pen tool bar, the zoom view, the draft button, the head
 * bars, and the task's id and type. It also declares a few callbacks, for recovering a page's note
 * cache, closing the screen, switching the narrator view and setting the title bar's visibility.
 */
package com.xh.pdf.ui.impl;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xh.business_module.customview.SynHeadBar;
import com.xh.handwritingtool.weiget.HandWritingToolView;
import com.xh.pdf.weiget.PdfHandWritingView;
import com.xh.pdf.weiget.ZoomPDFView;
import com.xh.xhcore.common.base.IBaseView;

public interface IPdfView extends IBaseView {

    /**
     * 获取url
     *
     * @return url
     */
    String getWebViewUrl();

    /**
     * 获取视图容器
     *
     * @return 容器
     */
    RelativeLayout getRlContainer();


    /**
     * 获取handWritingView
     *
     * @return handWritingView
     */
    PdfHandWritingView getHandWritingView();

    /**
     * 获取草稿handWritingView
     *
     * @return handWritingScratchView
     */
    PdfHandWritingView getHandWritingScratchView();


    /**
     * 获取手写笔工具
     */

    HandWritingToolView getHandWritingToolsView();

    /**
     * 获取缩放自定义视图
     *
     * @return view
     */
    ZoomPDFView getZoomPdfView();

    /**
     * 草稿按钮
     */
    ImageView getIvDraftView();

    /**
     * 获取初始缩放比例
     */
    float getInitZoom();

    /**
     * Takes the number of the page whose cached handwriting should be restored once that page has
     * loaded.
     */
    void onPageLoadRecoverCurPageNoteCache(int pageLoadPage);

    /**
     * 结束当前的Activity
     */
    void finshActivity();

    /**
     * 切换讲解视图状态
     */
    void switchNarratorViewStatus(boolean hasFocus);

    /**
     * 是否老师当前桌面是备课桌面
     */
    boolean teaCurrentDeskIsPrepare();

    /**
     * 获取同步头部布局
     */
    SynHeadBar getSynHeadBar();

    View getRlTitleLayout();


    /**
     * The student screen passes this id to the micro-record setup as the key of the recording.
     */
    String getTaskDetailId();

    int getTaskType();

    /**
     * Takes an Android View visibility constant; the student screen passes View.VISIBLE when it is
     * not following the class.
     */
    void setTitleLayoutVisible(int visible);

    boolean getIsFromPrepareDeskTop();
}
