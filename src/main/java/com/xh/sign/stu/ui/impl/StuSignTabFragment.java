/*
 * Student-side tab that lists classmates who have signed, built on the lists, adapter, presenter
 * and executor inherited from BaseSignTabFragment. initView requests the task, and showStuList
 * swaps in the new lists, updates the title counts and fills the adapter off the main thread. The
 * refresh timer starts once while the task is unfinished. Messages update photo-shield status and
 * send likes.
 */
package com.xh.sign.stu.ui.impl;

import android.text.TextUtils;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.classroomconfig.SuperRoleConfig;
import com.xh.common.log.HLog;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.sign.common.bean.PicShieldMsg;
import com.xh.sign.common.ui.impl.BaseSignTabFragment;
import com.xh.sign.tea.bean.SignTaskState;
import com.xh.sign.tea.bean.StudentSignInfo;
import com.xh.sign.tea.bean.StudentSignOrUnSign;
import com.xh.sign.tea.bean.StudentSignTitle;
import com.xh.sign.tea.worker.SignPicStatusWorker;
import com.xh.sign.tea.worker.SignWorker;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:学生签到下的tab上tab页
 */
public class StuSignTabFragment extends BaseSignTabFragment {

    private int currentStuId;
    private boolean isInit;

    @Override
    protected void initView() {
        super.initView();
        // Cached so shield messages about this student's own photo can be recognised.
        currentStuId = StudentClassRoomConfig.getInstance().getStudentId();
        presenter.getSignTask(taskId);
    }

    @Override
    public void showStuList(StudentSignOrUnSign signOrUnSign) {
        ArrayList haveSignStuList = signOrUnSign.mHaveSignStuList;
        ArrayList<StudentSignInfo> unSignStuList = signOrUnSign.mUnSignStuList;
        // Replaces both lists while holding the SignWorker.class lock, so other code locking on
        // that class never sees a half-filled list.
        synchronized (SignWorker.class) {
            mHaveSignStuList.clear();
            mHaveSignStuList.addAll(haveSignStuList);
            mUnSignStuList.clear();
            mUnSignStuList.addAll(unSignStuList);
        }
        //更新签到title和剩余签到人数
        StudentSignTitle.SINGED_TITLE.setStudentCount(haveSignStuList.size());
        StudentSignTitle.NOT_SINGED_TITLE.setStudentCount(unSignStuList.size());
        List mStudents = new ArrayList<>();
        new AbstractRxAsyncTask<Object>(){
            @Override
            protected Object call() {
                // The adapter gets a title row followed by signed students; with none signed it
                // gets an empty list and changeEmptyView shows the empty state.
                if (!Utils.isListEmpty(haveSignStuList)) {
                    mStudents.add(StudentSignTitle.SINGED_TITLE);
                    mStudents.addAll(haveSignStuList);
                }
                return new Object();
            }

            @Override
            protected void onResult(Object result) {
                mHaveSignAdapter.setNewData(mStudents);
                changeEmptyView();
            }
        }.execute();

        //开启定时任务,定时校验一次任务
        if (isFinish == SignTaskState.UN_FINISH.getCode() && !isInit) {
            this.isInit = true;
            delayCheckStudentRefresh();
        }
    }


    @Override
    public void onMsgEvent(String action, Object msg) {
        // The try covers only shield handling, so super and the like handling still run after a
        // parse failure.
        try {
            if ("action_sign_pic_status_change".equals(action)) {
                PicShieldMsg shieldMsg = GsonUtil.fromJson(PicShieldMsg.class,(String)msg);
                if (shieldMsg == null) return;
                // Only messages for this task are handled, and only while the executor still
                // accepts work; the worker updates the signed list.
                if (TextUtils.equals(taskId,shieldMsg.getTaskId()) && !mOnlineTaskService.isShutdown()) {//线程池没关闭，转消息
                    mOnlineTaskService.submit(new SignPicStatusWorker(mPicShieldCallBack,mWorkerCancellation,shieldMsg,mHaveSignStuList));
                    //判断当前学生是否是本人，如果是本人，通知学生弹窗(如果展示)
                    if (shieldMsg.getStudentId() == currentStuId) {//当前是本人
                        boolean isShowPic = shieldMsg.isShowPic();
                        if (picDialogPreView != null && picDialogPreView.isAdded()) {
                            picDialogPreView.changeSelfPicShieldStatus(currentStuId,isShowPic);
                        }
                        //toast提示
                        ToastUtils.showShort(isShowPic ? "老师已取消对你的照片屏蔽" : "你拍摄的照片涉嫌违规，已被老师屏蔽");
                    }

                }
            }
        }catch (Exception e){
            e.printStackTrace();
            HLog.d("fzl",e.getMessage());
        }
        super.onMsgEvent(action, msg);
        // A like is blocked for the super-student role; otherwise msg must be a StudentSignInfo.
        if ("action_photo_sign_click_zan".equals(action)) {//点赞
            if (SuperRoleConfig.isInterceptInteractive(false)) {
                HLog.d("toZan","超级学生无法点赞");
                return;
            }
            presenter.toZan(taskId,(StudentSignInfo) msg);
        }
    }
}
