/*
 * Callbacks the teacher class-record presenter makes on its view for save, score and indicator
 * updates.
 */
package com.xh.classrecord.tea.ui;

import com.xh.classrecord.common.IClassRecordView;
import com.xh.classrecord.tea.bean.TeaCorrectBean;

public interface ITeaClassRecordView extends IClassRecordView {
    void correctSuccess();

    void correctFail(TeaCorrectBean correctInfoBean);

    void updateStuIndicatorView();

    void scoreSuccess();

    void scoreFail();
}
