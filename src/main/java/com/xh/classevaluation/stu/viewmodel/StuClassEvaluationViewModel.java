/*
 * Submits a student's class evaluation for one task, then queries that evaluation's detail, and
 * passes every outcome to two optional UI listeners. commitEvaluation checks whether any answer
 * has type 2. If so, a task handed to ThreadManager writes each type-2 answer's content to a local
 * .txt file, puts that file path in the answer, and posts the upload-and-send step back with
 * ViewUtils.runOnMain. If not, the bean is sent as it is. The class implements both task listener
 * interfaces, so it receives the callbacks of every request it starts, and a successful submit
 * starts a detail query before the submit listener is told.
 */
package com.xh.classevaluation.stu.viewmodel;

import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.classevaluation.stu.bean.EvaluationDetailBean;
import com.xh.classevaluation.stu.bean.EvaluationSubmitBean;
import com.xh.classevaluation.stu.viewmodel.task.StuClassEvaluationTask;
import com.xh.common.helper.ThreadManager;
import com.xh.common.log.HLog;
import com.xh.common.util.ViewUtils;

import frame.utils.FileUtil;
import frame.utils.UuidUtil;

import java.util.List;

public class StuClassEvaluationViewModel implements StuClassEvaluationTask.EvalustionSubmitListener, StuClassEvaluationTask.EvalustionDetailListener {
    private static String TAG = StuClassEvaluationViewModel.class.getSimpleName();
    /**
     * Task id used both as the directory key for note files and in every request URL.
     */
    String mTaskId;
    /**
     * Either listener may be unset; every forwarding callback checks for null first, so events
     * that arrive before a setter is called are dropped.
     */
    OnEvaluationSubmitListener mOnEvaluationSubmitListener;
    OnEvaluationDetailListener mOnEvaluationDetailListener;

    public StuClassEvaluationViewModel(String taskId) {
        mTaskId = taskId;
    }

    public void commitEvaluation(final EvaluationSubmitBean evaluation) {
        //1.根据答案组装手写笔记文件名。
        generateLocalPath(evaluation);
    }

    /**
     * The answer list is changed in place: type-2 contents are replaced first by local paths and
     * later by online paths, so the caller's bean no longer holds the original note text
     * afterwards. The evaluation and its list must be non-null.
     */
    private void generateLocalPath(final EvaluationSubmitBean evaluation) {
        final List<EvaluationSubmitBean.EvaluateAnswer> list = evaluation.getList();
        boolean hasNotes = false;
        // The scan does not stop at the first match; it only records whether at least one type-2
        // answer exists.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getType() == 2) {
                hasNotes = true;
            }
        }
        HLog.d(TAG, evaluation.toString());
        if (hasNotes) {//有手写笔记题
            ThreadManager.getInstance().execute(() -> {
               //2.拼接本地存放路径，把笔记内容写进文件
                boolean isSuc = false;
                // Stops at the first write failure, and answers already rewritten keep their
                // paths. For types [1,2,2], the first note is written to path A, then the second
                // write fails: the loop breaks, isSuc is false, answer 1 already holds A, and
                // failure -1 is reported.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getType() == 2) {
                        // A fresh UUID name for each note means repeated submissions for the same
                        // task write new files and do not overwrite earlier ones.
                        String filePath = FilePathUtil.getStrokeFile(mTaskId, UuidUtil.genUUID() + ".txt");
                        isSuc = FileUtil.writeFile(filePath, list.get(i).getContent());
                        if (isSuc) {
                            list.get(i).setContent(filePath);
                        } else {
                            break;
                        }
                    }
                }
                //3.上传手写笔记文件
                if (isSuc) {
                    // The call to uploadEvaluation, which shows a progress dialog, is posted with
                    // runOnMain and not made from the worker task.
                    ViewUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            StuClassEvaluationTask.uploadEvaluation(mTaskId, evaluation, StuClassEvaluationViewModel.this);
                        }
                    });
                } else {
                    // On a write failure the submit listener is told on the main thread.
                    HLog.d(TAG, "生成笔记路径失败");
                    ViewUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            // Reuses this class's own failure callback with code -1, so the submit
                            // listener receives it like any server failure.
                            onSubmitFailed(-1, "生成笔记路径失败");
                        }
                    });
                }
            });
        } else {
            // With no note answers, file writing and upload are skipped; sendEvaluation only hides
            // the progress dialog and never shows it.
            StuClassEvaluationTask.sendEvaluation(mTaskId, evaluation, this);
        }
    }

    @Override
    public void onSubmitSuccess(String fileUrl) {
        // The detail query is started before the submit listener is told; its result arrives later
        // through onGetDetaillSuccess or onGetDetailFailed.
        getEvaluationDetail();
        if (mOnEvaluationSubmitListener != null) {
            mOnEvaluationSubmitListener.onSubmitSuc();
        }
    }

    /**
     * 查询评价详情
     */
    public void getEvaluationDetail() {
        StuClassEvaluationTask.getEvaluationDetail(mTaskId, this);
    }

    @Override
    public void onSubmitFailed(int code, String msg) {
        if (mOnEvaluationSubmitListener != null) {
            mOnEvaluationSubmitListener.onSubmitFail(code, msg);
        }
    }

    @Override
    public void onGetDetaillSuccess(EvaluationDetailBean evaluationDetailBean) {
        if (mOnEvaluationDetailListener != null) {
            // An answer status of 2 goes to onEvaluationTemplate and any other value goes to
            // onEvaluationDetail; getData() must be non-null here.
            if (evaluationDetailBean.getData().getAnswerStatus() == 2) {
                mOnEvaluationDetailListener.onEvaluationTemplate(evaluationDetailBean);
            } else {
                mOnEvaluationDetailListener.onEvaluationDetail(evaluationDetailBean);
            }
        }
    }

    @Override
    public void onGetDetailFailed(int code, String msg) {
        if (mOnEvaluationDetailListener != null) {
            mOnEvaluationDetailListener.onEvaluationFail(code, msg);
        }
    }

    public void setOnEvaluationDetailListener(OnEvaluationDetailListener onEvaluationDetailListener) {
        this.mOnEvaluationDetailListener = onEvaluationDetailListener;
    }

    public void setOnEvaluationSubmitListener(OnEvaluationSubmitListener onEvaluationSubmitListener) {
        this.mOnEvaluationSubmitListener = onEvaluationSubmitListener;
    }

    public interface OnEvaluationSubmitListener {
        void onSubmitFail(int code, String msg);

        void onSubmitSuc();
    }

    public interface OnEvaluationDetailListener {
        void onEvaluationDetail(EvaluationDetailBean evaluationDetailBean);

        void onEvaluationTemplate(EvaluationDetailBean evaluationDetailBean);

        void onEvaluationFail(int code, String msg);
    }
}
