/*
 * Decides whether the note button shows its choice mode from the screen in front.
 * setNowShowActivity checks the activity's simple class name against five listed names. The result
 * is stored and pushed to the button by setShowChoice. The constructor pushes false first, so the
 * mode starts off.
 */
package com.xh.hoverbtnstu.rule.smart;

import android.app.Activity;
import android.text.TextUtils;

import com.xh.common.log.LLog;
import com.xh.hoverbtnstu.view.btn.NoteBtnView;

public class WenDaStatusSmartRule {

    private static final String TAG = "ChoiceStatusSmartRule";

    private NoteBtnView mNoteBtnView;

    private String[] showClassArray = new String[]{
            "StuWendaListActivity",
            "StuWendaDetailActivity",
            "TotalAskQuestionActivity",
            "SingleAskQuestionActivity",
            "EditPictureActivity"
    };

    private boolean isShowChoice = false;

    public WenDaStatusSmartRule(NoteBtnView noteBtnView) {
        mNoteBtnView = noteBtnView;
        initView();
    }

    public void setNowShowActivity(Activity nowActivity) {
        // Matching uses the simple name only, so a same-named activity in any package counts as
        // listed.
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
