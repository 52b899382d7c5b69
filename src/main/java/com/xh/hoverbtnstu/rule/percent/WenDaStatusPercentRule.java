/*
 * Shows or hides the note button's choice mode depending on which screen is in front. Callers pass
 * each newly shown activity to setNowShowActivity, which checks its simple class name against a
 * fixed list. It then routes the result through setShowChoice, which both records the flag and
 * updates the button. The constructor pushes false once, so the button starts with the mode off.
 */
package com.xh.hoverbtnstu.rule.percent;

import android.app.Activity;
import android.text.TextUtils;

import com.xh.common.log.LLog;
import com.xh.hoverbtnstu.view.btn.NoteBtnView;

public class WenDaStatusPercentRule {

    private static final String TAG = "ChoiceStatusPercentRule";

    private NoteBtnView mNoteBtnView;

    private String[] showClassArray = new String[]{
            "StuWendaListActivity",
            "StuWendaDetailActivity",
            "TotalAskQuestionActivity",
            "SingleAskQuestionActivity",
            "EditPictureActivity"
    };

    private boolean isShowChoice = false;

    public WenDaStatusPercentRule(NoteBtnView noteBtnView) {
        mNoteBtnView = noteBtnView;
        initView();
    }

    public void setNowShowActivity(Activity nowActivity) {
        // getSimpleName drops the package, so an activity from any package whose simple name is in
        // the list also matches.
        String className = nowActivity.getClass().getSimpleName();
        boolean show = false;

        for (String name : showClassArray) {
            if (TextUtils.equals(className, name)) {
                show = true;
                break;
            }
        }

        setShowChoice(show);
    }

    private void initView() {
        setShowChoice(isShowChoice);
    }

    private void setShowChoice(boolean isShowChoice) {
        LLog.d(TAG, "setShowChoice: isShowChoice: " + isShowChoice);
        this.isShowChoice = isShowChoice;
        mNoteBtnView.setShowChoice(isShowChoice);
    }

    public void clearAll() {
    }

}
