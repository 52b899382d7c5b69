/*
 * Defines the teacher sign-in presenter's operations. They fetch a sign task's student list,
 * finish the task, let a student speak, send a student the recover-mode flag or room entry, toggle
 * music per student and set up background music. Several requests come with success and failure
 * callbacks that carry a code and message.
 */
package com.xh.online_module.tea.sign.presenter;

import com.xh.online_module.tea.sign.bean.SignStuListResBean;
import com.xh.xhcore.common.base.IBasePresenter;

public interface ITeaSignPresenter extends IBasePresenter {

    void getSignTaskInfo(String taskId);

    void getSignTaskSuccess(SignStuListResBean signStuListResBean);

    void getSignTaskFailed(int code, String msg, String info);

    void finishSign(String taskId);

    void finishSuccess();

    void finishFailed(int code, String msg, String info);

    void setSpeak(String stuId, boolean isSpeak);

    void setSpeakSuc(boolean isSpeak);

    void setSpeakFail(int code, String msg, String info);

    void sendSignRecoverModeMsgToStu(int stuId, boolean flag);

    void postStateSuccess();
    void postStateFailed(int code, String msg);

    void setPlayMusicEnable(String stuId, boolean isPlayFlag);

    /**
     * 设置背景音乐
     */
    void initMusic();
    void setMusicSuccess(boolean open);
    void setMusicFailed(boolean open, int code, String msg);

    void sendRoomInToStu(int stuId);

}
