/*
 * Fetches an answer card's details and submits a student's answers over HTTP, reporting results
 * through the StudentAnswerManager.IAnswerModel passed into each call. getAnswerCard picks its URL
 * by client role and sends both non-200 replies and transport errors to the model's onFailed.
 * submitAnswer posts to a hand-in path and closes the shared progress dialog on every outcome.
 */
package com.xh.answersheet.student.module;

import com.xh.answersheet.common.config.AnswerCardRequestConfig;
import com.xh.answersheet.student.manager.StudentAnswerManager;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.base.BaseResBean;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.util.ToastUtils;
import com.xh.networkclient.HttpRequest;
import com.xh.stu.answer.AnswerCardResBean;
import com.xh.stu.answer.StuSubmitRequest;
import com.xh.xhcore.common.http.strategy.LogUtils;

import java.util.Locale;

public class StudentAnswerModule {
    /**
     * These ids are read once, when the module is built, so later changes to the student classroom
     * config do not reach submitAnswer.
     */
    final String classRoomId = StudentClassRoomConfig.getInstance().getClassRoomId();
    final String deskTopId = StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId();
    final int studentId = StudentClassRoomConfig.getInstance().getStudentId();

    public void getAnswerCard(String id, StudentAnswerManager.IAnswerModel iAnswerModel) {

        String answerCardDetailUrl;
       // 教师客户端查看答题卡详情
        if (RoleJudgmentHelper.getInstance().isTeacherClient()) {
            // On the teacher client the ids come from ClassRoomConfig, and the user id fills the
            // %d teacher slot. For example, classroom "c1", desktop "d1", user 7 and id "a9" give
            // .../classroom/c1/desktop/d1/tea/7/answerCardId/a9/viewAnswerCard.
            answerCardDetailUrl = String.format(Locale.ROOT, "/api/v1/answerCard/classroom/%s/desktop/%s/tea/%d/answerCardId/%s/viewAnswerCard",
                    ClassRoomConfig.getInstance().getClassRoomId(),
                    ClassRoomConfig.getInstance().getCurrentDefaultClassRoomDeskTopId(),
                    ClassRoomConfig.getInstance().getUserId(),
                    id);
        } else {
            answerCardDetailUrl = AnswerCardRequestConfig.getAnswerCardDetailUrl(id);
        }
        HLog.e("cb","答题卡详情url:"+answerCardDetailUrl);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, answerCardDetailUrl, null, new BaseRequestCallBack<AnswerCardResBean>() {
            @Override
            public void successCallBack(AnswerCardResBean answerCardResBean) {
                // A reply that arrives can still carry a business error, so any code other than
                // 200 goes through failedCallBack and reaches onFailed.
                if (answerCardResBean.getCode() == 200) {
                    HLog.e("cb","答题卡详情数据:"+answerCardResBean.getData());
                    AnswerCardResBean.Card data = answerCardResBean.getData();
                    iAnswerModel.getAnswerCardSuccess(data);
                } else {
                    failedCallBack(answerCardResBean.getCode(), answerCardResBean.getMsg());
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                LogUtils.e("cb", "答题卡详情获取失败__id：" + id + "code:" + code + "msg:" + msg);
                iAnswerModel.onFailed(code,  msg);
            }
        });
    }

    public void submitAnswer(String id, String answerCardId, StuSubmitRequest answerCardResSubmitReq, StudentAnswerManager.IAnswerModel iAnswerModel) {
        // The teacher id is read at call time, unlike the classroom, desktop and student ids held
        // in the fields.
        String uploadAnswerPath = String.format(Locale.ROOT, "/api/v1/answerCard/classroom/%s/desktop/%s/tea/%d/task/%s/answerCard/%s/stu/%d/handIn",
                classRoomId,
                deskTopId,
                StudentClassRoomConfig.getInstance().getTeacherId(),
                id,
                answerCardId,
                studentId);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, uploadAnswerPath, answerCardResSubmitReq, new BaseRequestCallBack<BaseResBean>() {
            @Override
            public void successCallBack(BaseResBean answerCardResBean) {
                // The dialog is hidden in both callbacks so it closes on success, failure and
                // non-200 replies; a non-200 reply hides it twice.
                CommonDialogHelper.getInstance().hideProgress();
                if (answerCardResBean.getCode() == 200) {
                    iAnswerModel.submitAnswerSuccess();
                } else {
                    failedCallBack(answerCardResBean.getCode(), answerCardResBean.getMsg());
                }
                LogUtils.e("cb", answerCardResBean.toString());
            }

            @Override
            public void failedCallBack(int code, String msg) {
                CommonDialogHelper.getInstance().hideProgress();
                // On failure the message is shown as a short toast and logged, and iAnswerModel is
                // not called.
                ToastUtils.showShort(msg);
                LogUtils.e("cb", "code:" + code + "msg:" + msg);

            }
        });
    }
}
