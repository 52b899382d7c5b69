/*
 * Builds teacher-scoped REST paths for a class evaluation task from the classroom config singleton
 * and the caller's ids, sends them through the business request helper, and hands each result to a
 * listener. Both requests show a progress dialog first and hide it in every callback branch. The
 * statistic request is a GET that uses the caller's desktop id and returns it with the result. The
 * detail request is a POST that takes the desktop id from the pager position held in the config
 * and sends the student id as a query parameter. Only business code 200 counts as success; a
 * transport failure also shows a toast.
 */
package com.xh.classevaluation.tea.viewmodel.task;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.classevaluation.stu.bean.EvaluationDetailBean;
import com.xh.classevaluation.tea.bean.EvaluationStatisticBean;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.util.ToastUtils;
import com.xh.networkclient.HttpRequest;

import java.util.Locale;

public class TeaClassEvaluationTask {

    private static String TAG = TeaClassEvaluationTask.class.getSimpleName();

    /**
     * Passes deskTopId back unchanged in onStatisticSuccess, so the caller can tell which desktop
     * the statistics belong to.
     */
    public static void getEvaluationStatistic(String taskId, String deskTopId, EvalustionStatisticListener listener) {

        // The dialog opened here is closed in both successCallBack and failedCallBack, so each new
        // exit path must also call hideProgress.
        CommonDialogHelper.getInstance().showProgress(true);

        /**
         * 老师获取评价统计接口
         *
         * path: "/api/v1/tea/{teaId}/classrooms/{class_room_id}/desktops/{desktopId}/tasks/{key}/classroom_evaluate/overview",
         */
        String url = String.format(Locale.getDefault(),
                "/api/v1/tea/%s/classrooms/%s/desktops/%s/tasks/%s/classroom_evaluate/overview",
                ClassRoomConfig.getInstance().getUserId(),
                ClassRoomConfig.getInstance().getClassRoomId(),
                deskTopId,
                taskId);

        HLog.d(TAG, "老师获取评价统计url " + url);

        // The empty first argument and null body mean that everything the server needs travels in
        // the path.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null, new BaseRequestCallBack<EvaluationStatisticBean>() {
            @Override
            public void successCallBack(EvaluationStatisticBean baseResBean) {
                CommonDialogHelper.getInstance().hideProgress();
                // A transport success can still carry a business error, and only code 200 reaches
                // onStatisticSuccess.
                if (baseResBean.getCode() == 200) {
                    HLog.d(TAG, "老师获取评价统计 成功: " + baseResBean.getCode());

                    if (listener != null) {
                        listener.onStatisticSuccess(baseResBean, deskTopId);
                    }
                } else {
                    // Non-200 business codes reach the listener without a toast, unlike the
                    // transport failures below.
                    if (listener != null) {
                        listener.onStatisticFailed(baseResBean.getCode(), baseResBean.getMsg());
                    }
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                CommonDialogHelper.getInstance().hideProgress();
                HLog.d(TAG, "code: " + code + " msg: " + msg);
                // The toast shows the raw code and message to the user, and the listener is then
                // told as well.
                ToastUtils.showShort("code: " + code + " msg: " + msg);
                if (listener != null) {
                    listener.onStatisticFailed(code, msg);
                }
            }
        });

    }

    /**
     * Receives the outcome of getEvaluationStatistic; the listener may be null, and then the
     * result is only logged.
     */
    public interface EvalustionStatisticListener {
        void onStatisticSuccess(EvaluationStatisticBean bean,String deskTopId);
        void onStatisticFailed(int code, String msg);
    }

    public interface EvalustionDetailListener {
        void onGetDetaillSuccess(EvaluationDetailBean bean);
        void onGetDetailFailed(int code, String msg);
    }

    /**
     * 查看评价详情
     * @param taskId
     * @param stuId
     * @param listener
     */
    public static void getEvaluationDetail(String taskId, int stuId, EvalustionDetailListener listener) {
        CommonDialogHelper.getInstance().showProgress(true);

        /**
         * 老师查看评价详情接口
         *
         * path: "/api/v1/tea/{teaId}/classrooms/{class_room_id}/desktops/{desktopId}/tasks/{key}/classroom_evaluate/stuDetail",
         */
        String url = String.format(Locale.getDefault(),
                "/api/v1/tea/%s/classrooms/%s/desktops/%s/tasks/%s/classroom_evaluate/stuDetail",
                ClassRoomConfig.getInstance().getUserId(),
                ClassRoomConfig.getInstance().getClassRoomId(),
                ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition(),
                taskId);

        // stuId is sent as a query string even though this is a POST, because the request body is
        // null.
        url = url + "?stuId=" + stuId;

        HLog.d(TAG, "老师查看评价详情url " + url);

        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, url, null, new BaseRequestCallBack<EvaluationDetailBean>() {
            @Override
            public void successCallBack(EvaluationDetailBean evaluationDetailBean) {
                CommonDialogHelper.getInstance().hideProgress();
                HLog.d(TAG, "老师查看评价详情 : " + evaluationDetailBean.toString());

                // As with the statistic call, only business code 200 is success; any other code
                // goes to onGetDetailFailed with the server's message.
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
                ToastUtils.showShort("code: " + code + " msg: " + msg);
                if (listener != null) {
                    listener.onGetDetailFailed(code, msg);
                }
            }
        });
    }

}
