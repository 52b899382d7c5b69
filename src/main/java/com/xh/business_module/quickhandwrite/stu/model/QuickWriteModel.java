/*
 * Wraps the quick-write HTTP tasks and the note file download behind one shared object, so screens
 * register callbacks once and then trigger requests. Each request method builds an anonymous
 * callback that, when the task replies, forwards the result to whichever listener field is set at
 * that moment; if that field is null the result is dropped. The student's user name is read once
 * at construction and reused for every note sent. readDetail and getDetail both report through the
 * same detail listener, so one registered listener receives both kinds of result.
 */
package com.xh.business_module.quickhandwrite.stu.model;

import com.xh.business_module.log.HLog;
import com.xh.business_module.quickhandwrite.common.NoteDownloadHelper;
import com.xh.business_module.quickhandwrite.stu.bean.QuickWriteDetail;
import com.xh.business_module.quickhandwrite.stu.bean.SendNoteResBean;
import com.xh.business_module.quickhandwrite.stu.model.task.QuickWriteGetDetailTask;
import com.xh.business_module.quickhandwrite.stu.model.task.QuickWriteGetListTask;
import com.xh.business_module.quickhandwrite.stu.model.task.QuickWriteSendNoteTask;
import com.xh.business_module.quickhandwrite.stu.model.task.QuickWriteStuStatusTask;
import com.xh.common.util.Utils;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;

import java.util.List;

/**
 * Model层，对外提供数据
 */

public class QuickWriteModel {


    /**
     * CPVDUser 的 username
     */
    private String userName;
    /**
     * 每页数据条数
     */
    public final int PAGE_SIZE = 10;
    /**
     * 当前页码
     */
    private int listIndex;

    /**
     * One listener slot per request kind; a setter replaces the previous listener rather than
     * adding another, so only the most recently set listener hears results.
     */
    private QuickWriteSendNoteTask.Listener sendNoteListener;

    private QuickWriteGetListTask.Listener getListListener;

    private QuickWriteGetDetailTask.Listener getDetailListener;

    private QuickWriteStuStatusTask.OnGetStuStatusListener mOnGetStuStatusListener;

    /**
     * Looks up the current user from the app context; when there is none, userName stays null and
     * later sendNote calls pass null as the student name.
     */
    public QuickWriteModel() {
        CPVDUser user = CPVDUserData.getUser(Utils.getContext());
        if (user != null) {
            userName = user.getUsername();
        }
    }

    /**
     * The holder class is initialised on the first getInstance call, so the shared instance and
     * its user lookup are created lazily and only once per class loader.
     */
    private static class Holder {
        static QuickWriteModel quickWriteModel = new QuickWriteModel();
    }

    public static QuickWriteModel getInstance() {
        return Holder.quickWriteModel;
    }


    /**
     * Sets the stored page index back to 0; getList uses its own listIndex argument rather than
     * this field.
     */
    public void reset() {
        listIndex = 0;
    }


    /**
     * 学生提交快写
     */
    public void sendNote(String taskId, String quickWriterId, String content, String msgUrl, String thumbnailUrl) {
        // The start time is captured here and read inside the success callback to log the
        // round-trip duration; failures log no timing.
        long time = System.currentTimeMillis();
        HLog.d("time:", " time 发送学生讲解开始: " + time);
        // taskId is passed in the position the task calls deskTopId, which fills the tasks segment
        // of the request path.
        QuickWriteSendNoteTask.sendNote(userName, taskId, quickWriterId, content, msgUrl, thumbnailUrl, new QuickWriteSendNoteTask.Listener() {
            @Override
            public void onSuccess(SendNoteResBean.Data data) {
                long time1 = System.currentTimeMillis();
                HLog.d("time:", " time 发送学生讲解结束: " + time1 + " 耗时: " + (time1 - time));
                if (sendNoteListener != null) {
                    sendNoteListener.onSuccess(data);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (sendNoteListener != null) {
                    sendNoteListener.onFailed(code, message);
                }
            }
        });
    }

    /**
     * Requests one page of PAGE_SIZE (10) entries starting at the given index and passes back both
     * the page and the current student's own entry.
     */
    public void getList(String taskId, String quickWriterId, int listIndex) {
        QuickWriteGetListTask.getList(taskId, quickWriterId, listIndex, PAGE_SIZE, new QuickWriteGetListTask.Listener() {

            @Override
            public void onSuccess(List<QuickWriteDetail> quickWriteDetailList,
                                  QuickWriteDetail selfStuDetail) {
                if (getListListener != null) {
                    getListListener.onSuccess(quickWriteDetailList, selfStuDetail);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (getListListener != null) {
                    getListListener.onFailed(code, message);
                }
            }
        });
    }

    /**
     * Fetches a single submission; the task sends listIndex and quickWriterMsgId as request
     * parameters, with taskId filling the tasks path segment.
     */
    public void getDetail(String taskId, String quickWriterId, int listIndex,
                          String quickWriterMsgId) {
        QuickWriteGetDetailTask.getDetail(taskId, quickWriterId, listIndex, quickWriterMsgId, new QuickWriteGetDetailTask.Listener() {

            @Override
            public void onSuccess(QuickWriteDetail detail) {
                if (getDetailListener != null) {
                    getDetailListener.onSuccess(detail);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (getDetailListener != null) {
                    getDetailListener.onFailed(code, message);
                }
            }
        });
    }

    /**
     * 读取学生讲解批注的json文件
     *
     * @param url
     * @param msgId
     * @param studentName
     */
    public void readDetail(String url, String msgId, final String studentName) {
        final long time = System.currentTimeMillis();
        HLog.d("time:", " 下载读取学生笔记 开始: " + time);
        NoteDownloadHelper.readNoteFile(url, msgId, new NoteDownloadHelper.NoteDownloadListener() {
            @Override
            public void onSuccess(String filePath) {
                long time1 = System.currentTimeMillis();
                HLog.d("time:", " 下载读取学生笔记 结束s: " + time1 + "  耗时: " + (time1 - time));
                // Only the downloaded file's local path is stored in content, so a detail that
                // comes from readDetail carries a file path there rather than the note text.
                if (getDetailListener != null) {
                    QuickWriteDetail detail = new QuickWriteDetail();
                    detail.setContent(filePath);
                    detail.setStudentName(studentName);
                    getDetailListener.onSuccess(detail);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (getDetailListener != null) {
                    getDetailListener.onFailed(errorCode, errorMessage);
                }
            }
        });
    }


    /**
     * 检查学生是否提交快写
     */
    public void getStuStatus(String classRoomId, String deskTopId) {
        // classRoomId goes into the task's taskId parameter and deskTopId into its deskTopId
        // parameter, which fill the tasks and quickwriters path segments respectively.
        QuickWriteStuStatusTask.getStuQuickWriteStatus(classRoomId, deskTopId, new QuickWriteStuStatusTask.OnGetStuStatusListener() {
            @Override
            public void onSuccess(boolean isPost) {
                if (mOnGetStuStatusListener != null) {
                    mOnGetStuStatusListener.onSuccess(isPost);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (mOnGetStuStatusListener != null) {
                    mOnGetStuStatusListener.onFailed(code, message);
                }
            }
        });
    }

    /**
     * A new listener also receives replies to requests already in flight, because the callbacks
     * read the field when the reply arrives, not when the request is made.
     */
    public void setSendNoteListener(QuickWriteSendNoteTask.Listener sendNoteListener) {
        this.sendNoteListener = sendNoteListener;
    }

    public void setGetListListener(QuickWriteGetListTask.Listener getListListener) {
        this.getListListener = getListListener;
    }

    public void setGetDetailListener(QuickWriteGetDetailTask.Listener getDetailListener) {
        this.getDetailListener = getDetailListener;
    }

    public void setOnGetStuStatusListener(QuickWriteStuStatusTask.OnGetStuStatusListener listener) {
        this.mOnGetStuStatusListener = listener;
    }
}
