/*
 * Singleton teacher-side model that sends quick-write requests through QuickWriteTask,
 * QuickWriteGetMarkInfoTask and NoteDownloadHelper and relays each result to one registered
 * listener per kind. Each add or set method stores a single listener, replacing any earlier one,
 * and results arriving with no listener registered are dropped. Five request methods show the
 * shared CommonDialogHelper progress dialog first and hide it in both callbacks; startQuickWrite
 * only hides it, while stopQuickWrite and readNoteFile never touch it. readNoteFile reports
 * through the answer-detail listener, and getMarkInfo chains a mark-info request into a note
 * download before reporting.
 */
package com.xh.business_module.quickhandwrite.tea.model;

import com.xh.business_module.quickhandwrite.common.NoteDownloadHelper;
import com.xh.business_module.quickhandwrite.stu.bean.QuickWriteDetail;
import com.xh.business_module.quickhandwrite.stu.bean.QuickWriteMarkResBean;
import com.xh.business_module.quickhandwrite.stu.model.task.QuickWriteGetMarkInfoTask;
import com.xh.business_module.quickhandwrite.tea.model.task.QuickWriteTask;
import com.xh.common.dialog.CommonDialogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 描    述：教师端随堂测验model
 * 开始、停止、暂停或恢复随堂测验，获取学生答题列表与详情，以及评价学生答案
 */
public class QuickWriteTeaModel {
    private static volatile QuickWriteTeaModel instance;
    private OnStartQuickWriteListener mOnStartQuickWriteListener;
    private OnStopQuickWriteListener mOnStopQuickWriteListener;
    private OnPauseOrResumeQuickWriteListener mOnPauseOrResumeClickListener;
    private QuickWriteListListener mQuickWriteListListener;
    /**
     * Shared by getSingleStuQuickWriteDetail and readNoteFile, so the registered listener receives
     * results from both and cannot tell which call produced them.
     */
    private QuickWriteAnswerDetailListener mQuickWriteAnswerDetailListener;
    private OnMarkStuQuickWriteListener mOnMarkStuQuickWriteListener;
    /**
     * Receives getMarkInfo results only; it is typed by QuickWriteGetMarkInfoTask rather than by
     * an interface declared here.
     */
    private QuickWriteGetMarkInfoTask.Listener onGetMarkInfoListener;

    private QuickWriteTeaModel() {

    }

    /**
     * Double-checked locking over the volatile field creates at most one instance across threads.
     */
    public static QuickWriteTeaModel getInstance() {
        if (instance == null) {
            synchronized (QuickWriteTeaModel.class) {
                if (instance == null) {
                    instance = new QuickWriteTeaModel();
                }
            }
        }
        return instance;
    }

    public void setOnGetMarkInfoListener(QuickWriteGetMarkInfoTask.Listener onGetMarkInfoListener) {
        this.onGetMarkInfoListener = onGetMarkInfoListener;
    }

    /**
     * Like every add method here, this keeps only the latest listener; passing null stops delivery
     * of that kind of result.
     */
    public void addOnStartQuickWriteListener(OnStartQuickWriteListener listener) {
        this.mOnStartQuickWriteListener = listener;
    }

    public void addOnStopQuickWriteListener(OnStopQuickWriteListener listener) {
        this.mOnStopQuickWriteListener = listener;
    }

    public void addOnPauseOrResumeQuickWriteListener(OnPauseOrResumeQuickWriteListener listener) {
        this.mOnPauseOrResumeClickListener = listener;
    }

    public void addQuickWriteListListener(QuickWriteListListener listener){
        this.mQuickWriteListListener = listener;
    }

    public void addQuickWriteAnswerDetailListener(QuickWriteAnswerDetailListener listener){
        this.mQuickWriteAnswerDetailListener = listener;
    }

    public void addOnMarkStuQuickWriteListener(OnMarkStuQuickWriteListener listener){
        this.mOnMarkStuQuickWriteListener = listener;
    }

    /**
     * 开始随堂测验
     *
     * @param quickWriteId 随堂测验ID
     */
    public void startQuickWrite(String classId, String quickWriteId) {
        // hideProgress runs on both outcomes even though this method never calls showProgress.
        QuickWriteTask.startQuickWrite(classId, quickWriteId, new QuickWriteTask.OnStartQuickWriteListener() {
            @Override
            public void onStartSuccess(String quickWriteId) {
                CommonDialogHelper.getInstance().hideProgress();
                if (mOnStartQuickWriteListener != null) {
                    mOnStartQuickWriteListener.onStartSuccess(quickWriteId);
                }
            }

            @Override
            public void onStartFailed(int code, String errorMsg) {
                CommonDialogHelper.getInstance().hideProgress();
                if (mOnStartQuickWriteListener != null) {
                    mOnStartQuickWriteListener.onStartFailed(code, errorMsg);
                }
            }
        });
    }

    /**
     * 停止随堂测验
     *
     * @param quickWriteId 随堂测验ID
     */
    public void stopQuickWrite(String classId, String quickWriteId) {
        // Neither outcome touches the progress dialog; results go straight to the stop listener.
        QuickWriteTask.stopQuickWrite(classId, quickWriteId, new QuickWriteTask.OnStopQuickWriteListener() {
            @Override
            public void onStopSuccess(String quickWriteId) {
                if (mOnStopQuickWriteListener != null) {
                    mOnStopQuickWriteListener.onStopSuccess(quickWriteId);
                }
            }

            @Override
            public void onStopFailed(int code, String errorMsg) {
                if (mOnStopQuickWriteListener != null) {
                    mOnStopQuickWriteListener.onStopFailed(code, errorMsg);
                }
            }
        });
    }

    /**
     * 暂停或恢复随堂测验
     *
     * @param quickWriteId  随堂测验ID
     * @param operationType 暂停或恢复的操作类型
     */
    public void pauseOrResumeQuickWrite(String classId, String quickWriteId, int operationType) {
        // Shown before the request so it covers the whole round trip; each callback hides it
        // before checking for a listener, so it is hidden even when nobody is registered.
        CommonDialogHelper.getInstance().showProgress();
        QuickWriteTask.pauseOrResumeQuickWrite(classId, quickWriteId, operationType, new QuickWriteTask.OnPauseOrResumeQuickWriteListener() {
            @Override
            public void onPauseOrResumeSuccess(String quickWriteId, int status, int operationType) {
                CommonDialogHelper.getInstance().hideProgress();
                if (mOnPauseOrResumeClickListener != null) {
                    // status and operationType are passed through exactly as the task reports
                    // them.
                    mOnPauseOrResumeClickListener.onPauseOrResumeSuccess(quickWriteId, status, operationType);
                }
            }

            @Override
            public void onPauseOrResumeFailed(int code, String errorMsg) {
                CommonDialogHelper.getInstance().hideProgress();
                if (mOnPauseOrResumeClickListener != null) {
                    mOnPauseOrResumeClickListener.onPauseOrResumeFailed(code,errorMsg);
                }
            }
        });
    }

    /**
     * 获取随堂测验列表
     * @param quickWriteId 随堂测验的ID
     */
    public void getStuQuickWriteAnswerList(String classId, String quickWriteId, int operationType) {
        CommonDialogHelper.getInstance().showProgress();
        // operationType is forwarded unchanged to the list request.
        QuickWriteTask.getStuQuickWriteList(classId, quickWriteId, operationType, new QuickWriteTask.QuickWriteListListener() {
            @Override
            public void onSuccess(List<QuickWriteDetail> list) {
                CommonDialogHelper.getInstance().hideProgress();
                if (mQuickWriteListListener != null) {
                    // A null list is replaced by an empty ArrayList, so a listener fed by this
                    // method never receives null; the substitution happens only when a listener is
                    // registered.
                    if (list == null){
                        list = new ArrayList<>();
                    }
                    mQuickWriteListListener.onSuccess(list);
                }
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                CommonDialogHelper.getInstance().hideProgress();
                if (mQuickWriteListListener != null) {
                    mQuickWriteListListener.onFailed(code,errorMsg);
                }
            }
        });
    }

    /**
     * 获取单个学生的测验答题详情
     * @param quickWriteId 随堂测验的ID
     * @param stuId 学生ID
     */
    public void getSingleStuQuickWriteDetail(String classId, String quickWriteId, long stuId, String stuName) {
        CommonDialogHelper.getInstance().showProgress();
        // stuName travels with the request alongside stuId; the detail comes back through the same
        // listener readNoteFile uses.
        QuickWriteTask.getStuQuickWriteAnswerDetail(classId, quickWriteId, stuId, stuName,
                new QuickWriteTask.QuickWriteAnswerDetailListener() {
                    @Override
                    public void onSuccess(QuickWriteDetail detail) {
                        CommonDialogHelper.getInstance().hideProgress();
                        if (mQuickWriteAnswerDetailListener != null) {
                            mQuickWriteAnswerDetailListener.onSuccess(detail);
                        }
                    }

                    @Override
                    public void onFailed(int code, String errorMsg) {
                        CommonDialogHelper.getInstance().hideProgress();
                        if (mQuickWriteAnswerDetailListener != null) {
                            mQuickWriteAnswerDetailListener.onFailed(code,errorMsg);
                        }
                    }
                });
    }

    /**
     * 读取静态化文件
     *
     * @param msgUrl 信息的url
     * @param msgId  信息的ID
     * @param stuName  学生名
     */
    public void readNoteFile(String msgUrl, String msgId, final String stuName) {
        // Downloads the note text and wraps it in a new QuickWriteDetail, so the answer-detail
        // listener receives it the same way as a detail fetched from the server.
        NoteDownloadHelper.readNoteFile(msgUrl, msgId, new NoteDownloadHelper.NoteDownloadListener() {
            @Override
            public void onSuccess(String result) {
                if (mQuickWriteAnswerDetailListener != null) {
                    // Built only when a listener exists; only content and student name are set, no
                    // other detail fields.
                    QuickWriteDetail detail = new QuickWriteDetail();
                    detail.setContent(result);
                    detail.setStudentName(stuName);
                    mQuickWriteAnswerDetailListener.onSuccess(detail);
                }
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                if (mQuickWriteAnswerDetailListener != null) {
                    mQuickWriteAnswerDetailListener.onFailed(code,errorMsg);
                }
            }
        });
    }

    /**
     * 评价学生答案
     *
     * @param quickWriteId  测验ID
     * @param stuId 学生ID
     * @param stuName 学生名
     * @param operationType 操作类型
     * @param position 位置，原样回传给监听
     */
    public void markStuQuickWrite(String classId, String quickWriteId, long stuId, String stuName, int operationType, int position) {
        CommonDialogHelper.getInstance().showProgress();
        // position is not sent with the request; it and operationType are captured by the callback
        // and handed back unchanged on success.
        QuickWriteTask.markStuQuickWriteAnswer(classId, quickWriteId, stuId, stuName, operationType,
                new QuickWriteTask.OnMarkStuQuickWriteListener() {
            @Override
            public void onSuccess(QuickWriteDetail result) {
                CommonDialogHelper.getInstance().hideProgress();
                if (mOnMarkStuQuickWriteListener != null) {
                    // Example: marking the student at position 3 yields onSuccess(result,
                    // operationType, 3), letting the listener update that entry without searching.
                    mOnMarkStuQuickWriteListener.onSuccess(result, operationType, position);
                }
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                CommonDialogHelper.getInstance().hideProgress();
                if (mOnMarkStuQuickWriteListener != null) {
                    // Failure reports only code and message, so position is not returned on this
                    // path.
                    mOnMarkStuQuickWriteListener.onFailed(code,errorMsg);
                }
            }
        });
    }


    /**
     * 获取评价信息
     *
     * @param quickWriteId 速写ID
     * @param stuName      学生名字
     */
    public void getMarkInfo(String classId, String quickWriteId, final String stuName) {
        // Uses the one-argument showProgress overload, unlike the other request methods here.
        CommonDialogHelper.getInstance().showProgress(false);
        QuickWriteGetMarkInfoTask.getMarkInfo(classId, quickWriteId, stuName, new QuickWriteGetMarkInfoTask.Listener() {
            @Override
            public void onSuccess(final QuickWriteMarkResBean.Data data) {
                // Hidden as soon as mark info arrives, so the note download that follows runs with
                // no progress dialog.
                CommonDialogHelper.getInstance().hideProgress();
                // Requires data and its QuickWriterMsgDTO to be non-null; otherwise the callback
                // throws a NullPointerException before any listener is told.
                NoteDownloadHelper.readNoteFile(data.getQuickWriterMsgDTO().getMsgUrl(),
                        data.getQuickWriterMsgDTO().getQuickWriterMsgId(),
                        new NoteDownloadHelper.NoteDownloadListener() {
                            @Override
                            public void onSuccess(String result) {
                                if (onGetMarkInfoListener != null){
                                    // The downloaded text is written into the DTO before the same
                                    // data object goes to the listener, which therefore sees mark
                                    // info and note content together.
                                    data.getQuickWriterMsgDTO().setContent(result);
                                    onGetMarkInfoListener.onSuccess(data);
                                }
                            }

                            @Override
                            public void onFailed(int code, String errorMsg) {
                                // A download failure arrives through the same onFailed as a failed
                                // mark-info request, so only the code tells the two steps apart.
                                if (onGetMarkInfoListener != null){
                                    onGetMarkInfoListener.onFailed(code, errorMsg);
                                }
                            }
                        });
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                CommonDialogHelper.getInstance().hideProgress();
                if (onGetMarkInfoListener != null){
                    onGetMarkInfoListener.onFailed(code, errorMsg);
                }
            }
        });
    }


    public interface OnStartQuickWriteListener {
        void onStartSuccess(String quickWriteId);

        void onStartFailed(int code, String errorMsg);
    }

    public interface OnStopQuickWriteListener {
        void onStopSuccess(String quickWriteId);

        void onStopFailed(int code, String errorMsg);
    }

    public interface OnPauseOrResumeQuickWriteListener {
        void onPauseOrResumeSuccess(String quickWriteId, int status, int operationType);

        void onPauseOrResumeFailed(int code, String errorMsg);
    }

    /**
     * When fed by getStuQuickWriteAnswerList, onSuccess always receives a non-null list, possibly
     * empty.
     */
    public interface QuickWriteListListener {
        void onSuccess(List<QuickWriteDetail> list);

        void onFailed(int code, String errorMsg);
    }

    public interface QuickWriteAnswerDetailListener {
        void onSuccess(QuickWriteDetail detail);

        void onFailed(int code, String errorMsg);
    }

    /**
     * operationType and position in onSuccess are the values originally passed to
     * markStuQuickWrite.
     */
    public interface OnMarkStuQuickWriteListener {
        void onSuccess(QuickWriteDetail result, int operationType, int position);

        void onFailed(int code, String errorMsg);
    }
}
