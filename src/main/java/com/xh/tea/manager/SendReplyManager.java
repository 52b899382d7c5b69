/*
 * Posts a teacher's grading of one task to /api/v1/question/sendReply and fans the outcome out. A
 * response with code 200 and non-null data goes to the observer. Each reply entry's local
 * thumbnail is then deleted, and students present in that data are sent their result through
 * CorrectChannelManager. Any other response, or a transport failure, reaches the observer's
 * failedCallBack, and every path ends with UploadReplyManager.uploadEnd().
 */
package com.xh.tea.manager;

import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.comm.bean.channel.CorrectedAnswerChannelBean;
import com.xh.comm.manager.UploadReplyManager;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.networkclient.HttpRequest;
import com.xh.tea.bean.req.TeacherReplyReqBean;
import com.xh.tea.bean.res.CorrectAnswerResBean;
import com.xh.xhcore.common.util.XHFileUtil;

import java.util.List;

public class SendReplyManager {

    private static final String TAG = "SendReplyManager";
    // 单例SendReplyManager
    private static SendReplyManager instance;
    /**
     * Held by the shared instance and read when the response arrives, so if sendReply is called
     * again before the first answers, both results reach the newer observer.
     */
    private SendReplyResultObserver mReplyResultObserver;

    private SendReplyManager() {
    }
    public static SendReplyManager getInstance() {
        if (instance == null) {
            instance = new SendReplyManager();
        }
        return instance;
    }



    /**
     * 发送批改作业请求
     * **/
    public void sendReply(final TeacherReplyReqBean replyBean, SendReplyResultObserver resultObserver) {
        mReplyResultObserver = resultObserver;
        HLog.d(TAG, "批改作业 请求url: /api/v1/question/sendReply 入参： " + replyBean.toString());
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, "/api/v1/question/sendReply", replyBean, new BaseRequestCallBack<CorrectAnswerResBean>() {
            @Override
            public void successCallBack(CorrectAnswerResBean correctAnswerResBean) {
                if(correctAnswerResBean.getCode() == 200) {
                     List<CorrectAnswerResBean.IsCorrectBean> isCorrectList = correctAnswerResBean.getData();
                     if (isCorrectList != null) {
                         // The observer hears of success before thumbnails are deleted and channel
                         // messages are sent.
                         mReplyResultObserver.successCallBack(isCorrectList);
                         String taskId = replyBean.getTaskId();
                         // 删除本地缩略图，并通过通道给每个已批改的学生发送批改结果
                         for (TeacherReplyReqBean.ReplyListBean bean : replyBean.getReplyList()) {
                             int stuId = bean.getStuId();
                             String thumbnailUrl = bean.getThumbnailUrl();
                             // deleteFile runs while this log message is built, for every reply
                             // entry, whether or not the student appears in the server's list.
                             HLog.d(TAG, "通道发送批改作业: "+" 学生id="+stuId+"，thumbnailUrl="+thumbnailUrl + " ,删除本地缩略图成功了吗=" + XHFileUtil.deleteFile(thumbnailUrl));
                             // Sends at most one channel message per reply entry, on the first
                             // matching student id; entries with no match in the response get
                             // none.
                             for (CorrectAnswerResBean.IsCorrectBean isCorrectBean : isCorrectList) {
                                 if (stuId == isCorrectBean.getStuId()) {
                                     CorrectChannelManager.getInstance().sendCorrectedAnswerMsg(new CorrectedAnswerChannelBean(taskId, stuId, bean), stuId);
                                     break;
                                 }
                             }
                         }
                     } else {
                         // A 200 response with null data is reported as a failure carrying code
                         // 200.
                         mReplyResultObserver.failedCallBack(correctAnswerResBean.getCode(), correctAnswerResBean.getMsg());
                     }
                }else{
                     mReplyResultObserver.failedCallBack(correctAnswerResBean.getCode(), correctAnswerResBean.getMsg());
                }

                // Runs after the success branch and both failure branches alike.
                UploadReplyManager.getInstance().uploadEnd();
            }

            @Override
            public void failedCallBack(int code, String msg) {
                // The observer is reached only through this action, so whether and when it is
                // called depends on HttpCallBackHandleHelper; uploadEnd below runs right away
                // regardless.
                HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, getHttpMsg(), () -> {
                    if (mReplyResultObserver != null) mReplyResultObserver.failedCallBack(code, msg);
                });
                UploadReplyManager.getInstance().uploadEnd();
            }

        });
    }

    //---------------------------------------- 通知接口 -------------------------------
    public interface SendReplyResultObserver {
        void successCallBack(List<CorrectAnswerResBean.IsCorrectBean> isCorrectList);

        void failedCallBack(int code, String msg);
    }

}
