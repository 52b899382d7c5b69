/*
 * Drives the teacher side of a classroom reading session: starting, pausing, resuming and closing
 * it through ReadingTeaModel, showing the student submission list, and handing the explanation pen
 * to a student through ExplainTeaManager. init must run first so the model's start, stop and
 * pause/resume callbacks land here; requestOpenReading then leads to onStartSuccess, which stores
 * the reading id and builds the list layout. Student submissions arrive through addStuReadingNum
 * or a pull-to-refresh, are split into easy (level 1) and hard (level 3) groups, and the counts
 * are broadcast to students by socket. All of this state lives in one shared singleton, so each
 * session reuses the same lists, counters and listeners.
 */
package com.xh.business_module.reading.tea.manager;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.business_module.R;
import com.xh.business_module.explain.tea.ExplainTeaLayout;
import com.xh.business_module.explain.tea.ExplainTeaManager;
import com.xh.business_module.helper.PersonStatisticsHelper;
import com.xh.business_module.log.HLog;
import com.xh.business_module.reading.common.bean.ReadingPercentBean;
import com.xh.business_module.reading.common.bean.StuReadingBean;
import com.xh.business_module.reading.common.bean.StuReadingTitleBean;
import com.xh.business_module.reading.common.bean.SynReadingStatusBean;
import com.xh.business_module.reading.tea.bean.ReadingStatusBean;
import com.xh.business_module.reading.tea.model.ReadingTeaModel;
import com.xh.business_module.reading.tea.model.task.ReadingTeaTask;
import com.xh.business_module.reading.tea.ui.ReadingTeaListLayout;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.socketmsg.SocketMessage;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synplayer.common.view.ReadingTeaFloatLayout;
import com.xh.commbean.ClassRoomStuListBean;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.manager.RelationManager;
import com.xh.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TeaReadingManager {

    private static final String TAG = "TeaReadingManager";
    /**
     * Created lazily by getInstance with a double-checked lock on the class object.
     */
    private static TeaReadingManager instance;

    /**
     * These status codes are reported to OnTeaReadingListener and wrapped in ReadingStatusBean for
     * ReadingStatusHelper; closeReading also sends the code 4 for a forced close.
     */
    public static final int STATUS_SHOW = 1; // 展示
    public static final int STATUS_CLOSE = 2; // 关闭
    public static final int STATUS_UN_ENABLED = 3; // 不可用

    //当前状态，默认关闭状态
    private int currentStatus = STATUS_CLOSE;
    private String mTaskId;
    /**
     * Set by onStartSuccess and overwritten by onStopSuccess; it is sent with every close,
     * pause/resume and list request, so it must be set before the list can load.
     */
    private String mReadingId; // 研读ID
    /**
     * True between a successful pause and the next resume; only while it is true can a list item
     * hand the pen to a student.
     */
    private boolean isPauseReading = false; // 是否暂停
    /**
     * Holds the easy, hard and normal counts and the start time; it is the payload of every count
     * broadcast, so its counts must match the lists.
     */
    private ReadingPercentBean mReadingPercentBean = new ReadingPercentBean(); // 讲解百分比模型
    /**
     * Flat adapter data built by setReadingListInfo: easy title, easy items, hard title, hard
     * items.
     */
    private List<MultiItemEntity> totalReadingList = new ArrayList<>();
    private List<StuReadingBean> easyReadingList = new ArrayList<>();
    private List<StuReadingBean> hardReadingList = new ArrayList<>();
    private StuReadingTitleBean mEasyTitle; // 简单标签
    private StuReadingTitleBean mHardTitle; // 困难标签
    /**
     * Zero means no student holds the explanation pen; any other value is that student's user id.
     */
    private int currentExplainStuId; // 当前讲解的ID
    private boolean isStuExplaining = false; // 是否学生正在讲解
    /**
     * Non-null only while a session is shown; closeReading hides it and sets it to null, and
     * several methods use its null state to skip work.
     */
    private ReadingTeaListLayout mReadingTeaListLayout; // 列表布局
    private OnTeaReadingListener mOnTeaReadingListener;
    private ReadingTeaFloatLayout mReadingTeaFloatLayout; // 浮窗布局

    private TeaReadingManager() {
    }

    /**
     * 外部提供一个获得单例实例的入口
     *
     * @return 返回单例
     */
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

    /**
     * 初始化
     *
     * @param mTaskId
     */
    public void init(String mTaskId) {
        // The listeners are registered here rather than in the constructor because clear detaches
        // the start and stop listeners, so init has to run again before each session.
        this.mTaskId = mTaskId;
        ReadingTeaModel.getInstance().setOnStartReadingListener(mOnStartReadingListener);
        ReadingTeaModel.getInstance().setOnStopReadingListener(mOnStopReadingListener);
        ReadingTeaModel.getInstance().setOnPauseOrResumeReadingListener(mOnPauseOrResumeReadingListener);
    }

    /**
     * 开启研读
     */
    public void requestOpenReading() {
        ReadingTeaModel.getInstance().startReading(mTaskId);
    }

    /**
     * 关闭研读 非强制性
     */
    public void requestCloseReading() {
        // Non-forced close does nothing locally yet; the UI is torn down only in the stop
        // callback, through closeReadingStatus.
        ReadingTeaModel.getInstance().closeReading(mTaskId, mReadingId, false);
    }

    /**
     * 关闭研读 强制性
     */
    public void requestForceCloseReading() {
        // A forced close tears everything down locally first and only then tells the server, so
        // the UI closes even if the request fails; the stop callback later skips the teardown
        // because isForce is true.
        setCurrentExplainStuId(0);
        if (isPauseReading()) {
            ExplainTeaManager.getInstance().closeExplain();
        }
        closeReading(true);
        ReadingTeaModel.getInstance().closeReading(mTaskId, mReadingId, true);
    }

    /**
     * 暂停或恢复
     *
     * @param taskId
     * @param readingId
     * @param operationType
     */
    private void pauseOrResumeReading(String taskId, String readingId, int operationType) {
        ReadingTeaModel.getInstance().pauseOrResumeReading(taskId, readingId, operationType);
    }

    /**
     * 获取列表信息
     */
    private void getReadingListInfo() {
        ReadingTeaModel.getInstance().getAllReadingListInfo(mTaskId, mReadingId, mOnGetAllInfoListener);
    }

    /**
     * 获取当前研读Id
     *
     * @return
     */
    public String getReadingId() {
        return mReadingId;
    }

    /**
     * 获取暂停状态
     *
     * @return
     */
    public int getPauseStatus() {
        // Maps the pause flag to the reading status code also used in sendPauseOrResumeToStu: 2
        // while paused, 1 while running.
        return isPauseReading() ? 2 : 1;
    }

    /**
     * 提交数量
     *
     * @return
     */
    public int getSubmitNum() {
        // Normal submissions are not counted; for example 3 easy and 2 hard give 5.
        return mReadingPercentBean.getHardNum() + mReadingPercentBean.getEasyNum();
    }

    /**
     * 获取开始的时间
     *
     * @return
     */
    public long getStartTime() {
        if (mReadingTeaListLayout != null) {
            return mReadingTeaListLayout.getStartTime();
        }
        // Falls back to the current time when no session layout exists, so callers always get a
        // usable timestamp.
        return System.currentTimeMillis();
    }

    /**
     * 在线人员发生变化
     *
     * @param list
     */
    public void changedPersonStatistics(CopyOnWriteArrayList<Integer> list, int onlineNum, int totalNum) {
        Log.d(TAG, "总人数: " + totalNum + " 同步上线人数: " + onlineNum);
        // Online changes are ignored unless a session is shown.
        if (currentStatus != TeaReadingManager.STATUS_SHOW) {
            return;
        }
        // With no explaining student the id is 0, which is usually absent from the list; the
        // currentExplainStuId != 0 check below keeps that case from triggering a recovery.
        boolean isOnline = checkStuOnlineStatus(list, currentExplainStuId);
        // 正在讲解的学生掉线时回收讲解
        if (!isOnline && currentExplainStuId != 0 && isPauseReading()) {
            ArrayList<ClassRoomStuListBean> currentRelation = RelationManager.getInstance().getCurrentRelation();
            if (currentRelation != null && currentRelation.size() > 0) {
                // Only looks up the name for the toast; every matching entry produces a toast, and
                // recovery runs once whether or not a match is found.
                for (int i = 0; i < currentRelation.size(); i++) {
                    ClassRoomStuListBean bean = currentRelation.get(i);
                    if (bean.getStuUserId() == currentExplainStuId) {
                        ToastUtils.showShort(bean.getStuName() + "连接断开中...");
                    }
                }
            }
            recoverStuExplain();
        }
    }

    /**
     * 新加入研读列表
     *
     * @param bean
     */
    public void addStuReadingNum(StuReadingBean bean) {
        // Level 1 goes to the easy group and level 3 to the hard group; any other level changes no
        // count or list, but the list and counts are still redrawn and broadcast below.
        int level = bean.getLevel();
        switch (level) {
            case 1:
                int easyNum = mReadingPercentBean.getEasyNum();
                // The counter is bumped together with the list so the broadcast counts match what
                // the teacher sees, e.g. easyNum 2 becomes 3 when a third easy submission arrives.
                mReadingPercentBean.setEasyNum(++easyNum);
                easyReadingList.add(bean);
                break;
            case 3:
                int hardNum = mReadingPercentBean.getHardNum();
                mReadingPercentBean.setHardNum(++hardNum);
                hardReadingList.add(bean);
                break;
            default:
                break;
        }
        // Rebuild the adapter data first, then update the ring statistics, which also broadcasts
        // the new counts to all students.
        setReadingListInfo();
        setCircularData();
    }

    /**
     * 全部刷新
     *
     * @param list
     */
    private void doRefreshAll(List<StuReadingBean> list) {
        // Rebuilds the groups from the server's full list; levels other than 1 and 3 are dropped,
        // and the counts in mReadingPercentBean and the ring are not changed here.
        totalReadingList.clear();
        easyReadingList.clear();
        hardReadingList.clear();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            StuReadingBean bean = list.get(i);
            if (bean.getLevel() == 1) {
                easyReadingList.add(bean);
            } else if (bean.getLevel() == 3) {
                hardReadingList.add(bean);
            }
        }
        setReadingListInfo();
    }

    /**
     * 设置课堂研读列表数组
     */
    private void setReadingListInfo() {
        // A group and its title are added only when the group is non-empty; e.g. 2 easy and 1 hard
        // entries give 5 rows: easy title, 2 items, hard title, 1 item.
        totalReadingList.clear();
        if (easyReadingList.size() > 0) {
            // Title beans are created once and reused across rebuilds.
            if (mEasyTitle == null) {
                mEasyTitle = new StuReadingTitleBean(1);
            }
            totalReadingList.add(mEasyTitle);
            totalReadingList.addAll(easyReadingList);
        }
        if (hardReadingList.size() > 0) {
            if (mHardTitle == null) {
                mHardTitle = new StuReadingTitleBean(3);
            }
            totalReadingList.add(mHardTitle);
            totalReadingList.addAll(hardReadingList);
        }

        if (mReadingTeaListLayout != null) {
            mReadingTeaListLayout.setNewData(totalReadingList);
        }
    }

    /**
     * 同步数据给指定学生
     * @param stuId
     */
    public void sendSynInfoToSingleStu(int stuId) {
        // Sends the current counts to one student, for example one who joins mid-session, without
        // refreshing the start time the way the broadcast does.
        if (mReadingPercentBean == null)
            return;
        SocketMessage message = new SocketMessage();
        message.setMessageCreateByWwz();
        message.setDataBean(mReadingPercentBean);
        message.setMessageType(ISocketCode.CODE_TEA_SEND_READING_INFO_TO_STU);
        StartServiceHelper.getInstance().sendSocketMsgTeacherToStudent(message, stuId);
    }

    /**
     * 设置解题圆环的数据
     */
    private void setCircularData() {
        // Returning when there is no layout also guards sendSocketMsgToAllStu, which reads the
        // start time from the layout.
        if (mReadingTeaListLayout == null)
            return;
        ArrayList<ClassRoomStuListBean> currentRelation = RelationManager.getInstance().getCurrentRelation();
        // The online total is the size of the current class relation, with 1 used when that
        // relation is null or empty; e.g. 30 students give 30, none gives 1.
        int totalOnlineNum = currentRelation != null && currentRelation.size() != 0 ? currentRelation.size() : 1;
        mReadingPercentBean.setTotalOnlineNum(totalOnlineNum);
        mReadingTeaListLayout.updateStatistics(mReadingPercentBean.getTotalNum(), totalOnlineNum);
        sendSocketMsgToAllStu();
    }

    /**
     * 同步计数
     */
    private void sendSocketMsgToAllStu() {
        if (mReadingPercentBean == null)
            return;
        // The start time is copied from the layout on every broadcast so students can show elapsed
        // time.
        mReadingPercentBean.setStartTime(mReadingTeaListLayout.getStartTime());
        SocketMessage message = new SocketMessage();
        message.setMessageCreateByWwz();
        message.setDataBean(mReadingPercentBean);
        message.setMessageType(ISocketCode.CODE_TEA_SEND_READING_INFO_TO_STU);
        StartServiceHelper.getInstance().sendMsgTeacherToAll(message);
    }

    /**
     * 显示研读布局
     */
    private void showReadingLayout() {
        // initData must run before the layout is shown so a new session starts unpaused, with no
        // explaining student and empty lists.
        initData();
        BaseActivity activity = AppManager.getAppManager().currentActivity();
        currentStatus = STATUS_SHOW;
        if (mReadingTeaListLayout == null) {
            mReadingTeaListLayout = new ReadingTeaListLayout();
        }
        // Listeners are reattached every time because closeReading clears them before releasing
        // the layout.
        mReadingTeaListLayout.setOnItemClickListener(mOnItemClickListener);
        mReadingTeaListLayout.setOnPauseOrResumeClickListener(mOnPauseOrResumeClickListener);
        mReadingTeaListLayout.setOnHideClickListener(mOnHideClickListener);
        mReadingTeaListLayout.setOnRefreshListener(mOnRefreshListener);
        mReadingTeaListLayout.show(activity);
        // ReadingStatusHelper gets the new reading id with the show status, then the local
        // listener is notified.
        ReadingStatusHelper.getInstance().doReadingStatus(new ReadingStatusBean(STATUS_SHOW, mReadingId));
        doReadingStatus();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Fresh list objects replace the old ones, which also restores the lists after resetData
        // has set them to null.
        currentExplainStuId = 0;
        setPauseReading(false);
        totalReadingList = new ArrayList<>();
        easyReadingList = new ArrayList<>();
        hardReadingList = new ArrayList<>();
    }

    private void resetData() {
        // After this the lists are null until initData runs in the next showReadingLayout.
        easyReadingList = null;
        hardReadingList = null;
        totalReadingList = null;
        currentExplainStuId = 0;
    }

    private void closeReading(boolean isForce) {
        // Counters and start time are zeroed in place so the shared percent bean starts clean for
        // the next session.
        currentStatus = STATUS_CLOSE;
        mReadingPercentBean.setEasyNum(0);
        mReadingPercentBean.setHardNum(0);
        mReadingPercentBean.setNormalNum(0);
        mReadingPercentBean.setStartTime(0);
        if (mReadingTeaListLayout != null) {
            mReadingTeaListLayout.setOnItemClickListener(null);
            mReadingTeaListLayout.setOnPauseOrResumeClickListener(null);
            mReadingTeaListLayout.setOnHideClickListener(null);
            mReadingTeaListLayout.hide();
            mReadingTeaListLayout = null;
        }
        hideFloatLayout();
        // A forced close reports status 4 instead of STATUS_CLOSE and always with an empty reading
        // id.
        ReadingStatusHelper.getInstance().doReadingStatus(new ReadingStatusBean(isForce ? 4 : STATUS_CLOSE, ""));
        doReadingStatus();
    }

    /**
     * 开启研读监听
     */
    private ReadingTeaModel.OnStartReadingListener mOnStartReadingListener = new ReadingTeaModel.OnStartReadingListener() {
        @Override
        public void onStartSuccess(String readingId) {
            HLog.d(TAG, "开启研读： " + "mReadingId ： " + readingId);
            mReadingId = readingId;
            // The layout is shown only after the server returns a reading id, so list requests
            // made from the layout always carry it.
            showReadingLayout();
        }

        @Override
        public void onStartFailed(int code, String msg) {
            HLog.d(TAG, "开启研读失败" + "code: " + code + " msg: " + msg);
            ToastUtils.showShort("开启研读失败" + "code: " + code + " msg: " + msg);
            // A failed start reports STATUS_UN_ENABLED to ReadingStatusHelper but does not notify
            // OnTeaReadingListener.
            ReadingStatusHelper.getInstance().doReadingStatus(new ReadingStatusBean(STATUS_UN_ENABLED, ""));
        }
    };

    /**
     * 关闭研读监听
     */
    private ReadingTeaModel.OnStopReadingListener mOnStopReadingListener = new ReadingTeaModel.OnStopReadingListener() {
        @Override
        public void onStopSuccess(String readingId, boolean isForce) {
            HLog.d(TAG, "关闭研读成功" + "readingId:  " + readingId + " isForce: " + isForce);
            mReadingId = readingId;
            closeReadingStatus(isForce);
        }

        @Override
        public void onStopFailed(int code, String msg, boolean isForce) {
            HLog.d(TAG, "关闭研读失败" + "code: " + code + " msg: " + msg);
            ToastUtils.showShort("关闭研读失败" + "code: " + code + " msg: " + msg);
            // A failed stop still closes locally, so the teacher is never left with an open
            // session the UI cannot leave.
            closeReadingStatus(isForce);
        }
    };

    /**
     * 关闭研读之后的具体操作
     * @param isForce
     */
    private void closeReadingStatus(boolean isForce) {
        // For a forced close, requestForceCloseReading already did this teardown before the
        // request, so the callback must not repeat it.
        if (!isForce) {
            setCurrentExplainStuId(0);
            // The explanation is only open while paused, so it needs closing only then.
            if (isPauseReading()) {
                ExplainTeaManager.getInstance().closeExplain();
            }
            closeReading(false);
        }
    }

    private void doReadingStatus() {
        if (mOnTeaReadingListener != null) {
            mOnTeaReadingListener.onStatusChange(currentStatus);
        }
    }

    /**
     * Routed through a field so setOnItemClickListener can replace the default pen handover with
     * another handler.
     */
    private ReadingTeaListLayout.OnItemClickListener mOnItemClickListener = (position, bean) -> changedStu(position, bean);

    /**
     * 改变学生，讲解
     */
    private void changedStu(int position, StuReadingBean bean) {
        // Pen handover is allowed only while the session is paused, which is when the explanation
        // is open.
        if (!isPauseReading()) {
            return;
        }
        HLog.d(TAG, "点击的详情: " + bean.toString() + " preStuId : " + currentExplainStuId + " position: " + position);
        int newStuId = bean.getStuId();
        // Online status here comes from PersonStatisticsHelper's list, not from the list passed to
        // changedPersonStatistics.
        if (checkTargetOffLine(newStuId)) {
            ToastUtils.showShort("该生已离线");
            return;
        }
        // 说明点击是同一个人
        if (currentExplainStuId == newStuId) {
            ToastUtils.showShort("已经交笔给该学生！");
            return;
        }
        // 刷新点击
        refreshListView(newStuId);
        changeExplainToStu(bean);
        setCurrentExplainStuId(newStuId);
    }

    /**
     * 暂停恢复的点击回调
     */
    private ReadingTeaListLayout.OnPauseOrResumeClickListener mOnPauseOrResumeClickListener = new ReadingTeaListLayout.OnPauseOrResumeClickListener() {
        @Override
        public void onClick(boolean isPause) {
            HLog.d(TAG, "暂停状态: " + isPause + " preItemPosition: " + currentExplainStuId);
            // Operation type 1 requests a pause and 2 a resume; local state changes only in the
            // success callback.
            pauseOrResumeReading(mTaskId, mReadingId, isPause ? 1 : 2);
        }
    };

    /**
     * 刷新
     */
    private ReadingTeaListLayout.OnRefreshListener mOnRefreshListener = () -> getReadingListInfo();

    /**
     * 获取研读信息
     */
    private ReadingTeaTask.OnGetAllInfoListener mOnGetAllInfoListener = new ReadingTeaTask.OnGetAllInfoListener() {
        @Override
        public void onSuccess(List<StuReadingBean> list) {
            // The refresh spinner is stopped before the empty check so it never stays spinning; an
            // empty or null result keeps the current list.
            if (mReadingTeaListLayout != null) {
                mReadingTeaListLayout.setRefreshEnd();
            }
            if (list == null || list.size() == 0) {
                return;
            }
            doRefreshAll(list);
        }

        @Override
        public void onFailed(int code, String msg) {
            ToastUtils.showShort("失败code： " + code + " msg: " + msg);
            if (mReadingTeaListLayout != null) {
                mReadingTeaListLayout.setRefreshEnd();
            }
        }
    };

    /**
     * 隐藏展开接口
     */
    private ReadingTeaListLayout.OnHideClickListener mOnHideClickListener = () -> {
        // Collapses the list and shows a floating button; mOnClickListener below reverses both
        // steps.
        hideOrShowListLayout(true);
        showFloatLayout();
    };

    /**
     * 浮窗展开
     */
    private View.OnClickListener mOnClickListener = view -> {
        hideOrShowListLayout(false);
        hideFloatLayout();
    };

    /**
     * 暂停恢复监听回调
     */
    private ReadingTeaModel.OnPauseOrResumeReadingListener mOnPauseOrResumeReadingListener = new ReadingTeaModel.OnPauseOrResumeReadingListener() {
        @Override
        public void onPauseOrResumeSuccess(String readingId, int operationType) {
            HLog.d(TAG, "暂停恢复状态" + "operationType：" + (operationType == 1 ? "暂停" : "恢复"));
            setPauseOrResumeStatus(operationType);
        }

        @Override
        public void onPauseOrResumeFailed(int code, String msg) {
            HLog.d(TAG, "暂停／恢复失败: " + "code: " + code + " msg: " + msg);
            ToastUtils.showShort("操作失败！");
        }
    };

    /**
     * 设置暂停状态
     *
     * @param operationType
     */
    private void setPauseOrResumeStatus(int operationType) {
        if (mReadingTeaListLayout != null) {
            // Type 1 is a pause; the button icon, the pause flag and the student broadcast are all
            // updated before the explanation is opened or closed.
            mReadingTeaListLayout.setPauseOrResumeIv(operationType == 1);
        }
        setPauseReading(operationType == 1);
        sendPauseOrResumeToStu(operationType == 1);
        // 打开，开始讲解
        if (operationType == 1) {
            // Pausing opens the explanation board, where the teacher can then hand the pen to a
            // student.
            startExplain();
        } else {
            // 恢复 刷新点击
            refreshListView(0);
            // 关闭讲解
            closeExplain();
            setCurrentExplainStuId(0);
        }
    }

    /**
     * 恢复讲解状态
     */
    private ExplainTeaLayout.OnRecoveryStuExplainListener mOnRecoveryStuExplainListener = () -> {
        HLog.d(TAG, "回收手写笔  ");
        // Called when the explanation layout takes the pen back, and it runs the same reset used
        // when the explaining student goes offline.
        recoverStuExplain();
    };

    /**
     * 隐藏或展开列表布局
     *
     * @param isShow true 关闭列表布局 false 展示列表布局
     */
    private void hideOrShowListLayout(boolean isShow) {
        if (mReadingTeaListLayout != null) {
            mReadingTeaListLayout.hideOrShowListLayout(isShow);
        }
    }

    /**
     * 隐藏浮窗
     */
    private void hideFloatLayout() {
        if (mReadingTeaFloatLayout != null) {
            // The float is dismissed and released so showFloatLayout builds a new one next time.
            mReadingTeaFloatLayout.dismiss();
            mReadingTeaFloatLayout = null;
        }
    }

    /**
     * 隐藏研读列表，浮窗显示
     */
    private void showFloatLayout() {
        BaseActivity activity = AppManager.getAppManager().currentActivity();
        if (mReadingTeaFloatLayout == null) {
            // The float is created for the activity in front at that moment and shown over its
            // content view.
            mReadingTeaFloatLayout = new ReadingTeaFloatLayout(activity, R.drawable.selector_reading_icon_float);
        }
        mReadingTeaFloatLayout.show(activity, (ViewGroup) activity.getContentView(), 0);
        mReadingTeaFloatLayout.setOnClickListener(mOnClickListener);
    }

    /**
     * 恢复讲解状态
     */
    private void recoverStuExplain() {
        // Clears the holder id, the explaining flag and the list highlight before telling
        // ExplainTeaManager to take the pen back.
        setCurrentExplainStuId(0);
        setStuExplaining(false);
        refreshListView(0);
        ExplainTeaManager.getInstance().recoveryStuExplain();
    }

    /**
     * 设置当前正在讲解的学生ID
     *
     * @param currentExplainStuId
     */
    private void setCurrentExplainStuId(int currentExplainStuId) {
        this.currentExplainStuId = currentExplainStuId;
    }

    /**
     * 发送暂停／恢复给学生端
     *
     * @param isPause
     */
    private void sendPauseOrResumeToStu(boolean isPause) {
        // Nothing is sent when no session layout exists, because the start time comes from it.
        if (mReadingTeaListLayout == null)
            return;
        SynReadingStatusBean bean = new SynReadingStatusBean();
        bean.setStartTime(mReadingTeaListLayout.getStartTime());
        // The submission count and the online total match getSubmitNum and setCircularData,
        // including the fallback total of 1.
        bean.setSubmitNum(mReadingPercentBean.getEasyNum() + mReadingPercentBean.getHardNum());
        ArrayList<ClassRoomStuListBean> currentRelation = RelationManager.getInstance().getCurrentRelation();
        int totalOnlineNum = currentRelation != null && currentRelation.size() != 0 ? currentRelation.size() : 1;
        bean.setTotalNum(totalOnlineNum);
        bean.setPause(isPause);
        bean.setTaskId(mTaskId);
        bean.setReadingId(mReadingId);
        bean.setReadingStatus(isPause ? 2 : 1);
        SocketMessage message = new SocketMessage();
        message.setDataBean(bean);
        message.setMessageType(ISocketCode.CODE_TEA_READING_PAUSE_OR_RESUME_TO_STU);
        message.setMessageCreateByWwz();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(message);
    }

    /**
     * 是否处於暂停状态
     *
     * @return
     */
    private boolean isPauseReading() {
        return isPauseReading;
    }

    /**
     * 设置是否暂停
     *
     * @param isPauseReading
     */
    private void setPauseReading(boolean isPauseReading) {
        this.isPauseReading = isPauseReading;
    }

    /**
     * 开始讲解
     */
    private void startExplain() {
        setStuExplaining(false);
        // ExplainTeaManager is initialised with the task and given the recovery listener each time
        // the explanation opens, so a pen recovery in the board reaches recoverStuExplain.
        ExplainTeaManager.getInstance().init(mTaskId);
        ExplainTeaManager.getInstance().setOnRecoveryStuExplainListener(mOnRecoveryStuExplainListener);
        ExplainTeaManager.getInstance().openExplain();
    }

    /**
     * 关闭讲解
     */
    private void closeExplain() {
        setStuExplaining(false);
        ExplainTeaManager.getInstance().closeExplain();
    }

    /**
     * 调整讲解状态
     *
     * @param bean
     */
    private void changeExplainToStu(StuReadingBean bean) {
        // Marks a student as explaining before the handover is sent to ExplainTeaManager.
        setStuExplaining(true);
        ExplainTeaManager.getInstance().changedStuExplain(bean.getStuId(), bean.getStudentName());
    }

    /**
     * 目标学生在线状态
     *
     * @param list
     * @param studentUserId
     */
    private boolean checkStuOnlineStatus(CopyOnWriteArrayList<Integer> list, int studentUserId) {
        // A null list counts as offline.
        if (list == null || !list.contains(studentUserId))
            return false;
        return true;
    }

    /**
     * 目标用户是否离线
     *
     * @param studentUserId
     */
    private boolean checkTargetOffLine(long studentUserId) {
        boolean isOnline = false;
        // The parameter is a long, so the int user ids from the beans are widened before
        // comparison; a student absent from the online list counts as offline.
        List<ClassRoomStuListBean> list = PersonStatisticsHelper.getInstance().getOnlineList();
        for (ClassRoomStuListBean bean : list) {
            if (bean.getStuUserId() == studentUserId) {
                isOnline = true;
                break;
            }
        }
        return !isOnline;
    }

    /**
     * 刷新列表
     *
     * @param selectedUserId
     */
    private void refreshListView(int selectedUserId) {
        if (mReadingTeaListLayout != null) {
            // Passing 0 selects no student, since 0 is the "no pen holder" id.
            mReadingTeaListLayout.refreshView(selectedUserId);
        }
    }

    /**
     * 是否正在讲解
     *
     * @return
     */
    public boolean isStuExplaining() {
        return isStuExplaining;
    }

    public void setStuExplaining(boolean stuExplaining) {
        isStuExplaining = stuExplaining;
    }

    public void clear() {
        // Detaches from ExplainTeaManager and the start/stop callbacks and drops the session lists
        // and counters; init and showReadingLayout must run again before the manager is used.
        ExplainTeaManager.getInstance().setOnRecoveryStuExplainListener(null);
        ExplainTeaManager.getInstance().clear();
        resetData();
        setStuExplaining(false);
        mReadingPercentBean = new ReadingPercentBean();
        ReadingTeaModel.getInstance().setOnStartReadingListener(null);
        ReadingTeaModel.getInstance().setOnStopReadingListener(null);
    }

    public void clearAll() {
        // Only the status listener is dropped here; clear handles the session state.
        mOnTeaReadingListener = null;
    }

    /**
     * ITEM点击监听
     *
     * @param onItemClickListener
     */
    public void setOnItemClickListener(ReadingTeaListLayout.OnItemClickListener onItemClickListener) {
        // Takes effect on the next showReadingLayout, when the field is handed to the list layout.
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnTeaReadingListener {
        /**
         * Receives currentStatus after a session is shown or closed.
         */
        void onStatusChange(int status);
    }

    public void setOnTeaReadingListener(OnTeaReadingListener onTeaReadingListener) {
        this.mOnTeaReadingListener = onTeaReadingListener;
    }
}
