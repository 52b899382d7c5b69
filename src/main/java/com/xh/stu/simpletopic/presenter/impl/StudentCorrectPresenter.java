/*
 * Runs the student-side correction flow, where a student marks other students' answers one at a
 * time. Each request for the next answer passes through initTeacherReplyReqBean to the model. The
 * model reports back through correctingGetNextSuccessCallBack or correctingGetNextFailedCallBack.
 * One request bean is reused, and it carries the previous student's strokes after
 * sendSingleStudentReply has uploaded them. Success stores the next student's id and tag state,
 * saves the answer locally and reports the previous strokes to the teacher by socket message.
 * Failures choose a dialog by error code and allow limited retries. initIntent must run first so
 * the task id is set.
 */
package com.xh.stu.simpletopic.presenter.impl;

import android.app.Activity;
import android.content.Intent;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.SimpleStuAnswersBean;
import com.xh.business_module.dbhelper.StudentAnswerSheetDaoHelper;
import com.xh.business_module.log.HLog;
import com.xh.business_module.socketmsg.SocketMessage;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.comm.bean.channel.CorrectedAnswerChannelBean;
import com.xh.comm.bean.channel.RemarkChannelBean;
import com.xh.comm.manager.DialogUnifiedManager;
import com.xh.comm.manager.UploadReplyFileManager;
import com.xh.common.util.ToastUtils;
import com.xh.stu.bean.result.CorrectingGetNextResBean;
import com.xh.stu.simpletopic.model.IStudentCorrectModel;
import com.xh.stu.simpletopic.model.impl.StudentCorrectModel;
import com.xh.stu.simpletopic.presenter.IStudentCorrectPresenter;
import com.xh.stu.simpletopic.ui.IStudentCorrectView;
import com.xh.tea.bean.req.TeacherReplyReqBean;
import com.xh.tea.bean.req.UpdateTagReqBean;
import com.xh.tea.manager.SingleCorrectReqManager;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.List;

/**
 * 学生批改页面
 */
public class StudentCorrectPresenter extends XhBasePresenter<IStudentCorrectView> implements IStudentCorrectPresenter {

    private static final String TAG = "StudentCorrectPresenter";

    private IStudentCorrectModel mModel;

    //作业ID
    private String mTaskId;
    // 正在被批阅的学生的ID
    private int mToCorrectStuId;
    // 当前的学生的答案是否被设为亮点/疑问
    private boolean mIsTag;

    //请求次数，最多请求4次（第一次请求 + 3次点击重新加载）
    private int requestTime;

    // 请求参数
    private TeacherReplyReqBean mTeacherReplyReqBean;

    public StudentCorrectPresenter() {
        mModel = new StudentCorrectModel(this);
    }

    @Override
    public void initIntent(Intent intent) {
        // Must be called before any request, because the task id goes into every request, database
        // call and socket message.
        mTaskId = intent.getStringExtra("taskId");
    }

    /**
     * 获取下一个学生批改成功的回调
     *
     * @param bean                 服务器返回的学生信息
     * @param historyRemarkStrokes 批改笔迹历史数据
     */
    @Override
    public void correctingGetNextSuccessCallBack(CorrectingGetNextResBean bean, List<TeacherReplyReqBean.ReplyListBean> historyRemarkStrokes) {
        HLog.d(TAG, "成功： " + bean.toString());
        // A success clears the failure count, so later failures get three reload attempts again.
        requestTime = 0;
        if (mView != null) {
            mView.hideProgress();

            // 1、异常情况->批改结束
            SimpleStuAnswersBean data = bean.getData();
            // Missing data is treated as the end of correction; mToCorrectStuId and mIsTag keep
            // the previous student's values.
            if (data == null) {
                mView.showCorrectOverDialog();
            }
            // 2、正常情况->刷新页面
            else {
                // Any positive tag value counts as tagged.
                mIsTag = data.getIsTag() > 0;
                mToCorrectStuId = data.getStuId();
                mView.setRemarkSelect(mIsTag);
                mView.initStuAnswer(data);
                // The fetched answer is cached locally under the task so later stroke updates can
                // target it.
                StudentAnswerSheetDaoHelper.getInstance().insertSingleStudentAnswer(mTaskId, data);
            }
        }
        // 3、如果有笔迹，则更新笔迹
        if (historyRemarkStrokes != null && historyRemarkStrokes.size() > 0) {
            ToastUtils.showShort("批改成功！");
            // * 上一个学生的批阅笔迹上传成功，需要更新OnlineAnswerReply
            StudentAnswerSheetDaoHelper.getInstance().updateOnlineAnswerReply(mTaskId, historyRemarkStrokes.get(0));
            // * 给老师机发送自己的批阅成功
            TeacherReplyReqBean.ReplyListBean replyListBean = historyRemarkStrokes.get(0);
            CorrectedAnswerChannelBean correctedAnswerChannelBean = new CorrectedAnswerChannelBean(mTaskId, replyListBean.getStuId(), replyListBean);
            SocketMessage socketMessage = SocketMessage.getInstance()
                    .setDataBean(correctedAnswerChannelBean)
                    .setMessageType(223)
                    .setMessageCreateBYjj();
            // The message goes to the teacher id held in the classroom config.
            StartServiceHelper.getInstance().sendSocketMsgStudentToTeacher(socketMessage, StudentClassRoomConfig.getInstance().getTeacherId());
        }
    }

    /**
     * 获取下一个学生批改失败的回调
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    @Override
    public void correctingGetNextFailedCallBack(int code, String msg) {
        if (mView == null) {
            return;
        }
        mView.hideProgress();
        // 开始批阅以后，截止时间已经到达
        if (code == 434 || code == 432) {
            mView.showCorrectTimeoutDialog(msg);
        }
        // 答题权限被收回
        else if (code == 449) {
            mView.showPermissionRecycledDialog(msg);
        }
        // 其他情况
        else {
            // 加载三次失败后，给出提示
            requestTime++;
            if (requestTime <= 3) {
                DialogUnifiedManager.getInstance().showReLoadDataDialog(new DialogUnifiedManager.ReLoadDataDialogClickObserver() {
                    @Override
                    public void onConfirmClick() {
                        // Confirm resends the stored request bean, including whatever reply list
                        // it last held.
                        mModel.correctingGetNext(mTeacherReplyReqBean);
                    }

                    @Override
                    public void onCancelClick() {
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

    /**
     * 获取下一个学生的答案
     */
    @Override
    public void getNextStuAnswer() {
        // A null reply list means no strokes are reported, and it replaces any list left in the
        // reused bean.
        initTeacherReplyReqBean(null);
    }

    /**
     * 切换该答案的标记状态
     */
    @Override
    public void changeAnswerRemark() {
        // Toggles between 1 (tagged) and 0.
        final int newTag = mIsTag ? 0 : 1;
        UpdateTagReqBean updateTagReqBean = new UpdateTagReqBean(newTag, 2, mToCorrectStuId, mTaskId);
        SingleCorrectReqManager.getInstance().updateTag(updateTagReqBean, new SingleCorrectReqManager.UpdateTagObserver() {
            @Override
            public void successCallBack() {
                // Local state changes only after the server confirms; on failure mIsTag stays as
                // it was and a toast shows the code and message.
                mIsTag = newTag > 0;
                if (mView != null) {
                    mView.setRemarkSelect(mIsTag);
                }
                // 通知老师端标记状态变化
                sendChangeRemarkMsg(new RemarkChannelBean(mTaskId, newTag, mToCorrectStuId));
            }

            @Override
            public void failedCallBack(int code, String message, boolean showToast) {
                ToastUtils.showShort("code=" + code + " msg=" + message);
            }
        });
    }

    /**
     * 实时更新暂存的本地笔迹
     *
     * @param page   需要暂存的页码
     * @param paints 需要暂存的笔迹
     */
    @Override
    public void updateLocalAnswerReply(int page, List<TeacherReplyReqBean.ReplyListBean.IndexesBean> paints) {
        // Strokes are stored under the student from the last successful fetch; before any success
        // that id is still 0.
        StudentAnswerSheetDaoHelper.getInstance().updateLocalAnswerReply(mTaskId, mToCorrectStuId, page, paints);
    }

    /**
     * 向教师端发送批改笔迹，然后开始下一个学生的批阅
     */
    @Override
    public void sendSingleStudentReply() {
        // 查询数据库中需要发送给老师的笔迹
        List onlineAnswerReplyList = StudentAnswerSheetDaoHelper.getInstance().querySingleStudentAnswerReplies(mTaskId, mToCorrectStuId);
        // With no pending strokes nothing is uploaded and no next student is requested, so the
        // current answer stays on screen.
        if (onlineAnswerReplyList == null || onlineAnswerReplyList.size() == 0) {
            ToastUtils.showShort("没有待发送的笔迹！");
            return;
        }
        // 将笔迹上传后，执行开始下一个学生批阅的操作
        UploadReplyFileManager.getInstance().startFirstUpload(onlineAnswerReplyList, this::sendReplyStrokes);
    }

    /**
     * 发送批改笔迹
     *
     * @param historyRemarkStrokes 当前的笔迹
     */
    private void sendReplyStrokes(List<TeacherReplyReqBean.ReplyListBean> historyRemarkStrokes) {
        // If the view is gone the upload has finished but no next request is sent.
        if (mView != null) {
            mView.showProgress();
            initTeacherReplyReqBean(historyRemarkStrokes);
        }
    }

    /**
     * 发送亮点/疑问状态给老师端
     */
    private void sendChangeRemarkMsg(RemarkChannelBean remarkChannelBean) {
        SocketMessage socketMessage = SocketMessage.getInstance()
                .setDataBean(remarkChannelBean)
                .setMessageType(228)
                .setMessageCreateBYjj();
        // 发送socket消息
        StartServiceHelper.getInstance().sendSocketMsgStudentToTeacher(socketMessage, StudentClassRoomConfig.getInstance().getTeacherId());
    }

    /**
     * 初始化批阅请求参数
     */
    private void initTeacherReplyReqBean(List<TeacherReplyReqBean.ReplyListBean> historyRemarkStrokes) {
        // The first call builds the bean from classroom config and the task id; later calls only
        // swap the reply list, so those ids stay fixed.
        if (mTeacherReplyReqBean == null) {
            mTeacherReplyReqBean = new TeacherReplyReqBean(StudentClassRoomConfig.getInstance().getClassRoomId(), StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId(), mTaskId, StudentClassRoomConfig.getInstance().getStudentId(), historyRemarkStrokes);
        } else {
            mTeacherReplyReqBean.setReplyList(historyRemarkStrokes);
        }
        mModel.correctingGetNext(mTeacherReplyReqBean);
    }

}
