/*
 * Uploads the teacher's local reply files before a reply is submitted, then hands the updated
 * reply list to an observer. startFirstUpload walks student, index and time entries and starts one
 * upload per reply that is not yet an online URL. Each finished upload writes a reply path back
 * into the shared working list. It also collects failures grouped by student. When the finished
 * count reaches the started count, the observer gets the list on the main thread; if any failed, a
 * dialog offers to retry with just the failed entries.
 */
package com.xh.comm.manager;

import com.xh.business_module.log.HLog;
import com.xh.comm.utils.Utils;
import com.xh.common.dialog.CommonNewInstanceDialogHelper;
import com.xh.common.http.HttpBaseUpload;
import com.xh.common.http.RequestCallBack;
import com.xh.common.util.ViewHandler;
import com.xh.tea.bean.req.TeacherReplyReqBean;

import java.util.ArrayList;
import java.util.List;

public class UploadReplyFileManager {

    private static final String TAG = "UploadReplyFileManager";

    private static UploadReplyFileManager instance;
    /**
     * This is the working copy whose reply paths are rewritten as uploads finish. The same list
     * object is passed to the observer.
     */
    List<TeacherReplyReqBean.ReplyListBean> mReplyListBeanList = new ArrayList<>();
    /**
     * Failed uploads, one bean per student, each carrying its local path so that a retry uploads
     * it again.
     */
    List<TeacherReplyReqBean.ReplyListBean> mUploadFailBeanList = new ArrayList<>();
    /**
     * The started-upload count and finished-upload count; completion is detected when they become
     * equal.
     */
    int mTotalFileCount;
    int mUploadFileIndex;
    IInitRequestObserver mRequestObserver;

    private UploadReplyFileManager() {

    }

    public static UploadReplyFileManager getInstance() {
        if (instance == null) {
            instance = new UploadReplyFileManager();
        }
        return instance;
    }

    /**
     * All shared state is reset on each call, so only one batch can be tracked at a time.
     */
    public void startFirstUpload(List<TeacherReplyReqBean.ReplyListBean> replyListBeanList, IInitRequestObserver requestObserver) {
        mReplyListBeanList.clear();
        mUploadFailBeanList.clear();
        mTotalFileCount = 0;
        mUploadFileIndex = 0;

        // The entries are copied after the clear. A caller passing one of this manager's own lists
        // would see it emptied, which is why the retry passes a copy.
        mReplyListBeanList.addAll(replyListBeanList);
        mRequestObserver = requestObserver;

        for (TeacherReplyReqBean.ReplyListBean replyListBean : mReplyListBeanList) {
            if (replyListBean != null) {
                int getStuId = replyListBean.getStuId();
                List<TeacherReplyReqBean.ReplyListBean.IndexesBean> getIndexes = replyListBean.getIndexes();
                if (getIndexes != null) {
                    for (TeacherReplyReqBean.ReplyListBean.IndexesBean getIndexesItem : getIndexes) {
                        int index = getIndexesItem.getIndex();
                        List<TeacherReplyReqBean.ReplyListBean.IndexesBean.TimesBean> getTimes = getIndexesItem.getTimes();
                        if (getTimes != null) {
                            for (TeacherReplyReqBean.ReplyListBean.IndexesBean.TimesBean getTime : getTimes) {
                                if (getTime != null) {
                                    String getReply = getTime.getReply();
                                    // 只上传还不是在线地址的笔迹文件
                                    if (!Utils.isOnlineUrl(getReply)) {
                                        // The counter goes up before each upload starts, so the
                                        // total counts every upload started so far.
                                        mTotalFileCount++;
                                        uploadFile(replyListBean.getStuId(), replyListBean.getFinalScore(), index, getTime.getTime(), getReply, getTime.getOnlineReply(), getTime.getWkJson());
                                    }

                                    HLog.d("uploadlog", "startFirstUpload: getStuId=" + getStuId + " reply=" + getReply);
                                }
                            }
                        }
                    }
                }
            }
        }

        HLog.d("uploadlog", "需要上传的笔迹文件数: " + mTotalFileCount);
        // 如果是根本不需要更新，走真正的提交
        if (mTotalFileCount == 0) {
            // When there is nothing to upload, no callback would ever compare the counters, so
            // success is reported here right away.
            ViewHandler.runOnMain(() -> mRequestObserver.onUploadReplyFileSuccess(mReplyListBeanList));
        }
    }

    private void uploadFile(int stuId, int finalScore, int index, long time, String reply, String onlineReplyFilePath, String wkJson) {
        HttpBaseUpload.httpUpload("http://files.example/XHFileServer/file/upload/CA104004", reply, new RequestCallBack.UploadListener() {
            @Override
            public void onSuccess(String reqFlag, String message, String fileNetUrl, String... fileNetUrls) {
                // On success the new network URL replaces the local path in the working list.
                onUploadFinally(true, fileNetUrl);
            }

            @Override
            public void onFailed(String reqFlag, int errorCode, String errorStr) {
                onUploadFinally(false, reply);
            }

            @Override
            public void onProgress(double progress) {
                // 现在不需要展示进度
            }

            private void onUploadFinally(boolean isUploadSuccess, String replyPath) {
                // This counts finished uploads, successful or not; completion depends on every
                // started upload reporting back once.
                mUploadFileIndex++;
                if (isUploadSuccess) {
                    updateUploadSuccessList(stuId, index, time, replyPath);
                } else {
                    // On failure the entry gets its previous online reply path, so the submitted
                    // list carries that instead of a local file path.
                    updateUploadSuccessList(stuId, index, time, onlineReplyFilePath);
                    addUploadFailedList(replyPath, onlineReplyFilePath);
                }

                HLog.d("uploadlog", "一共有" + mTotalFileCount + "个文件需要上传，现在是第" + mUploadFileIndex + "个笔迹文件上传结束,结果是" + isUploadSuccess);

                if (mUploadFileIndex == mTotalFileCount) {
                    HLog.d("uploadlog", "所有文件都上传结束，去提交了。。。。 ");
                    // 全部上传完成去提交
                    if (mRequestObserver != null) {
                        // Success is posted even when some uploads failed. The failed entries then
                        // hold their earlier online paths.
                        ViewHandler.runOnMain(() -> mRequestObserver.onUploadReplyFileSuccess(mReplyListBeanList));
                        // 有上传失败的文件时询问是否重新上传
                        if (mUploadFailBeanList.size() > 0) {
                            CommonNewInstanceDialogHelper.getInstance()
                                    .setTitle("")
                                    .setMsgContent("上传文件失败，尝试重新上传？")
                                    .setFirstButtonText("取消")
                                    .setSecButtonText("确定")
                                    .setCallBackListener(new CommonNewInstanceDialogHelper.IDialogButtonOnClickListener() {
                                        @Override
                                        public void secButtonClick() {
                                            // On retry, startFirstUpload runs again with only the
                                            // failed entries, and the observer is called again
                                            // with that smaller list.
                                            startFirstUpload(new ArrayList<>(mUploadFailBeanList), mRequestObserver);
                                        }

                                        @Override
                                        public void firstButtonClick() {

                                        }
                                    }).show();
                        }
                    }
                }
            }

            /**
             * 把上传失败的都加入到列表
             */
            private void addUploadFailedList(String replyLocalPath, String replyOnlinePath) {
                // Failures are grouped by student. For example, if student 7 fails at index 2 with
                // times 100 and 200, one bean for student 7 is made on the first failure, and the
                // second failure adds a second index entry to it.
                TeacherReplyReqBean.ReplyListBean replyListBean;
                if (mUploadFailBeanList.size() == 0) {
                    putList(null, replyLocalPath, replyOnlinePath);
                } else {
                    for (int i = 0; i < mUploadFailBeanList.size(); i++) {
                        replyListBean = mUploadFailBeanList.get(i);
                        if (replyListBean.getStuId() == stuId) {
                            putList(replyListBean, replyLocalPath, replyOnlinePath);
                            break;
                        } else if (i == mUploadFailBeanList.size() - 1) {
                            putList(null, replyLocalPath, replyOnlinePath);
                        }
                    }
                }
            }

            private void putList(TeacherReplyReqBean.ReplyListBean failedReplyListBean, String replyLocalPath, String replyOnlinePath) {
                List<TeacherReplyReqBean.ReplyListBean.IndexesBean.TimesBean> timesBeanList = new ArrayList<>();
                // The local path goes into the reply field and the online path into the online
                // field, so a retry sees a non-URL reply and uploads it again.
                timesBeanList.add(new TeacherReplyReqBean.ReplyListBean.IndexesBean.TimesBean(replyLocalPath, replyOnlinePath, time, wkJson));

                List<TeacherReplyReqBean.ReplyListBean.IndexesBean> indexesBeanList = new ArrayList<>();
                indexesBeanList.add(new TeacherReplyReqBean.ReplyListBean.IndexesBean(index, timesBeanList));

                if (failedReplyListBean == null) {
                    TeacherReplyReqBean.ReplyListBean listBean = new TeacherReplyReqBean.ReplyListBean(finalScore, indexesBeanList, stuId);
                    mUploadFailBeanList.add(listBean);
                } else {
                    // Each failure adds a new index entry, even when an entry for the same index
                    // already exists.
                    failedReplyListBean.getIndexes().add(new TeacherReplyReqBean.ReplyListBean.IndexesBean(index, timesBeanList));
                }
            }
        });
    }

    /**
     * 更新上传成功的列表
     */
    final void updateUploadSuccessList(int stuId, int index, long time, String reply) {
        // Only the first bean with this student id is searched, because of the break below. Within
        // it, every index entry with the matching index and every time entry with the matching
        // time gets the new reply. It is used for both successful and failed uploads.
        TeacherReplyReqBean.ReplyListBean replyListBean;
        for (int i = 0; i < mReplyListBeanList.size(); i++) {
            // 找到原来的答案Bean
            replyListBean = mReplyListBeanList.get(i);
            if (replyListBean.getStuId() == stuId) {
                List<TeacherReplyReqBean.ReplyListBean.IndexesBean> getIndexes = replyListBean.getIndexes();
                if (getIndexes != null) {
                    for (TeacherReplyReqBean.ReplyListBean.IndexesBean getIndexesItem : getIndexes) {
                        if (getIndexesItem.getIndex() == index) {
                            List<TeacherReplyReqBean.ReplyListBean.IndexesBean.TimesBean> getTimes = getIndexesItem.getTimes();
                            if (getTimes != null) {
                                for (TeacherReplyReqBean.ReplyListBean.IndexesBean.TimesBean getTime : getTimes) {
                                    if (getTime.getTime() == time) {
                                        getTime.setReply(reply);
                                    }
                                }
                            }
                        }
                    }

                }
                break;
            }
        }
    }

    public interface IInitRequestObserver {
        void onUploadReplyFileSuccess(List<TeacherReplyReqBean.ReplyListBean> replyListBeanList);
    }
}
