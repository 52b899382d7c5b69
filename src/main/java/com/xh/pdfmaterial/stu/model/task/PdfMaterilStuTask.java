/*
 * Sends a student's reading score for a material to the classroom server, and fetches that
 * material's read-feedback status, as two static asynchronous HTTP calls. Both build a REST path
 * from the student id, classroom id and current desktop id held by StudentClassRoomConfig, and
 * report back through their own listener interface, which may be null. The POST reply arrives as
 * raw text and is parsed here, with code 200 meaning success; the GET reply arrives already parsed
 * into a StuCognitionStatusBean. Transport errors, non-200 codes and locally detected problems all
 * go to the failure callback, the local ones with code -1.
 */
package com.xh.pdfmaterial.stu.model.task;

import android.text.TextUtils;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.util.Utils;
import com.xh.networkclient.HttpRequest;
import com.xh.pdfmaterial.stu.bean.StuCognitionStatusBean;
import com.zalnerex.provider.core.db.CPVDUserData;

import frame.utils.JSONUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PdfMaterilStuTask {

    private static final String TAG = PdfMaterilStuTask.class.getSimpleName();

    /**
     * Result callback for sendStuPdfReadingLevel; on success it echoes back the same id and score
     * that were sent, so the caller does not have to keep them.
     */
    public interface OnSubmitReadingListener {
        void onSubmitSuccess(String id, int checked);

        void onSubmitFailed(int code, String msg);
    }

    /**
     * 上传评分
     *
     * @param id
     * @param checked
     * @param listener
     */
    public static void sendStuPdfReadingLevel(final String id, final int checked, final OnSubmitReadingListener listener) {
        final int userId = StudentClassRoomConfig.getInstance().getStudentId();
        CPVDUserData.getUser(Utils.getContext());
        String mehtod = "/api/v1/students/%s/classrooms/%s/desktops/%s/readfeedbacks/%s";
        final String classId = StudentClassRoomConfig.getInstance().getClassRoomId();
        String deskTipId = StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId();
        // With userId 12, classId "c1", desktop "d3" and id "r9" this gives
        // /api/v1/students/12/classrooms/c1/desktops/d3/readfeedbacks/r9; the int userId is
        // formatted through %s as its plain decimal text.
        mehtod = String.format(Locale.getDefault(), mehtod, userId, classId, deskTipId, id);
        Map<String, Object> map = new HashMap<>();
        // The POST body carries the score and a display name.
        map.put("checked", checked);
        String name = StudentClassRoomConfig.getInstance().getNickName();
        // TextUtils.isEmpty is true for both null and "", so a missing nickname is replaced by the
        // default "学生".
        map.put("studentName", TextUtils.isEmpty(name) ? "学生" : name);
        HLog.d(TAG, "请求提交pdf认知分数 url: " + mehtod + "  map: " + map.toString());
        HttpBusinessBaseReq.baseHttpMapRequest("", HttpRequest.RequestMethod.POST, mehtod, map, true,
                new BaseRequestCallBack<String>() {

                    @Override
                    public void successCallBack(String result) {
                        HLog.d(TAG, "提交pdf认知分数成功： " + result);
                        try {
                            JSONObject resJson = new JSONObject(result);
                            int code = JSONUtil.getInt(resJson, "code");
                            // Only a "code" of exactly 200 in the reply body counts as success,
                            // even when the HTTP call itself succeeded; any other value is passed
                            // on with the reply's "msg".
                            if (code == 200) {
                                if (null != listener) {
                                    listener.onSubmitSuccess(id, checked);
                                }
                            } else {
                                String msg = JSONUtil.getString(resJson, "msg");
                                if (null != listener) {
                                    listener.onSubmitFailed(code, msg);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            HLog.d(TAG, "解析异常" + e.getMessage());
                            if (null != listener) {
                                listener.onSubmitFailed(-1, "解析异常");
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        HLog.d(TAG, "提交pdf认知分数失败： code: " + code + " msg: " + msg);
                        if (null != listener) {
                            listener.onSubmitFailed(code, msg);
                        }
                    }
                });
    }


    /**
     * Result callback for getStuLevelStatus; the averageScore argument is filled from the data's
     * getChecked value.
     */
    public interface OnGetReadingStatusListener {
        void onGetStatusSuccess(boolean isSubmit, int submitCount, int averageScore);

        void onGetStatusFailed(int code, String msg);
    }


    /**
     * 获取当前pdf认知评分状态
     *
     * @param id
     * @param thinkingTokenId
     */
    public static void getStuLevelStatus(final String id, final String thinkingTokenId, final OnGetReadingStatusListener listener) {
        int userId = StudentClassRoomConfig.getInstance().getStudentId();

        String mehtod = "/api/v1/students/%s/classrooms/%s/desktops/%s/tasks/%s/readfeedbacks/%s/detail";
        final String classId = StudentClassRoomConfig.getInstance().getClassRoomId();
        String deskTipId = StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId();
        // Note the argument order: thinkingTokenId fills the tasks/%s segment and id fills
        // readfeedbacks/%s, the reverse of the parameter order.
        mehtod = String.format(Locale.getDefault(), mehtod, userId, classId, deskTipId, thinkingTokenId, id);
        HLog.d(TAG, "请求提交pdf感知分数状态: " + mehtod);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, mehtod, null,
                new BaseRequestCallBack<StuCognitionStatusBean>() {

                    @Override
                    public void successCallBack(StuCognitionStatusBean resBean) {
                        HLog.d(TAG, "pdf感知分数状态成功: " + resBean + " listener: " + listener);
                        // Without a listener nothing is done beyond logging.
                        if (null == listener) return;
                        // A null bean is reported as code -1 so the listener always gets exactly
                        // one callback.
                        if (resBean == null) {
                            listener.onGetStatusFailed(-1, "返回数据为空!");
                            return;
                        }
                        HLog.d(TAG, "返回成功resBean： " + resBean.toString());
                        // A 200 reply with no data is treated as a failure, which is what allows
                        // the success branch below to read the data.
                        if (resBean.getCode() == 200 && resBean.getData() == null) {
                            listener.onGetStatusFailed(-1, "返回数据为空!");
                            return;
                        }
                        if (resBean.getCode() == 200) {
                            // The data object has been null-checked above, so it is read three
                            // times here without a further check.
                            listener.onGetStatusSuccess(resBean.getData().isSubmit(), resBean.getData().getSubmitCount(), resBean.getData().getChecked());
                        } else {
                            // Non-200 replies pass the server's own code and msg through.
                            listener.onGetStatusFailed(resBean.getCode(), resBean.getMsg());
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        HLog.d(TAG, "研读列表失败code :" + code + "msg: " + msg);
                        if (listener != null) {
                            listener.onGetStatusFailed(code, msg);
                        }
                    }
                });
    }


}
