/*
 * Turns the hand button's synchronized-comment mode on only while the visible activity is exactly
 * SynStuActivity and off otherwise, starting from off.
 */
package com.xh.hoverbtnstu.rule.online;

import android.app.Activity;

import com.xh.common.log.LLog;
import com.xh.hoverbtnstu.view.btn.HandsBtnView;
import com.xh.synchronous.ui.impl.SynStuActivity;

/**
 * 举手按钮同步讲评规则
 */

public class HandOnlineRule {
    private HandsBtnView mHandBtnView;
    private Class[] showClassArray = new Class[]{SynStuActivity.class};
    private boolean isCommentSyn = false;

    public HandOnlineRule(HandsBtnView handBtnView) {
        this.mHandBtnView = handBtnView;
        initView();
    }

    /**
     * 当前显示页面
     */
    public void setNowShowActivity(Activity nowActivity) {
        // nowActivity must not be null; classes are matched by identity, so a subclass of
        // SynStuActivity does not count.
        Class nowClass = nowActivity.getClass();
        boolean isEnable = checkIsShow(nowClass, showClassArray);
        setSync(isEnable);
    }

    private boolean checkIsShow(Class nowClass, Class[] showClassArray) {
        boolean isShow = false;
        if (null != nowClass && null != showClassArray) {
            for (Class item : showClassArray) {
                if (item == nowClass) {
                    isShow = true;
                    break;
                }
            }
        }
        return isShow;
    }

    private void initView() {
        setSync(isCommentSyn);
    }

    /**
     * Stores the flag and pushes it to the button on every call, even when it is unchanged.
     */
    private void setSync(boolean isCommentSyn) {
        LLog.d("MVideoPlayer","setSync: isCommentSyn: " + isCommentSyn);
        this.isCommentSyn = isCommentSyn;
        mHandBtnView.setSynComment(isCommentSyn);
    }

}
