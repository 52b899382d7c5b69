/*
 * Issues the teacher-side reading REST calls and turns each response into listener callbacks.
 * Every method builds a path from the user id, classroom id and desktop id read from
 * ClassRoomConfig at call time, plus the task id and, where needed, the reading id. It then sends
 * the path through HttpBusinessBaseReq with a verb that selects the action: POST starts, DELETE
 * closes, PATCH pauses or resumes, and GET lists. The first three parse the raw JSON string,
 * treating a "code" of 200 as success and any other code as a failure carrying "msg". The list
 * call instead receives an already deserialized ReadingListResBean, and transport failures are
 * forwarded with their code and message unchanged.
 */
package com.xh.business_module.reading.tea.model.task;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.log.HLog;
import com.xh.business_module.reading.common.bean.StuReadingBean;
import com.xh.business_module.reading.tea.bean.ReadingListResBean;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.networkclient.HttpRequest;

import frame.utils.JSONUtil;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 研读开启  暂停 关闭 获取列表 任务
 */
public class ReadingTeaTask {

    private static final String TAG = "ReadingTeaTask";

    /**
     * 开启研读
     */
    public static void startReading(String taskId, final OnStartReadingListener listener) {
        // These values are read when the method runs, so the request targets whichever desktop
        // ClassRoomConfig reports at that moment.
        int userId = ClassRoomConfig.getInstance().getUserId();
        String classRoomId = ClassRoomConfig.getInstance().getClassRoomId();
        String desktopId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
        // Example: userId 12, classRoomId "c1", desktopId "d3" and taskId "t7" give
        // /api/v1/teachers/12/classroom/c1/desktops/d3/tasks/t7/readings; the int userId is
        // rendered by %s like the strings.
        String method = String.format(Locale.getDefault(), "/api/v1/teachers/%s/classroom/%s/desktops/%s/tasks/%s/readings", userId, classRoomId, desktopId, taskId);
        HLog.d(TAG, "请求开启研读 url: " + method);
        // The callback is typed to String, so the raw response body reaches successCallBack and is
        // parsed there.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, method, null,
                new BaseRequestCallBack<String>() {

                    @Override
                    public void successCallBack(String resultJson) {
                        HLog.d(TAG, "开启研读成功： " + resultJson);
                        try {
                            JSONObject jObject = new JSONObject(resultJson);
                            int code = JSONUtil.getInt(jObject, "code");
                            // Only 200 counts as success. The new reading id comes from
                            // data.readingId, and later close, pause and list calls need that id
                            // in their paths.
                            if (code == 200) {
                                JSONObject data = JSONUtil.getJSONObject(jObject, "data");
                                String readingId = JSONUtil.getString(data, "readingId");
                                if (null != listener) {
                                    listener.onStartSuccess(readingId);
                                }
                            } else {
                                String msg = JSONUtil.getString(jObject, "msg");
                                if (null != listener) {
                                    listener.onStartFailed(code, msg);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (null != listener) {
                                listener.onStartFailed(-1, "解析异常");
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        HLog.d(TAG, "开启研读失败： code: " + code + " msg: " + msg);
                        if (null != listener) {
                            listener.onStartFailed(code, msg);
                        }
                    }
                });
    }


    /**
     * 关闭研读
     */
    public static void closeReading(String taskId, String readingId, final OnStopReadingListener listener) {
        int userId = ClassRoomConfig.getInstance().getUserId();
        String classRoomId = ClassRoomConfig.getInstance().getClassRoomId();
        String desktopId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
        // This is the start path with the reading id appended, e.g. .../tasks/t7/readings/r5 for
        // readingId "r5". The list fetch uses the same path, so only the DELETE verb tells the two
        // apart.
        String method = String.format(Locale.getDefault(), "/api/v1/teachers/%s/classroom/%s/desktops/%s/tasks/%s/readings/%s", userId, classRoomId, desktopId, taskId, readingId);
        HLog.d(TAG, "请求关闭研读 url: " + method);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.DELETE, method, null, new BaseRequestCallBack<String>() {

            @Override
            public void successCallBack(String resultJson) {
                HLog.d(TAG, "关闭研读成功： " + resultJson);
                try {
                    JSONObject jObject = new JSONObject(resultJson);
                    int code = JSONUtil.getInt(jObject, "code");
                    if (code == 200) {
                        if (null != listener) {
                            // Success reports the readingId that was passed in, not a value read
                            // from the response body.
                            listener.onStopSuccess(readingId);
                        }
                    } else {
                        String msg = JSONUtil.getString(jObject, "msg");
                        if (null != listener) {
                            listener.onStopFailed(code, msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (null != listener) {
                        listener.onStopFailed(-1, "解析异常");
                    }

                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                HLog.d(TAG, "关闭研读失败： code: " + code + " msg: " + msg);
                if (null != listener) {
                    listener.onStopFailed(code, msg);
                }
            }
        });
    }

    /**
     * 暂停或者开启
     *
     * @param taskId         任务id
     * @param readingId      研读id
     * @param operationType  操作的类型
     * @param listener       监听
     */
    public static void pauseOrResumeReading(String taskId, String readingId, int operationType, final OnPauseOrResumeReadingListener listener) {
        int userId = ClassRoomConfig.getInstance().getUserId();
        String classRoomId = ClassRoomConfig.getInstance().getClassRoomId();
        String desktopId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
        // This is the close path with operationType added as a query parameter, e.g. operationType
        // 1 gives .../readings/r5?operationType=1. The value is sent as given, with no range check
        // here.
        String method = String.format(Locale.getDefault(), "/api/v1/teachers/%s/classroom/%s/desktops/%s/tasks/%s/readings/%s?operationType=%s",
                userId, classRoomId, desktopId, taskId, readingId, operationType);
        HLog.d(TAG, "请求暂停或者继续研读 url: " + method);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.PATCH, method, null, new BaseRequestCallBack<String>() {

            @Override
            public void successCallBack(String resultJson) {
                HLog.d(TAG, "暂停、继续研读 s : " + resultJson);
                try {
                    JSONObject jObject = new JSONObject(resultJson);
                    int code = JSONUtil.getInt(jObject, "code");
                    if (code == 200) {
                        if (null != listener) {
                            // This local shadows the operationType parameter, so on success the
                            // listener gets the "data" value from the response, which can differ
                            // from what was requested. It is read only when a listener is
                            // registered.
                            int operationType = JSONUtil.getInt(jObject, "data");
                            listener.onPauseOrResumeSuccess(readingId, operationType);
                        }
                    } else {
                        String msg = JSONUtil.getString(jObject, "msg");

                        if (null != listener) {
                            listener.onPauseOrResumeFailed(code, msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // 解析异常时按请求的操作类型视为成功
                    if (null != listener) {
                        // This refers to the method parameter, because the shadowing local
                        // declared in the 200 branch is out of scope in the catch block.
                        listener.onPauseOrResumeSuccess(readingId, operationType);
                    }
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                if (null != listener) {
                    listener.onPauseOrResumeFailed(code, msg);
                }
            }
        });

    }

    /**
     * 获取研读列表信息
     */
    public static void getAllReadingListInfo(String taskId, String readingId, final OnGetAllInfoListener listener) {
        int userId = ClassRoomConfig.getInstance().getUserId();
        String classRoomId = ClassRoomConfig.getInstance().getClassRoomId();
        String desktopId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
        String method = String.format(Locale.getDefault(), "/api/v1/teachers/%s/classroom/%s/desktops/%s/tasks/%s/readings/%s",
                userId, classRoomId, desktopId, taskId, readingId);
        // The callback is typed to ReadingListResBean, so the body arrives already deserialized
        // and no JSONException handling appears here.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, method, null, new BaseRequestCallBack<ReadingListResBean>() {

            @Override
            public void successCallBack(ReadingListResBean resBean) {
                // This log runs before the listener check, so results are logged even when no
                // listener is registered.
                HLog.d(TAG, "研读列表成功: " + resBean + " listener: " + listener);
                if (listener != null) {
                    // A null bean is reported as failure code -1, and the early return keeps the
                    // getCode calls below from dereferencing null.
                    if (resBean == null) {
                        listener.onFailed(-1, "返回数据为空!");
                        return;
                    }
                    HLog.d(TAG, "返回成功resBean： " + resBean.toString());
                    // The status comes from the bean's code field; on 200 the data list is handed
                    // over without inspection.
                    if (resBean.getCode() == 200) {
                        listener.onSuccess(resBean.getData());
                    } else {
                        listener.onFailed(resBean.getCode(), resBean.getMsg());
                    }
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                HLog.d(TAG, "研读列表失败code :" + code + "msg: " + msg);
                if (listener != null) {
                    listener.onFailed(code, msg);
                }
            }
        });
    }


    /**
     * ReadingTeaModel wraps each of the first three task-level interfaces with its own listener of
     * the same shape, adding the isForced flag for stops.
     */
    public interface OnStartReadingListener {
        void onStartSuccess(String readingId);

        void onStartFailed(int code, String msg);

    }

    public interface OnStopReadingListener {
        void onStopSuccess(String readingId);

        void onStopFailed(int code, String msg);

    }

    public interface OnPauseOrResumeReadingListener {
        void onPauseOrResumeSuccess(String readingId, int operationType);

        void onPauseOrResumeFailed(int code, String msg);

    }

    /**
     * onSuccess receives the student reading entries taken from the response bean's data field.
     */
    public interface OnGetAllInfoListener {
        void onSuccess(List<StuReadingBean> readingBeans);

        void onFailed(int code, String msg);
    }

}
