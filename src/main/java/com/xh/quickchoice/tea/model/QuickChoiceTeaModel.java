/*
 * Singleton front for the teacher's quick-choice server calls. Each public operation forwards to a
 * static QuickChoiceTeaTask method with an anonymous callback, and that callback manages the
 * progress dialog and then relays the result to the single listener registered through the
 * matching add method. Listeners are plain fields, so a later add replaces the earlier one, and a
 * result that arrives with no listener set is dropped. A successful start also notifies the
 * screenshot module through ContextMessage, so callers register listeners first and then invoke
 * the operation.
 */
package com.xh.quickchoice.tea.model;

import com.xh.business_module.db.ScreenshotBean;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.quickchoice.common.bean.QuickChoiceCloseBean;
import com.xh.quickchoice.common.bean.QuickChoiceStartBean;
import com.xh.quickchoice.common.bean.QuickPauseInfo;
import com.xh.quickchoice.tea.task.QuickChoiceTeaTask;

/**
 * des 老师端抢答器管理
 */
public class QuickChoiceTeaModel {
    private static final String TAG = "QuickChoiceTeaModel";
    private static volatile QuickChoiceTeaModel instance = null;
    private QuickChoiceTeaTask.OnStartQuickChoiceListener onStartQuickChoiceListener;
    private QuickChoiceTeaTask.OnStopQuickChoiceListener mOnStopQuickWriteListener;
    private QuickChoiceTeaTask.OnUpdateNumResultListener onUpdateTopicNumListener;
    private QuickChoiceTeaTask.OnGetStatisticsInfoResultListener onGetStatisticsInfoResultListener;
    /**
     * The pause and cancel-pause listeners share the OnCommonResultListener type but sit in
     * separate fields, so each operation reports only to its own listener.
     */
    private QuickChoiceTeaTask.OnCommonResultListener onPauseQuickChoiceListener;      //暂停的答案
    private QuickChoiceTeaTask.OnCommonResultListener onCancelPauseQuickChoiceListener;  //取消暂停

    private QuickChoiceTeaModel() {

    }
    /**
     * Double-checked locking over the volatile field creates the instance only once, even when the
     * first calls run concurrently.
     */
    public static QuickChoiceTeaModel getInstance() {

        if (instance == null)
            synchronized (QuickChoiceTeaModel.class) {
                if (instance == null) {
                    instance = new QuickChoiceTeaModel();
                }
            }
        return instance;
    }

    /**
     * 设置开始抢答器回调
     */
    public void addOnStartQuickChoiceListener(QuickChoiceTeaTask.OnStartQuickChoiceListener onStartQuickWriteListener) {
        // Replaces any earlier listener rather than adding to it; every add method here works the
        // same way.
        this.onStartQuickChoiceListener = onStartQuickWriteListener;
    }

    /**
     * 设置结束抢答器回调
     */
    public void addOnStopQuickChoiceListener(QuickChoiceTeaTask.OnStopQuickChoiceListener stopQuickChoiceListener) {
        this.mOnStopQuickWriteListener = stopQuickChoiceListener;
    }


    /**
     * 设置更改题目数量回调
     */
    public void addOnUpdateTopicNumListener(QuickChoiceTeaTask.OnUpdateNumResultListener onUpdateTopicNumListener) {
        this.onUpdateTopicNumListener = onUpdateTopicNumListener;
    }

    /**
     * 获取统计信息回调
     */
    public void addOnGetStatisticsInfoListener(QuickChoiceTeaTask.OnGetStatisticsInfoResultListener onGetStatisticsInfoResultListener) {
        this.onGetStatisticsInfoResultListener = onGetStatisticsInfoResultListener;

    }

    /**
     * 发送暂停回调
     */
    public void addOnPauseQuickChoiceListener(QuickChoiceTeaTask.OnCommonResultListener onPauseQuickChoiceListener) {
        this.onPauseQuickChoiceListener = onPauseQuickChoiceListener;

    }

    /**
     * 取消暂停回调
     */

    public void addOnCancelPauseQuickChoiceListener(QuickChoiceTeaTask.OnCommonResultListener onCancelPauseQuickChoiceListener) {
        this.onCancelPauseQuickChoiceListener = onCancelPauseQuickChoiceListener;
    }


    /**
     * 接口调用
     */

    public void startQuickChoice(String taskId) {
        // Starts with default values: question number 1, answer 0 and an empty point id.
        startQuickChoice(taskId, 1, 0, "");
    }

    /**
     * 抢答开启
     *
     * @param pointId 知识点id
     */
    public void startQuickChoice(final String taskId, int questionNum, long answer, String pointId) {
        // The progress dialog shown here is hidden in both the success and the failure callback,
        // so it closes whatever the result.
        CommonDialogHelper.getInstance().showProgress(false);
        QuickChoiceTeaTask.startQuickChoice(taskId, questionNum, answer, pointId, new QuickChoiceTeaTask.OnStartQuickChoiceListener() {
            @Override
            public void onStartSuccess(QuickChoiceStartBean data) {
                CommonDialogHelper.getInstance().hideProgress();
                //开启抢答器成功，通知截屏模块可以截屏
                sendScreenShotMsg(data, taskId);
                if (onStartQuickChoiceListener != null)
                    onStartQuickChoiceListener.onStartSuccess(data);
            }

            @Override
            public void onStartFailed(int code, String msg) {
                CommonDialogHelper.getInstance().hideProgress();
                if (onStartQuickChoiceListener != null)
                    onStartQuickChoiceListener.onStartFailed(code, msg);
            }
        });
    }

    /**
     * 发送定时截屏信息，告知截屏模块可以截屏了
     */
    private void sendScreenShotMsg(QuickChoiceStartBean data, String taskId) {
        ScreenshotBean screenshotBean = new ScreenshotBean();
        screenshotBean.setId(data.getId());
        // The id comes from the start response and the task id from the caller; the fixed type
        // value is passed on unchanged.
        screenshotBean.setType(2);
        screenshotBean.setTaskId(taskId);
        ContextMessage.sendMsg("action_create_callback_suc", screenshotBean);

    }


    /**
     * 逻辑调用 老师端停止抢答器
     */

    public void stopQuickChoice(String taskId, final boolean showDialog,final int questNum) {
        // The progress dialog is shown only when showDialog is false.
        if (!showDialog)
            CommonDialogHelper.getInstance().showProgress(false);
        QuickChoiceTeaTask.stopQuickChoice(taskId, new QuickChoiceTeaTask.OnStopQuickChoiceListener() {
            @Override
            public void onStopSuccess(QuickChoiceCloseBean bean, boolean showDialog) {
                if (!showDialog)
                    CommonDialogHelper.getInstance().hideProgress();
                if (mOnStopQuickWriteListener != null)
                    mOnStopQuickWriteListener.onStopSuccess(bean, showDialog);
            }

            @Override
            public void onStopFailed(int code, String msg, boolean showDialog) {
                {
                    if (!showDialog)
                        CommonDialogHelper.getInstance().hideProgress();
                    // Failure reporting mirrors success: progress is hidden under the same
                    // condition, and the listener is called afterwards.
                    if (mOnStopQuickWriteListener != null)
                        mOnStopQuickWriteListener.onStopFailed(code, msg, showDialog);
                }
            }
        },questNum);
    }


    /**
     * 接口调用，主要修改题目数量
     */
    public void updateTopicNum(final boolean isAdd, String taskId) {
        // No progress dialog is opened here, yet a failure hides it, which closes any dialog a
        // caller showed; success leaves such a dialog open.
        QuickChoiceTeaTask.updateTopicNum(isAdd, taskId, new QuickChoiceTeaTask.OnUpdateNumResultListener() {
            @Override
            public void onSuccess(boolean isAdd) {
                if (onUpdateTopicNumListener != null)
                    onUpdateTopicNumListener.onSuccess(isAdd);
            }

            @Override
            public void onFailed(int code, String msg) {
                if (onUpdateTopicNumListener != null)
                    onUpdateTopicNumListener.onFailed(code, msg);

                CommonDialogHelper.getInstance().hideProgress();
            }
        });

    }


    /**
     * 接口调用 获取统计信息
     */
    public void getStatisticsInfo(String taskId) {
        // Only success reaches the listener. A failure is logged with its code and message and
        // goes no further.
        QuickChoiceTeaTask.getStatisticsNumInfo(taskId, new QuickChoiceTeaTask.OnGetStatisticsInfoResultListener() {
            @Override
            public void success(String taskId, int totalNum) {
                if (onGetStatisticsInfoResultListener != null) {
                    onGetStatisticsInfoResultListener.success(taskId, totalNum);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                HLog.d(TAG, "获取统计信息失败： code: " + code + " msg: " + msg);

            }
        });

    }


    /**
     * 接口调用 发送抢答暂停信号
     */
    public void pauseQuickChoice(final String taskId, String currentDeskTopId) {
        // The current desktop id is passed along with the task id. The callback relays the score
        // info and the needSettingAnswer flag unchanged.
        QuickChoiceTeaTask.pauseQuickChoice(taskId,currentDeskTopId, new QuickChoiceTeaTask.OnCommonResultListener() {
            @Override
            public void onPauseSuccess(QuickPauseInfo.QuickPauseScoreInfo quickPauseScoreInfo, boolean needSettingAnswer) {
                if (onPauseQuickChoiceListener != null)
                    onPauseQuickChoiceListener.onPauseSuccess(quickPauseScoreInfo, needSettingAnswer);
            }

            @Override
            public void onFailed(int code, String msg) {
                if (onPauseQuickChoiceListener != null)
                    onPauseQuickChoiceListener.onFailed(code, msg);
            }
        });
    }


    /**
     * 取消暂停
     */
    public void cancelPauseQuickChoice(String taskId) {
        // Success carries no data, only the onSuccess signal; failures are relayed with their code
        // and message.
        QuickChoiceTeaTask.cancelPauseQuickChoice(taskId, new QuickChoiceTeaTask.OnCommonResultListener() {
            @Override
            public void onSuccess() {
                if (onCancelPauseQuickChoiceListener != null)
                    onCancelPauseQuickChoiceListener.onSuccess();
            }


            @Override
            public void onFailed(int code, String msg) {
                if (onCancelPauseQuickChoiceListener != null)
                    onCancelPauseQuickChoiceListener.onFailed(code, msg);
            }
        });
    }

}
