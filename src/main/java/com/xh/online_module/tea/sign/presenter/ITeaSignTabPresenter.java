/*
 * Defines a presenter whose one operation builds display data from a list of student sign records.
 */
package com.xh.online_module.tea.sign.presenter;

import com.xh.online_module.tea.sign.bean.StudentSignInfo;
import com.xh.xhcore.common.base.IBasePresenter;

import java.util.ArrayList;

public interface ITeaSignTabPresenter extends IBasePresenter {
    /**
     * 组装数据
     */
    void handData(ArrayList<StudentSignInfo> signList);
}
