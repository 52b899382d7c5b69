/*
 * Runs one cloud-bean task session on a PDF view: it loads the task detail, drives a count timer
 * and sends correction, grading, marking, comment and press-for-delivery requests through
 * CloudBeanReqManager. Most correction actions first upload a stroke string, then post the
 * returned URL, then update the view in a success callback. Socket messages go to student desktops
 * through StartServiceHelper: timer pause and resume, comment start and stop, scroll and zoom, and
 * a full page sync when a desktop joins. cloudBeanView is set in attach and cleared in detach, so
 * most async callbacks check the view for null before using it. startComment sets onComment and
 * currentAnswerBean and stopComment clears them; studentEnter and isSyncing read both.
 */
package com.xh.pdf.presenter.impl;

import android.view.MotionEvent;

import com.xh.business_module.bean.ClassRoomTaskSyncRecovery;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.desktophelper.UpClassStateHelper;
import com.xh.business_module.division_class.DivisionClassManager;
import com.xh.business_module.pushmsgservice.HandWritingIntentService;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.socketmsg.MessageHandleForServerHelper;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.comm.bean.CorrectTaskExtra;
import com.xh.commbean.CommentMsgBean;
import com.xh.commbean.PdfSyncBean;
import com.xh.common.base.BaseResBean;
import com.xh.common.bean.StudentAnswerInfo;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.helper.HandWritingViewHelperUtil;
import com.xh.common.helper.UncompletedStudentDataHelper;
import com.xh.common.log.ZhLog;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.TimeUtil;
import com.xh.common.util.ViewHandler;
import com.xh.pdf.CloudBeanCountTimer;
import com.xh.pdf.http.bean.req.CloudBeanForceHandInReqBean;
import com.xh.pdf.http.bean.req.CloudBeanPressParam;
import com.xh.pdf.http.bean.req.CloudBeanReqExtras;
import com.xh.pdf.http.bean.req.CloudBeanTeaCommentReqBean;
import com.xh.pdf.http.bean.req.CloudBeanTeaCorrectReqBean;
import com.xh.pdf.http.bean.req.CloudBeanTeaGradeReqBean;
import com.xh.pdf.http.bean.req.CloudBeanTeaMarkStuReqBean;
import com.xh.pdf.http.bean.req.CloudBeanUpdatePreCommentReqBean;
import com.xh.pdf.http.bean.res.CloudBeanCommentBean;
import com.xh.pdf.http.bean.res.CloudBeanDetailResBean;
import com.xh.pdf.http.bean.res.CloudBeanGetDocumentAnswerResBean;
import com.xh.pdf.http.bean.res.CloudBeanScoreResBean;
import com.xh.pdf.http.bean.res.CloudBeanStuStatusChangeMsg;
import com.xh.pdf.http.bean.res.CloudBeanStudentListResBean;
import com.xh.pdf.http.bean.shared.AnswersBean;
import com.xh.pdf.http.bean.shared.CloudBeanAnswerBean;
import com.xh.pdf.http.bean.shared.ExtendBean;
import com.xh.pdf.http.manager.CloudBeanReqManager;
import com.xh.pdf.ui.ITeaCloudBeanView;
import com.xh.pdf.ui.impl.IPdfView;
import com.xh.pdf.utils.PdfDialogUtils;
import com.xh.player.util.StringUtils;
import com.xh.player.widget.RecordPdfHandWritingView;
import com.xh.responsebean.UnCompletedStudentResponseData;
import com.xh.ws.socketrelation.bean.SocketMessage;
import com.xh.xhcore.common.http.strategy.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Implements the timer callback so the CloudBeanCountTimer created in initCountTime can push
 * elapsed time into onDurationChange and its end into onTimeOut.
 */
public class TeaPdfCloudBeanPresenter extends PdfCloudBeanPresenter implements CloudBeanCountTimer.ITimeChangeCallBack {
    /**
     * 1800000 ms is 30 minutes. It is the timer's maximum and also the limit at which
     * onDurationChange switches from a formatted time to the fixed over-limit text.
     */
    public static final int MAX_DURATION = 1800000;

    private ITeaCloudBeanView cloudBeanView;
    /**
     * Set only by countTimeComplete. Once true, setCloudBeanDetailResBean marks the view as
     * force-handed-in and initCountTime completes the timer at once.
     */
    private boolean allStuSubmit = false;
    /**
     * Seeded from the detail response, then raised by one after each successful pressDelivery
     * whose type is 0.
     */
    private int toDoPressForDeliveryTimes = 0;
    /**
     * Seeded from the detail response, then raised by one after each successful pressDelivery with
     * any type other than 0.
     */
    private int toCorrectPressForDeliveryTimes = 0;
    private CloudBeanCountTimer cloudBeanCountTimer;
    /**
     * Feeds checkCoverListVisible: while true, covers are reported as all opened even if the
     * current student has not passed.
     */
    private boolean answerCardVisible = false;
    private CorrectTaskExtra correctTaskExtra; // 额外告知接口的参数

    /**
     * One of these values is returned by getCloudBeanMode.
     */
    public static final int MODE_CLASS = 0;  //课堂
    public static final int MODE_REVIEW = 1; //评讲
    public static final int MODE_CORRECT = 2; //批改中心
    public static final int MODE_MAKER = 3;  //制作中心
    public static final int MODE_CLOUD_CLASS_ROOM = 4; //云课堂

    /**
     * Both role flags are read once, when the presenter is built, so a role change afterwards is
     * not seen by getCloudBeanMode.
     */
    private final boolean isCorrectMode = RoleJudgmentHelper.getInstance().isCorrectCenter();
    private final boolean isMakerMode = RoleJudgmentHelper.getInstance().isCourseMakerCenter();

    private static final String TAG = "TeaPdfCloudBeanPresenter";

    /**
     * The checks run in a fixed order and the first match wins. A review view in the
     * correct-center role returns MODE_REVIEW (1), not MODE_CORRECT. When nothing matches, the
     * result is MODE_CLASS (0).
     */
    public int getCloudBeanMode() {
        int mode = MODE_CLASS;
        if (isReview()) {
            mode = MODE_REVIEW;
        } else if (isCorrectMode) {
            mode = MODE_CORRECT;
        } else if (isMakerMode) {
            mode = MODE_MAKER;
        } else if (RoleJudgmentHelper.getInstance().isLianYunKeApp() ||
                RoleJudgmentHelper.getInstance().isYunKeTangApp()) {
            mode = MODE_CLOUD_CLASS_ROOM;
        }
        return mode;
    }

    public void setAnswerCardVisible(boolean answerCardVisible) {
        this.answerCardVisible = answerCardVisible;
    }

    public boolean isAnswerCardVisible() {
        return answerCardVisible;
    }

    private boolean isReview() {
        // Reads from cloudBeanView, so it only works between attach and detach.
        return cloudBeanView.isReview();
    }

    private boolean isAllStuSubmit() {
        return allStuSubmit;
    }

    private void setAllStuSubmit(boolean allStuSubmit) {
        this.allStuSubmit = allStuSubmit;
    }

    private void increaseToDoPressForDeliveryTimes() {
        toDoPressForDeliveryTimes++;
    }

    private void increaseToCorrectPressForDeliveryTimes() {
        toCorrectPressForDeliveryTimes++;
    }

    /**
     * Replaces the local press counters with the server's counts. The view is marked
     * force-handed-in when the task has ended (isEnd == 1) or all students have submitted, but
     * hideAnswerContinue runs only in the first case.
     */
    private void setCloudBeanDetailResBean(CloudBeanDetailResBean cloudBeanDetailResBean) {
        toDoPressForDeliveryTimes = cloudBeanDetailResBean.getData().getPressHandCount();
        toCorrectPressForDeliveryTimes = cloudBeanDetailResBean.getData().getPressCorrectCount();
        if ((cloudBeanDetailResBean.getData().getIsEnd() == 1) || allStuSubmit) {
            updateAlreadyForceHandIn();
            if (cloudBeanDetailResBean.getData().getIsEnd() == 1) {
                cloudBeanView.hideAnswerContinue();
            }
        }
    }

    public int getToDoPressForDeliveryTimes() {
        return toDoPressForDeliveryTimes;
    }

    public int getToCorrectPressForDeliveryTimes() {
        return toCorrectPressForDeliveryTimes;
    }

    private void updateAlreadyForceHandIn() {
        cloudBeanView.updateAlreadyForceHandIn();
    }

    /**
     * Sets the type on the shared sync bean that studentEnter later sends: 10 for a review view, 1
     * otherwise.
     */
    public TeaPdfCloudBeanPresenter(ITeaCloudBeanView mView) {
        super(mView);
        if (mView.isReview()) {
            getPdfSynBean().setType(10);
        } else {
            getPdfSynBean().setType(1);
        }
    }

    @Override
    public void attach(IPdfView mView) {
        // The cast needs the view to implement ITeaCloudBeanView; any other IPdfView throws
        // ClassCastException here.
        super.attach(mView);
        this.cloudBeanView = (ITeaCloudBeanView) mView;
    }

    @Override
    public void detach() {
        super.detach();
        // Async callbacks that finish after this point see a null view and return early.
        this.cloudBeanView = null;
    }

    @Override
    public void onViewInit() {
        super.onViewInit();
        // Registers the hand-in listener, which onDestroy removes again.
        coverDataManager.setTipVisible(false);
        MessageHandleForServerHelper.getInstance().addOnMessageHandlerListener(handlerListener);
    }

    @Override
    public boolean isSyncing() {
        // A full PDF sync counts as active only while a comment is running, so studentEnter pushes
        // the whole page only during a comment.
        return super.isSyncing() && isOnComment();
    }

    @Override
    public void studentGetSyncData(Object bean) {
        // Uses the parent's isSyncing, not the narrower override above, so sync-recovery data is
        // sent even when no comment is running.
        if (super.isSyncing()) {
            sendStuSynData((ClassRoomTaskSyncRecovery) bean);
        }
    }

    @Override
    public void studentEnter(Object option) {
        if (cloudBeanView.getIsFromPrepareDeskTop()) {
            return;
        }
        if (option == null) {
            return;
        }
        if (mViewIsNull()) {
            return;
        }

        // -1 stays as the marker for a parse failure, so a desktop id of -1 is also skipped.
        int targetDeskTopId = -1;
        try {
            targetDeskTopId = Integer.parseInt(option.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (targetDeskTopId == -1) {
            return;
        }

        // 同步计时器数据
        {
            // Sends the current pause or resume state, so the new desktop's timer matches the
            // others.
            if (cloudBeanCountTimer != null) {
                boolean isPause = cloudBeanCountTimer.isPause();
                SocketMessage timerMsg = obtainCountTimeStatusMsg(isPause);
                StartServiceHelper.getInstance().sendSocketMsgTeacherToStudent(timerMsg, targetDeskTopId);
            }
        }

        // 同步评论
        {
            // Replays comment start only while a comment is running and its answer is still held.
            if (isOnComment()) {
                CloudBeanAnswerBean bean = currentAnswerBean;
                if (bean != null) {
                    SocketMessage commentMsg = obtainSendCommentStartMsg(bean);
                    StartServiceHelper.getInstance().sendSocketMsgTeacherToStudent(commentMsg, targetDeskTopId);
                }
            }
        }

        // Full page sync uses command 6 and carries the complete handwriting strokes, the scroll
        // position and the initial zoom.
        if (isSyncing()) {
            String deskTopId = (String) option;
            PdfSyncBean pdfSynBean = getPdfSynBean();
            int command = 6;
            pdfSynBean.setCommand(command);
            pdfSynBean.setSyncStr("");
            pdfSynBean.setHandwriting(cloudBeanView.getTeaHandWritingViewFullStrokes());
            pdfSynBean.setPdfScrollBean(getScrollBean());
            float zoom = cloudBeanView.getInitZoom();
            pdfSynBean.setTeaScale(zoom);
            SocketMessage socketMessage = new SocketMessage();
            socketMessage.setMessageCreateByCanvas();
            socketMessage.setDataBean(pdfSynBean);
            socketMessage.setMessageType(ISocketCode.CODE_SYNC_PDF);
            StartServiceHelper.getInstance().sendSocketMsgTeacherToStudent(socketMessage, Integer.parseInt(deskTopId));
            LogUtils.d("chf", "老师发送所有数据 " + socketMessage.toString());
            // Clears the stroke payload after sending, because the same sync bean is used for
            // later messages.
            pdfSynBean.setHandwriting("");
            pdfSynBean.setDraftHw("");
            pdfSynBean.setSyncStr("");
            ZhLog.logppt("学生:" + deskTopId + "进入!");
        }
    }

    /**
     * No timer is created for a view from the prepare desktop or a review view, so
     * cloudBeanCountTimer stays null in those cases. The order of checks is: all students
     * submitted → complete at once; timer already complete → hide its drawable and show the final
     * duration; otherwise resume and show the time.
     */
    private void initCountTime() {
        if (cloudBeanView.getIsFromPrepareDeskTop()) {
            return;
        }
        if (isReview()) {
            return;
        }
        cloudBeanCountTimer = new CloudBeanCountTimer(getPdfTaskId(), MAX_DURATION);
        cloudBeanCountTimer.setTimeChangeCallBack(this);
        if (isAllStuSubmit()) {
            doCountTimeComplete();
            return;
        }
        if (cloudBeanCountTimer.isComplete()) {
            cloudBeanView.hideCountTimeDrawableVisible();
            onDurationChange(cloudBeanCountTimer.getDuration());
            return;
        }
        boolean isPause = cloudBeanCountTimer.isPause();
        // Resumes unless the timer is paused and class is in progress. For example, paused with
        // isUpClass true keeps the timer paused; paused with isUpClass false resumes it.
        if (!isPause || !UpClassStateHelper.isUpClass()) {
            cloudBeanCountTimer.resume();
        }
        // The view gets the pause state read before any resume above.
        cloudBeanView.updateTimeCountStatus(isPause);
        onDurationChange(cloudBeanCountTimer.getDuration());
    }

    /**
     * Takes both the hand-in and the hand-in-revise message types, claiming them by returning true
     * before the main-thread checks run. All other types return false and are left to other
     * listeners.
     */
    private MessageHandleForServerHelper.OnMessageHandlerListener handlerListener = new MessageHandleForServerHelper.OnMessageHandlerListener() {
        @Override
        public boolean onMessageHandler(SocketMessage message) {
            if (ISocketCode.CODE_STU_CLOUD_BEAN_HAND_IN == message.getType() || ISocketCode.CODE_STU_CLOUD_BEAN_HAND_IN_REVISE == message.getType())  {
                ViewHandler.runOnMain(() -> {
                    if (cloudBeanView == null) {
                        return;
                    }
                    CloudBeanStuStatusChangeMsg cloudBeanStuStatusChangeMsg = GsonUtil.fromJson(CloudBeanStuStatusChangeMsg.class, message.getData());
                    if (cloudBeanStuStatusChangeMsg == null) {
                        return;
                    }
                    // Only messages for this presenter's task raise the new-message count.
                    if (!getPdfTaskId().equals(cloudBeanStuStatusChangeMsg.getTaskId())) {
                        return;
                    }
                    cloudBeanView.increaseNewMsgCount();
                });
                return true;
            }
            return false;
        }
    };

    /**
     * Review views return early. Otherwise the call uses the timer built in initCountTime, so it
     * is meant for use after loadCloudBean has succeeded. The new state is then broadcast to every
     * desktop.
     */
    public void toggleCountTime(boolean pause) {
        if (isReview()) return;
        if (pause) {
            cloudBeanCountTimer.pause();
        } else {
            cloudBeanCountTimer.resume();
        }

        SocketMessage msg = obtainCountTimeStatusMsg(pause);
        StartServiceHelper.getInstance().sendMsgTeacherToAll(msg);
    }

    /**
     * The message has no data bean; its type alone carries pause or resume.
     */
    private SocketMessage obtainCountTimeStatusMsg(boolean pause) {
        SocketMessage message = new SocketMessage();
        message.setMessageCreateByCanvas();
        if (pause) {
            message.setMessageType(ISocketCode.CODE_TEA_CLOUD_BEAN_PAUSE);
        } else {
            message.setMessageType(ISocketCode.CODE_TEA_CLOUD_BEAN_RESUME);
        }
        return message;
    }

    @Override
    public void onDestroy() {
        // Unregisters the listener first so no hand-in message reaches a presenter that is being
        // torn down, then saves the current page and stops the timer.
        MessageHandleForServerHelper.getInstance().removeOnMessageHandlerListener(handlerListener);
        saveCurPages(getCurPage());
        if (cloudBeanCountTimer != null) {
            cloudBeanCountTimer.destroy();
        }
    }


    @Override
    public void onDurationChange(long diff) {
        if (cloudBeanView != null) {
            // At or above 30 minutes, a fixed text is shown instead of a formatted time.
            if (diff >= MAX_DURATION) {
                String out = "超过30分钟";
                cloudBeanView.refreshTimeCount(out);
            } else {
                // The milliseconds are cast to int before formatting. The value is below 1800000
                // here, so it cannot overflow.
                String out = TimeUtil.second2Time((int) diff);
                cloudBeanView.refreshTimeCount(out);
            }
        }
    }

    @Override
    public void onTimeOut() {
        // The callback can fire after detach, hence the null check.
        if (cloudBeanView != null) {
            cloudBeanView.hideCountTimeDrawableVisible();
        }
    }

    /**
     * Downloads the student answer, teacher correction and modified answer strokes. It loads the
     * answer and then the modified answer into the student layer and the correction into the
     * teacher layer. On failure, the retry dialog runs it again with the same URLs.
     */
    public void restoreStrokes(boolean preView, String stuUrl, String teaUrl, String modifyUrl) {
        CommonDialogHelper.getInstance().showProgress(true);
        downloadStrokes(stuUrl, teaUrl, modifyUrl, new DownloadStrokeCallBack() {
            @Override
            public void onDownloadStrokeBack(String stuAnswerStrokeSync, String teaCorrectStrokeSync, String modifyAnswerSync) {
                if (cloudBeanView == null) {
                    return;
                }
                cloudBeanView.hideProgress();
                // Both layers are cleared first so strokes from the previously shown student do
                // not mix in.
                cloudBeanView.clearStudentHandWritingStrokes();
                setStudentHandWritingStrokes(stuAnswerStrokeSync);
                setStudentHandWritingStrokes(modifyAnswerSync);
                cloudBeanView.clearTeaHandWritingStrokes();
                setTeacherHandWritingStrokes(teaCorrectStrokeSync);
                checkCoverListVisible();
            }

            @Override
            public void onDownloadFail(int code, String message) {
                CommonDialogHelper.getInstance().hideProgress();
                showFailDialog(message, () -> restoreStrokes(preView, stuUrl, teaUrl, modifyUrl));
            }
        });
    }

    /**
     * Sends the work back to the student. A paused timer blocks it. Otherwise the strokes are
     * uploaded and the correction is posted with adoptType 0.
     */
    public void onContinueAnswer(String modifyAnswerStrokes, CloudBeanAnswerBean bean) {
        if (checkPause(bean.getStatus())) {
            return;
        }
        if (cloudBeanView != null) {
            cloudBeanView.showProgress();
        }
        uploadStrokes(modifyAnswerStrokes, new UpdateStrokeCallBack() {
            @Override
            public void onUpdateStrokeSuccess(String strokeUrl) {
                int adoptType = 0; //图片是否通过 0未通过 1通过
                requestTeaCorrect(bean, adoptType, strokeUrl, new Runnable() {
                    @Override
                    public void run() {
                        //减少本地记录的完成数量
                        decreaseSubmitCount(bean);
                        if (cloudBeanView == null) {
                            return;
                        }
                        cloudBeanView.hideProgress();
                        cloudBeanView.onContinueAnswerSuccess(bean, strokeUrl);
                        cloudBeanView.showToast(bean.getStuName() + "的作业已发还");
                    }
                });
            }
        });
    }

    /**
     * Returns true and shows a toast while the timer is paused. In every case it sets the
     * visibility of the correction layout that matches the status to the pause flag: status 1 uses
     * the answer layout, other statuses the modify layout. For example, status 2 with the timer
     * running calls setModifyCorrectLayoutVisible(false).
     */
    private boolean checkPause(int status) {
        boolean isPause = false;
        if (cloudBeanCountTimer != null && cloudBeanCountTimer.isPause()) {
            isPause = true;
            cloudBeanView.showToast("作业暂停状态不可以批改哦");
        }
        if (status == 1) {
            cloudBeanView.setAnswerCorrectLayoutVisible(isPause);
        } else {
            cloudBeanView.setModifyCorrectLayoutVisible(isPause);
        }
        return isPause;
    }

    /**
     * Lowers the stored completed count for this task and student, saves it and broadcasts the
     * updated record so desktop lists refresh.
     */
    private void decreaseSubmitCount(CloudBeanAnswerBean bean) {
        TaskDetailDaoHelper taskDetailDaoHelper = TaskDetailDaoHelper.getInstance();
        TaskDetail taskDetail = taskDetailDaoHelper.checkWhetherDeleteCompleteNum(getPdfTaskId(), String.valueOf(bean.getStuId()));
        taskDetailDaoHelper.updateTaskDetail(taskDetail);
        ContextMessage.sendMsg("attach_refresh_desktop_adapter_position_info", taskDetail);
    }

    /**
     * Builds a one-question correction (index 0) carrying the stroke URL and adoptType, plus the
     * view's size in the extend data. On success the caller's runnable runs before
     * onUpdateCorrectStrokeSuccess. On failure the retry dialog rebuilds and resends the whole
     * request.
     */
    private void requestTeaCorrect(CloudBeanAnswerBean bean, int adoptType, String strokeUrl, Runnable runnable) {
        CloudBeanTeaCorrectReqBean reqBean = new CloudBeanTeaCorrectReqBean();
        ExtendBean extendBean = bean.getExtend();
        if (extendBean == null) {
            extendBean = new ExtendBean();
        }
        // When the answer already has extend data, that object is written in place, so the answer
        // bean also keeps the view's width and height.
        extendBean.setTeaWidth(cloudBeanView.getWidth());
        extendBean.setTeaHeight(cloudBeanView.getHeight());
        reqBean.setExtend(extendBean);
        CloudBeanTeaCorrectReqBean.QuestionCorrectReqBean questionCorrectReqBean = new CloudBeanTeaCorrectReqBean.QuestionCorrectReqBean();
        int index = 0;
        questionCorrectReqBean.setIndex(index);
        questionCorrectReqBean.setReply(strokeUrl);
        questionCorrectReqBean.setAdoptType(adoptType);
        reqBean.getList().add(questionCorrectReqBean);
        reqBean.setCloudBeanReqExtras(createExtraParams(bean));
        String mainId = getPdfTaskId();
        // Extra params exist only when the answer has both a desktop id and a classroom id. In
        // that case the answer's own task id is used; otherwise this presenter's task id is used.
        String taskId = reqBean.getCloudBeanReqExtras() != null ? bean.getTaskId() : mainId;
        CloudBeanReqManager.getInstance().correctQuestion(taskId,
                bean.getStuId(), reqBean, new CloudBeanReqManager.CloudBeanCallBack<BaseResBean>() {
                    @Override
                    public void onSuccess(BaseResBean result) {
                        runnable.run();
                        if (cloudBeanView != null) {
                            cloudBeanView.onUpdateCorrectStrokeSuccess();
                        }
                    }

                    @Override
                    public void onFails(int code, String message) {
                        if (mView == null) {
                            return;
                        }
                        mView.hideProgress();
                        showFailDialog(message, true, () -> requestTeaCorrect(bean, adoptType, strokeUrl, runnable));
                    }
                });
    }

    /**
     * 答题带有桌面id和教室id时，生成额外的请求参数，否则返回null
     */
    private CloudBeanReqExtras createExtraParams(CloudBeanAnswerBean cloudBeanAnswerBean) {
        if (cloudBeanAnswerBean.getDesktopId() == null || cloudBeanAnswerBean.getClassroomId() == null) {
            return null;
        }
        CloudBeanReqExtras cloudBeanReqExtras = new CloudBeanReqExtras();
        cloudBeanReqExtras.setClassroomId(cloudBeanAnswerBean.getClassroomId());
        cloudBeanReqExtras.setDesktopId(cloudBeanAnswerBean.getDesktopId());
        cloudBeanReqExtras.setTaskId(cloudBeanAnswerBean.getTaskId());
        return cloudBeanReqExtras;
    }

    /**
     * Passes the answer: after the pause check, the strokes are uploaded and posted with adoptType
     * 1, and the view then opens this student's micro-record and answer.
     */
    public void onPassAnswer(String answerStrokes, CloudBeanAnswerBean bean) {
        if (checkPause(bean.getStatus())) {
            return;
        }
        if (cloudBeanView != null) {
            cloudBeanView.showProgress();
        }
        uploadStrokes(answerStrokes, new UpdateStrokeCallBack() {
            @Override
            public void onUpdateStrokeSuccess(String strokeUrl) {
                requestTeaCorrect(bean, 1, strokeUrl, new Runnable() {
                    @Override
                    public void run() {
                        if (cloudBeanView == null) {
                            return;
                        }
                        cloudBeanView.hideProgress();
                        cloudBeanView.onPassAnswerSuccess(bean, strokeUrl);
                        cloudBeanView.showToast("已打开此同学的微录、答案");
                    }
                });
            }
        });
    }

    /**
     * Same upload-and-correct flow as onContinueAnswer with adoptType 0, but for a modified
     * answer. The completed count is not lowered here.
     */
    public void onContinueModify(String modifyAnswerStrokes, CloudBeanAnswerBean bean) {
        if (checkPause(bean.getStatus())) {
            return;
        }
        if (cloudBeanView != null) {
            cloudBeanView.showProgress();
        }
        uploadStrokes(modifyAnswerStrokes, new UpdateStrokeCallBack() {
            @Override
            public void onUpdateStrokeSuccess(String strokeUrl) {
                int adoptType = 0; //图片是否通过 0未通过 1通过
                requestTeaCorrect(bean, adoptType, strokeUrl, new Runnable() {
                    @Override
                    public void run() {
                        if (cloudBeanView == null) {
                            return;
                        }
                        cloudBeanView.hideProgress();
                        cloudBeanView.onContinueModifySuccess(bean, strokeUrl);
                    }
                });
            }
        });
    }

    /**
     * Unlike the other three correction actions, this one has no checkPause step, so it goes ahead
     * while the timer is paused. It posts adoptType 1.
     */
    public void onModifyPass(String strokes, CloudBeanAnswerBean bean) {
        if (cloudBeanView != null) {
            cloudBeanView.showProgress();
        }
        uploadStrokes(strokes, new UpdateStrokeCallBack() {
            @Override
            public void onUpdateStrokeSuccess(String strokeUrl) {
                int adoptType = 1; //图片是否通过 0未通过 1通过
                requestTeaCorrect(bean, adoptType, strokeUrl, new Runnable() {
                    @Override
                    public void run() {
                        if (cloudBeanView == null) {
                            return;
                        }
                        cloudBeanView.hideProgress();
                        cloudBeanView.onPassModifySuccess(bean, strokeUrl);
                    }
                });
            }
        });
    }

    /**
     * Posts a single score for question index 0, choosing the task id the same way as
     * requestTeaCorrect. On success, the server's score status is copied onto the answer before
     * the view is told. On failure, the retry dialog calls onGrade again with the same score.
     */
    public void onGrade(CloudBeanAnswerBean cloudBeanAnswerBean, int score) {
        int stuId = cloudBeanAnswerBean.getStuId();
        if (cloudBeanView != null) {
            cloudBeanView.showProgress();
        }
        CloudBeanTeaGradeReqBean reqBean = new CloudBeanTeaGradeReqBean();
        List<CloudBeanTeaGradeReqBean.GradeBean> gradeBeans = reqBean.getGradeBeans();
        CloudBeanTeaGradeReqBean.GradeBean gradeBean = new CloudBeanTeaGradeReqBean.GradeBean();
        int index = 0;
        gradeBean.setIndex(index);
        gradeBean.setScore(score);
        gradeBeans.add(gradeBean);
        reqBean.setCloudBeanReqExtras(createExtraParams(cloudBeanAnswerBean));
        String taskId = getPdfTaskId();
        String id = reqBean.getCloudBeanReqExtras() != null ? cloudBeanAnswerBean.getTaskId() : taskId;
        CloudBeanReqManager.getInstance().gradeQuestion(id,
                stuId, reqBean, new CloudBeanReqManager.CloudBeanCallBack<CloudBeanScoreResBean>() {
                    @Override
                    public void onSuccess(CloudBeanScoreResBean result) {
                        if (mView == null) {
                            return;
                        }
                        mView.hideProgress();
                        cloudBeanAnswerBean.setScoreStatus(result.getData().isScoreStatus());
                        gradeSuccess(cloudBeanAnswerBean, score);
                    }

                    @Override
                    public void onFails(int code, String message) {
                        if (mView == null) {
                            return;
                        }
                        mView.hideProgress();
                        showFailDialog(message, true, () -> onGrade(cloudBeanAnswerBean, score));
                    }
                });
    }

    /**
     * Needs cloudBeanView; it is only called after the mView null check in onGrade's callback.
     */
    private void gradeSuccess(CloudBeanAnswerBean cloudBeanAnswerBean, int score) {
        cloudBeanView.onGradeSuccess(cloudBeanAnswerBean, score);
    }

    /**
     * Sets or clears the mark tag for one student. A failure only shows a toast; there is no retry
     * dialog.
     */
    public void onUpdateMarkStu(CloudBeanAnswerBean cloudBeanAnswerBean, boolean tag) {
        int stuId = cloudBeanAnswerBean.getStuId();
        CloudBeanTeaMarkStuReqBean reqBean = new CloudBeanTeaMarkStuReqBean();
        reqBean.setTag(tag);
        if (mView != null) {
            mView.showProgress();
        }
        reqBean.setCloudBeanReqExtras(createExtraParams(cloudBeanAnswerBean));
        String taskId = getPdfTaskId();
        String id = reqBean.getCloudBeanReqExtras() != null ? cloudBeanAnswerBean.getTaskId() : taskId;
        CloudBeanReqManager.getInstance().updateStudentMark(id,
                stuId, reqBean, new CloudBeanReqManager.CloudBeanCallBack<BaseResBean>() {
                    @Override
                    public void onSuccess(BaseResBean result) {
                        if (mView == null) {
                            return;
                        }
                        mView.hideProgress();
                        cloudBeanView.onStuMarkSuccess(cloudBeanAnswerBean, tag);
                    }

                    @Override
                    public void onFails(int code, String message) {
                        if (mView == null) {
                            return;
                        }
                        mView.showToast(message);
                        mView.hideProgress();
                    }
                });
    }

    /**
     * Sends a forced hand-in to the main class desktop and every sub-desktop. On success the view
     * is marked force-handed-in and continue-answer is hidden.
     */
    public void forceHandIn() {
        CloudBeanForceHandInReqBean reqBean = new CloudBeanForceHandInReqBean();
        reqBean.setDesktopIds(getDesktopIds());
        if (cloudBeanView != null) {
            cloudBeanView.showProgress();
        }
        CloudBeanReqManager.getInstance().forceHandIn(getPdfTaskId(),
                reqBean, new CloudBeanReqManager.CloudBeanCallBack<CloudBeanStudentListResBean>() {
                    @Override
                    public void onSuccess(CloudBeanStudentListResBean result) {
                        if (mView == null) {
                            return;
                        }
                        mView.hideProgress();
                        updateAlreadyForceHandIn();
                        cloudBeanView.hideAnswerContinue();
                        cloudBeanView.showToast("作业陆续收取中");
                    }

                    @Override
                    public void onFails(int code, String message) {
                        if (mView == null) {
                            return;
                        }
                        mView.hideProgress();
                        mView.showToast(message);
                    }
                });
    }

    /**
     * Puts the main classroom desktop id at index 0, followed by the sub-desktop ids in list
     * order. For example, main "m" with sub ids ["a","b"] gives ["m","a","b"]. With no
     * sub-desktops the array has length 1.
     */
    private String[] getDesktopIds() {
        List<String> allSubDeskTopIds = new ArrayList<>(DivisionClassManager.getInstance().getAllSubDeskTopIds());
        String[] strings = allSubDeskTopIds.toArray(new String[0]);
        String[] desktopIds = new String[strings.length + 1];
        desktopIds[0] = ClassRoomConfig.getInstance().getBeginClassRoomDeskTopId();
        System.arraycopy(strings, 0, desktopIds, 1, strings.length);
        return desktopIds;
    }

    public void amendStuScaleOffset(String stuAnswerStrokeSync) {
        // An empty stroke string leaves the current scale unchanged.
        if (StringUtils.isEmpty(stuAnswerStrokeSync)) {
            return;
        }
        float scaleOffset = calScaleOffset(stuAnswerStrokeSync);
        cloudBeanView.setStuScale(scaleOffset);
    }

    public void amendTeaScaleOffset(String stuAnswerStrokeSync) {
        // Same as amendStuScaleOffset, but sets the teacher layer's scale.
        if (StringUtils.isEmpty(stuAnswerStrokeSync)) {
            return;
        }
        float scaleOffset = calScaleOffset(stuAnswerStrokeSync);
        cloudBeanView.setTeaScale(scaleOffset);
    }

    /**
     * Compares the aspect ratio of the view with that of the canvas size stored in the stroke
     * data. If the view is wider, it takes the larger of the two scale ratios, otherwise the
     * smaller. Example: view 2000x1000 (ratio 2.0) and strokes 1000x800 (ratio 1.25) → max(2.0,
     * 1.25) = 2.0. View 1000x1000 and strokes 500x250 → 1.0 is not greater than 2.0 → min(2.0,
     * 4.0) = 2.0.
     */
    private float calScaleOffset(String stuAnswerStrokeSync) {
        Map<String, Integer> widthAndHeight = HandWritingViewHelperUtil.getWidthAndHeight(stuAnswerStrokeSync);
        int width = widthAndHeight.get("width");
        int height = widthAndHeight.get("height");
        int pdfWidth = cloudBeanView.getWidth();
        int pdfHeight = cloudBeanView.getHeight();
        float offset;
        if ((pdfWidth / (float) pdfHeight) > (width / (float) height)) {
            offset = Math.max(pdfWidth / (float) width, pdfHeight / (float) height);
        } else {
            offset = Math.min(pdfWidth / (float) width, pdfHeight / (float) height);
        }
        return offset;
    }

    /**
     * Covers are all opened when the current student has passed or the answer card is showing;
     * with no current student only the answer card counts.
     */
    public void checkCoverListVisible() {
        if (mView == null) {
            return;
        }
        if (coverDataManager == null) {
            return;
        }
        boolean isPass = false;
        CloudBeanAnswerBean currentStuInfo = cloudBeanView.getCurrentStuInfo();
        if (currentStuInfo != null) {
            isPass = currentStuInfo.isPassed();
        }
        boolean allOpened = isPass || isAnswerCardVisible();
        coverDataManager.setAllOpened(allOpened);
    }

    /**
     * Set when a comment starts and cleared when it stops. studentEnter reads it to replay the
     * comment, and stopComment uses it as its guard.
     */
    private CloudBeanAnswerBean currentAnswerBean;

    /**
     * Uses only the first answer, so the answer list must not be empty. All three stroke sets,
     * including the teacher's correction, go into the student layer, and the teacher layer is
     * cleared for new comment annotation. Once the download is done, the timer is paused and
     * broadcast, comment start goes to all desktops, the micro-record is hidden and the scroll
     * position is sent.
     */
    public void startComment(CloudBeanAnswerBean cloudBeanAnswerBean) {
        if (cloudBeanAnswerBean == null) {
            return;
        }
        cloudBeanView.showProgress();
        List<AnswersBean> answers = cloudBeanAnswerBean.getAnswers();
        AnswersBean bean = answers.get(0);
        downloadStrokes(bean.getAnswer(), bean.getReply(), bean.getModifyAnswer(), new DownloadStrokeCallBack() {
            @Override
            public void onDownloadStrokeBack(String stuAnswerStrokeSync, String teaCorrectStrokeSync, String modifyAnswerSync) {
                if (cloudBeanView == null) {
                    return;
                }
                cloudBeanView.hideProgress();
                setOnComment(true);
                cloudBeanView.onCommentStart(cloudBeanAnswerBean);
                cloudBeanView.clearStudentHandWritingStrokes();
                setStudentHandWritingStrokes(stuAnswerStrokeSync);
                setStudentHandWritingStrokes(teaCorrectStrokeSync);
                setStudentHandWritingStrokes(modifyAnswerSync);
                cloudBeanView.clearTeaHandWritingStrokes();
                checkCoverListVisible();
                setCurrentAnswerBean(cloudBeanAnswerBean);

                // Pauses the timer for the whole comment; stopComment resumes it.
                toggleCountTimer(true);
                SocketMessage commentMsg = obtainSendCommentStartMsg(cloudBeanAnswerBean);
                StartServiceHelper.getInstance().sendMsgTeacherIgnoreDeskTopToAll(commentMsg);
                cloudBeanView.showToast("学生屏幕内容正在与老师一致");
                setMicroRecordVisible(false);

                sendPdfScrollBean();
            }

            @Override
            public void onDownloadFail(int code, String message) {
                cloudBeanView.hideProgress();
                // Retrying runs startComment again with the same answer, downloading the strokes
                // again.
                showFailDialog(message, true, () -> startComment(cloudBeanAnswerBean));
            }
        });
    }

    /**
     * pdf同步老师的滚动
     */
    private void sendPdfScrollBean() {
        {
            // Both messages carry the same scroll bean: zoom is sent first, then page scroll.
            SocketMessage socketMessage = new SocketMessage();
            socketMessage.setMessageCreateByCanvas();
            socketMessage.setDataBean(getScrollBean());
            socketMessage.setMessageType(ISocketCode.CODE_PDF_ZOOM);
            StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
        }

        {
            SocketMessage socketMessage = new SocketMessage();
            socketMessage.setMessageCreateByCanvas();
            socketMessage.setDataBean(getScrollBean());
            socketMessage.setMessageType(ISocketCode.CODE_PDF_PAGE_SCROLL);
            StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);

        }
    }

    /**
     * Carries the student's name, the three stroke URLs of the first answer and, when extend data
     * exists, the student canvas size so desktops can scale.
     */
    private SocketMessage obtainSendCommentStartMsg(CloudBeanAnswerBean cloudBeanAnswerBean) {
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setMessageCreateByCanvas();
        CommentMsgBean messageBodyBean = new CommentMsgBean();
        messageBodyBean.setName(cloudBeanAnswerBean.getStuName());
        AnswersBean bean = cloudBeanAnswerBean.getAnswers().get(0);
        messageBodyBean.setAnswerUrl(bean.getAnswer());
        messageBodyBean.setModifyAnswer(bean.getModifyAnswer());
        messageBodyBean.setCorrectUrl(bean.getReply());
        ExtendBean extendBean = cloudBeanAnswerBean.getExtend();
        if (extendBean != null) {
            messageBodyBean.setStuWidth(extendBean.getStuWidth());
            messageBodyBean.setStuHeight(extendBean.getStuHeight());
        }
        socketMessage.setDataBean(messageBodyBean);
        socketMessage.setMessageType(ISocketCode.CODE_TEA_CLOUD_BEAN_START_COMMENT);
        return socketMessage;
    }

    /**
     * Does the reverse of startComment's success path. Because it returns when no answer is held,
     * a second call is a no-op.
     */
    public void stopComment() {
        if (currentAnswerBean == null) {
            return;
        }
        toggleCountTimer(false);
        SocketMessage socketMessage = obtainSendCommentStopMsg();
        StartServiceHelper.getInstance().sendMsgTeacherIgnoreDeskTopToAll(socketMessage);
        setOnComment(false);
        cloudBeanView.onCommentStop(currentAnswerBean);
        setCurrentAnswerBean(null);
        setMicroRecordVisible(true);
    }

    private SocketMessage obtainSendCommentStopMsg() {
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setMessageCreateByCanvas();
        socketMessage.setMessageType(ISocketCode.CODE_TEA_CLOUD_BEAN_STOP_COMMENT);
        return socketMessage;
    }

    /**
     * In review toggleCountTime returns early, but the view's timer status is still updated here.
     */
    private void toggleCountTimer(boolean pause) {
        toggleCountTime(pause);
        cloudBeanView.updateTimeCountStatus(pause);
    }

    public boolean isOnComment() {
        return onComment;
    }

    /**
     * Read by isSyncing, studentEnter, clearAllNote and onTeaCorrectHandWritingStrokeChange;
     * changed only through setOnComment, which also updates the view.
     */
    private boolean onComment;

    private void setOnComment(boolean onComment) {
        this.onComment = onComment;
        cloudBeanView.updateCommentStatus(onComment);
    }

    private void setCurrentAnswerBean(CloudBeanAnswerBean currentAnswerBean) {
        this.currentAnswerBean = currentAnswerBean;
    }

    /**
     * Passes correctTaskExtra, so setCorrectTaskExtra must be called before this to take effect.
     * On success, the counters are seeded before the timer and comment list are set up. On
     * failure, a dialog offers to exit the activity or call loadCloudBean again.
     */
    public void loadCloudBean() {
        CloudBeanReqManager.getInstance().getCloudBeanDetail(getPdfTaskId(), correctTaskExtra, new CloudBeanReqManager.CloudBeanCallBack<CloudBeanDetailResBean>() {
            @Override
            public void onSuccess(CloudBeanDetailResBean result) {
                if (mView == null) {
                    return;
                }
                setCloudBeanDetailResBean(result);
                mView.hideProgress();
                coverDataManager.setSlideEnable(false);
                cloudBeanView.showStudentListPop();
                initCountTime();
                cloudBeanView.setCorrectCommentList(result.getData().getCloudBeanComments());
                cloudBeanView.changeDocumentAnswer(result.getData().getDocumentAnswer() == 1);
            }

            @Override
            public void onFails(int code, String message) {
                if (mView == null) {
                    return;
                }
                mView.hideProgress();
                mPdfDialogUtils.showOptionDialog("退出", "重试", message + " 错误码:" + code, false, new PdfDialogUtils.DialogCallback() {
                    @Override
                    public void onFirstButtonClicked() {
                        mView.finshActivity();
                    }

                    @Override
                    public void onSecondButtonClicked() {
                        loadCloudBean();
                    }
                });
            }
        });
    }

    /**
     * Each call resets the student scale from its own non-empty stroke string, so the last
     * non-empty set wins. In restoreStrokes a non-empty modified answer decides the scale;
     * otherwise the original answer does.
     */
    private void setStudentHandWritingStrokes(String teaHWViewFullStrokes) {
        amendStuScaleOffset(teaHWViewFullStrokes);
        cloudBeanView.setStudentHandWritingStrokes(teaHWViewFullStrokes);
    }

    private void setTeacherHandWritingStrokes(String teaHWViewFullStrokes) {
        amendTeaScaleOffset(teaHWViewFullStrokes);
        cloudBeanView.setTeacherHandWritingStrokes(teaHWViewFullStrokes);
    }

    /**
     * Setting allStuSubmit first makes later initCountTime and setCloudBeanDetailResBean calls
     * treat the task as complete too.
     */
    public void countTimeComplete() {
        setAllStuSubmit(true);
        updateAlreadyForceHandIn();
        doCountTimeComplete();
    }

    /**
     * Shows the final duration and stops the timer display before marking the timer complete. Does
     * nothing in review or when no timer exists.
     */
    private void doCountTimeComplete() {
        if (isReview()) {
            return;
        }
        if (cloudBeanCountTimer == null) {
            return;
        }
        onDurationChange(cloudBeanCountTimer.getDuration());
        updateCountTimeVIewStatus();
        cloudBeanCountTimer.updateComplete();
    }

    private void updateCountTimeVIewStatus() {
        cloudBeanView.hideCountTimeDrawableVisible();
        cloudBeanView.updateTimeCountStatus(true);
    }

    @Override
    public void onHandPressBack() {
        // Back is ignored during class, unless the view was opened from the prepare desktop.
        if (!cloudBeanView.getIsFromPrepareDeskTop()) {
            if (UpClassStateHelper.isUpClass()) {
                return;
            }
        }
        super.onHandPressBack();
    }

    /**
     * The list of uncompleted students is built off the main thread, and the result is shown only
     * if the view still exists. A failed request just hides the progress dialog.
     */
    public void fetchUncompletedStudents() {
        CommonDialogHelper.getInstance().showProgress(true);
        CloudBeanReqManager.getInstance().getUncompletedStu(getPdfTaskId(), new CloudBeanReqManager.CloudBeanCallBack<UnCompletedStudentResponseData>() {
            @Override
            public void onFails(int code, String message) {
                CommonDialogHelper.getInstance().hideProgress();
            }

            @Override
            public void onSuccess(UnCompletedStudentResponseData result) {
                new AbstractRxAsyncTask<ArrayList<StudentAnswerInfo>>() {
                    @Override
                    protected ArrayList<StudentAnswerInfo> call() {
                        return UncompletedStudentDataHelper.getUncompletedStudentList(getPdfTaskId(), result);
                    }

                    @Override
                    protected void onResult(ArrayList<StudentAnswerInfo> uncompletedStudents) {
                        if (cloudBeanView != null) {
                            cloudBeanView.showUncompletedStudentListDialog(uncompletedStudents);
                        }
                        CommonDialogHelper.getInstance().hideProgress();
                    }
                }.execute();
            }
        });
    }

    /**
     * Sends the chosen comments as question index 0, choosing the task id the same way as
     * requestTeaCorrect. On success, each answer stores the comments joined into one string. On
     * failure, the view is reset and the retry dialog sends the same list again.
     */
    public void onComment(CloudBeanAnswerBean bean, List<CloudBeanCommentBean> comments) {
        if (cloudBeanView != null) {
            cloudBeanView.showProgress();
        }
        CloudBeanTeaCommentReqBean reqBean = new CloudBeanTeaCommentReqBean();
        List<CloudBeanTeaCommentReqBean.CommentBean> gradeBeans = reqBean.getGradeBeans();
        CloudBeanTeaCommentReqBean.CommentBean commentBean = new CloudBeanTeaCommentReqBean.CommentBean();
        int index = 0;
        commentBean.setIndex(index);
        commentBean.setCloudBeanComments(comments);
        gradeBeans.add(commentBean);
        reqBean.setCloudBeanReqExtras(createExtraParams(bean));
        String taskId = getPdfTaskId();
        String id = reqBean.getCloudBeanReqExtras() != null ? bean.getTaskId() : taskId;
        CloudBeanReqManager.getInstance().commentQuestion(id,
                bean.getStuId(), reqBean, new CloudBeanReqManager.CloudBeanCallBack<BaseResBean>() {
                    @Override
                    public void onSuccess(BaseResBean result) {
                        if (mView == null) {
                            return;
                        }
                        mView.hideProgress();
                        List<AnswersBean> answers = bean.getAnswers();
                        for (AnswersBean answersBean : answers) {
                            answersBean.setComments(combineComments(comments));
                        }
                        cloudBeanView.showRateMessage(comments);
                        cloudBeanView.setCommentItemClickEnable(true);
                    }

                    @Override
                    public void onFails(int code, String message) {
                        if (mView == null) {
                            return;
                        }
                        mView.hideProgress();
                        cloudBeanView.onCommentFail();
                        cloudBeanView.setCommentItemClickEnable(true);
                        showFailDialog(message, true, () -> onComment(bean, comments));
                    }
                });
    }

    /**
     * Joins the comment contents with '#'. For example, ["Good","Neat"] gives "Good#Neat", and an
     * empty list gives "".
     */
    private String combineComments(List<CloudBeanCommentBean> list) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            CloudBeanCommentBean bean = list.get(i);
            builder.append(i == 0 ? "" : "#").append(bean.getContent());
        }
        return builder.toString();
    }

    public void showComments(List<CloudBeanCommentBean> comments) {
        cloudBeanView.showRateMessage(comments);
    }

    /**
     * Sends the preset comment text for every desktop from getDesktopIds. Success needs no
     * handling; on failure a retry dialog resends the same text.
     */
    public void updatePreComments(String preComment) {
        CloudBeanUpdatePreCommentReqBean reqBean = new CloudBeanUpdatePreCommentReqBean();
        reqBean.setDesktopIds(getDesktopIds());
        reqBean.setPreComments(preComment);
        CloudBeanReqManager.getInstance().updatePreComments(getPdfTaskId(), reqBean, new CloudBeanReqManager.CloudBeanCallBack<BaseResBean>() {
            @Override
            public void onSuccess(BaseResBean result) {
            }

            @Override
            public void onFails(int code, String message) {
                showFailDialog(message, true, () -> updatePreComments(preComment));
            }
        });
    }

    /**
     * Type 0 raises the to-do counter and any other value raises the to-correct counter, only
     * after the server accepts the request.
     */
    public void pressDelivery(int type) {
        if (cloudBeanView != null) {
            cloudBeanView.showProgress();
        }
        CloudBeanPressParam data = new CloudBeanPressParam();
        List<String> desktopIdList = Arrays.asList(getDesktopIds());
        data.setDesktopIds(desktopIdList);
        data.setType(type);
        CloudBeanReqManager.getInstance().pressForDelivery(getPdfTaskId(),
                data, new CloudBeanReqManager.CloudBeanCallBack<BaseResBean>() {
                    @Override
                    public void onSuccess(BaseResBean result) {
                        if (mView == null) {
                            return;
                        }
                        mView.hideProgress();
                        if (type == 0) {
                            increaseToDoPressForDeliveryTimes();
                        } else {
                            increaseToCorrectPressForDeliveryTimes();
                        }
                    }

                    @Override
                    public void onFails(int code, String message) {
                        if (mView == null) {
                            return;
                        }
                        mView.hideProgress();
                        mView.showToast(message);
                    }
                });
    }

    public void onTeaCorrectHandWritingMotionEvent(RecordPdfHandWritingView view, MotionEvent event) {
        // Every event goes to the handwriting service together with the view's current pen
        // settings.
        HandWritingIntentService.startHandWritingIntentService(event, view.isRubber(), view.getDrawType().getCode(), view.getPenColor(),
                view.getPaintSizeThreshold(), 0);
        int action = event.getActionMasked();
        // A stroke counts as changed on cancel, or on release when the view is not editable.
        if (action == MotionEvent.ACTION_CANCEL) {
            onTeaCorrectHandWritingStrokeChange();
        } else if (action == MotionEvent.ACTION_UP) {
            if (!view.isEditable()) {
                onTeaCorrectHandWritingStrokeChange();
            }
        }
    }

    public void onTeaCorrectHandWritingStrokeChange() {
        // Changes are not reported in review or during a comment, since teacher strokes are then
        // annotation, not correction.
        if (isReview() || isOnComment()) {
            return;
        }
        cloudBeanView.notifyTeaCorrectHandWritingChange();
    }

    @Override
    public void clearAllNote() {
        super.clearAllNote();
        // Notes cleared during a comment are not reported as a correction change.
        if (isOnComment()) {
            return;
        }
        onTeaCorrectHandWritingStrokeChange();
    }

    /**
     * Uploads the teacher strokes and saves the URL as the answer's correction. A null answer is
     * ignored.
     */
    public void updateCorrectStroke(CloudBeanAnswerBean bean, String teaHWViewFullStrokes) {
        if (bean == null) {
            return;
        }
        uploadStrokes(teaHWViewFullStrokes, new UpdateStrokeCallBack() {
            @Override
            public void onUpdateStrokeSuccess(String strokeUrl) {
                updateCorrectStrokeUrl(strokeUrl, bean, () -> {
                    cloudBeanView.onUpdateCorrectStrokeSuccess();
                });
            }
        });
    }

    private void updateCorrectStrokeUrl(String stroke, CloudBeanAnswerBean bean, Runnable runnable) {
        // Always uses this presenter's task id, and passes the extra params alongside.
        CloudBeanReqManager.getInstance().updateCorrectStroke(getPdfTaskId(), bean.getStuId(),
                stroke, createExtraParams(bean), new CloudBeanReqManager.CloudBeanCallBack<BaseResBean>() {
                    @Override
                    public void onSuccess(BaseResBean result) {
                        if (mView == null) {
                            return;
                        }
                        mView.hideProgress();
                        List<AnswersBean> answers = bean.getAnswers();
                        // Storing the new URL as the first answer's reply makes later startComment
                        // and restoreStrokes calls download the saved strokes.
                        answers.get(0).setReply(stroke);
                        mView.showToast("保存成功");
                        runnable.run();
                    }

                    @Override
                    public void onFails(int code, String message) {
                        if (mView == null) {
                            return;
                        }
                        mView.hideProgress();
                        showFailDialog(message, true, () -> updateCorrectStrokeUrl(stroke, bean, runnable));
                    }
                });
    }

    /**
     * On failure, the switch in the view is set back to its previous state (!isChecked).
     */
    public void documentAnswerChange(String taskId, boolean isFromPrepareDeskTop, boolean isChecked) {
        mView.showProgress();
        CloudBeanReqManager.getInstance().documentAnswerChange(taskId, isFromPrepareDeskTop, isChecked, new CloudBeanReqManager.CloudBeanCallBack<BaseResBean>() {
            @Override
            public void onSuccess(BaseResBean result) {
                if (mView == null) {
                    return;
                }
                mView.hideProgress();
            }

            @Override
            public void onFails(int code, String message) {
                if (mView == null) {
                    return;
                }
                mView.hideProgress();
                mView.showToast("修改文档失败:" + message);
                cloudBeanView.changeDocumentAnswer(!isChecked);
            }
        });
    }

    public void getDocumentAnswerSwitch(String taskId) {
        mView.showProgress();
        CloudBeanReqManager.getInstance().getDocumentAnswerSwitch(taskId, new CloudBeanReqManager.CloudBeanCallBack<CloudBeanGetDocumentAnswerResBean>() {
            @Override
            public void onSuccess(CloudBeanGetDocumentAnswerResBean result) {
                if (mView == null) {
                    return;
                }
                mView.hideProgress();
                // A value of 1 turns the switch on; any other value turns it off.
                cloudBeanView.changeDocumentAnswer(result.getData() == 1);
            }

            @Override
            public void onFails(int code, String message) {
                if (mView == null) {
                    return;
                }
                mView.hideProgress();
                mPdfDialogUtils.showRetryDialog("获取文档作答开关失败：" + message, true, () -> getDocumentAnswerSwitch(taskId));
            }
        });
    }

    /**
     * Must be set before loadCloudBean, which sends it with the detail request.
     */
    public void setCorrectTaskExtra(CorrectTaskExtra correctTaskExtra) {
        this.correctTaskExtra = correctTaskExtra;
    }

    @Override
    public CorrectTaskExtra getCorrectTaskExtra() {
        return correctTaskExtra;
    }

    @Override
    public void onMicroRecordStart() {
        super.onMicroRecordStart();
        // Scrolling is locked while a micro-record runs and unlocked in onMicroRecordStop.
        cloudBeanView.addPdfScrollLockView();
    }

    @Override
    public void onMicroRecordStop() {
        super.onMicroRecordStop();
        cloudBeanView.removePdfScrollLockView();
    }
}
