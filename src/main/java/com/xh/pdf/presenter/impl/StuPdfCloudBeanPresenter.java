/*
 * Student-side presenter for a PDF homework task. It loads the student's answer record from the
 * server, turns the numeric status into the view's state (writing layers, submit button, pen
 * tools, timer, tips), and submits the student's strokes. A submission runs submitHomework
 * (empty-stroke and answer-card checks) → submitHomeworkWithAnswerCard → submitHomeworkChecked
 * (stroke upload) → submitStrokeUrl → submit, and a successful request sets the next status and
 * calls onStatusChanged. Loading runs getStudentHomework → onHandleAnswer → stroke download →
 * initCountTime, onStatusChanged, restoreStrokesFromLocal and checkIsEnd. The shared status field
 * decides most branches, and teacher socket events (sync, live strokes, comments, scores,
 * switches) arrive through the public methods.
 */
package com.xh.pdf.presenter.impl;

import android.graphics.PointF;
import android.text.TextUtils;

import com.example.ppt_module.R;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.CloudBeanDaoHelper;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.livechat.manager.LiveManager;
import com.xh.business_module.log.CustomLogHelper;
import com.xh.business_module.sign.helper.StuCloudPassStatusHelper;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.bean.SocketSendStrokeBean;
import com.xh.comm.bean.channel.Ma;
import com.xh.commbean.AnswerCardStuScoreMessageBean;
import com.xh.commbean.CloudBeanDocumentAnswerMessageBean;
import com.xh.commbean.CommentMsgBean;
import com.xh.commbean.PdfScrollBean;
import com.xh.commbean.PdfSyncBean;
import com.xh.commbean.RestoreStokesBean;
import com.xh.common.bean.NewUploadStuBean;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.dialog.CommonNewInstanceDialogHelper;
import com.xh.common.helper.HandWritingViewHelperUtil;
import com.xh.common.log.HLog;
import com.xh.common.log.Log;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.TimeUtil;
import com.xh.communits.OnSyncStatusHelper;
import com.xh.handwritingtool.bean.InitialPenColor;
import com.xh.pdf.CloudBeanCountTimer;
import com.xh.pdf.PdfManager;
import com.xh.pdf.bean.CloudBeanCommentsMsgBean;
import com.xh.pdf.http.bean.res.CloudBeanSingleHomeworkResBean;
import com.xh.pdf.http.bean.res.CloudBeanStuSubmitResBean;
import com.xh.pdf.http.bean.shared.AnswersBean;
import com.xh.pdf.http.bean.shared.CloudBeanAnswerBean;
import com.xh.pdf.http.manager.CloudBeanReqManager;
import com.xh.pdf.manager.CloudBeanHandWritingManager;
import com.xh.pdf.manager.PdfBridgeManager;
import com.xh.pdf.ui.IStuCloudBeanView;
import com.xh.pdf.utils.PdfDialogUtils;
import com.xh.player.util.StringUtils;
import com.xh.stu.answer.StudentAnswerHelper;
import com.xh.ws.socketrelation.bean.SocketMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Besides the presenter role, it receives onDurationChange and onTimeOut from the
 * CloudBeanCountTimer that initCountTime creates and registers with this instance.
 */
public class StuPdfCloudBeanPresenter extends PdfCloudBeanPresenter implements CloudBeanCountTimer.ITimeChangeCallBack {
    public static final String TAG = "StuPdfCloudBeanPresenter";
    private IStuCloudBeanView view;
    /**
     * Starts at -1 and stays there until getStudentHomework sets it from the server record, or to
     * 0 when the record is absent; setStatus always passes true to PdfManager for 3 and above.
     */
    private int status = -1;//0未上交 1待批改 2订正中 3订正已上交 4订正通过 5订正中
    /**
     * Only read by setStatus; setAnswerAllRight re-runs setStatus with the unchanged status so the
     * PdfManager flag is recomputed with the new value.
     */
    private boolean isAnswerAllRight;//是否主观选择题全部正确
    /**
     * Teacher correction strokes downloaded from the reply URL; onStatusChanged draws them on the
     * teacher layer and downloadReplyStrokes replaces them when the teacher updates the
     * correction.
     */
    private String mTeaCorrectStrokes;
    //学生上交的笔迹
    private String mStuAnswerStrokes;
    //订正上交的笔迹
    private String mStudentModifyStrokes;
    //服务端的上次交的答案笔迹
    private String serverStuStrokes;


    /**
     * Set in onHandleAnswer to whether the server had no answer strokes; it picks the submit
     * button text and timer visibility in status 0 and gates the first-homework broadcast after a
     * successful submission.
     */
    private boolean isFirstHandIn = true;


    /**
     * Milliseconds, because getStudentHomework multiplies the server seconds by 1000. -1 means not
     * loaded yet (onDurationChange shows nothing), 0 means unlimited (count up), a positive value
     * means count down.
     */
    private long timeLimit = -1;
    private static final long TIME_NOT_SET = -1;
    private static final long TIME_UNLIMITED = 0;

    /**
     * Copied from the server record; any value above 0 makes getTipOnPass return the "returned for
     * correction" tip before all other tips.
     */
    private long modifiedCount;//订正次数
    /**
     * Server flag read by checkIsEnd, which submits automatically while status is 0, and by
     * showSubmitTip to choose the "teacher collected the homework" message.
     */
    private boolean isEnd;

    /**
     * Set only in onHandleAnswer when the server reports a score; onReceiveScore uses it just to
     * pick between the "score updated" and "teacher scored" toasts.
     */
    private boolean rated;//是否打分


    /**
     * Kept here as well as handed to the parent so getPDFHeight can return it.
     */
    private float mPDFHeight;

    @Override
    public void stuToolBarInit() {
        if (mViewIsNull()) {
            return;
        }
    }

    /**
     * setStatus(-1) here always ends in setPdfStatus(false): whichever branch runs, -1 is not
     * above 0. At this point answerCardId already holds its initial "0".
     */
    public StuPdfCloudBeanPresenter(IStuCloudBeanView view) {
        super(view);
        this.view = view;
        setStatus(status);
    }

    @Override
    public void stuSynNote(Object object) {

    }

    /**
     * In review mode every cover is opened, so hidden answers are visible from the start.
     */
    @Override
    public void onViewInit() {
        super.onViewInit();
        if (view.isReview()) {
            if (coverDataManager != null) {
                coverDataManager.setAllOpened(true);
            }
        }
    }


    private static final int STATUS_NOT_INIT = -1;
    /**
     * Created once, by initCountTime during the first onHandleAnswer, before that method's first
     * onStatusChanged call; statuses 1 to 5 in onStatusChanged and submitStrokeUrl call it
     * directly.
     */
    private CloudBeanCountTimer cloudBeanCountTimer;
    /**
     * Set in submitHomeworkChecked and cleared on upload failure, on request success or failure,
     * and on the status 3/4 return in submitStrokeUrl; while set, submitHomework only shows a
     * "submitting" toast.
     */
    private boolean isSubmitting;//是否正在提交

    /**
     * Set by onTimeOut before its automatic submission; showSubmitTip combines it with empty
     * serverStuStrokes to show the "time is up, submitted automatically" toast.
     */
    private boolean isTimeUp;//是否时间已经到

    /**
     * Releases the count timer created in initCountTime.
     */
    @Override
    public void onDestroy() {
        if (cloudBeanCountTimer != null) {
            cloudBeanCountTimer.destroy();
        }
    }

    /**
     * isTimeUp marks an automatic submission (time out or homework ended); isNoTime also
     * suppresses the unanswered-question confirmation. Empty strokes pass this first check only
     * when time is up, or when status is 0, an answer card exists and subjective answers are
     * switched off. Example: card present, status 0, haveSubjectiveAnswer false, strokes "" →
     * continues; with haveSubjectiveAnswer true → "subjective part unanswered" dialog.
     */
    public void submitHomework(String stuAnswerStrokes, boolean isTimeUp, boolean isNoTime) {
        if (StringUtils.isEmpty(stuAnswerStrokes) && !isTimeUp) {
            boolean _hasAnswerCard = hasAnswerCard();
            boolean _isAnswering = (status == 0);
            //只有答题卡且无主观题作答时 允许空笔迹上交
            if (!_hasAnswerCard || haveSubjectiveAnswer || !_isAnswering) {
                if (_hasAnswerCard && _isAnswering) {
                    pdfDialogUtils.showConfirmDialog("上交作业",
                            "主观题未做答，请继续做答",
                            "继续做题", true, null);
                } else {
                    //未开始答题
                    String msgTip = "";
                    if (_isAnswering) {
                        msgTip = "你还没有做题，请做题后上交";
                    } else {
                        msgTip = "你还没有订正，请订正后上交";
                    }
                    view.showToast(msgTip);
                }
                return;
            }
        }
        // An automatic submission while status is not 0 returns silently, so time-up never
        // resubmits a graded or correction answer.
        if (isSubmitting) {
            view.showToast("正在提交中...");
            return;
        } else {
            if (isTimeUp && status != 0)//提交已批改的都不提示
            {
                return;
            }
        }

        // The answer card is checked only on the first submission; readyUp is given a callback,
        // and all further steps for this case run inside it.
        if (hasAnswerCard() && status == 0) {//第一次要校验答题卡
            PdfBridgeManager.getInstance().getAnswerSheetInterface().readyUp(answerCardId, () -> {
                StudentAnswerHelper stuAnswerHelper = PdfBridgeManager.getInstance().getAnswerSheetInterface().getStuAnswerHelper(answerCardId);
                // A card with nothing answered blocks a manual submission; at time-up it goes
                // ahead anyway.
                if (stuAnswerHelper.isAllNotAnswer() && !isTimeUp) {
                    pdfDialogUtils.showConfirmDialog("上交作业",
                            "答题卡未做答，请继续做答",
                            "继续做题",
                            true, null);
                } else {
                    //答题卡有未做的选择题  调用强提醒
                    if (stuAnswerHelper.notHasAnswerTopicList.size() != 0) {
                        // Example: 3 unanswered card questions on a manual submit show "答题卡还有3题未答"
                        // with continue/confirm; an automatic submit skips the dialog and goes
                        // straight on.
                        if (!isTimeUp && !isNoTime)//时间没有到 也没有超时 才提示再次检查答题卡
                        {
                            pdfDialogUtils.showOptionDialog("上交作业",
                                    "继续做题",
                                    "确定上交",
                                    String.format("答题卡还有%d题未答，是否确认上交？",
                                            stuAnswerHelper.notHasAnswerTopicList.size()),
                                    true,
                                    new PdfDialogUtils.DialogCallback() {
                                        // Continue answering: nothing is submitted and the student
                                        // keeps working.
                                        @Override
                                        public void onFirstButtonClicked() {
                                        }

                                        @Override
                                        public void onSecondButtonClicked() {
                                            submitHomeworkWithAnswerCard(stuAnswerStrokes, isTimeUp, isNoTime);
                                        }
                                    });
                        } else {
                            submitHomeworkWithAnswerCard(stuAnswerStrokes, isTimeUp, isNoTime);
                        }
                    } else {
                        submitHomeworkWithAnswerCard(stuAnswerStrokes, isTimeUp, isNoTime);
                    }

                }
            });

        } else {
            submitHomeworkWithAnswerCard(stuAnswerStrokes, isTimeUp, isNoTime);
        }

    }

    /**
     * startFile runs only on the first submission with a card; only a non-error result continues
     * to submitHomeworkChecked.
     */
    private void submitHomeworkWithAnswerCard(String stuAnswerStrokes, boolean isTimeUp, boolean isNoTime) {
        if (hasAnswerCard() && status == 0) {//初提交的时候才处理答题卡
            PdfBridgeManager.getInstance().getAnswerSheetInterface().startFile(answerCardId, isError -> {
                if (!isError) {
                    submitHomeworkChecked(stuAnswerStrokes, isTimeUp, isNoTime);
                }
            });
        } else {
            submitHomeworkChecked(stuAnswerStrokes, isTimeUp, isNoTime);
        }
    }


    /**
     * Keeps the strokes in the field that matches the status, so onStatusChanged can redraw them
     * after the submit succeeds. Empty strokes skip the upload and submit a null URL, which
     * happens for a card-only answer or at time-up.
     */
    private void submitHomeworkChecked(String stuAnswerStrokes, boolean isTimeUp, boolean isNoTime) {
        isSubmitting = true;
        CommonDialogHelper.getInstance().showProgress(false);

        if (status == 0) {
            mStuAnswerStrokes = stuAnswerStrokes;
            if (hasAnswerCard()) {
                //答题卡存一份数据
                PdfBridgeManager.getInstance().getAnswerSheetInterface().saveCardAnswer(answerCardId);
            }
        } else {
            mStudentModifyStrokes = stuAnswerStrokes;
        }
        if (StringUtils.isEmpty(stuAnswerStrokes)) {
            submitStrokeUrl(null);
        } else {
            CloudBeanHandWritingManager.getInstance().uploadHandWriting(stuAnswerStrokes, new CloudBeanHandWritingManager.OnUploadHandWritingListener() {
                @Override
                public void onUploadSuccess(String url) {
                    submitStrokeUrl(url);
                }

                @Override
                public void onUploadFail(String err) {
                    CommonDialogHelper.getInstance().hideProgress();
                    isSubmitting = false;
                    // The retry restarts submitHomework rather than the upload alone, so all
                    // empty-stroke and answer-card checks run again.
                    showFailDialog("上传笔记失败:" + err, false, () ->
                            submitHomework(stuAnswerStrokes, isTimeUp, isNoTime));
                }
            });
        }
    }

    /**
     * Cost time is the timer's accumulated duration and the time is the current clock. Status 0
     * and 1 fill the answer URL, 2 and 5 the correction URL, and 3 and 4 end the chain without a
     * request after clearing isSubmitting.
     */
    private void submitStrokeUrl(String url) {
        AnswersBean answersBean = new AnswersBean();
        answersBean.setCostTime(cloudBeanCountTimer.getDuration());
        answersBean.setTime(System.currentTimeMillis());
        switch (status) {
            case 0:
            case 1:
                answersBean.setAnswer(url);
                break;
            case 2:
            case 5:
                answersBean.setModifyAnswer(url);
                break;
            case 3:
            case 4:
                isSubmitting = false;
                return;
        }
        submit(answersBean);
    }

    /**
     * The revise flag tells the server whether this is a correction; width and height are the
     * current view size sent along with the answer.
     */
    private void submit(AnswersBean answersBean) {
        CommonDialogHelper.getInstance().showProgress(false);
        // Captured before the request because onSuccess changes status; e.g. a correction sent in
        // status 2 becomes status 3, yet isRevise stays true and blocks the first-homework
        // broadcast.
        boolean isRevise = (status == 2 || status == 5);
        CloudBeanReqManager.getInstance().stuSubmitAnswers(
                getSubTaskId(),
                answerCardId,
                status == 2 || status == 5,
                view.getWidth(),
                view.getHeight(),
                answersBean, new CloudBeanReqManager.CloudBeanCallBack<CloudBeanStuSubmitResBean>() {

                    @Override
                    public void onSuccess(CloudBeanStuSubmitResBean cloudBeanStuSubmitResBean) {
                        //上交成功才发 发送WebSocket通知老师学生上交成功
                        sendSubmitSuccessToTea();
                        CommonDialogHelper.getInstance().hideProgress();
                        // First submission: the server may pass it automatically, moving straight
                        // to status 2 (correction) instead of 1 (waiting for grading); any later
                        // submission becomes 3.
                        if (status == 0) {
                            boolean autoPass = false;
                            if (cloudBeanStuSubmitResBean.getData() != null) {
                                autoPass = cloudBeanStuSubmitResBean.getData().isAutoPass();
                            }
                            setStatus(autoPass ? 2 : 1);
                            // Outside self-study mode the record is reloaded from the server so
                            // score, comments and status come from the server copy.
                            if (!StudentClassRoomConfig.getInstance().isTypeSelf()) {
                                getStudentHomework(getSubTaskId());
                            }
                        } else {
                            setStatus(3);
                        }
                        view.onSubmitSuccess();
                        onStatusChanged();
                        //数据库中的笔记被清空
                        CloudBeanDaoHelper.getInstance().clearStuStrokes(getSubTaskId());

                        isSubmitting = false;

                        // The broadcast is sent only for the first hand-in of the first cloud-bean
                        // task in the classroom, never for a correction.
                        if (isFirstHandIn() && isFirstCloudBeanTask && !isRevise) {

                            ContextMessage.sendMsg("action_stu_submit_first_homework_success", null);
                        }
                    }

                    @Override
                    public void onFails(int errNo, String errStr) {
                        isSubmitting = false;
                        CommonDialogHelper.getInstance().hideProgress();
                        // Instead of a retry, the status is reloaded from the server so the screen
                        // matches what the server accepted.
                        if (errNo == 101003) {
                            //上交失败 答题卡没通过
                            view.showToast(errStr);
                            refreshStatus();
                        } else {
                            showFailDialog(errStr, true, () -> submit(answersBean));
                        }
                        // After any failure the refresh button is shown so the student can reload
                        // the status by hand.
                        view.setRefreshStatusButtonVisible(true);
                    }
                });
    }

    public void refreshStatus() {
        getStudentHomework(getSubTaskId());
    }


    //上交成功发送给老师
    private void sendSubmitSuccessToTea() {
        // The message carries the PDF task id (not the sub task id) and this student's id and goes
        // to the teacher id held in the classroom config.
        StudentClassRoomConfig config = StudentClassRoomConfig.getInstance();
        NewUploadStuBean newUploadStudentData = new NewUploadStuBean(getPdfTaskId(), config.getStudentId());
        //信息
        SocketMessage message = SocketMessage.getInstance()
                .setDataBean(newUploadStudentData)
                .setMessageType(ISocketCode.CODE_STUDENT_SUBMIT_CHOICE_OR_COMPLETION_TOPIC_DONE)
                .setMessageCreateByWwz();
        int teacherId = StudentClassRoomConfig.getInstance().getTeacherId();
        StartServiceHelper.getInstance().sendSocketMsgStudentToTeacher(message, teacherId);
    }

    /**
     * Applies the server record: the subjective-answer switch (documentAnswer == 1), status (0
     * when there is no record), correction count, answer-card mark, end flag and time limit. The
     * first answer entry, or an empty AnswersBean, then goes to onHandleAnswer, which downloads
     * strokes and redraws.
     */
    public void getStudentHomework(String taskId) {
        CommonDialogHelper.getInstance().showProgress();
        CloudBeanReqManager.getInstance().getSingleHomework(taskId, null, false, new CloudBeanReqManager.CloudBeanCallBack<CloudBeanSingleHomeworkResBean>() {

            @Override
            public void onSuccess(CloudBeanSingleHomeworkResBean cloudBeanSingleHomeworkResBean) {
                CommonDialogHelper.getInstance().hideProgress();

                CloudBeanSingleHomeworkResBean.DataBean dataBean = cloudBeanSingleHomeworkResBean.getData();

                haveSubjectiveAnswer = dataBean.getDocumentAnswer() == 1;
                //通过选择题判断状态 否则初始为0未提交
                CloudBeanAnswerBean cloudBeanAnswerBean = dataBean.getCloudBeanAnswer();
                AnswersBean answersBean = null;
                if (cloudBeanAnswerBean != null) {
                    // Only an actual change calls setStatus, and only 1 and 2 notify the view
                    // here; onStatusChanged notifies it again for every status after the strokes
                    // are downloaded.
                    if (status != dataBean.getCloudBeanAnswer().getStatus()) {
                        setStatus(dataBean.getCloudBeanAnswer().getStatus());
                        if (status == 1 || status == 2) {
                            view.onStatusChanged(status);
                        }
                    }
                    if (!dataBean.getCloudBeanAnswer().getAnswers().isEmpty()) {
                        answersBean = dataBean.getCloudBeanAnswer().getAnswers().get(0);
                    }
                    modifiedCount = dataBean.getCloudBeanAnswer().getModifyCount();
                    answerCardScore = dataBean.getCloudBeanAnswer().getAnswerCardMark();

                } else {
                    setStatus(0);
                }
                isEnd = dataBean.isEnd();
                // Example: 600 seconds gives 600000; a 0 from the server stays 0 and means
                // unlimited.
                timeLimit = dataBean.getTime() * 1000;//服务器过来的时间 单位是秒
                if (answersBean == null) {
                    // 此时可能是订正和主观题 此时answer为null 转化为新的answerbean处理
                    answersBean = new AnswersBean();
                }
                onHandleAnswer(answersBean);
            }

            @Override
            public void onFails(int errNo, String errStr) {
                CommonDialogHelper.getInstance().hideProgress();
                showFailDialog(errStr, true, () -> getStudentHomework(taskId));
            }
        });
    }

    //主观题(或者单独的选择题)全部正确
    public void setAnswerAllRight(boolean answerAllRight) {
        // Re-applying the current status recomputes the PdfManager flag with the new all-right
        // value.
        isAnswerAllRight = answerAllRight;
        setStatus(status);
    }

    /**
     * The flag is true for any status of 3 or more; below that it needs status above 0, all
     * subjective answers right and, when an answer helper exists, no unanswered card questions.
     * Example: status 2, all right, 1 unanswered question → false; status 0 → always false.
     */
    private void setStatus(int newStatus) {
        this.status = newStatus;
        if (newStatus >= 3) {
            PdfManager.getInstance().setPdfStatus(true);
        } else {
            // When no helper is returned for answerCardId, the unanswered-question condition is
            // left out.
            StudentAnswerHelper stuAnswerHelper = PdfBridgeManager.getInstance().getAnswerSheetInterface().getStuAnswerHelper(answerCardId);
            if (stuAnswerHelper != null) {
                boolean _hasAnswerCardAllAnswer = stuAnswerHelper.notHasAnswerTopicList.size() == 0;
                PdfManager.getInstance().setPdfStatus(_hasAnswerCardAllAnswer && isAnswerAllRight && newStatus > 0);//Unable to write when answering multiple choice questions and full scores have not been achieved
            } else {
                PdfManager.getInstance().setPdfStatus(isAnswerAllRight && newStatus > 0);//Unable to write when answering multiple choice questions and full scores have not been achieved
            }

        }
    }

    @Override
    public void onDurationChange(long duration) {
        // duration comes from the timer. For a positive limit: 600000 limit and 595000 elapsed
        // leave 5000, shown in red; under 1000 it turns grey; exactly 1000 changes no colour. Once
        // left reaches 0 the display keeps its last value.
        if (view == null) {
            return;
        }
        if (timeLimit == TIME_UNLIMITED) {
            String time = TimeUtil.second2Time((int) duration);
            view.refreshTimeCount(time);
        } else if (timeLimit != TIME_NOT_SET) {
            long left = timeLimit - duration;
            if (left <= 0) {
                return;
            }
            if (left < 10000 && left > 1000) {
                view.setTimeColor(R.color.red);
            } else if (left < 1000) {
                view.setTimeColor(R.color.color_cloud_bean_count_down_grey);
            }
            // Both branches pass the duration in milliseconds to second2Time after an int cast.
            String time = TimeUtil.second2Time((int) left);
            view.refreshTimeCount("限时:" + time);
        }
    }


    @Override
    public void onTimeOut() {
        // Posted to the view so the UI and the submission run on the view's thread. Only status 0
        // submits, and not when the server already holds answer strokes from an earlier
        // submission.
        view.post(() -> {
            view.updateTimeCountStatus(true);
            if (status == 0) {
                if (!StringUtils.isEmpty(serverStuStrokes)) {
                    return;//上次已提交 不再重复提交
                }
                isTimeUp = true;
                submitHomework(view.getStuStrokes(), true, true);
            }
        });
    }

    /**
     * Runs once; later loads keep the first timer and its limit. The timer is keyed by the PDF
     * task id, and its paused state decides whether the screen starts locked, followed by an
     * immediate time display.
     */
    private void initCountTime(long timeLimit) {
        if (cloudBeanCountTimer != null) {
            return;
        }
        cloudBeanCountTimer = new CloudBeanCountTimer(getPdfTaskId(), timeLimit);
        cloudBeanCountTimer.setTimeChangeCallBack(this);
        boolean isPause = cloudBeanCountTimer.isPause();
        if (isPause) {
            onCloudBeanPause();
        } else {
            onCloudBeanResume();
        }
        view.updateTimeCountStatus(isPause);
        onDurationChange(cloudBeanCountTimer.getDuration());
    }


    /**
     * Locks writing, submit and pen tools, then pauses the timer and refreshes the shown time.
     */
    public void onCloudBeanPause() {
        view.showToast("作业已暂停");
        view.setStuWritingViewWritable(false);
        view.setSubmitButtonVisible(false);
        view.setPenToolsVisible(false);
        if (cloudBeanCountTimer != null) {
            cloudBeanCountTimer.pause();
            onDurationChange(cloudBeanCountTimer.getDuration());
        }
    }

    public void onCloudBeanResume() {
        // Writing is unlocked only in the writable statuses 0, 2 and 5; the timer resumes in any
        // status.
        if (status == 0 || status == 2 || status == 5) {
            view.showToast("作业已开始");
            view.setStuWritingViewWritable(true);
            view.setSubmitButtonVisible(true);
            view.setPenToolsVisible(true);
        }
        if (cloudBeanCountTimer != null) {
            cloudBeanCountTimer.resume();
        }

    }

    //云豆学生的批改信息
    private void onHandleAnswer(AnswersBean answersBean) {
        // Applies one answer record: a reported score updates the total, comments are shown, and
        // then the answer, reply and correction strokes are downloaded before anything is drawn.
        if (answersBean.isScoreStatus()) {//如果已被打分
            rated = true;
            cloudBeanScore = answersBean.getScore();
            view.updateRate(getTotalScore());
        }
        view.showRateMessage(answersBean.getCloudBeanComments());
        downloadStrokes(answersBean.getAnswer(), answersBean.getReply(), answersBean.getModifyAnswer(), new DownloadStrokeCallBack() {
            @Override
            public void onDownloadStrokeBack(String stuAnswerStrokes, String teaCorrectStrokes, String studentModifyStrokes) {
                // Only on the first load, when no timer exists yet: toasts are muted while strokes
                // are restored, and during class sync the view asks for task info.
                if (cloudBeanCountTimer == null) {
                    //首次加载时暂时关闭Toast 避免恢复笔记的过程中弹出提示
                    view.setToastEnable(false);
                    if (OnSyncStatusHelper.getInstance().isSync()) {
                        view.askForTaskInfo();
                    }
                }
                // When the limit is 0 or -1 the timer gets Integer.MAX_VALUE, while
                // onDurationChange still reads the field and counts up for 0.
                initCountTime(timeLimit > 0 ? timeLimit : Integer.MAX_VALUE);
                isFirstHandIn = StringUtils.isEmpty(stuAnswerStrokes);
                mStuAnswerStrokes = stuAnswerStrokes;
                mTeaCorrectStrokes = teaCorrectStrokes;
                mStudentModifyStrokes = studentModifyStrokes;
                // Snapshot of the server's answer strokes, taken before restoreStrokesFromLocal
                // may replace mStuAnswerStrokes with a local draft; onTimeOut and showSubmitTip
                // rely on it.
                serverStuStrokes = mStuAnswerStrokes;
                onStatusChanged();
                view.setToastEnable(true);
                // Order: onStatusChanged draws the server strokes, then the local draft replaces
                // them in writable statuses, then checkIsEnd may submit what is now shown.
                restoreStrokesFromLocal();
                checkIsEnd();
            }

            @Override
            public void onDownloadFail(int errorCode, String errMsg) {
                String msg = errMsg;
                // This error code gets a fixed "note download failed" message; the retry reruns
                // onHandleAnswer with the same record.
                if (errorCode == 107000404) {
                    msg = "笔记下载失败";
                }
                showFailDialog(msg, false, () -> onHandleAnswer(answersBean));

            }
        });

    }

    @Override
    public void synTeacherAll(Object object) {
        // Joins the live chat room named in the sync data, applies the teacher's scroll position
        // and replaces the teacher's live strokes with the synced handwriting.
        if (mViewIsNull()) {
            return;
        }
        if (object == null) {
            return;
        }
        PdfSyncBean pdfSyncBean = (PdfSyncBean) object;
        HLog.d("cb", "拉老师数据");
        String roomId = pdfSyncBean.getRoomId();
        CustomLogHelper.logWithSave2Local("PdfPresenter", "pdf过程开启声网");
        LiveManager.getInstance().startStuLiveChat(roomId);

        PdfScrollBean pdfScrollBean = pdfSyncBean.getPdfScrollBean();
        if (pdfScrollBean != null) {
            // Offsets are fractions of the container; e.g. 0.5 of a 1000 px wide container gives x
            // = 500.
            float currentX = pdfScrollBean.getCurrentOffsetX() * mView.getRlContainer().getWidth();
            float currentY = pdfScrollBean.getCurrentOffsetY() * mView.getRlContainer().getHeight();
            mView.getZoomPdfView().zoomCenteredTo(pdfScrollBean.getZoom(), new PointF(currentX, currentY))
            ;
            mView.getZoomPdfView().moveTo(currentX, currentY);
            mView.getZoomPdfView().setPositionOffset(pdfScrollBean.getProgress());
        }
        String strokes = pdfSyncBean.getHandwriting();
        if (!TextUtils.isEmpty(strokes)) {
            view.cancelTeaGeometryView();
            view.restoreCommentStrokes(strokes);
        } else {
            view.clearTeaHandWritingStrokes();
        }

    }

    @Override
    public void drawHandWriting(Object object) {
        // Real-time teacher strokes; the draft flag decides whether the scratch or the note change
        // flag is set.
        RestoreStokesBean restoreStokesBean = (RestoreStokesBean) object;
        List<Ma> stokes = restoreStokesBean.getStokes();
        view.restoreRealTimeCommentStrokes(stokes);
        if (restoreStokesBean.isDraftStatus()) {
            setScratchHasChange(true);
        } else {
            setNoteHasChange(true);
        }
    }

    public void saveCurrentStrokes(String strokes) {
        // Saved only in writable statuses, keyed by the sub task id; submit clears this entry
        // after success.
        if (status == 0 || status == 2 || status == 5) {
            CloudBeanDaoHelper.getInstance().saveStuStrokes(getSubTaskId(), strokes);
        }
    }

    private void restoreStrokesFromLocal() {
        // Restores a local draft only in writable statuses and stores it in the field for that
        // status, so the next submit or redraw uses it.
        if (status != 0 && status != 2 && status != 5) {
            return;
        }
        String localStrokes = CloudBeanDaoHelper.getInstance().getStuStrokes(getSubTaskId());
        if (StringUtils.isEmpty(localStrokes)) {
            return;
        }
        view.clearStudentHandWritingStrokes();
        setStudentHandWritingStrokes(localStrokes);
        // Resets the scale that setStudentHandWritingStrokes derived from the draft to 1.
        view.setStuScale(1);
        if (status == 0) {
            mStuAnswerStrokes = localStrokes;
        } else if (status == 2 || status == 5) {
            mStudentModifyStrokes = localStrokes;
        }
    }

    //修正 学生笔记位置偏移问题
    private void amendStuScale(String strokesData) {
        if (StringUtils.isEmpty(strokesData)) {
            return;
        }
        float scale = calScale(strokesData);
        view.setStuScale(scale);
    }

    //修正 老师笔记偏移问题
    private void amendTeaScale(String strokesData) {
        if (StringUtils.isEmpty(strokesData)) {
            return;
        }
        float scale = calScale(strokesData);
        view.setTeaScale(scale);
    }

    /**
     * Reads the width and height stored in the stroke data and compares aspect ratios. Example:
     * old 1000×800, now 1200×800: ratio 1.5/1.25 = 1.2 > 1, so max(1.2, 1.0) = 1.2. Old 1000×800,
     * now 800×800: ratio 0.8, so min(0.8, 1.0) = 0.8.
     */
    private float calScale(String strokesData) {
        Map<String, Integer> tempStrokeData = HandWritingViewHelperUtil.getWidthAndHeight(strokesData);
        int oldWidth = tempStrokeData.get("width");
        int oldHeight = tempStrokeData.get("height");

        int curWidth = view.getWidth();
        int curHeight = view.getHeight();
        float oldWHRation = ((float) curWidth / (float) curHeight) / ((float) oldWidth / (float) oldHeight);

        //按高或宽哪一边缩放 转换为比例
        float scale;
        if (oldWHRation > 1) {
            scale = Math.max(((float) curWidth / (float) oldWidth), ((float) curHeight / (float) oldHeight));
        } else {
            scale = Math.min(((float) curWidth / (float) oldWidth), ((float) curHeight / (float) oldHeight));
        }

        Log.d(TAG, "修正偏移,oldWidth:" + oldWidth + " oldHeight:" + oldHeight + " curWidth:" + curWidth + "curHeight:" + curHeight + " scale:" + scale + " 在前台：" + view.isResume());
        return scale;

    }

    /**
     * Scale is set from the strokes' recorded size before they are drawn.
     */
    private void setStudentHandWritingStrokes(String strokes) {
        amendStuScale(strokes);
        view.setStudentHandWritingStrokes(strokes);
    }

    private void setTeacherHandWritingStrokes(String strokes) {
        amendTeaScale(strokes);
        view.setTeacherHandWritingStrokes(strokes);
    }

    /**
     * While true, onStatusChanged returns early so the teacher's comment display is not
     * overwritten.
     */
    private boolean isCommenting;
    /**
     * Set when the status changes while the view is not resumed; checkHomeworkDirty replays
     * onStatusChanged later.
     */
    private boolean homeworkDirty;

    /**
     * -1 means no score yet, which makes getTotalScore return -1.
     */
    private int cloudBeanScore = -1;//云豆主观题得分
    private float answerCardScore;//答题卡得分
    //使用事件通知的方式 收到老师打分的消息
    public void onReceiveScore(int score) {
        // A negative score means the teacher withdrew it; the total is recomputed either way.
        cloudBeanScore = score;
        if (score >= 0) {
            view.showToast(rated ? "分数已更新" : "老师已打分");
        } else {
            view.showToast("老师已取消打分");
        }
        view.updateRate(getTotalScore());
    }

    public void showQuitTipDialog() {
        // The first button closes the activity; the second only dismisses the dialog.
        CommonNewInstanceDialogHelper.getInstance().setTitle("退出后限时不作停止")
                .setFirstButtonText("退出")
                .setSecButtonText("取消")
                .setCallBackListener(new CommonNewInstanceDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void firstButtonClick() {
                        view.finshActivity();
                    }

                    @Override
                    public void secButtonClick() {

                    }
                })
                .show();
    }

    public void showRateMessage(String rateMessage) {
        // The comment JSON is accepted when its task id matches either the sub task id or the PDF
        // task id.
        if (!StringUtils.isEmpty(rateMessage)) {
            CloudBeanCommentsMsgBean msgBean = GsonUtil.fromJson(CloudBeanCommentsMsgBean.class, rateMessage);
            if (msgBean != null && (getSubTaskId().equals(msgBean.getTaskId()) || getPdfTaskId().equals(msgBean.getTaskId()))) {
                view.showRateMessage(msgBean.getComments());
            }
        }
    }

    @Override
    public void drawGeometry(Object object) {
        // Draws the teacher's live geometry strokes; null input or a null view is ignored.
        if (mViewIsNull()) {
            return;
        }
        if (object == null) {
            return;
        }
        SocketSendStrokeBean socketSendStrokeBean = (SocketSendStrokeBean) object;
        view.restoreRealtimeGeometryStrokes(socketSendStrokeBean.getStrokes());

    }

    @Override
    public void initStuModule(int clResdual, int topResidual) {

    }

    @Override
    public void setPDFHeight(float mPDFHeight) {
        super.setPDFHeight(mPDFHeight);
        this.mPDFHeight = mPDFHeight;
    }

    public float getPDFHeight() {
        return mPDFHeight;
    }

    public void checkIsEnd() {
        // Submits automatically when the homework has ended and nothing has been submitted;
        // isTimeUp true also skips the unanswered-question dialog.
        if (isEnd && status == 0) {
            submitHomework(view.getStuStrokes(), true, false);
        }
    }

    /**
     * Set by determineTheFirstCloudBeanTask; it makes onStatusChanged record the status in the
     * classroom config and allows the first-homework broadcast.
     */
    private boolean isFirstCloudBeanTask;


    /**
     * The first-task status is recorded even while commenting or in the background. The refresh
     * button shows only for 1 and 3, the pass helper gets true for any status other than 0 and 1,
     * and the correction tip stays only for 2 and 5.
     */
    private void onStatusChanged() {
        if (isFirstCloudBeanTask) {
            //保存第一个作业的状态
            StudentClassRoomConfig.getInstance().setStudentFirstCloudBeanStatus(status);
        }
        if (isCommenting) {
            return;
        }
        if (!view.isResume()) {
            homeworkDirty = true;
            return;
        }
        view.clearStudentHandWritingStrokes();
        view.clearTeaHandWritingStrokes();
        view.setToolbarTip("");
        view.setRefreshStatusButtonVisible(status == 1 || status == 3);
        StuCloudPassStatusHelper.getInstance().doChangedStatus(status != 0 && status != 1);
        if (status != 2 && status != 5) {
            view.onHideTip();
        }
        switch (status) {
            case 0:
                // Status 0: student answer on the student layer, dark blue pen, timer only on the
                // first hand-in, and a "resubmit" button with a failed toast otherwise.
                setStudentHandWritingStrokes(mStuAnswerStrokes);
                view.setStuScale(1);
                setTeacherHandWritingStrokes(mTeaCorrectStrokes);
                view.bringStuWritingViewToFront(false);
                view.setStuWritingViewWritable(true);
                view.setTimeVisible(isFirstHandIn());
                view.setPenColor(InitialPenColor.DARK_BLUE);
                view.setSubmitButtonVisible(true);
                view.setSubmitButtonText(isFirstHandIn() ? "上交" : "重新上交");
                if (!isFirstHandIn()) {
                    view.showToast("作业未通过，请继续作答");
                }
                view.setPenToolsVisible(true);
                break;
            case 1:
                setStudentHandWritingStrokes(mStuAnswerStrokes);
                view.setStuScale(1);
                // Status 1 (waiting for grading): timer paused, everything read-only.
                cloudBeanCountTimer.pause();
                view.setTimeVisible(false);
                setTeacherHandWritingStrokes(mTeaCorrectStrokes);
                view.bringStuWritingViewToFront(false);
                view.setStuWritingViewWritable(false);
                showSubmitTip();
                view.setSubmitButtonVisible(false);
                view.setPenToolsVisible(false);
                break;
            case 3:
                // Status 3: original answer and teacher correction on the teacher layer, the
                // correction on the student layer in front, read-only, covers and micro records
                // opened.
                setTeacherHandWritingStrokes(mStuAnswerStrokes);
                setTeacherHandWritingStrokes(mTeaCorrectStrokes);
                setStudentHandWritingStrokes(mStudentModifyStrokes);
                view.setStuScale(1);
                cloudBeanCountTimer.pause();
                view.setTimeVisible(false);
                view.bringStuWritingViewToFront(true);
                view.setStuWritingViewWritable(false);
                view.setSubmitButtonVisible(false);
                showSubmitTip();
                openCoverAndMicroRecord();
                view.setPenToolsVisible(false);
                break;
            case 2:
            case 5:
                // Status 2 and 5: the same layers as 3 but writable with an orange pen.
                // getTipOnPass runs before openCoverAndMicroRecord, so it still sees unopened
                // covers.
                setTeacherHandWritingStrokes(mStuAnswerStrokes);
                setTeacherHandWritingStrokes(mTeaCorrectStrokes);
                setStudentHandWritingStrokes(mStudentModifyStrokes);
                view.setStuScale(1);
                cloudBeanCountTimer.pause();
                view.setTimeVisible(false);
                view.bringStuWritingViewToFront(true);
                view.setStuWritingViewWritable(true);
                view.setPenColor(InitialPenColor.ORANGE);
                view.setSubmitButtonVisible(true);
                view.setSubmitButtonText("上交订正");
                view.onShowTip(getTipOnPass());
                openCoverAndMicroRecord();
                view.setPenToolsVisible(true);
                break;
            case 4:
                // Status 4: all three stroke sets on the teacher layer, read-only.
                setTeacherHandWritingStrokes(mStuAnswerStrokes);
                setTeacherHandWritingStrokes(mStudentModifyStrokes);
                setTeacherHandWritingStrokes(mTeaCorrectStrokes);
                view.bringStuWritingViewToFront(true);
                cloudBeanCountTimer.pause();
                view.setTimeVisible(false);
                view.setStuWritingViewWritable(false);
                view.showToast("订正已通过");
                view.setSubmitButtonVisible(false);
                openCoverAndMicroRecord();
                view.setPenToolsVisible(false);
                break;
            default:
                break;
        }
        view.onStatusChanged(status);
    }

    public void updateReplyStrokes(String taskId) {
        // Reloads only the reply URL from the record, without a progress dialog, after the teacher
        // updates the correction.
        CloudBeanReqManager.getInstance().getSingleHomework(taskId, null, false, new CloudBeanReqManager.CloudBeanCallBack<CloudBeanSingleHomeworkResBean>() {

            @Override
            public void onSuccess(CloudBeanSingleHomeworkResBean cloudBeanSingleHomeworkResBean) {
                CloudBeanSingleHomeworkResBean.DataBean dataBean = cloudBeanSingleHomeworkResBean.getData();
                if (dataBean.getCloudBeanAnswer() != null && !dataBean.getCloudBeanAnswer().getAnswers().isEmpty()) {
                    AnswersBean answersBean = dataBean.getCloudBeanAnswer().getAnswers().get(0);
                    String reply = answersBean.getReply();
                    downloadReplyStrokes(reply);
                }
            }

            @Override
            public void onFails(int errNo, String errStr) {
                showFailDialog(errStr, true, () -> updateReplyStrokes(taskId));
            }
        });
    }

    private void downloadReplyStrokes(String strokes) {
        // Redraws the teacher layer in order: original answer, then the correction (on the teacher
        // layer for 4, on the student layer for 3), with the teacher strokes last.
        CloudBeanHandWritingManager.getInstance().downloadHandWriting(strokes, new CloudBeanHandWritingManager.OnDownloadHandWritingListener() {
            @Override
            public void onDownloadSuccess(String answerStrokesData) {
                mTeaCorrectStrokes = answerStrokesData;
                view.clearTeaHandWritingStrokes();
                setTeacherHandWritingStrokes(mStuAnswerStrokes);
                if (status == 4) {
                    setTeacherHandWritingStrokes(mStudentModifyStrokes);
                } else if (status == 3) {
                    setStudentHandWritingStrokes(mStudentModifyStrokes);
                }
                setTeacherHandWritingStrokes(mTeaCorrectStrokes);
                view.showToast("老师笔迹已更新");
            }

            @Override
            public void onDownloadFail(int i, String s) {
                showFailDialog(s, true, () -> downloadReplyStrokes(strokes));
            }
        });
    }

    private boolean isFirstHandIn() {
        return isFirstHandIn;
    }


    /**
     * Priority: a returned correction first, then micro records and unopened answers. Example:
     * modifiedCount 0, micro records present, covers unopened → "micro records and answers
     * opened".
     */
    private String getTipOnPass() {
        if (modifiedCount > 0) {
            return "订正已发还，请重新订正上交";
        }
        if (hasMicroRecord()) {
            if (hasCoverNotOpened()) {
                return "作业已通过，已开放微录、答案，请及时订正";
            }
            return "作业已通过，已开放微录，请及时订正";
        }
        if (hasCoverNotOpened()) {
            return "作业已通过，已开放答案，请及时订正";
        }
        return "作业已通过，请及时订正";
    }

    private boolean hasMicroRecord() {
        return mMicroRecordCourseManager != null && !mMicroRecordCourseManager.isEmpty();
    }

    private boolean hasCoverNotOpened() {
        return coverDataManager != null && !coverDataManager.isAllOpened();
    }

    private void openCoverAndMicroRecord() {
        // Shows micro records and opens every cover, so answers become visible once the homework
        // has passed.
        setMicroRecordVisible(true);
        if (coverDataManager != null) {
            coverDataManager.setAllOpened(true);
        }
    }

    public void startComment(CommentMsgBean commentMsgBean) {
        // isCommenting is set first so status changes during the comment do not redraw, and the
        // current draft is saved so stopComment can restore it.
        isCommenting = true;
        CommonDialogHelper.getInstance().showProgress(false);
        saveCurrentStrokes(view.getStuStrokes());

        if (!view.isReview()) {
            view.setToolbarTip(commentMsgBean.getName());
        }
        downloadStrokes(commentMsgBean.getAnswerUrl(), commentMsgBean.getCorrectUrl(), commentMsgBean.getModifyAnswer(), new DownloadStrokeCallBack() {
            @Override
            public void onDownloadStrokeBack(String stuAnswerStrokes, String teaCorrectStrokes, String studentModifyStrokes) {
                CommonDialogHelper.getInstance().hideProgress();

                view.clearStudentHandWritingStrokes();
                view.clearTeaHandWritingStrokes();
                // All three downloaded stroke sets go on the student layer; amendTeaScale only
                // adjusts the teacher layer's scale.
                setStudentHandWritingStrokes(stuAnswerStrokes);
                setStudentHandWritingStrokes(studentModifyStrokes);
                amendTeaScale(teaCorrectStrokes);
                setStudentHandWritingStrokes(teaCorrectStrokes);

                view.bringStuWritingViewToFront(false);
                view.setPenToolsVisible(false);
                view.setRateAndCommentsVisible(false);
                setMicroRecordVisible(false);
                view.setStuWritingViewWritable(false);
                view.setTimeVisible(false);
                view.setSubmitButtonVisible(false);

                view.onStartComment();
                view.setRefreshStatusButtonVisible(false);
                if (!view.isReview()) {
                    view.showToast("老师已开始点评");

                }
            }

            @Override
            public void onDownloadFail(int errorCode, String errMsg) {
                CommonDialogHelper.getInstance().hideProgress();

                String msg = "下载点评学生笔记失败";
                showFailDialog(msg, false, () -> startComment(commentMsgBean));


            }
        });

    }

    public void stopComment() {
        // Toasts are muted during onStatusChanged so its status toasts do not follow the "comment
        // ended" one; the local draft is then restored on top.
        isCommenting = false;

        view.onStopComment();
        view.showToast("老师已结束点评");
        view.setRateAndCommentsVisible(true);
        view.setTimeVisible(true);
        view.setToastEnable(false);
        onStatusChanged();
        view.setToastEnable(true);


        restoreStrokesFromLocal();

    }

    public void determineTheFirstCloudBeanTask() {
        // Walks tasks in ascending order: a match on the task id counts only before the first task
        // of type 18, and a match on the sub task id counts anywhere, because && binds tighter
        // than ||.
        ArrayList<TaskDetail> taskDetails = TaskDetailDaoHelper.getInstance().queryAllTaskListAsc(StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId());
        if (taskDetails == null) {
            return;
        }
        //按照顺序 找到云豆的第一的SubTaskId判断
        boolean isFirst = true;
        for (TaskDetail taskDetail : taskDetails) {
            if (isFirst && (getSubTaskId().equals(taskDetail.getTaskId())) || getSubTaskId().equals(taskDetail.getSubTaskId())) {
                isFirstCloudBeanTask = true;
            }
            if (taskDetail.getTaskType() == 18L) {
                isFirst = false;
            }
        }
    }

    public void checkHomeworkDirty() {
        // Posted to the view; the flag is cleared right away, so a second call before the post
        // runs does nothing.
        if (homeworkDirty) {
            view.post(this::onStatusChanged);
            homeworkDirty = false;
        }
    }


    private void showSubmitTip() {
        // Status 1 chooses between collected, auto-submitted at time-up (only when the server had
        // no earlier strokes) and waiting; status 3 reports a successful correction.
        if (status == 1) {
            if (isEnd) {
                view.showToast("老师已收取作业，等待批改");
            } else if (isTimeUp && StringUtils.isEmpty(serverStuStrokes)) {
                view.showToast("作业时间到，作业自动上交");
            } else {
                view.showToast("等待老师批改");
            }
            view.setToolbarTip("待批改…");
        } else if (status == 3) {
            view.showToast("订正成功");
            view.setToolbarTip("订正成功…");
        }
    }


    private PdfDialogUtils pdfDialogUtils = new PdfDialogUtils();
    /**
     * Starts true; getStudentHomework and updateDocumentAnswerSwitch overwrite it, and
     * submitHomework allows empty strokes on a card-only answer only when it is false.
     */
    private boolean haveSubjectiveAnswer = true;//主观题作答开关
    /**
     * "0" or empty means the task has no answer card.
     */
    private String answerCardId = "0";

    public void setAnswerCardId(String answerCardId) {
        this.answerCardId = answerCardId;
    }

    private boolean hasAnswerCard() {
        return !StringUtils.isEmpty(answerCardId) && !"0".equals(answerCardId);
    }

    private float getTotalScore() {
        //云豆主观题得分没有时候直接返回-1
        if (cloudBeanScore == -1) {
            return -1;
        } else {
            return cloudBeanScore + answerCardScore;
        }
    }

    public void updateAnswerCardMessage(String message) {
        // Accepted only when the message's task id matches this sub task id.
        if (StringUtils.isEmpty(message)) { return; }
        AnswerCardStuScoreMessageBean messageBean = GsonUtil.fromJson(AnswerCardStuScoreMessageBean.class, message);
        if (messageBean == null || !getSubTaskId().equals(messageBean.getTaskId())) { return; }
        updateAnswerCardScoreAndCheckVisible(messageBean.getScore());
    }

    public void updateAnswerCardScoreAndCheckVisible(float score) {
        answerCardScore = score;
        view.updateRate(getTotalScore());
    }

    public void updateDocumentAnswerSwitch(String message) {
        if (message == null) {
            return;
        }
        // Only the sub task id is matched here, not the PDF task id.
        CloudBeanDocumentAnswerMessageBean messageBean = GsonUtil.fromJson(CloudBeanDocumentAnswerMessageBean.class, message);
        //主观题开关
        if (!getSubTaskId().equals(messageBean.getTaskId())) {
            return;
        }
        haveSubjectiveAnswer = messageBean.haveSubjectiveAnswer();
    }
}
