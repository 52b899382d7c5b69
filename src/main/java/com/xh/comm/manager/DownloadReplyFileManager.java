/*
 * Downloads a batch of answer-sheet stroke files and records where they landed. Callers queue
 * files with the public addReplyDownloadFileList and then call a startDownloadFileService
 * overload, which downloads each queued ReplyFileBean through DownloadFileManager. Each finished
 * download goes into the success or the failure list. Once those two together match the queue
 * size, the successful paths are written through the teacher or student DAO helper and the
 * "action_reply_file_all_download_success" message is sent; any failures then bring up a retry
 * prompt. All of this shares the singleton's lists, so a second batch started before the first
 * ends mixes into the same state.
 */
package com.xh.comm.manager;

import com.xh.business_module.dbhelper.StudentAnswerSheetDaoHelper;
import com.xh.business_module.dbhelper.TeacherAnswerSheetDaoHelper;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.comm.bean.DownloadReplyFileSuccessBean;
import com.xh.comm.bean.ReplyFileBean;
import com.xh.common.dialog.CommonNewInstanceDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.ContextMessage;

import frame.utils.FileUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 下载答卷笔迹文件
 */
public class DownloadReplyFileManager {
    private static final String TAG = "DownloadReplyFileManager";

    public static DownloadReplyFileManager getInstance() {
        if (instance == null) {
            instance = new DownloadReplyFileManager();
        }
        return instance;
    }

    private DownloadReplyFileManager() {
    }

    private static DownloadReplyFileManager instance;
    /**
     * Gets one entry per queued file, so a student with two files appears twice; the list is sent
     * as it is in the completion message.
     */
    private List<Integer> mStuIds = new ArrayList<>();
    private ArrayList<ReplyFileBean> mReplyFileBeanList = new ArrayList<>(); //需要下载的笔迹数据
    private ArrayList<ReplyFileBean> mDownloadSuccessFileBeanList = new ArrayList<>(); //下载笔迹成功的数据
    private ArrayList<ReplyFileBean> mDownloadFailedFileBeanList = new ArrayList<>(); //下载笔迹失败的数据

    /**
     * Overwritten by every add and start call, so the last value wins for the completion message.
     */
    private String mTaskId;
    /**
     * Also takes the last value written; it chooses the DAO helper once all downloads end.
     */
    private boolean isTeacher;

    /**
     * Empties the four lists before a new batch; mTaskId and isTeacher keep their old values until
     * the next add.
     */
    public void init() {
        clearList();
    }

    /**
     * 添加到待下载的笔迹文件列表
     */
    public void addReplyDownloadFileList(boolean isTeacher,
                                         String taskId,
                                         int stuId,
                                         int index,
                                         long time,
                                         String onlineReplyFileUrl
    ) {
        this.isTeacher = isTeacher;
        mTaskId = taskId;
        mStuIds.add(stuId);
        HLog.d(TAG, "addReplyDownloadFileList: isTeacher=" + isTeacher + " taskId=" + taskId + " stuId=" + stuId + " index=" + index + " time=" + time + " onlineReplyFileUrl=" + onlineReplyFileUrl);
        mReplyFileBeanList.add(new ReplyFileBean(taskId, stuId, index, time, onlineReplyFileUrl));
    }


    /**
     * 笔迹下载失败 准备再次尝试下载笔迹时 进行添加
     */
    private void addReplyDownloadFileList(boolean isTeacher, ArrayList<ReplyFileBean> downloadFailedFileBeanList) {
        //先复制一份，clearList会清空传入的失败列表
        ArrayList<ReplyFileBean> failedFileBeanList = new ArrayList<>(downloadFailedFileBeanList);
        // clearList also empties mStuIds, so the completion message after a retry carries an empty
        // student id list.
        clearList();
        this.isTeacher = isTeacher;
        // The copy becomes the new queue and the success and failure lists start empty, so the
        // completion count in onDownloadEnd compares against the failed files only.
        mReplyFileBeanList = failedFileBeanList;
    }


    /**
     * 开始从服务器下载笔迹
     */
    public void startDownloadFileService(String taskId) {
        HLog.d(TAG, "startDownloadFileService: 111 taskId=" + taskId);
        mTaskId = taskId;
        // An empty queue finishes at once: the completion message goes out with a null id list and
        // the state is cleared, so listeners still get an end event.
        if (mReplyFileBeanList.size() != 0) {
            for (int i = 0; i < mReplyFileBeanList.size(); i++) {
                onDownload(mReplyFileBeanList.get(i));
            }
        } else {
            ContextMessage.sendMsg(
                    "action_reply_file_all_download_success",
                    new DownloadReplyFileSuccessBean(taskId, null));
            clearList();
        }
    }


    /**
     * 开始从服务器下载笔迹，没有需要下载的文件时带上学生id通知下载完成
     */
    public void startDownloadFileService(String taskId, int stuId) {
        HLog.d(TAG, "startDownloadFileService: 222 taskId=" + taskId);
        mTaskId = taskId;
        if (mReplyFileBeanList.size() != 0) {
            for (int i = 0; i < mReplyFileBeanList.size(); i++) {
                onDownload(mReplyFileBeanList.get(i));
            }
        } else {
            // Same as the other overload, except that this immediate completion message names the
            // given student; for example, stuId 7 gives a list holding only 7.
            ContextMessage.sendMsg(
                    "action_reply_file_all_download_success",
                    new DownloadReplyFileSuccessBean(taskId, Arrays.asList(stuId)));
            clearList();
        }
    }


    /**
     * The target path comes from the bean's own task, student, index and time, not from mTaskId.
     */
    private void onDownload(ReplyFileBean replyFileBean) {
        String taskId = replyFileBean.getTaskId();
        int stuId = replyFileBean.getStuId();
        int index = replyFileBean.getIndex();
        long time = replyFileBean.getTime();
        String onlineReplyFileUrl = replyFileBean.getOnlineReplyFileUrl();
        String answerDownloadStrokesFile = FilePathUtil.getAnswerDownloadStrokesFile(
                taskId, stuId, index, time);
        HLog.d(TAG, "onDownload: stuId=" + stuId + " onlineReplyFileUrl=" + onlineReplyFileUrl);

        DownloadFileManager.getInstance().downloadFile(onlineReplyFileUrl, answerDownloadStrokesFile, new DownloadFileManager.DownloadFileObserver() {
            @Override
            public void onStartDownload(boolean fileExist) {
                HLog.d(TAG, "onStartDownload: ");
            }

            @Override
            public void onDownloadSuccess(String localReplyFilePath, Object[] objectParameter) {
                HLog.d(TAG, "onDownloadSuccess: localPath=" + localReplyFilePath);
                String answerLocalStrokesFile = FilePathUtil.getAnswerLocalStrokesFile(taskId, stuId, index, time);
                // The downloaded file is copied to a second, local strokes path, and the bean then
                // records both paths.
                FileUtil.copyFile(localReplyFilePath, answerLocalStrokesFile);

                replyFileBean.setDownloadReplyFilePath(localReplyFilePath); //从云端下载的文件
                replyFileBean.setLocalReplyFilePath(answerLocalStrokesFile); //复制到本地的文件
                // The bean enters the success list only after both paths are set, so the DAO
                // update sees them.
                mDownloadSuccessFileBeanList.add(replyFileBean);
                onDownloadEnd();
            }

            @Override
            public void onDownloadFailed(int errorCode, String errorMsg) {
                HLog.d(TAG, "onDownloadFailed: ");
                mDownloadFailedFileBeanList.add(replyFileBean);
                onDownloadEnd();
            }

            @Override
            public void onDownloadProgress(int currentProgress) {
            }


            void onDownloadEnd() {
                HLog.d(TAG, "endDownloadFile: 下载结束了 总共=" + mReplyFileBeanList.size() + " 下载成功=" + mDownloadSuccessFileBeanList.size() + " 下载失败=" + mDownloadFailedFileBeanList.size());
                // Completion is found by counting, not by callback order; for example, with 3
                // queued files the task starts when 2 successes plus 1 failure reach 3. Each
                // download therefore has to report exactly one success or failure.
                if (mDownloadSuccessFileBeanList.size() + mDownloadFailedFileBeanList.size() == mReplyFileBeanList.size()) {
                    new AbstractRxAsyncTask<String>() {
                        @Override
                        protected String call() {
                            // Only the successful beans are written, and isTeacher picks the
                            // teacher or student helper.
                            if (mDownloadSuccessFileBeanList.size() > 0) {
                                if (isTeacher) {
                                    //下载成功的更新到数据库
                                    TeacherAnswerSheetDaoHelper.getInstance().updateDownloadReplyFilePath(mDownloadSuccessFileBeanList);
                                } else {
                                    StudentAnswerSheetDaoHelper.getInstance().updateDownloadReplyFilePath(mDownloadSuccessFileBeanList);
                                }
                            }
                            return "";
                        }

                        @Override
                        protected void onResult(String result) {
                            //发送笔迹全部下载结束的消息
                            ContextMessage.sendMsg(
                                    "action_reply_file_all_download_success",
                                    new DownloadReplyFileSuccessBean(mTaskId, mStuIds));
                            //提示下载失败
                            if (mDownloadFailedFileBeanList.size() > 0) {
                                // The retry prompt comes after the completion message, so
                                // listeners hear of the end even when some files failed and may be
                                // retried.
                                HLog.d(TAG, "endDownloadFile: 有下载失败的笔迹文件");
                                CommonNewInstanceDialogHelper.getInstance().setTitle("").setMsgContent("下载文件失败，尝试重新下载？")
                                        .setFirstButtonText("取消")
                                        .setSecButtonText("确定")
                                        .setCallBackListener(
                                                new CommonNewInstanceDialogHelper.IDialogButtonOnClickListener() {
                                                    @Override
                                                    public void firstButtonClick() {
                                                        // Cancel drops all batch state, including the
                                                        // failures.
                                                        clearList();
                                                    }

                                                    @Override
                                                    public void secButtonClick() {
                                                        // Retry queues the failed files again and restarts
                                                        // the download.
                                                        addReplyDownloadFileList(isTeacher, mDownloadFailedFileBeanList);
                                                        startDownloadFileService(mTaskId);
                                                    }
                                                }).show();
                            } else {
                                // With no failures the state is cleared straight away, ready for
                                // the next batch.
                                clearList();
                            }
                        }
                    }.execute();

                }
            }
        });

    }


    /**
     * Empties the lists in place instead of replacing them; mTaskId and isTeacher are left
     * unchanged.
     */
    private void clearList() {
        mDownloadSuccessFileBeanList.clear();
        mDownloadFailedFileBeanList.clear();
        mReplyFileBeanList.clear();
        mStuIds.clear();
    }

}
