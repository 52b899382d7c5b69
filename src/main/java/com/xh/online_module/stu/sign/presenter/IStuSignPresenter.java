/*
 * Declares the student sign-in screen presenter: music and volume setup, loading a sign task with
 * success and failure callbacks, toggling playback, sending call quality and fetching a channel
 * id.
 */
package com.xh.online_module.stu.sign.presenter;

import com.xh.online_module.stu.sign.bean.SignStateInfo;
import com.xh.xhcore.common.base.IBasePresenter;

public interface IStuSignPresenter extends IBasePresenter {
    void initMusic();

    void addDeviceVolumeListener();

    void setCallVolume();

    void setVolume(int num);

    void getSignTask(String taskId);

    void getSignTaskFailed(int code, String msg);

    void getSignTaskSuccess(SignStateInfo info);

    void startPlayOrPauseMusic(boolean isSign);

    void sendQualityToTea(int quality);

    void getChannelId();
}
