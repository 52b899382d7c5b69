/*
 * Declares what a student quick-answer panel must offer: showing, hiding and closing it, taking
 * the quick answer and each new answer message, syncing the mask, and giving a hide position to a
 * hide listener. Some hooks have empty default bodies that subclasses can override.
 */
package com.xh.quickanswerstu.ui.layout;

import com.xh.common.base.BaseActivity;
import com.xh.quickanswer.data.bean.QuickAnswer;

public abstract class BaseStuQuickAnswerLayout {

    public abstract void show(BaseActivity activity);

    public abstract void close();

    public abstract void hide();

    public abstract void setQuickAnswer(QuickAnswer quickAnswer);

    /**
     * Gets the whole QuickAnswer and also the one message that was just added, so an
     * implementation can update its state and append a single row.
     */
    public abstract void addAnswerMsg(QuickAnswer quickAnswer, QuickAnswer.AnswerMsg answerMsg);

    public abstract boolean isShow();


    /*   ------------------- 多角色相关设计 ------------------------------ */

    // 初始化
    public  void init(BaseActivity activity) {

    }

    // 计算关闭快答的位置信息
    public void initHidePosition(){

    }

    // 设置快答开始时间与当前时间
    public void setQuickAnswerStartTime(long quickAnswerStartTime, long quickCurrentTime){

    }

    // 设置是否同步了控制端显示
    public abstract void setSync(boolean sync);

    // 设置隐藏监听
    public abstract void setOnHideListener(OnHideListener onHideListener);

    // 获取关闭快答的位置信息
    public abstract int[] getHidePosition();

    // 处理快答暂停与继续事件
    public void onTogglePauseResume(int status, long currentTime){

    }

    public abstract void clearAll();

    public abstract void clearOnHideListener();

    public abstract void setRefreshEnd();

    // 关闭功能声明
    public interface OnHideListener {
        /**
         * Called with no arguments when the panel's hide control is tapped.
         */
        void onHideContent();
    }
}
