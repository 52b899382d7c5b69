/*
 * Loads a student's answer card into a host ViewGroup and shows it as either a full-screen answer
 * layout or a compact preview layout. The card comes from a per-student disk cache when present,
 * otherwise from the network. Both layouts share one StudentAnswerHelper that holds the card and
 * answers. Each layout's hide listener removes that layout and shows the other one. Submission
 * runs helper submit listener → subUp (uploads pending files) → submitAnswer → module →
 * submitAnswerSuccess, which clears local state and broadcasts the committed status.
 */
package com.xh.answersheet.student.manager;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.xh.answersheet.R;
import com.xh.answersheet.common.bean.AnswerStateBean;
import com.xh.answersheet.common.helper.OnAnswerCardStateHelper;
import com.xh.answersheet.student.module.StudentAnswerModule;
import com.xh.answersheet.student.ui.StudentAnswerLayout;
import com.xh.answersheet.student.ui.StudentAnswerPreLayout;
import com.xh.answersheet.teacher.utils.AnswerSheetHelper;
import com.xh.business_module.cache.DiskLruCacheHelper;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.classroomconfig.SuperRoleConfig;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.comm.utils.KeyboardUtils;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.ToastUtils;
import com.xh.stu.answer.AnswerCardResBean;
import com.xh.stu.answer.StudentAnswerHelper;
import com.xh.stu.answer.upload.OnAllTaskSuccess;
import com.xh.stu.answer.upload.OnReadySaveListener;
import com.xh.view.util.DisplayUtil;
import com.xh.xhcore.common.http.strategy.LogUtils;

import java.util.List;

public class StudentAnswerManager {

    /**
     * Set on the layouts so findViewWithTag can tell whether an answer or preview layout is
     * already attached to root.
     */
    public static final String STU_LAYOUT_TAG = "stuLayout";
    public static final String STU_PRE_LAYOUT_TAG = "stuPreLayout";

    private Gson gson = new Gson();

    private StudentAnswerLayout stuAnswerLayout;
    private StudentAnswerPreLayout stuAnswerPreLayout;

    private StudentAnswerModule module;
    private StudentAnswerHelper studentAnswerHelper;
    /**
     * Only stored and returned by the getter and setter; nothing else in this class reads it.
     */
    private int contextHash;

    /**
     * Kept as a field so the retry dialog in subUp can restart the same task rather than building
     * a new one.
     */
    private AnswerUpTask upTask;

    /**
     * The helper calls this with its root view. Pending files are uploaded first, and the answers
     * are submitted only when that upload reports no failure. If files fail, the retry dialog in
     * subUp can rerun the upload, and a later success reaches this same callback.
     */
    private StudentAnswerHelper.OnUpSubmitAnswerListener submitAnswerListener = root -> subUp(hasFailed -> {
        if (!hasFailed) {
            submitAnswer(root);
        }
    });

    /**
     * Wires the helper's submit listener to this manager. parentTaskId is later used by
     * addGuideView to look up the task's TaskDetail.
     */
    public StudentAnswerManager(int taskType, String parentTaskId,int contextHash) {
        module = new StudentAnswerModule();
        studentAnswerHelper = new StudentAnswerHelper();
        studentAnswerHelper.taskType = taskType;
        studentAnswerHelper.parentTaskId = parentTaskId;
        this.contextHash = contextHash;
        studentAnswerHelper.submitAnswerListener = submitAnswerListener;
    }

    public StudentAnswerHelper getStudentAnswerHelper() {
        return studentAnswerHelper;
    }

    public void getAnswerCardDetail(final ViewGroup root, String cardId) {
        // The cache key is studentId + "answer_sheet" + cardId, the same key onSaveAnswer writes
        // and removeAnswer deletes. An empty or missing entry falls back to the network.
        String stringValue = DiskLruCacheHelper.getInstance().getAsString(StudentClassRoomConfig.getInstance().getStudentId() + "answer_sheet" + cardId);
        HLog.e("cb", "缓存：" + TextUtils.isEmpty(stringValue));
        if (TextUtils.isEmpty(stringValue)) {
            module.getAnswerCard(cardId, new IAnswerModel() {
                @Override
                public void getAnswerCardSuccess(AnswerCardResBean.Card card) {
                    HLog.e("cb", "card is null" + (card == null));
                    // A null card from the network is ignored, so no layout appears and no error
                    // dialog is shown.
                    if (card != null) {
                        studentAnswerHelper.answerCardId = card.getAnswerCardId();
                        studentAnswerHelper.convertCard(card);
                        showStuAnswerLayout(root);
                    }
                }

                @Override
                public void onFailed(int errCode, String msg) {
                    // The single-button dialog retries by calling this method again with the same
                    // root and cardId. There is no retry limit.
                    CommonDialogHelper.getInstance().setMsgContent("答题卡数据获取失败").setFirstButtonText("重试")
                            .setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
                                @Override
                                public void firstButtonClick() {
                                    getAnswerCardDetail(root, cardId);
                                }

                                @Override
                                public void secButtonClick() {

                                }
                            }).showSingleDialog(false);
                }
            });
        } else {
            AnswerCardResBean.Card card = gson.fromJson(stringValue, AnswerCardResBean.Card.class);
            if (card != null) {
                // Only the cache path restores catchPos, which onSaveAnswer copied into the card
                // before it was serialized.
                studentAnswerHelper.catchPos = card.getCatchPos();
                studentAnswerHelper.answerCardId = card.getAnswerCardId();
                studentAnswerHelper.convertCard(card);
                showStuAnswerLayout(root);
            }
        }
    }

    /**
     * A new layout is built on every call. It is attached only when neither the answer layout nor
     * the preview layout is already in root, so a repeat call cannot stack two copies. If an answer
     * layout is already in root, the field is pointed at that attached instance.
     */
    public void showStuAnswerLayout(final ViewGroup root) {
        stuAnswerLayout = new StudentAnswerLayout(root.getContext());
        stuAnswerLayout.setTag(STU_LAYOUT_TAG);
        stuAnswerLayout.initData(studentAnswerHelper);
        // When the answer layout hides itself, the keyboard is closed, the layout is detached and
        // the preview is shown in the same parent.
        stuAnswerLayout.setOnHideListener((parentLayout, hiddenChild) -> {
            boolean isNull = parentLayout == null;
            LogUtils.e("cb", "isNull:" + isNull);
            if (!isNull) {
                KeyboardUtils.hideSoftInput(parentLayout);
                parentLayout.removeView(hiddenChild);
                showStuAnswerPreLayout(parentLayout);
                ContextMessage.sendMsg("ACTION_SHOW_STU_ANSWER_CARD", false);
            }
        });
        FrameLayout.LayoutParams stuLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        stuLayoutParams.gravity = Gravity.BOTTOM;
        View findStuLayout = root.findViewWithTag(STU_LAYOUT_TAG);
        View findStuPreLayout = root.findViewWithTag(STU_PRE_LAYOUT_TAG);
        HLog.e("cb", "showStuAnswerLayout: stuLayout is null:" + (findStuLayout == null) + "stuPreLayout is null:" + (stuAnswerPreLayout == null));
        if (findStuLayout == null && findStuPreLayout == null) {
            root.addView(stuAnswerLayout, stuLayoutParams);
        } else if (findStuLayout instanceof StudentAnswerLayout) {
            // Keeps the field pointing at the view actually on screen, so later
            // saveCurrentLocalAnswer calls act on it. If only a preview is attached, nothing is
            // added and the field keeps the new, unattached layout.
            stuAnswerLayout = (StudentAnswerLayout) findStuLayout;
        }
        // The guide check and the broadcast run even when no layout was added.
        addGuideView(root);
        ContextMessage.sendMsg("ACTION_SHOW_STU_ANSWER_CARD", true);
    }

    /**
     * Shows a one-time dimmed overlay with a guide image, but only when the parent task's
     * TaskDetail exists and its stuDoingAnswerTag is 0. The tag is then set to 1 and saved, so the
     * overlay does not appear again for that task. Tapping the overlay removes it.
     */
    private void addGuideView(ViewGroup root){
        String parentId = studentAnswerHelper.parentTaskId;
        TaskDetail currentTaskDetail = TaskDetailDaoHelper.getInstance().queryTaskDetailById(parentId);
        HLog.e("cb","currentTaskDetail is null:"+(currentTaskDetail==null));
        if(currentTaskDetail!=null) {
            HLog.e("cb","currentTaskId:"+currentTaskDetail.getTaskId()+"___subTaskId:"+currentTaskDetail.getSubTaskId()+"___parentTaskId:"+parentId+"stuDoingAnswerTag:"+currentTaskDetail.getStuDoingAnswerTag());
        }
        if(currentTaskDetail!=null&&currentTaskDetail.getStuDoingAnswerTag()==0) {
            FrameLayout bgLayout = new FrameLayout(root.getContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            bgLayout.setLayoutParams(layoutParams);
            bgLayout.setBackgroundColor(ContextCompat.getColor(root.getContext(),R.color.color_000000));
            bgLayout.setAlpha(0.7f);
            bgLayout.setOnClickListener(v -> {
                root.removeView(bgLayout);
            });
            ImageView ivGuide = new ImageView(root.getContext());
            FrameLayout.LayoutParams guideParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            guideParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            // The 82dp bottom margin places the guide image that far above root's bottom edge.
            guideParams.setMargins(0, 0, 0, DisplayUtil.dp2px(root.getContext(), 82.0f));
            ivGuide.setLayoutParams(guideParams);
            ivGuide.setImageResource(R.drawable.guide_img);
            bgLayout.addView(ivGuide);
            root.addView(bgLayout);
            currentTaskDetail.setStuDoingAnswerTag(1);
            TaskDetailDaoHelper.getInstance().updateTaskDetail(currentTaskDetail);
        }
    }

    public void showStuAnswerPreLayout(final ViewGroup root) {
        // Without a loaded card, or when stuAnswerLayout is null, this method does nothing and no
        // preview appears.
        if (studentAnswerHelper.originalCard == null) {
            LogUtils.e("cb", "没有答题卡数据");
            return;
        }
        HLog.e("cb", "stuLayout is null?:" + (stuAnswerLayout == null));
        if (stuAnswerLayout != null) {
            // The preview is built only inside the save callback, so it reflects the answers just
            // written locally.
            stuAnswerLayout.saveCurrentLocalAnswer(() -> {
                KeyboardUtils.hideSoftInput(root);
                stuAnswerPreLayout = new StudentAnswerPreLayout(root.getContext());
                stuAnswerPreLayout.initAnswerHelper(studentAnswerHelper);
                stuAnswerPreLayout.setTag(STU_PRE_LAYOUT_TAG);
                stuAnswerPreLayout.setOnHideListener((parentLayout, hiddenChild) -> {
                    parentLayout.removeView(hiddenChild);
                    showStuAnswerLayout(parentLayout);
                    ContextMessage.sendMsg("ACTION_SHOW_STU_ANSWER_CARD", false);
                });
                FrameLayout.LayoutParams preLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                preLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                root.addView(stuAnswerPreLayout, preLayoutParams);

                // Preview data is built from the card's scanTopic after the view is attached to
                // root.
                stuAnswerPreLayout.setAnswerSheet(AnswerSheetHelper.covertStuPreData(studentAnswerHelper.originalCard.getScanTopic()));
                ContextMessage.sendMsg("ACTION_SHOW_STU_ANSWER_CARD", true);
            });
        }
    }


    private void submitAnswer(final ViewGroup root) {
        // When interaction is intercepted, the method returns before any progress dialog is shown.
        if (SuperRoleConfig.isInterceptInteractive(true)) {
            return;
        }
        final AnswerCardResBean.Card tempCard = studentAnswerHelper.originalCard;
        if (tempCard == null) {
            LogUtils.e("cb", "未获取到答题卡消息");
            return;
        }
        CommonDialogHelper.getInstance().showProgress(false);
        // createSubmitRequest is called twice, once for this log and once for the request itself.
        HLog.e("cb", "pdf答题卡提交数据：" + GsonUtil.toJsonStr(studentAnswerHelper.createSubmitRequest()));
        // Only the success callback is overridden; a failure reaches the interface's empty
        // onFailed default.
        module.submitAnswer(tempCard.getBindTaskId(), tempCard.getAnswerCardId(), studentAnswerHelper.createSubmitRequest(),
                new IAnswerModel() {
                    @Override
                    public void submitAnswerSuccess() {
                        // Uses the ids from tempCard, captured before the request, so the success
                        // handling refers to the card that was actually submitted.
                        StudentAnswerManager.this.submitAnswerSuccess(tempCard.getBindTaskId(), tempCard.getAnswerCardId(), root);
                    }

                });
    }

    public void submitAnswerSuccess(String taskId, String answerCardId, final ViewGroup root) {
        LogUtils.e("cb", "提交成功了！！！");
        ToastUtils.showShort("答题卡已成功提交");
        // The cached local answers are deleted only for non-cloud cards.
        if (!studentAnswerHelper.isCloud()) removeAnswer(answerCardId);
        // removeAllViews clears every child of root, including the guide overlay and any other
        // views, not just the answer layouts.
        if (root != null) root.removeAllViews();
        //答题卡操作的状态
        AnswerStateBean stateBean = new AnswerStateBean();
        stateBean.setTaskId(taskId);
        stateBean.setStuState(AnswerStateBean.StuState.HAVE_COMMIT_END);
        stateBean.setAnswerCardId(answerCardId);
        //就绪/提交状态
        OnAnswerCardStateHelper.getInstance().doAnswerCardStatusChange(stateBean);
        OnAnswerCardStateHelper.getInstance().doStuSubmitSuccess(stateBean);
        ContextMessage.sendMsg("ACTION_SHOW_STU_ANSWER_CARD", false);
    }

    public void onSaveAnswer(String carId) {
        if (studentAnswerHelper.originalCard != null) {
            LogUtils.e("cb", "保存了保存了");
            // catchPos is copied into the card before serialization so a later cache load in
            // getAnswerCardDetail can restore it.
            studentAnswerHelper.originalCard.setCatchPos(studentAnswerHelper.catchPos);
            DiskLruCacheHelper.getInstance().put(StudentClassRoomConfig.getInstance().getStudentId() +
                    "answer_sheet" + carId, gson.toJson(studentAnswerHelper.originalCard));
        }
    }

    /**
     * Uses the same key format as getAnswerCardDetail and onSaveAnswer.
     */
    public void removeAnswer(String carId) {
        DiskLruCacheHelper.getInstance().remove(StudentClassRoomConfig.getInstance().getStudentId() + "answer_sheet" + carId);
    }


    public int getContextHash() {
        return contextHash;
    }

    public void setContextHash(int contextHash) {
        this.contextHash = contextHash;
    }

    /**
     * Releases the view and module references and clears the helper's data. The helper object
     * itself stays referenced.
     */
    public void destroy() {
        stuAnswerLayout = null;
        stuAnswerPreLayout = null;
        module = null;
        if (studentAnswerHelper != null) {
            studentAnswerHelper.clear();
        }
    }

    public void startUp(final OnAllTaskSuccess success) {
        subUp(success);
    }

    /**
     * Acts only while an answer layout is held. After the local save, the helper's
     * notHasAnswerTopic runs and then the listener. With no layout, the listener is never called.
     */
    public void readyUp(final OnReadySaveListener listener) {
        if (stuAnswerLayout != null) {
            stuAnswerLayout.saveCurrentLocalAnswer(() -> {
                studentAnswerHelper.notHasAnswerTopic();
                if (listener != null) {
                    listener.readyCall();
                }
            });
        }
    }

    /**
     * Each call shows progress and builds a new AnswerUpTask from the helper's pending upload
     * data, replacing any earlier task. On failure, a two-button dialog appears: "是" (yes) shows
     * progress again and restarts the same task, while "否" (no) closes it without calling
     * allTaskSuccess. On success, allTaskSuccess receives false.
     */
    public void subUp(final OnAllTaskSuccess allTaskSuccess) {
        CommonDialogHelper.getInstance().showProgress(false);
        List needUpModels = studentAnswerHelper.needUpLoadData();
        upTask = new AnswerUpTask(needUpModels, hasFiled -> {
            CommonDialogHelper.getInstance().hideProgress();
            if (hasFiled) {
                CommonDialogHelper.getInstance().setMsgContent("有文件上传失败，是否重新上传").setFirstButtonText("否").setSecButtonText("是").setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void firstButtonClick() {

                    }

                    @Override
                    public void secButtonClick() {
                        CommonDialogHelper.getInstance().showProgress(false);
                        upTask.startFile();
                    }
                }).show(false);
            } else {
                if (allTaskSuccess != null) {
                    allTaskSuccess.allTaskSuccess(false);
                }
            }
        });
        upTask.startFile();
    }

    /**
     * Every method has an empty default, so each caller overrides only the callbacks it needs.
     */
    public interface IAnswerModel {
        default void getAnswerCardSuccess(AnswerCardResBean.Card card) {
        }

        default void submitAnswerSuccess() {
        }

        default void onFailed(int errorCode, String msg) {
        }
    }
}
