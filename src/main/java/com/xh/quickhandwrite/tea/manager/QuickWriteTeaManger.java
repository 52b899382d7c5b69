/*
 * Teacher-side controller for a quick-write session, kept as one lazily created instance whose
 * fields are shared by every callback below. A start request goes to QuickWriteTeaModel, and when
 * the model reports success showQuickHandWrite builds QuickWriteTeaLayout and broadcasts the start
 * through QuickWriteTeaSendHelper and QuickWriteStatusHelper. Later list, detail, mark and pause
 * results come back through the model listeners and update both the layout and the students. In
 * the paused (shared-screen) state the teacher can hand the pen to one online student through
 * QuickWriteExplainManager's interface. init() and init(int, int) register the listeners; clear(),
 * clearData() and clearAll() release them, and each status change is reported through
 * doQuickStatus.
 */
package com.xh.quickhandwrite.tea.manager;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.xh.business_module.agoralivechat.AgoraTeaVoiceChatManager;
import com.xh.business_module.arouter.OnTutorTeaExplainListener;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.customview.ReadingTeaFloatLayout;
import com.xh.business_module.desktophelper.KeepSyncManager;
import com.xh.business_module.desktophelper.UpClassStateHelper;
import com.xh.business_module.division_class.DivisionClassLayout;
import com.xh.business_module.division_class.DivisionClassManager;
import com.xh.business_module.helper.PersonStatisticsHelper;
import com.xh.business_module.upload.manager.ScreenshotManager;
import com.xh.comm.utils.SimpleCommonUtils;
import com.xh.commbean.ClassRoomShowBean;
import com.xh.commbean.ClassRoomStuListBean;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.base.XHApplication;
import com.xh.common.bean.StudentAnswerInfo;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.listener.Interpolator;
import com.xh.common.log.HLog;
import com.xh.common.manager.RelationManager;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.widget.ChoiceSearchStudentDialogFragment;
import com.xh.communits.OnSyncStatusHelper;
import com.xh.quickhandwrite.common.NoteDownloadHelper;
import com.xh.quickhandwrite.common.QuickStatustMsgBean;
import com.xh.quickhandwrite.common.QuickWriteStatusBean;
import com.xh.quickhandwrite.common.QuickWriteSubmitBean;
import com.xh.quickhandwrite.stu.bean.QuickWriteDetail;
import com.xh.quickhandwrite.stu.bean.QuickWriteMarkResBean;
import com.xh.quickhandwrite.stu.model.task.QuickWriteGetMarkInfoTask;
import com.xh.quickhandwrite.tea.model.QuickWriteTeaModel;
import com.xh.quickhandwrite.tea.ui.QuickWriteTeaLayout;
import com.xh.quickwrite.R;
import com.xh.xhcore.common.util.XHScreenUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * All session state sits in instance fields and is read and written by the many listener objects
 * below. The online-change listener posts its work to the main handler before it touches that
 * state.
 */
public class QuickWriteTeaManger {
    private static final String TAG = "QuickWriteTeaManger";

    /**
     * Status codes passed to OnQuickHandWriteListener.onStatusChange. The WITH_MATERIAL pair
     * stands in for SHOW and HIDE when the session was opened with a background image. In this
     * class STATUS_UN_ENABLED only appears in the status bean sent after a failed start.
     */
    public static final int STATUS_SHOW = 1;
    public static final int STATUS_CLOSE = 2;
    public static final int STATUS_UN_ENABLED = 3;
    public static final int STATUS_HIDE = 4;
    public static final int STATUS_SHOW_WITH_MATERIAL = 5;
    public static final int STATUS_HIDE_WITH_MATERIAL = 6;
    /**
     * Created on first use by getInstance.
     */
    private static QuickWriteTeaManger instance;
    private QuickWriteTeaLayout mQuickWriteTeaLayout;
    /**
     * Starts at STATUS_CLOSE. Most entry points compare against STATUS_CLOSE to decide whether a
     * session is active.
     */
    private int currentStatus = STATUS_CLOSE;
    /**
     * Last detail delivered by mQuickWriteAnswerDetailListener. It supplies the student name shown
     * when the list is hidden or reshown, and it is the target of a pen hand-over in onCallClick.
     */
    private QuickWriteDetail mCurrentStuDetail;
    /**
     * Submissions not yet pulled into the list. addSubmitNum increments it and each loaded page
     * subtracts its size, with a floor of zero.
     */
    private int mNewSubmitNum = 0; // 新增提交人数
    /**
     * Running count of submissions in this session, incremented once per submission by
     * updateSubmitProgress. The value 1 marks the first submission, which triggers a full list
     * refresh.
     */
    private int mTotalSubmitNum = 0; // 总提交人数
    /**
     * Wall-clock start in milliseconds, set in showQuickHandWrite, zeroed on close, and resent to
     * reconnecting students.
     */
    private long mStartQuickWriteTime = 0;
    /**
     * 是否进入同屏状态
     */
    private boolean isPauseStatus = false;
    /**
     * 手动关闭快写
     */
    private boolean isForceClose = false;

    /**
     * Floating icon created lazily and released by hideFloatLayout. Its click handler reopens the
     * list.
     */
    private ReadingTeaFloatLayout mReadingTeaFloatLayout;

    private OnQuickHandWriteListener mOnQuickHandWriteListener;
    /**
     * True only for a session started by autoOpenQuickWriteWithMaterial. It chooses which status
     * is reported when the start fails, and is cleared afterwards.
     */
    private boolean mIsAutoOpen = false;

    /**
     * Added to the activity by addBackInterpolator when the window is shown and removed on close.
     * It answers true only while a layout exists and the status is not CLOSE.
     */
    private Interpolator mBackInterpolator = new Interpolator() {
        @Override
        public boolean interpolator() {
            return mQuickWriteTeaLayout != null
                    && currentStatus != QuickWriteTeaManger.STATUS_CLOSE;
        }
    };

    /**
     * 当前同屏讲解学生id
     */
    private int currentExplainStuId;
    /**
     * Desktop whose answers the list shows. It is taken from the view-pager position at start,
     * replaced on a class click, and passed to the list, mark and non-participant queries.
     */
    private String currentDesktopId;
    /**
     * Cache of every loaded list page, used to rebuild the list when the class changes. It is a
     * set, so details the set treats as equal are held once. It is emptied by reset and when it
     * reaches 50 entries on a class switch.
     */
    private Set<QuickWriteDetail> mDetails = new HashSet<>();
    /**
     * Session id received from the model on start success. It is set to an empty string in
     * onStopSuccess.
     */
    private String mQuickWriterId;
    /**
     * Roster size from getClassTotalNum, never below 1. It is the total sent with submission
     * progress outside small-class mode.
     */
    private int mTotalClassNum;

    /**
     * When the class ends while a layout exists, the session is stopped at once without closing
     * the chat; forceRequestStopQuickWrite does not wait for the server.
     */
    private UpClassStateHelper.OnUpClassStateListener mClassStatusListener = classStatus -> {
        // 下课后强制关闭快写
        if (UpClassStateHelper.isEndUpClass() && mQuickWriteTeaLayout != null) {
            forceRequestStopQuickWrite(false);
        }
    };
    /**
     * Teacher canvas size, set by init or, when not in sync, by the local screen size in
     * showQuickHandWrite. It is passed to the layout's show call.
     */
    private int mTeaRealWidth;
    private int mTeaRealHeight;

    /**
     * If either list is null the callback is ignored. Otherwise the counts are handed to
     * changedPersonStatistics on the main handler, so the online check runs on the same thread as
     * the UI updates.
     */
    private PersonStatisticsHelper.OnlineChangedListener mOnlineChangedListener = (online, allStus) -> {
        if (online == null || allStus == null) {
            return;
        }
        XHApplication.mMainHandler.post(() -> {
            int totalStuNum = allStus.size();
            int onLineStuNum = online.size();
            HLog.d(TAG, "总人数: " + totalStuNum + " 同步上线人数   : " + onLineStuNum);
            changedPersonStatistics(online, onLineStuNum, totalStuNum);
        });
    };

    private QuickWriteTeaManger() {
    }

    /**
     * Double-checked creation; the inner null check stops a second thread that waited on the lock
     * from creating another instance.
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
     * 打开同屏状态
     *
     * @param explainCallback 通话回调
     */
    private void startTeaExplain(OnTutorTeaExplainListener explainCallback) {
        // Nothing happens when the explain interface has not been provided. Otherwise the callback
        // is registered before the call opens, so onStopCall can reach recoverStuExplain.
        if (QuickWriteExplainManager.getInstance().getiQuickWriteExplainManagerInterface() != null) {
            QuickWriteExplainManager.getInstance().getiQuickWriteExplainManagerInterface().addTeaExplainListener(explainCallback);
            // 打开同屏通话
            QuickWriteExplainManager.getInstance().getiQuickWriteExplainManagerInterface().teaOpenExplain(true);
        }
    }

    /**
     * 关闭同屏状态
     */
    private void closeExplain() {
        // The explaining student id is cleared before the interface check, so it is reset even
        // when no interface is present.
        setCurrentExplainStuId(0);
        if (QuickWriteExplainManager.getInstance().getiQuickWriteExplainManagerInterface() != null) {
            QuickWriteExplainManager.getInstance().getiQuickWriteExplainManagerInterface().teaCloseExplain();
        }
    }

    /**
     * 切换讲义到学生
     *
     * @param detail 学生快写详情
     */
    private void changeTeaExplainToStu(QuickWriteDetail detail) {
        // The student id is narrowed from long to int by a cast before it is passed on, matching
        // the int ids used everywhere else in this class.
        if (QuickWriteExplainManager.getInstance().getiQuickWriteExplainManagerInterface() != null) {
            QuickWriteExplainManager.getInstance()
                    .getiQuickWriteExplainManagerInterface()
                    .changedStuExplain((int) detail.getStudentId(), detail.getStudentName());
        }
    }

    private void setCurrentExplainStuId(int stuId) {
        currentExplainStuId = stuId;
    }

    public int getCurrentExplainStuId() {
        return currentExplainStuId;
    }

    /**
     * 收回手写笔
     */
    private void recoverStuExplain() {
        // The row's call indicator is switched off while currentExplainStuId still holds the old
        // id; the id is cleared only afterwards. An id of 0 means nobody holds the pen, so no row
        // is touched.
        if (currentExplainStuId != 0 && mQuickWriteTeaLayout != null) {
            // 关闭学生显示讲义
            mQuickWriteTeaLayout.setStuCallStatus(currentExplainStuId, false);
        }
        setCurrentExplainStuId(0);
        if (QuickWriteExplainManager.getInstance().getiQuickWriteExplainManagerInterface() != null) {
            QuickWriteExplainManager.getInstance().getiQuickWriteExplainManagerInterface().teaRecoveryStuExplain(true);
        }
    }

    /**
     * 快写截屏
     */
    public void startScreenShot(String transDTId) {
        // Captures the layout's mask view under the given id. Without an open layout this does
        // nothing.
        if (mQuickWriteTeaLayout != null) {
            ScreenshotManager.startScreenShot(mQuickWriteTeaLayout.getMaskView(),
                    transDTId);
        }
    }

    /**
     * 切到学生
     *
     * @param detail 学生快写详情
     */
    private void changedStu(QuickWriteDetail detail) {
        // Four checks run in order: the session must be paused, a voice broadcast must be on
        // unless this is the YunKeTang app, the student must be online, and the student must not
        // already hold the pen. For example, with currentExplainStuId 1024 and a detail for
        // student 1024, only the "already handed" toast appears.
        if (!isPauseStatus()) {
            HLog.d(TAG, "涂鸦没暂停 isPauseReading: false");
            return;
        }
        HLog.d(TAG, "点击切换学生 换笔: " + detail.toString() + " preStuId : " + currentExplainStuId);
        if (AgoraTeaVoiceChatManager.getInstance().getStatus() == 0
                && !RoleJudgmentHelper.getInstance().isYunKeTangApp()) {
            HLog.d(TAG, "提示未打开广播");
            ToastUtils.showShortSafe("通话前请开启语音广播!");
            return;
        }
        int stuId = (int) detail.getStudentId();

        if (PersonStatisticsHelper.getInstance().checkUserOnLine(stuId)) {
            if (currentExplainStuId == stuId) {
                ToastUtils.showShort("已经交笔给该学生！");
                return;
            }
            // 切换笔给学生
            changeTeaExplainToStu(detail);
            setCurrentExplainStuId(stuId);
            // The layout is called without a null check here; every caller reaches this point
            // through a layout callback.
            mQuickWriteTeaLayout.setStuCallStatus(stuId, true);
        } else {
            ToastUtils.showShort("该生已离线");
        }
    }

    /**
     * 接收强制关闭窗口消息
     */
    private void closeQuickWrite() {
        // Runs after every stop callback. If forceRequestStopQuickWrite already tore down the
        // window, isForceClose is true and the second teardown is skipped. The flag is then
        // cleared so the next stop result is handled normally.
        CommonDialogHelper.getInstance().hideProgress();
        if (!isForceClose) {
            closeQuickHandWrite(false);
        }
        // 重置关闭状态
        setForceClose(false);
    }

    /**
     * 设置默认选中的学生，老师打开默认的学生，广播到同屏学生上课状态
     */
    private void setDefaultSelectedStu() {
        // 设置默认选中的学生详情获取
        QuickWriteDetail defaultSelectItem = mQuickWriteTeaLayout.getStuDetailInfo();
        // Builds a fresh detail from the layout's current strokes and the selected student's name,
        // then broadcasts it to all students. If no row is selected, nothing is sent.
        if (defaultSelectItem == null) {
            return;
        }
        QuickWriteDetail detail = new QuickWriteDetail();
        detail.setContent(mQuickWriteTeaLayout.getStuStrokes());
        detail.setStudentName(defaultSelectItem.getStudentName());
        sendSynStuQuickWriteDetail(detail);
    }

    /**
     * 隐藏或显示列表
     *
     * @param isHide 是否隐藏列表
     */
    private void hideOrShowListLayout(boolean isHide) {
        // Maps the status for both directions. Showing turns HIDE_WITH_MATERIAL into
        // SHOW_WITH_MATERIAL and anything else into SHOW. Hiding turns SHOW_WITH_MATERIAL into
        // HIDE_WITH_MATERIAL and anything else into HIDE. The new status is reported before the
        // layout changes.
        if (!isHide) {
            currentStatus = currentStatus == STATUS_HIDE_WITH_MATERIAL ? STATUS_SHOW_WITH_MATERIAL : STATUS_SHOW;
        } else if (currentStatus == STATUS_SHOW_WITH_MATERIAL) {
            currentStatus = STATUS_HIDE_WITH_MATERIAL;
        } else {
            currentStatus = STATUS_HIDE;
        }
        doQuickStatus();

        if (mQuickWriteTeaLayout != null) {
            mQuickWriteTeaLayout.hideOrShowListLayout(isHide);
        }
    }

    /**
     * 隐藏浮窗
     */
    private void hideFloatLayout() {
        // The reference is dropped after dismiss, so the next showFloatLayout builds a new icon.
        if (mReadingTeaFloatLayout != null) {
            mReadingTeaFloatLayout.dismiss();
            mReadingTeaFloatLayout = null;
        }
    }

    /**
     * 显示浮动窗口
     */
    private void showFloatLayout() {
        // Attaches to the current activity's content view, reusing the existing icon if there is
        // one. The click listener is set again on every show.
        BaseActivity activity = AppManager.getAppManager().currentActivity();
        if (mReadingTeaFloatLayout == null) {
            mReadingTeaFloatLayout = new ReadingTeaFloatLayout(activity, R.drawable.selector_quick_write_icon_float);
        }
        mReadingTeaFloatLayout.show(activity, (ViewGroup) activity.getContentView(), 0);
        mReadingTeaFloatLayout.setOnClickListener(mOnClickListener);
    }

    /**
     * 发送获取的学生快写详情给学生同屏
     *
     * @param data 快写详情
     */
    private void sendSynStuQuickWriteDetail(QuickWriteDetail data) {
        // Clears the teacher's explanation strokes before broadcasting, so students do not see old
        // annotations over the new student's writing. A null detail is ignored.
        if (data == null) {
            return;
        }
        // 清除老师讲解笔迹
        if (QuickWriteExplainManager.getInstance().getiQuickWriteExplainManagerInterface() != null) {
            QuickWriteExplainManager.getInstance().getiQuickWriteExplainManagerInterface().clearTeaExplainStrokes();
        }
        QuickWriteTeaSendHelper.sendStuDetailToAll(data);
    }

    /**
     * 单独发送当前选中学生的快写详情给学生
     *
     * @param stuUnionId 学生用户id，为空时发给所有学生
     */
    private void sendSynInfoToSingleStu(String stuUnionId) {
        // Only acts while paused. It downloads the note of the row currently selected in the
        // layout, puts it into that detail, and sends it to one student, or to all students when
        // stuUnionId is empty. A failed download only shows the message.
        if (!isPauseStatus()) {
            return;
        }
        // 快写学生列表选中的当前的学生详情
        QuickWriteDetail stuDetailInfo = mQuickWriteTeaLayout.getStuDetailInfo();
        if (stuDetailInfo == null) {
            return;
        }

        NoteDownloadHelper.readNoteFile(stuDetailInfo.getMsgUrl(),
                stuDetailInfo.getQuickWriterMsgId(),
                new NoteDownloadHelper.NoteDownloadListener() {
                    @Override
                    public void onSuccess(String msg) {
                        stuDetailInfo.setContent(msg);
                        if (TextUtils.isEmpty(stuUnionId)) {
                            QuickWriteTeaSendHelper.sendStuDetailToAllStu(stuDetailInfo);
                        } else {
                            // 发送获取的学生快写详情给学生同屏
                            QuickWriteTeaSendHelper.sendStuDetailToSingleStu(stuDetailInfo, stuUnionId);
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        ToastUtils.showShort(msg);
                    }
                });
    }

    /**
     * 在线人员改变
     *
     * @param onlineStuIds 同步上课成功的学生id列表
     * @param onlineNum    在线人数
     * @param totalPerson  总人数
     */
    public void changedPersonStatistics(CopyOnWriteArrayList<Integer> onlineStuIds,
                                        int onlineNum,
                                        int totalPerson) {
        // Only acts in STATUS_SHOW; the hidden and material states are skipped. When the pen
        // holder is missing from the online list during a pause, a toast names each roster entry
        // with that id and the pen is taken back. With no pen holder (id 0) the contains check
        // fails, but the inner guard stops any action.
        Log.d(TAG, "总人数: " + totalPerson + " 同步上线人数: " + onlineNum);
        if (currentStatus != QuickWriteTeaManger.STATUS_SHOW) {
            return;
        }
        if (!checkStuOnlineStatus(onlineStuIds, currentExplainStuId)) {
            // 当前讲解学生已离线，收回画笔
            if (currentExplainStuId != 0 && isPauseStatus()) {
                ArrayList<ClassRoomStuListBean> allStudentClassItems = RelationManager.getInstance().getAllStudentClassItems();
                if (allStudentClassItems != null && allStudentClassItems.size() > 0) {
                    for (int i = 0; i < allStudentClassItems.size(); i++) {
                        ClassRoomStuListBean studentEntity = allStudentClassItems.get(i);
                        if (studentEntity.getStuUserId() == (currentExplainStuId)) {
                            ToastUtils.showShort(studentEntity.getStuName() + "连接断开中...");
                        }
                    }
                }
                recoverStuExplain();
            }
        }
    }

    /**
     * 检测学生是否在在线人员
     *
     * @param stuId 学生用户
     * @return true 在线 false 不在线
     */
    private boolean checkStuOnlineStatus(CopyOnWriteArrayList<Integer> onlineStuIds, int stuId) {
        // The int id is boxed to Integer, so contains matches by value. A null list counts as
        // offline.
        return onlineStuIds != null && onlineStuIds.contains(stuId);
    }

    /**
     * 单独向学生同步当前快写状态，用于断线重连
     *
     * @param stuUserId 断开重连的学生用户id
     */
    public void sendSynQuickWriteToStu(String stuUserId) {
        // 快写打开了再单独同步给断开的学生
        if (currentStatus != STATUS_CLOSE) {
            // Rebuilds the full session state for one reconnecting student. The quick status is 0
            // while running and 2 while paused. After the state is sent, sendSynInfoToSingleStu
            // also sends the selected student's writing, but only in pause mode.
            QuickStatustMsgBean bean = new QuickStatustMsgBean();
            bean.setTransparent(getBackgroundColor());
            bean.setTotalClassNum(mTotalClassNum);
            bean.setTotalSubmitNum(mTotalSubmitNum);
            bean.setQuickWriteId(mQuickWriterId);
            bean.setStartTime(mStartQuickWriteTime);
            if (mQuickWriteTeaLayout != null) {
                bean.setCurrentTime(mQuickWriteTeaLayout.getCurrentTime());
            }
            bean.setSingle(true);
            bean.setQuickStatus(!isPauseStatus() ? 0 : 2);
            QuickWriteTeaSendHelper.sendStuRecover(bean, stuUserId);

            sendSynInfoToSingleStu(stuUserId);
        }
    }

    /**
     * 向所有学生同步快写关闭状态，用于解决关闭失败，或者其他情况需要快速关闭学生快写窗口
     */
    public void sendSynQuickWriteToAll() {
        // Only a closed teacher session sends the close broadcast, here with an empty id.
        HLog.d(TAG, "老师上线 主动群发关闭快写: currentStatus: " + currentStatus);
        if (currentStatus == STATUS_CLOSE) {
            QuickWriteTeaSendHelper.sendCloseQuickWrite("");
        }
    }

    /**
     * 初始化题导的宽高
     *
     * @param teaRealWidth  题导的宽度
     * @param teaRealHeight 题导的高度
     */
    public void initSendWidthAndHeight(int teaRealWidth, int teaRealHeight) {
        // init resets isSendWidthAndHeight to false, so the flag must be set to true after the
        // call and not before.
        init(teaRealWidth, teaRealHeight);
        QuickWriteTeaSendHelper.isSendWidthAndHeight = true;
    }

    /**
     * 保存一些必要的信息
     *
     * @param teaRealWidth  老师宽
     * @param teaRealHeight 老师高
     */
    public void init(int teaRealWidth, int teaRealHeight) {
        // Called before a session is opened: stores the teacher size, forces the CLOSE status,
        // clears the force flag, registers the sync listener and recomputes the class size.
        mTeaRealWidth = teaRealWidth;
        mTeaRealHeight = teaRealHeight;
        currentStatus = STATUS_CLOSE;
        setForceClose(false);
        // 监听同步状态
        OnSyncStatusHelper.getInstance().addSyncStatusListener(onSyncStatusListener);

        getClassTotalNum();

        QuickWriteTeaSendHelper.isSendWidthAndHeight = false;
    }

    /**
     * Registers the model, online-count and class-state callbacks. clear() undoes most of these
     * registrations.
     */
    public void init() {
        HLog.d("xhhyj", "QuickWriteTeaManger 添加监听");
        PersonStatisticsHelper.getInstance().setOnlineChangedListener(mOnlineChangedListener);
        QuickWriteTeaModel.getInstance().addOnStartQuickWriteListener(mOnStartQuickWriteListener);
        QuickWriteTeaModel.getInstance().addOnStopQuickWriteListener(mOnStopQuickWriteListener);
        QuickWriteTeaModel.getInstance()
                .addOnPauseOrResumeQuickWriteListener(mOnPauseOrResumeQuickWriteListener);
        QuickWriteTeaModel.getInstance().addQuickWriteListListener(mQuickWriteListListener);
        QuickWriteTeaModel.getInstance()
                .addQuickWriteAnswerDetailListener(mQuickWriteAnswerDetailListener);
        QuickWriteTeaModel.getInstance().addOnMarkStuQuickWriteListener(mOnMarkStuQuickWriteListener);
        QuickWriteTeaModel.getInstance().setOnGetMarkInfoListener(getMarkInfoListener);
        QuickWriteTeaModel.getInstance().setOnNotPartecpaiQuickWriteListener(mOnNotPartecpaiQuickWriteListener);

        UpClassStateHelper.getInstance().addUpStateChangeListener(mClassStatusListener);
    }

    /**
     * 获取班级总人数
     */
    private void getClassTotalNum() {
        // An empty or missing roster gives 1 rather than 0, so the total sent with progress is
        // never zero.
        ArrayList<ClassRoomStuListBean> allStudentClassItems = RelationManager.getInstance().getAllStudentClassItems();
        if (allStudentClassItems == null || allStudentClassItems.size() == 0) {
            mTotalClassNum = 1;
        } else {
            mTotalClassNum = allStudentClassItems.size();
        }
    }

    public void setForceClose(boolean forceClose) {
        isForceClose = forceClose;
    }

    /**
     * 开启快写
     */
    public void requestStartQuickWrite() {
        // A manual start clears the auto flag and the force flag, announces the start to other
        // parts of the app, and starts without a material id.
        mIsAutoOpen = false;
        setForceClose(false);
        ContextMessage.sendMsg("action_pre_start_quick_write", null);
        QuickWriteTeaManger.getInstance().realStartQuickWrite("");
    }

    /**
     * 自动开始快写
     *
     * @param isHasImage 是否有背景图片
     * @param transDtId  转对id
     */
    public void autoOpenQuickWriteWithMaterial(boolean isHasImage, String transDtId) {
        // With an image, the status is set to SHOW_WITH_MATERIAL before the request, because
        // showQuickHandWrite keeps that status instead of replacing it with SHOW.
        mIsAutoOpen = true;
        setForceClose(false);
        if (isHasImage) {
            currentStatus = STATUS_SHOW_WITH_MATERIAL;
        }
        HLog.d(TAG, "自动发起快写");
        ContextMessage.sendMsg("action_pre_start_quick_write", null);
        QuickWriteTeaManger.getInstance().realStartQuickWrite(transDtId);
    }

    /**
     * 开始快写
     */
    public void realStartQuickWrite(String transDtId) {
        // Shows a progress dialog and asks the model to start; the window opens only in
        // onStartSuccess.
        CommonDialogHelper.getInstance().showProgress();
        QuickWriteTeaModel.getInstance().startQuickWrite("", transDtId);
    }

    /**
     * 关闭快写
     */
    public void requestStopQuickWrite() {
        // The window stays open until the stop callback arrives. Success and failure both lead to
        // closeQuickWrite, which also hides this progress dialog.
        CommonDialogHelper.getInstance().showProgress();
        // 请求关闭快写
        QuickWriteTeaModel.getInstance().stopQuickWrite("", mQuickWriterId);
    }

    /**
     * 关闭快写
     */
    public void forceRequestStopQuickWrite(boolean closeChat) {
        // Already closed means nothing to do. Otherwise the force flag is set before the stop
        // request, so the later stop callback skips its own teardown, and the window is closed
        // right away without waiting for the server.
        if (currentStatus == STATUS_CLOSE) {
            HLog.d("wwz", "快写已关闭!");
            return;
        }
        HLog.d(TAG, " forceRequestStopQuickWrite 关闭快写 ");
        setForceClose(true);

        // 请求关闭快写
        QuickWriteTeaModel.getInstance().stopQuickWrite("", mQuickWriterId);

        closeQuickHandWrite(closeChat);
    }

    /**
     * 刷新获取单个学生快写详情
     *
     * @param detail 学生快写详情实体
     */
    private void getSingleStuQuickWriteDetail(QuickWriteDetail detail) {
        // The detail arrives asynchronously in mQuickWriteAnswerDetailListener.
        QuickWriteTeaModel.getInstance().readNoteFile(detail.getMsgUrl(), detail.getQuickWriterMsgId(),
                detail.getStudentName(),
                detail.getStudentId());
    }

    /**
     * 刷新快写列表
     *
     * @param page        加载第几页
     * @param isFirstLoad 是否是第一次加载
     */
    private void refreshQuickWriteList(int page, boolean isFirstLoad) {
        // Results arrive in mQuickWriteListListener. Page 0 with isFirstLoad true is used after a
        // class switch, and page 0 with false after the first submission.
        QuickWriteTeaModel.getInstance().getStuQuickWriteAnswerList(currentDesktopId, mQuickWriterId,
                page, isFirstLoad);
    }

    /**
     * 快写暂停或恢复
     *
     * @param taskId          任务id
     * @param quickWriterId   快写id
     * @param operationType   操作类型
     */
    private void pauseOrResumeQuickWrite(String taskId, String quickWriterId, int operationType) {
        // The operation type comes from mOnPauseOrResumeClickListener; the outcome arrives in
        // mOnPauseOrResumeQuickWriteListener.
        QuickWriteTeaModel.getInstance().pauseOrResumeQuickWrite(taskId, quickWriterId, operationType);
    }

    /**
     * 学生答题标记
     *
     * @param operationType    操作类型 1标记 0 取消标记
     * @param index            页签
     * @param quickWriterMsgId 快写详情消息id
     * @param itemPosition     列表项位置
     * @param studentId        学生id
     */
    private void markStuQuickWrite(int operationType, long index, String quickWriterMsgId, int itemPosition, long studentId) {
        // The item position goes into the request so the mark listener can update the same row on
        // success.
        QuickWriteTeaModel.getInstance().markStuQuickWrite(currentDesktopId, mQuickWriterId,
                index, quickWriterMsgId, operationType, itemPosition, studentId);
    }

    /**
     * 展示快写列表
     */
    public void showQuickWriteList() {
        // CLOSE or HIDE becomes SHOW, and any other status becomes SHOW_WITH_MATERIAL, so SHOW
        // itself also maps to SHOW_WITH_MATERIAL.
        if (mQuickWriteTeaLayout != null) {
            mQuickWriteTeaLayout.showListStatus();
        }
        if (currentStatus == STATUS_CLOSE || currentStatus == STATUS_HIDE) {
            currentStatus = STATUS_SHOW;
        } else {
            currentStatus = STATUS_SHOW_WITH_MATERIAL;
        }
        doQuickStatus();
    }

    /**
     * 设置暂停或者继续同屏
     *
     * @param isPause 是否暂停
     */
    private void setPauseStatus(boolean isPause) {
        isPauseStatus = isPause;
    }

    /**
     * 是否暂停或者继续同屏
     */
    private boolean isPauseStatus() {
        return isPauseStatus;
    }

    /**
     * 背景颜色
     */
    public boolean getBackgroundColor() {
        // With no layout the background counts as transparent.
        return mQuickWriteTeaLayout != null ? mQuickWriteTeaLayout.isTransparent() : true;
    }

    /**
     * 重置快写数据
     */
    public void reset() {
        // Clears only per-session data; the status, session id, layout and desktop id are left as
        // they are.
        mDetails.clear();
        setPauseStatus(false);
        mNewSubmitNum = 0;
        mCurrentStuDetail = null;
        currentExplainStuId = 0;
        mTotalSubmitNum = 0;
    }

    /**
     * Detaches the explain callback, resets the counters, and drops the layout reference without
     * hiding it. It also nulls the model callbacks added in init() and removes the online-count
     * and class-state listeners.
     */
    public void clear() {
        if (QuickWriteExplainManager.getInstance().getiQuickWriteExplainManagerInterface() != null) {
            QuickWriteExplainManager.getInstance().getiQuickWriteExplainManagerInterface().addTeaExplainListener(null);
            QuickWriteExplainManager.getInstance().getiQuickWriteExplainManagerInterface().teaClear();
        }
        setPauseStatus(false);
        currentExplainStuId = 0;
        mTotalSubmitNum = 0;
        mNewSubmitNum = 0;
        mQuickWriteTeaLayout = null;

        QuickWriteTeaModel.getInstance().addOnStartQuickWriteListener(null);
        QuickWriteTeaModel.getInstance().addOnStopQuickWriteListener(null);
        QuickWriteTeaModel.getInstance().addOnPauseOrResumeQuickWriteListener(null);
        QuickWriteTeaModel.getInstance().addQuickWriteListListener(null);
        QuickWriteTeaModel.getInstance().addQuickWriteAnswerDetailListener(null);
        QuickWriteTeaModel.getInstance().addOnMarkStuQuickWriteListener(null);

        HLog.d("xhhyj", "QuickWriteTeaManger 移除监听");
        PersonStatisticsHelper.getInstance().removeOnlineChangedListener(mOnlineChangedListener);
        UpClassStateHelper.getInstance().removeUpStateChangeListener(mClassStatusListener);

    }

    /**
     * Same teardown as the first part of clear(), but every model and helper registration stays in
     * place.
     */
    public void clearData() {
        if (QuickWriteExplainManager.getInstance().getiQuickWriteExplainManagerInterface() != null) {
            QuickWriteExplainManager.getInstance().getiQuickWriteExplainManagerInterface().addTeaExplainListener(null);
            QuickWriteExplainManager.getInstance().getiQuickWriteExplainManagerInterface().teaClear();
        }
        setPauseStatus(false);
        currentExplainStuId = 0;
        mTotalSubmitNum = 0;
        mNewSubmitNum = 0;
        mQuickWriteTeaLayout = null;
    }

    /**
     * Removes the sync listener added by init(int, int), clears the IM manager, and drops the
     * status listener, so later status changes are no longer reported.
     */
    public void clearAll() {
        OnSyncStatusHelper.getInstance().removeSyncStatusListener(onSyncStatusListener);

        QuickWriteTeaIMManager.getInstance().clearAll();
        mOnQuickHandWriteListener = null;
    }

    /**
     * 新增做答人数
     *
     * @param bean 新增的做答学生信息
     */
    public void addSubmitNum(QuickWriteSubmitBean bean) {
        // Submissions that arrive while closed are ignored. updateSubmitProgress raises the total
        // first. For example, on the first submission the total becomes 1, the pending count is
        // reset and page 0 is reloaded. On the second the total becomes 2 and the badge shows 1
        // new.
        if (currentStatus == STATUS_CLOSE) {
            return;
        }
        updateSubmitProgress(bean);
        int totalSubmitNum = ++mNewSubmitNum;
        // 第一次提交时直接刷新列表
        if (mQuickWriteTeaLayout != null) {
            if (mTotalSubmitNum == 1) {
                mNewSubmitNum = 0;
                mQuickWriteTeaLayout.setRefreshing(true);
                mQuickWriteTeaLayout.setCurrentMaxIndex(0);
                refreshQuickWriteList(0, false);
            } else {
                mQuickWriteTeaLayout.setSubmitStuNum(totalSubmitNum);
            }
            mQuickWriteTeaLayout.haveNewSubmit();
        }
    }

    /**
     * 更新提交进度显示
     */
    private void updateSubmitProgress(QuickWriteSubmitBean bean) {
        // The submission rate is total submissions over the current online-list size. The progress
        // broadcast sends per-desktop counts in small-class mode and class-wide counts otherwise.
        // For example, with 30 students the fifth submission sends totals 30 and 5.
        int submitNum = ++mTotalSubmitNum;
        if (mQuickWriteTeaLayout != null) {
            mQuickWriteTeaLayout.updateStatistcsProgress(submitNum, currentDesktopId, bean);
        }
        // 提交率：提交人数 / 在线人数
        QuickWriteStatusHelper.getInstance().doSubmitRate(mTotalSubmitNum,
                PersonStatisticsHelper.getInstance().getOnlineList().size());

        // 发送提交进度
        if (DivisionClassManager.getInstance().isSmallClass()) {
            // In small-class mode the counts come from the layout for the submitting desktop.
            QuickWriteTeaSendHelper.sendSubmitProgress(bean.getDesktopId(), mQuickWriterId,
                    mQuickWriteTeaLayout.getTotalNum(bean.getDesktopId()),
                    mQuickWriteTeaLayout.getTotalSubmitNum(bean.getDesktopId()));
        } else {
            QuickWriteTeaSendHelper.sendSubmitProgress(bean.getDesktopId(),  mQuickWriterId, mTotalClassNum, mTotalSubmitNum);
        }
    }

    /**
     * 显示快写界面
     */
    private void showQuickHandWrite(String quickWriterId) {
        // Runs on start success. It resets session data, then records the start time, desktop and
        // id before the layout is shown, because show and the start broadcast read these values.
        reset();
        // 未同步时使用本机屏幕宽高，并标记需要发送宽高
        if (OnSyncStatusHelper.getInstance().isNotSync()) {
            // When not in sync, the local screen size is used and the size is marked to be sent to
            // students.
            mTeaRealWidth = XHScreenUtil.getScreenWidth();
            mTeaRealHeight = SimpleCommonUtils.getRealHeight();
            QuickWriteTeaSendHelper.isSendWidthAndHeight = true;
        }
        mStartQuickWriteTime = System.currentTimeMillis();
        currentDesktopId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
        mQuickWriterId = quickWriterId;
        // 带素材开启时保持素材状态
        if (currentStatus != STATUS_SHOW_WITH_MATERIAL) {
            // A session opened with material keeps SHOW_WITH_MATERIAL; any other status becomes
            // SHOW.
            currentStatus = STATUS_SHOW;
        }
        BaseActivity activity = AppManager.getAppManager().currentActivity();
        // The layout and its click listeners are created only when no layout exists.
        // closeQuickHandWrite nulls it, so each session gets a new one.
        if (mQuickWriteTeaLayout == null) {
            mQuickWriteTeaLayout = new QuickWriteTeaLayout();
            mQuickWriteTeaLayout.addOnPauseOrResumeClickListener(mOnPauseOrResumeClickListener);
            mQuickWriteTeaLayout.addOnListHideListener(mOnListHideListener);
            mQuickWriteTeaLayout.addOnItemClickListener(mOnItemClickListener);
            mQuickWriteTeaLayout.addOnRefreshListener(mOnRefreshListener);
            mQuickWriteTeaLayout.addOnGetMarkListener(onGetMarkListener);
            mQuickWriteTeaLayout.setOnHideClickListener(mOnHideClickListener);
            mQuickWriteTeaLayout.setOnGetNotParticipateListener(mOnGetNotParticipateListener);
        }
        // Registered here and removed in closeQuickHandWrite, so the back check applies only while
        // the window is open.
        activity.addBackInterpolator(mBackInterpolator);
        mQuickWriteTeaLayout.show(activity, mStartQuickWriteTime, mTeaRealWidth, mTeaRealHeight);

        // 快写状态
        QuickWriteStatusBean bean = new QuickWriteStatusBean(quickWriterId, mStartQuickWriteTime, 1);
        // Students get the start time, the layout's current time and the background mode. The
        // status helper receives a bean with state 1.
        QuickWriteTeaSendHelper.sendStartQuickWrite(quickWriterId, mStartQuickWriteTime,
                mQuickWriteTeaLayout.getCurrentTime(), mQuickWriteTeaLayout.isTransparent());
        QuickWriteStatusHelper.getInstance().doSyncQuickWriteStatus(bean);
        QuickWriteTeaIMManager.getInstance().init();
        ContextMessage.sendMsg("SHOW_OR_HIDE_SYN_HEAD_BAR", true);
        doQuickStatus();
        // 记录快写同步上课内容
        KeepSyncManager.setToolInfo(10, quickWriterId);
    }

    /**
     * 获取快写id
     */
    public String getQuickWriterId() {
        return mQuickWriterId;
    }


    /**
     * 隐藏列表状态
     */
    private void hideListStatus() {

        currentStatus = STATUS_HIDE;
        doQuickStatus();
    }

    /**
     * 关闭快写
     *
     * @param isCloseChat 是否关闭聊天室
     */
    private void closeQuickHandWrite(boolean isCloseChat) {
        // The explain call is closed only if the session was paused. The status becomes CLOSE
        // before any broadcast or report, so listeners observe the closed state.
        if (isPauseStatus()) {
            if (QuickWriteExplainManager.getInstance().getiQuickWriteExplainManagerInterface() != null) {
                QuickWriteExplainManager.getInstance().getiQuickWriteExplainManagerInterface().teaCloseExplain();
            }
        }

        reset();
        mDetails.clear();
        currentStatus = STATUS_CLOSE;
        mStartQuickWriteTime = 0;
        currentDesktopId = null;
        // The layout listeners are detached and the reference dropped, so a late layout callback
        // cannot reach this manager and the next session builds a new layout.
        if (mQuickWriteTeaLayout != null) {
            mQuickWriteTeaLayout.setMaskColor(true);
            mQuickWriteTeaLayout.hide();
            mQuickWriteTeaLayout.addOnPauseOrResumeClickListener(null);
            mQuickWriteTeaLayout.addOnListHideListener(null);
            mQuickWriteTeaLayout.addOnItemClickListener(null);
            mQuickWriteTeaLayout.addOnRefreshListener(null);
            mQuickWriteTeaLayout.addOnGetMarkListener(null);
            mQuickWriteTeaLayout.setOnHideClickListener(null);
            mQuickWriteTeaLayout = null;
        }
        // Assumes a current activity exists, as showQuickHandWrite does when it adds the
        // interpolator.
        AppManager.getAppManager().currentActivity().removeBackInterpolator(mBackInterpolator);

        // 隐藏浮动图标
        hideFloatLayout();
        // 快写状态
        QuickWriteStatusBean bean = new QuickWriteStatusBean("", 0L,
                isCloseChat ? 4 : 2);
        // The close goes out with the current id; after onStopSuccess that id is already the empty
        // string. The status bean carries 4 when the chat is closed too and 2 otherwise.
        QuickWriteTeaSendHelper.sendCloseQuickWrite(mQuickWriterId);
        QuickWriteStatusHelper.getInstance().doSyncQuickWriteStatus(bean);
        ContextMessage.sendMsg("SHOW_OR_HIDE_SYN_HEAD_BAR", false);

        doQuickStatus();
        QuickWriteTeaIMManager.getInstance().clearAll();
    }

    /**
     * The only place the status reaches the outside listener; it does nothing if no listener is
     * set.
     */
    private void doQuickStatus() {
        if (mOnQuickHandWriteListener != null) {
            mOnQuickHandWriteListener.onStatusChange(currentStatus);
        }
    }

    /**
     * Exposes the class-switch handler for a division-class layout to call.
     */
    public DivisionClassLayout.OnClassClickListener getOnClassClickListener() {
        return mOnClassClickListener;
    }

    /**
     * 设置快写监听
     *
     * @param listener 快写监听
     */
    public void setOnQuickHandWriteListener(OnQuickHandWriteListener listener) {
        mOnQuickHandWriteListener = listener;
    }

    /**
     * Forwards the background mode to the explain interface, if one is present.
     */
    public void switchColor(boolean isTransparent) {
        // 切换颜色通知拓展中切换颜色
        if (QuickWriteExplainManager.getInstance().getiQuickWriteExplainManagerInterface() != null) {
            QuickWriteExplainManager.getInstance().getiQuickWriteExplainManagerInterface().switchColor(isTransparent);
        }
    }

    public interface OnQuickHandWriteListener {
        /**
         * 快写状态
         *
         * @param status 快写状态：
         *               {@link #STATUS_SHOW} 显示快写窗口
         *               {@link #STATUS_CLOSE} 关闭状态
         *               {@link #STATUS_UN_ENABLED} 未开启
         *               {@link #STATUS_HIDE} 隐藏快写列表
         *               {@link #STATUS_SHOW_WITH_MATERIAL} 显示快写窗口 有快写素材
         *               {@link #STATUS_HIDE_WITH_MATERIAL} 隐藏快写列表 有快写素材
         */
        void onStatusChange(int status);
    }

    /**
     * 同屏状态监听
     */
    private OnTutorTeaExplainListener mOnTutorTeaExplainListener = new OnTutorTeaExplainListener() {
        @Override
        public void onStartStuExplain() {
        }

        // Fired when the explain call stops; the pen is taken back from the student who held it.
        @Override
        public void onStopCall() {
            HLog.d(TAG, "回收手写笔  ");
            recoverStuExplain();
        }
    };

    /**
     * Start success opens the window with the id the server returned.
     */
    private QuickWriteTeaModel.OnStartQuickWriteListener mOnStartQuickWriteListener = new QuickWriteTeaModel.OnStartQuickWriteListener() {
        @Override
        public void onStartSuccess(String quickWriterId) {
            HLog.d(TAG, "开启成功:quickWriterId:  " + quickWriterId);
            showQuickHandWrite(quickWriterId);
        }

        @Override
        public void onStartFailed(int errCode, String errMsg) {
            // A failed start returns to CLOSE and reports SHOW_WITH_MATERIAL for an auto start or
            // UN_ENABLED for a manual one. The auto flag is then reset for the next attempt.
            currentStatus = STATUS_CLOSE;
            ToastUtils.showShortSafe("开启失败! code: " + errCode + errMsg);
            HLog.d(TAG, "开启快写失败" + "code: " + errCode + " msg: " + errMsg);
            //开启失败时 通知拓展自动开启状态发生变化
            QuickWriteStatusHelper.getInstance().doSyncQuickWriteStatus(new QuickWriteStatusBean("", 0L,
                    mIsAutoOpen ? QuickWriteTeaManger.STATUS_SHOW_WITH_MATERIAL : QuickWriteTeaManger.STATUS_UN_ENABLED));
            mIsAutoOpen = false;
        }
    };

    /**
     * The id is cleared before closeQuickWrite runs.
     */
    private QuickWriteTeaModel.OnStopQuickWriteListener mOnStopQuickWriteListener = new QuickWriteTeaModel.OnStopQuickWriteListener() {
        @Override
        public void onStopSuccess(String quickWriterId) {
            HLog.d(TAG, "关闭成功:quickWriterId:  " + quickWriterId);
            mQuickWriterId = "";
            // 无论是否请求成功，都需要强制关闭快写窗口
            closeQuickWrite();
        }

        // A failed stop still closes the window locally.
        @Override
        public void onStopFailed(int errCode, String errMsg) {
            HLog.d(TAG, "关闭快写失败" + "code: " + errCode + " msg: " + errMsg);
            // 无论是否请求成功，都需要强制关闭快写窗口
            closeQuickWrite();
        }
    };

    /**
     * 同步成功及状态下执行逻辑
     */
    private OnSyncStatusHelper.OnSyncStatusListener onSyncStatusListener = new OnSyncStatusHelper.OnSyncStatusListener() {
        // The size flag follows the current sync state. Losing sync while a session is open closes
        // it locally without a stop request.
        @Override
        public void isSync(boolean isSync) {
            QuickWriteTeaSendHelper.isSendWidthAndHeight = OnSyncStatusHelper.getInstance().isNotSync();

            if (!isSync && currentStatus != STATUS_CLOSE) {
                closeQuickWrite();
            }
        }
    };

    /**
     * Switching class first takes the pen back, then rebuilds the list from the cache. The main
     * desktop shows every cached entry; another desktop shows only students mapped to it. Each
     * entry is deselected before it is shown.
     */
    private DivisionClassLayout.OnClassClickListener mOnClassClickListener = new DivisionClassLayout.OnClassClickListener() {
        @Override
        public void onClassClick(ClassRoomShowBean classBean) {
            recoverStuExplain();
            boolean isMainDesktop = TextUtils.equals(classBean.getDeskTopId(),
                    ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition());
            List<QuickWriteDetail> currentStuList = new ArrayList<>();
            // With 50 or more cached entries the cache is emptied, so the list starts empty until
            // the refresh below returns.
            if (mDetails.size() >= 50) {
                HLog.d(TAG, "快写总列表大于50，清除本地总列表");
                mDetails.clear();
            }
            for (QuickWriteDetail detail : mDetails) {
                if (TextUtils.equals(classBean.getDeskTopId(),
                        DivisionClassManager.getInstance().getDesktopIdByStuId(detail.getStudentId()))
                        || isMainDesktop) {
                    detail.setSelected(false);
                    currentStuList.add(detail);
                }
            }
            mQuickWriteTeaLayout.setShowNewMsg(isMainDesktop);
            mQuickWriteTeaLayout.setCurrentList(currentStuList);
            mQuickWriteTeaLayout.setCurrentMaxIndex(0);
            currentDesktopId = classBean.getDeskTopId();
            // The class bean is cast to SubmitPersonBean to read its submit count, so this handler
            // expects that subtype.
            mQuickWriteTeaLayout.setStatistcsProgress(((DivisionClassLayout.SubmitPersonBean) classBean).getSubmitCount(),
                    classBean.getTotalNum());
            // 重新获取对应桌面，显示已经作答的用户
            refreshQuickWriteList(0, true);
        }

        @Override
        public void onScrollTop() {
            if (mQuickWriteTeaLayout != null) {
                mQuickWriteTeaLayout.onScrollTop();
            }
        }
    };

    /**
     * Operation type 0 resumes and type 2 pauses. Each branch first checks the pause flag, so a
     * repeated result for the state already in effect is ignored.
     */
    private QuickWriteTeaModel.OnPauseOrResumeQuickWriteListener mOnPauseOrResumeQuickWriteListener
            = new QuickWriteTeaModel.OnPauseOrResumeQuickWriteListener() {
        @Override
        public void onPauseOrResumeSuccess(String quickWriterId, int operationType, int attendCount) {
            HLog.d(TAG, "暂停恢复状态operationType："
                    + (operationType == 0 ? "开启" : "暂停") + " submitNum: " + attendCount
                    + " 快写id：" + quickWriterId);
            // Resume: the pen holder's indicator is cleared, the layout returns to state 0, the
            // explain call closes, and students get the resume with the layout's times, or 0 when
            // there is no layout.
            if (operationType == 0) {
                if (!isPauseStatus()) {
                    return;
                }
                setPauseStatus(false);
                if (mQuickWriteTeaLayout != null) {
                    // 恢复当前显示学生
                    if (getCurrentExplainStuId() != 0) {
                        mQuickWriteTeaLayout.setStuCallStatus(getCurrentExplainStuId(), false);
                    }
                    mQuickWriteTeaLayout.setCurrentStatus(0);
                }
                // 关闭同屏交互
                closeExplain();
                QuickWriteTeaSendHelper.sendPauseOrResumeToStu(quickWriterId, false,
                        mQuickWriteTeaLayout != null ? mQuickWriteTeaLayout.getStartTime() : 0L,
                        mQuickWriteTeaLayout != null ? mQuickWriteTeaLayout.getCurrentTime() : 0L);
            } else if (operationType == 2) {
                // Pause: students are told first, then the flag is set and the explain call opens
                // with the pen-recovery callback.
                if (isPauseStatus()) {
                    return;
                }
                // 广播给学生同屏状态
                QuickWriteTeaSendHelper.sendPauseOrResumeToStu(quickWriterId, true,
                        mQuickWriteTeaLayout != null ? mQuickWriteTeaLayout.getStartTime() : 0L,
                        mQuickWriteTeaLayout != null ? mQuickWriteTeaLayout.getCurrentTime() : 0L);
                ToastUtils.showShort("已进入同屏状态");
                setPauseStatus(true);
                // 开启同屏交互
                startTeaExplain(mOnTutorTeaExplainListener);
                // The default row must be selected before setDefaultSelectedStu runs, because that
                // method reads the layout's selection and strokes.
                if (mQuickWriteTeaLayout != null) {
                    // 设置默认从第一行开始选中
                    mQuickWriteTeaLayout.setDefaultSelectItem();
                    mQuickWriteTeaLayout.setCurrentStatus(1);
                    // 设置默认选中第一个学生
                    setDefaultSelectedStu();
                }
            }
        }

        @Override
        public void onPauseOrResumeFailed(int errCode, String errMsg) {
            HLog.d(TAG, "暂停或继续失败code： " + errCode + "  msg: " + errMsg);
            ToastUtils.showShort("操作失败! code: " + errCode + errMsg);
        }
    };

    /**
     * Throttled against rapid clicks. It reopens the list, removes the floating icon and, when not
     * paused and a detail is loaded, passes false with that student's name to isShowStuName.
     */
    private View.OnClickListener mOnClickListener = v -> {
        // 防止连续点击
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        HLog.d(TAG, "显示快写列表 hideFloatLayout");
        hideOrShowListLayout(false);
        hideFloatLayout();
        if (!isPauseStatus && mCurrentStuDetail != null) {
            mQuickWriteTeaLayout.isShowStuName(false, mCurrentStuDetail.getStudentName());
        }
    };

    /**
     * Throttled like the show click. It hides the list and, when not paused, passes true with the
     * current student's name to isShowStuName.
     */
    private View.OnClickListener mOnHideClickListener = v -> {
        // 防止连续点击
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        HLog.d(TAG, "隐藏快写列表 showFloatLayout");
        hideOrShowListLayout(true);
        if (!isPauseStatus && mCurrentStuDetail != null) {
            mQuickWriteTeaLayout.isShowStuName(true, mCurrentStuDetail.getStudentName());
        }
    };

    /**
     * Requests the students of the current desktop who did not take part; the result opens a
     * dialog in mOnNotPartecpaiQuickWriteListener.
     */
    private View.OnClickListener mOnGetNotParticipateListener = v -> {
        // 防止连续点击
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        QuickWriteTeaModel.getInstance().getNoParticipateStu(currentDesktopId, mQuickWriterId);
    };

    /**
     * Each loaded page is cached and appended to the layout, and the layout's loading state is
     * cleared.
     */
    private QuickWriteTeaModel.QuickWriteListListener mQuickWriteListListener = new QuickWriteTeaModel.QuickWriteListListener() {
        @Override
        public void onSuccess(List<QuickWriteDetail> currentStuList, int attendCount, String desktopId) {
            // Example: with 5 pending and a page of 3 the badge drops to 2; with a page of 7 it
            // drops to 0, never below.
            mNewSubmitNum = mNewSubmitNum > currentStuList.size() ? mNewSubmitNum - currentStuList.size() : 0;
            mDetails.addAll(currentStuList);

            if (mQuickWriteTeaLayout != null) {
                mQuickWriteTeaLayout.setSubmitStuNum(mNewSubmitNum);
                mQuickWriteTeaLayout.setcurrentParticipationCount(attendCount, desktopId);
                mQuickWriteTeaLayout.addStuAnswerList(currentStuList);
                mQuickWriteTeaLayout.setGettingData(false);
            }
        }

        @Override
        public void onFailed(int errCode, String errMsg) {
            // On failure the refresh state, change index and loading flag are reset so the list
            // can be reloaded.
            if (mQuickWriteTeaLayout != null) {
                mQuickWriteTeaLayout.setRefreshing(false);
                mQuickWriteTeaLayout.setChangeIndex(0);
                mQuickWriteTeaLayout.setGettingData(false);
            }
            HLog.d(TAG, "快写列表获取失败code: " + errCode + " msg: " + errMsg);
            ToastUtils.showShort("获取数据失败! code: " + errCode + errMsg);
        }
    };

    /**
     * The loaded detail becomes the current student. It is shown in the layout and, while paused,
     * also broadcast to students.
     */
    private QuickWriteTeaModel.QuickWriteAnswerDetailListener mQuickWriteAnswerDetailListener
            = new QuickWriteTeaModel.QuickWriteAnswerDetailListener() {
        @Override
        public void onSuccess(QuickWriteDetail data) {
            mCurrentStuDetail = data;
            if (mQuickWriteTeaLayout != null) {
                mQuickWriteTeaLayout.showDetailInfo(data.getContent());
            }
            if (isPauseStatus()) {
                // 发送获取的学生快写详情给学生同屏
                sendSynStuQuickWriteDetail(data);
            }
        }

        @Override
        public void onFailed(int errCode, String errMsg) {
            HLog.d(TAG, "快写详情获取失败code: " + errCode + " msg: " + errMsg);
            ToastUtils.showShort("详情获取失败!code:" + errCode + errMsg);
        }
    };

    /**
     * Changes the row only after the server confirms. Operation 1 marks the row and 0 unmarks it,
     * and all students are then told.
     */
    private QuickWriteTeaModel.OnMarkStuQuickWriteListener mOnMarkStuQuickWriteListener
            = new QuickWriteTeaModel.OnMarkStuQuickWriteListener() {
        @Override
        public void onSuccess(QuickWriteDetail data, int operationType, int itemPosition) {
            HLog.d(TAG, "标记／取消标记成功:operationType " + operationType + " position: " + itemPosition);
            if (mQuickWriteTeaLayout != null) {
                mQuickWriteTeaLayout.setItemStatus(true, operationType == 1, itemPosition);
                // 标记成功后再广播
                QuickWriteTeaSendHelper.sendMarkToAll(operationType == 1, data.getStudentId());
            }
        }

        @Override
        public void onFailed(int errCode, String errMsg) {
            HLog.d(TAG, "标记／取消标记获取失败code: " + errCode + " msg: " + errMsg);
            ToastUtils.showShort("操作失败!code: " + errCode + errMsg);
        }
    };

    /**
     * Clears the loading flag, shows the mark data and, while paused, forwards the attached
     * message detail to students.
     */
    private QuickWriteGetMarkInfoTask.Listener getMarkInfoListener = new QuickWriteGetMarkInfoTask.Listener() {
        @Override
        public void onSuccess(QuickWriteMarkResBean.Data data) {
            if (mQuickWriteTeaLayout != null) {
                mQuickWriteTeaLayout.setGettingData(false);
                mQuickWriteTeaLayout.updateBottomViewInMark(data);
            }
            if (isPauseStatus()) {
                // 发送学生快写详情给学生同屏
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

    /**
     * Matches the returned ids against the class roster to collect names and letters, then shows
     * them in a search dialog. Nothing is shown when the layout is gone, and an empty roster
     * yields an empty list.
     */
    private QuickWriteTeaModel.OnNotPartecpaiQuickWriteListener mOnNotPartecpaiQuickWriteListener =
            new QuickWriteTeaModel.OnNotPartecpaiQuickWriteListener() {
                @Override
                public void onSuccess(List<Long> notParticipateList) {
                    if (mQuickWriteTeaLayout != null) {
                        ArrayList<ClassRoomStuListBean> allStudentClassItems = RelationManager.getInstance().getAllStudentClassItems();
                        ArrayList<StudentAnswerInfo> studentNameList = new ArrayList<>();
                        if (allStudentClassItems != null) {
                            for (ClassRoomStuListBean student : allStudentClassItems) {
                                if (notParticipateList.contains(student.getStuUserId())) {
                                    StudentAnswerInfo studentAnswerInfo = new StudentAnswerInfo();
                                    studentAnswerInfo.setStuName(student.getStuName());
                                    studentAnswerInfo.setStuUserId(student.getStuUserId());
                                    studentAnswerInfo.setLetters(student.getLetters());
                                    studentNameList.add(studentAnswerInfo);
                                }
                            }
                        }
                        Log.d(TAG, "initView: studentNameList: " + studentNameList);
                        ChoiceSearchStudentDialogFragment.newInstance(null, "未参与学生名单")
                                .setStudentAnswerInfos(studentNameList)
                                .show(AppManager.getAppManager().currentActivity().getSupportFragmentManager(), "");
                    }
                }

                @Override
                public void onFailed(int code, String msg) {
                    ToastUtils.showShort(msg);
                }
            };


    /**
     * Layout status 0 is sent as operation type 1 and any other status as 2. Only status 0
     * requires the voice broadcast to be on, except in the YunKeTang app.
     */
    private QuickWriteTeaLayout.OnPauseOrResumeClickListener mOnPauseOrResumeClickListener = new QuickWriteTeaLayout.OnPauseOrResumeClickListener() {
        @Override
        public void onClick(int status) {
            if (status == 0 && (AgoraTeaVoiceChatManager.getInstance().getStatus() == 0)
                    && !RoleJudgmentHelper.getInstance().isYunKeTangApp()) {
                HLog.d(TAG, "提示未打开广播");
                ToastUtils.showShortSafe("暂停前请开启语音广播!");
                return;
            }
            pauseOrResumeQuickWrite("", mQuickWriterId, status == 0 ? 1 : 2);
        }
    };

    /**
     * Always moves to plain HIDE, whatever the material state.
     */
    private QuickWriteTeaLayout.OnListHideListener mOnListHideListener = () -> {
        HLog.d(TAG, "隐藏快写列表");
        hideListStatus();
    };

    /**
     * A click on the selected row does nothing while paused; otherwise it only logs, since marking
     * goes through onMarkItemClick. A click on any other row highlights it and loads its detail.
     */
    private QuickWriteTeaLayout.OnItemClickListener mOnItemClickListener = new QuickWriteTeaLayout.OnItemClickListener() {
        @Override
        public void onItemClick(int position, QuickWriteDetail data) {
            HLog.d(TAG, "点击快写条目detail: " + data.toString() + " position: " + position);
            if (data.isSelected()) {
                if (isPauseStatus()) {
                    return;
                }
                if (data.isMarked()) {
                    HLog.d(TAG, "取消标记position： " + position);
                } else {
                    HLog.d(TAG, "标记position： " + position);
                }
            } else {
                // 单击选中
                if (mQuickWriteTeaLayout != null) {
                    mQuickWriteTeaLayout.setItemStatus(true, data.isMarked(), position);
                }
                HLog.d(TAG, "选中去获取详情 position： " + position);
                getSingleStuQuickWriteDetail(data);
                // 同屏时切换到其他学生，收回当前学生的画笔
                if (mCurrentStuDetail != null && mCurrentStuDetail != data && isPauseStatus()) {
                    // While paused, moving to a different student (compared by reference) takes
                    // the pen back from the current holder.
                    recoverStuExplain();
                }
            }
        }

        @Override
        public void onMarkItemClick(int position, QuickWriteDetail data) {
            // Toggles the mark: a marked row sends 0 to unmark it and any other row sends 1.
            if (data.isMarked()) {
                HLog.d(TAG, "取消标记position： " + position);
                markStuQuickWrite(0, data.getIndex(), data.getQuickWriterMsgId(), position, data.getStudentId());
            } else {
                HLog.d(TAG, "标记position： " + position);
                markStuQuickWrite(1, data.getIndex(), data.getQuickWriterMsgId(), position, data.getStudentId());
            }
        }

        @Override
        public void onCallClick(int position, QuickWriteDetail data) {
            HLog.d(TAG, "点击发起换笔给学生mCurrentStuDetail: " + mCurrentStuDetail);
            // Hands the pen to the student whose detail was last loaded, not to the clicked row's
            // data.
            if (mCurrentStuDetail != null) {
                changedStu(mCurrentStuDetail);
            }
        }
    };

    /**
     * Loads the page requested by the layout without the first-load flag.
     */
    private QuickWriteTeaLayout.OnRefreshListener mOnRefreshListener = new QuickWriteTeaLayout.OnRefreshListener() {
        @Override
        public void onRefreshNewData(int currentPage) {
            refreshQuickWriteList(currentPage, false);
        }
    };

    /**
     * Asks the model for one mark; the answer arrives in getMarkInfoListener.
     */
    private QuickWriteTeaLayout.OnGetMarkListener onGetMarkListener = new QuickWriteTeaLayout.OnGetMarkListener() {
        @Override
        public void onGetMark(String markId) {
            QuickWriteTeaModel.getInstance().getMarkInfo("", mQuickWriterId, markId);
        }
    };

}
