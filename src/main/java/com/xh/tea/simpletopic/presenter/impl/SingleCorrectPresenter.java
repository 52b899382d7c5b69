/*
 * Presenter for a screen where a teacher reviews and corrects one student's answers at a time,
 * paging through a ranked list of student ids. initIntent must run first: it reads the task
 * settings, builds the ranked id list in an AbstractRxAsyncTask, and then asks the model for the
 * student at the saved position. When the model reports success, resetCurrStuAnswerInfo copies
 * that student's local answer-sheet record into the presenter's fields and pushes it to the view.
 * Each teacher action (like, invite, tag, collect, send reply) calls a request manager and, only
 * on success, flips the field, refreshes the view, saves the local record and broadcasts a
 * message.
 */
package com.xh.tea.simpletopic.presenter.impl;

import android.content.Context;
import android.content.Intent;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.ShortAnswerSheetBean;
import com.xh.business_module.db.SimpleAnswerInfoBean;
import com.xh.business_module.db.SimpleAnswerUrlBean;
import com.xh.business_module.db.SimpleStuAnswersBean;
import com.xh.business_module.dbhelper.TeacherAnswerSheetDaoHelper;
import com.xh.business_module.log.HLog;
import com.xh.business_module.synchronous.manager.SynchronousManager;
import com.xh.comm.bean.DownloadReplyFileSuccessBean;
import com.xh.comm.bean.channel.ConfirmOrCancelLike;
import com.xh.comm.bean.channel.CorrectedAnswerChannelBean;
import com.xh.comm.bean.reqBean.QuerySingleAnswerReqBean;
import com.xh.comm.manager.UploadReplyFileManager;
import com.xh.common.helper.WorkListHelper;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.ToastUtils;
import com.xh.stu.bean.request.CancelCollectStuAnswerReqBean;
import com.xh.stu.bean.request.CollectStuAnswer;
import com.xh.simple.stu.request.ConfirmCollectStuAnswerReqBean;
import com.xh.tea.bean.other.CorrectStudentChannelBean;
import com.xh.tea.bean.other.UpdateTagChannelBean;
import com.xh.tea.bean.req.ConfirmOrCancelLikeReqBean;
import com.xh.tea.bean.req.InviteStuCorrectReqBean;
import com.xh.tea.bean.req.TeacherReplyReqBean;
import com.xh.tea.bean.req.UpdateTagReqBean;
import com.xh.tea.bean.res.CorrectAnswerResBean;
import com.xh.tea.manager.CollectReqManager;
import com.xh.tea.manager.CorrectChannelManager;
import com.xh.tea.manager.SendReplyManager;
import com.xh.tea.manager.SingleCorrectReqManager;
import com.xh.tea.simpletopic.model.ISingleCorrectModel;
import com.xh.tea.simpletopic.model.impl.SingleCorrectModel;
import com.xh.tea.simpletopic.presenter.ISingleCorrectPresenter;
import com.xh.tea.simpletopic.ui.ISingleCorrectView;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Every success callback returns before changing any field or database record when mView is null.
 * So if the view detaches while a request is pending, the server change is not mirrored locally.
 */
public class SingleCorrectPresenter extends XhBasePresenter<ISingleCorrectView> implements ISingleCorrectPresenter {
    private static final String TAG = SingleCorrectPresenter.class.getSimpleName();
    private String mTaskId;
    private String mHomeworkId;
    /**
     * The student being shown, always taken from mStuIds at mCurPosition. Every request, database
     * lookup and broadcast in this class is keyed on it together with mTaskId.
     */
    private int mStuId;
    private int mTaskType;
    private boolean mIsHandWriting;
    /**
     * Filled only by resetCurrStuAnswerInfo from the local record. It is null until the first
     * successful load, and confirmCollect does nothing while it is null.
     */
    private List<SimpleAnswerInfoBean> answerInfoBeans;
    /**
     * These state flags and mLikeCount are loaded from the local record. The toggle actions read
     * them to decide which direction to request, and change them only after the server confirms.
     */
    private boolean mIsInvite;
    private boolean mIsLike;
    private boolean mFinalScoreStart;
    private boolean mIsTag;
    private boolean mIsCollected;
    private int mLikeCount;
    private String mStuName;
    private String mStuClassName;
    private ISingleCorrectModel mModel;
    /**
     * 3：进步率排序
     */
    private int mSortTag;
    /**
     * Ranked student ids for this task, set in initIntent. It stays null if that work has not
     * finished or returned nothing, and navigation stops at its bounds.
     */
    private List<Integer> mStuIds;
    /**
     * Index into mStuIds. It starts at the intent's position and is moved by
     * getOtherStudentAnswer.
     */
    private int mCurPosition;

    public SingleCorrectPresenter() {
        // The model receives this presenter so it can report back through
        // querySingleStudentAnswerSuccess or querySingleStudentAnswerFail.
        mModel = new SingleCorrectModel(this);
    }

    @Override
    public void getSingleStuAnswer() {
        if (mView == null) {
            return;
        }
        // The progress indicator shown here is hidden only by the model's success or failure
        // callback.
        mView.showProgress();
        int teaId = ClassRoomConfig.getInstance().getUserId();
        // The request passes the teacher's user id in two positions, along with the classroom id
        // and the desktop id for the current pager position.
        QuerySingleAnswerReqBean querySingleAnswerReqBean
                = new QuerySingleAnswerReqBean(ClassRoomConfig.getInstance().getClassRoomId(), ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition(), mTaskId, teaId, mStuId, teaId);
        mModel.querySingleStudentAnswer(querySingleAnswerReqBean);
    }

    private void cancelCollect() {
        if (mView == null) {
            return;
        }
        mView.showProgress();
        // Cancelling a collection sends an empty first field and the homework id saved by the last
        // resetCurrStuAnswerInfo.
        CancelCollectStuAnswerReqBean cancelCollectStuAnswerReqBean = new CancelCollectStuAnswerReqBean("", mHomeworkId);
        CollectReqManager.getInstance().cancelCollect(cancelCollectStuAnswerReqBean, new CollectReqManager.CancelCollectResultObserver() {
            @Override
            public void successCallBack() {
                if (mView == null) {
                    return;
                }
                mView.hideProgress();
                updateCollectState(false);
            }

            @Override
            public void failedCallBack(int code, String msg) {
                if (mView != null) {
                    mView.hideProgress();
                }
                // The failure toast is shown even when the view has already gone.
                ToastUtils.showShort("操作失败 code=" + code + " msg=" + msg);
            }
        });
    }

    private void confirmCollect() {
        if (mView == null || answerInfoBeans == null) {
            return;
        }
        mView.showProgress();
        List<CollectStuAnswer> collectStuAnswerList = new ArrayList<>();
        for (SimpleAnswerInfoBean simpleAnswerInfoBean : answerInfoBeans) {
            CollectStuAnswer collectStuAnswer;
            List<SimpleAnswerUrlBean> answers = simpleAnswerInfoBean.getAnswers();
            // For handwritten tasks, the last entry of each answer's URL list is sent as both
            // answer fields, along with the answer's wk JSON. Otherwise the whole answer bean is
            // serialized to JSON instead.
            if (mIsHandWriting) {
                SimpleAnswerUrlBean stuAnswer = answers.get(answers.size() - 1);
                collectStuAnswer = new CollectStuAnswer(stuAnswer.getAnswer(), simpleAnswerInfoBean.getIndex(),
                        stuAnswer.getAnswer(), "", mTaskId, simpleAnswerInfoBean.getWkJson());
            } else {
                collectStuAnswer = new CollectStuAnswer(simpleAnswerInfoBean.getIndex(), GsonUtil.toJsonStr(simpleAnswerInfoBean), "", "", mTaskId, "");
            }
            collectStuAnswerList.add(collectStuAnswer);
        }

        //试题类型
        int workType = 1;// 默认客观题
        // Example: task type 7 with handwriting gives work type 3, and without handwriting gives
        // 2. Any other task type keeps 1.
        if (mTaskType == 7) {
            workType = mIsHandWriting ? 3 : 2; // 手写主观和非手写主观
        }
        ConfirmCollectStuAnswerReqBean confirmCollectStuAnswerReqBean
                = new ConfirmCollectStuAnswerReqBean(mTaskId, mHomeworkId, mStuId, collectStuAnswerList, workType, "");

        HLog.d(TAG, "confirmCollect: confirmCollectStuAnswerReqBean=" + confirmCollectStuAnswerReqBean.toString());
        CollectReqManager.getInstance().confirmCollect(confirmCollectStuAnswerReqBean, new CollectReqManager.ConfirmCollectResultObserver() {
            @Override
            public void successCallBack() {
                if (mView == null) {
                    return;
                }
                mView.hideProgress();
                updateCollectState(true);
            }

            @Override
            public void failedCallBack(int code, String msg) {
                if (mView != null) {
                    mView.hideProgress();
                }
                ToastUtils.showShort("操作失败 code=" + code + " msg=" + msg);
            }
        });

    }

    /**
     * Keeps the field, the view button and the local record in step. The record stores 1 or 0, and
     * is skipped if no local record exists for this task and student.
     */
    private void updateCollectState(boolean isCollected) {
        mIsCollected = isCollected;
        if (mView != null) {
            mView.setCollectSelected(mIsCollected);
        }
        SimpleStuAnswersBean simpleStuAnswersBean = TeacherAnswerSheetDaoHelper.getInstance().querySingleStuAnswer(mTaskId,
                mStuId);
        if (simpleStuAnswersBean != null) {
            simpleStuAnswersBean.setIsCollected(isCollected ? 1 : 0);
            TeacherAnswerSheetDaoHelper.getInstance().updateSingleStudentAnswer(simpleStuAnswersBean);
        }
    }

    @Override
    public void confirmOrCancelLike() {
        if (mView == null) {
            return;
        }
        mView.showProgress();
        // The request asks for the opposite of the current state: 1 to like when not liked, 0 to
        // unlike.
        ConfirmOrCancelLikeReqBean confirmOrCancelLikeReqBean =
                new ConfirmOrCancelLikeReqBean(true, !mIsLike ? 1 : 0, mStuId, mTaskId, ClassRoomConfig.getInstance().getUserId());
        SingleCorrectReqManager.getInstance().confirmOrCancelLike(confirmOrCancelLikeReqBean, new SingleCorrectReqManager.ConfirmOrCancelLikeResultObserver() {
            @Override
            public void successCallBack(int newLike) {
                if (mView == null) {
                    return;
                }
                mView.hideProgress();
                // The student side is told about the new like value through the correct channel
                // before local state changes.
                CorrectChannelManager.getInstance().sendConfirmOrCancelLikeMsg(new ConfirmOrCancelLike(mTaskId, newLike), mStuId);
                mIsLike = newLike == 1;
                if (newLike == 1) {
                    mLikeCount++;
                } else {
                    mLikeCount--;
                }
                mView.setLikeSelected(mIsLike, mLikeCount);
                SimpleStuAnswersBean simpleStuAnswersBean = TeacherAnswerSheetDaoHelper.getInstance().querySingleStuAnswer(mTaskId, mStuId);
                if (simpleStuAnswersBean != null) {
                    simpleStuAnswersBean.setIsLike(newLike);
                    simpleStuAnswersBean.setLikeCount(mLikeCount);
                    TeacherAnswerSheetDaoHelper.getInstance().updateSingleStudentAnswer(simpleStuAnswersBean);
                }
                // Broadcast so other screens that list this task's answers can refresh this
                // student's entry.
                ContextMessage.sendMsg("action_tea_do_something_to_student_answer", new CorrectStudentChannelBean(mTaskId, mStuId));
            }

            @Override
            public void failedCallBack(int code, String msg) {
                if (mView != null) {
                    mView.hideProgress();
                }
                ToastUtils.showShort("操作失败 code=" + code + " msg=" + msg);
            }
        });
    }

    @Override
    public void inviteOrCancelStudentCorrect() {
        if (mView == null) {
            return;
        }
        mView.showProgress();
        InviteStuCorrectReqBean inviteStuCorrectReqBean = new InviteStuCorrectReqBean(mTaskId, mStuId);
        // Passes !mIsInvite as the direction, so the same method both invites and cancels.
        // mIsInvite is flipped only in successCallBack.
        SingleCorrectReqManager.getInstance().inviteStudentCorrect(!mIsInvite, inviteStuCorrectReqBean, new SingleCorrectReqManager.InviteStudentCorrectResultObserver() {
            @Override
            public void successCallBack() {
                if (mView == null) {
                    return;
                }
                mView.hideProgress();
                mIsInvite = !mIsInvite;
                mView.setInviteSelected(mIsInvite);
                // The student is told the new invite state over the correct channel after the view
                // is updated.
                CorrectChannelManager.getInstance().sendInviteStuCorrectMsg(mTaskId, mIsInvite, mStuId);
                SimpleStuAnswersBean simpleStuAnswersBean = TeacherAnswerSheetDaoHelper.getInstance().querySingleStuAnswer(mTaskId, mStuId);
                if (simpleStuAnswersBean != null) {
                    // The local record stores 1 while the student is invited to correct and 0
                    // otherwise, matching how resetCurrStuAnswerInfo reads it back.
                    simpleStuAnswersBean.setIsCorrecting(mIsInvite ? 1 : 0);
                    TeacherAnswerSheetDaoHelper.getInstance().updateStuAnswersBean(simpleStuAnswersBean);
                }
                ContextMessage.sendMsg("action_tea_do_something_to_student_answer", new CorrectStudentChannelBean(mTaskId, mStuId));
            }

            @Override
            public void failedCallBack(int code, String msg) {
                if (mView == null) {
                    return;
                }
                mView.hideProgress();
                ToastUtils.showShort("msg: " + msg + " code: " + code);
            }

            @Override
            public void repeatCallBack() {
                if (mView == null) {
                    return;
                }
                mView.hideProgress();
                ToastUtils.showShort("该学生已在听令中，请勿重复邀请！");
            }
        });
    }

    /**
     * Called by the upload manager with the reply list once the reply files are uploaded, and
     * sends it to the server.
     */
    private void sendReplyStrokes(List<TeacherReplyReqBean.ReplyListBean> replyListBeanList) {
        if (mView == null) {
            return;
        }
        mView.showProgress();
        TeacherReplyReqBean teacherReplyReqBean = new TeacherReplyReqBean(mTaskId, replyListBeanList);
        SendReplyManager.getInstance().sendReply(teacherReplyReqBean, new SendReplyManager.SendReplyResultObserver() {
            @Override
            public void successCallBack(List<CorrectAnswerResBean.IsCorrectBean> isCorrectBeans) {
                // Only the first result and the first sent reply are used. With an empty result
                // list, none of the following steps run.
                if (isCorrectBeans.size() > 0) {
                    CorrectAnswerResBean.IsCorrectBean correctBean = isCorrectBeans.get(0);
                    if (mView == null) {
                        return;
                    }
                    mView.hideProgress();
                    // 批改成功以后，把发送按钮隐藏
                    mView.setSendBtnEnable(false);
                    ToastUtils.showShort("批改成功！");
                    TeacherReplyReqBean.ReplyListBean sendedReply = replyListBeanList.get(0);
                    // 更新本地数据库中批改笔迹的url已经是否已批改的状态
                    TeacherAnswerSheetDaoHelper.getInstance().updateOnlineAnswerReply(mTaskId, correctBean.getIsCorrected(), sendedReply);
                    if (mFinalScoreStart) {//如果开启了最终分数，则把分数存到数据库中
                        // The final score is saved only when the answer sheet has final scoring
                        // turned on, as read in resetCurrStuAnswerInfo.
                        TeacherAnswerSheetDaoHelper.getInstance().updateStudentFinalScore(mTaskId, mStuId, sendedReply.getFinalScore());
                    }
                    ContextMessage.sendMsg("action_tea_do_something_to_student_answer", new CorrectStudentChannelBean(mTaskId, mStuId));
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                if (mView == null) {
                    return;
                }
                mView.hideProgress();
                ToastUtils.showShort("批改失败，稍后再试！code=" + code + " msg=" + msg);
            }
        });
    }

    /**
     * 重置本地存储的当前单个学生所有答案
     */
    private void resetCurrStuAnswerInfo() {
        // Nothing happens if the view is gone or no local record exists, and the previous
        // student's fields then stay in place.
        SimpleStuAnswersBean stuAnswersBean = TeacherAnswerSheetDaoHelper.getInstance().querySingleStuAnswer(mTaskId, mStuId);
        if (mView != null && stuAnswersBean != null) {
            answerInfoBeans = stuAnswersBean.getAnswers();
            mHomeworkId = stuAnswersBean.getHomeworkId();
            mIsInvite = stuAnswersBean.getIsCorrecting() == 1;
            mIsLike = stuAnswersBean.getIsLike() == 1;
            mLikeCount = stuAnswersBean.getLikeCount();
            // Tested with > 0 rather than == 1 because updateTag stores 2 for a tagged answer.
            mIsTag = stuAnswersBean.getIsTag() > 0;
            mIsCollected = stuAnswersBean.getIsCollected() == 1;
            mStuName = stuAnswersBean.getStuName();
            mStuClassName = stuAnswersBean.getClassName();
            mView.setInviteSelected(mIsInvite);
            mView.setLikeSelected(mIsLike, mLikeCount);
            mView.setRemarkSelected(mIsTag);
            mView.setCollectSelected(mIsCollected);
            mView.setStudentInfo(mStuName, mStuClassName);
            // The send button is driven by the helper's comparison of local and online strokes for
            // this student.
            mView.setSendBtnEnable(TeacherAnswerSheetDaoHelper.getInstance().equalLocalAndOnlineStrokes(mTaskId, mStuId));
            // Example: with 5 students at position 4, this passes (false, true), marking the last
            // student. An empty mStuIds makes the second comparison use -1.
            mView.setLastAndNextBtnVisibility(mCurPosition == 0, mCurPosition == mStuIds.size() - 1);
            ShortAnswerSheetBean answerSheetBean = TeacherAnswerSheetDaoHelper.getInstance().queryAnswersSheetBean(mTaskId);
            if (answerSheetBean != null) {
                // mFinalScoreStart is only refreshed when the answer sheet record exists.
                // Otherwise it keeps its previous value.
                mFinalScoreStart = answerSheetBean.getFinalScoreStart();
                mView.setFinalScoreView(mFinalScoreStart, stuAnswersBean.getLocalFinalScore());
            }
            // Pushes the answers last, after all toolbar state has been set.
            mView.setCurrStuAnswerInfo(mStuId, answerInfoBeans, mTaskType, mIsHandWriting);
        }
    }

    @Override
    public void initIntent(Intent intent) {
        if (intent != null) {
            mTaskId = intent.getStringExtra("taskId");
            mTaskType = intent.getIntExtra("taskType", 0);
            // Handwriting defaults to true when the extra is absent. The task type and sort tag
            // default to 0.
            mIsHandWriting = intent.getBooleanExtra("simpleIsHandwriting", true);
            mSortTag = intent.getIntExtra("sort", 0);
            mCurPosition = intent.getIntExtra("single_correct_student_position", 0);
            //获取学生id列表，并得到当前的学生id
            new AbstractRxAsyncTask<String>() {

                @Override
                protected String call() {
                    // Sort tag 3 takes the list from WorkListHelper with argument 1. Any other tag
                    // is passed straight to the database rank query.
                    if (mSortTag == 3) {//进步率排序
                        mStuIds = WorkListHelper.getRankList(mTaskId, 1);
                    } else {
                        mStuIds = TeacherAnswerSheetDaoHelper.getInstance().queryStudentAnswerRankList(mTaskId, mSortTag);
                    }
                    return "";
                }

                @Override
                protected void onResult(String result) {
                    // If the list is null or the saved position is past its end, no student is
                    // chosen and nothing is loaded.
                    if (mStuIds != null && mCurPosition < mStuIds.size()) {//位置越界时不做操作
                        mStuId = mStuIds.get(mCurPosition);
                        getSingleStuAnswer();
                    }
                }
            }.execute();
        }
    }

    @Override
    public void confirmOrCancelCollect() {
        if (mIsCollected) {
            cancelCollect();
        } else {
            confirmCollect();
        }
    }

    @Override
    public void getOtherStudentAnswer(boolean isNext) {
        if (isNext) {
            if (mStuIds == null || mCurPosition >= mStuIds.size()-1) {//已经是最后一个学生
                return;
            }
            mCurPosition++;
        } else {
            if (mCurPosition <= 0) {
                return;
            }
            mCurPosition--;
        }
        mStuId = mStuIds.get(mCurPosition);
        getSingleStuAnswer();
    }

    @Override
    public void jumpIntoSynActivity() {
        // Same choice as the collect work type: task type 7 gives 9 or 10 by handwriting, and
        // anything else gives 8.
        int synType = 8;  //默认
        if (mTaskType == 7) {
            synType = mIsHandWriting ? 9 : 10; // 手写主观和非手写主观
        }
        // The view is cast to Context, so the view implementation must be a Context for this call
        // to work.
        SynchronousManager.getInstance().startSynFromSingleCorrect((Context) mView, mSortTag, synType, mTaskId, "", mStuId,
                mStuName, mStuClassName);
    }

    @Override
    public void onMsgEvent(String msg, Object object) {
        switch (msg) {
            case "action_socket_stu_correct_stu_answer": // 另一个学生批改了本次作业中的学生答案
                CorrectedAnswerChannelBean correctedAnswerChannelBean = (CorrectedAnswerChannelBean) object;
                if (mTaskId.equals(correctedAnswerChannelBean.getTaskId()) && mStuId == correctedAnswerChannelBean.getStuId()) {
                    //  重新从服务器中获取笔迹数据，然后更新view
                    HLog.d(TAG, "onMsgEvent: 另一个学生批改了当前这个学生的作业");
                    // Another student's correction refetches from the server. The view is updated
                    // later through querySingleStudentAnswerSuccess.
                    getSingleStuAnswer();
                }
                break;
            case "action_reply_file_all_download_success": // 批改痕迹全部下载完成
                HLog.d("logtag_a", "onMsgEvent: 批改笔迹下载成功，更新页面");
                DownloadReplyFileSuccessBean downloadReplyFileSuccessBean = (DownloadReplyFileSuccessBean) object;
                List<Integer> stuId = downloadReplyFileSuccessBean.getStuIds();
                if (mTaskId != null && mTaskId.equals(downloadReplyFileSuccessBean.getTaskId()) && (stuId != null && stuId.contains(mStuId))) { // 重新获取本地数据
                    // A finished reply download only rereads the local record and refreshes the
                    // answers. Toolbar state and the send button are left unchanged.
                    SimpleStuAnswersBean simpleStuAnswersBean = TeacherAnswerSheetDaoHelper.getInstance().querySingleStuAnswer(mTaskId, mStuId);
                    if (simpleStuAnswersBean != null) {
                        List<SimpleAnswerInfoBean> simpleAnswerInfoBeans = simpleStuAnswersBean.getAnswers();
                        if (mView != null) {
                            mView.setCurrStuAnswerInfo(mStuId, simpleAnswerInfoBeans, mTaskType, mIsHandWriting);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void updateLocalAnswerReply(int pageNum, List<TeacherReplyReqBean.ReplyListBean.IndexesBean> indexesBeanList) {
        HLog.d("logtag_b", "去保存: "+mStuId+"的临时批改笔迹");
        // 把当前学生批改信息存入数据库中，等待发送
        TeacherAnswerSheetDaoHelper.getInstance().updateLocalAnswerReply(mTaskId, mStuId, pageNum, indexesBeanList);
    }

    @Override
    public int getStuId() {
        return mStuId;
    }

    @Override
    public void updateTag() {
        if (mView == null) {
            return;
        }
        mView.showProgress();
        // Toggles between 0 and 2. Example: untagged sends 2, and on success mIsTag becomes true
        // and the record stores 2. Tagged sends 0.
        int newTag = mIsTag ? 0 : 2;
        UpdateTagReqBean updateTagReqBean = new UpdateTagReqBean(newTag, 1, mStuId, mTaskId);
        SingleCorrectReqManager.getInstance().updateTag(updateTagReqBean, new SingleCorrectReqManager.UpdateTagObserver() {

            @Override
            public void successCallBack() {
                if (mView == null) {
                    return;
                }
                mView.hideProgress();
                mIsTag = newTag > 0;
                SimpleStuAnswersBean simpleStuAnswersBean = TeacherAnswerSheetDaoHelper.getInstance().querySingleStuAnswer(mTaskId, mStuId);
                if (simpleStuAnswersBean != null) {
                    simpleStuAnswersBean.setIsTag(newTag);
                    TeacherAnswerSheetDaoHelper.getInstance().updateSingleStudentAnswer(simpleStuAnswersBean);
                }
                mView.setRemarkSelected(mIsTag);
                // Broadcasts the new tag value so other screens can update this student's mark.
                ContextMessage.sendMsg("action_tea_update_tag", new UpdateTagChannelBean(mTaskId, mStuId, newTag));
            }

            @Override
            public void failedCallBack(int code, String msg, boolean isNetError) {
                if (mView == null) {
                    return;
                }
                mView.hideProgress();
                ToastUtils.showShort("更新标记失败，稍后再试！code=" + code + " msg=" + msg);
            }
        });
    }

    @Override
    public void sendSingleStudentReply() {
        // Reads the pending replies stored by updateLocalAnswerReply. If there are none, a toast
        // is shown and nothing is uploaded.
        List<TeacherReplyReqBean.ReplyListBean> replyListBeans = TeacherAnswerSheetDaoHelper.getInstance().querySingleStudentAnswerReplies(mTaskId, mStuId);
        if (replyListBeans == null || replyListBeans.size() == 0) {
            ToastUtils.showShort("没有待发送的笔迹！");
            return;
        }
        // Files are uploaded first. sendReplyStrokes runs only from the upload manager's callback,
        // with the list it hands back.
        UploadReplyFileManager.getInstance().startFirstUpload(replyListBeans, replyListBeans1 -> sendReplyStrokes(replyListBeans1));
    }

    @Override
    public void querySingleStudentAnswerSuccess() {
        if (mView != null) {
            mView.hideProgress();
            resetCurrStuAnswerInfo();
        }
    }

    @Override
    public void querySingleStudentAnswerFail(int code, String msg) {
        if (mView != null) {
            mView.hideProgress();
            ToastUtils.showShort("获取学生作业失败，稍后再试！code=" + code + " msg=" + msg);
        }
    }
}
