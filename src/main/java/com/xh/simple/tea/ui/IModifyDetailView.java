/*
 * View contract for a modification-detail list: student detail entries on success, or an error
 * hint and code on failure.
 */
package com.xh.simple.tea.ui;

import com.xh.simple.comm.bean.StudentNameDetailBean;
import com.xh.xhcore.common.base.IBaseView;

import java.util.List;

/**
 * describe: IView
 */
public interface IModifyDetailView extends IBaseView {
    void setModifyDetailListData(List<StudentNameDetailBean> studentDetailList);

    void queryModifyListFailed(String errorHint, int code);
}
