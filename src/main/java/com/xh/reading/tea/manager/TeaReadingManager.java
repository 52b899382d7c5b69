/*
 * Runs the teacher side of a reading session through one lazily created shared instance.
 * requestOpenReading or autoOpenReadingWithMaterial asks ReadingTeaModel to start, and the start
 * callback stores the reading id, resets the lists, shows the list and circular layouts, and
 * broadcasts status to students. Submissions arrive one at a time through addStuReadingNum or all
 * at once through a list refresh. They are split into easy (level 1) and hard (level 3) lists,
 * filtered by desktop id, and pushed to the list layout, the ring chart and student desktops as
 * socket messages. Pausing lets the teacher hand the explain pen to an online student through
 * ReadingExplainManager, and resuming, switching class or that student going offline takes it
 * back. init must run before a start so the model callbacks reach this object, and closeReading or
 * clear tears the session down.
 */
package com.xh.reading.tea.manager;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.business_module.agoralivechat.AgoraTeaVoiceChatManager;
import com.xh.business_module.arouter.OnTeaReadingListener;
import com.xh.business_module.arouter.OnTutorTeaExplainListener;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.customview.ReadingTeaFloatLayout;
import com.xh.business_module.desktophelper.KeepSyncManager;
import com.xh.business_module.division_class.DivisionClassManager;
import com.xh.business_module.division_class.OnChangedClassListener;
import com.xh.business_module.helper.BtnHelper;
import com.xh.business_module.helper.PersonStatisticsHelper;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.bean.SynStuFeedbackToTeaBean;
import com.xh.commbean.ClassRoomShowBean;
import com.xh.commbean.ClassRoomStuListBean;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.base.XHApplication;
import com.xh.common.bean.StudentAnswerInfo;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.manager.RelationManager;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.common.widget.ChoiceSearchStudentDialogFragment;
import com.xh.reading.R;
import com.xh.reading.common.bean.StuReadingBean;
import com.xh.business_module.reading.common.bean.StuReadingTitleBean;
import com.xh.reading.common.bean.SynReadingStatusBean;
import com.xh.reading.common.view.ReadingCircularLayout;
import com.xh.reading.tea.bean.ReadingStatusBean;
import com.xh.reading.tea.model.ReadingTeaModel;
import com.xh.reading.tea.model.task.ReadingTeaTask;
import com.xh.reading.tea.ui.ReadingTeaListLayout;
import com.xh.reading.weiget.CircularChartView;
import com.xh.ws.socketrelation.bean.SocketMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @description: 教师研读管理类
 */
public class TeaReadingManager {

    /**
     * Shared manager, built on the first getInstance call and kept for the life of the process.
     */
    private static TeaReadingManager instance;
    private static final String TAG = "TeaReadingManager";

    /**
     * Class-wide counts and status sent to every student. addStuReadingNum increments the easy and
     * hard counts, doRefreshAll resets them to the list sizes, and clear replaces the whole bean.
     */
    private SynReadingStatusBean synReadingStatusBean = new SynReadingStatusBean();

    /**
     * Flattened rows for the list layout: a hard title with the hard submissions, then an easy
     * title with the easy submissions. setReadingListInfo rebuilds it each time.
     */
    private List<MultiItemEntity> totalReadingList = new ArrayList<>();
    /**
     * Easy (level 1) and hard (level 3) submissions from every desktop. Submissions with any other
     * level are kept in neither list.
     */
    private List<StuReadingBean> easyReadingList = new ArrayList<>();
    private List<StuReadingBean> hardReadingList = new ArrayList<>();

    private OnTeaReadingListener mOnTeaReadingListener;

    /**
     * Set by the start callback and overwritten by the stop-success callback. Sent in every status
     * message and used for pause, close and list requests.
     */
    private String mReadingId;
    /**
     * Id of the student holding the explain pen; 0 means nobody holds it.
     */
    private int currentExplainStuId;

    /**
     * Status codes reported to the OnTeaReadingListener by doReadingStatus. The _WITH_MATERIAL
     * pair marks a session opened with material, and hiding or showing the list keeps that mark.
     */
    public static final int STATUS_SHOW = 1;
    public static final int STATUS_CLOSE = 2;
    public static final int STATUS_HIDE = 3;
    public static final int STATUS_SHOW_WITH_MATERIAL = 4;
    public static final int STATUS_HIDE_WITH_MATERIAL = 5;

    /**
     * Starts as CLOSE. addStuReadingNum, sendSynInfoToSingleStu and requestForceCloseReading
     * return early while the status is CLOSE.
     */
    private int currentStatus = STATUS_CLOSE;
    /**
     * True while the session is paused. Students can be selected or given the pen only while it is
     * true.
     */
    private boolean isPauseReading = false;
    private boolean isStuExplaining = false;
    /**
     * Set for the span of doRefreshAll; addStuReadingNum drops incoming submissions while it is
     * true.
     */
    private boolean isRefreshAll = false;
    /**
     * Chooses which hide code is reported if the start request fails.
     */
    private boolean mIsAutoOpen = false;
    /**
     * When true, the stop callbacks skip closeReading because requestForceCloseReading has already
     * torn the session down locally.
     */
    private boolean isForceClose = false;
    private ReadingTeaListLayout mReadingTeaListLayout;
    private ReadingTeaFloatLayout mReadingTeaFloatLayout;
    private ReadingCircularLayout mReadingCircularLayout;
    private CircularChartView.CircularData mCircularData;
    private StuReadingTitleBean mHardTitle;
    private StuReadingTitleBean mEasyTitle;
    private ClassRoomShowBean curClassRoomShowBean;


    /**
     * 消息回调：学生同步请求及老师通道连接状态
     */
    private ContextMessage.IMessageListener mMessageListener = (action, object) -> {
        // A recovery action asks for a single student to be resynced. The payload is either a
        // feedback bean carrying the student id or any object whose string form parses as the id.
        // For example, "1024" leads to sendSynInfoToSingleStu(1024), while an unparsable value
        // becomes -1 and nothing is sent.
        if (KeepSyncManager.isRecoverAction(action, 9)) {
            HLog.d(TAG, " action=" + action);
            int stuUserId;
            if (object instanceof SynStuFeedbackToTeaBean) {
                stuUserId = ((SynStuFeedbackToTeaBean) object).getStuId();
            } else {
                try {
                    stuUserId = Integer.parseInt(object.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    stuUserId = -1;
                }
            }
            if (stuUserId != -1) {
                sendSynInfoToSingleStu(stuUserId);
            }
        } else if (action.equals("teacher_connbax_status")) {//老师连接通道
            //老师信道连接成功
            boolean connStatus = (boolean) object;
            HLog.d("xhhyj", "老师连接通道成功 研读 connStatus:" + connStatus);
            if (connStatus) {
                // On a channel reconnect while no reading is open, status 0 is broadcast again.
                // This is the same value closeReading sends.
                if (currentStatus == STATUS_CLOSE) {
                    sendReadingMsgToStu(0);
                }
            }
        }
    };

    public static TeaReadingManager getInstance() {
        if (instance == null) {
            synchronized (TeaReadingManager.class) {
                if (instance == null) {
                    instance = new TeaReadingManager();
                }
            }
        }
        return instance;
    }

    private TeaReadingManager() {
    }

    /**
     * 获取当前班级的桌面ID
     */
    private String getCurDeskTopId() {
        // Uses the desktop of the class chosen in the list layout. Before any class switch, it
        // falls back to the desktop of the current pager position.
        return curClassRoomShowBean != null ? curClassRoomShowBean.getDeskTopId() : ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
    }

    private ReadingTeaModel.OnStartReadingListener mOnStartReadingListener = new ReadingTeaModel.OnStartReadingListener() {
        @Override
        public void onStartSuccess(String readingId) {
            // After storing the id, showReadingLayout resets the lists and sets the status to
            // SHOW, unless the status was preset to SHOW_WITH_MATERIAL.
            HLog.d(TAG, "开启研读： mReadingId ： " + readingId);
            mReadingId = readingId;
            showReadingLayout();
        }

        @Override
        public void onStartFailed(int errorCode, String errorMsg) {
            // On failure the status goes back to CLOSE and a hide code is reported. An auto-open
            // reports HIDE_WITH_MATERIAL and a manual open reports HIDE. mIsAutoOpen is then
            // cleared so a later manual attempt reports the plain code.
            ToastUtils.showShort("开启研读失败!code: " + errorCode + " msg: " + errorMsg);
            HLog.d(TAG, "开启研读失败code: " + errorCode + " msg: " + errorMsg);
            currentStatus = STATUS_CLOSE;
            ReadingStatusHelper.getInstance().doReadingStatus(new ReadingStatusBean(mIsAutoOpen ? STATUS_HIDE_WITH_MATERIAL : STATUS_HIDE, ""));
            mIsAutoOpen = false;
        }
    };

    /**
     * 为true时，关闭研读的回调不再执行关闭流程
     *
     * @param forceClose 强制关闭研读
     */
    public void setForceClose(boolean forceClose) {
        this.isForceClose = forceClose;
    }

    private ReadingTeaModel.OnStopReadingListener mOnStopReadingListener = new ReadingTeaModel.OnStopReadingListener() {
        @Override
        public void onStopSuccess(String readingId) {
            HLog.d(TAG, "关闭研读成功readingId:  " + readingId);
            mReadingId = readingId;
            closeReadingStatus();
        }

        @Override
        public void onStopFailed(int errorCode, String errorMsg) {
            HLog.d(TAG, "关闭研读失败code: " + errorCode + " msg: " + errorMsg);
            closeReadingStatus();
        }
    };

    /**
     * Skips closeReading after a forced close, which has already run it. The flag is reset every
     * time so the next ordinary close proceeds.
     */
    private void closeReadingStatus() {
        if (!isForceClose) {
            closeReading(false);
        }
        setForceClose(false);
    }

    /**
     * Tapping a list item only highlights a student; the speak button below is what hands over the
     * pen.
     */
    private ReadingTeaListLayout.OnItemClickListener mOnItemClickListener =
            (detail) -> changedSelectedStu(detail);

    private ReadingTeaListLayout.OnStartSpeakListener mOnStartSpeakListener =
            (detail) -> changedStu(detail);

    /**
     * The checks run in order: the session must be paused, and voice broadcast must be on (status
     * 0 blocks) unless RoleJudgmentHelper reports isYunKeTangApp. The student must then be online
     * and not already hold the pen. Only then is the row highlighted, the pen handed over and the
     * id recorded.
     */
    private void changedStu(StuReadingBean detail) {
        if (!isPauseReading()) {
            HLog.d(TAG, "研读没暂停 isPauseReading: " + false);
            return;
        }
        HLog.d(TAG, "点击切换学生 换笔: " + detail.toString() + " preStuId : " + currentExplainStuId);
        if (AgoraTeaVoiceChatManager.getInstance().getStatus() == 0 && !RoleJudgmentHelper.getInstance().isYunKeTangApp()) {
            HLog.d(TAG, "提示未打开广播");
            ToastUtils.showShortSafe("通话前请开启语音广播!");
            return;
        }

        int stuId = detail.getStuId();
        if (PersonStatisticsHelper.getInstance().checkUserOnLine(stuId)) {
            if (currentExplainStuId == stuId) {
                ToastUtils.showShort("已经交笔给该学生！");
                return;
            }
            refreshListView(stuId);
            changeExplainToStu(detail);
            setCurrentExplainStuId(stuId);
        } else {
            ToastUtils.showShort("该生已离线");
        }
    }

    /**
     * Uses the same pause and online checks as changedStu but skips the voice check. It only moves
     * the selection highlight; currentExplainStuId and the pen stay unchanged.
     */
    private void changedSelectedStu(StuReadingBean detail) {
        if (!isPauseReading()) {
            HLog.d(TAG, "研读没暂停 isPauseReading: " + false);
            return;
        }
        HLog.d(TAG, "点击切换学生 换笔: " + detail.toString() + " preStuId : " + currentExplainStuId);
        int stuId = detail.getStuId();
        if (PersonStatisticsHelper.getInstance().checkUserOnLine(stuId)) {
            if (currentExplainStuId == stuId) {
                ToastUtils.showShort("已经交笔给该学生！");
                return;
            }
            refreshSelectedStu(stuId);
        } else {
            ToastUtils.showShort("该生已离线");
        }
    }

    private ReadingTeaListLayout.OnPauseOrResumeClickListener mOnPauseOrResumeClickListener =
            new ReadingTeaListLayout.OnPauseOrResumeClickListener() {
                @Override
                public void onClick(boolean isPause) {
                    HLog.d(TAG, "暂停状态: " + isPause + " preItemPosition: " + currentExplainStuId);
                    // Only pausing needs voice broadcast on; resuming is always sent. Local state
                    // changes only after the server confirms through
                    // mOnPauseOrResumeReadingListener.
                    if (isPause && AgoraTeaVoiceChatManager.getInstance().getStatus() == 0) {
                        HLog.d(TAG, "提示未打开广播");
                        ToastUtils.showShortSafe("暂停前请开启语音广播!");
                    } else {
                        // 1：暂停，2：恢复
                        pauseOrResumeReading(mReadingId, isPause ? 1 : 2);
                    }
                }
            };

    /**
     * Ignores a confirmation that matches the current state, so a repeated pause or resume does
     * nothing. A pause sets the icon and flag, tells students and opens the teacher's explain. A
     * resume also clears both highlights, closes explain and takes the pen back to nobody.
     */
    private void setPauseOrResumeStatus(int operationType) {
        if (operationType == 1 && isPauseReading()) {
            return;
        }
        if (operationType == 2 && !isPauseReading()) {
            return;
        }
        if (mReadingTeaListLayout != null) {
            mReadingTeaListLayout.setPauseOrResumeIv(operationType == 1);
        }
        setPauseReading(operationType == 1);
        // Operation codes map to student status codes inversely: operation 1 (pause) sends status
        // 2, and operation 2 (resume) sends status 1. getPauseStatus uses the same 2/1 values.
        sendReadingMsgToStu(operationType == 1 ? 2 : 1);
        if (operationType == 1) {
            startExplain();
        } else {
            refreshListView(0);
            refreshSelectedStu(0);
            closeExplain();
            setCurrentExplainStuId(0);
        }
    }


    private ReadingTeaListLayout.OnRefreshListener mOnRefreshListener = () -> getReadingListInfo();

    private ReadingTeaTask.OnGetAllInfoListener mOnGetAllInfoListener = new ReadingTeaTask.OnGetAllInfoListener() {
        @Override
        public void onSuccess(List<StuReadingBean> data) {
            // The refresh spinner stops whatever the result. An empty or null result leaves the
            // existing lists untouched rather than clearing them.
            if (mReadingTeaListLayout != null) {
                mReadingTeaListLayout.setRefreshEnd();
            }
            if (data == null || data.size() == 0) {
                return;
            }
            doRefreshAll(data);
        }

        @Override
        public void onFailed(int errorCode, String errorMsg) {
            HLog.d(TAG, "研读列表失败 code: " + errorCode + " msg: " + errorMsg);
            ToastUtils.showShort("获取列表失败!code: " + errorCode + " msg: " + errorMsg);
            if (mReadingTeaListLayout != null) {
                mReadingTeaListLayout.setRefreshEnd();
            }
        }
    };

    private OnTutorTeaExplainListener mOnTutorTeaExplainListener = new OnTutorTeaExplainListener() {
        @Override
        public void onStartStuExplain() {

        }

        @Override
        public void onStopCall() {
            HLog.d(TAG, "回收手写笔  ");
            recoverStuExplain();
        }
    };

    /**
     * 学生上下线时回调，检查正在讲解的学生是否已经下线
     * online：在线学生的学生id集合
     * stuIdList：班级所有的学生id集合
     */
    private PersonStatisticsHelper.OnlineChangedListener mOnlineChangedListener = (online, stuIdList) -> {
        // The online set's size is the online count and the full id list's size is the class
        // total. Both are read inside the task posted to the main handler, which then checks
        // whether the pen holder dropped out.
        if (online == null || stuIdList == null) {
            return;
        }
        XHApplication.mMainHandler.post(() -> {
            int allStuNum = stuIdList.size();
            int onlineNum = online.size();
            TeaReadingManager.getInstance().changedPersonStatistics(online, onlineNum, allStuNum);
        });
    };

    /**
     * The list and the ring chart are always hidden or shown together.
     */
    private void hideOrShowListLayout(boolean isHide) {
        if (mReadingTeaListLayout != null) {
            mReadingTeaListLayout.hideOrShowListLayout(isHide);
        }
        if (mReadingCircularLayout != null) {
            mReadingCircularLayout.hideOrShowCircularLayout(isHide);
        }
    }

    /**
     * Dismisses and forgets the float button, so the next showFloatLayout builds a new one.
     */
    private void hideFloatLayout() {
        if (mReadingTeaFloatLayout != null) {
            mReadingTeaFloatLayout.dismiss();
            mReadingTeaFloatLayout = null;
        }
    }

    /**
     * Reuses the existing float button or builds one, then attaches it to the current activity's
     * content view. Clicking it restores the list and removes the button.
     */
    private void showFloatLayout() {
        BaseActivity activity = AppManager.getAppManager().currentActivity();
        if (mReadingTeaFloatLayout == null) {
            mReadingTeaFloatLayout = new ReadingTeaFloatLayout(activity, R.drawable.selector_reading_icon_float);
        }
        mReadingTeaFloatLayout.show(
                activity,
                (ViewGroup) activity.getContentView(),
                0);
        mReadingTeaFloatLayout.setOnClickListener(mOnClickListener);
    }

    private View.OnClickListener mOnClickListener = v -> {
        hideOrShowListLayout(false);
        hideFloatLayout();
    };

    /**
     * The material mark is kept: SHOW_WITH_MATERIAL becomes HIDE_WITH_MATERIAL, and every other
     * status becomes HIDE. The listener is then notified.
     */
    private ReadingTeaListLayout.OnHideClickListener mOnHideClickListener = () -> {
        hideOrShowListLayout(true);
        if (currentStatus == STATUS_SHOW_WITH_MATERIAL) {
            currentStatus = STATUS_HIDE_WITH_MATERIAL;
        } else {
            currentStatus = STATUS_HIDE;
        }
        doReadingStatus();
    };

    private ReadingTeaModel.OnPauseOrResumeReadingListener mOnPauseOrResumeReadingListener = new ReadingTeaModel.OnPauseOrResumeReadingListener() {
        @Override
        public void onPauseOrResumeSuccess(String readingId, int operationType) {
            HLog.d(TAG, "暂停恢复状态operationType：" + (operationType == 1 ? "暂停" : "恢复"));
            setPauseOrResumeStatus(operationType);
        }

        @Override
        public void onPauseOrResumeFailed(int errorCode, String errorMsg) {
            // A failure only shows a toast, so the pause flag, icon and pen stay as they were.
            HLog.d(TAG, "暂停／恢复失败: code: " + errorCode + " msg: " + errorMsg);
            ToastUtils.showShort("操作失败！code: " + errorCode + " msg: " + errorMsg);
        }
    };

    private ReadingTeaTask.OnNoPartStuListener mOnNoPartStuListener = new ReadingTeaTask.OnNoPartStuListener() {
        @Override
        public void onResult(boolean isSuccess, String msg, List<Long> noParticipateStuIdList) {
            // The result is handled on Utils.sHandler. Names are built by keeping roster entries
            // whose stuUserId appears in the returned id list. With no roster, the list stays
            // empty but the dialog can still open.
            Utils.sHandler.post(() -> {
                CommonDialogHelper.getInstance().hideProgress();
                if (isSuccess) {
                    ArrayList<ClassRoomStuListBean> allStudentClassItems = RelationManager.getInstance().getAllStudentClassItems();
                    ArrayList<StudentAnswerInfo> studentNameList = new ArrayList<>();
                    if (allStudentClassItems != null) {
                        for (ClassRoomStuListBean classRoomStuListBean : allStudentClassItems) {
                            if (noParticipateStuIdList.contains(classRoomStuListBean.getStuUserId())) {
                                StudentAnswerInfo studentAnswerInfo = new StudentAnswerInfo();
                                studentAnswerInfo.setStuName(classRoomStuListBean.getStuName());
                                studentAnswerInfo.setStuUserId(classRoomStuListBean.getStuUserId());
                                studentAnswerInfo.setLetters(classRoomStuListBean.getLetters());
                                studentNameList.add(studentAnswerInfo);
                            }
                        }
                    }

                    HLog.d(TAG, "initView: studentNameList: " + studentNameList);
                    BaseActivity baseActivity = AppManager.getAppManager().currentActivity();
                    if (baseActivity != null) {
                        // The fixed tag keeps a second dialog from stacking on one that is already
                        // showing.
                        ChoiceSearchStudentDialogFragment studentDialogFragment = (ChoiceSearchStudentDialogFragment) baseActivity.getSupportFragmentManager().findFragmentByTag("QuickWriteTeaLayoutDialog");
                        if (studentDialogFragment == null) {
                            ChoiceSearchStudentDialogFragment.newInstance(null, "未参与学生名单").setStudentAnswerInfos(studentNameList).show(AppManager.getAppManager().currentActivity().getSupportFragmentManager(), "QuickWriteTeaLayoutDialog");
                        }
                    }
                }
            });
        }
    };

    private View.OnClickListener onParticipateClickListener = v -> {
        // Taps in quick succession are dropped before any request is sent.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        //获取未参与学生信息
        ReadingTeaModel.getInstance().getNoParticipateStuInfo(getCurDeskTopId(), mReadingId, mOnNoPartStuListener);
    };
    private OnChangedClassListener mOnChangedClassListener = new OnChangedClassListener() {
        @Override
        public void onChangedClass(ClassRoomShowBean classRoomShowBean) {
            HLog.d(TAG, "切换班级信息");
            curClassRoomShowBean = classRoomShowBean;
            setReadingListInfo();
            updateCircularData();
            recoverStuExplain();
        }
    };

    /**
     * Resets the pen holder to 0, clears the explaining flag and both highlights, then tells the
     * explain manager to take the pen back.
     */
    public void recoverStuExplain() {
        setCurrentExplainStuId(0);
        setStuExplaining(false);
        refreshListView(0);
        refreshSelectedStu(0);
        if (null != ReadingExplainManager.getInstance().getiReadingExplainManagerInterface()) {
            ReadingExplainManager.getInstance().getiReadingExplainManagerInterface().teaRecoveryStuExplain();
        }
    }

    private void setCurrentExplainStuId(int currentExplainStuId) {
        this.currentExplainStuId = currentExplainStuId;
    }

    private boolean isPauseReading() {
        return isPauseReading;
    }

    private void setPauseReading(boolean pauseReading) {
        isPauseReading = pauseReading;
    }

    /**
     * Registers the stop-call listener before opening the teacher's explain, so a later onStopCall
     * reaches recoverStuExplain.
     */
    private void startExplain() {
        setStuExplaining(false);
        if (null != ReadingExplainManager.getInstance().getiReadingExplainManagerInterface()) {
            ReadingExplainManager.getInstance().getiReadingExplainManagerInterface().addTeaExplainListener(mOnTutorTeaExplainListener);
            ReadingExplainManager.getInstance().getiReadingExplainManagerInterface().teaOpenExplain();
        }
    }

    private void closeExplain() {
        setStuExplaining(false);
        if (null != ReadingExplainManager.getInstance().getiReadingExplainManagerInterface()) {
            ReadingExplainManager.getInstance().getiReadingExplainManagerInterface().teaCloseExplain();
        }
    }

    private void changeExplainToStu(StuReadingBean detail) {
        setStuExplaining(true);
        if (null != ReadingExplainManager.getInstance().getiReadingExplainManagerInterface()) {
            ReadingExplainManager.getInstance().getiReadingExplainManagerInterface().changedStuExplain(detail.getStuId(), detail.getStudentName());
        }
    }

    /**
     * Returns false when the online set is null, so a missing set counts the student as offline.
     */
    private boolean checkStuOnlineStatus(CopyOnWriteArrayList<Integer> online, int preStuId) {
        return online != null && online.contains(preStuId);
    }

    private void refreshListView(int currentStuId) {
        if (mReadingTeaListLayout != null) {
            mReadingTeaListLayout.refreshView(currentStuId);
        }
    }

    private void refreshSelectedStu(int currentStuId) {
        if (mReadingTeaListLayout != null) {
            mReadingTeaListLayout.refreshSelectedStuId(currentStuId);
        }
    }

    public boolean isStuExplaining() {
        return isStuExplaining;
    }

    public void setStuExplaining(boolean stuExplaining) {
        isStuExplaining = stuExplaining;
    }

    /**
     * Must run before a start request so the start, stop and pause callbacks reach this manager.
     * clear detaches the start and stop callbacks but leaves the pause callback in place.
     */
    public void init() {
        currentStatus = STATUS_CLOSE;
        setForceClose(false);
        ReadingTeaModel.getInstance().setOnStartReadingListener(mOnStartReadingListener);
        ReadingTeaModel.getInstance().setOnStopReadingListener(mOnStopReadingListener);
        ReadingTeaModel.getInstance().setOnPauseOrResumeReadingListener(mOnPauseOrResumeReadingListener);
    }

    /**
     * Registers the recovery and channel listener. Nothing in this class removes it.
     */
    public void messageInit() {
        ContextMessage.addMessageListener(mMessageListener);
    }

    /**
     * A manual open clears the auto flag so a failure reports plain HIDE. The outcome arrives in
     * mOnStartReadingListener.
     */
    public void requestOpenReading() {
        mIsAutoOpen = false;
        setForceClose(false);
        ReadingTeaModel.getInstance().startReading();
        ContextMessage.sendMsg("action_pre_start_quick_write", null);
    }

    /**
     * Disables the button while starting. With material, the status is preset to
     * SHOW_WITH_MATERIAL, which showReadingLayout keeps. Without material, the status is left as
     * it is, which is CLOSE after init.
     */
    public void autoOpenReadingWithMaterial(boolean isMaterialExist) {
        BtnHelper.getInstance().setCanClick(false);
        Log.d("xhhyj", "setStatus: btnStatus:不能点击 研读自动开启 false");
        mIsAutoOpen = true;
        setForceClose(false);
        if (isMaterialExist) {
            currentStatus = STATUS_SHOW_WITH_MATERIAL;
        }
        HLog.d(TAG, "自动开启研读 currentStatus : " + currentStatus);
        ContextMessage.sendMsg("action_pre_start_quick_write", null);
        ReadingTeaModel.getInstance().startReading();
    }

    /**
     * Clears the force flag so the stop callback runs the full closeReading.
     */
    public void requestCloseReading() {
        setForceClose(false);
        ReadingTeaModel.getInstance().closeReading(mReadingId);
    }

    /**
     * Tears the session down locally first and then asks the server to stop. The force flag makes
     * the stop callback skip a second teardown. isLiveChat makes closeReading report code 4
     * instead of 2.
     */
    public void requestForceCloseReading(boolean isLiveChat) {
        if (currentStatus == STATUS_CLOSE) {
            HLog.d("wwz", "研读已关闭");
            return;
        }
        HLog.d(TAG, "强制关闭研读 requestForceCloseReading : isLiveChat " + isLiveChat);
        isForceClose = true;
        closeReading(isLiveChat);
        ReadingTeaModel.getInstance().closeReading(mReadingId);
    }

    private void pauseOrResumeReading(String readingId, int operationType) {
        ReadingTeaModel.getInstance().pauseOrResumeReading(readingId, operationType);
    }

    private void getReadingListInfo() {
        ReadingTeaModel.getInstance().getAllReadingListInfo(mReadingId, mOnGetAllInfoListener);
    }

    public String getReadingId() {
        return mReadingId;
    }

    /**
     * Returns 2 while paused and 1 while running, the same values sent to students as
     * readingStatus.
     */
    public int getPauseStatus() {
        return isPauseReading() ? 2 : 1;
    }

    /**
     * Counts hard plus easy submissions visible to a desktop; the beginning classroom's desktop
     * sees all of them. For example, with 3 hard and 5 easy in total, of which desktop A owns 1
     * hard and 2 easy, desktop A gets 3.
     */
    public int getSubmitNum(String desktopId) {
        return filterReadingBean(hardReadingList, desktopId).size() + filterReadingBean(easyReadingList, desktopId).size();
    }

    /**
     * Uses the list layout's start time. With no layout, it returns the current time.
     */
    public long getStartTime() {
        if (mReadingTeaListLayout != null) {
            return mReadingTeaListLayout.getStartTime();
        }
        return System.currentTimeMillis();
    }

    /**
     * Acts only in plain STATUS_SHOW, not SHOW_WITH_MATERIAL. It also needs the session to be
     * paused, a pen holder other than 0, and that holder missing from the online set. The holder's
     * name is shown as disconnecting, then the pen is taken back.
     */
    public void changedPersonStatistics(CopyOnWriteArrayList<Integer> online, int onlineNum, int allStuNum) {
        Log.d(TAG, "总人数: " + allStuNum + " 同步上线人数: " + onlineNum);
        if (STATUS_SHOW != currentStatus) {
            return;
        }
        if (checkStuOnlineStatus(online, currentExplainStuId)
                || currentExplainStuId == 0
                || !isPauseReading()) {
            return;
        }
        ArrayList<ClassRoomStuListBean> allStudentClassItems = RelationManager.getInstance().getAllStudentClassItems();
        if (allStudentClassItems != null && allStudentClassItems.size() > 0) {
            for (int position = 0; position < allStudentClassItems.size(); position++) {
                ClassRoomStuListBean classRoomStuListBean = allStudentClassItems.get(position);
                if (classRoomStuListBean.getStuUserId() == currentExplainStuId) {
                    ToastUtils.showShort(classRoomStuListBean.getStuName() + "连接断开中...");
                }
            }
        }
        recoverStuExplain();
    }

    public void addStuReadingNum(StuReadingBean stuReadingBean) {
        //防闪退 未开始教师研读
        if (STATUS_CLOSE == currentStatus) {
            return;
        }
        //数据正在获取时不加入数据
        if (isRefreshAll) {
            return;
        }
        // Level 1 goes to easy and level 3 goes to hard. Any other level is counted nowhere but
        // still triggers the redraw below.
        switch (stuReadingBean.getLevel()) {
            case 1:
                synReadingStatusBean.setEasyNum(synReadingStatusBean.getEasyNum() + 1);
                easyReadingList.add(stuReadingBean);
                break;
            case 3:
                synReadingStatusBean.setHardNum(synReadingStatusBean.getHardNum() + 1);
                hardReadingList.add(stuReadingBean);
                break;
        }
        //更新研读列表
        setReadingListInfo();

        // Refreshes local statistics and sends status 4, with counts filtered for that desktop, to
        // the submitting student's desktop only.
        setCircularData(stuReadingBean.getDesktopId());


        // 更新上方提交的数量
        if (mReadingTeaListLayout != null) {
            // The count passed is the beginning classroom's total, which covers every desktop.
            mReadingTeaListLayout.setSubmitCount(stuReadingBean.getDesktopId(), getSubmitNum(ClassRoomConfig.getInstance().getBeginClassRoomDeskTopId()));
        }
    }

    /**
     * Replaces the lists with the server data, and the counts become the list sizes instead of
     * being incremented. For example, data with levels [1, 3, 1, 2] gives easy 2, hard 1, and the
     * level-2 entry is dropped.
     */
    private void doRefreshAll(List<StuReadingBean> data) {
        isRefreshAll = true;
        totalReadingList.clear();
        easyReadingList.clear();
        hardReadingList.clear();
        for (int i = 0, size = data.size(); i < size; i++) {
            StuReadingBean stuReadingBean = data.get(i);
            if (stuReadingBean.getLevel() == 1) {
                easyReadingList.add(stuReadingBean);
            } else if (stuReadingBean.getLevel() == 3) {
                hardReadingList.add(stuReadingBean);
            }

        }
        synReadingStatusBean.setEasyNum(easyReadingList.size());
        synReadingStatusBean.setHardNum(hardReadingList.size());
        setReadingListInfo();
        updateCircularData();
        isRefreshAll = false;
    }

    /**
     * Builds the hard section first, then the easy section, and adds each title only when its
     * section is non-empty. The titles are created once and reused. The desktop comes from the
     * switched class, or from the beginning classroom if none was chosen.
     */
    private void setReadingListInfo() {
        totalReadingList.clear();
        List<StuReadingBean> filterHard = filterReadingBean(hardReadingList, curClassRoomShowBean == null ? ClassRoomConfig.getInstance().getBeginClassRoomDeskTopId() : curClassRoomShowBean.getDeskTopId());
        if (filterHard != null && filterHard.size() > 0) {
            if (mHardTitle == null) {
                mHardTitle = new StuReadingTitleBean(3);
            }
            totalReadingList.add(mHardTitle);
            totalReadingList.addAll(filterHard);
        }
        List<StuReadingBean> filterEasy = filterReadingBean(easyReadingList, curClassRoomShowBean == null ? ClassRoomConfig.getInstance().getBeginClassRoomDeskTopId() : curClassRoomShowBean.getDeskTopId());
        if (filterEasy != null && filterEasy.size() > 0) {
            if (mEasyTitle == null) {
                mEasyTitle = new StuReadingTitleBean(1);
            }
            totalReadingList.add(mEasyTitle);
            totalReadingList.addAll(filterEasy);
        }
        if (mReadingTeaListLayout != null) {
            mReadingTeaListLayout.setNewData(totalReadingList);
        }


        if (mReadingCircularLayout != null) {
            mCircularData = new CircularChartView.CircularData();
            // The arguments are the total submitted, the online count, 2, a light label and a
            // count. More easy gives "绿灯" with the easy count, more hard gives "红灯" with the hard
            // count, and a tie gives "" with 0. For example, easy 4 and hard 2 gives "绿灯" and 4,
            // while 2 and 2 gives "" and 0.
            ReadingStatusHelper.getInstance().doSubmitRate(
                    easyReadingList.size() + hardReadingList.size(),
                    PersonStatisticsHelper.getInstance().getOnlineList().size(), 2,
                    easyReadingList.size() > hardReadingList.size() ? "绿灯" : easyReadingList.size() < hardReadingList.size() ? "红灯" : "",
                    (easyReadingList.size() > hardReadingList.size() ? easyReadingList.size() : easyReadingList.size() >= hardReadingList.size() ? 0 : hardReadingList.size())
            );
            mCircularData.setTotalNum(curClassRoomShowBean != null ? curClassRoomShowBean.getTotalNum() : getClassTotalNum());
            // Ring levels are easy, 0, hard, in that order, using the desktop-filtered lists. The
            // submit rate above uses the unfiltered totals.
            mCircularData.setLevelNumList(new int[]{filterEasy.size(), 0, filterHard.size()});
            // 研读关闭状态下不设置圆环数据
            if (mReadingCircularLayout != null && currentStatus != STATUS_CLOSE) {
                mReadingCircularLayout.setData(mCircularData);
            }
        }
    }


    // 过滤 对应机位的研读学生
    private List<StuReadingBean> filterReadingBean(List<StuReadingBean> oldBeanList, String curDesktopId) {
        List<StuReadingBean> newReadingList = new ArrayList<>();
        if (oldBeanList != null && oldBeanList.size() > 0) {
            // 如果是教学班主机 则全部显示
            if (ClassRoomConfig.getInstance().getBeginClassRoomDeskTopId().equals(curDesktopId)) {
                newReadingList.addAll(oldBeanList);
            } else {
                for (StuReadingBean bean : oldBeanList) {
                    if (!TextUtils.isEmpty(bean.getDesktopId()) && bean.getDesktopId().equals(curDesktopId)) {
                        newReadingList.add(bean);
                    }
                }
            }
        }
        return newReadingList;
    }


    private void setCircularData(String curDesktopId) {

        // 发送圆环状态给对应机位的学生
        updateCircularData();
        sendReadingMsgToDesktopId(curDesktopId, 4);
    }

    //更新本地学生提交信息和列表上的统计数据
    private void updateCircularData() {
        // Class total from the roster. getClassTotalNum makes this at least 1.
        int total = getClassTotalNum();

        synReadingStatusBean.setTotalNum(total);
        if (mReadingTeaListLayout != null) {
            // The submitted count is for the desktop on screen. The total is that desktop's total
            // after a class switch, otherwise the class total.
            mReadingTeaListLayout.updateStatistics(
                    getSubmitNum(curClassRoomShowBean == null ? ClassRoomConfig.getInstance().getBeginClassRoomDeskTopId() : curClassRoomShowBean.getDeskTopId()),
                    curClassRoomShowBean != null ? DivisionClassManager.getInstance().getTotalNumByDesktopId(curClassRoomShowBean.getDeskTopId()) : total);
        }
    }

    /**
     * The order is: fresh lists, message receiver, online listener, status, layout wiring and
     * show, broadcast status 3, report 1 with the id, show the head bar, notify, then show the
     * ring. The ring receives whatever mCircularData last held, which is null after a close.
     */
    private void showReadingLayout() {
        initData();
        TeacherReadingMsgReceiveManager.getInstance().init();
        HLog.d("xhhyj", "TeaReadingManager 添加监听");
        PersonStatisticsHelper.getInstance().setOnlineChangedListener(mOnlineChangedListener);
        BaseActivity activity = AppManager.getAppManager().currentActivity();
        if (currentStatus != STATUS_SHOW_WITH_MATERIAL) {
            currentStatus = STATUS_SHOW;
        }
        if (mReadingTeaListLayout == null) {
            mReadingTeaListLayout = new ReadingTeaListLayout();
        }
        mReadingTeaListLayout.setOnItemClickListener(mOnItemClickListener);
        mReadingTeaListLayout.setOnPauseOrResumeClickListener(mOnPauseOrResumeClickListener);
        mReadingTeaListLayout.setOnHideClickListener(mOnHideClickListener);
        mReadingTeaListLayout.setOnRefreshListener(mOnRefreshListener);
        mReadingTeaListLayout.setOnStartSpeakListener(mOnStartSpeakListener);
        mReadingTeaListLayout.setOnParticipateClickListener(onParticipateClickListener);
        mReadingTeaListLayout.setOnChangedClassListener(mOnChangedClassListener);
        mReadingTeaListLayout.show(activity);
        sendReadingMsgToStu(3);
        ReadingStatusHelper.getInstance().doReadingStatus(new ReadingStatusBean(1, mReadingId));
        ContextMessage.sendMsg("SHOW_OR_HIDE_SYN_HEAD_BAR", true);
        doReadingStatus();
        showCircularLayout();
    }

    // 向学生端发送教师研读状态
    private void sendReadingMsgToStu(int status) {
        // 如果是小班教 则都是根据桌面Id 单独发送
        if (DivisionClassManager.getInstance().isSmallClass()) {
            Set<String> deskTopIdSet = DivisionClassManager.getInstance().getAllSubDeskTopIds();
            if (deskTopIdSet != null && deskTopIdSet.size() > 0) {
                for (String desktopId : deskTopIdSet) {
                    sendReadingMsgToDesktopId(desktopId, status);
                }
            } else {
                SocketMessage teacherMessage = getReadingStatusSocketMessage(status);
                StartServiceHelper.getInstance().sendMsgTeacherToAll(teacherMessage);
            }
        } else {
            SocketMessage teacherMessage = getReadingStatusSocketMessage(status);
            StartServiceHelper.getInstance().sendMsgTeacherToAll(teacherMessage);
        }
    }

    // 根据桌面Id单独发送消息
    private void sendReadingMsgToDesktopId(String deskTopId, int status) {
        SocketMessage teacherMessage = getReadingSocketMessageByDesktopId(status, deskTopId);
        StartServiceHelper.getInstance().sendMsgToOneDeskTop(teacherMessage, deskTopId);
    }

    //根据机位号获取教师 发送数据

    private SocketMessage getReadingSocketMessageByDesktopId(int status, String desktopId) {

        SynReadingStatusBean statusBean = new SynReadingStatusBean();
        statusBean.setHardNum(filterReadingBean(hardReadingList, desktopId).size());
        statusBean.setEasyNum(filterReadingBean(easyReadingList, desktopId).size());

        statusBean.setReadingId(getReadingId());
        statusBean.setReadingStatus(status);
        statusBean.setTotalNum(DivisionClassManager.getInstance().getTotalNumByDesktopId(desktopId));
        statusBean.setStartTime(getStartTime());
        statusBean.setSubmitNum(getSubmitNum(desktopId));
        statusBean.setSingleToStu(false);
        SocketMessage message = new SocketMessage();
        message.setDataBean(statusBean);
        message.setMessageCreateByWwz();
        message.setType(ISocketCode.CODE_TEA_READING_PAUSE_OR_RESUME_TO_STU);
        return message;
    }

    private SocketMessage getReadingStatusSocketMessage(int status) {
        // Mutates and sends the shared bean, whose easy and hard counts come from addStuReadingNum
        // or doRefreshAll.
        final int totalNum = getClassTotalNum();
        synReadingStatusBean.setReadingId(getReadingId());
        synReadingStatusBean.setReadingStatus(status);
        synReadingStatusBean.setTotalNum(totalNum);
        synReadingStatusBean.setStartTime(getStartTime());
        synReadingStatusBean.setSubmitNum(getSubmitNum(ClassRoomConfig.getInstance().getBeginClassRoomDeskTopId()));
        synReadingStatusBean.setSingleToStu(false);
        SocketMessage message = new SocketMessage();
        message.setDataBean(synReadingStatusBean);
        message.setMessageCreateByWwz();
        message.setType(ISocketCode.CODE_TEA_READING_PAUSE_OR_RESUME_TO_STU);
        return message;
    }

    private int getClassTotalNum() {
        ArrayList<ClassRoomStuListBean> allStudentClassItems = RelationManager.getInstance().getAllStudentClassItems();

        // Never returns 0: a missing or empty roster counts as 1.
        return allStudentClassItems == null || allStudentClassItems.size() == 0 ? 1 : allStudentClassItems.size();
    }

    /**
     * Resyncs one student, for example after a recovery request. Nothing is sent while closed. A
     * small class uses the counts of the student's own desktop; otherwise the class-wide counts
     * are used. singleToStu marks the message as a one-student sync.
     */
    public void sendSynInfoToSingleStu(int id) {
        if (STATUS_CLOSE == currentStatus) {
            return;
        }
        SynReadingStatusBean statusBean = new SynReadingStatusBean();
        statusBean.setSingleToStu(true);
        statusBean.setReadingId(getReadingId());
        statusBean.setReadingStatus(isPauseReading() ? 2 : 1);
        int totalNum = 0;
        int submitNum = 0;
        int hardNum = 0;
        int easyNum = 0;
        if (DivisionClassManager.getInstance().isSmallClass()) {
            String deskTopId = DivisionClassManager.getInstance().getDesktopIdByStuId(id);
            totalNum = DivisionClassManager.getInstance().getTotalNumByDesktopId(deskTopId);
            submitNum = getSubmitNum(deskTopId);
            hardNum = filterReadingBean(hardReadingList, deskTopId).size();
            easyNum = filterReadingBean(easyReadingList, deskTopId).size();
        } else {
            totalNum = getClassTotalNum();
            submitNum = getSubmitNum(ClassRoomConfig.getInstance().getBeginClassRoomDeskTopId());
            hardNum = synReadingStatusBean.getHardNum();
            easyNum = synReadingStatusBean.getEasyNum();
        }
        statusBean.setTotalNum(totalNum);
        statusBean.setStartTime(getStartTime());
        statusBean.setSubmitNum(submitNum);

        statusBean.setHardNum(hardNum);
        statusBean.setEasyNum(easyNum);

        SocketMessage syncMessage = new SocketMessage();
        syncMessage.setDataBean(statusBean);
        syncMessage.setMessageCreateByWwz();
        syncMessage.setType(ISocketCode.CODE_TEA_READING_PAUSE_OR_RESUME_TO_STU);
        StartServiceHelper.getInstance().sendSocketMsgTeacherToStudent(syncMessage, id);
    }

    private void showCircularLayout() {
        BaseActivity activity = AppManager.getAppManager().currentActivity();
        if (mReadingCircularLayout == null) {
            mReadingCircularLayout = new ReadingCircularLayout();
        }
        // The ring is always built in teacher mode.
        mReadingCircularLayout.setTeacher(true);
        mReadingCircularLayout.show(activity);
        mReadingCircularLayout.setData(mCircularData);
    }

    /**
     * Allocates new lists instead of clearing the old ones. This also restores them after
     * resetData set them to null.
     */
    private void initData() {
        HLog.d(TAG, "initData");
        isRefreshAll = false;
        currentExplainStuId = 0;
        setPauseReading(false);
        totalReadingList = new ArrayList<>();
        easyReadingList = new ArrayList<>();
        hardReadingList = new ArrayList<>();
    }

    /**
     * Sets the lists to null. They stay null until initData runs on the next successful start.
     */
    private void resetData() {
        HLog.d(TAG, "resetData");
        isRefreshAll = false;
        easyReadingList = null;
        hardReadingList = null;
        totalReadingList = null;
        currentExplainStuId = 0;
    }


    /**
     * The teacher's explain is closed only if the session was paused, since only a pause opens it.
     * After that, listeners are removed, counts are zeroed, the layout listeners are unwired and
     * both views are dropped. Students are then sent status 0, and the helper gets code 4 for a
     * live chat or 2 otherwise.
     */
    private void closeReading(boolean isLiveChat) {
        setCurrentExplainStuId(0);
        if (isPauseReading()) {
            if (null != ReadingExplainManager.getInstance().getiReadingExplainManagerInterface()) {
                ReadingExplainManager.getInstance().getiReadingExplainManagerInterface().teaCloseExplain();
            }
        }
        HLog.d("xhhyj", "TeaReadingManager 移除监听 closeReading isLiveChat: " + isLiveChat);
        PersonStatisticsHelper.getInstance().removeOnlineChangedListener(mOnlineChangedListener);
        TeacherReadingMsgReceiveManager.getInstance().clearAll();
        currentStatus = STATUS_CLOSE;
        synReadingStatusBean.setEasyNum(0);
        synReadingStatusBean.setHardNum(0);
        synReadingStatusBean.setStartTime(0);
        curClassRoomShowBean = null;
        if (mReadingTeaListLayout != null) {
            mReadingTeaListLayout.setOnItemClickListener(null);
            mReadingTeaListLayout.setOnPauseOrResumeClickListener(null);
            mReadingTeaListLayout.setOnHideClickListener(null);
            mReadingTeaListLayout.setOnStartSpeakListener(null);
            mReadingTeaListLayout.setOnParticipateClickListener(null);
            mReadingTeaListLayout.setOnChangedClassListener(null);
            mReadingTeaListLayout.hide();
            mReadingTeaListLayout = null;
        }
        if (mCircularData != null) {
            mCircularData = null;
        }
        if (mReadingCircularLayout != null) {
            mReadingCircularLayout.hide();
            mReadingCircularLayout = null;
        }
        hideFloatLayout();
        sendReadingMsgToStu(0);
        ContextMessage.sendMsg("SHOW_OR_HIDE_SYN_HEAD_BAR", false);
        doReadingStatus();
        ReadingStatusHelper.getInstance().doReadingStatus(new ReadingStatusBean(isLiveChat ? 4 : 2, mReadingId));
    }

    /**
     * Reports currentStatus to the outer listener; nothing is sent if none is set.
     */
    private void doReadingStatus() {
        if (mOnTeaReadingListener != null) {
            mOnTeaReadingListener.onStatusChange(currentStatus);
        }
    }

    /**
     * Full teardown. The explain listener is detached, the lists are set to null, the shared bean
     * is replaced, and the start and stop callbacks are detached before clearData. init is needed
     * again before the next start.
     */
    public void clear() {
        TeacherReadingMsgReceiveManager.getInstance().clearAll();
        if (null != ReadingExplainManager.getInstance().getiReadingExplainManagerInterface()) {
            ReadingExplainManager.getInstance().getiReadingExplainManagerInterface().addTeaExplainListener(null);
            ReadingExplainManager.getInstance().getiReadingExplainManagerInterface().teaClear();
        }
        resetData();
        setStuExplaining(false);
        synReadingStatusBean = new SynReadingStatusBean();
        ReadingTeaModel.getInstance().setOnStartReadingListener(null);
        ReadingTeaModel.getInstance().setOnStopReadingListener(null);
        clearData();
    }

    /**
     * Does the same view and listener teardown as closeReading. It does not close the teacher's
     * explain, reset the pause flag or report to ReadingStatusHelper.
     */
    public void clearData() {
        HLog.d("xhhyj", "TeaReadingManager 移除监听 clearData");
        PersonStatisticsHelper.getInstance().removeOnlineChangedListener(mOnlineChangedListener);
        TeacherReadingMsgReceiveManager.getInstance().clearAll();
        currentStatus = STATUS_CLOSE;
        synReadingStatusBean.setEasyNum(0);
        synReadingStatusBean.setHardNum(0);
        synReadingStatusBean.setStartTime(0);
        curClassRoomShowBean = null;
        mCircularData = null;
        if (mReadingTeaListLayout != null) {
            mReadingTeaListLayout.setOnItemClickListener(null);
            mReadingTeaListLayout.setOnPauseOrResumeClickListener(null);
            mReadingTeaListLayout.setOnHideClickListener(null);
            mReadingTeaListLayout.setOnStartSpeakListener(null);
            mReadingTeaListLayout.setOnParticipateClickListener(null);
            mReadingTeaListLayout.setOnChangedClassListener(null);
            mReadingTeaListLayout.hide();
            mReadingTeaListLayout = null;
        }
        if (mReadingCircularLayout != null) {
            mReadingCircularLayout.hide();
            mReadingCircularLayout = null;
        }
        hideFloatLayout();
        sendReadingMsgToStu(0);
        doReadingStatus();
    }

    /**
     * Only drops the outer status listener; the session state is untouched.
     */
    public void clearAll() {
        mOnTeaReadingListener = null;
    }

    /**
     * Replaces the item tap handler. It reaches the layout on the next showReadingLayout.
     */
    public void setOnItemClickListener(ReadingTeaListLayout.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnTeaReadingListener(OnTeaReadingListener listener) {
        mOnTeaReadingListener = listener;
    }

    //显示研读列表
    public void showReadingList() {
        // A CLOSE or HIDE status becomes SHOW; every other status becomes SHOW_WITH_MATERIAL.
        hideOrShowListLayout(false);
        if (STATUS_CLOSE == currentStatus || STATUS_HIDE == currentStatus) {
            currentStatus = STATUS_SHOW;
        } else {
            currentStatus = STATUS_SHOW_WITH_MATERIAL;
        }
        doReadingStatus();
    }
}
