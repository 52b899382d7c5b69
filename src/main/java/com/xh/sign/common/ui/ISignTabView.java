/*
 * View callbacks for the sign-in tab: onZan success and failure (with code and message),
 * picture-status change, the student list, and ending refresh.
 */
package com.xh.sign.common.ui;

import com.xh.sign.tea.bean.StudentSignInfo;
import com.xh.sign.tea.bean.StudentSignOrUnSign;
import com.xh.xhcore.common.base.IBaseView;

public interface ISignTabView extends IBaseView {
    public void onZanSuccess(StudentSignInfo object);
    void onChangePicStatusSuccess(StudentSignInfo signInfo);
    void onZanFailed(int errorCode,String msg);
    void showStuList(StudentSignOrUnSign studentInfos);
    void stopRefresh();
}
