/*
 * Singleton model for the teacher side of quick-write sessions: each public method starts one
 * asynchronous request through QuickWriteTask, QuickWriteGetMarkInfoTask or NoteDownloadHelper and
 * relays the result to the one listener stored for that kind of operation. Each listener lives in
 * a single field, so a later registration replaces the earlier one, and a result that arrives
 * while its field is null is dropped without notice. Listeners should therefore be registered
 * before the matching request is made. Most requests show the shared progress dialog before they
 * start and hide it in both the success and failure callbacks. getMarkInfo chains two requests: it
 * loads the mark info first and then downloads the note file that the info points to.
 */
package com.xh.quickhandwrite.tea.model;

import android.util.Log;

import com.xh.business_module.db.ScreenshotBean;
import com.xh.business_module.helper.BtnHelper;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.quickhandwrite.common.NoteDownloadHelper;
import com.xh.quickhandwrite.stu.bean.QuickWriteDetail;
import com.xh.quickhandwrite.stu.bean.QuickWriteListResBean;
import com.xh.quickhandwrite.stu.bean.QuickWriteMarkResBean;
import com.xh.quickhandwrite.stu.model.task.QuickWriteGetMarkInfoTask;
import com.xh.quickhandwrite.tea.model.task.QuickWriteTask;

import java.util.ArrayList;
import java.util.List;

public class QuickWriteTeaModel {
    private static final String TAG = "QuickWriteTeaModel";
    /**
     * volatile is needed for the double-checked locking in getInstance, so that another thread
     * never sees the reference before the constructor has finished.
     */
    private static volatile QuickWriteTeaModel instance;
    /**
     * Each listener field holds one receiver. The matching add or set method overwrites it, and
     * passing null stops delivery for that operation.
     */
    private OnStartQuickWriteListener mOnStartQuickWriteListener;
    private OnStopQuickWriteListener mOnStopQuickWriteListener;
    private QuickWriteListListener mQuickWriteListListener;
    private QuickWriteAnswerDetailListener mQuickWriteAnswerDetailListener;
    private OnMarkStuQuickWriteListener mOnMarkStuQuickWriteListener;
    private OnPauseOrResumeQuickWriteListener mOnPauseOrResumeClickListener;
    private OnNotPartecpaiQuickWriteListener mOnNotPartecpaiQuickWriteListener;
    /**
     * Called only from getMarkInfo, and on success only after both the mark info request and the
     * note file download have finished.
     */
    private QuickWriteGetMarkInfoTask.Listener onGetMarkInfoListener;

    private QuickWriteTeaModel() {

    }

    /**
     * The second null check inside the lock keeps two threads that both passed the first check
     * from creating two instances.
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

    public void setOnNotPartecpaiQuickWriteListener(OnNotPartecpaiQuickWriteListener onNotPartecpaiQuickWriteListener) {
        this.mOnNotPartecpaiQuickWriteListener = onNotPartecpaiQuickWriteListener;
    }

    /**
     * Despite the add prefix, this replaces any listener registered earlier rather than adding
     * another one.
     */
    public void addOnStartQuickWriteListener(OnStartQuickWriteListener onStartQuickWriteListener) {
        this.mOnStartQuickWriteListener = onStartQuickWriteListener;
    }

    public void addOnStopQuickWriteListener(OnStopQuickWriteListener stopQuickWriteListener) {
        this.mOnStopQuickWriteListener = stopQuickWriteListener;
    }

    public void addOnPauseOrResumeQuickWriteListener(OnPauseOrResumeQuickWriteListener onPauseOrResumeClickListener) {
        this.mOnPauseOrResumeClickListener = onPauseOrResumeClickListener;
    }

    public void addQuickWriteListListener(QuickWriteListListener listListener) {
        this.mQuickWriteListListener = listListener;
    }

    public void addQuickWriteAnswerDetailListener(QuickWriteAnswerDetailListener detailListener) {
        this.mQuickWriteAnswerDetailListener = detailListener;
    }

    public void addOnMarkStuQuickWriteListener(OnMarkStuQuickWriteListener markStuQuickWriteListener) {
        this.mOnMarkStuQuickWriteListener = markStuQuickWriteListener;
    }


    // 开始快写
    public void startQuickWrite(String taskId, String pointId) {
        // The listener passed to QuickWriteTask is an anonymous class created for each call. It
        // reads the model's listener field when the result arrives, not when the request starts.
        QuickWriteTask.startQuickWrite(taskId, "" , pointId, new QuickWriteTask.OnStartQuickWriteListener() {
            @Override
            public void onStartSuccess(String quickWriterId) {
                // Hides a progress dialog that this method never shows itself.
                CommonDialogHelper.getInstance().hideProgress();
                if (mOnStartQuickWriteListener != null) {
                    mOnStartQuickWriteListener.onStartSuccess(quickWriterId);
                    // The ScreenshotBean broadcast is inside the null check, so the
                    // action_create_callback_suc message is sent only when a start listener is
                    // registered.
                    ScreenshotBean screenshotBean = new ScreenshotBean();
                    screenshotBean.setId(quickWriterId);
                    screenshotBean.setType(1);
                    screenshotBean.setTaskId(taskId);
                    ContextMessage.sendMsg("action_create_callback_suc",screenshotBean);
                }
            }

            @Override
            public void onStartFailed(int code, String msg) {
                Log.d(TAG, "onStartFailed: requestStartQuickWrite");
                CommonDialogHelper.getInstance().hideProgress();
                HLog.d(TAG, "开启快写失败code: "+code+" msg: "+msg);
                if (mOnStartQuickWriteListener != null) {
                    mOnStartQuickWriteListener.onStartFailed(code,msg);
                }
                // The button is made clickable again only on failure. On success the BtnHelper
                // state is left unchanged here.
                BtnHelper.getInstance().setCanClick(true);
                Log.d(TAG, "setStatus: btnStatus:能点击 startQuickWrite false");
            }
        });
    }

    // 结束快写
    public void stopQuickWrite(String desktopId, String quickWriterId) {
        // No progress dialog is involved. The quickWriterId passed to onStopSuccess is the value
        // returned by the task, which shadows the method parameter of the same name.
        QuickWriteTask.stopQuickWrite(desktopId, quickWriterId, new QuickWriteTask.OnStopQuickWriteListener() {
            @Override
            public void onStopSuccess(String quickWriterId) {
                if (mOnStopQuickWriteListener != null) {
                    mOnStopQuickWriteListener.onStopSuccess(quickWriterId);
                }
            }

            @Override
            public void onStopFailed(int code, String msg) {
                if (mOnStopQuickWriteListener != null) {
                    mOnStopQuickWriteListener.onStopFailed(code, msg);
                }
            }
        });
    }

    // 暂停开启快写
    public void pauseOrResumeQuickWrite(String desktopId, String quickWriterId,int operationType) {
        // The dialog stays up until either callback hides it, so a request that never calls back
        // leaves it showing.
        CommonDialogHelper.getInstance().showProgress();
        QuickWriteTask.pauseOrResumeQuickWrite(desktopId, quickWriterId,operationType, new QuickWriteTask.OnPauseOrResumeQuickWriteListener() {
            @Override
            public void onPauseOrResumeSuccess(String quickWriterId, int operationType, int submitMsgCount) {
                CommonDialogHelper.getInstance().hideProgress();
                if (mOnPauseOrResumeClickListener != null) {
                    mOnPauseOrResumeClickListener.onPauseOrResumeSuccess(quickWriterId,operationType,submitMsgCount);
                }
            }

            @Override
            public void onPauseOrResumeFailed(int code, String msg) {
                CommonDialogHelper.getInstance().hideProgress();
                if (mOnPauseOrResumeClickListener != null) {
                    mOnPauseOrResumeClickListener.onPauseOrResumeFailed(code, msg);
                }
            }
        });
    }

    // 获取未提交学生
    public void getNoParticipateStu(String taskId, String quickWriterId) {
        CommonDialogHelper.getInstance().showProgress();
        QuickWriteTask.getNoParticipateStu(taskId, quickWriterId, new QuickWriteTask.OnNotParticipantQuickWriteListener() {
            @Override
            public void onNotParticipantSuccess(List<String> studentIdList) {
                CommonDialogHelper.getInstance().hideProgress();
                if (mOnNotPartecpaiQuickWriteListener != null) {
                    // The String ids are converted to Long, for example ["1001", "1002"] becomes
                    // [1001L, 1002L]. A non-numeric id makes Long.parseLong throw
                    // NumberFormatException, and a null list throws NullPointerException. Either
                    // exception comes after hideProgress, so the dialog is already gone. The
                    // conversion runs only when a listener is registered.
                    List<Long> studentIdList2 = new ArrayList<>();
                    for (String s : studentIdList) {
                        studentIdList2.add(Long.parseLong(s));
                    }
                    mOnNotPartecpaiQuickWriteListener.onSuccess(studentIdList2);
                }
            }

            @Override
            public void onNotParticipantFailed(int code, String msg) {
                CommonDialogHelper.getInstance().hideProgress();
                if (mOnNotPartecpaiQuickWriteListener != null) {
                    mOnNotPartecpaiQuickWriteListener.onFailed(code,msg);
                }
            }
        });
    }

    /**
     * Receives the ids of students who have not submitted, already converted to Long by
     * getNoParticipateStu.
     */
    public interface OnNotPartecpaiQuickWriteListener {
        void onSuccess(List<Long> studentIdList);
        void onFailed(int code, String msg);
    }

    public interface OnPauseOrResumeQuickWriteListener {
        void onPauseOrResumeSuccess(String quickWriterId,int operationType,int submitMsgCount);
        void onPauseOrResumeFailed(int code, String msg);
    }

    public interface OnStopQuickWriteListener {
        void onStopSuccess(String quickWriterId);
        void onStopFailed(int code, String msg);
    }

    public interface OnStartQuickWriteListener {
        void onStartSuccess(String quickWriterId);
        void onStartFailed(int code, String msg);
    }

    // 获取学生快写列表
    public void getStuQuickWriteAnswerList(String desktopId, String quickWriterId, int pageIndex, boolean isLoadAll) {
        CommonDialogHelper.getInstance().showProgress();
        QuickWriteTask.getStuQuickWriteList(desktopId,quickWriterId,pageIndex, isLoadAll,new QuickWriteTask.QuickWriteListListener() {
            @Override
            public void onSuccess(QuickWriteListResBean.Data data, String desktopId) {
                CommonDialogHelper.getInstance().hideProgress();
                // Only msgs is null-checked, not data. A null list is replaced by an empty
                // ArrayList, so the listener never receives null messages.
                List<QuickWriteDetail> msgs = data.getMsgs();
                if (mQuickWriteListListener != null) {
                    mQuickWriteListListener.onSuccess(msgs != null ? msgs : new ArrayList<>(),data.getCurrentParticipationCount(),desktopId);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                CommonDialogHelper.getInstance().hideProgress();
                if (mQuickWriteListListener != null) {
                    mQuickWriteListListener.onFailed(code,msg);
                }
            }
        });
    }

    /**
     * currentParticipationCount comes from the list response. desktopId is the value the task
     * passes back, not necessarily the argument given to the request.
     */
    public interface QuickWriteListListener {
        void onSuccess(List<QuickWriteDetail> msgs,int currentParticipationCount, String desktopId);
        void onFailed(int code, String msg);
    }

    // 获取学生快写详情
    public void getSingleStuQuickWriteDetail(String taskId, String quickWriterId, long index, String quickWriterMsgId) {
        CommonDialogHelper.getInstance().showProgress();
        // index and quickWriterMsgId are passed to the task unchanged. The resulting
        // QuickWriteDetail goes to the same listener that readNoteFile uses.
        QuickWriteTask.getStuQuickWriteAnswerDetail(taskId,quickWriterId,index,quickWriterMsgId,new QuickWriteTask.QuickWriteAnswerDetailListener() {
            @Override
            public void onSuccess(QuickWriteDetail data) {
                CommonDialogHelper.getInstance().hideProgress();
                if (mQuickWriteAnswerDetailListener != null) {
                    mQuickWriteAnswerDetailListener.onSuccess(data);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                CommonDialogHelper.getInstance().hideProgress();
                if (mQuickWriteAnswerDetailListener != null) {
                    mQuickWriteAnswerDetailListener.onFailed(code,msg);
                }
            }
        });
    }

    public interface QuickWriteAnswerDetailListener {
        void onSuccess(QuickWriteDetail msg);
        void onFailed(int code, String msg);
    }

    public interface OnMarkStuQuickWriteListener {
        /**
         * position is not part of the server response. markStuQuickWrite passes it through from
         * its own arguments so the receiver knows which item was marked.
         */
        void onSuccess(QuickWriteDetail data, int operationType,int position);
        void onFailed(int code, String msg);
    }

    // 读取笔记文件
    public void readNoteFile(String msgUrl,String quickWriterMsgId,String studentName, long studentId) {
        HLog.d(TAG," 读取笔记文件 fileUrl: "+msgUrl+" msgId: "+quickWriterMsgId+" stuName: "+studentName);
        // No progress dialog is shown. On success a new QuickWriteDetail is built with only
        // content, studentId and studentName set, and it goes to the same detail listener as
        // getSingleStuQuickWriteDetail, so the listener cannot tell which call produced it.
        NoteDownloadHelper.readNoteFile(msgUrl,quickWriterMsgId,new NoteDownloadHelper.NoteDownloadListener() {
            @Override
            public void onSuccess(String content) {
                if (mQuickWriteAnswerDetailListener != null) {
                    QuickWriteDetail quickWriteDetail = new QuickWriteDetail();
                    quickWriteDetail.setContent(content);
                    quickWriteDetail.setStudentId(studentId);
                    quickWriteDetail.setStudentName(studentName);
                    mQuickWriteAnswerDetailListener.onSuccess(quickWriteDetail);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (mQuickWriteAnswerDetailListener != null) {
                    mQuickWriteAnswerDetailListener.onFailed(code,msg);
                }
            }
        });
    }

    // 批改学生快写作业
    public void markStuQuickWrite(String desktopId, String quickWriterId , long index, String quickWriterMsgId,int operationType,int position, long studentId) {
        CommonDialogHelper.getInstance().showProgress();
        // position is not sent to the task. Together with operationType, it is kept by the
        // anonymous callback and handed back to the listener unchanged.
        QuickWriteTask.markStuQuickWriteAnswer(desktopId,quickWriterId,index,quickWriterMsgId,operationType, studentId,new QuickWriteTask.OnMarkStuQuickWriteListener() {
            @Override
            public void onSuccess(QuickWriteDetail msg) {
                CommonDialogHelper.getInstance().hideProgress();
                if (mOnMarkStuQuickWriteListener != null) {
                    mOnMarkStuQuickWriteListener.onSuccess(msg, operationType, position);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                CommonDialogHelper.getInstance().hideProgress();
                if (mOnMarkStuQuickWriteListener != null) {
                    mOnMarkStuQuickWriteListener.onFailed(code,msg);
                }
            }
        });
    }

    public void getMarkInfo(String taskId, String quickWriterId, String quickWriterMsgId) {
        // The dialog covers only the mark info request. It is hidden before the note download
        // starts, so the download runs without it.
        CommonDialogHelper.getInstance().showProgress(false);
        QuickWriteGetMarkInfoTask.getMarkInfo(taskId, quickWriterId, quickWriterMsgId, new QuickWriteGetMarkInfoTask.Listener() {
            @Override
            public void onSuccess(QuickWriteMarkResBean.Data data) {
                CommonDialogHelper.getInstance().hideProgress();
                // The URL and message id for the download come from the mark info response, not
                // from this method's arguments. A null getQuickWriterMsgDTO would throw here.
                NoteDownloadHelper.readNoteFile(data.getQuickWriterMsgDTO().getMsgUrl(), data.getQuickWriterMsgDTO().getQuickWriterMsgId(), new NoteDownloadHelper.NoteDownloadListener() {
                    @Override
                    public void onSuccess(String content) {
                        if (onGetMarkInfoListener != null) {
                            // The downloaded text is written into the response DTO, and the whole
                            // response object is then handed to the listener. This happens only
                            // when a listener is registered.
                            data.getQuickWriterMsgDTO().setContent(content);
                            onGetMarkInfoListener.onSuccess(data);
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // A failed download is reported through the same onFailed as a failed mark
                        // info request, so the listener sees only the code and message, not which
                        // step failed.
                        if (onGetMarkInfoListener != null) {
                            onGetMarkInfoListener.onFailed(code,msg);
                        }
                    }
                });
            }

            @Override
            public void onFailed(int code, String msg) {
                CommonDialogHelper.getInstance().hideProgress();
                if (onGetMarkInfoListener != null) {
                    onGetMarkInfoListener.onFailed(code,msg);
                }
            }
        });
    }




}
