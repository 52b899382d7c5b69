/*
 * Drives the screen where a student marks classmates' answers one at a time: it fetches the next
 * answer, toggles its remark tag, and uploads the marking. getNextStuAnswer and the upload-end
 * event both go through initTeacherReplyReqBean into the model, whose success or failure callback
 * comes back here. The success callback shows the next answer, or an end dialog, and passes any
 * submitted reply to the teacher over the socket. updateLocalAnswerReply uploads a screenshot plus
 * the newest stroke record per index, and the upload-end event then submits the successful replies
 * and fetches again in one request. initIntent must run first, because mTaskId feeds every request
 * and the fetched answer sets the student id and tag used afterwards.
 */
package com.xh.simple.stu.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.ShortAnswerSheetBean;
import com.xh.business_module.db.SimpleStuAnswersBean;
import com.xh.business_module.dbhelper.StudentAnswerSheetDaoHelper;
import com.xh.business_module.dbhelper.TeacherAnswerSheetDaoHelper;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.comm.bean.SendReplyInfoBean;
import com.xh.comm.bean.SendReplyStrokesFileBean;
import com.xh.comm.bean.TeacherSingleCorrectUploadBean;
import com.xh.comm.bean.channel.CorrectedAnswerChannelBean;
import com.xh.comm.bean.channel.RemarkChannelBean;
import com.xh.comm.manager.DialogUnifiedManager;
import com.xh.comm.manager.SaveThumbAndUploadManager;
import com.xh.comm.manager.UploadReplyManager;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.ToastUtils;
import com.xh.simple.stu.model.ISimpleCorrectModel;
import com.xh.simple.stu.model.impl.SimpleCorrectModel;
import com.xh.simple.stu.presenter.IStudentCorrectPresenter;
import com.xh.simple.stu.ui.IStudentCorrectView;
import com.xh.stu.bean.result.CorrectingGetNextResBean;
import com.xh.tea.bean.req.TeacherReplyReqBean;
import com.xh.tea.bean.req.UpdateTagReqBean;
import com.xh.tea.manager.SingleCorrectReqManager;
import com.xh.ws.socketrelation.bean.SocketMessage;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StudentCorrectPresenter extends XhBasePresenter<IStudentCorrectView> implements IStudentCorrectPresenter {
    private static final String TAG = StudentCorrectPresenter.class.getSimpleName();
    private ISimpleCorrectModel mModel;
    private String mTaskId;
    /**
     * Stays false when no answer sheet for the task is found in the local database.
     */
    private boolean mScorePermission = false;
    /**
     * Created lazily on the first fetch and reused afterwards; only its reply list changes between
     * calls, and the retry dialog resends it as it stands.
     */
    private TeacherReplyReqBean mTeacherReplyReqBean;
    /**
     * Tag state of the answer on screen; changeAnswerRemark changes it only after the server
     * accepts the change.
     */
    private boolean mIsTag;
    private int mTaskType;
    /**
     * 正在批阅学生ID
     */
    private int mToCorrectStuId;

    public StudentCorrectPresenter() {
        mModel = new SimpleCorrectModel(this);
    }

    @Override
    public void initIntent(Intent intent) {
        mTaskId = intent.getStringExtra("taskId");
        // Falls back to task type 7 when the intent carries no "taskType" extra.
        mTaskType = intent.getIntExtra("taskType", 7);
        //根据taskId去数据库中取作业单bean
        ShortAnswerSheetBean shortAnswerSheetBean = TeacherAnswerSheetDaoHelper.getInstance().queryAnswersSheetBean(mTaskId);
        if (shortAnswerSheetBean != null) {
            //读取打分权限
            mScorePermission = shortAnswerSheetBean.getFinalScoreStart();
        }
    }

    @Override
    public void correctingGetNextSuccessCallBack(CorrectingGetNextResBean correctingGetNextResBean, List<TeacherReplyReqBean.ReplyListBean> mReplyListBeanList) {
        HLog.d(TAG, "成功： " + correctingGetNextResBean.toString());
        // A success ends the failure streak, so a later failure gets the full three retry prompts
        // again.
        requestTime = 0;
        if (mView != null) {
            SimpleStuAnswersBean simpleStuAnswersBean = correctingGetNextResBean.getData();
            // A null payload means there is no answer left to mark, so the end dialog replaces the
            // answer view.
            if (simpleStuAnswersBean == null) {
                mView.showCorrectOverDialog();
            } else {
                // Any positive isTag counts as tagged, so 1 or 2 both give true and 0 gives false.
                mIsTag = simpleStuAnswersBean.getIsTag() > 0;
                mToCorrectStuId = simpleStuAnswersBean.getStuId();
                mView.setRemarkSelect(mIsTag);
                mView.setCurrStuAnswerInfo(mTaskId, mTaskType, mScorePermission, simpleStuAnswersBean);
                StudentAnswerSheetDaoHelper.getInstance().insertSingleStudentAnswer(mTaskId, simpleStuAnswersBean);
            }
        }
        // Runs even when the view is gone. Only the first reply in the list is written to the
        // local sheet and sent to the teacher as the corrected answer.
        if (mReplyListBeanList != null && mReplyListBeanList.size() > 0) {
            HLog.d(TAG, "correctingGetNextSuccessCallBack: 批改成功！");
            StudentAnswerSheetDaoHelper.getInstance().updateOnlineAnswerReply(mTaskId, mReplyListBeanList.get(0));
            TeacherReplyReqBean.ReplyListBean replyListBean = mReplyListBeanList.get(0);

            CorrectedAnswerChannelBean correctedAnswerChannelBean =
                    new CorrectedAnswerChannelBean(mTaskId, replyListBean.getStuId(), replyListBean);

            SocketMessage socketMessage = SocketMessage.getInstance()
                    .setDataBean(correctedAnswerChannelBean)
                    .setMessageType(ISocketCode.CODE_STU_CORRECT_STU_ANSWER)
                    .setMessageCreateBYSimple(false);
            //发送批改详情给老师
            StartServiceHelper.getInstance().sendSocketMsgStudentToTeacher(
                    socketMessage,
                    StudentClassRoomConfig.getInstance().getTeacherId());
        }
    }

    /**
     * Counts consecutive failures that fall into the generic branch of
     * correctingGetNextFailedCallBack; the timeout and revoked-permission codes leave it
     * unchanged.
     */
    private int requestTime;

    @Override
    public void correctingGetNextFailedCallBack(int code, String msg) {
        if (mView == null) {
            return;
        }
        if (code == 434 || code == 432) {//超时
            mView.showCorrectTimeoutDialog(msg);
        } else if (code == 449) {//学生权限回收
            mView.showPermissionRecycledDialog(msg);
        } else {//其他原因，没有拿到数据
            // Pre-increment gives three retry prompts. Failures 1, 2 and 3 show the reload dialog,
            // and the fourth shows the too-many-failures message instead.
            if (++requestTime <= 3) {
                DialogUnifiedManager.getInstance().showReLoadDataDialog(
                        new DialogUnifiedManager.ReLoadDataDialogClickObserver() {
                            @Override
                            public void onConfirmClick() {
                                // Resends the same request bean, so a reply list it carried is
                                // submitted again along with the fetch.
                                mModel.correctingGetNext(mTeacherReplyReqBean);
                            }

                            @Override
                            public void onCancelClick() {
                                // Cancelling closes the screen, which relies on the view being an
                                // Activity.
                                if (mView != null) {
                                    ((Activity) mView).finish();
                                }
                            }
                        });
            } else {
                mView.showPermissionRecycledDialog("加载失败次数过多，请稍后再试！");
            }
        }
    }

    @Override
    public void getNextStuAnswer() {
        // A null reply list fetches the next answer without submitting any marking.
        initTeacherReplyReqBean(null);
    }

    @Override
    public void changeAnswerRemark() {
        // The target is the opposite of the current state: tagged sends 0, untagged sends 1.
        int changeTag = mIsTag ? 0 : 1;
        UpdateTagReqBean updateTagReqBean = new UpdateTagReqBean(changeTag, 2, mToCorrectStuId, mTaskId);
        SingleCorrectReqManager.getInstance().updateTag(updateTagReqBean, new SingleCorrectReqManager.UpdateTagObserver() {
            @Override
            public void successCallBack() {
                // Local state and the teacher notification follow the server's acceptance; on
                // failure the tag and UI stay as they were and only a toast with the code appears.
                mIsTag = changeTag > 0;
                if (mView != null) {
                    mView.setRemarkSelect(mIsTag);
                }
                //发送改变通道给老师
                sendChangeRemarkMsg(new RemarkChannelBean(mTaskId, changeTag, mToCorrectStuId));
            }

            @Override
            public void failedCallBack(int code, String msg, boolean isConnectSuccess) {
                ToastUtils.showShort("code=" + code + " msg=" + msg);
            }
        });
    }

    /**
     * 上传截图，并上传笔迹文件
     */
    @Override
    public void updateLocalAnswerReply(View viewGroupImg, int finalScore, List<TeacherReplyReqBean.ReplyListBean.IndexesBean> indexesBeans) {
        //开始加载动画
        CommonDialogHelper.getInstance().showProgress(false);
        //生成试题图片并上传服务器
        SaveThumbAndUploadManager.getInstance().executeThumbnail(viewGroupImg, false, new SaveThumbAndUploadManager.ISaveThumbAndUploadResultObserver() {
            // The progress dialog opened above is closed on both the success and the failure path.
            @Override
            public void onExecuteSuccess(String imgUrl) {
                HLog.d(TAG, "去保存: " + mToCorrectStuId + "的临时改笔迹");
                // Reads mToCorrectStuId when the screenshot finishes, and both the reply and each
                // stroke file are keyed by that id.
                SendReplyInfoBean sendReplyInfoBean = new SendReplyInfoBean(mToCorrectStuId, finalScore, imgUrl);
                // Null indexes, or indexes without stroke records, mean no handwriting. The reply
                // then goes up with the score and screenshot alone.
                if (indexesBeans != null) {//说明有手写
                    List<SendReplyStrokesFileBean> commitBeans = new ArrayList<>();
                    for (TeacherReplyReqBean.ReplyListBean.IndexesBean indexBean : indexesBeans) {
                        List<TeacherReplyReqBean.ReplyListBean.IndexesBean.TimesBean> timesList = indexBean.getTimes();
                        if (timesList.size() > 1) {
                            // Sorts newest first. With times 100, 300 and 200 the order becomes
                            // 300, 200, 100, so the record at 300 is the one committed for this
                            // index.
                            Collections.sort(timesList, (o1, o2) -> (int) (o2.getTime() - o1.getTime()));
                        }
                        // An index with no time records adds nothing.
                        if (timesList.size() > 0) {
                            TeacherReplyReqBean.ReplyListBean.IndexesBean.TimesBean timesBean = timesList.get(0);
                            commitBeans.add(new SendReplyStrokesFileBean(mToCorrectStuId, indexBean.getIndex(), timesBean.getTime(), timesBean.getReply()));
                        }
                    }
                    //上传笔迹文件
                    if (commitBeans.size() > 0) {
                        // Strokes are attached only when at least one index gave a record, so the
                        // upload never carries an empty list.
                        sendReplyInfoBean.setStrokesFileBeanList(commitBeans);
                    }
                }
                // Completion comes back as the "action_teacher_single_upload_reply_files_end"
                // event handled in onMsgEvent.
                UploadReplyManager.getInstance().start(sendReplyInfoBean);
                //关闭加载动画
                CommonDialogHelper.getInstance().hideProgress();
            }

            @Override
            public void onExecuteFail(int code, String msg) {
                //关闭加载动画
                CommonDialogHelper.getInstance().hideProgress();
                ToastUtils.showShort(msg);
            }
        });
    }

    @Override
    public void onMsgEvent(String action, Object object) {
        if ("action_teacher_single_upload_reply_files_end".equals(action)) {
            TeacherSingleCorrectUploadBean teacherReplyUploadBean = (TeacherSingleCorrectUploadBean) object;
            List<TeacherReplyReqBean.ReplyListBean> successReplyListBeanList = teacherReplyUploadBean.getSuccessReplyListBeanList();
            // Replies that uploaded successfully are submitted, and the next answer is fetched in
            // one request. If none succeeded, nothing is fetched and the current answer stays.
            if (successReplyListBeanList != null && successReplyListBeanList.size() > 0) {
                initTeacherReplyReqBean(successReplyListBeanList);
            }
        }
    }

    /**
     * Tells the teacher about an accepted tag change, using the same socket route as corrected
     * answers.
     */
    private void sendChangeRemarkMsg(RemarkChannelBean remarkChannelBean) {
        //发送标记变更给老师
        SocketMessage socketMessage = SocketMessage.getInstance()
                .setDataBean(remarkChannelBean)
                .setMessageType(ISocketCode.CODE_STU_CONFIRM_OR_CANCEL_REMARK)
                .setMessageCreateBYSimple(false);
        StartServiceHelper.getInstance().sendSocketMsgStudentToTeacher(
                socketMessage,
                StudentClassRoomConfig.getInstance().getTeacherId());
    }

    /**
     * Classroom, desktop, task and student ids are read only when the bean is first built and
     * reused afterwards, so mTaskId must already be set by initIntent.
     */
    private void initTeacherReplyReqBean(List<TeacherReplyReqBean.ReplyListBean> mReplyListBeanList) {
        if (mTeacherReplyReqBean == null) {
            mTeacherReplyReqBean = new TeacherReplyReqBean(
                    StudentClassRoomConfig.getInstance().getClassRoomId(),
                    StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId(),
                    mTaskId,
                    StudentClassRoomConfig.getInstance().getStudentId(),
                    mReplyListBeanList);
        } else {
            mTeacherReplyReqBean.setReplyList(mReplyListBeanList);
        }

        mModel.correctingGetNext(mTeacherReplyReqBean);
    }

    @Override
    public void detach() {
        super.detach();
        // Besides the base detach, tells the screenshot manager to drop its result observer.
        SaveThumbAndUploadManager.getInstance().removeObserver();
    }
}
