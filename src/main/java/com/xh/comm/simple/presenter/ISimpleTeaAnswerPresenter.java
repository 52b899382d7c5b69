/*
 * Presenter contract for the short-answer screen, on which a teacher sets, or a student views, the
 * reference answer. initIntent comes first and fixes the task and role. The other calls save
 * drafts locally, upload them and restore content. The model reports upload results through the
 * two setTeacherAnswer callbacks.
 */
package com.xh.comm.simple.presenter;

import android.content.Intent;
import android.widget.FrameLayout;

import com.xh.common.bean.ChannelForceHandInBean;
import com.xh.tea.bean.req.TeacherAnswerReqBean;
import com.xh.xhcore.common.base.IBasePresenter;

public interface ISimpleTeaAnswerPresenter extends IBasePresenter {
    void initIntent(Intent intent);

    void onMsgEvent(String action, Object bean);

    void saveLocalAnswer(String mImageUrl, String mHandwritingContent, String mKeyboardContent, int boardHeight, int boardWidth,
                         int[] keyboardParams, FrameLayout.LayoutParams lp);

    void postLocalTeacherAnswer();

    void initTeacherAnswerBean();

    /***
     * 设置老师答案返回结果
     * @param commonResBean
     */
    void setTeacherAnswerSuccess(TeacherAnswerReqBean commonResBean);

    /**
     * 设置老师答案返回结果
     * @param errCode
     * @param errMsg
     */
    void setTeacherAnswerFailed(int errCode, String errMsg);

    /**
     * Receives camera and crop results forwarded from the view.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**传递过来的taskId与学生端当前临时缓沉的taskId对比，适用于学生端PK模块处理*/
    boolean isCurrentTaskId(ChannelForceHandInBean channelForceHandInBean);

}
