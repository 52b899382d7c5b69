/*
 * Fetches the class evaluation task id for the current classroom desktop, but only when the
 * classroom's class-evaluation switch is on. When the switch is off it hides the progress dialog
 * it just showed and returns without calling the callback. Otherwise it sends a GET to
 * classroom_evaluate_auth; a body code of 200 yields the task id and its enable flag through
 * onSuccess, and any other code or a transport failure goes to onFail.
 */
package com.xh.classevaluation.stu.viewmodel.task;

import com.xh.business_module.autority.ClassRoomPermissionManager;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.classevaluation.stu.bean.EvaluationTaskIdBean;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.networkclient.HttpRequest;

public class StuGetEvaluationTask {

    /**
     *  获取评价的taskId
     */
    public static void getEvaluationTaskId(EvaluationTaskIdCallback callback) {
        CommonDialogHelper.getInstance().showProgress(true);
        //判断是否开启课堂评价
        if (!ClassRoomPermissionManager.getInstance().getSwitchInfo().isShowClassEvaluate()) {
            HLog.d("StuGetEvaluationTask", "课堂评价未开启");
            CommonDialogHelper.getInstance().hideProgress();
            return;
        }
        // Unlike the submit and detail URLs, this path has no student id or task id; it is built
        // only from the classroom and desktop ids.
        String url = String.format("/api/v1/classrooms/%s/desktops/%s/classroom_evaluate_auth",
                StudentClassRoomConfig.getInstance().getClassRoomId(),
                StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId());

        HLog.d("StuGetEvaluationTask", "学生获取课堂评价url : " + url);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null, new BaseRequestCallBack<EvaluationTaskIdBean>() {
            @Override
            public void successCallBack(EvaluationTaskIdBean evaluationTaskIdBean) {
                CommonDialogHelper.getInstance().hideProgress();
                HLog.d("StuGetEvaluationTask", "学生获取课堂评价url 成功：" + evaluationTaskIdBean.toString());
                if (evaluationTaskIdBean.getCode() == 200) {
                    // The enable flag is passed on unchanged; getData() must be non-null when the
                    // code is 200.
                    callback.onSuccess(evaluationTaskIdBean.getData().getEvaluateTaskId(), evaluationTaskIdBean.getData().isEnable());
                } else {
                    callback.onFail(evaluationTaskIdBean.getCode(), evaluationTaskIdBean.getMsg());
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                CommonDialogHelper.getInstance().hideProgress();
                HLog.d("StuGetEvaluationTask", "学生获取课堂评价url 失败：" + "code" + code + "msg:" + msg);
                // Transport failures and non-200 codes reach the caller through the same onFail.
                callback.onFail(code, msg);
            }
        });
    }

    /**
     * The callback must be non-null, since both branches call it without a check.
     */
    public interface EvaluationTaskIdCallback {
        void onSuccess(String taskId, boolean enable);

        void onFail(int code, String msg);
    }
}
