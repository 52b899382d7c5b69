/*
 * Issues the teacher-side HTTP requests for PDF reading feedback: a POST that starts a reading and
 * returns its id, and a GET that loads the reading id and the feedback of each student. Both build
 * their path from the teacher, classroom and desktop ids in ClassRoomConfig, using the desktop for
 * the current pager position. Results and failures, whether from the body code or the transport,
 * go to the caller's listener, and a null listener drops them without notice.
 */
package com.xh.pdfmaterial.tea.model.task;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.networkclient.HttpRequest;
import com.xh.pdfmaterial.tea.bean.ReadFeedbackBean;
import com.xh.pdfmaterial.tea.bean.ReadFeedbackResBean;

import frame.utils.JSONUtil;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PdfMaterialTeaTask {
    static String TAG = "PdfMaterialTeaTask";

    /**
     * 开启 pdf材料
     *
     * @param readingId
     * @param materialType
     * @param listener
     */
    public static void startPdfReading(final String readingId, int materialType, final OnStartPDFMaterialListener listener) {

        int teacherId = ClassRoomConfig.getInstance().getUserId();
        String classRoomId = ClassRoomConfig.getInstance().getClassRoomId();
        String desktopId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
        // Locale.ROOT keeps the %d digits ASCII on any device; for teacher 7, classroom c1,
        // desktop d2, reading r9 and type 1 this gives
        // /api/v4/teachers/7/classrooms/c1/desktops/d2/readfeedbacks?readingId=r9&materialType=1.
        String url = String.format(Locale.ROOT, "/api/v4/teachers/%s/classrooms/%s/desktops/%s/readfeedbacks?readingId=%s&materialType=%d", teacherId, classRoomId, desktopId, readingId,materialType);

        HLog.d(TAG, "请求开启 pdf材料 url: " + url);
        // All parameters travel in the URL, so no body is passed; the raw response string is
        // parsed by hand below.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, url, null, new BaseRequestCallBack<String>() {
            @Override
            public void successCallBack(String result) {
                HLog.d(TAG, "开启pdf材料成功： " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = JSONUtil.getInt(jsonObject, "code");
                    // Only a body code of 200 counts as success, and then the new id is taken from
                    // data.id; any other code is passed on with the body's msg.
                    if (code == 200) {
                        JSONObject jsonData = JSONUtil.getJSONObject(jsonObject, "data");
                        String id = JSONUtil.getString(jsonData, "id");

                        if (listener != null) {
                            listener.onStartSuccess(id);
                        }
                    } else {
                        String msg = JSONUtil.getString(jsonObject, "msg");
                        if (listener != null) {
                            listener.onStartFailed(code, msg);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    HLog.d(TAG, "解析异常" + e.getMessage());
                    if (listener != null) {
                        listener.onStartFailed(-1, "解析异常");
                    }
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                HLog.d(TAG, "开启研读失败： " + "code: " + code + " msg: " + msg);
                if (listener != null) {
                    listener.onStartFailed(code, msg);
                }
            }
        });
    }

    public static void getAllPdfReadListInfo(String readfeedbackId, OnGetAllInfoListener listener) {
        int teacherId = ClassRoomConfig.getInstance().getUserId();
        String classRoomId = ClassRoomConfig.getInstance().getClassRoomId();
        String desktopId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
        // Every value here is formatted with %s, so the default locale does not change the path.
        String url = String.format(Locale.getDefault(), "/api/v1/teachers/%s/classrooms/%s/desktops/%s/readfeedbacks/%s", teacherId, classRoomId, desktopId,readfeedbackId);

        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null, new BaseRequestCallBack<ReadFeedbackResBean>() {
            @Override
            public void successCallBack(final ReadFeedbackResBean resBean) {
                // When the listener is null nothing is reported, even for an empty or failed
                // response.
                HLog.d(TAG, "研读列表成功: " + resBean + " listener: " + listener);
                if (listener != null) {
                    // An empty body is reported as code -1 before any code is read.
                    if (resBean == null) {
                        listener.onFailed(-1, "返回数据为空!");
                        return;
                    }
                    HLog.d(TAG, "返回成功resBean： " + resBean.toString());

                    if (resBean.getCode() == 200) {
                        // On code 200 the caller gets the reading id and the list of student
                        // feedback entries from data.
                        listener.onSuccess(resBean.getData().getReadingId(), resBean.getData().getStudentReadFeedbacks());
                    } else {
                        listener.onFailed(resBean.getCode(), resBean.getMsg());
                    }
                }

            }

            @Override
            public void failedCallBack(int code, String msg) {
                HLog.d(TAG, "研读列表失败" + "code :" + code + "msg: " + msg);
                if (listener != null) {
                    listener.onFailed(code, msg);
                }
            }
        });
    }

    /**
     * Results of getAllPdfReadListInfo; onFailed gets the HTTP failure code, the body code, or -1
     * for an empty body.
     */
    public interface OnGetAllInfoListener {

        void onSuccess(String readingId, List<ReadFeedbackBean> dataList);

        void onFailed(int code, String msg);
    }

    /**
     * Results of startPdfReading; onStartFailed receives -1 when the response could not be parsed.
     */
    public interface OnStartPDFMaterialListener {
        void onStartSuccess(String pdfMaterialId);

        void onStartFailed(int code, String msg);
    }


}
