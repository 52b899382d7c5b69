/*
 * Wraps the three HTTP calls behind teacher courseware sync as static methods that report through
 * small listener interfaces. setSynStatus posts the sync state and, when the server answers code
 * 200, starts or stops the keep-sync intent service before reporting success. startSynPlayer POSTs
 * to create a words group for the current user, classroom and desktop, and returns the group's id.
 * stopSynPlayer DELETEs that group under a task. Each method sends a non-200 body or a transport
 * failure to the listener's failure callback, and every listener may be null.
 */
package com.xh.business_module.synplayer.tea.model.task;

import com.xh.business_module.bean.SetSynStateReqBean;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.log.HLog;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.common.base.BaseResBean;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.networkclient.HttpRequest;

import frame.utils.JSONUtil;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 老师同步课件 开启同步 结束同步
 */
public class TeaSynPlayerTask {
    private static final String TAG = "TeaSynPlayerTask";

    /**
     * 设置老师的同步状态（0 开启，1 结束）
     */
    public static void setSynStatus(final int synState, final String taskId, final SynStateListener synStateListener) {
        // The body is built from synState and taskId. Any state value is sent, but only 0 and 1
        // toggle the service below.
        SetSynStateReqBean bean = new SetSynStateReqBean(synState, taskId);
        HttpBusinessBaseReq.baseHttpBusinessRequest(
                "",
                HttpRequest.RequestMethod.POST,
                "/api/v1/classroom/synchronize",
                bean,
                new BaseRequestCallBack<BaseResBean>() {

                    @Override
                    public void successCallBack(BaseResBean resBean) {
                        HLog.d(TAG, "同步状态成功： " + synState);
                        // A delivered response can still be a failure, because only code 200 in
                        // the body counts. For example, code 500 with a msg goes to
                        // setSynStateFailed with that code and msg.
                        if (resBean.getCode() == 200) {
                            // The service is toggled before the listener runs, so when
                            // setSynStateSuccess fires, the keep-sync service already matches the
                            // new state. A value other than 0 or 1 reports success without
                            // touching the service.
                            if (synState == 1) {
                                StartServiceHelper.getInstance().stopKeepSyncIntentService();
                            } else if (synState == 0) {
                                StartServiceHelper.getInstance().startKeepSyncIntentService();
                            }

                            if (synStateListener != null) {
                                synStateListener.setSynStateSuccess(synState);
                            }
                        } else {
                            if (synStateListener != null) {
                                synStateListener.setSynStateFailed(synState, taskId, resBean.getCode(), resBean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        HLog.d(TAG, "同步状态失败: code: " + code + " msg: " + msg);
                        if (synStateListener != null) {
                            synStateListener.setSynStateFailed(synState, taskId, code, msg);
                        }
                    }
                }
        );
    }

    /**
     * Both callbacks receive the requested synState, so one listener can tell start from stop. The
     * failure callback also echoes taskId.
     */
    public interface SynStateListener {
        void setSynStateSuccess(int synState);

        void setSynStateFailed(int synState, String taskId, int code, String msg);
    }

    /**
     * 开启留言，同步课件
     */
    public static void startSynPlayer(final OnStartSynPlayerListener onStartSynPlayerListener) {
        // The desktop id is read from the view pager's current position at call time, so the group
        // is created for whichever desktop is showing.
        String url = String.format(
                Locale.getDefault(),
                "/api/v1/users/%s/classrooms/%s/desktops/%s/wordsGroups",
                ClassRoomConfig.getInstance().getUserId(),
                ClassRoomConfig.getInstance().getClassRoomId(),
                ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition());

        HLog.d(TAG, "开启课件同步，开启留言： url: " + url);

        HttpBusinessBaseReq.baseHttpBusinessRequest(
                "",
                HttpRequest.RequestMethod.POST,
                url,
                null,
                new BaseRequestCallBack<String>() {

                    @Override
                    public void successCallBack(String response) {
                        HLog.d(TAG, "老师开启课件同步返回数据s: " + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            int code = JSONUtil.getInt(object, "code");
                            // For example, {"code":200,"data":"g1"} yields onSuccess("g1"), and
                            // {"code":403,"msg":"x"} yields onFailed(403, "x").
                            if (code == 200) {
                                String data = JSONUtil.getString(object, "data");
                                if (onStartSynPlayerListener != null) {
                                    onStartSynPlayerListener.onSuccess(data);
                                }
                            } else {
                                String msg = JSONUtil.getString(object, "msg");
                                if (onStartSynPlayerListener != null) {
                                    onStartSynPlayerListener.onFailed(code, msg);
                                }
                            }

                        } catch (JSONException e) {
                            // A body that is not a JSON object ends here and is reported as code
                            // -1, so the caller still gets a failure callback instead of none.
                            e.printStackTrace();
                            if (onStartSynPlayerListener != null) {
                                onStartSynPlayerListener.onFailed(-1, "解析异常");
                            }
                        }

                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        if (onStartSynPlayerListener != null) {
                            onStartSynPlayerListener.onFailed(code, msg);
                        }
                    }
                });
    }

    public interface OnStartSynPlayerListener {
        void onSuccess(String wordGroupId);

        void onFailed(int code, String msg);
    }

    /**
     * 结束课件同步
     */
    public static void stopSynPlayer(String taskId, String wordGroupId, final OnStopSynPlayerListener listener) {
        // The path names the task and the words group created by the start call. The desktop id is
        // read again from the current pager position, so it matches the start URL only if that
        // position has not changed.
        String url = String.format(
                Locale.getDefault(),
                "/api/v1/users/%s/classrooms/%s/desktops/%s/tasks/%s/wordsGroups/%s",
                ClassRoomConfig.getInstance().getUserId(),
                ClassRoomConfig.getInstance().getClassRoomId(),
                ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition(),
                taskId, wordGroupId);

        HLog.d(TAG, "关闭课件同步，关闭留言url: " + url);

        HttpBusinessBaseReq.baseHttpBusinessRequest(
                "",
                HttpRequest.RequestMethod.DELETE,
                url,
                null,
                new BaseRequestCallBack<BaseResBean>() {

                    @Override
                    public void successCallBack(BaseResBean bean) {
                        HLog.d(TAG, "留言关闭成功：" + bean.toString());
                        // As in setSynStatus, only code 200 in the body means success. Other codes
                        // go to onFailed with the body's code and msg.
                        if (bean.getCode() == 200) {
                            if (listener != null) {
                                listener.onSuccess();
                            }
                        } else {
                            if (listener != null) {
                                listener.onFailed(bean.getCode(), bean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        HLog.d(TAG, "留言关闭失败: code: " + code + " msg: " + msg);
                        if (listener != null) {
                            listener.onFailed(code, msg);
                        }
                    }
                }
        );
    }

    public interface OnStopSynPlayerListener {
        void onSuccess();

        void onFailed(int code, String msg);
    }
}
