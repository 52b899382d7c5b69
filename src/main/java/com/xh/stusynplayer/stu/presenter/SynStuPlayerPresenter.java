/*
 * Drives a student's synchronized courseware playback from a teacher or auto-class status stream.
 * Initialization stores the course path, task id and source id, registers hand-up and
 * leaving-message listeners, then loads the course: an ExoPlayer controller opens the path
 * directly, and any other controller first gets a download-and-unzip step. The teacher's mark
 * points are fetched in parallel. Playback starts only once both the mark points and the player
 * preparation have finished. Incoming status codes then pause, seek or resume the player and
 * toggle the leaving-message view and handwriting. Progress ticks pause the player for one second
 * at each mark point and feed the manager and narrator.
 */
package com.xh.stusynplayer.stu.presenter;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.xh.business_module.arouter.tutorhandup.StuTutorHandsUpHelper;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.dbhelper.ResourceInfoDaoHelper;
import com.xh.business_module.exoplayer.ExoPlayerController;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.helper.PersonStatisticsHelper;
import com.xh.business_module.livechat.manager.LiveManager;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.bean.SynStuFeedbackToTeaBean;
import com.xh.business_module.synchronous.bean.SynchronousBean;
import com.xh.business_module.synchronous.synplayer.bean.SpeedBean;
import com.xh.business_module.synchronous.synplayer.bean.SynPlayerBean;
import com.xh.business_module.synchronous.synplayer.bury.LeavingMsgClickBuryEvent;
import com.xh.comm.manager.CloudBeanBatchDownloadManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.dialog.CustomDialog;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.common.util.ViewHandler;
import com.xh.communits.OnSyncStatusHelper;
import com.xh.player.base.IPlayerPrepareListener;
import com.xh.player.base.IPlayerProgressChangeListener;
import com.xh.player.presenter.IPlayerController;
import com.xh.business_module.cwpplayer.StuCwpUnzipUntil;
import com.xh.stusynplayer.stu.bean.DotListStuBean;
import com.xh.stusynplayer.stu.bean.MarkpointStuRes;
import com.xh.stusynplayer.stu.bury.SynPlayBury;
import com.xh.stusynplayer.stu.helper.StuLeavingMsgStatusHelper;
import com.xh.stusynplayer.stu.manager.StuSynPlayerManager;
import com.xh.stusynplayer.stu.manager.SynstuplayerHandupManager;
import com.xh.stusynplayer.stu.manager.SynstuplayerWendaManager;
import com.xh.stusynplayer.stu.manager.narrator.NarratorManager;
import com.xh.stusynplayer.stu.model.StuSynPlayerModel;
import com.xh.stusynplayer.stu.ui.ISynStuPlayerView;
import com.xh.stusynplayer.synchronizer.manager.SynchronizerStuManager;
import com.xh.stusynplayer_module.R;
import com.xh.ws.socketrelation.bean.SocketMessage;

import java.util.List;
import java.util.Map;

/****
 * 学生上课的presenter
 */
public class SynStuPlayerPresenter implements ISynStuPlayerPresenter, IPlayerProgressChangeListener,
        IPlayerPrepareListener, StuCwpUnzipUntil.OnUnZipCwpListener {
    private final String TAG = "SynStuPlayerPresenter";
    /**
     * Cleared in onDestroy, so the callbacks that check it for null become no-ops after teardown.
     */
    private ISynStuPlayerView mISynStuPlayerView;
    private String mPath;
    private String mTaskId;
    /**
     * Holds the prepare dialog shown for status 11; closeDialog always resets it to null so the
     * next show inflates a fresh one.
     */
    private CustomDialog mCustomDialog;
    /**
     * 播放器类型
     */
    private IPlayerController mPlayerController;
    /**
     * 当前播放的进度
     */
    private int playerProgress = 0;
    /**
     * Used only on unzip failure, to delete the cached resource record so a re-entry downloads it
     * again.
     */
    private String sourceId;
    /*** 是否需要进行资源解压 */
    private boolean isNeedUnZip;
    /**
     * Zero until onPrepareComplete reads the player's duration. Status handling compares incoming
     * progress against it.
     */
    private int mDuration;
    /***播放器是否prepare完成。*/
    private boolean isOnPreCompletion = false;
    /**
     * Set true on both success and failure of the dot-list request. Together with
     * isOnPreCompletion it gates loadDataDone and hiding the progress dialog.
     */
    private boolean isGetDotListDone = false;

    /**当前播放器是否播放结束*/
    private boolean isPlayComplete = false;
    /***老师的打点信息 */
    private List<MarkpointStuRes> markpointStuResList;
    /**
     * The last status code taken from receiveStatusInfo. liveAndPlayerStatus switches on this
     * field, not on its bean argument, so a direct caller must set it first.
     */
    private int mStatus;
    /**
     * True while playback is held by a status pause or right after preparation. While true,
     * onProgressChange skips mark-point checks and pauseCourseRunnable does not resume.
     */
    private boolean isPausePlay = false;

    /**
     * Reacts to leaving-message status 1 by recording a bury event stamped with the current
     * playback progress.
     */
    private StuLeavingMsgStatusHelper.OnLeavingMsgStatusListener mMsgStatusListener = new StuLeavingMsgStatusHelper.OnLeavingMsgStatusListener() {
        @Override
        public void onStatus(int status) {
            if (status == 1) {
                buryLeavingMsgEvent();
            }
        }
    };

    /**
     * Reacts to hands-up status 1 by reporting the task and current progress to the teacher
     * through the hand-up manager interface.
     */
    private StuTutorHandsUpHelper.OnHandsUpStatusListener mOnHandsUpStatusListener = new StuTutorHandsUpHelper.OnHandsUpStatusListener() {
        @Override
        public void onStatus(int status) {
            if (status == 1) {
                HLog.d("xhhyj","举手 SynStuPlayerPresenter mOnHandsUpStatusListener onStatus");
                SynstuplayerHandupManager.getInstance().getiSynstuplayerHandupManagerInterface().
                        sendStuHandsUpToTea(mTaskId, playerProgress);
            }
        }
    };

    /**
     * 暂停等待1秒
     */
    private Runnable pauseCourseRunnable = new Runnable() {
        // Posted one second after onProgressChange pauses at a mark point. That pause does not set
        // isPausePlay, so playback restarts at playerProgress unless a status message paused it
        // meanwhile. pausePlayer and startPlayer cancel it, as does onDestroy.
        @Override
        public void run() {
            HLog.d("SynStuPlayerPresenter", "暂停等待1秒无结果，继续播放！playerProgress: " + playerProgress + " isPausePlay: " + isPausePlay());
            if (!isPausePlay()) {
                mPlayerController.startPlayer(playerProgress);
            }
        }
    };

    /**
     * 方法描述：构造函数
     *
     * @param view ISynStuPlayerView
     */
    public SynStuPlayerPresenter(ISynStuPlayerView view) {
        mISynStuPlayerView = view;
    }

    @Override
    public void init(SynchronousBean bean, IPlayerController iPlayerController) {
        // The controller must be set before init and loadCourse, since setControllerListener and
        // videoPlayerMode both read it.
        mPlayerController = iPlayerController;
        mPath = bean.getPath();
        mTaskId = bean.getTaskId();
        sourceId = bean.getSourceId();
        Log.d(TAG, "initView: 课件路径: " + mPath + " mTaskId: " + mTaskId);
        // Registers the listeners and starts the synchronizer before any course callbacks can
        // arrive.
        init();
        setPlayComplete(false);
        // Starts loading the course and fetching the dot list concurrently; whichever finishes
        // second triggers loadDataDone.
        loadCourse();
    }

    /**
     * Loads the course at mPath and fetches its dot list; an empty path does nothing.
     */
    private void loadCourse() {
        // An empty path skips loading entirely, including the dot-list fetch, so neither readiness
        // flag is set and playback never starts.
        if (!TextUtils.isEmpty(mPath)) {
            setControllerListener();
            // An ExoPlayer controller opens the path directly. Other controllers go through
            // initCourse, which downloads and unzips first and then reaches the controller via
            // onUnZipCwpComplete.
            if (videoPlayerMode()) {
                mPlayerController.initCourse(mPath);
            } else {
                initCourse(mPath);
            }
            getDotList();
        }
    }

    /**
     * Shows the shared progress dialog and requests the task's mark points. On success it stores
     * them, tries to start playback and builds the narrator manager. On failure it marks the
     * request done and shows an exit dialog.
     */
    private void getDotList() {
        CommonDialogHelper.getInstance().showProgress();
        StuSynPlayerModel.getDotList(mTaskId, new StuSynPlayerModel.OnDotListListener() {
            @Override
            public void onDotListSuccess(DotListStuBean dotListBean) {
                // Must be set before loadDataDone below, which starts playback only when both this
                // and isOnPreCompletion are true.
                isGetDotListDone = true;
                // This list is what doStartPlay receives in loadDataDone.
                markpointStuResList = dotListBean.getData();
                CommonDialogHelper.getInstance().hideProgress();
                loadDataDone();
                // This second field receives the same data and is what checkMarkPointEvent scans
                // and the narrator is built from. It is set only after loadDataDone has already
                // run.
                markPointStuResList = dotListBean.getData();
                if (mISynStuPlayerView != null) {// 初始化批注管理器
                    if (markPointStuResList != null) {
                        HLog.d(TAG, "初始化NarratorManager ");
                        // Only created when the data list is non-null. Otherwise onProgressChange
                        // skips narrator updates because narratorManager stays null.
                        narratorManager = new NarratorManager(markPointStuResList, mTaskId);
                    }
                }
            }

            @Override
            public void onDotListFailed(int code, String msg) {
                HLog.d(TAG, "获取打点信息失败: code: " + code + " msg: " + msg);
                // Marking the request done lets onPrepareComplete hide the progress dialog even
                // though the fetch failed.
                isGetDotListDone = true;
                CommonDialogHelper.getInstance().hideProgress();
                if (mISynStuPlayerView != null) {
                    showUnzipFailed("获取信息失败!");
                }
            }
        });
    }

    @Override
    public void resetData(SynchronousBean bean) {
        // Speed is reset to 1.0 and the player paused before swapping courseware. As in init, the
        // old mark points and narrator are dropped and the dot list is fetched for the new task.
        mPlayerController.setSpeed(1.0f);
        mPlayerController.pausePlayer();
        isNeedUnZip = false;
        playerProgress = 0;
        mDuration = 0;
        mStatus = 0;
        mPath = bean.getPath();
        mTaskId = bean.getTaskId();
        sourceId = bean.getSourceId();
        Log.d(TAG, "更换课件 initView: 课件路径: " + mPath + " mTaskId: " + mTaskId);
        setPlayComplete(false);
        isOnPreCompletion = false;
        isGetDotListDone = false;
        markPointStuResList = null;
        if (narratorManager != null) {
            narratorManager.clear();
            narratorManager = null;
        }
        // Re-runs the same listener registration and synchronizer init as the first load, then
        // reloads with the new path.
        init();
        loadCourse();
    }

    /**
     * 设置视频的播放速度
     *
     * @param param JSON: SpeedBean
     */
    @Override
    public void setPlayerSpeed(String param) {
        HLog.d("xhhyj", "收到的播放速度：" + param + "  Build.VERSION.SDK_INT ： " + Build.VERSION.SDK_INT);
        // Expects a JSON SpeedBean. Unparseable input yields null and is ignored, as is a call
        // before init has set a controller.
        SpeedBean bean = GsonUtil.fromJson(SpeedBean.class, param);
        if (bean != null) {
            if (mPlayerController != null) {
                float speed = bean.getSpeed();
                mPlayerController.setSpeed(speed);
                if (mISynStuPlayerView != null) {
                    mISynStuPlayerView.setSpeed(speed);
                }
            }
        }
    }

    /**
     * 方法描述：接收课件同步状态信息
     *
     * @param synPlayerBean SynPlayerBean
     */
    @Override
    public void receiveStatusInfo(SynPlayerBean synPlayerBean) {
        // A null bean is logged and otherwise ignored, leaving mStatus unchanged.
        HLog.d(TAG, "接收课件同步状态信息: " + (synPlayerBean == null ? "null" : synPlayerBean.toString()));
        if (synPlayerBean != null) {
            mStatus = synPlayerBean.getStatus();
            int currentProgress = synPlayerBean.getCurrentProgress();
            HLog.d(TAG, "进度currentProgress: " + currentProgress + " mStatus: " + mStatus + " mDuration: " + mDuration);
            // In auto class, a target at or past the end is pulled back 1000 units. For example,
            // with mDuration 60000 and progress 60000 the seek goes to 59000, so the player is not
            // positioned at its very end.
            if (StudentClassRoomConfig.getInstance().isAutoClass()) {
                if (currentProgress >= mDuration) {
                    currentProgress = mDuration - 1000;
                }
            }
            // Status 4, 5 and 7 then start playback only while this value is below mDuration;
            // otherwise they pause.
            liveAndPlayerStatus(synPlayerBean, currentProgress);
        }
    }

    /**
     * 自动上课进入课堂，课件播放暂停状态
     *
     * @param isPause
     */
    public void setAutoClassPauseOrResume(boolean isPause) {
        HLog.d(TAG, "setAutoClassPauseOrResume 课件状态：isPause: " + isPause);
        // Pausing does not check isPlayComplete. Resuming does, so a finished course is not
        // restarted; the dialog is closed in either resume case.
        if (isPause) {
            mPlayerController.pausePlayer();
            mISynStuPlayerView.setProgressView(false);
        } else {
            closeDialog();
            if (!isPlayComplete()) {
                mPlayerController.resumePlayer();
                mISynStuPlayerView.setProgressView(true);
            }
        }
    }

    /**
     * 开启自动上课后选择播放操作
     *
     * @param isOpen
     */
    public void setAutoClassBtnOpen(boolean isOpen) {
        HLog.d(TAG, "setAutoClassBtnOpen 课件状态：isOpen: " + isOpen);
        if (isOpen) {
            // Opening auto-class tools disables the leaving view, pauses and hides handwriting.
            // Closing reverses this, again resuming only if playback has not completed.
            setLeavingViewStatus(false);
            mPlayerController.pausePlayer();
            mISynStuPlayerView.setProgressView(false);
            if (SynstuplayerWendaManager.getInstance().getiSynstuplayerWendaManagerInterface() != null) {
                SynstuplayerWendaManager.getInstance().getiSynstuplayerWendaManagerInterface().stuHideHandWriting();
            }
        } else {
            closeDialog();
            setLeavingViewStatus(true);
            if (!isPlayComplete()) {
                mISynStuPlayerView.setProgressView(true);
                mPlayerController.resumePlayer();
            }
            if (SynstuplayerWendaManager.getInstance().getiSynstuplayerWendaManagerInterface() != null) {
                SynstuplayerWendaManager.getInstance().getiSynstuplayerWendaManagerInterface().stuShowHandWriting();
            }
        }
    }

    /**
     * 方法描述：根据status对课件播放器及直播进行控制
     *
     * @param synPlayerBean  SynPlayerBean
     * @param currentProgress 进度
     */
    @Override
    public void liveAndPlayerStatus(SynPlayerBean synPlayerBean, int currentProgress) {
        // Status 1 and 10 pause through the controller directly rather than the private
        // pausePlayer. That skips the progress view, handwriting, pen mark and pending-runnable
        // changes, but still sets isPausePlay.
        switch (mStatus) {
            case 1:
            case 10:
                closeDialog();
                setPausePlay(true);
                mPlayerController.pausePlayer(currentProgress);
                setLeavingViewStatus(false);
                break;
            // Status 3, 6 and 9 share the full pause path, which also hides handwriting and pen
            // marks. Status 9 is the only one of these that leaves any prepare dialog open.
            case 3:// 3 看手机
                closeDialog();
                setLeavingViewStatus(false);
                pausePlayer(currentProgress);
                break;
            // Status 4 and 5 start at the given progress unless it is at or past the duration.
            // Because mDuration is 0 before preparation, any status arriving earlier takes the
            // pause branch.
            case 4:
            case 5:// 5主动提问
                closeDialog();
                setLeavingViewStatus(true);
                if (currentProgress >= mDuration) {
                    pausePlayer(currentProgress);
                } else {
                    startPlayer(currentProgress);
                }
                if (SynstuplayerWendaManager.getInstance().getiSynstuplayerWendaManagerInterface() != null) {
                    SynstuplayerWendaManager.getInstance().getiSynstuplayerWendaManagerInterface().stuShowHandWriting();
                }
                break;
            case 6:
                closeDialog();
                setLeavingViewStatus(false);
                pausePlayer(currentProgress);
                break;
            // Status 7 behaves like 4 and 5 except that it does not close the prepare dialog.
            case 7:
                setLeavingViewStatus(true);
                if (currentProgress >= mDuration) {
                    pausePlayer(currentProgress);
                } else {
                    startPlayer(currentProgress);
                }
                if (SynstuplayerWendaManager.getInstance().getiSynstuplayerWendaManagerInterface() != null) {
                    SynstuplayerWendaManager.getInstance().getiSynstuplayerWendaManagerInterface().stuShowHandWriting();
                }
                HLog.d(TAG, "播放并且关闭广播 AgoraTutorStuVoiceChatManager leaveChannel");
                break;
            // Status 8 leaves the player untouched and only changes the live-chat role.
            case 8:
                LiveManager.getInstance().setStuChangeRole(false);
                HLog.d(TAG, "暂时不关闭广播");
                break;
            case 9:
                HLog.d(TAG, "暂停播放 SYNC_PLAYER_STATE_PAUSE ");
                setLeavingViewStatus(false);
                pausePlayer(currentProgress);
                break;
            // Status 11 pauses and shows the non-cancelable prepare dialog. Only status 1, 3, 4,
            // 5, 6 or 10, an auto-class resume, or tools closing will dismiss it.
            case 11:
                setLeavingViewStatus(false);
                pausePlayer(currentProgress);
                showPrepareDialog();
                break;
            default:
                break;
        }
    }

    private void showPrepareDialog() {
        // Skipped when a dialog is already showing, so repeated status 11 messages do not stack
        // dialogs.
        if (mCustomDialog == null || !mCustomDialog.isShowing()) {
            if(mISynStuPlayerView!=null){
                // Requires the view implementation to be a BaseActivity, since it is used both as
                // the inflater's context and to show the dialog.
                final View view = LayoutInflater.from((BaseActivity) mISynStuPlayerView).inflate(R.layout.prepare_res_dialog, null);
                mCustomDialog = ((BaseActivity) mISynStuPlayerView).showDialog(view);
                mCustomDialog.setCanceledOnTouchOutside(false);
                mCustomDialog.setCancelable(false);
            }
        }
    }

    /**
     * 关闭弹框
     */
    private void closeDialog() {
        // Dismiss failures are swallowed, and the finally block clears the reference regardless of
        // outcome.
        try {
            if (mCustomDialog != null && mCustomDialog.isShowing()) {
                mCustomDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mCustomDialog = null;
        }
    }

    /**
     * 埋点
     */
    @Override
    public void buryLeavingMsgEvent() {
        LeavingMsgClickBuryEvent leavingMsgClickBuryEvent = new LeavingMsgClickBuryEvent();
        leavingMsgClickBuryEvent.setClassRoomId(StudentClassRoomConfig.getInstance().getClassRoomId());
        // Uses the last progress recorded by onProgressChange, so the event reflects where
        // playback was when the message was left.
        leavingMsgClickBuryEvent.setLeaveSayTime(playerProgress);
        leavingMsgClickBuryEvent.setTaskId(mTaskId);
        SynPlayBury.buryEvent(leavingMsgClickBuryEvent);
    }

    /**
     * 方法描述：播放器周期回调
     *
     * @param progessTime int
     */
    @Override
    public void onProgressChange(int progessTime) {
        // Mark-point pauses apply only in the formal-to-class mode, and only after preparation
        // while not already status-paused.
        if (StudentClassRoomConfig.getInstance().isFormalToClass()) {
            if (!isPausePlay()) {//不是在播放打点
                if (isOnPreCompletion) {//prepareOver
                    // Must run before updatePlayerProgress below, because the check compares this
                    // tick against the previous tick still held in playerProgress.
                    if (checkMarkPointEvent(progessTime)) {
                        HLog.d(TAG, "有打点！playerProgress: " + progessTime);
                        mPlayerController.pausePlayer(progessTime);
                        // Gives a status message one second to take over; otherwise
                        // pauseCourseRunnable resumes from playerProgress.
                        Utils.sHandler.postDelayed(pauseCourseRunnable, 1000);
                    }
                }
            }
        }
        updatePlayerProgress(progessTime);
        // The boolean passed on is whether the controller's current status equals 0.
        StuSynPlayerManager.getInstance().onProgressChanged(mTaskId, progessTime, mPlayerController.getCurrentStatus() == 0);
        if (mISynStuPlayerView != null) {
            mISynStuPlayerView.updatePlayerProgress(progessTime);
        }

        if (narratorManager != null) {
            narratorManager.getDotStatusListener().onCurrentProgress(progessTime);
        }
    }

    public boolean isPlayComplete() {
        return isPlayComplete;
    }

    public void setPlayComplete(boolean playComplete) {
        isPlayComplete = playComplete;
    }

    /**
     * Scanned by checkMarkPointEvent and reset to null in resetData, separately from
     * markpointStuResList.
     */
    private List<MarkpointStuRes> markPointStuResList;

    /**
     * 方法描述：检查打点情况
     *
     * @param progess int
     */
    private boolean checkMarkPointEvent(int progess) {
        // A null or empty list never triggers a pause.
        if (markPointStuResList != null && markPointStuResList.size() > 0) {
            for (MarkpointStuRes bean : markPointStuResList) {
                int offset = bean.getOffset();
                // Compares in buckets of 100 units. For example, offset 1234 and progress 1250
                // both fall in bucket 12; if the previous progress was 1190 (bucket 11), the pause
                // fires. The next tick at 1270 sees 12 == 12 for the previous progress, so each
                // mark point fires once per entry into its bucket.
                if (getUnitSecond(offset) == getUnitSecond(progess)) {
                    if (getUnitSecond(progess) != getUnitSecond(playerProgress)) {
                        HLog.d(TAG, "实际打点偏移位置offest： " + bean.getOffset() + " playerProgress: " + progess);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Integer division truncates toward zero, so 0 to 99 map to 0 and 100 to 199 map to 1.
     */
    private int getUnitSecond(int progess) {
        return progess / 100;
    }

    /**
     * 方法描述：播放完成回调
     */
    @Override
    public void onPlayComplete() {
        // Set on the calling thread before the main-thread post, so status-driven resumes checking
        // isPlayComplete see it immediately.
        setPlayComplete(true);
        ViewHandler.runOnMain(new Runnable() {
            @Override
            public void run() {
                StuSynPlayerManager.getInstance().doEndPlay(mTaskId);
                if (mISynStuPlayerView != null) {
                    mISynStuPlayerView.playComplete();
                }
            }
        });
    }

    /**
     * 方法描述：解压完成
     *
     * @param unzipPath String
     */
    @Override
    public void onUnZipCwpComplete(String unzipPath) {
        HLog.d(TAG, "解压后的目录: " + unzipPath);
        // The non-ExoPlayer path reaches the controller here, with the unzipped directory rather
        // than the archive path.
        mPlayerController.initCourse(unzipPath);
    }

    /**
     * 方法描述：设置解压进度
     *
     * @param progress int
     */
    @Override
    public void onUnZipCwpProcess(int progress) {
    }

    /**
     * 方法描述：解压错误
     *
     * @param path String
     */
    @Override
    public void onUnZipCwpError(String path, String unzipPath) {
        // Hides the loading dialog, then shows the blocking exit dialog.
        CommonDialogHelper.getInstance().hideProgress();
        ToastUtils.showShort("解压失败!");
        HLog.d(TAG, "课件解压失败! path: " + path + " unzipPath: " + unzipPath);
        showUnzipFailed("课件解压失败!");
    }

    /**
     * 方法描述：播放器开始准备，显示加载动画
     */
    @Override
    public void onPrepareStart() {
        CommonDialogHelper.getInstance().showProgress();
    }

    /**
     * 方法描述：播放失败，提示退出
     */
    @Override
    public void onPlayError(int code, String msg) {
        showUnzipFailed("视频播放失败!");
    }

    /**
     * 方法描述：prepare完成
     */
    @Override
    public void onPrepareComplete() {
        // If the dot list is still loading, the progress dialog stays up; the dot-list callbacks
        // hide it instead.
        if(isGetDotListDone){
            CommonDialogHelper.getInstance().hideProgress();
        }
        // After onDestroy the view is null, so a late preparation does not configure or start
        // anything.
        if (mISynStuPlayerView == null) {
            return;
        }
        mISynStuPlayerView.setArea();
        // Duration must be read here, after preparation, because status handling and the seek bar
        // both depend on it.
        mDuration = mPlayerController.getDuration();
        mPlayerController.setVolume(6);
        // Playback is held paused after preparation. Setting isPausePlay also blocks mark-point
        // checks until a start status calls startPlayer.
        setPausePlay(true);
        mPlayerController.pausePlayer();
        HLog.d(TAG, "放大系数 ：6.0");
        HLog.d(TAG, "解压完成: " + mDuration + " path: " + mPath);
        mISynStuPlayerView.setSeekBarInfo(mDuration);
        // Set last so loadDataDone below sees preparation finished along with the dot-list flag.
        isOnPreCompletion = true;
        loadDataDone();
    }

    /**课件加载完成*/
    private void loadDataDone() {
        // Called from both the dot-list success and onPrepareComplete; the flags make the second
        // arrival do the work. A repeat call after both are true would run it again.
        if (isGetDotListDone && isOnPreCompletion) {
            HLog.d(TAG, "微课加载完成 mISynStuPlayerView： " + mISynStuPlayerView);
            if (mISynStuPlayerView != null) {
                mISynStuPlayerView.setStartSyn(true);
                // The listener is installed only once playback can start, so manager commands
                // before that point are not delivered here.
                StuSynPlayerManager.getInstance().setOnControllerPlayerStatusListener(onControllerPlayerStatusListener);
                StuSynPlayerManager.getInstance().doStartPlay(mTaskId, markpointStuResList);
                sendOnLineNotification();
            }
        }
    }

    /**
     * 铺助管理器
     */
    private NarratorManager narratorManager;

    /**
     * Lets the sync manager pause, resume and toggle tools through this presenter. Each method is
     * ignored once the view is cleared, except isInRendering, which forwards to the controller.
     */
    private StuSynPlayerManager.OnControllerPlayerStatusListener onControllerPlayerStatusListener = new StuSynPlayerManager.OnControllerPlayerStatusListener() {
        @Override
        public void doPauseOrContinuePlay(boolean pause) {
            if (mISynStuPlayerView != null) {
                setAutoClassPauseOrResume(pause);
            }
        }

        @Override
        public void doQuickToolsStatus(int type, boolean openOrColse) {
            if (mISynStuPlayerView != null) {
                setAutoClassBtnOpen(openOrColse);
            }
        }

        @Override
        public void doInitShowTools() {
            if (mISynStuPlayerView != null) {
                setLeavingViewStatus(true);
                if (SynstuplayerWendaManager.getInstance().getiSynstuplayerWendaManagerInterface() != null) {
                    SynstuplayerWendaManager.getInstance().getiSynstuplayerWendaManagerInterface().stuShowHandWriting();
                }
            }
        }

        @Override
        public boolean isInRendering() {
            return mPlayerController.isInRendering();
        }
    };

    /***
     * 判断当前的播放器类型
     *
     * @return
     */
    private boolean videoPlayerMode() {
        // Selects between direct loading and the download-and-unzip path, and decides whether
        // onDestroy releases the controller.
        return mPlayerController instanceof ExoPlayerController;
    }

    /***
     * 释放掉播放器
     */
    @Override
    public void onDestroy() {
        // Cancels any pending mark-point resume first so it cannot restart the player after
        // teardown.
        Utils.sHandler.removeCallbacks(pauseCourseRunnable);
        // Detaching first stops the manager from calling back into a presenter whose view is about
        // to be cleared.
        StuSynPlayerManager.getInstance().setOnControllerPlayerStatusListener(null);
        setLeavingViewStatus(true);
        StuTutorHandsUpHelper.getInstance().removeSyncQuickAnswerStatusListener(mOnHandsUpStatusListener);
        StuLeavingMsgStatusHelper.getInstance().removeLeavingMsgStatusListener(mMsgStatusListener);
        SynchronizerStuManager.getInstance().clear();
        StudentClassRoomConfig.getInstance().clearSynConfig();
        PersonStatisticsHelper.getInstance().clearData();
        OnSyncStatusHelper.getInstance().doSyncStatus(false);
        if (narratorManager != null) {
            narratorManager.clear();
        }
        // Only an ExoPlayer controller is released here; other controller types are not released
        // by this method.
        mISynStuPlayerView = null;
        if (videoPlayerMode()) {
            ((ExoPlayerController) mPlayerController).release();
        }
    }

    @Override
    public void setControllerListener() {
        // The prepare and progress callbacks registered here route the controller's events into
        // this presenter.
        mPlayerController.setPptAllWaysFullScreen(true);// 设置课件为全屏
        mPlayerController.setPlayerPrepareCallBack(this);
        mPlayerController.setPlayerProgressChangeCallBack(this);
    }

    /***
     * 初始化课程
     *
     * @param path
     */
    private void initCourse(String path) {
        // The path must contain a '.' after its last '/'. For example, "/a/b/course.zip" gives
        // name "course" and unzipPath as the download path plus "course".
        int lastIndexOf = path.lastIndexOf("/");
        int lastIndexOfPoint = path.lastIndexOf(".");
        String name = path.substring(lastIndexOf + 1, lastIndexOfPoint);
        HLog.d(TAG, "***zipUrl:" + path + "    name:" + name);
        final String unzipPath = FilePathUtil.getDownLoadPath() + name;

        //批量下载解压
        final CloudBeanBatchDownloadManager cloudBeanBatchDownloadManager = new CloudBeanBatchDownloadManager();
        // Each callback clears the manager when it finishes. Success passes the unzip directory
        // on, and both failure callbacks end in the blocking exit dialog.
        cloudBeanBatchDownloadManager.unzipCwpFile(path, new CloudBeanBatchDownloadManager.IBatchDownloadCallback() {
            @Override
            public void onDownloadSuccess(Map<String, String> map) {
                HLog.d(TAG+" CloudBeanBatchDownloadManager","onDownloadSuccess");

                // The URL map is handed to the view before the course is opened, so it is in place
                // when the player loads the unzipped content.
                if(null!=map&&null!=mISynStuPlayerView){
                    mISynStuPlayerView.setVideoUrlPathMap(map);
                }
                onUnZipCwpComplete(unzipPath);
                cloudBeanBatchDownloadManager.clear();
            }

            @Override
            public void onDownloadFailed(int code, String msg) {
                HLog.d(TAG+" CloudBeanBatchDownloadManager","onDownloadFailed code:" + code + ",msg:" + msg);
                ToastUtils.showLong("加载失败，code:" + code + ",msg:" + msg);
                cloudBeanBatchDownloadManager.clear();
                showUnzipFailed("加载失败! 请退出重新进入！");
            }

            @Override
            public void onUnZipFailed(int code, String msg) {
                HLog.d(TAG+" CloudBeanBatchDownloadManager","onUnZipFailed code:" + code + ",msg:" + msg);
                cloudBeanBatchDownloadManager.clear();
                // Dropping the resource record on unzip failure prevents the same broken cached
                // copy from being reused.
                ResourceInfoDaoHelper.getInstance().deleteResourceById(sourceId);
                showUnzipFailed("解压失败! 请退出重新进入！");
            }
        });
    }

    /**
     * Called on both first init and resetData before loading, so the synchronizer and listeners
     * are ready when callbacks start.
     */
    private void init() {
        SynchronizerStuManager.getInstance().init();
        StuLeavingMsgStatusHelper.getInstance().addLeavingMsgStatusListener(mMsgStatusListener);
        StuTutorHandsUpHelper.getInstance().addSyncStatusQuickAnswerListener(mOnHandsUpStatusListener);
    }

    private void updatePlayerProgress(int progess) {
        playerProgress = progess;
    }

    private void setLeavingViewStatus(boolean enable) {
        if (mISynStuPlayerView != null) {
            if (enable) {
                mISynStuPlayerView.enableLeavingView();
            } else {
                mISynStuPlayerView.unEnableLeavingView();
            }
        }
    }

    public boolean isPausePlay() {
        return isPausePlay;
    }

    public void setPausePlay(boolean pausePlay) {
        isPausePlay = pausePlay;
    }

    /**
     * Besides pausing at the given progress, this cancels any pending mark-point resume and hides
     * handwriting and pen marks. It does not null-check the view, unlike setLeavingViewStatus.
     */
    private void pausePlayer(int currentProgress) {
        mISynStuPlayerView.setProgressView(false);
        setPausePlay(true);
        Utils.sHandler.removeCallbacks(pauseCourseRunnable);
        if (SynstuplayerWendaManager.getInstance().getiSynstuplayerWendaManagerInterface() != null) {
            SynstuplayerWendaManager.getInstance().getiSynstuplayerWendaManagerInterface().stuHideHandWriting();
        }
        HLog.d(TAG, "暂停播放 currentProgress： " + currentProgress + " mDuration:  " + mDuration + " 当前进度playerProgress： " + playerProgress);
        // The controller seeks while pausing, so the student's position follows the teacher's
        // progress even when stopped.
        mPlayerController.pausePlayer(currentProgress);
        setPenStatus(true);
    }

    /**
     * Clearing isPausePlay re-enables mark-point checks in onProgressChange, and the pending
     * resume is cancelled because this call supersedes it.
     */
    private void startPlayer(int currentProgress) {
        setPausePlay(false);
        Utils.sHandler.removeCallbacks(pauseCourseRunnable);
        if (SynstuplayerWendaManager.getInstance().getiSynstuplayerWendaManagerInterface() != null) {
            SynstuplayerWendaManager.getInstance().getiSynstuplayerWendaManagerInterface().stuShowHandWriting();
        }
        HLog.d(TAG, "开始播放 currentProgress： " + currentProgress + " mDuration:  " + mDuration + "  当前进度playerProgress： " + playerProgress);
        mPlayerController.startPlayer(currentProgress);
        // Pen marks are shown while playing and hidden while paused.
        setPenStatus(false);
    }

    private void setPenStatus(boolean isHide) {
        if (mPlayerController != null) {
            mPlayerController.setHidePenMark(isHide);
        }
    }

    /**
     * Shows a single-button, non-cancelable dialog. Exit finishes the sync view if present, and in
     * auto-class or formal-to-one mode also broadcasts exit_class_room.
     */
    private void showUnzipFailed(final String content) {
        CommonDialogHelper.getInstance().
                setMsgContent(content)
                .setFirstButtonText("退出")
                .setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void firstButtonClick() {
                        HLog.d(TAG, "解压失败，点击退出" + content);
                        if (mISynStuPlayerView != null) {
                            mISynStuPlayerView.finishSyn();
                        }
                        if (StudentClassRoomConfig.getInstance().isAutoClass() || StudentClassRoomConfig.getInstance().isFormalToOne()) {
                            ContextMessage.sendMsg("exit_class_room", null);
                        }
                    }

                    @Override
                    public void secButtonClick() {
                    }
                })
                .showSingleDialog(false);
    }


    /***
     * 发送上线通知
     */
    @Override
    public void sendOnLineNotification() {
        // Outside auto-class and formal-to-one mode, the presenter builds a feedback socket
        // message itself. Otherwise it only broadcasts a local action and leaves the sending to
        // its receiver.
        if (!StudentClassRoomConfig.getInstance().isAutoClass()
                && !StudentClassRoomConfig.getInstance().isFormalToOne()) {
            int synTeaId = StudentClassRoomConfig.getInstance().getSynTeaId();
            int synStudentId = StudentClassRoomConfig.getInstance().getStudentId();
            SynStuFeedbackToTeaBean synStuFeedbackToTeaBean =
                    new SynStuFeedbackToTeaBean(mTaskId, synStudentId, synTeaId);
            SocketMessage message = new SocketMessage();
            message.setDataBean(synStuFeedbackToTeaBean);
            message.setMessageType(ISocketCode.CODE_STUDENT_SYN_FEEDBACK_TO_TEACHER);
            message.setMessageCreateByWwz();
            // Formal-to-class mode sends to the server with a fixed string target; other modes
            // send directly to the synchronized teacher by id.
            boolean newMode = StudentClassRoomConfig.getInstance().isFormalToClass();
            HLog.d(TAG, "发送通道消息 ：formalToClass： " + newMode + " msg: " + message.toString());
            if (newMode) {
                StartServiceHelper.getInstance().sendSocketMsgStudentToServer(message, "00001");
            } else {
                StartServiceHelper.getInstance().sendSocketMsgStudentToTeacher(message, synTeaId);
            }
        } else {
            ContextMessage.sendMsg("action_socket_student_syn_feedback_to_teacher", null);
        }
    }
}
