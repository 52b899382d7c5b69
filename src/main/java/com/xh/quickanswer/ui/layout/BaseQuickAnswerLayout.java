/*
 * Contract for a quick-answer panel: show it in an activity, hide it, feed it the answer and new
 * messages, report whether it is visible, notify a hide listener, end load-more and clear it.
 */
package com.xh.quickanswer.ui.layout;

import com.xh.common.base.BaseActivity;
import com.xh.quickanswer.data.bean.QuickAnswer;
import com.xh.quickanswer.data.bean.QuickAnswerInfoBean;

public abstract class BaseQuickAnswerLayout {

    public abstract void show(BaseActivity mActivity);
    public abstract void hide();
    public abstract void setQuickAnswer(QuickAnswer quickAnswer);
    public abstract void addAnswerMsg(QuickAnswer quickAnswer,QuickAnswer.AnswerMsg msg);
    public abstract boolean isShow();
    public abstract void setOnHideListener(OnHideListener onHideListener);
    public interface OnHideListener{
        void onHide();
    }
    public abstract void clearOnHideListener();

    /**
     * Empty defaults, so a subclass that does not override these methods ignores the calls.
     */
    public void setQuickAnswerStartTime(long startTime){

    }

    public void onTogglePauseResume(QuickAnswerInfoBean bean){

    }

    public abstract void setRefreshEnd();

    public abstract void clearAll();
}
