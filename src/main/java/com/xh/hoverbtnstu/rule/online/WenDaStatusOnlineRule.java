/*
 * Shows or hides the choice state on the note button, depending on whether the current activity is
 * one of a fixed list of question-and-answer pages. The owner calls setNowShowActivity on page
 * changes. The flag starts false and is applied once during construction.
 */
package com.xh.hoverbtnstu.rule.online;

import android.app.Activity;
import android.text.TextUtils;

import com.xh.common.log.LLog;
import com.xh.hoverbtnstu.view.btn.NoteBtnView;

/**
 * 更新按钮类型相关规则
 *
 */

public class WenDaStatusOnlineRule {

    private static final String TAG = "ChoiceStatusOnlineRule";
    private boolean isShowChoice = false;
    private NoteBtnView mNoteBtnView;

    public WenDaStatusOnlineRule(NoteBtnView noteBtnView) {
        this.mNoteBtnView = noteBtnView;
        initView();
    }

    public void clearAll() {
    }


    //显示问答状态的页面
    private String[] showClassArray = new String[]{
            "StuWendaListActivity",
            "StuWendaDetailActivity",
            "TotalAskQuestionActivity",
            "SingleAskQuestionActivity",
            "EditPictureActivity",
    };

    public void setNowShowActivity(Activity nowActivity) {
        // Matching uses the simple class name, so a class with one of the listed names counts from
        // any package. For example, a page named StuWendaDetailActivity sets the flag true, and
        // every other name sets it false.
        String nowClass = nowActivity.getClass().getSimpleName();
        boolean isShow = false;
        for (String item : showClassArray) {
            if (TextUtils.equals(nowClass, item)) {
                isShow = true;
                break;
            }
        }
        setShowChoice(isShow);
    }

    private void initView() {
        setShowChoice(this.isShowChoice);
    }

    private void setShowChoice(boolean isShowChoice) {
        LLog.d(TAG, "setShowChoice: isShowChoice: " + isShowChoice);
        this.isShowChoice = isShowChoice;
        mNoteBtnView.setShowChoice(isShowChoice);
    }
}
