/*
 * Presenter contract for correcting a question across all students. It declares paged queries for
 * the plain answer list and the remark answer list, and final-score, forced-submit and modify
 * switches. It also declares screen launches and bulk replies. Asynchronous operations come in
 * triples: a start method, a success callback and a failed callback with an int error code and a
 * message.
 */
package com.xh.tea.simpletopic.presenter;

import android.content.Intent;

import com.xh.business_module.db.SimpleStuAnswersBean;
import com.xh.business_module.menu.MenuBean;
import com.xh.stu.bean.result.CommonResBean;
import com.xh.tea.bean.req.TeacherReplyReqBean;
import com.xh.tea.bean.res.CorrectAnswerResBean;
import com.xh.xhcore.common.base.IBasePresenter;

import java.util.List;

public interface ITotalCorrectPresenter extends IBasePresenter {
    void initIntent(Intent intent);

    void onMsgEvent(String type, Object event);

    //查询第一页
    void queryFirstPageStudentAnswerList();

    //不是第一页
    void queryNextPageStudentAnswerList();

    //查询第一页
    void queryFirstPageRemarkStudentAnswerList();

    //不是第一页
    void queryNextPageRemarkStudentAnswerList();

    void queryOnePageStudentAnswerListFailed();

    /**
     * The total answerCount is passed apart from the page list, so the count can be larger than
     * the number of entries on one page.
     */
    void queryOnePageStudentAnswerListSuccess(int answerCount, List<SimpleStuAnswersBean> stuAnswersList);

    void queryOnePageRemarkStudentAnswerListSuccess(int answerCount, List<SimpleStuAnswersBean> stuAnswersList);

    void queryOnePageRemarkStudentAnswerListFailed(int code, String msg);

    void setSortMethod(boolean sortByLikeNum);

    /**
     * confirmOrCancel is echoed back in both callbacks, so one handler can tell an open from a
     * close.
     */
    void doFinalScoreSuccessCallBack(boolean confirmOrCancel, List<CorrectAnswerResBean.IsCorrectBean> isCorrectList);

    void doFinalScoreFailedCallBack(boolean confirmOrCancel, int errorCode, String errorMsg);

    void closeFinalScore();

    void openFinalScore();

    void intStudentListDialog();

    boolean isSortByLikeNum();

    boolean finalScoreIsOpen();

    /**
     * The menu is built from the two flags passed in, so the caller must supply the current
     * final-score and forced-commit state.
     */
    List<MenuBean> getMenuBeans(boolean canDoFinalScore, boolean isOpenForcedCommit);

    void openForcedSubmit(boolean forceAll, boolean open);

    void startModify(boolean isTurnOn);

    void startModifySuccessCallBack(CommonResBean jsonStr);

    void startModifyFailedCallBack(int errorCode, String msg);

    /**
     * @param abstractIndex 要订正的是第几道题
     */
    void startSingleCorrectActivity(boolean isOrder, int abstractIndex);

    /**
     * This overload omits the isOrder flag that the overload above takes.
     */
    void startSingleCorrectActivity(int abstractIndex);

    void startEditTeaAnswerActivity(boolean isLook);

    void sendAllReply(List<TeacherReplyReqBean.ReplyListBean> replyBeans);

    /**
     * The reply bean that was sent comes back with the result list, so the caller can match the
     * response to its request.
     */
    void sendAllReplySuccessCallBack(List<CorrectAnswerResBean.IsCorrectBean> isCorrectList,
                                     TeacherReplyReqBean currentTeaReplyBean);

    void sendAllReplyFailedCallBack(int errorCode, String msg);
}
