/*
 * Requests one page of quick-write submissions for the logged-in student and splits the response
 * into the page list and the student's own entry. The URL is assembled from
 * StudentClassRoomConfig's student, classroom and current desktop ids plus the caller's task and
 * quick-writer ids; index and pageSize go as parameters of a GET. Replies with code 200 and data
 * reach Listener.onSuccess, while every other reply and every transport failure reaches onFailed.
 */
package com.xh.business_module.quickhandwrite.stu.model.task;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.log.HLog;
import com.xh.business_module.quickhandwrite.stu.bean.QuickWriteDetail;
import com.xh.business_module.quickhandwrite.stu.bean.QuickWriteStuListBean;
import com.xh.business_module.quickhandwrite.stu.bean.QuickWriteStuListResBean;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.networkclient.HttpRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 学生获取快写数据，包括自己的信息和列表展示数据
 */

public class QuickWriteGetListTask {

    public interface Listener {
        /**
         * Either argument may be null, since the task forwards the response fields without
         * checking them.
         */
        void onSuccess(List<QuickWriteDetail> quickWriteDetailList, QuickWriteDetail selfStuDetail);

        void onFailed(int errorCode, String errorMessage);
    }

    /**
     * 获取快写信息
     */
    public static void getList(String deskTopId, String quickWriterId, int index, int pageSize, final Listener listener) {
        // deskTopId fills the tasks segment; the desktops segment comes from the config, not from
        // this argument.
        String mUrl = String.format(Locale.getDefault(), "/api/v1/students/%s/classrooms/%s/desktops/%s/tasks/%s/quickwriters/%s/msgs/list",
                StudentClassRoomConfig.getInstance().getStudentId(),
                StudentClassRoomConfig.getInstance().getClassRoomId(),
                StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId(), deskTopId, quickWriterId);
        Map<String, Object> jsonParams = new HashMap<>();
        jsonParams.put("index", index);
        jsonParams.put("pageSize", pageSize);
        HLog.d("QuickWriteGetListTask", "获取快写列表url " + mUrl);
        HttpBusinessBaseReq.baseHttpMapRequest("", HttpRequest.RequestMethod.GET, mUrl, jsonParams, true, new BaseRequestCallBack<QuickWriteStuListResBean>() {
            @Override
            public void successCallBack(QuickWriteStuListResBean result) {
                HLog.d("QuickWriteGetListTask", "学生获取快写列表信息: " + result.toString());
                // A 200 reply with null data goes to onFailed with code 200 and the server's msg.
                if (result.getCode() == 200 && result.getData() != null) {
                    if (listener != null) {
                        // Only the top-level data object is null-checked; the current student
                        // entry and the list are passed on as received.
                        QuickWriteStuListBean listData = result.getData();
                        QuickWriteDetail selfStuDetail = listData.getCurrentStudentMsgInfo();
                        List<QuickWriteDetail> list = listData.getQuickWriterMsgDTOS();
                        listener.onSuccess(list, selfStuDetail);
                    }
                } else {
                    if (listener != null) {
                        listener.onFailed(result.getCode(), result.getMsg());
                    }
                }
            }

            @Override
            public void failedCallBack(int errorCode, String errorMessage) {
                HLog.d("QuickWriteGetListTask", "学生获取快写列表信息失败code： " + errorCode + " msg: " + errorMessage);
                if (listener != null) {
                    listener.onFailed(errorCode, errorMessage);
                }
            }
        });
    }

}
