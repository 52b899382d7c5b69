/*
 * Callbacks the teacher's class record screen gets from its presenter when score uploads and
 * handwritten correction saves succeed or fail.
 */
package com.xh.business_module.classtrack.tea.ui;

import com.xh.business_module.classtrack.common.IClassRecordView;
import com.xh.business_module.classtrack.tea.bean.TeaCorrectBean;

/**
 * 教师ui task 协议接口
 */
public interface ITeaClassRecordView extends IClassRecordView {

    void scoreSuccess();

    void scoreFail();

    void correctSuccess();

    void correctFail(TeaCorrectBean teaCorrectBean);
}
