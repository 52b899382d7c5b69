/*
 * Declares callbacks for a correction screen: showing one student's answer, toggling remark
 * selection, and dialogs for recycled permission, finished correction or timeout.
 */
package com.xh.stu.simpletopic.ui;

import com.xh.business_module.db.SimpleStuAnswersBean;
import com.xh.xhcore.common.base.IBaseView;

public interface IStudentCorrectView extends IBaseView {
    void initStuAnswer(SimpleStuAnswersBean bean);

    void setRemarkSelect(boolean isSelect);

    void showPermissionRecycledDialog(String operationStr);

    void showCorrectOverDialog();

    void showCorrectTimeoutDialog(String operationStr);
}
