/*
 * Presenter contract for correcting one question: it reads its setup from an Intent, handles typed
 * events, loads student answers, and sends replies, correction invites and collect or like
 * toggles. Query results come back through a pair of success and fail methods, where the fail
 * method carries an int code and a message.
 */
package com.xh.tea.simpletopic.presenter;

import android.content.Intent;

import com.xh.tea.bean.req.TeacherReplyReqBean;
import com.xh.xhcore.common.base.IBasePresenter;

import java.util.List;

public interface ISingleCorrectPresenter extends IBasePresenter {
    void initIntent(Intent intent);

    void onMsgEvent(String type, Object event);

    //查询最新提交该题的某个学生答案
    void getSingleStuAnswer();

    /**
     * The boolean picks the ordering of the other answers; how it is applied is left to the
     * implementation.
     */
    void getOtherStudentAnswer(boolean sort);

    void querySingleStudentAnswerSuccess();

    void querySingleStudentAnswerFail(int code, String msg);

    //修改本地的评价数据
    void updateLocalAnswerReply(int pos, List<TeacherReplyReqBean.ReplyListBean.IndexesBean> jingBean);

    //发送某个学生对该题的评价
    void sendSingleStudentReply();

    //邀请或者取消某个学生订正
    void inviteOrCancelStudentCorrect();

    //确认或者取消收藏
    void confirmOrCancelCollect();

    //确认或者取消点赞
    void confirmOrCancelLike();

    void updateTag();

    int getStuId();

    void jumpIntoSynActivity();

}
