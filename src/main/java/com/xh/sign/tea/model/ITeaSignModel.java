/*
 * Declares the teacher-side sign-in operations: ending the task, fetching its detail, reporting
 * photo sign-in state, switching mute and switching sign-in music. Every method returns void, so
 * results come back through another route.
 */
package com.xh.sign.tea.model;

import com.xh.business_module.bean.BaseTaskDetailReqBean;

public interface ITeaSignModel {

    /**
     * 结束签到功能
     */
    void finishSignTask(BaseTaskDetailReqBean signEvent, boolean isSendStateMsg);

    /**
     * 获取签到任务成功信息
     */
    void getSignTaskDetail(BaseTaskDetailReqBean baseTaskDetailReqBean);

    /**
     * 上报拍照签到状态
     */
    void postSignState(int userId, String classRoomId, String taskId);

    /**
     * 开启禁言或者关闭禁言
     * @param isSpeak false开启禁言，true关闭禁言
     */
    void setSpeak(boolean isSpeak, String taskId);
    /**
     * 音乐播放或者暂停
     */
    void setMusicPlayOrPaused(String musicid,boolean checked);

}
