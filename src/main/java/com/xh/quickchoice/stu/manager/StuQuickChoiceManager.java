/*
 * Runs the student side of a quick-choice session: it shows a choice layout when teacher data or
 * recovery data arrives, and closes it when sync ends, when an offline or no-connection message
 * comes in, or when the teacher closes it. The shared fields currentStatus, isSync,
 * quickChoiceInfo and quickChoiceStuLayout link the listeners to the show, close and recovery
 * paths. A float button and the list layout take turns on screen, and a separate rank float opens
 * a rank dialog. Call init() first, because it registers the listeners and creates the float
 * helper, then init(int, int) so new layouts get a size; clearAll() undoes most of what init() set
 * up.
 */
package com.xh.quickchoice.stu.manager;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.business_module.arouter.OnQuickChoiceStuHelper;
import com.xh.business_module.arouter.QuickToolsStuStatusHelper;
import com.xh.business_module.askanswer.StuPlayerStatusHelper;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.communits.OnSyncStatusHelper;
import com.xh.quickchoice.common.QuickChoiceConfig;
import com.xh.quickchoice.common.ResultConvert;
import com.xh.quickchoice.common.bean.QuickChoiceCloseBean;
import com.xh.quickchoice.common.bean.QuickChoiceInfo;
import com.xh.quickchoice.common.bean.RecoveryBean;
import com.xh.quickchoice.common.bean.ScoreStuBean;
import com.xh.quickchoice.common.layout.QuickChoiceResultLayout;
import com.xh.quickchoice.stu.model.QuickChoiceStuModel;
import com.xh.quickchoice.stu.task.QuickChoiceStuTask;
import com.xh.quickchoice.stu.view.QuickChoiceStuLayout;
import com.xh.quickchoice.stu.view.button.QuickChoiceFloatHelper;
import com.xh.quickchoice.stu.view.button.QuickStuRankFloatHelper;
import com.xh.quickchoice.stu.view.dialog.QuickChoiceRankStuDialog;
import com.xh.xhcore.common.http.strategy.LogUtils;

import frame.toast.UnifiedToast;

import java.util.List;

/**
 * Single shared instance; currentStatus begins at 0 and is later set to STATUS_SHOW or
 * STATUS_CLOSE by the show, recovery and close paths.
 */
public class StuQuickChoiceManager {
    private static final String TAG = "StuQuickChoiceManager";
    public static final int STATUS_SHOW = 1;
    public static final int STATUS_CLOSE = 2;
    public static final int STATUS_UN_ENABLED = 3;
    /**
     * The offline handler and recovery check this value so that an already closed session is not
     * closed a second time.
     */
    private int currentStatus;
    private int stuId = StudentClassRoomConfig.getInstance().getStudentId();
    private QuickChoiceFloatHelper mQuickChoiceFloatHelper;
    /**
     * Every new QuickChoiceStuLayout gets this size, and it stays 0 until init(int, int) runs, so
     * that call must come before a layout is built.
     */
    private int mStuRealWidth, mStuRealHeight;
    /**
     * Only recovery assigns this field (showQuickHandChoice uses its own parameter), and
     * getTopicInfo and getMyAnswer read their ids from it.
     */
    private QuickChoiceInfo quickChoiceInfo;
    private QuickChoiceStuLayout quickChoiceStuLayout;
    private QuickChoiceResultLayout mQuickChoiceResultLayout;
    /**
     * True between sync start and sync stop; together with isYkt() it decides whether teacher
     * data, recovery data and results are shown.
     */
    private boolean isSync;
    private QuickChoiceRankStuDialog quickChoiceRankStuDialog;
    /**
     * Set by checkStatisticShow and put into the rank dialog's arguments; it is null until that
     * call passes a matching task type.
     */
    private String taskId;

    private OnSyncStatusHelper.OnSyncStatusListener mSyncStatusListener = new OnSyncStatusHelper.OnSyncStatusListener() {
        @Override
        public void isSync(boolean isSync) {
            Log.d(TAG, "同步状态监听 isSync: " + isSync);
            if (isSync) {
                startSync();
            } else {
                closeSync();
            }
        }
    };
    private QuickChoiceStuLayout.OnGetQuickChoiceListListener mOnGetQuickChoiceListListener = new QuickChoiceStuLayout.OnGetQuickChoiceListListener() {
        @Override
        public void onGetList() {
            getList();
        }
    };
    //避免重复点击
    private View.OnClickListener mOnHideClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }
            // Collapses the list and shows the float button in its place; the float button's click
            // listener, mOnShowListListener, reverses both steps.
            hideOrShowListLayout(true);
            showFloatLayout();
        }
    };
    private View.OnClickListener mOnShowListListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Passing false dismisses the float without calling close(), so the helper can be
            // shown again on the next hide.
            hideFloatLayout(false);
            hideOrShowListLayout(false);
        }
    };

    private ContextMessage.IMessageListener messageListener = new ContextMessage.IMessageListener() {
        @Override
        public void onMessage(String action, Object object) {
            // Either action ends the session for this student unless ignore() reports a formal
            // one-to-one or auto class.
            if ("teacher_outline_action".equals(action) || "update_student_noconnection_status".equals(action)) {
                if (ignore()) {
                    return;
                }
                HLog.d(TAG, "收到掉线 action: " + action+" currentStatus:  "+currentStatus);
                //以防关闭后又收到
                if (currentStatus != STATUS_CLOSE) {
                    // false skips the rank float refresh, which only a teacher close triggers.
                    closeQuickHandWrite(false);
                }
                return;
            }
        }
    };
    private OnQuickChoiceStuHelper onQuickChoiceStuHelper = new OnQuickChoiceStuHelper();
    private QuickStuRankFloatHelper.OnGetStuRankInfoListener onGetStuRankInfoListener = new QuickStuRankFloatHelper.OnGetStuRankInfoListener() {
        @Override
        public void onGetStuRankInfo(String taskId) {
            // The model's answer comes back through onGetRankInfoResultListener, which init()
            // registers; on success it writes the rank into the rank float.
            QuickChoiceStuModel.getInstance().getStuRankInfo(taskId);
        }
    };
    private QuickChoiceStuTask.OnGetStuRankInfoResultListener onGetRankInfoResultListener = new QuickChoiceStuTask.OnGetStuRankInfoResultListener() {
        @Override
        public void success(int rank) {
            QuickStuRankFloatHelper.getInstance().setStuRankNum(rank);
        }

        @Override
        public void onFailed(int code, String msg) {
            HLog.d(TAG, "获取排名失败");
        }
    };
    private View.OnClickListener onRankClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }
            // The top activity must be a BaseActivity, otherwise the cast throws
            // ClassCastException.
            BaseActivity topActivity = (BaseActivity) ContextMessage.getTopActivity();
            FragmentManager supportFragmentManager = topActivity.getSupportFragmentManager();
            Fragment fragment = supportFragmentManager.findFragmentByTag("quickChoiceRankStuDialog");
            // fullScreen is false only when the top activity's simple class name is
            // SimpleStudentAnswerActivity; every other activity gets true.
            boolean fullScreen = !TextUtils.equals(topActivity.getClass().getSimpleName(), "SimpleStudentAnswerActivity");
            // Removing any dialog under the same tag first keeps a single rank dialog attached;
            // commitAllowingStateLoss lets both commits run even after the activity's state has
            // been saved.
            if (fragment != null) {
                supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
            quickChoiceRankStuDialog = new QuickChoiceRankStuDialog();
            Bundle bundle = new Bundle();
            // The rank is the value cached in the rank float, and taskId is whatever
            // checkStatisticShow stored last.
            bundle.putInt("rank", QuickStuRankFloatHelper.getInstance().getRank());
            bundle.putString("taskId", taskId);
            bundle.putBoolean("fullScreen", fullScreen);
            quickChoiceRankStuDialog.setArguments(bundle);
            supportFragmentManager.beginTransaction().add(quickChoiceRankStuDialog, "quickChoiceRankStuDialog").commitAllowingStateLoss();
        }
    };

    private QuickChoiceStuTask.OnGetTopicNumResultListener onGetTopicNumResultListener = new QuickChoiceStuTask.OnGetTopicNumResultListener() {
        @Override
        public void success(int rank) {

        }

        @Override
        public void onFailed(int code, String msg) {

        }
    };

    private static StuQuickChoiceManager instance;

    private StuQuickChoiceManager() {

    }

    public static StuQuickChoiceManager getInstance() {
        // Creates the instance lazily; the second null check inside the lock stops two threads
        // that both passed the first check from each building one.
        if (instance == null) {
            synchronized (StuQuickChoiceManager.class) {
                if (instance == null) {
                    instance = new StuQuickChoiceManager();
                }
            }
        }
        return instance;
    }

    /**
     * 是否忽略快选
     */
    private boolean ignore() {
        // Formal one-to-one classes and auto classes skip quick choice, so offline messages are
        // ignored for them.
        StudentClassRoomConfig classRoomConfig = StudentClassRoomConfig.getInstance();
        return classRoomConfig.isFormalToOne() || classRoomConfig.isAutoClass();
    }

    public void init() {
        Log.d(TAG, "init: 初始化");
        // Registration order: message listener, sync listener, IM manager with a recovery
        // callback, the model's rank and topic-number listeners, and finally the float helper.
        ContextMessage.addMessageListener(messageListener);
        OnSyncStatusHelper instance = OnSyncStatusHelper.getInstance();
        instance.addSyncStatusListener(mSyncStatusListener);
        // The IM manager holds this manager and sends recovery data back through Action.recover,
        // which calls recovery on this instance.
        StuQuickChoiceIMManager.getInstance().init(this, new StuQuickChoiceIMManager.Action() {
            @Override
            void recover(RecoveryBean recoveryBean) {
                StuQuickChoiceManager.this.recovery(recoveryBean);
            }
        });
        QuickChoiceStuModel.getInstance().addOnRankInfoListener(onGetRankInfoResultListener);
        QuickChoiceStuModel.getInstance().addOnGetTopicNumResultListener(onGetTopicNumResultListener);
        mQuickChoiceFloatHelper = new QuickChoiceFloatHelper();
    }


    public void init(int stuRealWidth, int stuRealHeight) {
        // Only layouts built after this call use the new size; an existing layout is resized only
        // in recovery, through resetHandWritingView.
        mStuRealWidth = stuRealWidth;
        mStuRealHeight = stuRealHeight;
    }

    /**
     * 是否云课堂
     */
    private boolean isYkt() {
        return RoleJudgmentHelper.getInstance().isYunKeTangApp();
    }


    /**
     * 根据恢复数据还原快选状态
     */
    private void recovery(RecoveryBean recoveryBean) {
        // Outside sync and outside the cloud classroom app the recovery data is dropped, and
        // quickChoiceInfo keeps its earlier value.
        if (!(isSync || isYkt())) {
            HLog.d(TAG, "当前非同步直接结束");
            return;
        }
        this.quickChoiceInfo = recoveryBean.getQuickChoiceInfo();

        if (quickChoiceInfo != null) {
            // Status 1 closes the layout and then also reaches the else branch below, so an active
            // close still fetches results; 2 and 3 show the layout; any other value goes only to
            // the else branch.
            int status = quickChoiceInfo.getStatus();
            if (status == 1) {
                if (currentStatus != STATUS_CLOSE) {
                    closeQuickHandWrite(false);
                    HLog.d(TAG, "老师发送快选关闭状态，学生关闭");
                }
            }
            //学生用户的状态
            if (status == 2 || status == 3) {
                // An existing layout is kept and resized; otherwise a new one is built and wired
                // to the hide and list listeners.
                if (quickChoiceStuLayout == null) {
                    quickChoiceStuLayout = new QuickChoiceStuLayout(quickChoiceInfo, mStuRealWidth, mStuRealHeight);
                    quickChoiceStuLayout.setOnHideClickListener(mOnHideClickListener);
                    quickChoiceStuLayout.setOnGetQuickWriteListListener(mOnGetQuickChoiceListListener);
                } else {
                    quickChoiceStuLayout.resetHandWritingView(mStuRealWidth, mStuRealHeight);
                }
                LogUtils.e("cb", "quickChoiceLayout vaule:" + quickChoiceStuLayout);
                currentStatus = STATUS_SHOW;
                //开始快选
                doQuickChoice(true);
                final int headState = quickChoiceInfo.getHeadState();
                LogUtils.e("cb", "consTime:" + quickChoiceInfo.getConsumeTime() + "startTime:" + quickChoiceInfo.getStartTime());
                quickChoiceStuLayout.setRecoveryCurrentTime(quickChoiceInfo.getCurrentTime());
                // Recovery passes the consumed time where a fresh start passes the start time, and
                // the current time is set just before this call.
                quickChoiceStuLayout.show(AppManager.getAppManager().currentActivity(), quickChoiceInfo.getConsumeTime(), quickChoiceInfo.getQuickChoiceId());
                // lastSelect is true when the adapter restored a local selection for this
                // student's choice id.
                boolean lastSelect = quickChoiceStuLayout.getQuickChoiceAdapter().restoreSelectInfo(quickChoiceInfo.getStuQuickChoiceId());
                // 0、1 以外的头部状态统一按 2 处理
                int currentHeadStatus = headState;
                // For head state 0, a missing local selection is fetched from the server, and a
                // present one only enables submit. For head state 1, a local selection is shown as
                // submitted. Any other state also gets the right answer and the rank.
                switch (headState) {
                    case 0:
                        if (!lastSelect) {
                            getMyAnswer();
                        } else {
                            quickChoiceStuLayout.submitEnable();
                        }
                        break;
                    case 1:
                        if (lastSelect) {
                            quickChoiceStuLayout.recoverySubmitAnswer();
                        } else {
                            getMyAnswer();
                        }
                        break;
                    default:
                        quickChoiceStuLayout.setCurrentHeadStatus(2, false);
                        if (lastSelect) {
                            quickChoiceStuLayout.recoverySubmitAnswer();
                        } else {
                            getMyAnswer();
                        }
                        long rightAnswer = recoveryBean.getRightAnswer();
                        // A right answer of 0 means none is set; for example, 5 is handed to the
                        // adapter as "5".
                        if (rightAnswer != 0) {
                            quickChoiceStuLayout.getQuickChoiceAdapter().teaSetAnswer(rightAnswer + "");
                        }
                        //显示个人排名和当前总人数
                        ScoreStuBean scoreStuBean = recoveryBean.getScoreStuBean();
                        if (scoreStuBean != null) {
                            quickChoiceStuLayout.getQuickChoiceAdapter().setRankInfo(scoreStuBean);
                        }
                        // In a BFY client build the layout is refreshed when no local selection
                        // was restored.
                        if (QuickChoiceConfig.BFY_CLIENT && !lastSelect) {
                            quickChoiceStuLayout.refresh(false);
                        }
                        currentHeadStatus = 2;
                        break;
                }
                // For head states 0 and 1 this writes back the original value; every other state
                // ends here as 2.
                quickChoiceStuLayout.setCurrentHeadStatus(currentHeadStatus, false);
            } else {
                //该快选已结束
                boolean activeClose = quickChoiceInfo.isActiveClose();
                LogUtils.e("cb", "isActiveClose:" + activeClose);
                // Results are fetched only when the session was closed actively; otherwise nothing
                // is shown.
                if (activeClose) {
                    recoveryClose(quickChoiceInfo.getStuQuickChoiceId());
                }
            }
        }
    }

    private void recoveryClose(String quickId) {
        // A null close result is ignored, and an empty converted list shows no panel; a failure
        // shows a toast with the code and the message.
        QuickChoiceStuTask.recoveryClose(quickId, new QuickChoiceStuTask.OnStopQuickChoiceListener() {
            @Override
            public void onStopSuccess(QuickChoiceCloseBean quickChoiceCloseBean) {
                if (quickChoiceCloseBean == null) {
                    return;
                }
                List<MultiItemEntity> multiItemEntities = ResultConvert.getMultiItemEntities(quickChoiceCloseBean);
                if (!Utils.isListEmpty(multiItemEntities)) {
                    showStatisticsAfterClose(multiItemEntities);
                }
            }

            @Override
            public void onStopFailed(int code, String msg) {
                ToastUtils.showShort("code:" + code + "msg:" + msg);
            }
        });
    }

    public void getTopicInfo() {
        // Reads its ids from the info stored by recovery, so it throws NullPointerException if
        // recovery has not stored any.
        QuickChoiceStuModel.getInstance().getTopicInfo(quickChoiceInfo.getStuQuickChoiceId(), quickChoiceInfo.getTaskId());
    }

    public void getMyAnswer() {
        // Also depends on quickChoiceInfo set by recovery; the reply arrives later, so the layout
        // may already be closed, and the null check covers that case.
        QuickChoiceStuTask.getMyAnswer(quickChoiceInfo.getStuQuickChoiceId(), quickChoiceInfo.getTaskId(), new QuickChoiceStuTask.OnSelfAnswerListener() {
            @Override
            public void success(long answer) {
                LogUtils.e("cb", "myAnswer:" + answer);
                LogUtils.e("cb", "quickChoiceLayout vaule answer:" + quickChoiceStuLayout);
                if (quickChoiceStuLayout != null) {
                    // An answer of 0 means nothing was submitted; any other value reports an
                    // existing submission with code 4 before filling in the layout.
                    if (answer != 0) {
                        QuickToolsStuStatusHelper.getInstance().onAlreadySubmit(4);
                    }
                    quickChoiceStuLayout.setSubmitEnable(answer);
                    quickChoiceStuLayout.getQuickChoiceAdapter().setStuAnswer(answer);
                }
            }

            @Override
            public void failed(int code, String msg) {
                HLog.d(TAG, "code:" + code + "msg:" + msg);
            }
        });
    }

    private void startSync() {
        isSync = true;
    }

    private void closeSync() {
        isSync = false;
        // Ending sync closes the session as a non-teacher close and removes any result panel.
        closeQuickHandWrite(false);
        hideSingleResult();
    }

    /***
     * 处理老师端发送的快选信息，仅在同步中或云课堂时显示
     * @param quickChoiceInfo
     * @param singleToStu 是否为单独发送给该学生的快选数据
     */
    void restoreStatus(QuickChoiceInfo quickChoiceInfo, boolean singleToStu) {
        HLog.d(TAG, "restoreStatus: quickWriteInfo: " + quickChoiceInfo + " singleToStu: " + singleToStu);
        // Data that arrives outside sync and outside the cloud classroom app is only logged; the
        // student relies on recovery to show it later.
        if (isSync || isYkt()) {
            //显示快选
            showQuickHandChoice(quickChoiceInfo);
            // The toast appears only for a broadcast to the whole class, not for data sent to this
            // student alone.
            if (!singleToStu) {
                UnifiedToast.showMsg("现在你可以快选作答了");
            }
        } else {
            if (singleToStu) {//当前学生尚未进入同步
                HLog.d(TAG, "restoreStatus: 当前学生尚未进入同步就收到了快写，所以等待恢复接口来显示");
            } else {
                HLog.d(TAG, "restoreStatus: 恢复状态下收到快写数据，但该学生却处于非同步状态，所以本次快写显示取消");
            }
        }
    }

    /**
     * 快速作答
     *
     * @param quickChoiceInfo
     */
    private void showQuickHandChoice(QuickChoiceInfo quickChoiceInfo) {
        // Clears the result panel, marks the session as shown and notifies listeners, then
        // replaces any old layout with a new one built from the given info.
        hideSingleResult();
        currentStatus = STATUS_SHOW;
        doQuickChoice(true);
        //移除已有布局
        if (quickChoiceStuLayout != null) {
            quickChoiceStuLayout.hide();
        }
        BaseActivity activity = AppManager.getAppManager().currentActivity();
        //创建快选布局
        quickChoiceStuLayout = new QuickChoiceStuLayout(quickChoiceInfo, mStuRealWidth, mStuRealHeight);
        quickChoiceStuLayout.setOnHideClickListener(mOnHideClickListener);
        quickChoiceStuLayout.setOnGetQuickWriteListListener(mOnGetQuickChoiceListListener);
        initListener();
        //显示布局
        quickChoiceStuLayout.show(activity, quickChoiceInfo.getStartTime(), quickChoiceInfo.getQuickChoiceId());
    }

    /**
     *
     * @param isTeaClose 是不是老师关闭
     */
    void closeQuickHandWrite(boolean isTeaClose) {
        HLog.d(TAG, "关闭快选");
        // Removes any shared progress dialog before tearing down the layout.
        CommonDialogHelper.getInstance().hideProgress();
        currentStatus = STATUS_CLOSE;
        doQuickChoice(false);
        //隐藏快选布局
        if (quickChoiceStuLayout != null) {
            // Listeners are detached before hiding so the dropped layout keeps no callbacks into
            // this manager; the field is nulled so the next show builds a new layout.
            quickChoiceStuLayout.setOnGetQuickWriteListListener(null);
            quickChoiceStuLayout.setOnHideClickListener(null);
            quickChoiceStuLayout.hide();
            quickChoiceStuLayout = null;
        }
        if (isTeaClose) {
            QuickStuRankFloatHelper.getInstance().refresh();
        }

        //隐藏浮窗按钮
        hideFloatLayout(true);
    }

    private void hideOrShowListLayout(boolean isHide) {
        if (quickChoiceStuLayout != null) {
            quickChoiceStuLayout.hideOrShowListLayout(isHide);
        }
    }

    /**
     * 显示浮窗布局
     *
     */
    private void showFloatLayout() {
        BaseActivity activity = AppManager.getAppManager().currentActivity();
        if (mQuickChoiceFloatHelper != null) {
            // The float gets the layout's hide view, or null when no layout exists, together with
            // the click listener that brings the list back.
            View view = quickChoiceStuLayout != null ? quickChoiceStuLayout.getHideView() : null;
            mQuickChoiceFloatHelper.show(activity, view);
            mQuickChoiceFloatHelper.setOnClickListener(this.mOnShowListListener);
        }
    }


    private void hideFloatLayout(boolean isClose) {
        // Does nothing after clearAll, because that method nulls the helper.
        if (mQuickChoiceFloatHelper != null) {
            if (isClose) {
                mQuickChoiceFloatHelper.close();
            }

            mQuickChoiceFloatHelper.dismiss(true);
        }
    }

    /**
     * 更新题号
     */
    void updateTopicNum(QuickChoiceInfo quickChoiceInfo) {
        if (quickChoiceStuLayout != null) {
            // Ignored when no layout is open.
            quickChoiceStuLayout.updateTopicNum(quickChoiceInfo);
        }
    }


    /**
     * 获取列表
     */
    private void getList() {
        QuickChoiceStuModel.getInstance().getList();
    }

    /**
     * currentStatus starts at 0, so this returns false until a choice has been shown.
     */
    public boolean isOpenQuickChoice() {
        return currentStatus == STATUS_SHOW;
    }

    public void doQuickChoice(boolean isOpen) {
        // The player helper gets the inverse flag: opening sends false and closing sends true.
        StuPlayerStatusHelper.sendMsg(!isOpen);
        onQuickChoiceStuHelper.doQuickChoice(isOpen);
    }

    public void addQuickChoiceListener(OnQuickChoiceStuHelper.OnQuickChoiceListener onQuickWriteListener) {
        onQuickChoiceStuHelper.addQuickChoiceListener(onQuickWriteListener);
    }

    public void removeQuickChoiceListener(OnQuickChoiceStuHelper.OnQuickChoiceListener onQuickWriteListener) {
        onQuickChoiceStuHelper.removeQuickChoiceListener(onQuickWriteListener);
    }

    public void clearAll() {
        // Resets sync, clears the IM manager, passes null to the model's rank listener, removes
        // the message listener, and drops the layout and the float helper; currentStatus is not
        // changed, and init() must run again to get a new float helper.
        isSync = false;
        StuQuickChoiceIMManager.getInstance().clearAll();
        QuickChoiceStuModel.getInstance().addOnRankInfoListener(null);
        ContextMessage.removeMessageListener(messageListener);
        if (quickChoiceStuLayout != null) {
            quickChoiceStuLayout.hide();
            quickChoiceStuLayout = null;
        }
        if (mQuickChoiceFloatHelper != null) {
            if (mQuickChoiceFloatHelper.isShow()) {
                mQuickChoiceFloatHelper.dismiss(true);
            }
            mQuickChoiceFloatHelper.clearAll();
            mQuickChoiceFloatHelper = null;
        }
        hideSingleResult();
    }

    /**
     * Hides the result panel and drops it, so the next showStatisticsAfterClose builds a new one.
     */
    private void hideSingleResult() {
        if (mQuickChoiceResultLayout != null) {
            mQuickChoiceResultLayout.hide();
            mQuickChoiceResultLayout = null;
        }
    }

    private void initListener() {

    }

    public void checkStatisticShow(BaseActivity activity, int mTaskType, String taskId) {
        // The rank float is set up only for task types accepted by isQuickChoiceEnable, and it is
        // bound to the given activity and task id.
        if (isQuickChoiceEnable(mTaskType)) {
            this.taskId = taskId;
            QuickStuRankFloatHelper.getInstance().setOnGetStuRankInfoListener(onGetStuRankInfoListener);
            QuickStuRankFloatHelper.getInstance().setOnClickListener(onRankClickListener);
            QuickStuRankFloatHelper.getInstance().init(activity, taskId);
        }
    }


    public void clearStatistic() {
        // Clears the rank callback before clearing the float, so no rank request is sent after
        // this point.
        QuickStuRankFloatHelper.getInstance().setOnGetStuRankInfoListener(null);
        QuickStuRankFloatHelper.getInstance().clear();
    }

    public void showStatisticsAfterClose(List<MultiItemEntity> multiItemEntities) {
        //云课堂非同步中状态不展示
        if (!isSync && isYkt()) {
            return;
        }
        // The panel is reused across calls until hideSingleResult drops it.
        if (mQuickChoiceResultLayout == null) {
            mQuickChoiceResultLayout = new QuickChoiceResultLayout();
        }
        mQuickChoiceResultLayout.show(multiItemEntities);
    }

    private boolean isQuickChoiceEnable(int mTaskType) {
        // Task types 2, 3, 4, 8, 10, 11 and 14 enable the rank float; any other value, such as 5,
        // returns false.
        return mTaskType == 2 || mTaskType == 3 || mTaskType == 8 ||
                mTaskType == 11 || mTaskType == 14 || mTaskType == 10 ||
                mTaskType == 4;
    }
}
