/*
 * Static helpers that send evaluation HTTP requests and report back through two listener
 * interfaces. uploadEvaluation collects the contents of type-2 answers (local file paths),
 * batch-uploads them with UploadFileManager, writes the returned online paths back into those
 * answers in order, and then calls sendEvaluation, which POSTs the bean to the task's
 * classroom_evaluate endpoint. getEvaluationDetail sends a GET to that same endpoint. A reply
 * counts as success only when its body code is 200; other codes and transport failures go to the
 * failure callback. Each response callback hides the progress dialog.
 */
package com.xh.classevaluation.stu.viewmodel.task;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.classevaluation.stu.bean.EvaluationDetailBean;
import com.xh.classevaluation.stu.bean.EvaluationSubmitBean;
import com.xh.comm.manager.UploadFileManager;
import com.xh.common.base.BaseResBean;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.networkclient.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class StuClassEvaluationTask {
    private static String TAG = StuClassEvaluationTask.class.getSimpleName();

    /**
     * 先上传手写笔记文件，然后再发送评价到服务端
     */
    public static void uploadEvaluation(String taskId, EvaluationSubmitBean bean, EvalustionSubmitListener listener) {
        CommonDialogHelper.getInstance().showProgress(true);
        List<String> pfsFile = new ArrayList<>();
        List<EvaluationSubmitBean.EvaluateAnswer> listTemp = bean.getList();
        for (int i = 0; i < bean.getList().size(); i++) {
            if (listTemp.get(i).getType() == 2) {
                //仅批量上传手写笔记文件
                pfsFile.add(listTemp.get(i).getContent());
            }
        }
        UploadFileManager.getInstance().batchUpload(pfsFile, new UploadFileManager.UploadFileResultObserver() {

            @Override
            public void onBatchSuccessCallBack(List<String> onlineFilePathList) {
                // Pairs online paths with type-2 answers by position, so the returned list must
                // match pfsFile in order and length. For types [2,1,2] and result [u0,u1], answer
                // 0 gets u0, answer 1 is left alone, and answer 2 gets u1.
                int index = 0;
                for (int i = 0; i < bean.getList().size(); i++) {
                    if (bean.getList().get(i).getType() == 2) {
                        bean.getList().get(i).setContent(onlineFilePathList.get(index++));
                    }
                }
                HLog.d(TAG, bean.toString());
                // The bean now carries online paths, and sendEvaluation hides the dialog once its
                // request finishes.
                sendEvaluation(taskId, bean, listener);
            }

            @Override
            public void onFailedCallBack(String reqFlag, int errorCode, String errorStr) {
                // Upload failure never reaches sendEvaluation, so the dialog is hidden here, and
                // the message is prefixed before it goes to the listener.
                CommonDialogHelper.getInstance().hideProgress();
                listener.onSubmitFailed(errorCode, "评价失败: " + errorStr);
                HLog.d(TAG, " 评价笔记上传失败 code: " + errorCode + "msg: " + errorStr);
            }
        }, true);
    }

    /**
     * The path is filled from the student id, classroom id and current desktop id held in
     * StudentClassRoomConfig, plus taskId.
     */
    public static void sendEvaluation(String taskId, EvaluationSubmitBean bean, EvalustionSubmitListener listener) {
        String url = String.format(Locale.getDefault(), "/api/v1/stu/%s/classrooms/%s/desktops/%s/tasks/%s/classroom_evaluate", StudentClassRoomConfig.getInstance().getStudentId(),
                StudentClassRoomConfig.getInstance().getClassRoomId(), StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId(), taskId);
        HLog.d(TAG, "发送评价url " + url + " bean： " + bean.toString());
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, url, bean, new BaseRequestCallBack<BaseResBean>() {
            @Override
            public void successCallBack(BaseResBean baseResBean) {
                CommonDialogHelper.getInstance().hideProgress();
                // Success is decided by the code in the response body, not only by transport
                // success; the listener receives an empty fileUrl.
                if (baseResBean.getCode() == 200) {
                    HLog.d(TAG, "发送评价 成功: " + baseResBean.getCode());
                    if (listener != null) {
                        listener.onSubmitSuccess("");
                    }
                } else {
                    // A non-200 body code is passed on with the server's own message.
                    if (listener != null) {
                        listener.onSubmitFailed(baseResBean.getCode(), baseResBean.getMsg());
                    }
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                CommonDialogHelper.getInstance().hideProgress();
                HLog.d(TAG, "code: " + code + " msg: " + msg);
                if (listener != null) {
                    listener.onSubmitFailed(code, msg);
                }
            }
        });
    }

    /**
     * Same URL as sendEvaluation, read with GET and no body; the reply is parsed as
     * EvaluationDetailBean.
     */
    public static void getEvaluationDetail(String taskId, EvalustionDetailListener listener) {
        CommonDialogHelper.getInstance().showProgress(true);
        String url = String.format(Locale.getDefault(), "/api/v1/stu/%s/classrooms/%s/desktops/%s/tasks/%s/classroom_evaluate", StudentClassRoomConfig.getInstance().getStudentId(),
                StudentClassRoomConfig.getInstance().getClassRoomId(), StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId(), taskId);
        HLog.d(TAG, "学生评价详情url " + url);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null, new BaseRequestCallBack<EvaluationDetailBean>() {
            @Override
            public void successCallBack(EvaluationDetailBean evaluationDetailBean) {
                CommonDialogHelper.getInstance().hideProgress();
                HLog.d(TAG, "学生评价详情 : " + evaluationDetailBean.toString());
                // Only body code 200 reaches onGetDetaillSuccess; other codes are sent to
                // onGetDetailFailed with their message.
                if (evaluationDetailBean.getCode() == 200) {
                    if (listener != null) {
                        listener.onGetDetaillSuccess(evaluationDetailBean);
                    }
                } else {
                    if (listener != null) {
                        listener.onGetDetailFailed(evaluationDetailBean.getCode(), evaluationDetailBean.getMsg());
                    }
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                CommonDialogHelper.getInstance().hideProgress();
                HLog.d(TAG, "code: " + code + " msg: " + msg);
                if (listener != null) {
                    listener.onGetDetailFailed(code, msg);
                }
            }
        });
    }

    /**
     * Implemented by StuClassEvaluationViewModel; a null listener makes sendEvaluation and
     * getEvaluationDetail drop the result silently.
     */
    public interface EvalustionSubmitListener {
        void onSubmitSuccess(String fileUrl);

        void onSubmitFailed(int code, String msg);
    }

    public interface EvalustionDetailListener {
        void onGetDetaillSuccess(EvaluationDetailBean evaluationDetailBean);

        void onGetDetailFailed(int code, String msg);
    }
}
