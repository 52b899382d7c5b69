/*
 * Contract for the presenter of the single-student answer screen. It reads the launch Intent and
 * moves between students' answers. It handles likes, switching between answering and reviewing,
 * taking pictures, and submitting the student's own answer through a thumbnail-upload step with
 * success and failure callbacks. It also covers temporary saves, forced hand-in checks and opening
 * the correction screens. The final two methods are how child fragments report back to this parent
 * presenter.
 */
package com.xh.simple.stu.presenter;

import android.content.Intent;

import com.xh.common.bean.ChannelForceHandInBean;
import com.xh.stu.bean.request.SaveTempAnswerReqBean;
import com.xh.stu.bean.request.SubmitAnswersReqBean;
import com.xh.stu.bean.result.CommonResBean;

import java.util.List;

public interface ISimpleStudentAnswerPresenter {

    /**
     * 获取Intent值
     */
    void initIntentData(Intent intent);

    /**
     * 重新设置简单类型权限
     */
    void setSimplePermission(int viewType, boolean isAllow);

    /**
     * 通知内容区域打开或关闭材料区域
     */
    void openOrCloseMaterialView(boolean isOpen);

    /**
     * Receives whether a second activity is currently above this screen.
     */
    void secondActivityIsNotAbove(boolean isAbove);

    /**
     * 查询单条学生作业
     */
    void querySingleStudentAnswerSuccess(Integer stuId);

    void querySingleStudentAnswerFail(int code, String msg);

    /**
     * 切换前一个或后一个学生的答案
     */
    void setNextStuAnswerData(boolean isNext);

    /**
     * 配置handwritingView是否显示
     */
    void setHandWritingToolsViewVisibility();

    void confirmOrCancelLike(boolean isLike);

    /**
     * 更改当前页面的评阅/作业模式
     */
    void changeEditState(boolean isEdit);

    void takePictures();

    /**
     * 根据手写模式更新拍照权限
     */
    void updateTakePicturePermission(boolean isHandWritingModel);

    void confirmSubmit();

    void confirmCloseLookOtherPermission();

    /**
     * Result callback of the submit request, paired with submitMyAnswerFailed for the error path.
     */
    void submitMyAnswerSuccess(boolean isSubmitThumbnail, CommonResBean body);

    void submitMyAnswerFailed(int code, String msg);

    /**
     * 上传缩略图成功，提交答案到后台
     */
    void submitAnswerScreenShot(boolean isSubmitThumbnail, String webpUrl, List<SubmitAnswersReqBean.AnswerQuestionParam.StudentAnswer> fileUrls);


    void setInviteVisibility();

    void submitMyTempAnswer(SaveTempAnswerReqBean tempAnswerReqBean);

    void confirmJumpSelfAnswerAndSubmit();

    void setSortByLikeNum(boolean isSortByLikeNum);

    /**
     * 是否展示批阅（标注）列表
     */
    void changeMarkState(boolean isMark);

    /**
     * 校验是否需要关闭页面
     */
    void checkWhetherCloseActivity();

    /**
     * 处理消息事件
     */
    void onMsgEvent(String onMsgDispatch, Object obj);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 是否需要拦截强制交卷
     */
    boolean isInterceptSubmitDialog(ChannelForceHandInBean event);

    /**
     * 打开StudentCorrectActivity
     */
    void startStudentCorrectActivity();

    /**
     * 直接开启批改本次答案
     */
    void startEditTeaAnswerActivity(boolean isEdit);

    /**
     * Success and failure callbacks of the task detail query.
     */
    void queryTaskDetailSuccess();

    void queryTaskDetailFail(int code, String msg);

    /*
    ---------------    fragment操作后通知父级    ---------------
     */

    void fragmentAttachedOnActivity();

    void fragmentDataLoaded();

}
