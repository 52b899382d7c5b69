/*
 * Contract for the presenter of the student correction screen. It reads the launch Intent, toggles
 * answer remarks and reacts to broadcast messages. It updates locally stored replies for a view
 * and index, and fetches the next student's answer, with a success and a failure callback for that
 * fetch.
 */
package com.xh.simple.stu.presenter;

import android.content.Intent;
import android.view.View;

import com.xh.stu.bean.result.CorrectingGetNextResBean;
import com.xh.tea.bean.req.TeacherReplyReqBean;
import com.xh.xhcore.common.base.IBasePresenter;

import java.util.List;

public interface IStudentCorrectPresenter extends IBasePresenter {

    void initIntent(Intent intent);

    void changeAnswerRemark();

    void onMsgEvent(String action, Object obj);

    void updateLocalAnswerReply(View parentView,int indexes, List<TeacherReplyReqBean.ReplyListBean.IndexesBean> indexesBeans);

    void getNextStuAnswer();

    void correctingGetNextSuccessCallBack(CorrectingGetNextResBean body, List<TeacherReplyReqBean.ReplyListBean> showList);

    void correctingGetNextFailedCallBack(int code, String msg);
}
