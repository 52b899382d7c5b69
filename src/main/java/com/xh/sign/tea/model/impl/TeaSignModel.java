/*
 * Sends the teacher's sign-in requests to the server and turns each reply into a call on the
 * presenter given to the constructor. Every method builds a path and hands the HTTP method, path,
 * optional body and a BaseRequestCallBack to HttpBusinessBaseReq.baseHttpBusinessRequest. It then
 * returns at once, and the outcome arrives later in that callback. A reply counts as success only
 * when its body code is 200. A delivered reply with any other code goes to the same presenter
 * failure method as a transport failure reported through failedCallBack.
 */
package com.xh.sign.tea.model.impl;

import com.xh.business_module.bean.BaseTaskDetailReqBean;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.base.BaseResBean;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.networkclient.HttpRequest;
import com.xh.sign.tea.bean.CommonResBean;
import com.xh.sign.tea.bean.FinishSignInfoBean;
import com.xh.sign.tea.model.ITeaSignModel;
import com.xh.sign.tea.presenter.ITeaSignPresenter;

import java.util.Locale;

public class TeaSignModel implements ITeaSignModel {

    private final String TAG = TeaSignModel.class.getSimpleName();

    /**
     * Every success and failure callback below reports into this presenter.
     */
    private ITeaSignPresenter mPresenter;

    public TeaSignModel(ITeaSignPresenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * 结束签到功能
     */
    @Override
    public void finishSignTask(final BaseTaskDetailReqBean reqBean, final boolean sendMsg) {

        // PATCH with reqBean as the body; sendMsg is not sent but captured and passed unchanged to
        // finishSuccess, and both failure paths pass the callback's getHttpMsg() as third
        // argument.
        HttpBusinessBaseReq.baseHttpBusinessRequest("",
                HttpRequest.RequestMethod.PATCH,
                "/api/v5/sign/teacher/status",
                reqBean,
                new BaseRequestCallBack<FinishSignInfoBean>() {
                    @Override
                    public void successCallBack(FinishSignInfoBean resBean) {
                        HLog.d(TAG, "结束签到任务成功: " + resBean.toString());
                        if (resBean.getCode() == 200) {
                            mPresenter.finishSuccess(resBean.getData(), sendMsg);
                        } else {
                            mPresenter.finishFailed(resBean.getCode(), resBean.getMsg(), getHttpMsg());
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        HLog.d(TAG, "结束签到任务失败: code: " + code + " msg: " + msg);
                        mPresenter.finishFailed(code, msg, getHttpMsg());
                    }
                });
    }

    /**
     * 获取签到任务成功信息
     *
     */
    @Override
    public void getSignTaskDetail(BaseTaskDetailReqBean reqBean) {
        // Locale.ROOT keeps the %d user id in ASCII digits, and %d needs an integral id; user 7,
        // classroom c1, desktop d1, task t1 gives
        // /api/v2/teachers/7/classrooms/c1/desktops/d1/tasks/t1/photo_signs.
        String url = String.format(Locale.ROOT,
                "/api/v2/teachers/%d/classrooms/%s/desktops/%s/tasks/%s/photo_signs",
                reqBean.getUserId(),
                reqBean.getClassroomId(),
                reqBean.getDesktopId(),
                reqBean.getTaskId());
        HLog.d(TAG, "老师获取签到： 入参: " + reqBean.toString() + "  url: " + url);
        HttpBusinessBaseReq.baseHttpBusinessRequest("",
                HttpRequest.RequestMethod.GET,
                url,
                null,
                new BaseRequestCallBack<CommonResBean>() {
                    @Override
                    public void successCallBack(CommonResBean stuListResBean) {
                        HLog.d(TAG, "获取签到学生成功:");
                        // A null body is reported as code 500 with a fixed message instead of
                        // reaching the checks below.
                        if (stuListResBean == null) {
                            mPresenter.getSignTaskFailed(500, "获取签到学生为空", getHttpMsg());
                            return;
                        }
                        // Success needs both code 200 and non-null data, so a 200 reply without
                        // data is reported as a failure with its own code; this branch passes an
                        // empty string where transport failures pass getHttpMsg().
                        if (stuListResBean.getCode() == 200 && stuListResBean.getData() != null) {
                            mPresenter.getSignTaskSuccess(stuListResBean.getData());
                        } else {
                            mPresenter.getSignTaskFailed(stuListResBean.getCode(), stuListResBean.getMsg(), "");
                        }

                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        HLog.d(TAG, "获取签到学生失败: code: " + code + " msg: " + msg);
                        mPresenter.getSignTaskFailed(code, msg, getHttpMsg());
                    }
                });
    }

    /**
     * 上报拍照签到状态
     */
    @Override
    public void postSignState(int userId, String classRoomId, String taskId) {

        // %s prints the int through its plain decimal string, so the default locale does not
        // change the digits; user 7, classroom c1, task t1 gives
        // /api/v1/sign/users/7/classrooms/c1/tasks/t1.
        String url = String.format(Locale.getDefault(),
                "/api/v1/sign/users/%s/classrooms/%s/tasks/%s",
                userId,
                classRoomId,
                taskId);

        // POST with no body; failures pass only code and message to postStateFailed, without the
        // third text argument the other methods use.
        HttpBusinessBaseReq.baseHttpBusinessRequest("",
                HttpRequest.RequestMethod.POST,
                url,
                null,
                new BaseRequestCallBack<BaseResBean>() {
                    @Override
                    public void successCallBack(BaseResBean baseResBean) {
                        HLog.d(TAG, "老师上报签到: " + baseResBean.toString());
                        if (baseResBean.getCode() == 200) {
                            mPresenter.postStateSuccess();
                        } else {
                            mPresenter.postStateFailed(baseResBean.getCode(), baseResBean.getMsg());
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        HLog.d(TAG, "老师上报签到状态失败: code: " + code + " msg: " + msg);
                        mPresenter.postStateFailed(code, msg);
                    }
                });
    }

    /**
     * 设置讲话
     *
     * @param isSpeak false开启禁言，true关闭禁言
     */
    @Override
    public void setSpeak(boolean isSpeak, String taskId) {

        // Classroom, desktop and teacher ids are read from the shared ClassRoomConfig at call
        // time, so only the task id comes from the caller.
        String classId = ClassRoomConfig.getInstance().getClassRoomId();
        String deskId = ClassRoomConfig.getInstance().getBeginClassRoomDeskTopId();
        int teaUserId = ClassRoomConfig.getInstance().getUserId();
        // isSpeak false selects silent/on and reports setSpeakSuc(true); true selects silent/off
        // and reports setSpeakSuc(false), so the presenter gets the new mute state, the inverse of
        // isSpeak.
        if (!isSpeak) { //开启禁言

            // With teacher 7, classroom c1, desktop d1 and task t1 the path is
            // /api/v4/teachers/7/classrooms/c1/desktops/d1/tasks/t1/photo_sign/silent/on.
            HttpBusinessBaseReq.baseHttpBusinessRequest("",
                    HttpRequest.RequestMethod.PATCH,
                    String.format(Locale.ROOT,
                            "/api/v4/teachers/%d/classrooms/%s/desktops/%s/tasks/%s/photo_sign/silent/on",
                            teaUserId,
                            classId,
                            deskId,
                            taskId),
                    null,
                    new BaseRequestCallBack<CommonResBean>() {
                        @Override
                        public void successCallBack(CommonResBean resBean) {
                            HLog.d(TAG, "开启禁言成功: " + resBean);
                            if (resBean.getCode() == 200) {
                                mPresenter.setSpeakSuc(true);
                            } else {
                                mPresenter.setSpeakFail(resBean.getCode(), resBean.getMsg(), "");
                            }
                        }

                        @Override
                        public void failedCallBack(int code, String msg) {
                            HLog.d(TAG, "开启禁言失败: code: " + code + " msg: " + msg);
                            mPresenter.setSpeakFail(code, msg, getHttpMsg());
                        }
                    });


        } else {
            // Mirrors the branch above; only the silent/off path, the log text and the false
            // passed to setSpeakSuc differ.
            HttpBusinessBaseReq.baseHttpBusinessRequest("",
                    HttpRequest.RequestMethod.PATCH,
                    String.format(Locale.ROOT,
                            "/api/v4/teachers/%d/classrooms/%s/desktops/%s/tasks/%s/photo_sign/silent/off",
                            teaUserId,
                            classId, deskId,
                            taskId),
                    null,
                    new BaseRequestCallBack<CommonResBean>() {
                        @Override
                        public void successCallBack(CommonResBean resBean) {
                            HLog.d(TAG, "关闭禁言成功: " + resBean);
                            if (resBean.getCode() == 200) {
                                mPresenter.setSpeakSuc(false);
                            } else {
                                mPresenter.setSpeakFail(resBean.getCode(), resBean.getMsg(), "");
                            }
                        }

                        @Override
                        public void failedCallBack(int code, String msg) {
                            HLog.d(TAG, "关闭禁言失败: code: " + code + " msg: " + msg);
                            mPresenter.setSpeakFail(code, msg, getHttpMsg());
                        }
                    });
        }

    }

    /**
     * 音乐播放或者暂停
     *
     * @param checked true是播放，否则为暂停
     */
    @Override
    public void setMusicPlayOrPaused(String musicId, final boolean checked) {
        // checked picks the template before formatting: music id m3 gives /api/v1/sign/m3/music/on
        // when checked is true and /api/v1/sign/m3/music/off when false.
        String url = String.format(Locale.getDefault(), checked ?
                        "/api/v1/sign/%s/music/on"//播放音乐
                        :
                        "/api/v1/sign/%s/music/off",
                musicId);
        HLog.d(TAG, "checked=" + checked + ",url=" + url);
        HttpBusinessBaseReq.baseHttpBusinessRequest("",
                HttpRequest.RequestMethod.PATCH,
                url,
                null,
                new BaseRequestCallBack<BaseResBean>() {
                    @Override
                    public void successCallBack(BaseResBean resBean) {
                        HLog.d(TAG, "播放或者暂停音乐成功" + resBean.toString());
                        // checked is captured from the call, so both success and failure tell the
                        // presenter which action, play or pause, was requested.
                        if (resBean.getCode() == 200) {
                            //成功应该是可以播放音乐或者暂停音乐
                            mPresenter.setMusicSuccess(checked);
                        } else {
                            mPresenter.setMusicFailed(checked, resBean.getCode(), resBean.getMsg());
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        HLog.d(TAG, "播放或者暂停音失败" +
                                "code: " + code + " msg: " + msg);
                        // Transport failures are reported like a non-200 reply, with the requested
                        // action plus the callback's code and message.
                        mPresenter.setMusicFailed(checked, code, msg);
                    }
                });
    }
}
