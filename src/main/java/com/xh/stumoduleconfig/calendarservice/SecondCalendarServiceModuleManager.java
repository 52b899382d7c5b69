/*
 * Connects the student's synchronized lesson player to the secondary scheme manager, but only
 * while the classroom config reports an auto or one-to-one class. initSyn registers listeners on
 * the player, the quick-tool status helper, the interaction manager, the secondary calendar
 * manager, the message bus, the open-scheme service and the class-state helper, and exitSyn
 * detaches them and tears down the secondary state. Player callbacks convert markpoints and feed
 * progress in; secondary callbacks open, close or recover the matching tool through its send
 * helper; tool callbacks report status back. Shared flags track the last class state, a pending
 * open failure and its type, play end and pause-time exhaustion, and changes finish with
 * setSecondType so the UI re-reads getSecondSchemeState.
 */
package com.xh.stumoduleconfig.calendarservice;

import android.text.TextUtils;

import com.xh.business_module.arouter.QuickToolsStuStatusHelper;
import com.xh.business_module.arouter.QuickToolsStuStatusListener;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.classroomconfig.SuperRoleConfig;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.desktophelper.UpClassStateHelper;
import com.xh.business_module.regularclass.RegularClassLayoutManager;
import com.xh.calendar_secondary.bean.CalendarSecondaryBean;
import com.xh.calendar_secondary.bean.MarkAside;
import com.xh.calendar_secondary.bean.MarkpointStuRes;
import com.xh.calendar_secondary.helper.CalendarSecondaryHelper;
import com.xh.calendar_secondary.helper.TypeConvertHelper;
import com.xh.calendar_secondary.interaction.InteractionHelper;
import com.xh.calendar_secondary.interaction.InteractionManager;
import com.xh.calendar_secondary.manager.CalendarSecondaryManager;
import com.xh.calendar_service.CalendarServiceManager;
import com.xh.calendar_service.bean.SchemeStateBean;
import com.xh.calendar_service.helper.OpenSchemeHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.ViewUtils;
import com.xh.explain.stu.manager.ExplainStuSendHelper;
import com.xh.pdfmaterial.stu.manager.PdfFileStuSendHelper;
import com.xh.quickanswerstu.viewmodel.QuickAnswerStuSendHelper;
import com.xh.quickchoice.stu.manager.QuickChoiceStuSendHelper;
import com.xh.quickhandwrite.stu.manger.QuickWriteStuSendHelper;
import com.xh.reading.stu.manager.ReadingStuSendHelper;
import com.xh.narrator.bean.AsideRuleBean;
import com.xh.stusynplayer.stu.manager.OnPlayerPlayStatusListener;
import com.xh.stusynplayer.stu.manager.StuSynPlayerManager;

import come.xh.eye.manager.BFYStuEyeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Lazily created singleton; its listeners are held in instance fields so that the same objects can
 * be passed to the remove calls in exitSyn.
 */
public class SecondCalendarServiceModuleManager {
    private final String TAG = "SecondCalendarServiceModuleManager";

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance to another thread.
     */
    private volatile static SecondCalendarServiceModuleManager instance = null;

    /**
     * Previous class state, which the class-state listener compares with each new state. It is
     * null before initSyn and after exitSyn, so no transition from null pauses or resumes
     * anything.
     */
    private UpClassStateHelper.UpClassState lastClassState = null;

    /**
     * The outer null check skips locking once the instance exists; the inner check stops two
     * threads that both saw null from each creating one.
     */
    public static SecondCalendarServiceModuleManager getInstance() {
        if (instance == null) {
            synchronized (SecondCalendarServiceModuleManager.class) {
                if (instance == null) {
                    instance = new SecondCalendarServiceModuleManager();
                }
            }
        }
        return instance;
    }

    private SecondCalendarServiceModuleManager() {
    }


    /**
     * Empty; all registration happens in initSyn.
     */
    public void init() {
    }

    /**
     * Empty; teardown happens in exitSyn.
     */
    public void clearAll() {
    }

    // 上课与暂停切换时，暂停或恢复播放、计时和进度上报
    private UpClassStateHelper.OnUpClassStateListener mUpClassStateListener = (upState) -> {
        HLog.d(TAG, "二级行事例  mUpClassStateListener: upState: " + upState + "  lastClassState: " + lastClassState);
        // Acts only on a real UP_CLASS to PAUSE_CLASS change. It pauses the lesson player and the
        // interaction player, freezes the secondary timer and stops progress upload. Any other
        // pair, including the first call after initSyn with an unchanged state, only updates
        // lastClassState.
        if (lastClassState == UpClassStateHelper.UpClassState.UP_CLASS && upState == UpClassStateHelper.UpClassState.PAUSE_CLASS) {
            StuSynPlayerManager.getInstance().doPauseOrContinuePlay(true);
            InteractionManager.getInstance().pausePlayer();
            CalendarSecondaryManager.getInstance().pauseTime();
            CalendarSecondaryManager.getInstance().startUploadProgress(false);
        } else if (lastClassState == UpClassStateHelper.UpClassState.PAUSE_CLASS && upState == UpClassStateHelper.UpClassState.UP_CLASS) {
            // On PAUSE_CLASS back to UP_CLASS the timer and interaction player restart before
            // deciding whether the lesson player itself should continue.
            CalendarSecondaryManager.getInstance().reStartTime();
            InteractionManager.getInstance().resumePlayer();
            int curType = CalendarSecondaryManager.getInstance().getCurType();
            HLog.d(TAG, "二级行事例  mUpClassStateListener: curType: " + curType + " isOpenFailed: " + this.isOpenFailed + " isPlayEnd: " + isPlayEnd());
            //播放停在二级行事例的时候,才继续播放
            if (curType == 14 || (curType == 0 && !isPlayEnd())) {
                // Resumes the lesson player only when the secondary type is 14, or is 0 while play
                // has not ended. For example, curType 9 (a tool still open) leaves the player
                // paused for that tool to drive.
                StuSynPlayerManager.getInstance().doPauseOrContinuePlay(false);
            }
            // A failure recorded by startToolsFailed while paused is handled here. A stored type
            // of 3 moves the secondary type to 12, and any other type moves it to 8.
            if (this.isOpenFailed) {
                if (getOpenFailedType() == 3) {
                    doSecondNextScheme(12);
                } else {
                    doSecondNextScheme(8);
                }
            }
            // Cleared on every resume, whether or not a failure was pending, so a stale failure
            // cannot fire on a later resume.
            setOpenFailed(false);
            // doEndPlay stops progress upload, so it is restarted only while the lesson is still
            // playing.
            if (!isPlayEnd()) {
                CalendarSecondaryManager.getInstance().startUploadProgress(true);
            }
        }
        // Recorded after both branches so that the next callback compares against this state.
        lastClassState = upState;
    };

    /**
     * 设置开启失败的标志
     */
    private void setOpenFailed(boolean openFailed) {
        // Also cleared at the start of every eventDispense, and by initSyn, exitSyn and the resume
        // branch.
        isOpenFailed = openFailed;
    }

    /**
     * True while a tool failed to open and the scheme has not yet advanced, which happens when the
     * failure occurs outside UP_CLASS.
     */
    private boolean isOpenFailed = false;

    private int getOpenFailedType() {
        return openFailedType;
    }

    private void setOpenFailedType(int openFailedType) {
        this.openFailedType = openFailedType;
    }

    /**
     * Tool type of the last failure; -1 until one occurs. It is only ever compared with 3.
     */
    private int openFailedType = -1;


    /**
     * Registered with QuickToolsStuStatusHelper in initSyn. Every submit callback reports status 2
     * for the tool type, which doReportSecondScheme converts with TypeConvertHelper, and then asks
     * the UI to refresh.
     */
    private QuickToolsStuStatusListener onQuickWriteStatusListener = new QuickToolsStuStatusListener() {
        @Override
        public void onSubmitRate(int type, int submitNum, int totalNum) {
            HLog.d(TAG, "学生互动提交信息: submitNum： " + submitNum + " totalNum: " + totalNum);
            // Progress goes to the interaction layer before the status report so that its counters
            // match the reported state.
            InteractionHelper.getInstance().doSubmitRate(submitNum, totalNum);
            doReportSecondScheme(type, 2, 0);
            setSecondType();
        }

        @Override
        public void onSubmitNum(int type, int submitNum, int totalNum, int choiceCount, String choiceIdResult,
                                int choiceCountNum) {
            HLog.d(TAG, "学生互动提交信息: submitNum： " + submitNum + " totalNum: " + totalNum +
                    " choiceCount: " + choiceCount + " content: " + choiceIdResult + " choiceCountNum: " + choiceCountNum);
            // The choice variant also forwards the choice counts and result string to the
            // interaction layer.
            InteractionHelper.getInstance().doSubmitRate(submitNum, totalNum, choiceCount, choiceIdResult, choiceCountNum);
            doReportSecondScheme(type, 2, 0);
            setSecondType();
        }

        @Override
        public void openToolFailed(int type) {
            // Routed through the same failure path as a missing file in eventDispenseFile and
            // recoverFile.
            startToolsFailed(type);
        }

        @Override
        public void onAlreadySubmit(int type) {
            // Called when a tool was already submitted, so status 2 is reported again for that
            // type.
            HLog.d(TAG, "一人一课互动状态重新上报: type: " + type);
            doReportSecondScheme(type, 2, 0);
            setSecondType();
        }
    };


    /**
     * 互动发起失败
     *
     * @param type 0 快速作答 1 我快写 3 文件 ...
     */
    private void startToolsFailed(int type) {
        HLog.d(TAG, "开启失败 openToolFailed  type: " + type + " lastClassState: " + lastClassState);
        // Flag and type are stored first so that the resume branch can use them later. For
        // example, type 3 failing during UP_CLASS sets curType to 12 at once and clears the flag,
        // while the same failure during PAUSE_CLASS waits for resume.
        setOpenFailed(true);
        setOpenFailedType(type);
        // The failure is kept only until it is handled. The scheme advances immediately only while the class is
        // running; otherwise the resume branch of mUpClassStateListener advances it later using
        // the stored type.
        if (lastClassState == UpClassStateHelper.UpClassState.UP_CLASS) {
            if (type == 3) {
                doSecondNextScheme(12);
            } else {
                doSecondNextScheme(8);
            }
            setOpenFailed(false);
        }
    }

    /**
     * 状态恢复
     */
    private void recoverSecondCalendar(String taskId, int eventType, MarkpointStuRes markpointStuRes, int status,
                                       int remainingTime) {
        // Re-sends the saved state of a tool to this student using status and remaining time from
        // the secondary manager, then restores the interaction layer.
        HLog.d(TAG, "恢复状态给新打点：eventType：  " + eventType + " res: " + markpointStuRes.toString()
                + " status: " + status + " offsetTime: " + remainingTime);
        // Only event types 8, 9, 10, 11, 12 and 15 have a tool to recover. Other types, such as
        // 16, go straight to the interaction recovery below.
        switch (eventType) {
            case 8:
                QuickAnswerStuSendHelper.sendRecoverToStuSelf(markpointStuRes.getEventId(), status);
                break;
            case 9:
                QuickWriteStuSendHelper.sendRecoverToStuSelf(markpointStuRes.getEventId(), status);
                break;
            case 10:
                // Choice recovery needs the task id and the total topic count as well as the event
                // id and status.
                QuickChoiceStuSendHelper.sendRecovery(taskId, markpointStuRes.getEventId(),
                        markpointStuRes.getTotalTopicNum(), status);
                break;
            case 11:
                // The explain tool's recover message carries no event id or status.
                ExplainStuSendHelper.sendRecoverToStuSelf();
                break;
            case 15:
                ReadingStuSendHelper.sendRecoverToStuSelf(markpointStuRes.getEventId(), status, 1, 0);
                break;
            case 12:
                recoverFile(markpointStuRes);
                break;
        }
        // Runs for every event type, even when recoverFile has just recorded a failure and
        // returned.
        InteractionManager.getInstance().recoverInteraction(eventType, markpointStuRes, status, remainingTime);
    }

    /**
     * Uses the first attachment when the markpoint has any; otherwise it uses the markpoint's own
     * sourceId and image URLs. It only differs from eventDispenseFile in sending a recover message
     * instead of a start message.
     */
    private void recoverFile(MarkpointStuRes res) {
        // 启动文件
        List<MarkpointStuRes.MarkAttacthmentRes> cwpMarkAttacthmentResList = res.getCwpMarkAttacthmentResList();
        if (cwpMarkAttacthmentResList != null && res.getCwpMarkAttacthmentResList().size() > 0) {
            //有附件时,默认从第一个重新恢复
            MarkpointStuRes.MarkAttacthmentRes markAttacthmentRes = cwpMarkAttacthmentResList.get(0);

            String sourceId = markAttacthmentRes.getSourceId();
            List<String> pdfPageUrls = markAttacthmentRes.getImgURLs();
            // Fails with type 3 only when both sources are missing. An empty sourceId with one
            // image URL still proceeds.
            if (TextUtils.isEmpty(sourceId) && (pdfPageUrls == null || pdfPageUrls.size() == 0)) {
                HLog.d(TAG, "答疑文件不存在 不发起： sourceId： " + sourceId + " imgURLs: " + (pdfPageUrls != null ? pdfPageUrls.toString() : "null"));

                startToolsFailed(3);
                return;
            }

            // The third argument is 1 when a sourceId exists and 2 when only the page image URLs
            // are available.
            PdfFileStuSendHelper.sendRecoverToStuSelf(markAttacthmentRes.getReadFeedbackId(),
                    sourceId, !TextUtils.isEmpty(sourceId) ? 1 : 2, pdfPageUrls);
        } else {
            //没有附件的时候使用打点自身的文件
            String sourceId = res.getSourceId();
            List<String> pdfPageUrls = res.getImgURLs();
            // Same check for the markpoint's own file. A failure calls startToolsFailed(3), which
            // may advance the scheme to 12 at once.
            if (TextUtils.isEmpty(sourceId) && (pdfPageUrls == null || pdfPageUrls.size() == 0)) {
                HLog.d(TAG, "文件不存在 不发起： sourceId： " + sourceId + " imgURLs: "
                        + (pdfPageUrls != null ? pdfPageUrls.toString() : "null"));

                startToolsFailed(3);
                return;
            }

            PdfFileStuSendHelper.sendRecoverToStuSelf(res.getReadFeedbackId(),
                    sourceId, !TextUtils.isEmpty(sourceId) ? 1 : 2, pdfPageUrls);
        }
    }

    /**
     * Installed on CalendarSecondaryManager by initSyn and replaced with null by exitSyn. This is
     * how the secondary manager asks this class to open, close or recover tools and to drive the
     * player.
     */
    private CalendarSecondaryManager.ICalendarSecondaryEventDispense iCalendarSecondaryEventDispense = new CalendarSecondaryManager.ICalendarSecondaryEventDispense() {
        @Override
        public void onStart(String taskId, int eventType, MarkpointStuRes markpointStuRes) {
            HLog.d(TAG, "开启互动" + "taskId:" + taskId + "," + "eventId:" + (markpointStuRes == null ? "" : markpointStuRes.getEventId()) +
                    "," + "eventType:" + eventType);
            // Opening first dispatches to the tool's send helper, then launches the matching
            // interaction, and then refreshes the UI state.
            eventDispense(taskId, eventType, markpointStuRes, true, true);
            InteractionManager.getInstance().launchInteraction(eventType, markpointStuRes);
            setSecondType();
        }

        @Override
        public void onClose(String taskId, int eventType, MarkpointStuRes markpointStuRes, boolean videoControl) {
            HLog.d(TAG, "关闭互动" + "taskId:" + taskId + "," + "eventId:" + (markpointStuRes == null ? "" : markpointStuRes.getEventId()) +
                    "," + "eventType:" + eventType + "," + "videoControl:" + videoControl);
            // videoControl is passed through so that the player's tool status is only changed when
            // the close affects video. After the close, the narrator is told to close and the
            // secondary manager is told the event ended.
            eventDispense(taskId, eventType, markpointStuRes, false, videoControl);
            InteractionManager.getInstance().closeInteraction();
            ContextMessage.sendMsg("action_close_narrator", null);
            CalendarSecondaryManager.getInstance().onEventClose();
            setSecondType();
        }


        @Override
        public void startPlayer(boolean flag) {
            // doPauseOrContinuePlay takes a pause flag, as the pause branch of the class-state
            // listener passes true. So startPlayer(true) continues playback and startPlayer(false)
            // pauses it.
            StuSynPlayerManager.getInstance().doPauseOrContinuePlay(!flag);
            setSecondType();
        }

        @Override
        public void resetSecondCalendar(String taskId, int eventType, MarkpointStuRes markpointStuRes, int status, int remainingTime) {
            recoverSecondCalendar(taskId, eventType, markpointStuRes, status, remainingTime);
            setSecondType();
        }

        @Override
        public void resetSecondType() {
            setSecondType();
        }

        @Override
        public void setPlayStatus(boolean isPlaying) {
            // isPlaying is not used; the call only makes the player reinitialise its tool display.
            StuSynPlayerManager.getInstance().doInitShowTools();
        }
    };

    /**
     * 分发互动事件
     */
    private void eventDispense(String taskId, int eventType, MarkpointStuRes markpointStuRes, boolean isOpen, boolean videoControl) {
        // Handles a null markpoint in the log because the eye-care close path calls this with
        // null.
        HLog.d(TAG, "发起或关闭互动 eventType: " + eventType + " eventId: " + (markpointStuRes == null ? " null" : markpointStuRes.getEventId())
                + "," + "isOpen:" + isOpen);
        // Cleared before the switch, so a failure raised inside eventDispenseFile for type 12 is
        // set after this and survives.
        setOpenFailed(false);
        if (videoControl) {
            // Tells the player about the tool before the tool itself is started or closed.
            this.doQuickToolsStatus(eventType, isOpen);
        }
        switch (eventType) {
            // Types 8, 9, 10 and 15 need a non-null markpoint for its event id.
            case 8:
                if (isOpen) {
                    QuickAnswerStuSendHelper.sendStartToStuSelf(markpointStuRes.getEventId());
                } else {
                    QuickAnswerStuSendHelper.sendCloseToStuSelf(markpointStuRes.getEventId());
                }
                break;
            case 9:
                if (isOpen) {
                    QuickWriteStuSendHelper.sendStartQuickWriteToStuSelf(markpointStuRes.getEventId());
                } else {
                    QuickWriteStuSendHelper.sendCloseQuickWriteToStuSelf(markpointStuRes.getEventId());
                }
                break;
            case 10:
                if (isOpen) {
                    //发送选择互动
                    QuickChoiceStuSendHelper.sendStartToStuSelf(markpointStuRes.getEventId(), taskId, markpointStuRes.getTotalTopicNum());
                } else {
                    QuickChoiceStuSendHelper.sendCloseToStuSelf(markpointStuRes.getEventId());
                }
                break;
            case 11:
                if (isOpen) {
                    ExplainStuSendHelper.sendStartExplainToStuSelf();
                } else {
                    ExplainStuSendHelper.sendCloseExplainToStuSelf();
                }
                break;
            // File events go through eventDispenseFile, which can fail when the file has no
            // source.
            case 12:
                eventDispenseFile(markpointStuRes, isOpen);
                break;
            case 15:
                if (isOpen) {
                    ReadingStuSendHelper.sendStartToStuSelf(markpointStuRes.getEventId());
                } else {
                    ReadingStuSendHelper.sendCloseToStuSelf(markpointStuRes.getEventId());
                }
                break;
            // Type 16 only opens the eye-care dialog. On close, the work in this method is limited
            // to the player tool-status update above.
            case 16:
                if (isOpen) {
                    //开启护眼
                    BFYStuEyeManager.getInstance().showStuEyeDialog(true);
                }
                break;
            // Any other type only reaches doQuickToolsStatus, when videoControl is true.
            default:
                break;

        }
    }


    /**
     * For opening, it picks the first attachment when the list is non-empty, else the markpoint's
     * own sourceId and image URLs. It calls startToolsFailed(3) when both are missing. Closing
     * sends a single close message without consulting the markpoint.
     */
    private void eventDispenseFile(MarkpointStuRes markpointStuRes, boolean isOpen) {
        // 打开文件
        if (isOpen) {
            // 启动文件
            List<MarkpointStuRes.MarkAttacthmentRes> cwpMarkAttacthmentResList = markpointStuRes.getCwpMarkAttacthmentResList();
            if (cwpMarkAttacthmentResList != null && markpointStuRes.getCwpMarkAttacthmentResList().size() > 0) {
                //有附件时,默认第一个
                MarkpointStuRes.MarkAttacthmentRes markAttacthmentRes = cwpMarkAttacthmentResList.get(0);

                String sourceId = markAttacthmentRes.getSourceId();
                List<String> pdfPageUrls = markAttacthmentRes.getImgURLs();
                // For example, a null sourceId with an empty URL list fails, while a null sourceId
                // with two URLs starts with mode 2.
                if (TextUtils.isEmpty(sourceId) && (pdfPageUrls == null || pdfPageUrls.size() == 0)) {
                    HLog.d(TAG, "答疑文件不存在 不发起： sourceId： " + sourceId + " imgURLs: "
                            + (pdfPageUrls != null ? pdfPageUrls.toString() : "null"));
                    startToolsFailed(3);
                    return;
                }

                PdfFileStuSendHelper.sendStartToStuSelf(markAttacthmentRes.getReadFeedbackId(),
                        sourceId, !TextUtils.isEmpty(sourceId) ? 1 : 2, pdfPageUrls);
            } else {
                //没有附件的时候使用打点自身的文件
                String sourceId = markpointStuRes.getSourceId();
                List<String> pdfPageUrls = markpointStuRes.getImgURLs();

                if (TextUtils.isEmpty(sourceId) && (pdfPageUrls == null || pdfPageUrls.size() == 0)) {
                    HLog.d(TAG, "文件不存在 不发起： sourceId： " + sourceId + " imgURLs: "
                            + (pdfPageUrls != null ? pdfPageUrls.toString() : "null"));
                    startToolsFailed(3);
                    return;
                }

                PdfFileStuSendHelper.sendStartToStuSelf(markpointStuRes.getReadFeedbackId(),
                        sourceId, !TextUtils.isEmpty(sourceId) ? 1 : 2, pdfPageUrls);
            }
        } else {
            PdfFileStuSendHelper.sendCloseToStuSelf();
        }
    }

    /**
     * True after the lesson player reports end of play, until the next doStartPlay, initSyn or
     * exitSyn.
     */
    public boolean isPlayEnd() {
        return isPlayEnd;
    }

    public void setPlayEnd(boolean playEnd) {
        isPlayEnd = playEnd;
    }

    private boolean isPlayEnd = false;


    /**
     * Returns without registering anything outside auto or one-to-one class. The flags are reset
     * before listeners attach so that no callback sees state from an earlier session.
     */
    public void initSyn() {
        boolean autoClass = isAutoClass();
        HLog.d(TAG, "二级行事例 进入同步: autoClass: " + autoClass);
        if (!autoClass) {
            return;
        }
        setOpenFailed(false);
        setPlayEnd(false);
        QuickToolsStuStatusHelper.getInstance().addSyncStatusQuickWriteListener(onQuickWriteStatusListener);
        InteractionManager.getInstance().setOnQuickWriteAndAnswerStateListener(mOnQuickWriteAndAnswerStateListener);
        StuSynPlayerManager.getInstance().addOnPlayerPlayStatusListener(onPlayerPlayStatusListener);
        CalendarSecondaryManager.getInstance().setiCalendarSecondaryEventDispense(iCalendarSecondaryEventDispense);
        CalendarSecondaryManager.getInstance().setTimeListener(iCalendarSecondaryTimeListener);
        ContextMessage.addMessageListener(messageListener);
        CalendarServiceManager.getInstance().addOpenSchemeListener(iOpenSchemeListener);
        UpClassStateHelper.addUpStateChangeListener(mUpClassStateListener);
        // Read last, so the first class-state callback compares against the state current at
        // registration rather than null.
        lastClassState = UpClassStateHelper.getUpClassState();
    }

    /**
     * Uses the same auto-class check as initSyn. If the classroom config changed in between, this
     * returns without detaching.
     */
    public void exitSyn() {
        boolean autoClass = isAutoClass();
        HLog.d(TAG, "二级行事例 退出同步 autoClass: " + autoClass);
        if (!autoClass) {
            return;
        }
        setOpenFailed(false);
        setPlayEnd(false);
        QuickToolsStuStatusHelper.getInstance().removeSyncQuickWriteStatusListener(onQuickWriteStatusListener);
        StuSynPlayerManager.getInstance().removeOnPlayerPlayStatusListener(onPlayerPlayStatusListener);
        CalendarSecondaryManager.getInstance().setiCalendarSecondaryEventDispense(null);
        CalendarSecondaryManager.getInstance().setTimeListener(null);
        ContextMessage.removeMessageListener(messageListener);
        CalendarServiceManager.getInstance().removeOpenSchemeListener(iOpenSchemeListener);
        UpClassStateHelper.removeUpStateChangeListener(mUpClassStateListener);
        // After detaching, the secondary helper data is cleared, the player is stopped and any
        // open interaction is closed, so nothing keeps running from the finished session.
        CalendarSecondaryManager.getInstance().clearHelperData();
        CalendarSecondaryManager.getInstance().stopPlayer("");
        InteractionManager.getInstance().closeInteraction();
        // Reset so that class-state changes are ignored until the next initSyn.
        lastClassState = null;
    }

    /**
     * Implemented by the UI side and set through setOnPlayerPauseTimeListener. setSecondType asks
     * it to re-read the scheme state, and timeDown passes the remaining pause time.
     */
    public interface OnPlayerPauseTimeListener {
        void setSecondType();

        void timeDown(int time);
    }

    private OnPlayerPauseTimeListener onPlayerPauseTimeListener;
    /**
     * Set when pause time reaches zero. The next getSecondSchemeState call consumes it and posts a
     * reset of the secondary type to 14.
     */
    private boolean pauseTimeStopFlag = false;
    /**
     * Timer callbacks from the secondary helper. They update the UI countdowns and close or refuse
     * actions when a time budget is used up.
     */
    private CalendarSecondaryHelper.ICalendarSecondaryTimeListener iCalendarSecondaryTimeListener = new CalendarSecondaryHelper.ICalendarSecondaryTimeListener() {
        @Override
        public void onPauseTimeCallback(long time) {
            // The long time is narrowed to int before reaching the UI and the manager.
            SecondCalendarServiceModuleManager.this.doTimeDown((int) time);
            // At zero or below, the toast is shown and the exhaustion flag is set before the
            // refresh, so the refresh sees the flag.
            if (time <= 0) {
                ToastUtils.showLong("暂停时间消耗完毕");
                HLog.d(TAG, "暂停时间消耗完毕");
                pauseTimeStopFlag = true;
                setSecondType();

            }
        }

        @Override
        public void onInteractionTimeCallback(long time, int useCount, int maxCount) {
            // The interaction countdown and the used/max counts go to the layout manager on every
            // tick.
            RegularClassLayoutManager.getInstance().setInteractionLimitTime((int) time);
            RegularClassLayoutManager.getInstance().setInteraction(useCount, maxCount);
            if (time <= 0) {
                ToastUtils.showLong("互动时间已经消耗完毕");
                HLog.d(TAG, "互动时间已经消耗完毕");
                // When interaction time runs out, the current interaction is closed through the
                // secondary manager, which leads back to onClose.
                CalendarSecondaryManager.getInstance().closeCurInteraction();
            }
        }

        @Override
        public void onInteractionCountCallback(int useCount, int maxCount) {
            RegularClassLayoutManager.getInstance().setInteraction(useCount, maxCount);
        }

        // Returns false and changes nothing while the lesson is still rendering, so the caller can
        // tell the click was refused. Otherwise the clicked scheme type becomes the current
        // secondary type through doSecondNextScheme.
        @Override
        public boolean onSchemeClickCallback(int schemeType) {
            boolean isInLoading = StuSynPlayerManager.getInstance().isInRendering();
            HLog.d(TAG, "onSchemeClickCallback 微课是否加载中 inRendering： " + isInLoading);
            if (isInLoading) {
                ToastUtils.showLong("课件加载中,请稍后!");
                return false;
            } else {
                SecondCalendarServiceModuleManager.this.doSecondNextScheme(schemeType);
                return true;
            }
        }
    };

    /**
     * 接收关闭护眼的消息
     */
    private ContextMessage.IMessageListener messageListener = new ContextMessage.IMessageListener() {
        @Override
        public void onMessage(String action, Object object) {
            // Acts only when the action matches, the payload is false, and the class is still auto
            // or one-to-one.
            if (TextUtils.equals(action, "auto_class_eye_close_action") && !(Boolean) object && isAutoClass()) {
                HLog.d(TAG, "二级行事例 接收到关闭护眼消息！");
                // 关闭护眼
                eventDispense("", 16, null, false, true);
                // The secondary type becomes 14, which getSecondSchemeState groups with 13 and
                // which the resume branch treats as a reason to continue playback.
                CalendarSecondaryManager.getInstance().setInteractionType(3);
                CalendarSecondaryManager.getInstance().setCurType(14);
                setSecondType();
                ContextMessage.sendMsg("action_close_narrator", null);
                InteractionManager.getInstance().closeInteraction();
            }
        }
    };


    /**
     * Tool callbacks pass their own type numbering, which TypeConvertHelper maps to the event type
     * the secondary manager expects. Statuses used in this class are 2 on submit, 1 on pause with
     * an offset, and 0 on resume.
     */
    private void doReportSecondScheme(int type, int status, int offsetTime) {
        int newEventType = TypeConvertHelper.getNewEventType(type);
        HLog.d(TAG, "二级互动上报状态 type: " + newEventType + " status: " + status);
        CalendarSecondaryManager.getInstance().doReportSecondScheme(newEventType, status, offsetTime);
    }

    /**
     * Until this is set, doTimeDown and setSecondType do nothing.
     */
    public void setOnPlayerPauseTimeListener(OnPlayerPauseTimeListener onPlayerPauseTimeListener) {
        this.onPlayerPauseTimeListener = onPlayerPauseTimeListener;
    }

    /**
     * 获取二级行事例状态
     * <p>
     * 设置二级的状态
     * 是否暂停还是继续播放
     */
    public SchemeStateBean getSecondSchemeState() {
        // Null outside auto or one-to-one class, so callers must handle a missing state.
        if (!isAutoClass()) {
            return null;
        }
        SchemeStateBean schemeStateBean = new SchemeStateBean();
        schemeStateBean.setLevel(2);

        // For types 14 and 13, the button is enabled only while pause time remains; every other
        // type is enabled.
        if (CalendarSecondaryManager.getInstance().getCurType() == 14
                || CalendarSecondaryManager.getInstance().getCurType() == 13) {
            if (pauseTimeStopFlag) {
                // The reset is posted to the main thread, so the curType read further down in this
                // call still sees the value from before the reset.
                ViewUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        pauseTimeStopFlag = false;
                        CalendarSecondaryManager.getInstance().setCurType(14);
                    }
                });
            }
            schemeStateBean.setEnable(!CalendarSecondaryManager.getInstance().isPauseFinish());
        } else {
            schemeStateBean.setEnable(true);
        }
        int curType = CalendarSecondaryManager.getInstance().getCurType();
        // Status is 0 or 1. For tool types 10, 8, 9 and 15 it is 0 only when the manager's status
        // is 2; for other types it starts at 0. For example, curType 9 with manager status 1 gives
        // 1.
        if (curType == 10 || curType == 8 ||
                curType == 9 || curType == 15) {
            if (CalendarSecondaryManager.getInstance().getStatus() == 2) {
                schemeStateBean.setStatus(0);
            } else {
                schemeStateBean.setStatus(1);
            }
        } else {
            schemeStateBean.setStatus(0);
        }

        // Super students always get status 0 at this point.
        if (SuperRoleConfig.isSuperStu()) {
            HLog.d(TAG, "超级学生，右侧按钮一直开启");
            schemeStateBean.setStatus(0);
        }

        // Applied after the super-student override, so an ended lesson sets status 1 for everyone.
        if (isPlayEnd()) {
            HLog.d(TAG, "微课播放完，隐藏右侧按钮！");
            // 隐藏行事例
            schemeStateBean.setStatus(1);
        }

        schemeStateBean.setType(1);
        // 次二类行事例
        schemeStateBean.setSecondType(typeTransition(curType));
        HLog.d(TAG, " 右侧状态：schemeStateBean： " + schemeStateBean);
        HLog.d(TAG, "获取当前状态type:" + CalendarSecondaryManager.getInstance().getCurType() + ",status:" + schemeStateBean.getStatus());
        return schemeStateBean;
    }

    /**
     * Forwarded to the manager only when a UI listener exists, so without one the manager's
     * countdown is not updated from here.
     */
    private void doTimeDown(int time) {
        if (onPlayerPauseTimeListener != null) {
            onPlayerPauseTimeListener.timeDown(time);
            CalendarSecondaryManager.getInstance().timeDown(time);
        }
    }

    /**
     * The common refresh after every state change; outside auto class or without a UI listener it
     * does nothing.
     */
    private void setSecondType() {
        if (!isAutoClass()) {
            return;
        }

        if (onPlayerPauseTimeListener != null) {
            onPlayerPauseTimeListener.setSecondType();
        }
    }

    private boolean isAutoClass() {
        // Re-read on every call from the classroom config, so each gate in this class reflects the
        // current config.
        boolean isAutoClass = StudentClassRoomConfig.getInstance().isFormalToOne() || StudentClassRoomConfig.getInstance().isAutoClass();
        HLog.d(TAG, "是否一人一课 isAutoClass: " + isAutoClass);
        return isAutoClass;
    }

    /**
     * Sets the current secondary type. A request for 13 is refused with a toast once pause time is
     * finished, and every other type is always accepted.
     */
    public void doSecondNextScheme(int currentType) {
        HLog.d(TAG, "二级行事例执行下一步 currentType：  " + currentType);
        if (CalendarSecondaryManager.getInstance().isPauseFinish() && currentType == 13) {
            ToastUtils.showLong("暂停时长已用完，无法暂停");
            HLog.d(TAG, "暂停时长已用完，无法暂停!");
            return;
        }
        CalendarSecondaryManager.getInstance().setCurType(currentType);
    }

    /**
     * 开始和关闭快速工具
     *
     * @param quickWriteType 互动类型
     */
    private void doQuickToolsStatus(int quickWriteType, boolean start) {
        // Lets the player know a tool of this type started or stopped.
        StuSynPlayerManager.getInstance().doQuickToolsStatus(quickWriteType, start);
    }

    /**
     * 设置行事例显示 及次二类
     */
    public void showScheme(boolean isShow, String textStr, int secondType) {
        // Passes straight through to the secondary manager.
        CalendarSecondaryManager.getInstance().showScheme(isShow, textStr, secondType);
    }

    /**
     * Set on InteractionManager in initSyn. A pause sends pause to the tool and reports status 1
     * with the offset; a resume sends resume and reports status 0 with offset 0.
     */
    InteractionManager.OnQuickWriteAndAnswerStateListener mOnQuickWriteAndAnswerStateListener =
            new InteractionManager.OnQuickWriteAndAnswerStateListener() {
                @Override
                public void onPause(int quickWriteType, String quickWriteId, int offsetTime) {
                    doQuickToolsPauseOrResume(quickWriteType, quickWriteId, true);
                    doReportSecondScheme(quickWriteType, 1,
                            offsetTime);
                }

                @Override
                public void onResume(int quickWriteType, String quickWriteId) {
                    doQuickToolsPauseOrResume(quickWriteType, quickWriteId, false);
                    doReportSecondScheme(quickWriteType, 0,
                            0);
                }
            };

    private void doQuickToolsPauseOrResume(int quickWriteType, String quickWriteId, boolean pause) {
        // Only tool types 1 and 0 get a pause message; other types are only reported.
        if (quickWriteType == 1) {
            QuickWriteStuSendHelper.sendPauseStatusToStuSelf(quickWriteId, pause);
        } else if (quickWriteType == 0) {
            QuickAnswerStuSendHelper.sendPauseStatusToStuSelf(quickWriteId, pause);
        }
    }


    /**
     * Added to the lesson player in initSyn and removed in exitSyn. This is where lesson start,
     * progress and end reach the secondary manager.
     */
    private OnPlayerPlayStatusListener onPlayerPlayStatusListener = new OnPlayerPlayStatusListener() {
        @Override
        public void doStartPlay(String scheduleId, List<com.xh.stusynplayer.stu.bean.MarkpointStuRes> markpointStuResList) {
            HLog.d(TAG, "微课开启taskId： " + scheduleId);
            setPlayEnd(false);
            // markPointTransition runs twice, so the secondary manager and the interaction manager
            // each get a separate converted list.
            CalendarSecondaryManager.getInstance().startPlayer(scheduleId, markPointTransition(markpointStuResList));
            InteractionManager.getInstance().init(markPointTransition(markpointStuResList));
        }

        @Override
        public void onProgressChanged(String scheduleId, int currentMillisecond, boolean isPlaying) {
            // The secondary manager gets progress only while playing. The interaction manager gets
            // every position, including while paused.
            if (isPlaying) {
                CalendarSecondaryManager.getInstance().onProgressChanged(scheduleId, currentMillisecond);
            }
            InteractionManager.getInstance().setProgress(currentMillisecond);
        }

        @Override
        public void doEndPlay(String scheduleId) {
            HLog.d(TAG, "微课结束taskId： " + scheduleId + " 暂停二级行事例上报");
            // The end flag is set before the refresh so that getSecondSchemeState hides the
            // button. The top-level scheme then moves on and progress upload stops.
            setPlayEnd(true);
            setSecondType();
            CalendarServiceModuleManager.getInstance().nextScheme();
            CalendarSecondaryManager.getInstance().startUploadProgress(false);
        }
    };

    /**
     * Copies player markpoint beans field by field into secondary markpoint beans. A null or empty
     * input gives an empty list. Image URL lists are copied into new lists. Attachments and the
     * three aside lists are converted only when non-empty; otherwise the new bean keeps its own
     * default.
     */
    private List<MarkpointStuRes> markPointTransition(List<com.xh.stusynplayer.stu.bean.MarkpointStuRes> markpointStuResList) {
        List<MarkpointStuRes> markPoints = new ArrayList<>();
        if (markpointStuResList != null && markpointStuResList.size() > 0) {
            for (com.xh.stusynplayer.stu.bean.MarkpointStuRes markpointStuResBean : markpointStuResList) {
                MarkpointStuRes markpointStuRes = new MarkpointStuRes();
                markpointStuRes.setCwpMarkpointId(markpointStuResBean.getCwpMarkpointId());
                markpointStuRes.setEventType(markpointStuResBean.getEventType());
                markpointStuRes.setMaterialTaskId(markpointStuResBean.getMaterialTaskId());
                markpointStuRes.setMaterialName(markpointStuResBean.getMaterialName());
                markpointStuRes.setName(markpointStuResBean.getName());
                markpointStuRes.setOffset(markpointStuResBean.getOffset());
                markpointStuRes.setSourceStatus(markpointStuResBean.getSourceStatus());
                markpointStuRes.setExtend(markpointStuResBean.getExtend());
                markpointStuRes.setHasRest(markpointStuResBean.isHasRest());
                markpointStuRes.setEventId(markpointStuResBean.getEventId());
                markpointStuRes.setPointMode(markpointStuResBean.getPointMode());

                markpointStuRes.setExplainRule(markpointStuResBean.getExplainRule());
                markpointStuRes.setExplainUrl(markpointStuResBean.getExplainUrl());
                if (markpointStuResBean.getImgURLs() != null) {
                    markpointStuRes.setImgURLs(new ArrayList<>(markpointStuResBean.getImgURLs()));
                }
                markpointStuRes.setTotalTopicNum(markpointStuResBean.getTotalTopicNum());

                markpointStuRes.setMaterialId(markpointStuResBean.getMaterialId());
                markpointStuRes.setReadFeedbackId(markpointStuResBean.getReadFeedbackId());
                markpointStuRes.setSourceId(markpointStuResBean.getSourceId());
                markpointStuRes.setMicroRecordLength(markpointStuResBean.getMicroRecordLength());

                if (markpointStuResBean.getCwpMarkAttacthmentResList() != null
                        && markpointStuResBean.getCwpMarkAttacthmentResList().size() > 0) {
                    List<MarkpointStuRes.MarkAttacthmentRes> tempList = new ArrayList<>();
                    // Each attachment becomes a new secondary attachment bean holding the same
                    // material, explain, source and feedback fields.
                    for (com.xh.stusynplayer.stu.bean.MarkpointStuRes.MarkAttacthmentRes attacthmentRes : markpointStuResBean.getCwpMarkAttacthmentResList()) {
                        MarkpointStuRes.MarkAttacthmentRes attacthmentRes1 = new MarkpointStuRes.MarkAttacthmentRes();
                        attacthmentRes1.setMaterialTaskId(attacthmentRes.getMaterialTaskId());
                        attacthmentRes1.setMaterialType(attacthmentRes.getMaterialType());
                        attacthmentRes1.setMaterialName(attacthmentRes.getMaterialName());
                        attacthmentRes1.setSourceStatus(attacthmentRes.getSourceStatus());
                        attacthmentRes1.setExplainRule(attacthmentRes.getExplainRule());
                        attacthmentRes1.setExplainUrl(attacthmentRes.getExplainUrl());
                        attacthmentRes1.setMicroRecordLength(attacthmentRes.getMicroRecordLength());
                        attacthmentRes1.setEventId(attacthmentRes.getEventId());
                        if (attacthmentRes.getImgURLs() != null) {
                            attacthmentRes1.setImgURLs(new ArrayList<>(attacthmentRes.getImgURLs()));
                        }
                        attacthmentRes1.setMaterialId(attacthmentRes.getMaterialId());
                        attacthmentRes1.setSourceId(attacthmentRes.getSourceId());
                        attacthmentRes1.setReadFeedbackId(attacthmentRes.getReadFeedbackId());
                        tempList.add(attacthmentRes1);
                    }
                    markpointStuRes.setCwpMarkAttacthmentResList(tempList);
                }

                if (markpointStuResBean.getCwpMarkAsides() != null && markpointStuResBean.getCwpMarkAsides().size() > 0) {
                    List<MarkAside> markAsides = new ArrayList<>();
                    // Markpoint, attachment and rest asides all go through markAsideTransition.
                    for (com.xh.stusynplayer.stu.bean.MarkAside markAsideBean : markpointStuResBean.getCwpMarkAsides()) {
                        markAsides.add(markAsideTransition(markAsideBean));
                    }
                    markpointStuRes.setCwpMarkAsides(markAsides);
                }
                if (markpointStuResBean.getCwpMarkAttacthmentAsides() != null && markpointStuResBean.getCwpMarkAttacthmentAsides().size() > 0) {
                    List<MarkAside> markAsides = new ArrayList<>();
                    for (com.xh.stusynplayer.stu.bean.MarkAside markAsideBean : markpointStuResBean.getCwpMarkAttacthmentAsides()) {
                        markAsides.add(markAsideTransition(markAsideBean));
                    }
                    markpointStuRes.setCwpMarkAttacthmentAsides(markAsides);
                }


                if (markpointStuResBean.getCwpMarkRestAsides() != null && markpointStuResBean.getCwpMarkRestAsides().size() > 0) {
                    List<MarkAside> markAsides = new ArrayList<>();
                    for (com.xh.stusynplayer.stu.bean.MarkAside markAsideBean : markpointStuResBean.getCwpMarkRestAsides()) {
                        markAsides.add(markAsideTransition(markAsideBean));
                    }
                    markpointStuRes.setCwpMarkRestAsides(markAsides);
                }

                markPoints.add(markpointStuRes);
            }
        }
        return markPoints;
    }

    /**
     * Copies id, name, time and URL. The rule is converted into the secondary rule bean only when
     * the source aside has one; otherwise it stays unset.
     */
    private MarkAside markAsideTransition(com.xh.stusynplayer.stu.bean.MarkAside markAsideBean) {
        MarkAside asideBean = new MarkAside();
        asideBean.setAsideId(markAsideBean.getAsideId());
        asideBean.setAsideName(markAsideBean.getAsideName());
        asideBean.setAsideTime(markAsideBean.getAsideTime());
        asideBean.setAsideUrl(markAsideBean.getAsideUrl());
        AsideRuleBean asideRuleBean1 = markAsideBean.getAsideRule();
        if (asideRuleBean1 != null) {
            com.xh.calendar_sed.bean.AsideRuleBean asideRuleBean = new com.xh.calendar_sed.bean.AsideRuleBean();
            asideRuleBean.setAndOr(asideRuleBean1.getAndOr());
            asideRuleBean.setHandIn(asideRuleBean1.getHandIn());
            asideRuleBean.setHandInType(asideRuleBean1.getHandInType());
            asideRuleBean.setMostContent(asideRuleBean1.getMostContent());
            asideRuleBean.setOffset(asideRuleBean1.getOffset());
            asideBean.setAsideRule(asideRuleBean);
        }
        return asideBean;
    }


    /**
     * Registered with CalendarServiceManager in initSyn. It restores secondary scheme data when a
     * top-level scheme opens.
     */
    private OpenSchemeHelper.IOpenSchemeListener iOpenSchemeListener = new OpenSchemeHelper.IOpenSchemeListener() {
        @Override
        public void openSedScheme(TaskDetail taskDetail, String sedJson) {
            // Ignores null tasks, task types other than 10 and 24, and non-auto classes.
            if (taskDetail == null || (taskDetail.getTaskType() != 10 && taskDetail.getTaskType() != 24) || !isAutoClass()) {
                return;
            }

            HLog.d(TAG, "恢复二级行事例sedSchemeJsonStr ：" + sedJson);
            HLog.d(TAG, "恢复二级行事例taskDetail ：" + taskDetail);
            // The JSON string is parsed into CalendarSecondaryBean with GsonUtil and then handed
            // to the secondary manager with the task.
            CalendarSecondaryManager.getInstance().resetData(taskDetail, GsonUtil.fromJson(CalendarSecondaryBean.class, sedJson));
        }
    };

    /**
     * 次二类转换
     */
    private int typeTransition(int type) {
        // Swaps the pause pair for the UI: 13 becomes 14, and 14 or 0 becomes 13. Every other
        // type, for example 9, is returned unchanged.
        if (type == 13) {
            return 14;
        }

        if (type == 14 || type == 0) {
            return 13;
        }

        return type;
    }
}
