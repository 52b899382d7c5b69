/*
 * Presenter contract for the whole-class correcting screen. There a teacher pages through student
 * answers, opens one student's correction, sends replies to everyone, starts a class-wide modify
 * and sets final scores. Two paged lists are kept apart: regular student answers and remark
 * answers. Each has its own first-page and next-page queries and its own result methods. Most
 * requests come in pairs, a call made by the view plus Success and Failed methods that lower
 * layers call back with results or an error code and message. onMsgEvent receives events as an
 * action string with a payload.
 */
package com.xh.simple.tea.presenter;

import android.content.Intent;
import android.graphics.Point;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xh.business_module.db.SimpleStuAnswersBean;
import com.xh.stu.bean.result.CommonResBean;
import com.xh.tea.bean.req.TeacherReplyReqBean;
import com.xh.tea.bean.res.CorrectAnswerResBean;
import com.xh.xhcore.common.base.IBasePresenter;

import java.util.ArrayList;
import java.util.List;

public interface ITotalCorrectPresenter extends IBasePresenter {

    void initIntent(Intent data);

    void startSingleCorrectActivity(int studentId, boolean isFromRemark);

    void openForcedSubmit(boolean isActive, boolean isCheckChoiceDialog);

    void setLookAnswerListPermissionSuccess(boolean isCheckChoiceDialog);

    void setLookAnswerListPermissionFailed(int code, String msg);

    void sendAllReply(ProgressBar progressBar);

    void intStudentListDialog();

    void showMorePopDialog(View clickView, final Point point, boolean isFromRemark);

    void startTotalModify(boolean isFromClick);

    void startTotalModifySuccess(CommonResBean commonResBean);

    void startTotalModifyFailed(int code, String msg);

    void closeFinalScore();

    void onMsgEvent(String action, Object info);

    void queryFirstPageRemarkStudentAnswerList();

    void queryNextPageRemarkStudentAnswerList();

    void queryOnePageRemarkStudentAnswerListSuccess(int isNeedSaveThumbnailPath, List<SimpleStuAnswersBean> simpleStuAnswersBeanList);

    void queryOnePageRemarkStudentAnswerListFailed(int code, String msg);

    void queryFirstPageStudentAnswerList();

    void queryNextPageStudentAnswerList();

    void queryOnePageStudentAnswerListFailed();

    void queryOnePageStudentAnswerListSuccess(int isNeedSaveThumbnailPath, List<SimpleStuAnswersBean> simpleStuAnswersBeanList);

    /**
     * This overload takes the flags in a different order and a klass value in place of a student
     * id, so it is told apart from the other form by its parameter types.
     */
    void startSingleCorrectActivity(boolean isFromRemark, int klass);

    void queryStudentLikeDetailSuccess(String likeId, ArrayList<Integer> likeList);
    void queryStudentLikeDetailFail(int code, String msg);

    String getDeskTopId();

    void doFinalScoreSuccessCallBack(boolean isRemark, List<CorrectAnswerResBean.IsCorrectBean> isCorrectList);
    void doFinalScoreFailedCallBack(boolean isRemark, int code, String msg);

    void showChoicePopupDialog(TextView tvClassName);

    void sendAllReplySuccessCallBack(List<CorrectAnswerResBean.IsCorrectBean> isCorrectList, TeacherReplyReqBean mTeacherReplyReqBean);

    void sendAllReplyFailedCallBack(int code, String msg);
}
