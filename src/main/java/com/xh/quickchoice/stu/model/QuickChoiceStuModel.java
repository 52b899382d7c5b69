/*
 * A process-wide singleton that forwards the student's rank and question-count requests to
 * QuickChoiceStuTask and passes each result to whichever listener was last registered for it.
 * Callers register a listener with the matching add method and then call the getter. A result that
 * arrives while no listener is set is dropped, and failures are logged first.
 */
package com.xh.quickchoice.stu.model;

import com.xh.common.log.HLog;
import com.xh.quickchoice.stu.task.QuickChoiceStuTask;

public class QuickChoiceStuModel {
    private static final String TAG = "QuickChoiceStuModel";

    /**
     * Only one listener of each kind is held, so each add call replaces the previous listener
     * instead of adding another one.
     */
    private QuickChoiceStuTask.OnGetStuRankInfoResultListener onGetRankInfoResultListener;
    private QuickChoiceStuTask.OnGetTopicNumResultListener onGetTopicNumResultListener;

    private QuickChoiceStuModel() {
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialisation guarantees it is created only once.
     */
    private static class Holder {
        static QuickChoiceStuModel quickWriteModel = new QuickChoiceStuModel();
    }

    public void addOnRankInfoListener(QuickChoiceStuTask.OnGetStuRankInfoResultListener onGetRankInfoResultListener) {
        this.onGetRankInfoResultListener = onGetRankInfoResultListener;
    }

    public void addOnGetTopicNumResultListener(QuickChoiceStuTask.OnGetTopicNumResultListener onGetTopicNumResultListener) {
        this.onGetTopicNumResultListener = onGetTopicNumResultListener;
    }

    public static QuickChoiceStuModel getInstance() {
        return Holder.quickWriteModel;
    }

    public void getStuRankInfo(String taskId) {
        QuickChoiceStuTask.getStuRankInfo(taskId, new QuickChoiceStuTask.OnGetStuRankInfoResultListener() {
            @Override
            public void success(int rankNum) {
                // The field is read when the response arrives, not when the request is made, so
                // the result goes to the listener registered at that moment.
                if (onGetRankInfoResultListener != null)
                    onGetRankInfoResultListener.success(rankNum);
            }

            @Override
            public void onFailed(int code, String msg) {
                HLog.d(TAG, "获取学生排名信息失败code=" + code + "，msg：" + msg);
                if (onGetRankInfoResultListener != null)
                    onGetRankInfoResultListener.onFailed(code, msg);
            }
        });
    }

    public void getList(){
        
    }

    public void getTopicInfo(String quickChoiceId, String taskId) {
        QuickChoiceStuTask.getTopicInfo(quickChoiceId, taskId, new QuickChoiceStuTask.OnGetTopicNumResultListener() {
            @Override
            public void success(int num) {
                if (onGetTopicNumResultListener != null)
                    onGetTopicNumResultListener.success(num);
            }

            @Override
            public void onFailed(int code, String msg) {
                HLog.d(TAG, "学生获取题目数量失败code=" + code + "，msg：" + msg);
                if (onGetTopicNumResultListener != null)
                    onGetTopicNumResultListener.onFailed(code, msg);
            }
        });
    }
}
