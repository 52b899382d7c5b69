/*
 * Gives student screens one shared entry point for quick-write requests: sending a note, paging
 * the submission list, loading one entry, downloading a note file and checking whether the student
 * has submitted. Callers first register one listener per operation through the setters, then call
 * the request method. Each request passes an anonymous callback that forwards success or failure
 * to whichever listener is stored when the response comes back, and drops the result if that slot
 * is null. getDetail and readDetail both report to the same detail listener. The student name is
 * read once at construction and sent with every note.
 */
package com.xh.quickhandwrite.stu.model;

import android.text.TextUtils;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.common.log.HLog;
import com.xh.quickhandwrite.common.NoteDownloadHelper;
import com.xh.quickhandwrite.stu.bean.QuickWriteDetail;
import com.xh.quickhandwrite.stu.bean.SendNoteResBean;
import com.xh.quickhandwrite.stu.model.task.QuickWriteGetDetailTask;
import com.xh.quickhandwrite.stu.model.task.QuickWriteGetListTask;
import com.xh.quickhandwrite.stu.model.task.QuickWriteSendNoteTask;
import com.xh.quickhandwrite.stu.model.task.QuickWriteStuStatusTask;

import java.util.List;

public class QuickWriteModel {
    /**
     * Holds the shared instance; the JVM runs this class's static initializer only when
     * getInstance first touches it, so the model and the nickname it reads are created lazily and
     * only once through this path.
     */
    private static class Holder {
        static QuickWriteModel quickWriteModel = new QuickWriteModel();
    }

    public static QuickWriteModel getInstance(){
        return Holder.quickWriteModel;
    }
    /**
     * Page size that getList always sends as pageSize; with 10, each request asks the server for
     * at most ten entries.
     */
    public final int PAGE_SIZE = 10;

    /**
     * Set once in the constructor, so a nickname changed later in StudentClassRoomConfig is not
     * picked up by this instance.
     */
    private String userName;
    private int listIndex;

    public QuickWriteModel(){
        userName = StudentClassRoomConfig.getInstance().getNickName();
        // TextUtils.isEmpty is true for both null and "", so a missing or blank nickname falls
        // back to the fixed name below.
        if(TextUtils.isEmpty(userName)){
            userName= "学生";
        }
    }

    public void reset(){
        listIndex = 0;
    }

    /**
     * One listener slot per operation; a later setter call replaces the earlier listener, and a
     * response still in flight is delivered to whichever listener is stored when it returns.
     */
    private QuickWriteSendNoteTask.Listener sendNoteListener;
    private QuickWriteGetListTask.Listener getListListener;
    private QuickWriteGetDetailTask.Listener getDetailListener;

    /**
     * Forwards every argument together with the cached userName to QuickWriteSendNoteTask; the
     * start time is logged here and the elapsed time only on success.
     */
    public void sendNote(String taskId, String quickWriterId, String content, String msgUrl, String thumbUrl, boolean isForce){
        long  starttime = System.currentTimeMillis();
        HLog.d("time:"," time 发送学生讲解开始: "+starttime);
        // starttime is captured by the anonymous callback, which is allowed because it is never
        // reassigned (effectively final).
        QuickWriteSendNoteTask.sendNote(userName, taskId, quickWriterId, content, msgUrl, thumbUrl, isForce, new QuickWriteSendNoteTask.Listener() {
            @Override
            public void onSuccess(SendNoteResBean.Data data) {
                long  endtime = System.currentTimeMillis();
                HLog.d("time:"," time 发送学生讲解结束: "+endtime+" 耗时: "+(endtime-starttime));
                if(sendNoteListener!=null){
                    sendNoteListener.onSuccess(data);
                }
            }

            @Override
            public void onFailed(int errorCode, String message) {
                if(sendNoteListener!=null){
                    sendNoteListener.onFailed(errorCode, message);
                }
            }
        });
    }

    /**
     * Passes the caller's index unchanged and pairs it with PAGE_SIZE, so the caller tracks which
     * page to ask for next.
     */
    public void getList(String taskId, String quickWriterId, int index){
        QuickWriteGetListTask.getList(taskId, quickWriterId, index, PAGE_SIZE, new QuickWriteGetListTask.Listener() {
            @Override
            public void onSuccess(List<QuickWriteDetail> detailList, QuickWriteDetail studentMsgInfo, int totalNum) {
                if(getListListener!=null){
                    getListListener.onSuccess(detailList, studentMsgInfo, totalNum);
                }
            }

            @Override
            public void onFailed(int errorCode, String message) {
                if(getListListener!=null){
                    getListListener.onFailed(errorCode, message);
                }
            }
        });
    }

    /**
     * Fetches one entry by msgId and reports through the shared detail listener.
     */
    public void getDetail(String taskId, String quickWriterId, int index, String msgId){
        QuickWriteGetDetailTask.getDetail(taskId, quickWriterId, index, msgId, new QuickWriteGetDetailTask.Listener() {
            @Override
            public void onSuccess(QuickWriteDetail data) {
                if(getDetailListener!=null){
                    getDetailListener.onSuccess(data);
                }
            }

            @Override
            public void onFailed(int errorCode, String message) {
                if(getDetailListener!=null){
                    getDetailListener.onFailed(errorCode, message);
                }
            }
        });
    }

    /**
     * Downloads and reads a note file through NoteDownloadHelper, then wraps the text in a new
     * QuickWriteDetail that holds only the content and the passed student name, and reports it
     * through the same detail listener as getDetail.
     */
    public void readDetail(String fileUrl, String msgId, String stuName){
        final long startime = System.currentTimeMillis();
        HLog.d("time:"," 下载读取学生笔记 开始: "+startime);
        NoteDownloadHelper.readNoteFile(fileUrl, msgId, new NoteDownloadHelper.NoteDownloadListener() {
            @Override
            public void onSuccess(String dataStr) {
                long endtime = System.currentTimeMillis();
                HLog.d("time:"," 下载读取学生笔记 结束s: "+endtime+"  耗时: "+(endtime-startime));
                // The detail object is built only when a listener is registered, so with no
                // listener the downloaded text is discarded.
                if(getDetailListener!=null){
                    QuickWriteDetail data = new QuickWriteDetail();
                    data.setContent(dataStr);
                    data.setStudentName(stuName);
                    getDetailListener.onSuccess(data);
                }
            }

            @Override
            public void onFailed(int errorCode, String message) {
                if(getDetailListener!=null){
                    getDetailListener.onFailed(errorCode, message);
                }
            }
        });
    }

    /**
     * Asks the server for this student's submission status and relays the boolean to
     * mOnGetStuStatusListener.
     */
    public void getStuStatus(String taskId, String quickWriterId){
        QuickWriteStuStatusTask.getStuQuickWriteStatus(taskId, quickWriterId, new QuickWriteStuStatusTask.OnGetStuStatusListener() {
            @Override
            public void onSuccess(boolean sended) {
                if(mOnGetStuStatusListener!=null){
                    mOnGetStuStatusListener.onSuccess(sended);
                }
            }

            @Override
            public void onFailed(int errorCode, String message) {
                if(mOnGetStuStatusListener!=null){
                    mOnGetStuStatusListener.onFailed(errorCode, message);
                }
            }
        });
    }


    /**
     * Set through setOnGetStuStatusListener; while it is null, getStuStatus results are dropped.
     */
    private QuickWriteStuStatusTask.OnGetStuStatusListener mOnGetStuStatusListener;

    public void setOnGetStuStatusListener(QuickWriteStuStatusTask.OnGetStuStatusListener onGetStuStatusListener) {
        mOnGetStuStatusListener = onGetStuStatusListener;
    }

    public void setSendNoteListener(QuickWriteSendNoteTask.Listener sendNoteListener) {
        this.sendNoteListener = sendNoteListener;
    }

    public void setGetListListener(QuickWriteGetListTask.Listener getListListener) {
        this.getListListener = getListListener;
    }

    public void setGetDetailListener(QuickWriteGetDetailTask.Listener getDetailListener) {
        this.getDetailListener = getDetailListener;
    }
}
