/*
 * Runs the teacher side of a quick-write session: it registers callbacks on the QuickWriteTeaModel
 * singleton, reacts to start, stop, pause/resume, list, detail and mark results, and drives a
 * QuickWriteTeaLayout overlay plus a floating button. State changes go to one external
 * OnQuickHandWriteListener and to QuickWriteStatusHelper. Submission progress, pause/resume and
 * the selected student's answer are broadcast to students as socket messages. init must run with a
 * task id before a start request, because it attaches the model callbacks and counts the class;
 * clear detaches them again. Task id, writer id, counters, pause flag and layout reference are
 * mutable fields of one lazily built singleton.
 */
package com.xh.business_module.quickhandwrite.tea.manager;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.xh.business_module.R;
import com.xh.business_module.log.HLog;
import com.xh.business_module.quickhandwrite.common.NoteDownloadHelper;
import com.xh.business_module.quickhandwrite.stu.bean.QuickWriteDetail;
import com.xh.business_module.quickhandwrite.stu.bean.QuickWriteMarkResBean;
import com.xh.business_module.quickhandwrite.stu.model.task.QuickWriteGetMarkInfoTask;
import com.xh.business_module.quickhandwrite.tea.bean.QuickWriteBean;
import com.xh.business_module.quickhandwrite.tea.bean.QuickWriteSubmitProgressBean;
import com.xh.business_module.quickhandwrite.tea.model.QuickWriteTeaModel;
import com.xh.business_module.quickhandwrite.tea.ui.QuickWriteTeaLayout;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.socketmsg.SocketMessage;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.bean.ChannelPageInfoBean;
import com.xh.business_module.synchronous.manager.SynChannelManager;
import com.xh.business_module.synplayer.common.bean.QuickWriteStatusBean;
import com.xh.business_module.synplayer.common.view.ReadingTeaFloatLayout;
import com.xh.commbean.ClassRoomStuListBean;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.manager.RelationManager;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Description: 快写管理类（老师端）
 */
public class QuickWriteTeaManger {
    /**
     * Values reported through OnQuickHandWriteListener.onStatusChange; the code here assigns
     * currentStatus only STATUS_SHOW, STATUS_CLOSE or STATUS_HIDE.
     */
    private static final String TAG = "QuickWriteTeaManger";
    public static final int STATUS_SHOW = 1;
    public static final int STATUS_CLOSE = 2;
    public static final int STATUS_UN_ENABLED = 3;
    public static final int STATUS_HIDE = 4;

    /**
     * Starts closed and is reported to the external listener by doQuickStatus and
     * forceRequestStopQuickWrite.
     */
    private int currentStatus = STATUS_CLOSE;
    private OnQuickHandWriteListener mOnQuickHandWriteListener;
    /**
     * Set by init and sent with every model request and with the beans broadcast to students.
     */
    private String mTaskId;
    /**
     * Submissions not yet loaded into the list; it grows in addSubmitNum and shrinks by the size
     * of each loaded page.
     */
    private int mNewSubmitNum = 0;
    /**
     * All submissions in the current session; zeroed when a session is shown and in clear, and
     * sent with the class size as progress.
     */
    private int mTotalSubmitNum = 0;
    //总班级人数
    private int mTotalClassNum;
    /**
     * Wall-clock milliseconds when a start succeeded; 0 until then, and sent in progress messages
     * and the status sync.
     */
    private long mStartQuickWriteTime = 0;
    //是否同屏状态
    private boolean isPauseStatus = false;
    //是否强制停止快写
    private boolean isForceClose = false;

    private static QuickWriteTeaManger instance;
    /**
     * Server id returned by a successful start; set to an empty string after a successful stop.
     */
    private String mQuickWriterId;
    /**
     * Floating button that stands in for the list while the list layout is hidden; null whenever
     * it is dismissed.
     */
    private ReadingTeaFloatLayout mReadingTeaFloatLayout;
    private QuickWriteTeaLayout mQuickWriteTeaLayout;
    /**
     * One bean reused for every progress message; its fields are overwritten before each send.
     */
    private QuickWriteSubmitProgressBean mQuickBean;

    private QuickWriteTeaManger() {
    }

    /**
     * Builds the shared manager on first use; the second null check inside the lock stops two
     * threads that both saw null from creating two instances.
     */
    public static QuickWriteTeaManger getInstance() {
        if (instance == null) {
            synchronized (QuickWriteTeaManger.class) {
                if (instance == null) {
                    instance = new QuickWriteTeaManger();
                }
            }
        }
        return instance;
    }

    /**
     * 开启快写监听器
     */
    private QuickWriteTeaModel.OnStartQuickWriteListener mOnStartQuickWriteListener = new QuickWriteTeaModel
            .OnStartQuickWriteListener() {
        @Override
        public void onStartSuccess(String quickWriterId) {
            HLog.d(TAG, "开启成功:quickWriterId:  " + quickWriterId);
            // Records the start time and id, then builds or reuses the overlay and reports
            // STATUS_SHOW.
            showQuickHandWrite(quickWriterId);
        }

        @Override
        public void onStartFailed(int code, String msg) {
            HLog.d(TAG, "开启快写失败code: " + code + " msg: " + msg);
            ToastUtils.showShort("开启涂鸦失败code: " + code + " msg: " + msg);
            // Clears the synced status with an empty id, time 0 and state code 3; the other codes
            // used here are 1 on show, 2 on close and 4 on forced stop.
            QuickWriteStatusHelper.getInstance().doSyncQuickWriteStatus(
                    new QuickWriteStatusBean("", 0L, 3));
        }

    };

    /**
     * 关闭快写监听器
     */
    private QuickWriteTeaModel.OnStopQuickWriteListener mOnStopQuickWriteListener = new QuickWriteTeaModel
            .OnStopQuickWriteListener() {
        @Override
        public void onStopSuccess(String quickWriterId) {
            HLog.d(TAG, "关闭成功:quickWriterId:  " + quickWriterId);
            // The id is emptied before the local close, so getQuickWriterId returns an empty
            // string afterwards.
            mQuickWriterId = "";
            closeQuickWrite();
        }

        @Override
        public void onStopFailed(int code, String msg) {
            HLog.d(TAG, "关闭快写失败code: " + code + " msg: " + msg);
            ToastUtils.showShort("关闭快写失败code: " + code + " msg: " + msg);
            // A failed stop still closes locally, but mQuickWriterId keeps the old id.
            closeQuickWrite();
        }
    };

    /**
     * After forceRequestStopQuickWrite the UI is already torn down, so the stop callback that
     * follows is consumed once here and the flag is cleared. In every other case it hides the
     * progress dialog from requestStopQuickWrite, resets the counters and closes the overlay.
     */
    private void closeQuickWrite() {
        if (isForceClose) {
            isForceClose = false;
            return;
        }
        CommonDialogHelper.getInstance().hideProgress();
        reset();
        closeQuickHandWrite();
    }


    /**
     * 暂停恢复快写监听器
     */
    private QuickWriteTeaModel.OnPauseOrResumeQuickWriteListener mOnPauseOrResumeQuickWriteListener = new QuickWriteTeaModel
            .OnPauseOrResumeQuickWriteListener() {
        @Override
        public void onPauseOrResumeSuccess(String quickWriterId, int operationType, int submitNum) {
            HLog.d(TAG, "暂停恢复状态" + "operationType：" + (operationType == 0 ? "开启" : "暂停")
                    + " submitNum: " + submitNum + " 快写id：" + quickWriterId);
            // Only operationType 0 (resume) and 2 (enter same-screen) change state; any other
            // value is only logged.
            if (operationType == 0) {
                setPauseStatus(false);
                if (mQuickWriteTeaLayout != null) {
                    mQuickWriteTeaLayout.setCurrentStatus(0);
                }
                sendPauseOrResumeToStu(quickWriterId, false);
            } else if (operationType == 2) {
                // Students are told about the pause first. Then the flag is set and the layout is
                // switched to status 1, and the current student's answer is pushed because
                // isPauseStatus is now true.
                sendPauseOrResumeToStu(quickWriterId, true);
                ToastUtils.showShort("已进入同屏状态");
                setPauseStatus(true);
                if (mQuickWriteTeaLayout != null) {
                    mQuickWriteTeaLayout.setCurrentStatus(1);
                    setDefaultSelectedStu();
                }
            }
        }

        @Override
        public void onPauseOrResumeFailed(int code, String msg) {
            ToastUtils.showShort("操作失败code: " + code + " nsg: " + msg);
        }
    };

    /**
     * 给老师端详情层一个默认选择的学生端
     */
    private void setDefaultSelectedStu() {
        // Returns early when no student is selected. Otherwise it sends a new detail holding only
        // the layout's current strokes and the student name, not the full detail from the layout.
        // Callers have already checked that the layout is non-null.
        QuickWriteDetail quickWriteDetail = mQuickWriteTeaLayout.getStuDetailInfo();
        if (quickWriteDetail == null) {
            return;
        }
        QuickWriteDetail mDetail = new QuickWriteDetail();
        mDetail.setContent(mQuickWriteTeaLayout.getStuStrokes());
        mDetail.setStudentName(quickWriteDetail.getStudentName());
        sendSynStuQuickWriteDetail(mDetail);

    }

    /**
     * 是否显示列表层
     */
    private void hideOrShowListLayout(boolean isShow) {
        if (mQuickWriteTeaLayout != null) {
            mQuickWriteTeaLayout.hideOrShowListLayout(isShow);
        }
    }

    //   ================================ 快写列表 start ==========================================

    /**
     * Description: 设置列表network监听
     */

    private QuickWriteTeaModel.QuickWriteListListener mQuickWriteListListener = new QuickWriteTeaModel
            .QuickWriteListListener() {
        @Override
        public void onSuccess(List<QuickWriteDetail> data) {
            HLog.d(TAG, "快写列表数据: " + data.toString());
            // Subtracts the page size from the pending count without going below zero: 5 pending
            // and a page of 3 leaves 2, while a page of 7 leaves 0.
            mNewSubmitNum = (mNewSubmitNum > data.size()) ? (mNewSubmitNum - data.size()) : 0;
            if (mQuickWriteTeaLayout != null) {
                mQuickWriteTeaLayout.setSubmitStuNum(mNewSubmitNum);
                mQuickWriteTeaLayout.addStuAnswerList(data);
                mQuickWriteTeaLayout.setGettingData(false);
            }
        }

        @Override
        public void onFailed(int code, String msg) {
            // On failure the spinner, the change index and the loading flag are reset so the list
            // can be refreshed again.
            if (mQuickWriteTeaLayout != null) {
                mQuickWriteTeaLayout.setRefreshing(false);
                mQuickWriteTeaLayout.setChangeIndex(0);
                mQuickWriteTeaLayout.setGettingData(false);
            }
            HLog.d(TAG, "快写列表获取失败code: " + code + " msg: " + msg);
            ToastUtils.showShort("快写列表获取失败code: " + code + " msg: " + msg);
        }
    };

    /**
     * 获取单个学生详细监听层
     */
    private QuickWriteTeaModel.QuickWriteAnswerDetailListener mQuickWriteAnswerDetailListener = new QuickWriteTeaModel
            .QuickWriteAnswerDetailListener() {
        @Override
        public void onSuccess(QuickWriteDetail detail) {
            if (mQuickWriteTeaLayout != null) {
                // The answer always goes to the teacher's layout; during same-screen it is also
                // broadcast to every student.
                mQuickWriteTeaLayout.showDetailInfo(detail.getContent());
            }
            if (isPauseStatus()) {
                sendSynStuQuickWriteDetail(detail);
            }
        }

        @Override
        public void onFailed(int code, String msg) {
            HLog.d(TAG, "快写详情获取失败code: " + code + " msg: " + msg);
            ToastUtils.showShort("快写详情获取失败code: " + code + " msg: " + msg);
        }
    };

    /**
     * 标记、取消标记监听
     */
    private QuickWriteTeaModel.OnMarkStuQuickWriteListener mOnMarkStuQuickWriteListener = new QuickWriteTeaModel.OnMarkStuQuickWriteListener() {
        @Override
        public void onSuccess(QuickWriteDetail detail, int type, int position) {
            HLog.d(TAG, "标记／取消标记成功:operationType " + type + " position: " + position);
            if (mQuickWriteTeaLayout != null) {
                // type 1 is a mark and type 0 an unmark, matching the values that onItemClick
                // passes to markStuQuickWrite.
                mQuickWriteTeaLayout.setItemStatus(true, (type == 1), position);
            }
        }

        @Override
        public void onFailed(int code, String msg) {
            HLog.d(TAG, "标记／取消标记获取失败code: " + code + " msg: " + msg);
            ToastUtils.showShort("标记／取消标记获取失败code: " + code + " msg: " + msg);
        }
    };

    //  ================================ 快写列表 end ===========================================
    private void getSingleStuQuickWriteDetail(String url, String writerMsgId, String name) {
        QuickWriteTeaModel.getInstance().readNoteFile(url, writerMsgId, name);
    }

    private void refreshQuickWriteList(int index) {
        // index comes from the layout's refresh listener, or is 0 when the first submission
        // arrives in addSubmitNum.
        QuickWriteTeaModel.getInstance().getStuQuickWriteAnswerList(mTaskId, mQuickWriterId, index);
    }

    private void pauseOrResumeQuickWrite(String taskId, String quickWriteId, int operationType) {
        QuickWriteTeaModel.getInstance().pauseOrResumeQuickWrite(taskId, quickWriteId, operationType);
    }

    private void markStuQuickWrite(int operationType, long classId, String writerMsgId, int position) {
        QuickWriteTeaModel.getInstance().markStuQuickWrite(mTaskId, mQuickWriterId, classId, writerMsgId, operationType, position);
    }

    public String getQuickWriterId() {
        return mQuickWriterId;
    }

    public long getStartQuickWriteTime() {
        return mStartQuickWriteTime;
    }

    /**
     * Reports whether the overlay is transparent, and true when no overlay exists.
     */
    public boolean getBackgroundColor() {
        boolean result = true;
        if (mQuickWriteTeaLayout != null) {
            result = mQuickWriteTeaLayout.isTransparent();
        }
        return result;
    }

    /**
     * Light reset between sessions: the total count, the layout and the model callbacks stay as
     * they are.
     */
    public void reset() {
        setPauseStatus(false);
        mNewSubmitNum = 0;
    }

    /**
     * Full teardown. It zeroes both counters and drops the layout reference without hiding it. It
     * also passes null for each of the six callbacks that init registered through the model's add
     * methods.
     */
    public void clear() {
        setPauseStatus(false);
        mTotalSubmitNum = 0;
        mNewSubmitNum = 0;
        mQuickWriteTeaLayout = null;
        QuickWriteTeaModel.getInstance().addOnStartQuickWriteListener(null);
        QuickWriteTeaModel.getInstance().addOnStopQuickWriteListener(null);
        QuickWriteTeaModel.getInstance().addOnPauseOrResumeQuickWriteListener(null);
        QuickWriteTeaModel.getInstance().addQuickWriteListListener(null);
        QuickWriteTeaModel.getInstance().addQuickWriteAnswerDetailListener(null);
        QuickWriteTeaModel.getInstance().addOnMarkStuQuickWriteListener(null);
    }

    /**
     * Drops only the external status listener; model callbacks and the layout stay attached.
     */
    public void clearAll() {
        mOnQuickHandWriteListener = null;
    }

    /**
     * Call once per incoming submission. updateSubmitProgress runs first, so a total of 1 means
     * this is the first one: the list reloads from index 0 and the pending count is zeroed instead
     * of shown. Later submissions only raise the badge; for example, 2 pending plus one new shows
     * 3. The pending count grows even when no layout exists.
     */
    public void addSubmitNum() {
        updateSubmitProgress();
        mNewSubmitNum++;
        if (mQuickWriteTeaLayout != null) {
            if (mTotalSubmitNum == 1) {
                mNewSubmitNum = 0;
                mQuickWriteTeaLayout.setRefreshing(true);
                refreshQuickWriteList(0);
            } else {
                mQuickWriteTeaLayout.setSubmitStuNum(mNewSubmitNum);
            }
            mQuickWriteTeaLayout.haveNewSubmit();
        }
    }


    /**
     * 更新进度条
     */
    private void updateSubmitProgress() {
        // The total grows and is broadcast to students even when no overlay is showing.
        mTotalSubmitNum++;
        if (mQuickWriteTeaLayout != null) {
            mQuickWriteTeaLayout.updateStatistcsProgress(mTotalSubmitNum, mTotalClassNum);
        }
        sendUpdateProgressToStu(mTotalSubmitNum, mTotalClassNum);
    }

    /**
     * 发送更新进度条
     */
    private void sendUpdateProgressToStu(int totalSubmitNum, int totalClassNum) {
        SocketMessage mSocketMessage = getProgressSocketMessage(totalSubmitNum, totalClassNum);
        StartServiceHelper.getInstance().sendMsgTeacherToAll(mSocketMessage);
    }

    @NotNull
    private SocketMessage getProgressSocketMessage(int totalSubmitNum, int totalClassNum) {
        // The bean is created on first use and then shared by broadcast and single-student
        // progress messages.
        if (mQuickBean == null) {
            mQuickBean = new QuickWriteSubmitProgressBean();
        }
        mQuickBean.setQuickWriteId(mQuickWriterId);
        mQuickBean.setStartTime(mStartQuickWriteTime);
        mQuickBean.setTotalClassNum(totalClassNum);
        mQuickBean.setTotalSubmitNum(totalSubmitNum);
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setDataBean(mQuickBean);
        // Type 616 is the progress message type used here for both the broadcast and
        // sendSynProgressToSingleStu.
        socketMessage.setMessageType(616);
        socketMessage.setMessageCreateByWwz();
        return socketMessage;
    }

    public void setOnQuickHandWriteListener(OnQuickHandWriteListener listener) {
        mOnQuickHandWriteListener = listener;
    }

    /**
     * Receives one of the STATUS_* values each time the session state changes.
     */
    public interface OnQuickHandWriteListener {
        /**
         * 快写状态改变回调方法
         *
         * @param status 快写当前状态
         */
        void onStatusChange(int status);
    }

    /**
     * Called after a successful start. It stamps the time and id and zeroes the total count. It
     * builds and wires the overlay only when none exists, shows it on the current activity, syncs
     * status code 1 and reports STATUS_SHOW.
     */
    private void showQuickHandWrite(String quickWriterId) {
        mStartQuickWriteTime = System.currentTimeMillis();
        mQuickWriterId = quickWriterId;
        mTotalSubmitNum = 0;
        currentStatus = STATUS_SHOW;
        BaseActivity baseActivity = AppManager.getAppManager().currentActivity();
        // A kept overlay (for example after forceCloseQuickHandWrite) is reused with its existing
        // listeners; only closeQuickHandWrite nulls it.
        if (mQuickWriteTeaLayout == null) {
            mQuickWriteTeaLayout = new QuickWriteTeaLayout();
            mQuickWriteTeaLayout.init();
            mQuickWriteTeaLayout.addOnPauseOrResumeClickListener(mOnPauseOrResumeClickListener);
            mQuickWriteTeaLayout.addOnListHideListener(mOnListHideListener);
            mQuickWriteTeaLayout.addOnItemClickListener(mOnItemClickListener);
            mQuickWriteTeaLayout.addOnRefreshListener(mOnRefreshListener);
            mQuickWriteTeaLayout.addOnGetMarkListener(onGetMarkListener);
            mQuickWriteTeaLayout.setOnHideClickListener(mOnHideClickListener);
        }
        mQuickWriteTeaLayout.show(baseActivity, mStartQuickWriteTime);
        QuickWriteStatusHelper.getInstance().doSyncQuickWriteStatus(new
                QuickWriteStatusBean(quickWriterId, mStartQuickWriteTime, 1));
        doQuickStatus();
    }

    /**
     * Nulling after dismiss makes the next showFloatLayout create a new button on the activity
     * current at that time.
     */
    private void hideFloatLayout() {
        if (mReadingTeaFloatLayout != null) {
            mReadingTeaFloatLayout.dismiss();
            mReadingTeaFloatLayout = null;
        }
    }

    private void hideListStatus() {
        currentStatus = STATUS_HIDE;
        doQuickStatus();
    }

    /**
     * The button is attached to the current activity's content view, and its click listener is set
     * again on every show.
     */
    private void showFloatLayout() {
        BaseActivity baseActivity = AppManager.getAppManager().currentActivity();
        if (mReadingTeaFloatLayout == null) {
            mReadingTeaFloatLayout = new ReadingTeaFloatLayout(baseActivity, R.drawable.selector_quick_write_icon_float);
        }
        mReadingTeaFloatLayout.show(baseActivity, (ViewGroup) baseActivity.getContentView(), 0);
        mReadingTeaFloatLayout.setOnClickListener(mOnClickListener);
    }

    /**
     * Quick repeated taps are dropped. The list layout is given true and the floating button
     * appears; tapping that button gives the layout false and dismisses itself.
     */
    private View.OnClickListener mOnHideClickListener = v -> {
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        hideOrShowListLayout(true);
        showFloatLayout();
    };

    private View.OnClickListener mOnClickListener = v -> {
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        hideOrShowListLayout(false);
        hideFloatLayout();
    };

    /**
     * Clears the loading flag, fills the bottom view with the mark info, and during same-screen
     * broadcasts the message DTO carried in the result.
     */
    private QuickWriteGetMarkInfoTask.Listener getMarkInfoListener = new QuickWriteGetMarkInfoTask.Listener() {
        @Override
        public void onSuccess(QuickWriteMarkResBean.Data data) {
            if (mQuickWriteTeaLayout != null) {
                mQuickWriteTeaLayout.setGettingData(false);
                mQuickWriteTeaLayout.updateBottomViewInMark(data);
            }
            if (isPauseStatus()) {
                sendSynStuQuickWriteDetail(data.getQuickWriterMsgDTO());
            }
        }

        @Override
        public void onFailed(int code, String msg) {
            if (mQuickWriteTeaLayout != null) {
                mQuickWriteTeaLayout.setGettingData(false);
            }
            ToastUtils.showShort(msg);
        }
    };

    private QuickWriteTeaLayout.OnPauseOrResumeClickListener mOnPauseOrResumeClickListener = new QuickWriteTeaLayout.OnPauseOrResumeClickListener() {
        @Override
        public void onClick(int status) {
            // Layout status 0 sends operation 1; any other status sends 2, which the result
            // callback treats as entering same-screen.
            pauseOrResumeQuickWrite(mTaskId, mQuickWriterId, status == 0 ? 1 : 2);
        }
    };

    /**
     * Hiding the list reports STATUS_HIDE without touching the server session.
     */
    private QuickWriteTeaLayout.OnListHideListener mOnListHideListener = () -> {
        HLog.d(TAG, "隐藏快写列表");
        hideListStatus();
    };

    private QuickWriteTeaLayout.OnItemClickListener mOnItemClickListener = new QuickWriteTeaLayout.OnItemClickListener() {
        @Override
        public void onItemClick(int position, QuickWriteDetail data) {
            HLog.d(TAG, "点击快写条目detail: " + data.toString() + " position: " + position);
            // A tap on the already selected item toggles its mark (0 unmarks, 1 marks), but not
            // during same-screen. A tap on another item selects it, keeps its mark state and loads
            // its answer file.
            if (data.isSelected()) {
                if (isPauseStatus()) {
                    return;
                }
                if (data.isMarked()) {
                    //取消标记
                    HLog.d(TAG, "取消标记position： " + position);
                    markStuQuickWrite(0, data.getIndex(), data.getQuickWriterMsgId(), position);
                } else {
                    //标记
                    HLog.d(TAG, "标记position： " + position);
                    markStuQuickWrite(1, data.getIndex(), data.getQuickWriterMsgId(), position);
                }
            } else {
                if (mQuickWriteTeaLayout != null) {
                    mQuickWriteTeaLayout.setItemStatus(true, data.isMarked(), position);
                }
                HLog.d(TAG, "选中去获取详情 position： " + position);
                getSingleStuQuickWriteDetail(data.getMsgUrl(), data.getQuickWriterMsgId(), data.getStudentName());
            }
        }
    };

    /**
     * Forwards the layout's refresh index straight to the list request.
     */
    private QuickWriteTeaLayout.OnRefreshListener mOnRefreshListener = index -> refreshQuickWriteList(index);

    private QuickWriteTeaLayout.OnGetMarkListener onGetMarkListener = new QuickWriteTeaLayout.OnGetMarkListener() {
        @Override
        public void onGetMark(String quickWriteMsgId) {
            QuickWriteTeaModel.getInstance().getMarkInfo(mTaskId, mQuickWriterId, quickWriteMsgId);
        }
    };

    /**
     * Local-only close: it hides the overlay and floating button and reports STATUS_CLOSE. It
     * sends nothing to the server, keeps counters and layout listeners, and keeps the overlay for
     * reuse.
     */
    public void forceCloseQuickHandWrite() {
        currentStatus = STATUS_CLOSE;
        if (mQuickWriteTeaLayout != null) {
            mQuickWriteTeaLayout.hide();
        }
        hideFloatLayout();
        doQuickStatus();
    }

    private void sendPauseOrResumeToStu(String quickWriterId, boolean pause) {
        QuickWriteBean quickBean = new QuickWriteBean();
        quickBean.setTaskId(mTaskId);
        quickBean.setId(quickWriterId);
        // Status 2 tells students the session is paused for same-screen and 0 that it resumed;
        // message type 609 carries it to all students.
        quickBean.setStatus(pause ? 2 : 0);
        SocketMessage mSocketMessage = new SocketMessage();
        mSocketMessage.setDataBean(quickBean);
        mSocketMessage.setMessageType(609);
        mSocketMessage.setMessageCreateByWwz();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(mSocketMessage);
    }

    /**
     * Must run before start, stop or list requests, because every request uses mTaskId and the
     * model callbacks are attached here. Calling it also clears a pending forced-close flag.
     */
    public void init(String mTaskId) {
        this.mTaskId = mTaskId;
        isForceClose = false;
        QuickWriteTeaModel.getInstance().addOnStartQuickWriteListener(mOnStartQuickWriteListener);
        QuickWriteTeaModel.getInstance().addOnStopQuickWriteListener(mOnStopQuickWriteListener);
        QuickWriteTeaModel.getInstance().addOnPauseOrResumeQuickWriteListener(mOnPauseOrResumeQuickWriteListener);
        QuickWriteTeaModel.getInstance().addQuickWriteListListener(mQuickWriteListListener);
        QuickWriteTeaModel.getInstance().addQuickWriteAnswerDetailListener(mQuickWriteAnswerDetailListener);
        QuickWriteTeaModel.getInstance().addOnMarkStuQuickWriteListener(mOnMarkStuQuickWriteListener);
        QuickWriteTeaModel.getInstance().setOnGetMarkInfoListener(getMarkInfoListener);
        getClassTotalNum();
    }

    private void getClassTotalNum() {
        ArrayList<ClassRoomStuListBean> relationList = RelationManager.getInstance().getCurrentRelation();
        // An empty or missing roster counts as 1, so the progress denominator is never zero; a
        // roster of 30 entries gives 30.
        if (relationList == null || relationList.size() == 0) {
            mTotalClassNum = 1;
        } else {
            int classTotalNum = relationList.size();
            mTotalClassNum = classTotalNum;
        }
    }


    public void requestStartQuickWrite() {
        isForceClose = false;
        // Only the pre-start helper runs here; realStartQuickWrite sends the actual start request
        // with a writer id.
        PreStartQuickWriteHelper.getInstance().doPreStartQuickWrite();
    }

    public void realStartQuickWrite(String writeId) {
        QuickWriteTeaModel.getInstance().startQuickWrite(mTaskId, writeId);
    }

    public void requestStopQuickWrite() {
        // The progress dialog shown here is hidden in closeQuickWrite when the stop callback
        // arrives.
        CommonDialogHelper.getInstance().showProgress();
        QuickWriteTeaModel.getInstance().stopQuickWrite(mTaskId, mQuickWriterId);
    }

    /**
     * Tears the session down locally at once, syncs state code 4 and reports STATUS_CLOSE, then
     * asks the server to stop. isForceClose makes the stop callback that follows skip
     * closeQuickWrite once. The flag stays set until that callback, init or requestStartQuickWrite
     * clears it.
     */
    public void forceRequestStopQuickWrite() {
        isForceClose = true;
        reset();
        currentStatus = STATUS_CLOSE;
        if (mQuickWriteTeaLayout != null) {
            mQuickWriteTeaLayout.hide();
        }
        // The same local broadcast with value true is sent on every close path that ends a
        // session.
        ContextMessage.sendMsg("stu_quick_write_submit_success", true);
        hideFloatLayout();
        QuickWriteStatusHelper.getInstance().doSyncQuickWriteStatus(
                new QuickWriteStatusBean("", 0L, 4));
        if (mOnQuickHandWriteListener != null) {
            mOnQuickHandWriteListener.onStatusChange(currentStatus);
        }
        QuickWriteTeaModel.getInstance().stopQuickWrite(mTaskId, mQuickWriterId);
    }

    /**
     * Detaches every layout click listener and drops the overlay, so the next successful start
     * builds and wires a new one.
     */
    private void closeQuickHandWrite() {
        currentStatus = STATUS_CLOSE;
        if (mQuickWriteTeaLayout != null) {
            mQuickWriteTeaLayout.hide();
            mQuickWriteTeaLayout.addOnPauseOrResumeClickListener(null);
            mQuickWriteTeaLayout.addOnListHideListener(null);
            mQuickWriteTeaLayout.addOnItemClickListener(null);
            mQuickWriteTeaLayout.addOnRefreshListener(null);
            mQuickWriteTeaLayout.addOnGetMarkListener(null);
            mQuickWriteTeaLayout.setOnHideClickListener(null);
            mQuickWriteTeaLayout = null;
        }
        ContextMessage.sendMsg("stu_quick_write_submit_success", true);
        hideFloatLayout();
        QuickWriteStatusHelper.getInstance().doSyncQuickWriteStatus(
                new QuickWriteStatusBean("", 0L, 2));
        doQuickStatus();
    }

    /**
     * No-op when no external listener is set.
     */
    private void doQuickStatus() {
        if (mOnQuickHandWriteListener != null) {
            mOnQuickHandWriteListener.onStatusChange(currentStatus);
        }
    }

    //----------------------------------------对外接口---------------------------------------------------

    /**
     * 展示快写列表
     */
    public void showQuickWriteList() {
        // Shows the list part of an existing overlay and reports STATUS_SHOW even when no overlay
        // exists.
        if (mQuickWriteTeaLayout != null) {
            mQuickWriteTeaLayout.showListStatus();
        }
        currentStatus = STATUS_SHOW;
        doQuickStatus();
    }

    //-------------------------------------------同屏区域---------------------------------------------------------

    private void setPauseStatus(boolean status) {
        isPauseStatus = status;
    }

    /**
     * Maps the same-screen flag to 2 and normal writing to 1 for external callers.
     */
    public int getPauseStatus() {
        return isPauseStatus ? 2 : 1;
    }

    private boolean isPauseStatus() {
        return isPauseStatus;
    }

    /**
     * Brings one student socket up to date. The answer and strokes are sent only during
     * same-screen, and progress is always sent. The answer is sent only after its file downloads,
     * so it can arrive after the strokes and the progress.
     */
    public void sendSynQuickWriteToStu(int socketIndex) {
        sendSynInfoToSingleStu(socketIndex);
        sendSynStrokesToSingleStu(socketIndex);
        sendSynProgressToSingleStu(socketIndex);
    }

    /**
     * 发送进度到单个学生
     */
    private void sendSynProgressToSingleStu(int socketIndex) {
        SocketMessage progressSocketMessage = getProgressSocketMessage(mTotalSubmitNum, mTotalClassNum);
        StartServiceHelper.getInstance().sendSocketMsgTeacherToStudent(progressSocketMessage, socketIndex);
    }

    private void sendSynStrokesToSingleStu(int socketIndex) {
        if (!isPauseStatus()) {
            return;
        }
        // The overlay is expected to exist whenever same-screen is on; nothing is sent when it has
        // no strokes.
        String mCollectionData = mQuickWriteTeaLayout.getAllStrokes();
        if (TextUtils.isEmpty(mCollectionData)) {
            return;
        }
        ChannelPageInfoBean pageInfoBean = new ChannelPageInfoBean(mTaskId, false, 0, mCollectionData, 0, 0, false);
        SynChannelManager.getInstance().sendOnePageInfo(pageInfoBean, socketIndex);
    }

    private void sendSynInfoToSingleStu(int socketIndex) {
        if (!isPauseStatus()) {
            return;
        }
        QuickWriteDetail mDetail = mQuickWriteTeaLayout.getStuDetailInfo();
        if (mDetail == null) {
            return;
        }
        // Downloads the selected answer file and writes the text into the layout's own detail
        // object before sending it to that one socket; a failed download only shows a toast.
        NoteDownloadHelper.readNoteFile(mDetail.getMsgUrl(), mDetail.getQuickWriterMsgId(), new NoteDownloadHelper.NoteDownloadListener() {
            @Override
            public void onSuccess(String result) {
                mDetail.setContent(result);
                SocketMessage mSocketMessage = new SocketMessage();
                mSocketMessage.setMessageCreateByWwz();
                mSocketMessage.setDataBean(mDetail);
                mSocketMessage.setMessageType(ISocketCode.CODE_TEA_SEND_SYN_QUICK_WRITE_DETAIL_TO_SINGLE_STU);
                StartServiceHelper.getInstance().sendSocketMsgTeacherToStudent(mSocketMessage, socketIndex);
            }

            @Override
            public void onFailed(int code, String msg) {
                ToastUtils.showShort(msg);
            }
        });
    }

    /**
     * 发送同屏中学生端答案详情
     *
     * @param detail 答案详情
     */
    private void sendSynStuQuickWriteDetail(QuickWriteDetail detail) {
        // A null detail is ignored. Otherwise the teacher's strokes on the overlay are cleared
        // each time a new answer is broadcast to all students.
        if (detail == null) {
            return;
        }
        if (mQuickWriteTeaLayout != null) {
            mQuickWriteTeaLayout.clearTeaStrokes();
        }
        SocketMessage mSocketMessage = new SocketMessage();
        mSocketMessage.setMessageCreateByWwz();
        mSocketMessage.setDataBean(detail);
        mSocketMessage.setMessageType(ISocketCode.CODE_TEA_SEND_SYN_QUICK_WRITE_DETAIL_TO_STU);
        StartServiceHelper.getInstance().sendMsgTeacherToAll(mSocketMessage);
    }


}
