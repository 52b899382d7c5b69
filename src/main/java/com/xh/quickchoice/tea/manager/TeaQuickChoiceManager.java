/*
 * Runs the teacher side of a quick choice session. A start request goes to QuickChoiceTeaModel,
 * and its callback builds and shows a QuickChoiceTeaLayout. Pause, set-answer, modify and
 * topic-count actions go back to the model. Closing updates the statistics and result layout,
 * hides the session layout and broadcasts a close through TeaQuickChoiceSendHelper. One singleton
 * holds the shared state: currentStatus, taskId, the desk id map and the active layout. init must
 * run before any request so the model callbacks are registered, and clearAll detaches them again.
 */
package com.xh.quickchoice.tea.manager;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.business_module.arouter.OnQuickChoiceStateListener;
import com.xh.business_module.arouter.OnQuickChoiceTeaHelper;
import com.xh.business_module.arouter.OnQuickChoiceViewStatusListener;
import com.xh.business_module.arouter.QuickChoiceStatusHelper;
import com.xh.business_module.bean.QuickChoiceAnswerBean;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.desktophelper.UpClassStateHelper;
import com.xh.business_module.division_class.DivisionClassManager;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.communits.OnSyncStatusHelper;
import com.xh.quickchoice.common.QuickChoiceConfig;
import com.xh.quickchoice.common.ResultConvert;
import com.xh.quickchoice.common.SelectorAnswerBitContent;
import com.xh.quickchoice.common.bean.QuickChoiceChannel;
import com.xh.quickchoice.common.bean.QuickChoiceCloseBean;
import com.xh.quickchoice.common.bean.QuickChoiceInfo;
import com.xh.quickchoice.common.bean.QuickChoiceStartBean;
import com.xh.quickchoice.common.bean.QuickPauseInfo;
import com.xh.quickchoice.common.bean.RecoveryBean;
import com.xh.quickchoice.common.bean.ScoreStuBean;
import com.xh.quickchoice.common.layout.QuickChoiceResultLayout;
import com.xh.quickchoice.tea.adapter.QuickTeaChoiceAdapter;
import com.xh.quickchoice.tea.model.QuickChoiceTeaModel;
import com.xh.quickchoice.tea.task.QuickChoiceTeaTask;
import com.xh.quickchoice.tea.ui.QuickChoiceTeaLayout;
import com.xh.quickchoice.tea.ui.button.QuickTeaStatisticsFloatHelper;
import com.xh.quickchoice.tea.ui.dialog.QuickChoiceStatisticTeaDialog;
import com.xh.xhcore.common.http.strategy.LogUtils;

import frame.activity.PageChangeHelper;
import frame.utils.TextUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lazily created singleton; the shared fields below live for the whole process. currentStatus is 1
 * when no session runs (requestForceToClose returns early on it), and 2 once a session shows. It
 * is 3 or 8 after the list is hidden, 6 for an automatic start with material, and 7 after a failed
 * automatic start. doQuickStatus reports 5 instead of the stored value on a forced close.
 */
public class TeaQuickChoiceManager {
    private static final String TAG = "TeaQuickChoiceManager";
    private static TeaQuickChoiceManager instance;
    private QuickChoiceResultLayout mQuickChoiceResultLayout;
    private QuickChoiceTeaLayout mQuickChoiceTeaLayout;
    //快选开始时间
    private long mStartQuickWriteTime = 0;
    /**
     * Id of the running session for the parent desktop, picked out of quickIdMapForDesk on a
     * successful start and echoed in open, close and recovery messages.
     */
    private String mQuickChoiceId;
    /**
     * 当前快选状态
     */
    private int currentStatus = 1;

    private int teacherId = ClassRoomConfig.getInstance().getUserId();
    private OnQuickChoiceViewStatusListener mOnQuickHandChoiceListener;
    private HashMap<String, String> quickIdMapForDesk;
    /**
     * 结果界面是否显示
     */
    private boolean isActiveClose = false;
    /**
     * 上下课状态监听
     */
    private UpClassStateHelper.OnUpClassStateListener mClassStatusListener = upState -> {
        // Reacts only to the end-of-class state: closes locally and, when topics exist, asks the
        // server to stop, with the live chat flag off.
        if (UpClassStateHelper.isEndUpClass()) {
            requestForceToClose(false);
        }
    };
    /**
     * Sync type from setSyncType; only the values accepted by isQuickChoiceEnable let the entry
     * button show.
     */
    private int mSyncType;
    /**
     * Task the session belongs to; sent with every model request and reset to an empty string by
     * clearStatistic.
     */
    private String taskId;
    /**
     * True while a sync is in progress, as last reported by the sync listener; required for the
     * entry button to show.
     */
    private boolean syncLock;
    /**
     * First score entry returned after an answer is set, kept so a recovering student receives it;
     * cleared whenever a new answer result arrives.
     */
    private ScoreStuBean scoreStuBean;
    /**
     * 自动开启时的答案信息
     */
    private QuickChoiceAnswerBean quickChoiceAnswerBean;
    /**
     * 是否为自动开启快选
     */
    private boolean mIsAutoOpen = false;
    /**
     * 同步状态监听器
     */
    private OnSyncStatusHelper.OnSyncStatusListener mSyncStatusListener = new OnSyncStatusHelper.OnSyncStatusListener() {
        // Leaving sync tears the session down locally with isCloseByTeacher false, so no result
        // layout appears, status returns to 1 and students get a close message.
        @Override
        public void isSync(boolean isSync) {
            syncLock = isSync;
            doShowBtn();
            if (!isSync) {
                HLog.d(TAG, "isSync: 不在同步中，关闭快选");
                closeQuickChoiceReal(false, null, false);
            }
        }
    };

    private QuickChoiceTeaTask.OnStartQuickChoiceListener mOnStartQuickChoiceListener = new QuickChoiceTeaTask.OnStartQuickChoiceListener() {
        // The server returns one session id per desktop; the whole map is kept for student
        // messages, while the id for the parent desktop drives the local layout.
        @Override
        public void onStartSuccess(QuickChoiceStartBean data) {
            HLog.d(TAG, "开启成功");
            quickIdMapForDesk = data.getQuickIdMapForDesk();
            showQuickChoice(quickIdMapForDesk.get(DivisionClassManager.getInstance().getParentDesktopId()), data.getStartNum(), data.getTotalNum(), data.getAnswer());
        }

        // An automatic start falls back to status 7 and a manual one to 1. The listeners receive
        // that stored status, not 5, because doQuickStatus is called with false. The auto-open
        // flag is cleared in both cases.
        @Override
        public void onStartFailed(int code, String msg) {
            HLog.d(TAG, "开启快选失败code: " + code + " msg: " + msg);
            ToastUtils.showShort("开启失败!");
            if (mIsAutoOpen) {
                currentStatus = 7;
                doQuickStatus(false);
            } else {
                currentStatus = 1;
                doQuickStatus(false);
            }
            mIsAutoOpen = false;
        }
    };

    private QuickChoiceTeaTask.OnStopQuickChoiceListener mOnStopQuickWriteListener = new QuickChoiceTeaTask.OnStopQuickChoiceListener() {
        // The forced flag travels through the request so closeQuickChoice knows whether the local
        // teardown already happened in requestForceToClose.
        @Override
        public void onStopSuccess(QuickChoiceCloseBean bean, boolean isForceClose) {
            HLog.d(TAG, "关闭成功:" + bean.toString());
            closeQuickChoice(bean, isForceClose);
        }

        // A forced close has already hidden everything locally, so only a normal close shows a
        // failure toast. The BFY client closes locally even when the server call fails.
        @Override
        public void onStopFailed(int code, String msg, boolean isForceClose) {
            HLog.d(TAG, "关闭快选失败code: " + code + " msg: " + msg);
            if (!isForceClose) {
                ToastUtils.showShort("关闭失败!");
            }
            if (QuickChoiceConfig.BFY_CLIENT) {
                closeQuickChoiceReal(true, null, false);
            }
        }
    };
    private QuickChoiceTeaTask.OnUpdateNumResultListener mOnUpdateTopicNumResultListener = new QuickChoiceTeaTask.OnUpdateNumResultListener() {
        @Override
        public void onSuccess(boolean isAdd) {
            sendUpdateTopic(isAdd);
        }

        @Override
        public void onFailed(int code, String msg) {
            ToastUtils.showShort(msg);
        }
    };

    private QuickChoiceTeaTask.OnCommonResultListener onPauseQuickChoiceListener = new QuickChoiceTeaTask.OnCommonResultListener() {
        // Hides the progress dialog shown by onPauseClickListener. When an answer still has to be
        // set, the header moves to 2, the adapter to mode 3 and the first score entry is cached.
        // Otherwise the header moves to 1 and the adapter stops. The temp-stop message is built
        // after the header change, so it carries the new header status.
        @Override
        public void onPauseSuccess(QuickPauseInfo.QuickPauseScoreInfo scoreInfo,
                                   boolean needSettingAnswer) {
            CommonDialogHelper.getInstance().hideProgress();
            HLog.d(TAG, "快选暂停状态 needSettingAnswer：" + needSettingAnswer);
            mQuickChoiceTeaLayout.setNeedSettingAnswer(needSettingAnswer);
            if (needSettingAnswer) {
                scoreStuBean = null;
                QuickTeaChoiceAdapter adapter = mQuickChoiceTeaLayout.getAdapter();
                mQuickChoiceTeaLayout.setHeadStatus(2);
                adapter.setMode(3);
                if (scoreInfo != null) {
                    List<ScoreStuBean> list = scoreInfo.getList();
                    if (!Utils.isListEmpty(list)) {
                        scoreStuBean = list.get(0);
                        adapter.setAnswer(list, mQuickChoiceTeaLayout.getAutoAnswer(), false);
                    }
                }
            } else {
                mQuickChoiceTeaLayout.setHeadStatus(1);
                mQuickChoiceTeaLayout.getAdapter().stop();
            }
            // Carries the session id, current header status and desk map so students mirror the
            // paused state.
            QuickChoiceChannel.TempStopInfo tempStopInfo = new QuickChoiceChannel.TempStopInfo(mQuickChoiceId, mQuickChoiceTeaLayout.getCurrentHeadStatus(), quickIdMapForDesk);
            tempStopInfo.answer = mQuickChoiceTeaLayout.getAutoAnswer();
            tempStopInfo.needSettingAnswer = needSettingAnswer;
            TeaQuickChoiceSendHelper.sendTempStop(tempStopInfo);
        }

        @Override
        public void onFailed(int code, String msg) {
            CommonDialogHelper.getInstance().hideProgress();
            ToastUtils.showShort(msg);

        }
    };
    /**
     * Resuming puts the header back to 0 and restarts the layout before telling students, with the
     * value 0, that the pause ended.
     */
    private QuickChoiceTeaTask.OnCommonResultListener onCancelPauseQuickChoiceListener = new QuickChoiceTeaTask.OnCommonResultListener() {

        @Override
        public void onSuccess() {
            CommonDialogHelper.getInstance().hideProgress();
            mQuickChoiceTeaLayout.setHeadStatus(0);
            mQuickChoiceTeaLayout.resume();
            TeaQuickChoiceSendHelper.sendCancelStop(0);
        }

        @Override
        public void onFailed(int code, String msg) {
            CommonDialogHelper.getInstance().hideProgress();
            ToastUtils.showShort(msg);
        }
    };
    // 快选统计信息监听
    private QuickTeaStatisticsFloatHelper.OnGetTopicStatisticsInfoListener onGetTopicStatisticsInfoListener = new QuickTeaStatisticsFloatHelper.OnGetTopicStatisticsInfoListener() {
        // Called by the floating statistics button; the answer comes back through
        // onGetStatisticsInfoResultListener.
        @Override
        public void onGetStatisticsInfo(String taskId) {
            QuickChoiceTeaModel.getInstance().getStatisticsInfo(taskId);
        }
    };
    /**
     * Stores the topic total for the desktop in the floating helper; failures are ignored.
     */
    private QuickChoiceTeaTask.OnGetStatisticsInfoResultListener onGetStatisticsInfoResultListener = new QuickChoiceTeaTask.OnGetStatisticsInfoResultListener() {
        @Override
        public void success(String desktopId, int topicNum) {
            QuickTeaStatisticsFloatHelper.getInstance().setStatisticsTotalNum(desktopId, topicNum);
        }

        @Override
        public void onFailed(int code, String msg) {
        }
    };
    private QuickChoiceStatisticTeaDialog quickChoiceStatisticTeaDialog;
    private PageChangeHelper pageChangeHelper;
    /**
     * Debounced so repeated taps do nothing. Any dialog already registered under the tag is
     * removed before a new one is added, so at most one statistics dialog of that tag exists.
     * commitAllowingStateLoss lets the transaction run even after the activity saved its state.
     * The top activity must be a BaseActivity, because the cast would fail otherwise.
     */
    private View.OnClickListener onStatisticsClickListener = v -> {
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        FragmentManager supportFragmentManager = ((BaseActivity) ContextMessage.getTopActivity()).getSupportFragmentManager();
        Fragment dialog = supportFragmentManager.findFragmentByTag("quickChoiceStatisticTeaDialog");
        if (dialog != null) {
            supportFragmentManager.beginTransaction().remove(dialog).commitAllowingStateLoss();
        }
        quickChoiceStatisticTeaDialog = new QuickChoiceStatisticTeaDialog();
        Bundle data = new Bundle();
        data.putInt("topicNum", QuickTeaStatisticsFloatHelper.getInstance().getTotalNum());
        data.putString("taskId", taskId);
        quickChoiceStatisticTeaDialog.setArguments(data);
        supportFragmentManager.beginTransaction().add(quickChoiceStatisticTeaDialog,
                "quickChoiceStatisticTeaDialog").commitAllowingStateLoss();
    };

    private TeaQuickChoiceManager() {

    }

    /**
     * Not synchronized, so creation relies on being called from a single thread.
     */
    public static TeaQuickChoiceManager getInstance() {
        if (instance == null) {
            instance = new TeaQuickChoiceManager();
        }
        return instance;
    }


    public void clear() {
    }

    /**
     * 请求强制关闭快选
     */
    public void requestForceToClose(boolean isLiveChat) {
        // Status 1 means nothing is running, so a repeated force close is a no-op.
        if (currentStatus == 1) {
            HLog.d(TAG, "快选已关闭");
            return;
        }
        // The topic count is read before the local close, because closeQuickChoiceReal sets the
        // layout field to null. A count of 0 skips the server stop request.
        int quickNum = 0;
        if (mQuickChoiceTeaLayout != null) {
            quickNum = mQuickChoiceTeaLayout.getQuickNum();
        }
        //本地关闭
        closeQuickChoiceReal(true, null, isLiveChat);
        HLog.d(TAG, "强制关闭快选 requestForceCloseReading__ mQuickChoiceTeaLayout is null?:"
                + (mQuickChoiceTeaLayout == null) + " isLiveChat: " + isLiveChat);
        if (quickNum == 0) {
            return;
        }

        // isLiveChat is passed on so the stop callback reports the close as forced and the server
        // call matches the local close.
        QuickChoiceTeaModel.getInstance().stopQuickChoice(taskId, isLiveChat, quickNum);
    }

    /**
     * 关闭快选
     *
     * @param bean         关闭快选返回的对象
     * @param isForceClose 强制关闭
     */
    private void closeQuickChoice(QuickChoiceCloseBean bean, boolean isForceClose) {
        // Runs on a successful stop. The result layout is updated with the returned bean first. A
        // forced close ends here, because requestForceToClose already did the local teardown.
        mIsAutoOpen = false;
        changeResultLayout(true, bean);
        if (isForceClose) {
            return;
        }
        // A normal close still has to hide the session layout, reset status and notify students;
        // it passes the same bean, so the result stays visible.
        closeQuickChoiceReal(true, bean, false);
    }

    /**
     * 关闭快选，更新统计数据并通知学生
     *
     * @param isCloseByBfyCmd 为true时以关闭状态通知监听者
     */
    private synchronized void closeQuickChoiceReal(boolean isCloseByTeacher,
                                                   QuickChoiceCloseBean bean,
                                                   boolean isCloseByBfyCmd) {
        //1.更新统计数据,显示快选列表,走关闭逻辑
        changeResultLayout(isCloseByTeacher, bean);
        //2.消除Layout以及内部数据
        if (null != mQuickChoiceTeaLayout) {
            // Listeners are cleared so a late click on the hidden layout cannot send pause or
            // topic requests for a closed session.
            mQuickChoiceTeaLayout.hide();
            mQuickChoiceTeaLayout.setOnHideClickListener(null);
            mQuickChoiceTeaLayout.setOnUpdateNumListener(null);
            mQuickChoiceTeaLayout.setOnPauseClickListener(null);
            mQuickChoiceTeaLayout = null;
        }
        //3.改变快选状态
        if (currentStatus != 1) {
            // Only a real transition notifies listeners, so repeated closes don't fire duplicate
            // status events. With isCloseByBfyCmd true, listeners receive 5 instead of 1.
            currentStatus = 1;
            doQuickStatus(isCloseByBfyCmd);
        }
        //4.发送消息给学生,关闭作答
        sendStuClose();
    }

    /**
     * 设置标准答案
     *
     * @param isModify true 修改标准答案
     */
    private void setAnswer(final boolean isModify, final String desktopId) {
        // The bit content is captured once as a final value, so the success callback applies
        // exactly the answer that was sent even if the adapter changes meanwhile. isModify false
        // sets the first answer from the paused header, and true changes an existing answer.
        final long bitContent = mQuickChoiceTeaLayout.getAdapter().getBitContent();
        QuickChoiceTeaTask.setChoiceAnswer(isModify,
                taskId,
                desktopId,
                bitContent, new QuickChoiceTeaTask.OnSetAnswerListener() {
                    @Override
                    public void onSetAnswerSuccess(List<ScoreStuBean> scoreList) {
                        // Header 2 and adapter mode 3 mark that an answer is set;
                        // requestStopQuickChoice skips its warning once the header is above 1.
                        mQuickChoiceTeaLayout.setHeadStatus(2);
                        mQuickChoiceTeaLayout.getAdapter().setMode(3);
                        mQuickChoiceTeaLayout.getAdapter().setAnswer(scoreList, bitContent);
                        scoreStuBean = null;
                        if (scoreList != null && scoreList.size() > 0) {
                            scoreStuBean = scoreList.get(0);
                        }
                    }

                    @Override
                    public void onSetAnswerFailed(int code, String msg) {
                        ToastUtils.showShort(msg);
                    }
                });
    }

    /**
     * 发送修改题目数量
     *
     * @param isAdd 增加,减少
     */
    private void sendUpdateTopic(boolean isAdd) {
        // The layout can be gone if the session closed while the request was pending; the progress
        // dialog is still hidden.
        if (null != mQuickChoiceTeaLayout) {
            if (isAdd) {
                mQuickChoiceTeaLayout.addSubject();
            } else {
                mQuickChoiceTeaLayout.removeSubject();
            }
        }
        CommonDialogHelper.getInstance().hideProgress();
    }

    /**
     * 显示当前快选状态
     *
     * @param quickChoiceId 快选id
     * @param startNum      快选起始个数
     * @param totalNum      快选截止个数
     */
    private void showQuickChoice(String quickChoiceId, int startNum, int totalNum, long answer) {
        // Hides the result of a previous session before the new one shows. Status 6 set by an
        // automatic start with material is kept; any other status becomes 2.
        hideResultLayout();
        mQuickChoiceId = quickChoiceId;
        mStartQuickWriteTime = System.currentTimeMillis();
        if (currentStatus != 6) {
            currentStatus = 2;
        }
        BaseActivity currentActivity = AppManager.getAppManager().currentActivity();
        LogUtils.e("cb", "startNum:" + startNum + "totalNum:" + totalNum);
        // A layout is built and wired only when none exists. An existing layout is reused without
        // resetting its start number, total or answer.
        if (null == mQuickChoiceTeaLayout) {
            mQuickChoiceTeaLayout = new QuickChoiceTeaLayout();
            mQuickChoiceTeaLayout.setOnHideClickListener(mOnHideClickListener);
            mQuickChoiceTeaLayout.setStartNum(startNum);
            mQuickChoiceTeaLayout.setTotalNum(totalNum);
            mQuickChoiceTeaLayout.setOnUpdateNumListener(onTopicChangeListener);
            mQuickChoiceTeaLayout.setOnPauseClickListener(onPauseClickListener);
            mQuickChoiceTeaLayout.setOnActionClickListener(onActionClickListener);
            mQuickChoiceTeaLayout.setAnswer(answer);
        }
        // The session start time goes to the layout, and genQuickChoiceInfo sends the same
        // millisecond value as consumeTime.
        mQuickChoiceTeaLayout.show(currentActivity, mStartQuickWriteTime, taskId, quickChoiceId);
        QuickChoiceStatusHelper.getInstance().doSyncQuickWriteStatus(true);
        doQuickStatus(false);
        // The back interpolator returns true for as long as a session is not closed, that is while
        // currentStatus is not 1.
        currentActivity.addBackInterpolator(() -> {
            return currentStatus != 1;
        });
        //发送开启指令
        sendStuOpen(quickChoiceId, startNum, totalNum);
    }

    /**
     * isShow is read after hide, so isActiveClose reflects the layout's state after hiding, and
     * the reference is dropped so a new one is created next time.
     */
    private void hideResultLayout() {
        if (null != mQuickChoiceResultLayout && mQuickChoiceResultLayout.isShow()) {
            mQuickChoiceResultLayout.hide();
            isActiveClose = mQuickChoiceResultLayout.isShow();
            mQuickChoiceResultLayout = null;
        }
    }

    /**
     * 发送快选开启
     *
     * @param quickChoiceId 快选id
     * @param startNum      开始个数
     * @param totalNum      结束个数
     */
    private void sendStuOpen(String quickChoiceId, int startNum, int totalNum) {
        QuickChoiceInfo quickChoiceInfo = genQuickChoiceInfo(quickChoiceId, startNum, totalNum);
        TeaQuickChoiceSendHelper.sendOpen(quickChoiceInfo);
    }

    /**
     * 生成快选相关数据对象
     *
     * @param quickChoiceId 快选id
     * @param startNum      快选起始个数
     * @param totalNum      快选截止个数
     */
    private QuickChoiceInfo genQuickChoiceInfo(String quickChoiceId, int startNum, int totalNum) {
        // Combines the per-desktop id map with the given range and the start time so students can
        // open the same topic span.
        QuickChoiceInfo quickChoiceInfo = new QuickChoiceInfo();
        quickChoiceInfo.setQuickChoiceId(quickChoiceId);
        quickChoiceInfo.setQuickIdMapForDesk(quickIdMapForDesk);
        quickChoiceInfo.setTotalTopicNum(totalNum);
        quickChoiceInfo.setStartNum(startNum);
        quickChoiceInfo.setTaskId(taskId);
        quickChoiceInfo.setConsumeTime(mStartQuickWriteTime);
        return quickChoiceInfo;
    }

    /**
     * A forced close reports 5 to both the view listener and the state helper, while the head bar
     * logic still uses the stored status. Status 1 hides the sync head bar and 2 shows it. Other
     * statuses, such as 6 or 7, leave it unchanged.
     */
    private void doQuickStatus(boolean isForceColse) {
        if (mOnQuickHandChoiceListener != null) {
            mOnQuickHandChoiceListener.onQuickChoiceStatusChange(
                    isForceColse ?
                            5 :
                            currentStatus);
        }
        OnQuickChoiceTeaHelper.getInstance().
                doQuickChoiceStatusChange(isForceColse ?
                        5
                        : currentStatus);
        if (currentStatus == 1) {
            ContextMessage.sendMsg("SHOW_OR_HIDE_SYN_HEAD_BAR", false);
        } else if (currentStatus == 2) {
            ContextMessage.sendMsg("SHOW_OR_HIDE_SYN_HEAD_BAR", true);
        }
    }

    private void hideOrShowListLayout(boolean isHide) {
        if (null != mQuickChoiceTeaLayout) {
            mQuickChoiceTeaLayout.hideOrShowListLayout(isHide);
        }
    }

    /**
     * 增减题目监听器,请求加减题目
     */
    private QuickChoiceTeaLayout.OnTopicChangeListener onTopicChangeListener = isAdd -> {
        // The progress dialog stays up until sendUpdateTopic runs on success.
        CommonDialogHelper.getInstance().showProgress(false);
        QuickChoiceTeaModel.getInstance().updateTopicNum(isAdd, taskId);
    };

    private View.OnClickListener onPauseClickListener = v -> {
        // Pauses only the desktop currently shown in the layout; the result arrives in
        // onPauseQuickChoiceListener.
        CommonDialogHelper.getInstance().showProgress(false);
        QuickChoiceTeaModel.getInstance().pauseQuickChoice(taskId, mQuickChoiceTeaLayout.getCurrentDeskTopId());
    };

    private QuickChoiceTeaLayout.OnActionClickListener onActionClickListener = new QuickChoiceTeaLayout.OnActionClickListener() {
        @Override
        public void onActionClick(int type, boolean cancel, String desktopId) {
            // Type 1 comes from the paused header, where cancel resumes the session and confirm
            // sets the first answer. Type 3 comes from answer modification, where cancel restores
            // header 2 and the adapter's previous answer, and confirm sends the modified answer.
            // Any other type is ignored.
            switch (type) {
                //暂停状态下的操作
                case 1:
                    //取消暂停
                    if (cancel) {
                        CommonDialogHelper.getInstance().showProgress(false);
                        QuickChoiceTeaModel.getInstance().cancelPauseQuickChoice(taskId);
                    } else {
                        setAnswer(false, desktopId);
                    }
                    break;
                //修改答案
                case 3:
                    if (cancel) {
                        mQuickChoiceTeaLayout.setHeadStatus(2);
                        mQuickChoiceTeaLayout.getAdapter().cancelModify();
                    } else {
                        setAnswer(true, desktopId);
                    }
                    break;
            }
        }
    };

    /**
     * 隐藏快选列表
     */
    private View.OnClickListener mOnHideClickListener = v -> {
        // Only the view listener is told about the hide; OnQuickChoiceTeaHelper and the head bar
        // are not updated. Status 6 becomes 8 so requestToShow can restore it, and any other
        // status becomes 3.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        HLog.d(TAG, "隐藏快选列表 showFloatLayout");
        hideOrShowListLayout(true);
        if (currentStatus == 6) {
            currentStatus = 8;
        } else {
            currentStatus = 3;
        }
        if (null != mOnQuickHandChoiceListener) {
            mOnQuickHandChoiceListener.onQuickChoiceStatusChange(currentStatus);
        }
    };

    public void init() {
        // Registers every model callback this class depends on. It must run before
        // requestStartQuickChoice, because a start without a registered start listener would never
        // show the layout.
        UpClassStateHelper.getInstance().addUpStateChangeListener(mClassStatusListener);
        OnSyncStatusHelper.getInstance().addSyncStatusListener(mSyncStatusListener);
        QuickChoiceTeaModel.getInstance().addOnStartQuickChoiceListener(mOnStartQuickChoiceListener);
        QuickChoiceTeaModel.getInstance().addOnStopQuickChoiceListener(mOnStopQuickWriteListener);
        QuickChoiceTeaModel.getInstance().addOnUpdateTopicNumListener(mOnUpdateTopicNumResultListener);
        QuickChoiceTeaModel.getInstance().
                addOnGetStatisticsInfoListener(onGetStatisticsInfoResultListener);
        QuickChoiceTeaModel.getInstance().addOnPauseQuickChoiceListener(onPauseQuickChoiceListener);
        QuickChoiceTeaModel.getInstance().addOnCancelPauseQuickChoiceListener(onCancelPauseQuickChoiceListener);
        TeaQuickChoiceIMManager.getInstance().init(this, new TeaQuickChoiceIMManager.Action() {
            @Override
            void recovery(String stuId) {
                RecoveryBean data = new RecoveryBean();
                QuickChoiceInfo quickChoiceInfo = new QuickChoiceInfo();
                quickChoiceInfo.setQuickChoiceId(mQuickChoiceId);
                quickChoiceInfo.setQuickIdMapForDesk(quickIdMapForDesk);
                quickChoiceInfo.setTaskId(taskId);
                quickChoiceInfo.setStatus(currentStatus);
                if (mQuickChoiceTeaLayout == null) {
                    if (mQuickChoiceResultLayout != null) {
                        isActiveClose = mQuickChoiceResultLayout.isShow();
                    }
                    quickChoiceInfo.setActiveClose(isActiveClose);
                } else {
                    LogUtils.e("cb", "当前时间是:" + System.currentTimeMillis() + "startQuickTime:" + mStartQuickWriteTime);
                    quickChoiceInfo.setConsumeTime(mStartQuickWriteTime);
                    quickChoiceInfo.setStartNum(mQuickChoiceTeaLayout.getTopicCount()[0]);
                    quickChoiceInfo.setTotalTopicNum(mQuickChoiceTeaLayout.getTopicCount()[1]);
                    quickChoiceInfo.setHeadState(mQuickChoiceTeaLayout.getCurrentHeadStatus());
                    quickChoiceInfo.setCurrentTime(mQuickChoiceTeaLayout.getCurrentTime());
                    LogUtils.e("cb", "currentTime:" + mQuickChoiceTeaLayout.getCurrentTime() + "___startTime:" + mStartQuickWriteTime + "___consTime:" + quickChoiceInfo.getConsumeTime());
                    LogUtils.e("cb", "state:" + mQuickChoiceTeaLayout.getCurrentHeadStatus());

                    data.setScoreStuBean(scoreStuBean);
                    data.setRightAnswer(mQuickChoiceTeaLayout.getAdapter().getBitContent());
                }
                data.setQuickChoiceInfo(quickChoiceInfo);
                TeaQuickChoiceSendHelper
                        .sendRecovery(data,
                                stuId);
            }
        });
        // On the YunKeTang app, every page show clears the statistics state, and showPage is
        // invoked once right away so that clearing also happens at init.
        if (RoleJudgmentHelper.getInstance().isYunKeTangApp()) {
            pageChangeHelper = new PageChangeHelper(AppManager.getAppManager().currentActivity().getApplication(), "快选页面切换");
            pageChangeHelper.setPageChangeListener(new PageChangeHelper.BasePageChangeListener() {
                @Override
                public void showPage(BaseActivity currentActivity) {
                    super.showPage(currentActivity);
                    clearStatistic();
                }

                @Override
                public void hidePage() {
                    super.hidePage();
                }
            });
            pageChangeHelper.showPage(AppManager.getAppManager().currentActivity());
        }
    }

    public void requestStartQuickChoice() {
        HLog.d(TAG, "发起快选");
        // The pre-start broadcast goes out before the request, and the manual path resets the
        // auto-open flag so a failure falls back to status 1.
        ContextMessage.sendMsg("action_pre_start_quick_write", null);
        mIsAutoOpen = false;
        setDefaultTaskId();
        QuickChoiceTeaModel.getInstance().startQuickChoice(taskId);
    }

    /**
     * 云课堂且没有taskId时，设置默认id
     */
    private void setDefaultTaskId() {
        // Only applies on the YunKeTang app with no task id, for example after clearStatistic set
        // it to an empty string.
        if (RoleJudgmentHelper.getInstance().isYunKeTangApp() && TextUtil.isEmpty(taskId)) {
            taskId = "defaultDeskTask";
        }
    }

    /**
     * 自动开启快选
     */
    public void autoOpenQuickChoiceWithMaterial(boolean isMaterialExist, String quickChoiceInfo,
                                                String pointId) {
        // Defaults of one topic and answer 0 are used when the JSON cannot be parsed or carries no
        // answers map.
        int quickWriteNum = 1;
        long answers = 0;
        quickChoiceAnswerBean = null;
        HLog.d(TAG, "自动开启快选： isMaterialExist： " + isMaterialExist + " quickChoiceInfo: " + quickChoiceInfo);
        quickChoiceAnswerBean = GsonUtil.fromJson(QuickChoiceAnswerBean.class, quickChoiceInfo);
        if (null != quickChoiceAnswerBean) {
            Map<Integer, List<String>> answerMap = quickChoiceAnswerBean.getAnswers();
            if (answerMap != null) {
                // The topic count equals the number of map entries; for example, keys 1 and 2 give
                // quickWriteNum 2.
                quickWriteNum = answerMap.size();
                answers = answerConvert(answerMap);
            }
        }
        mIsAutoOpen = true;
        // Only an existing material sets status 6; otherwise the current status is left as it is,
        // and a failed start then moves it to 7.
        if (isMaterialExist) {
            currentStatus = 6;
        }
        ContextMessage.sendMsg("action_pre_start_quick_write", null);
        setDefaultTaskId();
        QuickChoiceTeaModel.getInstance().startQuickChoice(taskId, quickWriteNum, answers, pointId);

    }

    private long answerConvert(Map<Integer, List<String>> answerList) {
        // Each entry's options are joined with a leading comma, the first character is dropped and
        // the string is split again. For example, ["B","C"] gives ",B,C", then "B,C", then {B, C}.
        // An empty list leaves the builder empty and registers the key with no options.
        SelectorAnswerBitContent selectorAnswerBitContent = new SelectorAnswerBitContent(answerList.size());
        for (Map.Entry<Integer, List<String>> answerEntry : answerList.entrySet()) {
            int key = answerEntry.getKey();
            List<String> answer = answerEntry.getValue();
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < answer.size(); i++) {
                builder.append(",");
                builder.append(answer.get(i));
            }
            if (builder.length() == 0) {
                selectorAnswerBitContent.put(key);
            } else {
                selectorAnswerBitContent.put(key, builder.toString().substring(1).split(","));
            }
        }
        return selectorAnswerBitContent.getContent();

    }


    public void requestStopQuickChoice() {
        // Does nothing without a running layout. The topic count is captured first, so the dialog
        // callback uses the value from the moment of the request.
        if (mQuickChoiceTeaLayout != null) {
            int quickNum = mQuickChoiceTeaLayout.getQuickNum();
            // The BFY client stops immediately without the confirmation dialog.
            if (QuickChoiceConfig.BFY_CLIENT) {
                QuickChoiceTeaModel.getInstance().stopQuickChoice(taskId, false, quickNum);
            } else {
                // A header status of 0 or 1 means no answer has been set yet, so the teacher must
                // confirm the close. Only the second button sends the stop request.
                if (mQuickChoiceTeaLayout.getCurrentHeadStatus() <= 1) {
                    CommonDialogHelper helper = CommonDialogHelper.getInstance()
                            .setFirstButtonText("<font color='#888888'>取消</font>")
                            .setSecButtonText("关闭").setContentSize(24);
                    String msg = "<font color='#535353'>未设置答案，关闭将不会生<br/>成快选记录</font>";
                    helper.setMsgContent(msg);
                    helper.setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
                                @Override
                                public void firstButtonClick() {
                                    HLog.d(TAG, "取消关闭");
                                }

                                @Override
                                public void secButtonClick() {
                                    QuickChoiceTeaModel.getInstance().stopQuickChoice(taskId, false, quickNum);
                                }
                            }).show(true);
                } else {
                    QuickChoiceTeaModel.getInstance().stopQuickChoice(taskId, false, quickNum);
                }
            }
        }
    }

    public void requestToShow() {
        if (mQuickChoiceTeaLayout != null) {
            mQuickChoiceTeaLayout.hideOrShowListLayout(false);
        }
        // Status 3 or 1 becomes 2; any other value becomes 6, so a list hidden from 6 (stored as
        // 8) comes back as 6. Only the view listener is notified.
        if (currentStatus == 3 ||
                currentStatus == 1) {
            currentStatus = 2;
        } else {
            currentStatus = 6;
        }
        if (null != mOnQuickHandChoiceListener) {
            mOnQuickHandChoiceListener.onQuickChoiceStatusChange(currentStatus);
        }

    }

    public void setSyncType(int syncType, String taskId) {
        // Both values feed doShowBtn, which re-evaluates the entry button at once.
        this.taskId = taskId;
        this.mSyncType = syncType;
        HLog.v(TAG, "setSyncType：" + syncType + "，taskId：" + taskId);
        doShowBtn();
    }

    public void addOnQuickChoiceStateListener(OnQuickChoiceStateListener onQuickChoiceStateListener) {
        OnQuickChoiceTeaHelper.getInstance().addQuickChoiceListener(onQuickChoiceStateListener);
    }

    public void clearAll() {
        // Undoes init, unregisters the class and sync listeners, clears state listeners and the
        // page helper, and resets syncLock. A running session layout and currentStatus are left
        // unchanged.
        hideResultLayout();
        UpClassStateHelper.getInstance().removeUpStateChangeListener(mClassStatusListener);
        OnSyncStatusHelper.getInstance().removeSyncStatusListener(mSyncStatusListener);
        QuickChoiceTeaModel.getInstance().addOnStartQuickChoiceListener(null);
        QuickChoiceTeaModel.getInstance().addOnStopQuickChoiceListener(null);
        QuickChoiceTeaModel.getInstance().addOnUpdateTopicNumListener(null);
        QuickChoiceTeaModel.getInstance().addOnGetStatisticsInfoListener(null);
        QuickChoiceTeaModel.getInstance().addOnPauseQuickChoiceListener(null);
        QuickChoiceTeaModel.getInstance().addOnCancelPauseQuickChoiceListener(null);
        OnQuickChoiceTeaHelper.getInstance().clearListenerList();
        if (pageChangeHelper != null) {
            pageChangeHelper.clearAll();
        }
        syncLock = false;
    }

    public void removeQuickChoiceStateListener(OnQuickChoiceStateListener onQuickChoiceStateListener) {
        OnQuickChoiceTeaHelper.getInstance().removeQuickChoiceListener(onQuickChoiceStateListener);
    }


    private void doShowBtn() {
        // The button shows only when a sync is active and the sync type is one of the enabled
        // values.
        boolean doShow = syncLock && isQuickChoiceEnable();
        HLog.v(TAG, "doShowBtn:" + doShow);
        OnQuickChoiceTeaHelper.getInstance().isShowBtn(doShow);
    }

    public void removeQuickViewStatusListener() {
        setOnQuickHandChoiceListener(null);
    }

    public void setOnQuickHandChoiceListener(OnQuickChoiceViewStatusListener mOnQuickHandChoiceListener) {
        this.mOnQuickHandChoiceListener = mOnQuickHandChoiceListener;
    }

    /**
     * 根据同步类型判断快选入口是否可用
     *
     * @return true 快选可用
     */
    private boolean isQuickChoiceEnable() {
        // Exactly five sync types enable the entry; for example, 0 after clearStatistic disables
        // it.
        return mSyncType == 7
                || mSyncType == 12
                || mSyncType == 13
                || mSyncType == 11
                || mSyncType == 14;
    }

    public void checkStatisticShow(String taskId) {
        // Stores the task id and wires the floating statistics button to this class's listeners
        // before initializing it on the top activity, which must be a BaseActivity.
        this.taskId = taskId;
        QuickTeaStatisticsFloatHelper.getInstance().setOnGetTopicStatisticsInfoListener(onGetTopicStatisticsInfoListener);
        QuickTeaStatisticsFloatHelper.getInstance().setOnClickListener(onStatisticsClickListener);
        QuickTeaStatisticsFloatHelper.getInstance().init((BaseActivity) ContextMessage.getTopActivity(),
                taskId);
    }

    public void clearStatistic() {
        // Resets taskId and sync type; the button is not refreshed here, so it only changes on the
        // next doShowBtn call.
        taskId = "";
        mSyncType = 0;
        HLog.d(TAG, "clearStatistic");
        QuickTeaStatisticsFloatHelper.getInstance().setOnGetTopicStatisticsInfoListener(null);
        QuickTeaStatisticsFloatHelper.getInstance().clear();
    }

    /**
     * 更新统计数据
     *
     * @param isCloseByTeacher 为true且有关闭结果时显示统计结果
     * @param bean
     */
    private void changeResultLayout(boolean isCloseByTeacher, QuickChoiceCloseBean bean) {
        // On YunKeTang outside a sync, statistics and the result layout are left untouched.
        if (OnSyncStatusHelper.getInstance().isNotSync() &&
                RoleJudgmentHelper.getInstance().isYunKeTangApp()) {
            HLog.e("cb", "非同步是云课堂，不要统计");
            return;
        }
        // A close with a server result updates the floating total and shows the result. Any other
        // close marks the result as inactive and hides the existing result layout.
        if (isCloseByTeacher && bean != null) {
            //展示老师端统计界面
            QuickTeaStatisticsFloatHelper.getInstance().setStatisticsTotalNum(taskId, bean.getTotalQuestionNum());
            showCurrentQuick(bean);
        } else {
            isActiveClose = false;
            hideResultLayout();
        }
    }

    private void showCurrentQuick(QuickChoiceCloseBean bean) {
        // The BFY client never shows the result layout, and an empty converted list leaves any
        // current layout as it is.
        if (QuickChoiceConfig.BFY_CLIENT) {
            HLog.d("cb", "百分云不显示");
            return;
        }
        List<MultiItemEntity> teaMultiItemEntityList = ResultConvert.getMultiItemEntities(bean);
        if (Utils.isListEmpty(teaMultiItemEntityList)) {
            return;
        }
        if (null == mQuickChoiceResultLayout) {
            mQuickChoiceResultLayout = new QuickChoiceResultLayout();
        }
        mQuickChoiceResultLayout.show(teaMultiItemEntityList);
        // isActiveClose follows whether the layout actually became visible; recovery reports this
        // flag to students.
        isActiveClose = mQuickChoiceResultLayout.isShow();
    }

    /**
     * 发送快选关闭指令
     */
    private void sendStuClose() {
        // Sent on every local close, even when the status was already 1, and carries the recorded
        // start time.
        QuickChoiceInfo quickChoiceInfo = new QuickChoiceInfo();
        quickChoiceInfo.setQuickChoiceId(mQuickChoiceId);
        quickChoiceInfo.setQuickIdMapForDesk(quickIdMapForDesk);
        quickChoiceInfo.setStartTime(mStartQuickWriteTime);
        TeaQuickChoiceSendHelper.sendClose(quickChoiceInfo);
    }
}
