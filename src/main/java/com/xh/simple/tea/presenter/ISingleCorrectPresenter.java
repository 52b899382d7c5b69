/*
 * Presenter contract for correcting one student's answer. The view hands over its Intent, asks for
 * a student's answer, toggles inviting that student to correct, starts a modify and saves reply
 * thumbnails. The methods ending in Success, Fail or CallBack form the return path. Lower layers
 * call them with results or with an error code and message. onMsgEvent takes incoming events as an
 * action string plus a payload.
 */
package com.xh.simple.tea.presenter;

import android.content.Intent;
import android.graphics.Point;
import android.view.View;

import com.xh.stu.bean.result.CommonResBean;
import com.xh.tea.bean.req.TeacherReplyReqBean;
import com.xh.xhcore.common.base.IBasePresenter;

import java.util.List;

public interface ISingleCorrectPresenter extends IBasePresenter {

    void initIntent(Intent intent);

    void querySingleStudentAnswer(int studentId);

    void inviteOrCancelStudentCorrect();

    void startSingleModify();

    void showMorePopDialog(View clickView, Point point);

    void saveThumbnailPath(boolean isHardCopy, int pageIndex, View clickView, int studentId, List<TeacherReplyReqBean.ReplyListBean.IndexesBean> indexesBeen);

    void deleteLastLocalReply();

    int getStuId();

    boolean isHandWriting();

    void querySingleStudentAnswerSuccess(int clickStudentId, int likeStudentId);

    void querySingleStudentAnswerFail(int code, String msg);

    void startModifyFailedCallBack(int code, String msg);

    void startSingleModifySuccess(CommonResBean commonResBean);

    void onMsgEvent(String action, Object info);

    void jumpIntoSynActivity();
}
