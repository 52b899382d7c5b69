/*
 * Counts down intervalTime and, when the remaining value drops to MIN_START_TIMER_TIME or below,
 * fetches the sign-in task once. On the teacher client it creates a sign task of type 13 with sign
 * type 1. On other clients it fetches the task detail for the current desktop and hands a
 * TipSignBean to the listener. The timer starts only from the constructor and only if intervalTime
 * exceeds the threshold; it is cleared right after the fetch so the fetch does not repeat.
 * clearAll drops the listener so a late student result is not delivered.
 */
package com.xh.signtip.task;

import android.app.Activity;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.desktophelper.ClassRoomGetSignTaskHelper;
import com.xh.business_module.division_class.DivisionClassManager;
import com.xh.business_module.helper.CreateTaskHelper;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.log.HLog;
import com.xh.common.log.LLog;
import com.xh.common.util.Utils;
import com.xh.requestbean.CreateSignTaskRequestBean;
import com.xh.signtip.SignConfig;
import com.xh.signtip.bean.TipSignBean;

import frame.utils.MLog;

import java.util.HashMap;

public class ClassSignSafeTask {
    private static final String TAG = "ClassSignSafeTask";
    private static String PARENT_TAG = SignConfig.PARENT_TAG;

    /**
     * Starting value for the countdown, in the same units as the ticks compared with
     * MIN_START_TIMER_TIME.
     */
    private final long intervalTime;

    private RemainTimerTask mOverTimerTask;

    private final long MIN_START_TIMER_TIME = 289;  //当签到还有这么久的时候将会自动去获取签到任务

    private OnGetSignListener onGetSignListener;

    /**
     * An intervalTime of MIN_START_TIMER_TIME or less starts no timer, so no fetch ever happens
     * for this instance.
     */
    public ClassSignSafeTask(Activity activity, long intervalTime, OnGetSignListener onGetSignListener) {
        MLog.d(PARENT_TAG, TAG, "doClassBeginSafeTask: intervalTime: " + intervalTime);
        this.intervalTime = intervalTime;
        this.onGetSignListener = onGetSignListener;
        if (intervalTime > MIN_START_TIMER_TIME) {// 剩余时间足够时才开启定时器
            //开启定时器
            startTimer();
        }
    }

    /**
     * 开始倒计时
     */
    private void startTimer() {
        MLog.d(PARENT_TAG, TAG, "startClassSafeTimer: intervalTime: " + intervalTime);

        if (intervalTime > MIN_START_TIMER_TIME) {
            if (mOverTimerTask != null) {
                mOverTimerTask.clearAll();
            }

            //剩余时间到达MIN_START_TIMER_TIME时去获取签到任务
            mOverTimerTask = new RemainTimerTask(intervalTime, new RemainTimerTask.OnTimerListener() {
                @Override
                public void onRemain(final long remainTime1) {
                    LLog.d(TAG, "startClassSafeTimer: remainTime1: " + remainTime1);
                    Utils.sHandler.post(() -> {
                        // Uses <= rather than ==, so a tick that skips past the exact threshold
                        // still triggers. The timer is cleared straight after, so the fetch runs
                        // once.
                        if (remainTime1 <= MIN_START_TIMER_TIME) {
                            //时间到了，获取签到任务
                            getSignTask();
                            //到这里就直接取消了这个定时器了
                            clearAllTimer();
                        }
                    });
                }
            });
        }
    }

    /*
      获取签到任务，老师端创建签到任务，学生端获取签到任务详情
     */
    private void getSignTask() {
        // The teacher branch only creates the task, and its callbacks just log; the listener is
        // not called on this path.
        if (RoleJudgmentHelper.getInstance().isTeacherClient()) {
            String deskTopId = ClassRoomConfig.getInstance().getBeginClassRoomDeskTopId();
            MLog.d(PARENT_TAG, TAG, "getSignTask:deskTopId=" + deskTopId);
            CreateSignTaskRequestBean commitData =  new CreateSignTaskRequestBean();
            commitData.setClassroomId(ClassRoomConfig.getInstance().getClassRoomId());
            commitData.setDesktopId(ClassRoomConfig.getInstance().getBeginClassRoomDeskTopId());
            commitData.setTaskType(13);
            commitData.setSignType(1);
            commitData.setUserId(ClassRoomConfig.getInstance().getUserId());
            CreateTaskHelper.getInstance().createTaskNotSendTo(13,1,commitData,true,new CreateTaskHelper.ICreateTaskCallBackListener() {
                @Override
                public void createTaskSuccess(TaskDetail taskDetail) {
                    MLog.d(PARENT_TAG, TAG, "getSignTask success");

                }

                @Override
                public void createTaskFailed(int errorCode, String errorMsg) {
                    HLog.e("cb","code:"+errorCode+"msg:"+errorMsg);
                    MLog.d(PARENT_TAG, TAG, "createTaskFailed code:"+errorCode+"msg:"+errorMsg);

                }

            });
        } else {
            String deskTopId = StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId();
            MLog.d(PARENT_TAG, TAG, "getSignTask:deskTopId=" + deskTopId);
            // Runs for every client that is not the teacher. The callback needs a listener still
            // attached, so it does nothing after clearAll.
            ClassRoomGetSignTaskHelper.getInstance().getSignTaskDetail(deskTopId, taskDetail -> {//学生端取签到任务
                if (onGetSignListener != null) {
                    final String taskId = taskDetail.getTaskId();
                    HashMap<String, String> subTaskIdRelationMap = taskDetail.getSubTaskIdRelationMap();
                    // An existing relation map from the task detail is reused and extended; a new
                    // one is created only when none came back.
                    if (subTaskIdRelationMap == null) {
                        subTaskIdRelationMap = new HashMap<>();
                    }
                    // The subtask id is keyed by the current desktop id, overwriting any entry
                    // already under that key.
                    subTaskIdRelationMap.put(deskTopId, taskDetail.getSubTaskId());
                    int classroomMode = DivisionClassManager.getInstance().getClassroomMode();
                    TipSignBean tipSignBean = new TipSignBean();
                    tipSignBean.setClassMode(classroomMode);
                    tipSignBean.setTaskId(taskId);
                    tipSignBean.setSubTaskIdRelationMap(subTaskIdRelationMap);
                    onGetSignListener.doSignPage(tipSignBean);
                }
            });
        }
    }

    /**
     * 清除所有定时器
     */
    public void clearAllTimer() {
        MLog.d(PARENT_TAG, TAG, "clearAllTimer: ");
        if (mOverTimerTask != null) {
            mOverTimerTask.clearAll();
            mOverTimerTask = null;
        }
    }

    /**
     * 对所有任务清除
     */
    public void clearAll() {
        // The listener is dropped before the timer stops, so a pending student fetch cannot open
        // the sign page afterwards.
        onGetSignListener = null;
        clearAllTimer();
    }

    /**
     * 获取签到任务，老师与学生端不同，需要根据需求判断
     */
    public interface OnGetSignListener {
        /**
         * Called only on the non-teacher path, with the class mode, task id and desktop-to-subtask
         * map.
         */
        void doSignPage(TipSignBean tipSignBean);
    }
}
