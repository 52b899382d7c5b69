/*
 * Wraps the teacher-side reading-session requests: start, close, pause or resume, fetch the ids of
 * students who have not submitted, and fetch the full reading list. Each static method reads the
 * teacher id and classroom id from the ClassRoomConfig singleton when it is called, builds a REST
 * path, and sends it through HttpBusinessBaseReq with an anonymous callback. Every method except
 * the not-submitted query also takes the desktop id from getDesktopIdByViewPagerPosition. The
 * callback reports the outcome to the caller's listener: a success method when the body's code is
 * 200, otherwise a failure method with the server's code and msg, or -1 when the reply cannot be
 * parsed. Every listener call is guarded, so listeners may be null.
 */
package com.xh.reading.tea.model.task;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.networkclient.HttpRequest;
import com.xh.reading.common.bean.StuReadingBean;
import com.xh.reading.tea.bean.ReadingListResBean;

import frame.utils.JSONUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 研读请求所有
 */
public class ReadingTeaTask {

    /**
     * Tag passed to every HLog line in this class.
     */
    private static final String TAG = "ReadingTeaTask";

    /**
     * 启动研读
     *
     * @param listener startReadingListener
     */
    public static void startReading(OnStartReadingListener listener) {
        // These values are read when startReading is called, not when the reply arrives, so the
        // request targets the desktop returned by getDesktopIdByViewPagerPosition at call time.
        int teaId = ClassRoomConfig.getInstance().getUserId();
        String classRoomId = ClassRoomConfig.getInstance().getClassRoomId();
        String desktopId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();

        // The int teaId is formatted by %s as its decimal text, for example teaId 12, classroom
        // "c1" and desktop "d3" give /api/v1/teachers/12/classroom/c1/desktops/d3/readings.
        String url = String.format(Locale.getDefault(), "/api/v1/teachers/%s/classroom/%s/desktops/%s/readings",
                teaId, classRoomId, desktopId);
        HLog.d(TAG, "请求开启研读 url: " + url);

        // The POST carries no parameters; the server creates the session from the ids in the path
        // alone.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, url, null, new BaseRequestCallBack<String>() {
            @Override
            public void successCallBack(String result) {
                HLog.d(TAG, "开启研读成功： " + result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A successful HTTP reply can still carry a business error, so only a body
                    // code of 200 counts as started and any other code goes to onStartFailed with
                    // the body's msg.
                    int code = JSONUtil.getInt(jsonObject, "code");

                    if (code == 200) {
                        JSONObject readingJson = JSONUtil.getJSONObject(jsonObject, "data");
                        // The returned readingId is the handle the caller must keep, because
                        // closeReading and pauseOrResumeReading both put it into their paths.
                        String readingId = JSONUtil.getString(readingJson, "readingId");
                        if (listener != null) {
                            listener.onStartSuccess(readingId);
                        }
                    } else {
                        String msg = JSONUtil.getString(jsonObject, "msg");
                        if (listener != null) {
                            listener.onStartFailed(code, msg);
                        }

                    }


                } catch (JSONException e) {
                    // A malformed body is reported as code -1, so the listener always receives a
                    // failure instead of hearing nothing.
                    e.printStackTrace();
                    HLog.d(TAG, "解析异常" + e.getMessage());
                    if (listener != null) {
                        listener.onStartFailed(-1, "解析异常");
                    }
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                // Transport or HTTP-level failures pass the network layer's code and msg straight
                // through, so the listener uses one failure method for both kinds of error.
                HLog.d(TAG, "开启研读失败： code: " + code + " msg: " + msg);
                if (listener != null) {
                    listener.onStartFailed(code, msg);
                }
            }
        });
    }

    /**
     * 关闭研读
     *
     * @param id       研读id
     * @param listener listener
     */
    public static void closeReading(String id, OnStopReadingListener listener) {
        // The id is captured by the anonymous callback and echoed in onStopSuccess, so the
        // listener learns which session closed without the server returning it.
        String readingId = id;
        int teaId = ClassRoomConfig.getInstance().getUserId();
        String classRoomId = ClassRoomConfig.getInstance().getClassRoomId();
        String desktopId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();

        // Same path as startReading with the reading id appended, sent as DELETE.
        String url = String.format(Locale.getDefault(), "/api/v1/teachers/%s/classroom/%s/desktops/%s/readings/%s",
                teaId, classRoomId, desktopId, readingId);
        HLog.d(TAG, "请求关闭研读 url: " + url);

        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.DELETE, url, null, new BaseRequestCallBack<String>() {
            @Override
            public void successCallBack(String result) {
                HLog.d(TAG, "关闭研读成功： " + result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = JSONUtil.getInt(jsonObject, "code");

                    // Only the code is checked on success; the rest of the body is ignored.
                    if (code == 200) {

                        if (listener != null) {
                            listener.onStopSuccess(readingId);
                        }

                    } else {
                        String msg = JSONUtil.getString(jsonObject, "msg");
                        if (listener != null) {
                            listener.onStopFailed(code, msg);
                        }

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    HLog.d(TAG, "解析异常" + e.getMessage());
                    if (listener != null) {
                        listener.onStopFailed(-1, "解析异常");
                    }
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                HLog.d(TAG, "关闭研读失败： code: " + code + " msg: " + msg);
                if (listener != null) {
                    listener.onStopFailed(code, msg);
                }
            }
        });
    }

    /**
     * 暂停、继续研读
     *
     * @param id            研读id
     * @param operationType 操作类型
     * @param listener      listener
     */
    public static void pauseOrResumeReading(String id, int operationType, OnPauseOrResumeReadingListener listener) {
        // Captured for the callback so onPauseOrResumeSuccess can report which session changed.
        String readingId = id;
        int teaId = ClassRoomConfig.getInstance().getUserId();
        String classRoomId = ClassRoomConfig.getInstance().getClassRoomId();
        String desktopId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();

        String baseUrl = String.format(Locale.getDefault(), "/api/v1/teachers/%s/classroom/%s/desktops/%s/readings/%s",
                teaId, classRoomId, desktopId, readingId);
        // operationType is appended as a query parameter, for example id "r9" with operationType 1
        // gives .../readings/r9?operationType=1, sent as PATCH.
        String url = baseUrl + "?operationType=" + operationType;
        HLog.d(TAG, "请求暂停或者继续研读 url: " + url);

        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.PATCH, url, null, new BaseRequestCallBack<String>() {
            @Override
            public void successCallBack(String result) {
                HLog.d(TAG, "暂停、继续研读 s : " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = JSONUtil.getInt(jsonObject, "code");

                    if (code == 200) {
                        if (listener != null) {
                            // The listener receives the body's data value, not the operationType
                            // that was requested, so it sees whatever state the server reports.
                            // The value is read only when a listener exists.
                            int data = JSONUtil.getInt(jsonObject, "data");

                            listener.onPauseOrResumeSuccess(readingId, data);
                        }

                    } else {
                        String msg = JSONUtil.getString(jsonObject, "msg");
                        if (listener != null) {
                            listener.onPauseOrResumeFailed(code, msg);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    HLog.d(TAG, "解析异常" + e.getMessage());
                    if (listener != null) {
                        listener.onPauseOrResumeFailed(-1, "解析异常");
                    }
                }


            }

            @Override
            public void failedCallBack(int code, String msg) {
                HLog.d(TAG, "暂停、继续研读失败 code:  " + code + " msg: " + msg);
                if (listener != null) {
                    listener.onPauseOrResumeFailed(code, msg);
                }
            }
        });
    }

    /**
     * 获取研读未参与人数
     */
    public static void getNoParticipateStuInfo(String desktopId, String readingId,
                                               OnNoPartStuListener noParticipateListener) {
        // Unlike the other methods, the desktop id comes from the caller, so this can query a
        // desktop other than the one returned by getDesktopIdByViewPagerPosition; the path uses
        // api v4.
        int teaId = ClassRoomConfig.getInstance().getUserId();
        String classRoomId = ClassRoomConfig.getInstance().getClassRoomId();

        String url = String.format(Locale.getDefault(),
                "/api/v4/teachers/%s/classroom/%s/desktops/%s/readings/%s/not_submitted_names",
                teaId, classRoomId, desktopId, readingId);
        HLog.d(TAG, "研读未参与学生名单信息url:" + url);

        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null,
                new BaseRequestCallBack<String>() {
                    @Override
                    public void successCallBack(String result) {
                        HLog.d(TAG, "successCallBack: s = " + result);

                        try {
                            JSONObject jsonObject = new JSONObject(result);

                            int code = JSONUtil.getInt(jsonObject, "code");

                            if (code == 200) {
                                JSONArray jsonArray =
                                        JSONUtil.getJSONArray(jsonObject, "data");

                                // The data array is turned into strings and each one is parsed as
                                // a Long. An entry that is not a valid long, such as "abc", is
                                // skipped with only a stack trace, so the result can be shorter
                                // than the array. For example ["5", "x", "7"] gives [5, 7].
                                List<String> stringList = JSONUtil.getStringList(jsonArray);
                                List<Long> stuNameList = new ArrayList<>();

                                // When no string list is produced, the listener still gets success
                                // true with an empty list rather than null.
                                if (stringList != null) {
                                    for (String stringId : stringList) {
                                        try {
                                            stuNameList.add(Long.valueOf(stringId));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }

                                if (noParticipateListener != null) {
                                    // On failure the list argument is null, so listeners must
                                    // check success before using stuIds.
                                    noParticipateListener.onResult(true, "获取成功", stuNameList);
                                }

                            } else {
                                String msg = JSONUtil.getString(jsonObject, "msg");
                                if (noParticipateListener != null) {
                                    noParticipateListener.onResult(false, msg, null);
                                }
                            }

                        } catch (JSONException e) {
                            // Parse failure is reported as success false with a fixed message;
                            // unlike the other methods, nothing is logged through HLog here.
                            e.printStackTrace();
                            if (noParticipateListener != null) {
                                noParticipateListener.onResult(false, "解析异常", null);
                            }
                        }


                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        HLog.d(TAG, "研读未参与人数失败code :" + code + "msg: " + msg);
                        if (noParticipateListener != null) {
                            noParticipateListener.onResult(false, msg, null);
                        }
                    }
                });
    }

    /**
     * 获取所有研读列表接口等
     */
    public static void getAllReadingListInfo(String readingId, OnGetAllInfoListener listener) {
        int teaId = ClassRoomConfig.getInstance().getUserId();
        String classRoomId = ClassRoomConfig.getInstance().getClassRoomId();
        String desktopId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();

        String url = String.format(Locale.getDefault(),
                "/api/v4/teachers/%s/classroom/%s/desktops/%s/readings/%s",
                teaId, classRoomId, desktopId, readingId);
        // The callback is typed ReadingListResBean, so the network layer hands over an already
        // parsed bean instead of a raw string, and no JSONException handling is needed.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null,
                new BaseRequestCallBack<ReadingListResBean>() {
                    @Override
                    public void successCallBack(ReadingListResBean res) {
                        HLog.d(TAG, "研读列表成功: " + res + " listener: " + String.valueOf(listener));
                        if (listener != null) {

                            // A null bean is reported as code -1. This check sits inside the
                            // listener check, so with a null listener the reply is only logged.
                            if (res == null) {
                                listener.onFailed(-1, "返回数据为空!");
                                return;
                            }
                            HLog.d(TAG, "返回成功resBean： " + res.toString());
                            // As with the string replies, the bean's own code decides success; a
                            // non-200 code forwards the bean's code and msg.
                            if (res.getCode() == 200) {
                                // On success the listener gets the readingMsgDTOS list taken from
                                // the bean's data object.
                                listener.onSuccess(res.getData().getReadingMsgDTOS());
                            } else {
                                listener.onFailed(res.getCode(), res.getMsg());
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
     * 开启研读listener
     */
    public interface OnStartReadingListener {
        /**
         * 成功
         * @param readingId 研读ID
         */
        void onStartSuccess(String readingId);

        /**
         * 失败
         *
         * @param code 错误码
         * @param msg  错误信息
         */
        void onStartFailed(int code, String msg);
    }

    /**
     * 停止研读listener
     */
    public interface OnStopReadingListener {
        /**
         * 成功
         *
         * @param readingId 研读ID
         */
        void onStopSuccess(String readingId);

        /**
         * 失败
         *
         * @param code 错误码
         * @param msg  错误信息
         */
        void onStopFailed(int code, String msg);
    }

    /**
     * 暂停或者继续listener
     */
    public interface OnPauseOrResumeReadingListener {
        /**
         * 暂停或继续成功
         *
         * @param readingId     研读Id
         * @param operationType 返回的data值
         */
        void onPauseOrResumeSuccess(String readingId, int operationType);

        /**
         * 失败
         *
         * @param code 错误码
         * @param msg  错误信息
         */
        void onPauseOrResumeFailed(int code, String msg);
    }

    /**
     * 获取未参与列表接口
     */
    public interface OnNoPartStuListener {
        /**
         * 获取完成
         */
        void onResult(boolean success, String message, List<Long> stuIds);
    }

    /**
     * 获取研读列表接口等
     */
    public interface OnGetAllInfoListener {

        /**
         * Receives the list of student reading entries from the data object when the bean's code
         * is 200.
         */
        void onSuccess(List<StuReadingBean> readingList);

        /**
         * Receives -1 for an empty reply, the bean's code and msg for a business error, or the
         * network layer's code and msg for a transport failure.
         */
        void onFailed(int code, String msg);
    }
}
