/*
 * Turns on the hand button's synced-comment mode only while SynStuActivity is in front. Each call
 * to setNowShowActivity recomputes the flag from the given activity and passes it to the button.
 * The constructor starts the flag as off.
 */
package com.xh.hoverbtnstu.rule.smart;

import android.app.Activity;

import com.xh.common.log.LLog;
import com.xh.hoverbtnstu.view.btn.HandsBtnView;
import com.xh.synchronous.ui.impl.SynStuActivity;

/**
 * 举手按钮的班级互动按钮显示设置
 */
public class HandSmartOnlineRule {

    //在这些activity中开启同步评论
    private Class[] showClassArray = new Class[]{
            SynStuActivity.class
    };

    private boolean isCommentSyn = false;

    private HandsBtnView mHandBtnView;

    public HandSmartOnlineRule(HandsBtnView handBtnView) {
        mHandBtnView = handBtnView;
        initView();
    }

    public void setNowShowActivity(Activity nowActivity) {
        Class nowActivityClass = nowActivity.getClass();
        boolean show = false;

        for (Class clazz : showClassArray) {
            // Class objects are compared by identity, so a subclass of a listed activity does not
            // match.
            if (clazz == nowActivityClass) {
                show = true;
                break;
            }
        }

        setSync(show);
    }

    private void initView() {
        setSync(isCommentSyn);
    }

    private void setSync(boolean sync) {
        LLog.d("MVideoPlayer", "setSync: isCommentSyn: " + sync);
        isCommentSyn = sync;
        mHandBtnView.setSynComment(sync);
    }
}
