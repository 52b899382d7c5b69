/*
 * Declares the data operations a student desktop model supplies: desktop task loading, classroom
 * lookup by verification code, lock control and playback-time reporting.
 */
package com.xh.studesktop.model;

import com.xh.smartclassstu.bean.PreviewRecordSaveBean;

public interface IStudentDeskTopModel {
    void getCurrentNewTask();

    void getAllTaskListByDeskTopId(boolean calledByFast, int pageSize, String deskTopId, boolean isUpdateAll);

    void refreshTaskList(String classDesktopId);

    void startForceOpenLock();

    void getClassRoomDetail(String verificationCode, boolean getModuleData);

    void upRecordPlayTime(PreviewRecordSaveBean mPreviewRecordSaveBean);
}
