/*
 * Callbacks the student presenter uses to report a correction save's outcome to the screen.
 */
package com.xh.business_module.classtrack.stu.ui;

import com.xh.business_module.classtrack.common.IClassRecordView;
import com.xh.business_module.classtrack.stu.bean.CorrectNoteBean;

public interface IStuClassRecordView extends IClassRecordView {

    void correctSuccess();
    void correctFail(CorrectNoteBean correctBean);

}
