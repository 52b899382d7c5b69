/*
 * Drives the teacher's question detail page on top of the shared detail presenter, using its
 * answer list, question id and task id. Attaching a view builds a micro-record controller.
 * startRecord renders the base image with strokes into a PNG on a worker thread, then hooks the
 * handwriting and scroll views into the controller and starts recording. The controller callbacks
 * fill the duration, video path and poster path that sendAnswer and saveTeaAnswer read, and reset
 * clears them. Model callbacks for delete, recommend, comment and top either show a toast or
 * reload the detail through getWendaDetail.
 */
package com.xh.new_wenda.tea.presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.comm.utils.ScreenshotViewUtil;
import com.xh.comm.utils.SimpleHandWritingViewHelper;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.helper.HandWritingViewHelperUtil;
import com.xh.common.helper.ThreadManager;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.TimeUtil;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.microrecord.MicroRecordController;
import com.xh.microrecord.lisener.MicroRecordListener;
import com.xh.microrecord.widget.RecordScrollView;
import com.xh.new_wenda.common.bean.AnswerBean;
import com.xh.new_wenda.common.bean.WendaDetailBean;
import com.xh.new_wenda.common.presenter.BaseWendaDetailPresenter;
import com.xh.new_wenda.common.util.NewWendaDownLoadHelper;
import com.xh.new_wenda.tea.bean.CommentBean;
import com.xh.new_wenda.tea.manager.TeaNewWenDaMsgHelper;
import com.xh.new_wenda.tea.model.impl.TeaWendaDetailModel;
import com.xh.new_wenda.tea.presenter.ITeaWendaDetailPresenter;
import com.xh.new_wenda.tea.ui.ITeaWendaDetailView;
import com.xh.player.widget.MakerHandWritingView;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 老师端问答详情 Presenter
 *
 */

public class TeaWenDaDetailPresenter extends BaseWendaDetailPresenter<ITeaWendaDetailView> implements ITeaWendaDetailPresenter,
        TeaWendaDetailModel.DeleteQuestionCallBack, TeaWendaDetailModel.DeleteAnswerCallBack,
        TeaWendaDetailModel.RecommendQuestionCallBack , TeaWendaDetailModel.CommentCallback, TeaWendaDetailModel.TopAnswerCallback{

    private static final String TAG = "TeaWenDaDetailPresenter";
    /**
     * Resolved once in the constructor and handed to the controller builder as its output folder.
     */
    String mMicroRecordPath;
    /**
     * Built only in initMicroRecord, so attach must run before any record, pause, resume or stop
     * call.
     */
    MicroRecordController mController;
    /**
     * Set in startRecord as soon as the background work is queued, before the controller has
     * actually started.
     */
    private boolean isRecording = false;

    /**
     * Updated by both onRecordProgress and onPackageCourseComplete, and zeroed by reset;
     * sendAnswer casts it to int.
     */
    private long microDuration;
    /**
     * Filled only by onPackageCourseComplete. microPath is the check saveTeaAnswer uses to tell
     * whether a new recording exists.
     */
    private String microImgPath;
    private String microPath;

    public boolean isRecording() {
        return isRecording;
    }

    public TeaWenDaDetailPresenter() {
        mMicroRecordPath = FilePathUtil.getMicroRecordPath();
    }

    @Override
    public void attach(ITeaWendaDetailView iTeaWendaDetailView) {
        // The base attach runs first so mView is set before initMicroRecord casts it to a Context.
        super.attach(iTeaWendaDetailView);
        initMicroRecord();
    }

    /**
     * 微格录制初始化
     */
    @Override
    public void initMicroRecord() {
        // The view implementation must itself be a Context; delQuestionSuccess also casts it to an
        // Activity.
        mController = new MicroRecordController.Builder(((Context) mView)).setMicroRecordPath(mMicroRecordPath).setCourseType("IMAGE").build();
        mController.setRecordListener(new MicroRecordListener() {
            @Override
            public void onPackageCourseStart() {

            }

            @Override
            public void onRecordProgress(long recordTime) {
                // Progress is stored only while a view is attached, so ticks that arrive after
                // detach leave microDuration unchanged.
                if (mView != null) {
                    mView.setRecordTime(recordTime);
                    microDuration = recordTime;
                }
            }

            @Override
            public void onPackageCourseProgress(int progress) {

            }

            @Override
            public void onPackageCourseComplete(String courseRecordPath, String poster, long duration) {
                HLog.d(TAG, "onPackageCourseComplete path:" + courseRecordPath + " thumbnail:$" + poster + " duration:" + duration);
                // The results are kept only if the view is still attached. hideProgress runs in
                // either case and closes the dialog that stopRecord opened.
                if (mView != null) {
                    microDuration = duration;
                    microPath = courseRecordPath;
                    microImgPath = poster;

                }
                CommonDialogHelper.getInstance().hideProgress();
            }
        });
    }

    @Override
    public void startRecord(Rect rect, MakerHandWritingView handWritingViewCanWrite, RecordScrollView recordScrollView, String strokes) {
        // Without a view nothing is scheduled and isRecording stays false.
        if (mView != null) {
            // Shown here and hidden at the end of the main-thread runnable, once recording has
            // started and the image has been inserted.
            CommonDialogHelper.getInstance().showProgress(false);
            ThreadManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    HLog.d(TAG, "image rect:" + rect.toString());
                    // The base-map view is captured, and the given stroke string is drawn over
                    // that capture, to give the picture the recording opens with.
                    Bitmap mIvBaseMapBitmap = ScreenshotViewUtil.getInstance().saveViewToBitmap(mView.getIvBaseMap());
                    Bitmap mBitmap = SimpleHandWritingViewHelper.getBitmapWithStrokes(mIvBaseMapBitmap, strokes);
                    String name = "/lll";
                    // The name is fixed, so each recording overwrites the same PNG in the image
                    // cache.
                    String filePath = FilePathUtil.getImageLocalCache() + name + ".png";

                    BufferedOutputStream bos = null;
                    // If opening or writing fails, the exception is only printed and the path is
                    // still passed to insertImage below.
                    try {
                        bos = new BufferedOutputStream(new FileOutputStream(filePath));
                        mBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                        bos.flush();
                        bos.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    String finalFilePath = filePath;
                    // Hands the controller setup to Utils.sHandler only after the PNG has been
                    // written, so the image file exists before insertImage reads it.
                    Utils.sHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The listeners are connected before startRecord so strokes and
                            // scrolling are captured from the first recorded moment.
                            handWritingViewCanWrite.setHandWritingListener(mController.obtainHandWritingListener());
                            recordScrollView.setScrollRecorder(mController.obtainScrollRecordListener());
                            mController.startRecord();
                            // The integer rect the caller gave is converted to RectF as the
                            // image's placement within the recording.
                            mController.insertImage(new RectF(rect), finalFilePath);//拼图录制插入图片
                            CommonDialogHelper.getInstance().hideProgress();
                        }
                    });
                    HLog.d(TAG, "generate img path:" + filePath);
                }
            });
            // Runs on the caller's thread right after submission, so it reads true while the
            // bitmap work is still pending.
            isRecording = true;
        }
    }

    public void resumeRecord() {
        //恢复微格录制
        mController.resumeRecord();
        isRecording = true;
    }

    public void pauseRecord() {
        isRecording = false;
        //暂停微格录制
        mController.pauseRecord();
    }

    /**
     * The progress dialog stays up until onPackageCourseComplete delivers the packaged file and
     * hides it.
     */
    @Override
    public void stopRecord() {
        mController.stopRecord();
        CommonDialogHelper.getInstance().showProgress(false);

        isRecording = false;
    }

    @Override
    public void destroy() {
        // Only broadcasts this question's id under that action; the recording controller is not
        // released here.
        ContextMessage.sendMsg("action_new_wenda_single_info", questionId);
    }

    /**
     * Deselects every answer and drops the last recording's path, poster and duration, so a later
     * sendAnswer does not reuse a previous recording.
     */
    @Override
    public void reset() {
        for (WendaDetailBean.Data.Answer answer : mAnswerList) {
            answer.setSelect(false);
        }
        microPath = null;
        microImgPath = null;
        microDuration = 0;

    }

    @Override
    public void answerSuccess(AnswerBean bean) {
        super.answerSuccess(bean);
    }

    /**
     * Combines the current maker strokes with the latest recording. With no completed recording
     * the URLs are null and the duration is 0.
     */
    public void sendAnswer() {
        AnswerBean answerBean = new AnswerBean();
        answerBean.setHandWritingUrl(mView.getMakerView().getStrokes());
        answerBean.setMicroRecordUrl(microPath);
        answerBean.setImage(microImgPath);
        answerBean.setMicroRecordDuration((int) microDuration);
        super.sendAnswer(answerBean);
    }

    public void delQuestion() {
        TeaWendaDetailModel.teaDeleteQuestion(taskId, questionId, this);
    }

    /**
     * Announces the deleted question through TeaNewWenDaMsgHelper, then closes the page while a
     * view is attached.
     */
    @Override
    public void delQuestionSuccess() {
        ToastUtils.showShort("删除成功");
        TeaNewWenDaMsgHelper.sendDeleteQues(questionId);
        if (mView != null) {
            ((Activity) mView).finish();
        }
    }

    @Override
    public void delQuestionFail(int errorCode, String msg) {
        ToastUtils.showShortSafe("删除失败code: " + errorCode + " msg: " + msg);
    }

    public void delAnswer(int position) {
        // position must be a valid index into mAnswerList.
        TeaWendaDetailModel.teaDeleteAnswer(taskId, questionId, mAnswerList.get(position).getAnswerId(), this);
    }

    @Override
    public void delAnswerSuccess(String answerId) {
        // Other parties are notified first, then the detail is reloaded so the list no longer
        // shows the removed answer.
        TeaNewWenDaMsgHelper.sendDeleteAnswer(questionId, answerId);
        if (mView != null) {
            getWendaDetail();
        }
    }

    @Override
    public void delAnswerFail(int errorCode, String msg) {
        ToastUtils.showShortSafe("删除失败code: " + errorCode + " msg: " + msg);
    }

    @Override
    public void setContent(WendaDetailBean.Data data) {
        super.setContent(data);

        if (mView != null) {
            List<WendaDetailBean.Data.Answer> answerBeans = data.getAnswers();

            // For example, with answers from user ids 5 and 9 and a current user id of 9,
            // hasAnswer becomes true and the view gets status 0.
            boolean hasAnswer = false;
            if (answerBeans != null && answerBeans.size() > 0) {
                for (WendaDetailBean.Data.Answer answer : answerBeans) {
                    if (answer.getUserId() == ClassRoomConfig.getInstance().getUserId()) {
                        hasAnswer = true;
                    }
                }
            }
            // 当前用户已回答时为0，否则为1
            mView.setAnswerStatus(hasAnswer ? 0 : 1);
        }
    }

    @Override
    public void setCurrentData(int position) {
        super.setCurrentData(position);
        if (mView != null) {
            // Refresh is allowed only while the first item is shown.
            mView.setRefreshEnable(position == 0);

            if (mAnswerList != null && mAnswerList.size() > 0 && mAnswerList.get(position) != null) {
                // Passes the shown answer's id and role so the view can adjust to whose answer is
                // selected.
                mView.setAnswerSelectRole(mAnswerList.get(position).getAnswerId(), mAnswerList.get(position).getRole());
            }
        }
    }

    @Override
    protected void loadAnswerStrokes(WendaDetailBean.Data.Answer answer, String answerStrokes) {
        if (mView != null) {
            // For the teacher's own answer, the question strokes are locked and the answer strokes
            // stay editable. Any other answer is merged with the question into a single locked
            // layer.
            if (answer.getRole() == 1) { //老师的答案
                mView.setNotCanDrawStrokes(questionStrokes);
                mView.setCanDrawStrokes(answerStrokes);

            } else {//其他人的答案
                String strokeStr = HandWritingViewHelperUtil.mergeStrokes(new String[]{questionStrokes, answerStrokes});
                mView.setNotCanDrawStrokes(strokeStr);
            }
        }
    }

    /**
     * 推荐或不推荐问答
     */
    public void recommendQuestion(int status) {
        // status is passed straight to the model, and the reply's status_now decides the button
        // state.
        TeaWendaDetailModel.recommendQuestion(taskId, status, questionId, this);
    }

    @Override
    public void recommendQuestionSuccess(int status_now) {
        if (mView != null) {
            // A returned status of 1 means recommended; any other value shows it as not
            // recommended.
            mView.setRecommendStatus(status_now == 1, "");
        }
    }

    @Override
    public void recommendQuestionFail(int errorCode, String msg) {
        ToastUtils.showShortSafe("推荐失败code: " + errorCode + " msg: " + msg);
    }

    /**
     * 恢复老师记录、批注
     */
    public void recoveryTeaRecord() {
        if (mView != null) {
            // Only the first answer with role 1 is restored, and the loop returns at that point.
            for (int i = 0; i < mAnswerList.size(); i++) {
                if (mAnswerList.get(i).getRole() == 1) {
                    recoveryAnswer(mAnswerList.get(i));
                    return;
                }
            }
        }
    }

    /**
     * 恢复老师的回答
     */
    private void recoveryAnswer(WendaDetailBean.Data.Answer answerBean) {
        //恢复笔迹
        if (!TextUtils.isEmpty(answerBean.getHandWritingUrl())) {
            // Strokes load asynchronously. The view is checked again when they arrive, and a
            // failure is silently ignored.
            NewWendaDownLoadHelper.loadStrokes(answerBean.getHandWritingUrl(), answerBean.getAnswerId(), new NewWendaDownLoadHelper.LoadStrokesCallBack() {
                @Override
                public void loadStrokesSuccess(String strokeString) {
                    // 初始化笔划
                    if (mView != null) {
                        mView.setCanDrawStrokes(strokeString);
                    }
                }

                @Override
                public void loadStrokesFail(String errorMessage) {

                }
            });
        }

        //恢复音频
        if (!TextUtils.isEmpty(answerBean.getMicroRecordUrl()) && mView != null) {
            // Only the play-time label is restored, formatted from the stored duration; the
            // recording itself is not reloaded.
            mView.setRecordPlayTime(TimeUtil.getGapTime(answerBean.getDuration()));
        }
    }

    /**
     * 普批
     *
     * @param answerId
     */
    @Override
    public void saveComment(String answerId) {
        if (mView != null) {
            CommentBean bean = new CommentBean();
            // The comment carries just the current maker strokes for the given answer.
            bean.setHandWritingUrl(mView.getMakerView().getStrokes());
            TeaWendaDetailModel.uploadComment(bean, taskId, "", questionId, answerId, this);
        }
    }

    @Override
    public void saveTeaAnswer(WendaDetailBean.Data.Answer answer) {
        // A new recording, or a previous answer with no recording, goes through sendAnswer.
        // Otherwise the old recording URL, poster and duration are kept and only the strokes
        // change. For example, microPath null and an existing URL lead to reviseAnswer.
        if (!TextUtils.isEmpty(microPath) || TextUtils.isEmpty(answer.getMicroRecordUrl())) {
            sendAnswer();
        } else {
            AnswerBean answerBean = new AnswerBean();
            if (mView != null) {
                answerBean.setHandWritingUrl(mView.getMakerView().getStrokes());
                answerBean.setMicroRecordUrl(answer.getMicroRecordUrl());
                answerBean.setImage(answer.getImage());
                answerBean.setMicroRecordDuration(answer.getDuration());
                HLog.d(TAG, "老师修改回答 microPath:" + microPath);
                // The desktop id comes from the current view-pager position in ClassRoomConfig.
                TeaWendaDetailModel.reviseAnswer(answerBean, taskId, ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition(), questionId, this);
            }
        }
    }

    @Override
    public void commentSuccess(String answerId, CommentBean commentBean) {
        if (mView != null) {
            getWendaDetail();
        }
    }

    @Override
    public void commentFail(int errorCode, String msg) {
        ToastUtils.showShortSafe("保存失败code: " + errorCode + " msg: " + msg);
    }

    /**
     * 置顶
     */
    @Override
    public void topAnswer(String answerId) {
        // Always sends 1 as the top flag; success reloads the detail.
        TeaWendaDetailModel.topAnswer(taskId, 1, questionId, answerId, this);
    }

    @Override
    public void topAnswerSuccess(String answerId) {
        getWendaDetail();
    }

    @Override
    public void topAnswerFail(int errorCode, String msg) {
        ToastUtils.showShortSafe("置顶回答失败code: " + errorCode + " msg: " + msg);
    }


    /**
     * Returns the flag of the first selected answer, or false when nothing is selected or the list
     * is null.
     */
    public boolean isStrokeChange() {
        if (mAnswerList != null) {
            for (int i = 0; i < mAnswerList.size(); i++) {
                if (mAnswerList.get(i).isSelect()) {
                    return mAnswerList.get(i).isStrokeChange();
                }
            }
        }
        return false;
    }

    /**
     * Sets the flag on each answer whose id matches and clears it on all others, so changes are
     * tracked per answer.
     */
    public void setStrokesChange(String answerId) {
        if (mAnswerList != null) {
            for (int i = 0; i < mAnswerList.size(); i++) {
                if (TextUtils.equals(mAnswerList.get(i).getAnswerId(), answerId)) {
                    if (mAnswerList.get(i).getRole() == 1) {//老师答案片段
                        // A teacher answer takes the latest recording length only when one has
                        // been measured; 0 keeps its stored duration.
                        if (microDuration != 0) {
                            mAnswerList.get(i).setDuration((int) microDuration);
                        }
                    }
                    mAnswerList.get(i).setStrokeChange(true);
                } else {
                    mAnswerList.get(i).setStrokeChange(false);

                }
            }
        }
    }

    /**
     * Finds the first selected answer and asks whether to save it before leaving it. Declining on
     * the teacher's answer reloads the detail, while declining on another answer switches to
     * position. Saving calls saveTeaAnswer or saveComment for the previously selected answer.
     */
    public void dealClick(int position) {
        if (mAnswerList != null) {
            for (int i = 0; i < mAnswerList.size(); i++) {
                WendaDetailBean.Data.Answer answer = mAnswerList.get(i);
                if (answer.isSelect()) {
                    if (answer.getRole() == 1) {//老师答案片段
                        CommonDialogHelper.getInstance()
                                .setTitle("是否保存答案")
                                .setFirstButtonText("不保存")
                                .setSecButtonText("保存")
                                .setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
                                    @Override
                                    public void firstButtonClick() {
                                        getWendaDetail();
                                    }

                                    @Override
                                    public void secButtonClick() {
                                        saveTeaAnswer(answer);
                                    }
                                })
                                .show(false);
                    } else {//其他人的答案片段
                        CommonDialogHelper.getInstance()
                                .setTitle("是否保存问答批改笔记")
                                .setFirstButtonText("不保存")
                                .setSecButtonText("保存")
                                .setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
                                    @Override
                                    public void firstButtonClick() {
                                        notSave(position);
                                    }

                                    @Override
                                    public void secButtonClick() {
                                        saveComment(answer.getAnswerId());
                                    }
                                })
                                .show(false);
                    }
                    // Only one prompt is shown, even if several answers are marked selected.
                    break;
                }
            }
        }
    }

    private void notSave(int position) {
        // Switches to the clicked item without saving, then tells the view to redraw the list.
        setCurrentData(position);
        if (mView != null) {
            mView.answerDataChange();
        }
    }

    public long getRecordDuration() {
        // Holds the latest progress or final packaged length, and 0 after reset.
        return microDuration;
    }
}
