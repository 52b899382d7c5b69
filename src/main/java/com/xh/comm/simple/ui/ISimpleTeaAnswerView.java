/*
 * View callbacks that a presenter drives while a teacher answers: role setup, restoring saved
 * handwriting and input, adding pictures, and finishing on success.
 */
package com.xh.comm.simple.ui;

import com.xh.xhcore.common.base.IBaseView;

public interface ISimpleTeaAnswerView extends IBaseView {

    void addFloatingPicView(String url);

    /**
     * 初始化老师 - 学生角色
     */
    void initTeacherRole(boolean isTeacher);

    /**
     * 初始化笔迹画板大小
     */
    void restoreContent(int oldWidth, int oldHeight, String handWritingImagePath, int[] handWritingRect, String inputStr, int[] inputRect, String injectStr);

    /**
     * 老师回答成功!
     */
    void setTeacherAnswerSuccess();
}
