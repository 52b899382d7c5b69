/*
 * Callbacks for the teacher-side sync screen: sync-state codes, a record listener to wire up,
 * student info and failure dialogs tied to a position, and two int getters the caller reads back.
 */
package com.xh.synchronous.ui;

import com.xh.synchronous.manager.MicroRecordManager;
import com.xh.xhcore.common.base.IBaseView;

/**
 * Description: 老师机同步界面UI接口
 */
public interface ISynTeacherView extends IBaseView {
    void setSynStateSuccess(int code);
    void initMicroRecordImageListener(MicroRecordManager.IRecordListener listener);
    void setStudentInfo(int stuId, String stuName, String imgUrl,boolean isNewStu,int position);
    void showFailedDialog(int type,String msg,int position,String studentId);
    int getSynchronousType();
    int getFinalScore();
}
