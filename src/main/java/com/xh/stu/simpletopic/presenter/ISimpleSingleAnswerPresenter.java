/*
 * Contract for the presenter behind one student's answer sheet. The host activity forwards its
 * intent, activity results and event-bus messages to it, and asynchronous work reports back
 * through paired success and failure callbacks for loading a student's answer and for submitting.
 * It also moves to the previous or next student, switches editing and the handwriting tools,
 * screenshots answers on submit or save, and handles likes, invites and material downloads. It
 * sets which action buttons are visible. Like the whole-question contract, it does not extend
 * IBasePresenter, unlike most presenter interfaces in this package.
 */
package com.xh.stu.simpletopic.presenter;

import android.content.Intent;

import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.common.bean.ChannelForceHandInBean;
import com.xh.stu.bean.request.SaveTempAnswerReqBean;
import com.xh.stu.bean.request.SubmitAnswersReqBean;
import com.xh.stu.bean.result.CommonResBean;

import java.util.List;

/**
 * 功能：简单题型个人答卷
 */
public interface ISimpleSingleAnswerPresenter {

    void startEditState(); // 设置编辑答卷状态

    void setHandWritingToolsViewVisibility(boolean isVisibility); // 设置手写工具栏可见性

    void onMsgEvent(String tag, Object event); // eventbus

    void onActivityResult(int requestCode, int resultCode, Intent data); // 在 activity 回调事件中调用

    void attachedOnActivity(); // 依附到 activity

    void getIntentData(Intent intent); // 获取 intent 传递的数据

    void takePictures(); // 拍照

    boolean isAnswering(); // 标记是否正在答题

    void querySingleStudentAnswerSuccess(int oldPosition); // 查询单个学生答卷成功

    void querySingleStudentAnswerFail(int errorCode, String errorMsg); // 查询单个学生答卷失败

    void setNextStuAnswerData(boolean isRastStudent); // 上一个或者下一个学生答卷

    void decideNeedDownload(String materialOnlineUrl, MaterialInfoEntity materialInfoEntity); // 判断材料是否需要下载

    void submitAnswerSuccessCallBack(CommonResBean commonResBean); // 提交成功回调事件

    void submitAnswerFailedCallBack(int errorCode, String errorMsg); // 提交失败回调事件

    void submitAgainCallBack(CommonResBean commonResBean); // 再次提交回调事件

    void submitAnswerScreenShot(boolean isVRMode, List<SubmitAnswersReqBean.AnswerQuestionParam.StudentAnswer> studentAnswerList); // 提交或者保存答卷截图

    void startEditTeaAnswerActivity(boolean isStartPicTemActivity); // 打开修改答卷界面

    void postOnlineTempAnswer(SaveTempAnswerReqBean saveTempAnswerReqBean); // 提交云板答案

    boolean isInterceptSubmitDialog(ChannelForceHandInBean channelForceHandInBean); // 拦截提交弹窗

    void confirmOrCancelLike(boolean isConfirmLike); // 确认或取消点赞

    void openOrCloseMaterialView(boolean isOpen); // 打开或者关闭材料

    void setSubmitVisibility(); // 设置提交按钮可见性

    void setAdjustBtnVisibility(); // 设置订正答案按钮可见性

    void setInviteVisibility(); // 设置邀请答题可见性

    void changeInviteState(boolean isInvite); // 设置邀请回答按钮状态

    void setMyAnswerData(); // 设置本人答卷数据

    void startStudentCorrectActivity(); // 打开学生纠正页面
}
