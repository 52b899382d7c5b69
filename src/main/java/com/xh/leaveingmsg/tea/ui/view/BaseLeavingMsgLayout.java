/*
 * Abstract LinearLayout base for message panels. It declares add, mark, remove, click, reset and
 * forbid hooks with empty bodies, so a subclass overrides only the ones it supports and calls to
 * the rest do nothing. The constructors chain to the three-argument form, with defStyleAttr -1
 * when none is given.
 */
package com.xh.leaveingmsg.tea.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.xh.leaveingmsg.bean.LeavingMsgBean;

public abstract class BaseLeavingMsgLayout extends LinearLayout {

    public BaseLeavingMsgLayout(Context context) {
        this(context, null);
    }

    public BaseLeavingMsgLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BaseLeavingMsgLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 添加留言
     */
    public void addItem(LeavingMsgBean leavingMsgBean) {
    }

    /**
     * 标记或者取消标记
     */
    public void setItemStatus(long wordsId, int status) {
    }

    /**
     * Empty by default; subclasses decide what removal clears.
     */
    public void removeView() {
    }

    /**
     * 设置item点击事件
     */
    public void setOnItemClickListener(PopTeaLeavingMsgItemView.OnItemClickListener onItemClickListener) {
    }

    /**
     * 重置View
     */
    public void resetView(PopTeaLeavingMsgItemView popTeaLeavingMsgItemView) {
    }

    /**
     * 是否允许留言
     */
    void forbiddenOrAllowLeaveWord(boolean isForbidden) {
    }
}
