/*
 * Declares the teacher sign-in presenter contract: fetching the sign task, finishing or exiting
 * sign-in, background music and speak settings, notifying students and posting sign state. Most
 * requests are paired with success and failure callbacks carrying either the result or an error
 * code and message.
 */
package com.xh.sign.tea.presenter;

import com.xh.sign.common.bean.SimpleClassDetailDataBean;
import com.xh.sign.tea.bean.SignStuListResBean;
import com.xh.xhcore.common.base.IBasePresenter;

import java.util.Map;

public interface ITeaSignPresenter extends IBasePresenter {
    /**
     * 获取签到信息
     */
    void getSignTaskInfo();

    /**
     * 获取签到信息成功
     */
    void getSignTaskSuccess(SignStuListResBean signStuListResBean);

    /**
     * 获取签到信息失败
     */
    void getSignTaskFailed(int code, String msg, String exceptionMsg);

    /**
     * 签到结束(返回桌面)
     */
    void finishSign(String url, boolean open, boolean show);

    /**
     * 签到结束（退出签到，返回签到模块）
     */
    void finishSignWithExit(String url);

    /**
     *初始化音乐
     */
    void initMusic();

    /**
     * 设置背景音乐
     */
    void setMusicSuccess(boolean result);

    /**
     * Failure counterpart of setMusicSuccess; besides the result flag it carries the error code
     * and message.
     */
    void setMusicFailed(boolean result,int code, String msg);

    /**
     * Its outcome arrives through setSpeakSuc with the requested open flag, or setSpeakFail with
     * the code, message and raw HTTP result text.
     */
    void setSpeak(String url, boolean isOpen);

    void setSpeakSuc(boolean isOpen);

    void setSpeakFail(int code, String msg, String httpResultStr);

    /**
     * Unlike setSpeak, this request has no dedicated success or failure callbacks in this
     * interface.
     */
    void setPlayMusicEnable(String url, boolean isOpen);

    /**
     * 通知学生签到结束
     */
    void sendStuEndSign();

    /**
     * 发送签到模式到观摩端
     */
    void sendSignRecoverModeMsgToStu(String url,boolean isStart);

    /**
     * 上传签到状态
     */
    void postSignState(String url, Map<String, String> signMap);

    /**
     * 上传签到成功回调
     */
    void postStateSuccess();

    /**
     * 上传签到失败回调
     */
    void postStateFailed(int code, String msg);


    /**
     * 完成签到
     */
    void finishSuccess(SimpleClassDetailDataBean simpleClassDetailDataBean, boolean isSaveandExit);

    /**
     * 完成签到
     */
    void finishFailed(int code, String msg, String exceptionMsg);
}
