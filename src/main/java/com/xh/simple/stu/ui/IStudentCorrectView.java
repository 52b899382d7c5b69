/*
 * Declares what the correction screen must do: show the current student's answer with its
 * correction state, and show dialogs for a finished correction, a timeout or a permission that was
 * recycled.
 */
package com.xh.simple.stu.ui;

import com.xh.business_module.db.SimpleStuAnswersBean;
import com.xh.xhcore.common.base.IBaseView;

public interface IStudentCorrectView extends IBaseView {
    void setCurrStuAnswerInfo(String answerCard, int answerState, boolean corrected, SimpleStuAnswersBean simpleStuAnswersBean);
    void showCorrectOverDialog();
    void showCorrectTimeoutDialog(String userName);
    void showPermissionRecycledDialog(String userName);
    void setRemarkSelect(boolean hasSelectRemark);
}
