package com.xh.sign.stu.presenter;

import com.xh.sign.common.bean.SignStateInfo;
import com.xh.xhcore.common.base.IBasePresenter;

/**
 * The student sign-in screen presenter. It also handles music, volume and reporting network
 * quality to the teacher.
 */
public interface IStuSignPresenter extends IBasePresenter {
    /**
     * 初始化音乐
     */
    void initMusic();

    /**
     * 启动或暂停音乐
     *
     * @param isStart isStart
     */
    void startPlayOrPauseMusic(boolean isStart);

    /**
     * 注册音量监听
     */
    void addDeviceVolumeListener();

    /**
     * 设置视频播放音量
     *
     * @param volume volume
     */
    void setVolume(int volume);

    /**
     * 设置通话场景下音量
     */
    void setCallVolume();

    /**
     * 获取点到任务【初次进来】
     *
     * @param userId userId
     */
    void getSignTask(String userId);

    /**
     * 获取点到任务失败回调【初次进来】
     *
     * @param code code
     * @param msg  msg
     */
    void getSignTaskFailed(int code, String msg);

    /**
     * 获取点到任务成功回调【初次进来】
     *
     * @param data data
     */
    void getSignTaskSuccess(SignStateInfo data);

    /**
     * 上报学生网络质量
     *
     * @param netQuality netQuality
     */
    void sendQualityToTea(int netQuality);
}
