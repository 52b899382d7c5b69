/*
 * Provides a base fragment for synchronous class pages: its hooks for sending, restoring, scoring,
 * saving, collecting answers, listing canvases and clearing strokes are empty defaults that
 * subclasses override. Only the restore hook does work here. It logs and calls resetLastMa on the
 * shared RestoreStrokesManager, after which a subclass restores the student's answers.
 */
package com.xh.synchronous.base;

import android.util.Log;

import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.xh.business_module.synchronous.bean.ChannelPageInfoBean;
import com.xh.comm.weiget.SyncHandWritingView;
import com.xh.common.base.BaseFragment;
import com.xh.tea.manager.RestoreStrokesManager;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.util.List;

public abstract class BaseSynFragment<V, T extends XhBasePresenter<V>> extends BaseFragment<V, T> {
    private static final String TAG = BaseSynFragment.class.getSimpleName();

    /**
     * 学生发送页面作答信息
     */
    public void sendPageAnswerInfo(String stuId){
    }

    /**
     * base处理最基本的情况
     * 再由子类调用restorePageAnswerInfo方法恢复学生的所有答题
     */
    public void restorePageAnswerInfo(ChannelPageInfoBean pageIndex) {
        Log.d(TAG, "同步: 学生刚上线，然后接收到了老师发来的所有信息");
        // Runs before any subclass restore logic, so an override that needs this reset must call
        // super first.
        RestoreStrokesManager.getInstance().resetLastMa();
    }

    /**
     * 设置最终分数
     */
    public void setFinalScoreText(int score, boolean isChange) {
    }

    /**
     * 本地保存画笔图层
     *
     * @param isSaveAndSendReply 保存完本地笔记立即发送
     */
    public void saveLocalReplyCache(boolean isSaveAndSendReply, int nextTag){
    }

    /**
     * 老师收取单个学生的交卷情况
     */
    public void querySingleStudentAnswer(int isNext) {
    }

    /**
     * 子类获取所有的画布
     */
    public List<SyncHandWritingView> getHandWritingViewList() {
        // Null unless a subclass overrides it, so callers must handle a null list.
        return null;
    }

    /**
     * 变化回调
     */
    public void bindingToToggleView(boolean isMaterial, GestureFrameLayout gestureFrameLayout, List<HandWritingView> handWritingViews) {
    }

    /**
     * 清除掉所有的画布笔迹
     */
    public void clearAllStrokes() {
    }

    /**
     * 清除画布标记
     */
    public void clearHandwritingMark() {
    }

}
