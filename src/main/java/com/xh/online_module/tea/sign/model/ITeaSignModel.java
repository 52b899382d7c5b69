/*
 * Declares the teacher sign-in model operations: finishing a task, loading its detail, reporting a
 * user's sign state, and switching background music and chat silence.
 */
package com.xh.online_module.tea.sign.model;

import com.xh.business_module.bean.BaseTaskDetailReqBean;

public interface ITeaSignModel {
    void finishSignTask(BaseTaskDetailReqBean bean);
    void getSignTaskDetail(BaseTaskDetailReqBean bean);
    void postSignState(int userId, String classId, String taskId);

    void setMusicPlayOrPaused(String taskName, boolean isPlay);

    void setSpeak(boolean isPlay, String taskName);
}
