/*
 * Declares the presenter contract for editing, saving, uploading and restoring a teacher's answer
 * made of an image, handwriting and keyboard text. The view feeds input in through saveLocalAnswer
 * and submitTeacherAnswer. The model reports the server outcome through setTeacherAnswerSuccess
 * and setTeacherAnswerFailed, and teacherUploadAnswerSuccess receives the uploaded-file results.
 */
package com.xh.simple.comm.presenter;

import android.content.Intent;
import android.widget.FrameLayout;

import com.xh.comm.bean.UploadTempStrokesFileBean;
import com.xh.common.bean.ChannelForceHandInBean;
import com.xh.tea.bean.req.TeacherAnswerReqBean;
import com.xh.xhcore.common.base.IBasePresenter;

/**
 * <p>description: 题目老师答案Presenter接口
 */

public interface ISimpleTeaAnswerPresenter extends IBasePresenter {

    void initIntent(Intent intent);
    void onMsgEvent(String action, Object object);
    void saveLocalAnswer(String localImagePath, String handwritingStrokes,
                         String keyboardContent,
                         int height, int width,
                         int[] keyboardParams,
                         FrameLayout.LayoutParams imageParams);

    void submitTeacherAnswer();

    void initTeacherAnswerBean();

    void setTeacherAnswerSuccess(TeacherAnswerReqBean bean);
    void setTeacherAnswerFailed(int code, String msg);
    void onActivityResult(int requestCode, int resultCode, Intent data);
    boolean isCurrentTaskId(ChannelForceHandInBean bean);

    void teacherUploadAnswerSuccess(UploadTempStrokesFileBean uploadTempStrokesFileBean);
}
