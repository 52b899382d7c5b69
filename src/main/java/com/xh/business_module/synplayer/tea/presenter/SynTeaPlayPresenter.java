/*
 * Runs the teacher side of synchronised courseware playback. It finds or unzips a local courseware
 * archive, loads it into the player controller, tracks playback progress and sends the teacher's
 * state to students over socket messages. Listeners for explain, quick answer, quick write and
 * reading status are registered in init and removed in onDestroy. They pause the player, start or
 * stop the live chat and set the shared status code, and each state bean sent to students is built
 * from that code and the feature flags. Calls must run getIntent, then init, then initCourse; the
 * controller's prepare and progress callbacks follow, and onPrepareComplete asks for sync to
 * start.
 */
package com.xh.business_module.synplayer.tea.presenter;

import android.content.Intent;
import android.util.Log;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.explain.tea.ExplainManager;
import com.xh.business_module.explain.tea.ExplainStatusHelper;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.helper.PersonStatisticsHelper;
import com.xh.business_module.leaveingmsg.bean.LeavingMsgBean;
import com.xh.business_module.leaveingmsg.common.BarrageManager;
import com.xh.business_module.leaveingmsg.tea.manager.LeavingMsgListenerHelper;
import com.xh.business_module.leaveingmsg.tea.manager.LeavingMsgManager;
import com.xh.business_module.leaveingmsg.tea.manager.LeavingMsgPopManager;
import com.xh.business_module.livechat.manager.LiveManager;
import com.xh.business_module.log.HLog;
import com.xh.business_module.quickhandwrite.tea.bean.QuickWriteBean;
import com.xh.business_module.quickhandwrite.tea.manager.QuickWriteStatusHelper;
import com.xh.business_module.quickhandwrite.tea.manager.QuickWriteTeaManger;
import com.xh.business_module.reading.tea.bean.ReadingStatusBean;
import com.xh.business_module.reading.tea.manager.ReadingStatusHelper;
import com.xh.business_module.reading.tea.manager.TeaReadingManager;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.socketmsg.SocketMessage;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.bean.SpeedBean;
import com.xh.business_module.synplayer.common.bean.ExplainStatusBean;
import com.xh.business_module.synplayer.common.bean.QuickAnswerStatusBean;
import com.xh.business_module.synplayer.common.bean.QuickWriteStatusBean;
import com.xh.business_module.synplayer.common.bean.SynPlayerBean;
import com.xh.business_module.synplayer.common.utils.CwpUnzipUntil;
import com.xh.business_module.synplayer.tea.bury.SynTeaPlayBury;
import com.xh.business_module.synplayer.tea.bury.event.ExplainBuryEvent;
import com.xh.business_module.synplayer.tea.bury.event.LeavingMsgListExpandBuryEvent;
import com.xh.business_module.synplayer.tea.bury.event.MaxOnlineNumBuryEvent;
import com.xh.business_module.synplayer.tea.bury.event.QuickAnswerBuryEvent;
import com.xh.business_module.synplayer.tea.bury.event.QuickWriteBuryEvent;
import com.xh.business_module.synplayer.tea.bury.event.ReadingBuryEvent;
import com.xh.business_module.synplayer.tea.helper.QuickAnswerStatusHelper;
import com.xh.business_module.synplayer.tea.helper.SyncPlayStatusHelper;
import com.xh.business_module.synplayer.tea.model.TeaSynPlayerModel;
import com.xh.business_module.synplayer.tea.ui.SynTeaPlayerActivity;
import com.xh.comm.manager.UploadFileManager;
import com.xh.comm.utils.ScreenshotViewUtil;
import com.xh.commbean.ClassRoomStuListBean;
import com.xh.common.base.XHApplication;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.ToastUtils;
import com.xh.communits.RoleJudgmentHelper;
import com.xh.player.base.IPlayerPrepareListener;
import com.xh.player.base.IPlayerProgressChangeListener;
import com.xh.player.presenter.IPlayerController;
import com.xh.player.presenter.PlayerView;
import com.xh.stu.observer.IScreenshotAndParseWebpResultObserver;
import com.xh.xhcore.common.util.XHSPUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * 主要功能: 教师端播放控制器
 */
public class SynTeaPlayPresenter implements ISynTeaPlayPresenter, CwpUnzipUntil.OnUnZipCwpListener, IPlayerPrepareListener, IPlayerProgressChangeListener {
    private static final String TAG = "SynTeaPlayPresenter";
    /**
     * 每隔5秒存储一次课件进度
     */
    private static final int RECORD_TIME_PERIOD = 5 * 1000;
    /**
     * 当前同步状态
     */
    private int status = 1;
    /**
     * Every view update goes through this activity reference, including progress bar, online
     * counts, volume reset and finishing sync, so it must stay valid until onDestroy.
     */
    private SynTeaPlayerActivity mISynTeaPlayView;
    /**
     * 收到的留言数
     */
    private int leavingMsgCount = 0;
    /**
     * Last quick answer status acted on. It starts at 1, so a close event (1) that arrives before
     * any open is dropped as a duplicate.
     */
    private int currentQuickAnswerStatus = 1;

    public SynTeaPlayPresenter(SynTeaPlayerActivity view) {
        this.mISynTeaPlayView = view;
    }

    /**
     * Maps quick answer status codes to player and live-chat actions: 2 opens, 1 closes (force or
     * normal), 3 hides but counts as open, 4 is a failed open. Events with the same code as the
     * last one handled are ignored.
     */
    private void handleQuickAnswerStatus(QuickAnswerStatusBean bean) {
        // Events that arrive before the course finishes preparing are dropped and not queued, so a
        // status seen during loading is never replayed later.
        if (bean == null || !isCoursePrepareComplete) {
            return;
        }
        Log.d(TAG, " 快答开关监听 doStatus: " + bean.toString() + " currentQuickAnswerStatus: " + currentQuickAnswerStatus);
        int doStatus = bean.getStatus();
        boolean isForceClose = bean.isForceClose();

        // Only changes pass. For example, two open (2) events in a row run the open branch once,
        // and a hide (3) followed by 2 is also ignored because hide stores 2.
        if (currentQuickAnswerStatus == doStatus) {
            return;
        }

        currentQuickAnswerStatus = doStatus;
        //开启快答
        if (doStatus == 2) {
            // The flag is set before startLiveChat so the state bean that startLiveChat sends
            // already reports quick answer as shown.
            setQuickAnswerShow(true);
            setProgressLayout(false);
            pausePlayer();
            startLiveChat();
            buryShowQuickAnswer(bean);
            //关闭快答
        } else if (doStatus == 1) {
            // The flag is cleared before stopLiveChat because stopLiveChat checks it. With the
            // flag still set it would send status 3 and resumePlayer would keep the player paused.
            setQuickAnswerShow(false);
            setProgressLayout(true);
            if (isForceClose) {
                handleForceClose();
            } else {
                stopLiveChat();
            }
            //隐藏快答
        } else if (doStatus == 3) {
            // 隐藏时仍视为开启状态
            currentQuickAnswerStatus = 2;
            HLog.d(TAG, "隐藏");
        } else if (doStatus == 4) {
            HLog.d(TAG, "开启快答失败! ");
            setQuickAnswerShow(false);
            setProgressLayout(true);
            // -1 matches no incoming code, so whatever status comes next, even 1 or 2, is
            // processed and not treated as a duplicate.
            currentQuickAnswerStatus = -1;
            stopLiveChat();
        }
    }

    /**
     * The lambdas are kept in fields so onDestroy can pass the same instances to the remove calls
     * that init passed to the add calls.
     */
    private ExplainStatusHelper.OnExplainStatusListener mOnExplainStatusListener = bean -> handleExplainStatus(bean);

    private QuickAnswerStatusHelper.OnQuickAnswerStatusListener mOnSurveyStatusListener = bean -> handleQuickAnswerStatus(bean);

    private QuickWriteStatusHelper.OnQuickWriteStatusListener onQuickWriteStatusListener = bean -> handleQuickWriteStatus(bean);

    /**
     * 当前进度值
     */
    private int currentProgress = 0;
    /**
     * 总学生人数
     */
    private int totalNum;
    /**
     * 在线学生人数
     */
    private int onlineNum;
    /**
     * 记录在线的人员成员
     */
    private HashSet<Integer> onLineNumHashSet = new HashSet<>();
    /**
     * Set only by onPlayComplete and never cleared here. Once true, resumePlayer no longer resumes
     * the player and onDestroy saves progress 0 in place of the last position.
     */
    private boolean isPlayingFinished = false;

    /**
     * Reading status listener; it logs each bean and delegates to handleReadingStatus.
     */
    private ReadingStatusHelper.OnReadingStatusListener mOnReadingStatusListener = bean -> {
        HLog.d(TAG, "研读状态信息: " + bean.toString());
        handleReadingStatus(bean);
    };

    /**
     * Reading codes: 1 opens (pause, hide progress, start live chat), 2 closes normally, 4 force
     * closes, and 3 is a failed open that only acts when status is already 8.
     */
    private void handleReadingStatus(ReadingStatusBean bean) {
        int doStatus = bean.getStatus();
        // Set before the switch so any state bean sent while handling this event (for example by
        // startLiveChat) includes or drops the reading fields to match.
        isShowReading = doStatus == 1;
        switch (doStatus) {
            case 1:
                setProgressLayout(false);
                buryReading(bean.getReadingId());
                pausePlayer();
                startLiveChat();
                break;
            case 2:
                normalCloseReading();
                break;
            case 4:
                setProgressLayout(true);
                // A force close sets status 8 and broadcasts it without resuming the player or
                // stopping the live chat. A later failed-open (3) event then finishes the close
                // through normalCloseReading.
                handleForceClose();
                break;
            case 3:
                //研读开启失败时，若已是强制关闭状态则按正常关闭处理
                if (status == 8) {
                    HLog.d(TAG, "研读开启失败, 且 status: 8");
                    normalCloseReading();
                }
                break;
            default:
                break;
        }
    }


    /**
     * 快写开关状态监听
     */
    private void handleQuickWriteStatus(QuickWriteStatusBean quickWriteStatusBean) {
        if (quickWriteStatusBean == null) {
            return;
        }
        Log.d(TAG, " 快写开关状态监听 isStart: " + quickWriteStatusBean.toString());
        int doStatus = quickWriteStatusBean.getStatus();
        // The flag is updated first so the open/close broadcast and any later state beans carry
        // the quick write fields only while code 1 is active.
        isQuickWriteShow = doStatus == 1;
        // Students are told about open (607) or close (608) before the local UI reacts. Codes 2, 3
        // and 4 all count as close here.
        sendQuickWriteOpenOrClose(quickWriteStatusBean, isQuickWriteShow);
        switch (doStatus) {
            case 1:
                handleOpenQuickWrite(quickWriteStatusBean);
                break;
            case 2:
            // Codes 2 and 3 get the same handling: restore the progress bar, reset the quick write
            // manager, then stop the live chat, which also resumes playback.
            case 3:
                setProgressLayout(true);
                QuickWriteTeaManger.getInstance().reset();
                stopLiveChat();
                break;
            case 4:
                //强制关闭
                handleForceClose();
                break;
            default:
                break;
        }

    }

    /**
     * 讲解开关状态监听
     */
    private void handleExplainStatus(ExplainStatusBean doStatus) {
        Log.d(TAG, " 讲解开关状态监听 doStatus: " + doStatus.toString());
        // This local shadows the status field, so nothing in this method writes the shared status
        // directly; only the helpers it calls do.
        int status = doStatus.getStatus();
        switch (status) {
            case 1:
                setProgressLayout(true);
                stopLiveChat();
                break;
            case 2:
                setProgressLayout(false);
                pausePlayer();
                buryShowExplain();
                startLiveChat();
                break;
            // Code 3 force closes explain, setting status 8 and broadcasting, with no resume of
            // the player.
            case 3:
                handleForceClose();
                break;
            default:
                break;
        }
    }


    private boolean isLeavingMsgListShow = false;
    private IPlayerController mPlayerController;
    private String mWordGroupId = null;
    private boolean isQuickWriteShow = false;
    /**
     * True between a successful start-sync callback and either a stop-sync success or onDestroy.
     */
    private boolean isStartSyn = false;

    /**
     * 开启同步的结果监听
     */
    private TeaSynPlayerModel.OnStartSynListener mOnStartSynListener = new TeaSynPlayerModel.OnStartSynListener() {
        @Override
        public void onStartSuccess(String wordGroupId) {
            // The word group id returned by the server goes both to the leaving message manager
            // and to this presenter, which later reports it in the leaving message list event.
            LeavingMsgManager.getInstance().setWordGroupId(wordGroupId);
            mWordGroupId = wordGroupId;
            setStartSyn(true);
            mISynTeaPlayView.startPlayerSyn(wordGroupId);
            // This timestamp becomes the start time of the max online number event. It stays 0 if
            // sync never started successfully.
            setSynStartTime(System.currentTimeMillis());
        }

        @Override
        public void onStartFailed(int code, String msg) {
            // A failure shows a dialog: cancel finishes sync, and retry calls setStartSynStatus
            // again with the same task id.
            HLog.d(TAG, "开启课件同步失败: code： " + code + " msg: " + msg);
            showStartSynFailedDialog();
        }
    };

    /**
     * 停止同步的结果监听
     */
    private TeaSynPlayerModel.OnStopSynListener mOnStopSynListener = new TeaSynPlayerModel.OnStopSynListener() {
        @Override
        public void onStopSuccess() {
            // Clears the started flag before the view finishes sync. A stop failure is ignored and
            // leaves the flag as it was.
            setStartSyn(false);
            mISynTeaPlayView.finishSyn();
        }

        @Override
        public void onStopFailed(int code, String msg) {
        }
    };


    @Override
    public void init(IPlayerController ipCon) {
        // The controller passed here is used by initCourse, the prepare and progress callbacks and
        // every pause and resume, so init must run before any of them.
        this.mPlayerController = ipCon;
        ExplainStatusHelper.getInstance().addSyncStatusQuickAnswerListener(mOnExplainStatusListener);
        QuickAnswerStatusHelper.getInstance().addSyncStatusQuickAnswerListener(mOnSurveyStatusListener);
        LeavingMsgListenerHelper.getInstance().addSyncLeavingMsgListener(mOnLeavingMsgListener);
        QuickWriteStatusHelper.getInstance().addSyncStatusQuickWriteListener(onQuickWriteStatusListener);
        ReadingStatusHelper.getInstance().addSyncStatusReadingListener(mOnReadingStatusListener);
        // Reports that a sync player is active; onDestroy reports false through the same call.
        SyncPlayStatusHelper.getInstance().doSyncPlayStatus(true);
        // The managers get whatever mTaskId holds now, so getIntent has to have run first or they
        // are initialised with null.
        TeaReadingManager.getInstance().init(mTaskId);
        LeavingMsgManager.getInstance().init(mTaskId);
        QuickWriteTeaManger.getInstance().init(mTaskId);
        TeaSynPlayerModel.getInstance().addOnStartSynListener(mOnStartSynListener);
        TeaSynPlayerModel.getInstance().addOnStopSynListener(mOnStopSynListener);
        BarrageManager.getInstance().init();
    }

    /**
     * 开启同步成功的时间
     */
    private long synStartTime = 0;


    /**
     * 进行页面的销毁操作
     */
    @Override
    public void onDestroy() {
        // A finished course saves 0, so the stored position for this task restarts at the
        // beginning. Otherwise the last reported progress is saved.
        saveProgress(isPlayingFinished() ? 0 : currentProgress);
        // The max online event is sent before PersonStatisticsHelper is cleared and while
        // onLineNumHashSet still holds every id seen.
        burySynMaxOnlineNum();
        setStartSyn(false);
        try {
            // The pause is wrapped so a player error cannot stop the rest of the teardown, which
            // removes listeners and clears managers.
            if (mPlayerController != null) {
                pausePlayer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        PersonStatisticsHelper.getInstance().removeOnlineChangedListener(mOnlineChangedListener);
        StartServiceHelper.getInstance().stopKeepSyncIntentService();
        BarrageManager.getInstance().remove();
        PersonStatisticsHelper.getInstance().clear();
        ExplainStatusHelper.getInstance().removeSyncQuickAnswerStatusListener(mOnExplainStatusListener);
        QuickWriteStatusHelper.getInstance().removeSyncQuickWriteStatusListener(onQuickWriteStatusListener);
        QuickAnswerStatusHelper.getInstance().removeSyncQuickAnswerStatusListener(mOnSurveyStatusListener);
        LeavingMsgListenerHelper.getInstance().removeSyncLeavingMsgListener(mOnLeavingMsgListener);
        ReadingStatusHelper.getInstance().removeSyncReadingStatusListener(mOnReadingStatusListener);
        SyncPlayStatusHelper.getInstance().doSyncPlayStatus(false);
        // No callback is passed because the presenter is going away and no status broadcast should
        // follow the leave.
        LiveManager.getInstance().leaveChannel(null);
        TeaSynPlayerModel.getInstance().clearAll();
        LeavingMsgPopManager.getInstance().clear();
        QuickWriteTeaManger.getInstance().clear();
        TeaReadingManager.getInstance().clear();
        ExplainManager.getInstance().clear();
        // The stop message is sent last, carrying the task id as its data, after all local
        // listeners and managers are released.
        sendStopSyn();
    }

    @Override
    public boolean isLeavingMsgListShow() {
        return isLeavingMsgListShow;
    }

    /**
     * 是否展示讲解
     */
    @Override
    public boolean isShowExplain() {
        return false;
    }

    @Override
    public boolean isQuickWriteShow() {
        return isQuickWriteShow;
    }

    @Override
    public boolean isShowReading() {
        return isShowReading;
    }

    @Override
    public boolean isStartSyn() {
        return isStartSyn;
    }

    private void setStartSyn(boolean startSyn) {
        isStartSyn = startSyn;
    }

    @Override
    public void setStatus(int status) {
        // External callers can overwrite the shared status. The next state bean or online update
        // sends whatever value is set here.
        this.status = status;
    }


    @Override
    public int getStatus() {
        return status;
    }


    @Override
    public String getWordGroupId() {
        return mWordGroupId;
    }

    /**
     * 进行课件解压缩的完成后的回调参数
     */
    @Override
    public void onUnZipCwpComplete(String localPath) {
        HLog.d(TAG, "解压后的目录: " + localPath);
        // The extracted directory is loaded into the player. The progress dialog opened by
        // initCourse stays up until onPrepareComplete hides it.
        mPlayerController.initCourse(localPath);
    }

    /**
     * 课件解压失败的回调
     */
    @Override
    public void onUnZipCwpError(String fileName, String message) {
        // The progress dialog is hidden before the modal failure dialog appears. That dialog's
        // only button finishes sync.
        CommonDialogHelper.getInstance().hideProgress();
        ToastUtils.showShort("课件解压失败！");
        showUnzipFailed();
    }

    /**
     * 课件加载完成：初始化进度并开启同步
     */
    @Override
    public void onPrepareComplete() {
        CommonDialogHelper.getInstance().hideProgress();
        mISynTeaPlayView.initSynInfo();
        mISynTeaPlayView.setProgressVisibility(true);
        int duration = mPlayerController.getDuration();
        Log.d(TAG, "完成: " + duration);
        // The duration fixes the time format pattern: this is the first getGapTime call, because
        // progress updates are ignored until isCoursePrepareComplete is set below.
        initProgressMax(duration, getGapTime(duration));
        mISynTeaPlayView.initSynCommonLayout();
        // Online count updates are subscribed only once the course is ready, so counts never
        // arrive before the progress layout exists.
        PersonStatisticsHelper.getInstance().setOnlineChangedListener(mOnlineChangedListener);
        HLog.d(TAG, "课件加载完成、开启同步");
        // This opens the gate for onProgressChange and handleQuickAnswerStatus; events that
        // arrived before it were dropped.
        isCoursePrepareComplete = true;
        // Asks the model to start sync for this task. The outcome arrives through
        // mOnStartSynListener.
        TeaSynPlayerModel.getInstance().setStartSynStatus(mTaskId);
    }

    /**
     * 课件开始加载
     */
    @Override
    public void onPrepareStart() {
        // When unzipping is needed, initCourse already showed a progress dialog, so a second one
        // is not opened here.
        if (!isNeedUnZip) {
            CommonDialogHelper.getInstance().showProgress(false);
        }
    }


    /**
     * 进行教师端进度的展示控制
     */
    @Override
    public void onProgressChange(int progress) {
        if (!isCoursePrepareComplete) {
            return;
        }
        // Stored even between saves, so state beans and analytics events always use the latest
        // position.
        currentProgress = progress;
        /**
         * 距上次保存超过5秒，就保存一次进度
         */
        if (System.currentTimeMillis() - currentTime > RECORD_TIME_PERIOD) {
            // Throttled to one save per 5000 ms. Because currentTime starts at 0, the first
            // progress event saves at once; a later event 3000 ms after that save is skipped, and
            // one at 5001 ms saves again.
            saveProgress(currentProgress);
            currentTime = System.currentTimeMillis();
        }
        // The position is formatted with the pattern fixed from the duration. For a 62-minute
        // course, a progress of 90000 ms shows as 00:01:30.
        updateProgress(currentProgress, getGapTime(currentProgress));
    }

    /**
     * Time of the last progress save in epoch milliseconds. 0 means nothing has been saved yet.
     */
    private long currentTime;

    /**
     * 进行课件播放完成的回调监听
     */
    @Override
    public void onPlayComplete() {
        // Only the finished flag is set. Playback state and progress are not changed here.
        setPlayingFinished();
    }

    /**
     * 截取播放画面，上传后开启快写
     */
    @Override
    public void startScreenShot(final PlayerView playerView) {
        CommonDialogHelper.getInstance().showProgress(false);
        ScreenshotViewUtil instance = ScreenshotViewUtil.getInstance();
        // The view bitmap is saved to a file first. Only on success does the path move on to
        // upload and then quick write.
        instance.saveViewBitmap(playerView, new IScreenshotAndParseWebpResultObserver() {
            @Override
            public void onSuccessResult(String bitmapFilePath) {
                HLog.d(TAG, "截图ok webpUrl： " + bitmapFilePath);
                //进行开启快写的动作
                uploadScreenShotImage(bitmapFilePath);
            }

            @Override
            public void onFailedResult(String errorMsg) {
                HLog.d(TAG, "截图失败errorMsg: " + errorMsg);
                // A failed capture only hides the progress dialog, so quick write is never started
                // for that attempt.
                CommonDialogHelper.getInstance().hideProgress();
            }
        });

    }

    /**
     * Gates progress tracking and quick answer handling until the player reports preparation
     * complete.
     */
    private boolean isCoursePrepareComplete = false;
    /**
     * 进行是否去解压包文件的判断条件
     */
    private boolean isNeedUnZip = false;

    /**
     * 初始化课件：已解压则直接加载，否则先解压
     */
    @Override
    public void initCourse() {
        /**
         * 课件始终全屏
         */
        mPlayerController.setPptAllWaysFullScreen(true);
        /**
         * 进行监听的实现类的初始化
         */
        mPlayerController.setPlayerPrepareCallBack(this);
        mPlayerController.setPlayerProgressChangeCallBack(this);

        // The archive name without directory or extension names the extract folder. For example,
        // ".../lesson1.zip" gives "lesson1", extracted under the download path as "lesson1" with
        // marker "lesson1.valid" inside it.
        String fileName = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
        HLog.d(TAG, "***zipUrl:" + path + "    name:" + fileName);
        String unZipPath = FilePathUtil.getDownLoadPath() + fileName;
        HLog.d(TAG, "---本地路径是: " + unZipPath);
        File file = new File(unZipPath, fileName + ".valid");
        // The marker file's presence means a previous extraction can be reused, and loading starts
        // straight from the folder.
        if (file.exists()) {
            //无需解压
            isNeedUnZip = false;
            mPlayerController.initCourse(unZipPath);
        } else {
            //需要解压
            isNeedUnZip = true;
            CommonDialogHelper.getInstance().showProgress(false);
            // The marker file is passed to the unzip helper, and the result comes back through
            // onUnZipCwpComplete or onUnZipCwpError.
            CwpUnzipUntil.unzipCwpFile(this.path, unZipPath, file, this);
        }
    }

    /**
     * 发送给学生端讲解状态；
     */
    @Override
    public void sendExplainState() {
        // Broadcasts the full state bean to all students as message type 600, marked as not
        // targeted at a single student.
        SynPlayerBean bean = getSocketMessage();
        SocketMessage message = new SocketMessage();
        bean.setSingleToStu(false);
        message.setDataBean(bean);
        message.setMessageType(600);
        message.setMessageCreateByWwz();
        HLog.d(TAG, "sendExplainState 群发送的消息：" + message);
        StartServiceHelper.getInstance().sendMsgTeacherToAll(message);
    }

    /**
     * 通知所有学生端停止同步
     */
    private void sendStopSyn() {
        //message.dataBean 传输任务id字符串
        SocketMessage message = SocketMessage.getInstance().setDataBean(mTaskId).setMessageType(ISocketCode.CODE_TEACHER_STOP_SYN).setMessageCreateByWwz();
        // The task id string is the message's only data.
        StartServiceHelper.getInstance().sendMsgTeacherToAll(message);
    }

    @Override
    public void sendSingleStuState(int userId) {
        // Sends the current state to one student as message type 600. While the live chat is
        // running, the status in the bean becomes 6 whatever the shared field holds.
        SynPlayerBean bean = getSocketMessage();
        SocketMessage message = new SocketMessage();
        if (isLiveChatStarting) {
            bean.setStatus(6);
        }
        bean.setSingleToStu(true);
        message.setDataBean(bean);
        message.setMessageType(600);
        message.setMessageCreateByWwz();
        StartServiceHelper.getInstance().sendSocketMsgTeacherToStudent(message, userId);

    }

    private void sendQuickWriteOpenOrClose(QuickWriteStatusBean quickWriteStatusBean, boolean isOpen) {
        // Builds a quick write bean from the task id and the event's id and start time, then
        // broadcasts it with type 607 for open and 608 for close.
        QuickWriteBean quickWriteBean = new QuickWriteBean();
        quickWriteBean.setTaskId(mTaskId);
        quickWriteBean.setId(quickWriteStatusBean.getQuickWriteId());
        quickWriteBean.setStartTime(quickWriteStatusBean.getStartTime());
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setDataBean(quickWriteBean);
        int messageType = isOpen ? 607 : 608;
        socketMessage.setMessageType(messageType);
        socketMessage.setMessageCreateByWwz();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }

    /**
     * 进行留言信息的消息处理措施
     */
    @Override
    public void handleStuLeavingMsg(String leavingMsg) {
        // A string that does not parse yields null and is ignored. Types other than 0 and 2 are
        // ignored too.
        LeavingMsgBean msgBean = GsonUtil.fromJson(LeavingMsgBean.class, leavingMsg);
        // Type 0 messages become barrage items and are relayed to students as pop info under their
        // word group id.
        if (msgBean != null && msgBean.getType() == 0) {
            String msgContent = msgBean.getMsgContent();
            BarrageManager.getInstance().addImgItem(msgContent);
            LeavingMsgPopManager.getInstance().sendPopInfoToStu(msgBean.getWordsGroupId(), msgContent, msgBean.getType());

        } else if (msgBean != null && msgBean.getType() == 2) {
            // Type 2 messages raise the running count, which is pushed to listeners on each
            // message and never reset in this class.
            ++leavingMsgCount;
            LeavingMsgListenerHelper.getInstance().doLeavingMsgCount(leavingMsgCount);
            //留言列表未展开时才弹出留言
            if (!isLeavingMsgListShow()) {
                // Pops are queued only while the list is collapsed. While it is open, the message
                // is counted but not popped.
                LeavingMsgPopManager.getInstance().addItem(msgBean);
            }
        }
    }

    /**
     * 发送倍速给所有人
     */
    @Override
    public void sendSpeedToAll(float speed) {
        // Broadcasts the playback speed to every student. sendSpeedToStu builds the same message
        // but sends it to one user id.
        SocketMessage socketMessage = new SocketMessage();
        SpeedBean speedBean = new SpeedBean();
        speedBean.setSpeed(speed);
        socketMessage.setDataBean(speedBean);
        socketMessage.setMessageType(ISocketCode.CODE_TEA_SPEED_PLAYER);
        socketMessage.setMessageCreateByWwz();
        HLog.d("xhhyj", "发送的消息：" + socketMessage);
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }

    /**
     * 发送倍速给指定学生
     */
    @Override
    public void sendSpeedToStu(final float speed, int belongId) {
        SocketMessage socketMessage = new SocketMessage();
        SpeedBean speedBean = new SpeedBean();
        speedBean.setSpeed(speed);
        socketMessage.setDataBean(speedBean);
        socketMessage.setMessageType(ISocketCode.CODE_TEA_SPEED_PLAYER);
        socketMessage.setMessageCreateByWwz();
        HLog.d("xhhyj", "发送的消息：" + socketMessage);
        StartServiceHelper.getInstance().sendSocketMsgTeacherToStudent(socketMessage, belongId);
    }

    @Override
    public void getIntent(Intent intent) {
        // Task id, source id, archive path and start progress come from the launching intent. This
        // must run before init and initCourse, which read mTaskId and path.
        mTaskId = intent.getStringExtra("taskId");
        mSourceId = intent.getStringExtra("sourceId");
        /**
         * 在Tea中，这里的就是本地压缩包的路径
         */
        path = intent.getStringExtra("path");
        // The initial progress defaults to 0 when the extra is absent.
        currentProgress = intent.getIntExtra("progress", 0);
        HLog.d(TAG, "课件路径: " + path);
    }


    /**
     * 监听在线人数的人员变化
     */
    private PersonStatisticsHelper.OnlineChangedListener mOnlineChangedListener = (onlineList, stuList) -> {
        // A null list skips the update completely, leaving the shown counts unchanged.
        if (onlineList == null || stuList == null) {
            return;
        }
        // The work is posted to the application's main handler, so view updates and field writes
        // happen there.
        XHApplication.mMainHandler.post(() -> {
            int totalNum = stuList.size();
            int uploadNum = onlineList.size();
            Log.d("xhwwz", "总人数: " + totalNum + " 同步上线人数   : " + uploadNum);
            // updateMaxOnlineNum runs before handleOnlineChanged because it compares the new list
            // size with the previous onlineNum, which handleOnlineChanged then overwrites.
            this.updateMaxOnlineNum(onlineList);
            this.handleOnlineChanged(onlineList, stuList);
            TeaReadingManager.getInstance().changedPersonStatistics(onlineList, uploadNum, totalNum);
            ExplainManager.getInstance().changedPersonStatistics(onlineList);
        });

    };
    private String path;
    private String mTaskId;
    private String mSourceId;
    /**
     * True only between a successful live chat start and the next stopLiveChat that leaves the
     * channel. It also keeps startLiveChat from starting a second chat.
     */
    private boolean isLiveChatStarting = false;
    /**
     * Quick answer visibility. It appears in state beans, picks status 3 or 4 in stopLiveChat, and
     * keeps resumePlayer from resuming.
     */
    private boolean isQuickAnswerShow = false;

    private boolean isQuickAnswerShow() {
        return isQuickAnswerShow;
    }

    private void setQuickAnswerShow(boolean quickAnswerShow) {
        isQuickAnswerShow = quickAnswerShow;
    }

    private boolean isShowReading = false;

    @Override
    public void prePausePlayer() {
        // Pauses and hides the progress and sync layouts, then broadcasts a bean with status 9,
        // the current progress and an empty room id. The shared status field is not changed.
        mPlayerController.pausePlayer();
        setProgressLayout(false);
        setSynStatus(false);
        SynPlayerBean synPlayerBean = new SynPlayerBean(false, false, false, 9, getCurrentProgress(), "");
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setDataBean(synPlayerBean);
        socketMessage.setMessageType(600);
        socketMessage.setMessageCreateByWwz();
        HLog.d(TAG, "sendExplainState 群发送的消息：" + socketMessage);
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }

    private void setProgressLayout(boolean close) {
        // The argument goes straight to setProgressVisibility: callers pass false while a feature
        // runs and true to restore the bar.
        mISynTeaPlayView.setProgressVisibility(close);
    }

    /**
     * 正常关闭：恢复进度条并结束直播
     */
    private void normalCloseReading() {
        setProgressLayout(true);
        stopLiveChat();
    }

    /**
     * 强制关闭：状态置为8并通知学生端
     */
    private void handleForceClose() {
        // Status 8 stays until some later handler overwrites it, and handleReadingStatus checks
        // for it.
        status = 8;
        sendExplainState();
    }

    /**
     * 进行快写的初始化
     */
    private void handleOpenQuickWrite(QuickWriteStatusBean quickWriteStatusBean) {
        setProgressLayout(false);
        pausePlayer();
        startLiveChat();
        buryShowQuickWrite(quickWriteStatusBean);
    }

    /**
     * 进行课件的播放的继续恢复过程
     */
    private void resumePlayer() {
        setSynStatus(true);
        // The sync layout always becomes visible again, but playback resumes only when quick
        // answer is not shown and the course has not finished.
        if (!isQuickAnswerShow() && !isPlayingFinished()) {
            mPlayerController.resumePlayer();
        }
    }

    private boolean isPlayingFinished() {
        return isPlayingFinished;
    }

    private void setPlayingFinished() {
        isPlayingFinished = true;
    }

    /**
     * 结束直播并恢复播放
     */
    private void stopLiveChat() {
        // Both checks are read fresh on every call, so a config change takes effect on the next
        // stop.
        boolean isCloseLiveChat = ClassRoomConfig.getInstance().getClassRoomBroadCastStatus();
        boolean isNotMobilePlatform = !RoleJudgmentHelper.getInstance().isSmartClassApp();

        // The channel is left only when broadcast is enabled, the app is not the smart class app,
        // no quick answer is shown and a chat was started. In every other case the status is sent
        // and playback resumes at once.
        if (!isCloseLiveChat || !isNotMobilePlatform || isQuickAnswerShow() || !isLiveChatStarting) {
            // An open quick answer gives status 3, otherwise 4. For example, closing quick write
            // while quick answer is shown sends 3 and leaves the player paused.
            status = isQuickAnswerShow() ? 3 : 4;
            HLog.d(TAG, "stopLiveChat isQuickAnswerShow ：  " + isQuickAnswerShow() + " status： " + status);
            sendExplainState();
            resumePlayer();
            return;
        }
        // The flag is cleared before the async leave, so a second stop during the leave takes the
        // immediate branch.
        isLiveChatStarting = false;
        CommonDialogHelper.getInstance().showProgress();
        LiveManager.getInstance().leaveChannel(() -> {
            CommonDialogHelper.getInstance().hideProgress();
            Log.d(TAG, "onLeaveSuccess: stopLiveChat 离开成功!");
            // Status 7, the volume reset, the broadcast and the resume all wait until the leave
            // succeeds.
            status = 7;
            resetVolume();
            sendExplainState();
            resumePlayer();
        });
    }

    /**
     * 恢复音量
     */
    private void resetVolume() {
        if (mISynTeaPlayView != null) {
            mISynTeaPlayView.resetVolume();
        }
    }

    private void startLiveChat() {
        boolean isOpenLiveChat = ClassRoomConfig.getInstance().getClassRoomBroadCastStatus();
        boolean isNotMobilePlatform = !RoleJudgmentHelper.getInstance().isSmartClassApp();
        // If broadcast is off, the app is the smart class app, or a chat is already running, only
        // status 3 is broadcast and no new chat is started.
        if (!isOpenLiveChat || !isNotMobilePlatform || isLiveChatStarting) {
            status = 3;
            HLog.d(TAG, "isQuickAnswerShow ：  " + isQuickAnswerShow() + " status： " + status);
            sendExplainState();
            return;
        }
        CommonDialogHelper.getInstance().showProgress();
        // The start is async under a progress dialog. Success sets the running flag and status 6;
        // failure sends status 3 and playback stays paused.
        LiveManager.getInstance().startTeaLiveChat(new LiveManager.LiveChatListener() {
            @Override
            public void onStartSuccess() {
                HLog.d(TAG, "开启成功 startLiveChat");
                CommonDialogHelper.getInstance().hideProgress();
                isLiveChatStarting = true;
                status = 6;
                sendExplainState();
            }

            @Override
            public void onStartFailedContinue() {
                HLog.d(TAG, "开启失败 startLiveChat");
                CommonDialogHelper.getInstance().hideProgress();
                status = 3;
                sendExplainState();
            }
        });
    }


    /**
     * 提示课件解压失败
     */
    private void showUnzipFailed() {
        // The single button only finishes sync; the second-button handler does nothing.
        CommonDialogHelper.getInstance().setMsgContent("课件解压失败!").setFirstButtonText("退出").setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
            @Override
            public void firstButtonClick() {
                mISynTeaPlayView.finishSyn();
            }

            @Override
            public void secButtonClick() {

            }
        }).showSingleDialog(false);
    }

    /**
     * 显示开启同步失败
     */
    private void showStartSynFailedDialog() {
        CommonDialogHelper.getInstance().setFirstButtonText("取消").setSecButtonText("重试").setTitle("")
                .setMsgContent("开启同步失败!").setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
            @Override
            public void firstButtonClick() {
                mISynTeaPlayView.finishSyn();
            }

            @Override
            public void secButtonClick() {
                // Retry repeats the same start request, and its result again comes through
                // mOnStartSynListener.
                TeaSynPlayerModel.getInstance().setStartSynStatus(mTaskId);
            }
        }).show();
    }

    /**
     * 进行课件播放的暂停状态
     */
    private void pausePlayer() {
        // The sync layout is hidden before the controller pauses, the reverse of resumePlayer.
        setSynStatus(false);
        mPlayerController.pausePlayer();
    }


    private void saveProgress(int currentProgress) {
        // Progress is stored under the task id as key, so each task keeps its own last position.
        XHSPUtil.put(this.mTaskId, currentProgress);
    }

    /**
     * 进度时间的格式化
     */
    private SimpleDateFormat simpleDateFormat;


    /**
     * 留言列表展开、收起的监听
     */
    private LeavingMsgListenerHelper.OnLeavingMsgListener mOnLeavingMsgListener = isOpen -> {
        Log.d(TAG, "留言状态: " + isOpen);
        // Every pop-producing path reads this flag: handleStuLeavingMsg skips queuing pops while
        // it is true.
        isLeavingMsgListShow = isOpen;
        //开启留言了
        if (isLeavingMsgListShow) {
            setPopLeavingMsgLayoutStatus(false);
            // Opening the list discards pops already on screen and records an expand event.
            // Closing shows the pop view again but does not restore what was removed.
            LeavingMsgPopManager.getInstance().removeAllViews();
            buryShowLeavingMsgList();
        } else {
            //关闭留言的信息动作
            setPopLeavingMsgLayoutStatus(true);
            LeavingMsgPopManager.getInstance().showView();
        }
    };


    /**
     * 设置留言的列表的展示策略
     */
    private void setPopLeavingMsgLayoutStatus(boolean isShow) {
        mISynTeaPlayView.setPopLeavingMsgLayoutStatus(isShow);
    }


    /**
     * 上传截图，成功后开启快写
     */
    private void uploadScreenShotImage(String filePath) {
        UploadFileManager.getInstance().singleUpload(filePath, new UploadFileManager.UploadFileResultObserver() {
            @Override
            public void onBatchSuccessCallBack(List<String> resultList) {
                // A null or empty result returns without starting quick write; only the first URL
                // is used.
                if (resultList == null || resultList.isEmpty()) {
                    return;
                }
                String imageUrl = resultList.get(0);
                HLog.d(TAG, "截图上传成功imageUrl：" + imageUrl);
                QuickWriteTeaManger.getInstance().realStartQuickWrite(imageUrl);
            }

            @Override
            public void onFailedCallBack(String reqFlag, int errorCode, String errorStr) {
                HLog.d(TAG, "上传截图失败! errorCode : " + errorCode + " errorStr: " + errorStr);
                // On upload failure the dialog is hidden and quick write is not started.
                CommonDialogHelper.getInstance().hideProgress();
            }
        });
    }

    private String getGapTime(int totalTime) {

        // The pattern is chosen on the first call and then reused. A first value of 3600000 ms or
        // more picks HH:mm:ss, a smaller one mm:ss, so a 40-minute course shows 95 minutes of
        // progress as 35:00.
        if (simpleDateFormat == null) {
            if (totalTime >= 60 * 60 * 1000) {
                simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
            } else {
                simpleDateFormat = new SimpleDateFormat("mm:ss");
            }
            // 格式化的是时长，不受设备时区影响
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        // The int is boxed and formatted as epoch milliseconds, so with UTC it reads as elapsed
        // time.
        return simpleDateFormat.format(totalTime);
    }


    /**
     * 进行展示信息的部分
     */
    private void handleOnlineChanged(CopyOnWriteArrayList<Integer> onlineList,
                                     ArrayList<ClassRoomStuListBean> stuList) {
        totalNum = stuList.size();
        onlineNum = onlineList.size();
        // The online count is capped at the class size. For example, 32 online ids against 30
        // students shows 30.
        if (onlineNum > totalNum) {
            onlineNum = totalNum;
        }
        updateOnlineNum();
        /**
         * status为1时发送完整的讲解状态，其他状态只发送在线人数
         */
        if (status == 1) {
            // Only status 1 sends the full state bean, whose getSocketMessage also fills in the
            // counts; any other status sends just the counts with the current status.
            sendExplainState();
        } else {
            sendOnlinePerson();
        }
    }

    /**
     * 更新教师端在线人数成员
     */
    private void updateOnlineNum() {
        mISynTeaPlayView.updateOnlineNum(onlineNum, totalNum);
    }

    /**
     * 进行在线人员的变化记录
     */
    private void updateMaxOnlineNum(CopyOnWriteArrayList<Integer> onlineList) {
        // Every id ever seen online accumulates in the set. In this class the set is only added
        // to, so the max online event reports all attendees since start.
        if (onlineList != null && onlineList.size() > 0) {
            onLineNumHashSet.addAll(onlineList);
        }
        // An event is sent whenever the new list is larger than the previous capped count. For
        // example, going from 10 to 12 online sends one; going from 12 to 11 does not.
        if (onlineList != null && onlineList.size() > onlineNum) {
            //在线人数增加，就上报数据
            burySynMaxOnlineNum();
        }
    }

    /**
     * 进行显示讲解 --> 进行汇报
     */
    private void buryShowExplain() {
        ExplainBuryEvent explainBuryEvent = new ExplainBuryEvent();
        explainBuryEvent.setClassRoomId(ClassRoomConfig.getInstance().getClassRoomId());
        explainBuryEvent.setExplainTime(currentProgress);
        explainBuryEvent.setTaskId(mTaskId);
        // Each bury method builds an event from the classroom id, task id and the current progress
        // or ids, then hands it to SynTeaPlayBury.
        SynTeaPlayBury.buryEvent(explainBuryEvent);
    }

    /**
     * 展开留言信息 --》 进行数据的上报
     */
    private void buryShowLeavingMsgList() {
        LeavingMsgListExpandBuryEvent leavingMsgListExpandBuryEvent = new LeavingMsgListExpandBuryEvent();
        leavingMsgListExpandBuryEvent.setClassRoomId(ClassRoomConfig.getInstance().getClassRoomId());
        leavingMsgListExpandBuryEvent.setLeaveSayId(mWordGroupId);
        leavingMsgListExpandBuryEvent.setTaskId(mTaskId);
        leavingMsgListExpandBuryEvent.setLeaveSayTime(currentProgress);
        SynTeaPlayBury.buryEvent(leavingMsgListExpandBuryEvent);
    }

    /**
     * 上报最大在线人数
     */
    private void burySynMaxOnlineNum() {
        MaxOnlineNumBuryEvent maxOnlineNumBuryEvent = new MaxOnlineNumBuryEvent();
        maxOnlineNumBuryEvent.setClassRoomId(ClassRoomConfig.getInstance().getClassRoomId());
        maxOnlineNumBuryEvent.setTaskId(mTaskId);
        // The set itself is passed, with the start time recorded at sync start and the current
        // time as end.
        maxOnlineNumBuryEvent.setUserIdList(onLineNumHashSet);
        maxOnlineNumBuryEvent.setStartTime(getSynStartTime());
        maxOnlineNumBuryEvent.setEndTime(System.currentTimeMillis());
        SynTeaPlayBury.buryEvent(maxOnlineNumBuryEvent);
    }

    /**
     * 开启快写进行埋点
     */
    private void buryShowQuickWrite(QuickWriteStatusBean quickWriteStatusBean) {
        QuickWriteBuryEvent quickWriteBuryEvent = new QuickWriteBuryEvent();
        quickWriteBuryEvent.setClassRoomId(ClassRoomConfig.getInstance().getClassRoomId());
        quickWriteBuryEvent.setQuickWriteId(quickWriteStatusBean.getQuickWriteId());
        quickWriteBuryEvent.setTaskId(mTaskId);
        quickWriteBuryEvent.setQuickWriteTime(currentProgress);
        SynTeaPlayBury.buryEvent(quickWriteBuryEvent);
    }

    /**
     * 快问开关打开的埋点事件
     */
    private void buryShowQuickAnswer(QuickAnswerStatusBean quickAnswerStatusBean) {
        QuickAnswerBuryEvent quickAnswerBuryEvent = new QuickAnswerBuryEvent();
        quickAnswerBuryEvent.setClassRoomId(ClassRoomConfig.getInstance().getClassRoomId());
        quickAnswerBuryEvent.setQuickAnswerId(quickAnswerStatusBean.getQuickAnswerId());
        quickAnswerBuryEvent.setTaskId(mTaskId);
        quickAnswerBuryEvent.setQuickAnswerTime(currentProgress);
        SynTeaPlayBury.buryEvent(quickAnswerBuryEvent);
    }

    /**
     * 研读状态数据采集的内容收集
     */
    private void buryReading(String readId) {
        ReadingBuryEvent readingBuryEvent = new ReadingBuryEvent();
        readingBuryEvent.setClassRoomId(ClassRoomConfig.getInstance().getClassRoomId());
        readingBuryEvent.setReadingId(readId);
        readingBuryEvent.setTaskId(mTaskId);
        readingBuryEvent.setReadingTime(currentProgress);
        SynTeaPlayBury.buryEvent(readingBuryEvent);
    }

    /**
     * 记录开启同步的时间
     */
    private void setSynStartTime(long startTime) {
        this.synStartTime = startTime;
    }

    private long getSynStartTime() {
        return synStartTime;
    }

    /**
     * 设置播放器同步布局是否可见
     *
     * @param visible 是否可见
     */
    private void setSynStatus(boolean visible) {
        // Shown on resume and hidden on pause or prePausePlayer.
        mISynTeaPlayView.setVisibility(visible);
    }

    /**
     * 组装发送给学生端的同步状态
     */
    @NotNull
    private SynPlayerBean getSocketMessage() {
        // The room id comes from the live manager at send time, so it reflects whatever channel is
        // current.
        String roomId = LiveManager.getInstance().getRoomId();
        HLog.d(TAG, "发送给学生进度currentProgress: " + currentProgress + " mStatus: " + status);
        SynPlayerBean bean = new SynPlayerBean(isQuickWriteShow, isQuickAnswerShow(), isShowReading, status,
                currentProgress, roomId);
        // Quick write details are filled in only while quick write is shown, and reading details
        // only while reading is shown, so students get only the active feature's fields.
        if (isQuickWriteShow) {
            bean.setQuickWriterId(QuickWriteTeaManger.getInstance().getQuickWriterId());
            bean.setQuickWriteStatus(QuickWriteTeaManger.getInstance().getPauseStatus());
            bean.setQuickStartTime(QuickWriteTeaManger.getInstance().getStartQuickWriteTime());
            bean.setQuickTransparent(QuickWriteTeaManger.getInstance().getBackgroundColor());
        }
        if (isShowReading) {
            bean.setReadingId(TeaReadingManager.getInstance().getReadingId());
            bean.setReadingStatus(TeaReadingManager.getInstance().getPauseStatus());
            bean.setTotalNum(totalNum);
            bean.setReadingStartTime(TeaReadingManager.getInstance().getStartTime());
            bean.setSubmitReadingNum(TeaReadingManager.getInstance().getSubmitNum());
        }
        // Counts are set only for status 1. In that case totalNum is written again after the
        // reading block, with the same value.
        if (status == 1) {
            bean.setTotalNum(totalNum);
            bean.setOnlineNum(onlineNum);
        }
        return bean;
    }

    @Override
    public int getCurrentProgress() {
        return currentProgress;
    }

    /**
     * 更新进度显示
     */
    private void updateProgress(int progress, String gapTime) {
        mISynTeaPlayView.updateProgress(progress, gapTime);
    }

    /**
     * 初始化课件进度的最大值
     */
    private void initProgressMax(int progressMax, String gapTime) {
        mISynTeaPlayView.initProgressMax(progressMax, gapTime);
    }

    /**
     * 发送在线人数的发生变化
     */
    private void sendOnlinePerson() {
        SocketMessage message = new SocketMessage();
        // This message carries only status and counts, under its own message code, unlike the type
        // 600 state messages.
        message.setDataBean(new SynPlayerBean(status, totalNum, onlineNum));
        message.setMessageType(ISocketCode.CODE_SEND_ONLINE_PERSON_INFO);
        message.setMessageCreateByWwz();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(message);
    }

    @Override
    public void onUnZipCwpProcess(int progress) {
    }
}
