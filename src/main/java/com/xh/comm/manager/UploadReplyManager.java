/*
 * Coordinates uploading a teacher's correction files for one or more students, and what happens
 * once all of them have finished; the state for one session lives in this singleton. Each start
 * overload calls initData, which refuses a second session while one is running, then hands each
 * student's SendReplyInfoBean to UploadReplyService. Per-student results come back through
 * uploadReplySuccessCallBack and uploadReplyFailCallBack, which collect them and call
 * whetherUploadFinally. When every student has answered, results are broadcast through
 * ContextMessage, or for a synchronised upload sent to students through SendReplyManager.
 * uploadEnd then resets the state and hides the progress dialog.
 */
package com.xh.comm.manager;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import com.xh.business_module.R;
import com.xh.business_module.dbhelper.TeacherAnswerSheetDaoHelper;
import com.xh.comm.bean.SendReplyInfoBean;
import com.xh.comm.bean.TeacherSingleCorrectUploadBean;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.dialog.CommonNewInstanceDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.common.util.ViewHandler;
import com.xh.tea.bean.other.CorrectStudentChannelBean;
import com.xh.tea.bean.req.TeacherReplyReqBean;
import com.xh.tea.bean.res.CorrectAnswerResBean;
import com.xh.tea.manager.SendReplyManager;

import java.util.ArrayList;
import java.util.List;

public class UploadReplyManager {
    private static final String TAG = "UploadReplyManager";
    /**
     * Created lazily. Since every session's fields live on this one object, only one upload
     * session can run at a time.
     */
    private static UploadReplyManager instance;

    public static UploadReplyManager getInstance() {
        if (instance == null) {
            instance = new UploadReplyManager();
        }
        return instance;
    }

    private UploadReplyManager() {
    }

    /**
     * 一共有几个学生、每上传成功一个学生的文件，就会放到这个集合
     */
    private List<TeacherReplyReqBean.ReplyListBean> mSuccessReplyListBeanList;
    /**
     * Students whose upload failed; this list is emptied when the user chooses to retry them.
     */
    private List<SendReplyInfoBean> mFailSendReplyInfoBeanList;
    //一共需要上传几个学生的批改内容
    private int mTotalStudentCount;
    //是否单批、是否同步、是否正在上传
    private boolean mIsSingleCorrect, mIsSyn, mIsUploading;

    private String mTaskId;
    private ProgressBar mProgressBar;
    /**
     * Tag of the next tab or correction unit, carried into the single-correct and synchronised end
     * messages. clearCache does not reset it.
     */
    private int mNextTag;

    /**
     * 开始上传
     */
    public void start(List<SendReplyInfoBean> senReplyList, ProgressBar progressBar) {
        // The total is the number of beans, so each bean must produce exactly one success or
        // failure callback for the session to finish.
        boolean isSuccessInitData = initData("", false, false, senReplyList.size());
        if (!isSuccessInitData) {
            return;
        }
        // Set after initData, because initData nulls the bar through clearCache. The other
        // overloads leave it null, so only this batch path shows per-student progress.
        this.mProgressBar = progressBar;
        if (mProgressBar != null) {
            mProgressBar.setMax(mTotalStudentCount);
            mProgressBar.setProgress(0);
            mProgressBar.setVisibility(View.VISIBLE);
        }
        CommonDialogHelper.getInstance().showProgress(true);
        for (SendReplyInfoBean sendReplyInfoBean : senReplyList) {
            UploadReplyService.startUploadReplyFile(sendReplyInfoBean);
        }
    }

    //同步给学生 上传文件后发送批改
    public void start(String taskId, int nextTag, SendReplyInfoBean replyInfoBean) {
        // Synchronised mode always covers one student, which is why sendReplyStrokes reads only
        // the first success entry.
        boolean isSuccessInitData = initData(taskId, true, true, 1);
        if (!isSuccessInitData) {
            return;
        }
        //上传成功后需要切换到下一个页签，先保存起来
        mNextTag = nextTag;
        CommonDialogHelper.getInstance().showProgress(true);
        UploadReplyService.startUploadReplyFile(replyInfoBean);
    }

    //单批 上传单个学生的批改文件
    public void start(SendReplyInfoBean replyInfoBean) {
        boolean isSuccessInitData = initData("", true, false, 1);
        if (!isSuccessInitData) {
            return;
        }
        // Plain single correction has no next tab, so the end message carries tag 0.
        mNextTag = 0;
        CommonDialogHelper.getInstance().showProgress(true);
        UploadReplyService.startUploadReplyFile(replyInfoBean);
    }

    //单批 + 下一题
    public void start(int nextTag, SendReplyInfoBean replyInfoBean) {
        boolean isSuccessInitData = initData("", true, false, 1);
        if (!isSuccessInitData) {
            return;
        }
        //上传成功后需要切换到下一个页签，先保存起来
        mNextTag = nextTag;
        CommonDialogHelper.getInstance().showProgress(true);
        UploadReplyService.startUploadReplyFile(replyInfoBean);
    }

    private boolean initData(String taskId, boolean isSingleCorrect, boolean isSyn, int studentNum) {
        HLog.d(TAG, "initData: 任务id=" + taskId + " 单批吗=" + isSingleCorrect + " 同步吗=" + isSyn + " studentNum=" + studentNum);
        // While a session is running, the new request is rejected with a toast, and the caller's
        // start returns without showing progress or uploading.
        if (mIsUploading) {
            ToastUtils.showShort("正在上传，请稍后再试...");
            HLog.d(TAG, "start: 正在上传中了，取消这次的吧。。。");
            return false;
        }
        // Clears the previous session's lists before the new values are set. mIsUploading is set
        // last and is cleared only by uploadEnd.
        clearCache();
        mTaskId = taskId;
        mIsSyn = isSyn;
        mIsSingleCorrect = isSingleCorrect;
        mTotalStudentCount = studentNum;
        mIsUploading = true;
        return true;
    }

    private void clearCache() {
        mIsSyn = false;
        mProgressBar = null;
        mIsSingleCorrect = false;
        mTaskId = "";
        mTotalStudentCount = 0;
        mSuccessReplyListBeanList = null;
        mFailSendReplyInfoBeanList = null;
    }

    public void uploadReplyFailCallBack(SendReplyInfoBean sendReplyInfoBean) {
        HLog.d(TAG, "uploadReplyFailCallBack: 学生id=" + sendReplyInfoBean.getStuId() + "的批改内容都上传失败 ");
        // Lists are created on the first result, so null means no result of that kind has arrived
        // yet.
        if (mFailSendReplyInfoBeanList == null) {
            mFailSendReplyInfoBeanList = new ArrayList<>();
        }
        mFailSendReplyInfoBeanList.add(sendReplyInfoBean);
        whetherUploadFinally();
    }

    public void uploadReplySuccessCallBack(TeacherReplyReqBean.ReplyListBean replyFileBean) {
        HLog.d(TAG, "uploadReplySuccessCallBack: 学生id=" + replyFileBean.getStuId() + "的批改内容都上传成功 ");
        if (mSuccessReplyListBeanList == null) {
            mSuccessReplyListBeanList = new ArrayList<>();
        }
        mSuccessReplyListBeanList.add(replyFileBean);
        whetherUploadFinally();
    }

    private void whetherUploadFinally() {
        int successCount = mSuccessReplyListBeanList == null ? 0 : mSuccessReplyListBeanList.size();
        int failCount = mFailSendReplyInfoBeanList == null ? 0 : mFailSendReplyInfoBeanList.size();
        HLog.d(TAG, "whetherUploadFinally: successCount=" + successCount + " failCount=" + failCount);
        if (mProgressBar != null) {
            HLog.d(TAG, "whetherUploadFinally: successCount=" + successCount + mProgressBar.getMax());
            // The bar advances only on successes: with max 5, three successes and two failures
            // leave it at 3 before it is hidden.
            mProgressBar.setProgress(successCount);
        }
        // Example: a total of 3 with 2 successes and 1 failure gives 3 >= 3, so the session counts
        // as finished and the failure dialog is shown.
        if ((successCount + failCount) >= mTotalStudentCount) {
            //全部学生批改完成
            final ProgressBar progressBar = mProgressBar;
            ViewHandler.runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            });
            HLog.d(TAG, "whetherUploadFinally: 全部学生完成" + " 总共" + mTotalStudentCount + "个学生，" +
                    "成功了" + successCount + " 失败了" + failCount);
            if (failCount == 0) {
                sendMessage(true);
            } else {
                CommonNewInstanceDialogHelper.getInstance()
                        .setMsgContent("有" + failCount + "学生批改文件上传失败，是否继续上传")
                        .setFirstButtonText(Utils.getString(R.string.cancel))
                        .setSecButtonText(Utils.getString(R.string.confirm))
                        .setCallBackListener(new CommonNewInstanceDialogHelper.IDialogButtonOnClickListener() {
                            @Override
                            public void firstButtonClick() {
                                // Cancel ends the session and reports only the students that
                                // succeeded.
                                sendMessage(true);
                            }

                            @Override
                            public void secButtonClick() {
                                if (mFailSendReplyInfoBeanList != null) {
                                    // The retry list is copied before clearing, so the restarted
                                    // uploads report failures into the emptied list. The success
                                    // list is kept, so on the next completion check the earlier
                                    // successes count toward the same total again.
                                    List<SendReplyInfoBean> reTryList = new ArrayList<>(mFailSendReplyInfoBeanList);
                                    mFailSendReplyInfoBeanList.clear();
                                    HLog.d(TAG, "secButtonClick: 清空失败集合 mFailSendReplyInfoBeanList.size=" + mFailSendReplyInfoBeanList.size());
                                    for (SendReplyInfoBean replyInfoBean : reTryList) {
                                        UploadReplyService.startUploadReplyFile(replyInfoBean);
                                    }
                                }
                                // Sends the successes so far with isUploadEnd false, so the
                                // session is not ended and mIsUploading stays true while the
                                // retries run.
                                sendMessage(false);
                            }
                        }).show(false);
            }
        }
    }

    private void sendMessage(boolean isUploadEnd) {
        HLog.d(TAG, "uploadFinalOneStudentReply: 所有学生的批改内容上传结束");
        if (mSuccessReplyListBeanList != null) {
            // In synchronised mode the send to students ends the session in its own callbacks, so
            // isUploadEnd is not checked here.
            if (mIsSyn) {
                sendReplyStrokes();
            } else {
                if (mIsSingleCorrect) {
                    ContextMessage.sendMsg("action_teacher_single_upload_reply_files_end",
                            new TeacherSingleCorrectUploadBean(mNextTag, new ArrayList(mSuccessReplyListBeanList)));
                } else {
                    ContextMessage.sendMsg("action_teacher_total_upload_reply_files_end",
                            new ArrayList(mSuccessReplyListBeanList));
                }
                if (isUploadEnd) {
                    uploadEnd();
                }
            }
        } else {
            // With no successes, nothing is broadcast or sent to students.
            HLog.d(TAG, "sendMessage: 成功的学生批改为0");
            if (isUploadEnd) {
                uploadEnd();
            }
        }
    }

    /**
     * 发送笔迹给学生
     */
    private void sendReplyStrokes() {
        // Sends the task id with all successes, which is one entry here since synchronised
        // sessions cover one student.
        SendReplyManager.getInstance().sendReply(new TeacherReplyReqBean(mTaskId, mSuccessReplyListBeanList), new SendReplyManager.SendReplyResultObserver() {
            @Override
            public void successCallBack(List<CorrectAnswerResBean.IsCorrectBean> isCorrectBeanList) {
                // An empty result list skips the database update and the messages but still ends
                // the session.
                if (isCorrectBeanList.size() > 0) {
                    HLog.d(TAG, "successCallBack: 批改成功！");
                    if (mSuccessReplyListBeanList != null) {
                        CorrectAnswerResBean.IsCorrectBean isCorrectBean = isCorrectBeanList.get(0);
                        TeacherReplyReqBean.ReplyListBean replyListBean = mSuccessReplyListBeanList.get(0);
                        // Pairs the first result with the first success entry to record that
                        // student's correction state locally.
                        TeacherAnswerSheetDaoHelper.getInstance().updateOnlineAnswerReply(mTaskId, isCorrectBean.getIsCorrected(), replyListBean);
                        //同步 发送学生笔迹成功后 切换至下一批改单元
                        ContextMessage.sendMsg("action_teacher_syn_single_upload_reply_files_end", mNextTag);
                        //发送学生笔迹成功后 允许分享给学生
                        ContextMessage.sendMsg("action_tea_single_send_enable", null);
                        //做一些除了批改同步的其他的事情
                        ContextMessage.sendMsg("action_tea_do_something_to_student_answer", new CorrectStudentChannelBean(mTaskId, replyListBean.getStuId()));
                    }
                }
                uploadEnd();
            }

            @Override
            public void failedCallBack(int failCode, String error) {
                // Failure only ends the session; nothing is retried or broadcast.
                uploadEnd();
            }
        });
    }

    public boolean isUploading() {
        return mIsUploading;
    }

    /**
     * 取消上传
     */
    public void cancelUploadFile() {
        // Stops the reply upload service and ends the session at once.
        Intent service = new Intent(Utils.getContext(), UploadReplyService.class);
        Utils.getContext().stopService(service);
        uploadEnd();
    }

    public void uploadEnd() {
        HLog.d(TAG, "uploadEnd: mIsUploading=false");
        // The only place mIsUploading becomes false, so every finished path must reach it, or
        // later start calls keep being rejected.
        mIsUploading = false;
        clearCache();
        CommonDialogHelper.getInstance().hideProgress();
    }
}
