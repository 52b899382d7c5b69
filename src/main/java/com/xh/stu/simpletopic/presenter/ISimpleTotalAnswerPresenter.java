/*
 * Contract for the presenter that controls answering a whole question. The host activity forwards
 * its intent, activity results and event-bus messages, and outcomes come back through paired
 * callbacks: queryTaskDetailSuccess or queryTaskDetailFail after queryTaskDetail, and the
 * post-answer success or failure callbacks after submitting. Alongside this it toggles like, mark,
 * invite and sort states, opens material, editing and correction screens, and decides on the shelf
 * dialog after a submit. It hands a Bundle to its fragments. Unlike most presenter interfaces in
 * this package, it does not extend IBasePresenter, so it has no attach or detach contract of its
 * own here.
 */
package com.xh.stu.simpletopic.presenter;

import android.content.Intent;
import android.os.Bundle;

import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.common.bean.ChannelForceHandInBean;
import com.xh.stu.bean.request.SubmitAnswersReqBean;
import com.xh.stu.bean.result.CommonResBean;

import java.util.List;

/**
 * 功能：做题答卷控制
 */
public interface ISimpleTotalAnswerPresenter {

    void onMsgEvent(String tag, Object event); // eventbus

    void onActivityResult(int requestCode, int resultCode, Intent data); // 在 activity 回调事件中调用

    void attachedOnActivity(); // 依附到 activity

    void getIntentData(Intent intent); // 获取 intent 传递的数据

    void takePictures(); // 拍照

    boolean isAnswering(); // 标记是否正在答题

    void submitAnswerScreenShot(boolean isVRMode, List<SubmitAnswersReqBean.AnswerQuestionParam.StudentAnswer> studentAnswers); // 提交或者保存答卷截图

    void confirmOrCancelLike(boolean isConfirmLike); // 确认或取消点赞

    void startEditTeaAnswerActivity(boolean isStartPicTemActivity); // 打开修改答卷界面

    void setSortByLikeNum(boolean isSortByLikeNum);  // 设置单个学生答卷排序方式，按点赞数排序，按编号排序

    void changeMarkState(boolean isMarkState); // 更改打回或者阅卷状态-打回状态

    void queryTaskDetail();  // 查询任务单

    void queryTaskDetailSuccess(); // 查询答题详情成功

    void queryTaskDetailFail(int errorCode, String errorMsg); // 查询答题详情失败

    void openOrCloseMaterialView(boolean isOpen); // 打开或者关闭材料

    void submitAgainCallBack(CommonResBean commonResBean); // 再次提交回调事件

    void whetherShowShelfDialog(boolean isSubmitAnswerSuccess, boolean isSubmitSingleQuestion); // 是否显示上架弹窗

    boolean isSingleStuAnswer(); // 是否是个人答卷

    void clearStartTime(); // 清空答题时间

    boolean isInterceptSubmitDialog(ChannelForceHandInBean channelForceHandInBean); // 拦截提交弹窗

    void changeInviteState(boolean isInviteState); // 改变邀请回答按钮状态

    void setSubmitVisibility(); // 设置提交按钮可见性

    void setInviteVisibility(); // 设置邀请回答按钮可见性

    Bundle getFragmentBundle(); // 获取 fragment 传递的 bundle
    
    void startStudentCorrectActivity(); // 打开学生纠正页面
    
    void decideNeedDownload(String materialOnlineUrl, MaterialInfoEntity materialInfoEntity); // 判断材料是否需要下载
    
    void postQuestionAnswerSuccessCallBack(CommonResBean commonResBean); // 提交成功回调事件

    void postQuestionAnswerFailedCallBack(int errorCode, String errorMsg); // 提交失败回调事件
}
