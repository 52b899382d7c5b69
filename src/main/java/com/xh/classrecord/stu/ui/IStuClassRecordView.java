/*
 * View callbacks the presenter invokes after a correction save succeeds or fails.
 */
package com.xh.classrecord.stu.ui;

import com.xh.classrecord.common.IClassRecordView;
import com.xh.classrecord.stu.bean.CorrectNoteBean;

public interface IStuClassRecordView extends IClassRecordView {
    void correctSuccess();

    void correctFail(CorrectNoteBean poll);
}
