/*
 * Drives the teacher's screen for correcting one student's simple homework and keeps the view, the
 * local answer database and other screens in step. A query through the model returns a student id,
 * and resetCurrStuAnswerInfo then copies that student's row and the answer-sheet row into the
 * fields below and pushes them to the view. The collect, like, tag and invite actions call request
 * managers. Only on success do they change the cached flags, the more-menu, the database row and
 * the broadcast messages. Sending a reply saves the thumbnail, starts an upload and sends the
 * strokes, then queries again with nextFlag. initIntent must run first because every request uses
 * mTaskId and mStuId.
 */
package com.xh.simple.tea.presenter.impl;

import android.content.Intent;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.ShortAnswerSheetBean;
import com.xh.business_module.db.SimpleAnswerInfoBean;
import com.xh.business_module.db.SimpleAnswerUrlBean;
import com.xh.business_module.db.SimpleStuAnswersBean;
import com.xh.business_module.db.Student;
import com.xh.business_module.dbhelper.StudentDaoHelper;
import com.xh.business_module.dbhelper.TeacherAnswerSheetDaoHelper;
import com.xh.business_module.desktophelper.UpClassStateHelper;
import com.xh.comm.bean.DownloadReplyFileSuccessBean;
import com.xh.comm.bean.SendReplyInfoBean;
import com.xh.comm.bean.TeacherSingleCorrectUploadBean;
import com.xh.comm.bean.channel.ConfirmOrCancelLike;
import com.xh.comm.bean.channel.CorrectedAnswerChannelBean;
import com.xh.comm.bean.reqBean.QuerySingleAnswerReqBean;
import com.xh.comm.manager.SaveThumbAndUploadManager;
import com.xh.comm.manager.UploadReplyManager;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.dialog.CommonNewInstanceDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.simple.stu.request.ConfirmCollectStuAnswerReqBean;
import com.xh.simple.tea.bean.StringLevelItem;
import com.xh.simple.tea.manager.CollectReqManager;
import com.xh.simple.tea.manager.SimpleBridgeManager;
import com.xh.simple.tea.model.ISingleCorrectModel;
import com.xh.simple.tea.model.impl.SingleCorrectModel;
import com.xh.simple.tea.presenter.ISingleCorrectPresenter;
import com.xh.simple.tea.ui.ISingleCorrectView;
import com.xh.simple.tea.weiget.SimpleExtendMenu;
import com.xh.simple_module.R;
import com.xh.stu.bean.request.CancelCollectStuAnswerReqBean;
import com.xh.stu.bean.request.CollectStuAnswer;
import com.xh.stu.bean.result.CommonResBean;
import com.xh.tea.bean.other.CorrectStudentChannelBean;
import com.xh.tea.bean.other.UpdateTagChannelBean;
import com.xh.tea.bean.req.ConfirmOrCancelLikeReqBean;
import com.xh.tea.bean.req.InviteStuCorrectReqBean;
import com.xh.tea.bean.req.StartModifyReqBean;
import com.xh.tea.bean.req.TeacherReplyReqBean;
import com.xh.tea.bean.req.UpdateTagReqBean;
import com.xh.tea.bean.res.CorrectAnswerResBean;
import com.xh.tea.manager.CorrectChannelManager;
import com.xh.tea.manager.SendReplyManager;
import com.xh.tea.manager.SingleCorrectReqManager;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description 简单作业单个学生批改界面
 */

public class SingleCorrectPresenter extends XhBasePresenter<ISingleCorrectView> implements ISingleCorrectPresenter {

    private static final String TAG = "SingleCorrectPresenter";

    /**
     * The model receives this presenter, which implements the query and modify success and failure
     * callbacks further down.
     */
    private ISingleCorrectModel mModel = new SingleCorrectModel(this);

    /**
     * Read once from the intent and passed unchanged into every query and into the sync screen's
     * intent.
     */
    private int mSortTag;//排序方式
    /**
     * A value of 3 hides the single-modify button and sets the last argument of setCommonData; any
     * other value leaves both alone.
     */
    private int mFilterType;//过滤方式
    private String mTaskId;//任务id
    private String mHomeworkId;//作业id
    private int mStuId;//当前学生id
    private String mStuName;//当前学生名字
    private String mStuClassName;//当前学生所在班级名字
    /**
     * Only the value 7 takes the simple-homework-set branch in jumpIntoSynActivity and
     * confirmCollect; every other value takes the stroke-correction branch.
     */
    private int mTaskType;//当前是简单作业/笔画批改
    private boolean mIsInvite;//当前学生是否已食指示意
    /**
     * Recomputed on every reset from the sheet and student rows, so local changes last only until
     * the next query.
     */
    private boolean mIsStartModify;//是单个学生是否开启修正
    /**
     * Taken from the answer sheet, not from the student; startSingleModify sends this value plus
     * one.
     */
    private int mModifyCount;//提交修正的次数
    private boolean mIsLike;//当前学生是否已点赞
    private boolean mIsTag;//当前学生是否已标记
    private boolean mIsCollected;//当前学生是否收藏
    /**
     * Set only by the student-submit message and cleared only in resetCurrStuAnswerInfo; while
     * true, sync and send show the update dialog instead.
     */
    private boolean mAnswerIsChange;//当前学生是否有作业改变
    /**
     * Null until the first successful reset, and confirmCollect returns early while it is null.
     */
    private List<SimpleAnswerInfoBean> answerInfoBeans;//当前学生的作业信息
    /**
     * Null until the menu is first opened; updateMoreExtend does nothing in that state.
     */
    private SimpleExtendMenu mSimpleExtendMenu;
    /**
     * Adjusted locally by one after each confirmed like or unlike and written back to the database
     * row.
     */
    private int mLikeCount;//点赞次数
    /**
     * Copied from the sheet's final-score switch; after a send it decides whether the final score
     * is also stored.
     */
    private boolean mScorePermission;//是否开启给分权限
    /**
     * When true, the reset disables or hides the invite, hand tools, modify, sync, more and
     * final-score controls.
     */
    private boolean mIsPreviewMode;//是否是预览模式
    /**
     * Set on each query success from questionType == 0 and read by sync, collect and the view's
     * answer display.
     */
    private boolean mIsHandWriting;//是否是手写裁切板

    @Override
    public void startSingleModify() {
        HLog.d(TAG, "startSingleModify: 让单个学生 stuId=" + mStuId + " 名字=" + mStuName + "修正");
        // The request asks for the next modify round; for example a sheet count of 2 sends 3.
        // mModifyCount itself is not incremented here and is reread on the next reset.
        StartModifyReqBean startModifyReqBean = new StartModifyReqBean(mTaskId, mStuId, mModifyCount + 1);
        mModel.startSingleModify(startModifyReqBean);
    }

    /**
     * 查询当前学生的作业信息
     *
     * @param nextFlag 需要切换学生时有值,否则传0
     */
    @Override
    public void querySingleStudentAnswer(int nextFlag) {
        CommonDialogHelper.getInstance().showProgress(false);
        int userId = ClassRoomConfig.getInstance().getUserId();
        // The user id is passed in two argument positions. The student id in the reply, not
        // mStuId, becomes current in querySingleStudentAnswerSuccess, so a nonzero nextFlag can
        // move the screen to another student.
        QuerySingleAnswerReqBean reqBean = new QuerySingleAnswerReqBean(ClassRoomConfig.getInstance().getClassRoomId(), ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition(), mTaskId, userId, mStuId, userId, mFilterType, mSortTag, nextFlag);
        mModel.querySingleStudentAnswer(reqBean);
    }

    @Override
    public void showMorePopDialog(View view, Point point) {
        // A new menu is built on each open and replaces the old reference, so later
        // updateMoreExtend calls reach only the newest menu.
        mSimpleExtendMenu = new SimpleExtendMenu(Utils.getContext(), view);
        // The positions match the ids given in intExtendData: 0 collect, 1 like, 2 tag.
        mSimpleExtendMenu.setData(intExtendData(), R.dimen.dp_240, R.dimen.dp_516).setOnSingleCorrectListener(position -> {
            if (position == 0) {//收藏 / 取消收藏
                confirmOrCancelCollect();
            } else if (position == 1) {//点赞 / 取消点赞
                confirmOrCancelLike();
            } else if (position == 2) {//标记 / 取消标记
                updateTag();
            }
        }).show(point);
    }

    /**
     * 删除本地批改笔迹中的最后一个
     */
    @Override
    public void deleteLastLocalReply() {
        // Removes only the last locally stored reply for this task and student; online replies are
        // not touched here.
        TeacherAnswerSheetDaoHelper.getInstance().clearLastLocalReply(mTaskId, mStuId);
    }

    /**
     * 当前简单作业是否是手写裁切板
     */
    @Override
    public boolean isHandWriting() {
        return mIsHandWriting;
    }

    /**
     * 确定/取消收藏
     */
    private void confirmOrCancelCollect() {
        // The branch follows the cached flag, which comes from the database row in reset and is
        // changed only by updateCollectState.
        if (mIsCollected) {//取消收藏
            cancelCollect();
        } else {//确认收藏
            confirmCollect();
        }
    }

    /**
     * 确定/取消点赞
     */
    private void confirmOrCancelLike() {
        CommonDialogHelper.getInstance().showProgress(false);
        // The second argument is the state requested: 1 when not yet liked, 0 when already liked.
        ConfirmOrCancelLikeReqBean confirmOrCancelLikeReqBean = new ConfirmOrCancelLikeReqBean(true, !mIsLike ? 1 : 0, mStuId, mTaskId, ClassRoomConfig.getInstance().getUserId());
        SingleCorrectReqManager.getInstance().confirmOrCancelLike(confirmOrCancelLikeReqBean, new SingleCorrectReqManager.ConfirmOrCancelLikeResultObserver() {
            @Override
            public void successCallBack(int isLike) {
                CommonDialogHelper.getInstance().hideProgress();
                // From here on the server's isLike decides the result, not the value that was
                // requested.
                CorrectChannelManager.getInstance().sendConfirmOrCancelLikeMsg(new ConfirmOrCancelLike(mTaskId, isLike), mStuId);
                mIsLike = isLike == 1;//true 为 点赞 , false 为 取消点赞
                // Example: a count of 4 becomes 5 after a like and 3 after an unlike.
                if (isLike == 1) {
                    mLikeCount++;
                } else {
                    mLikeCount--;
                }
                updateMoreExtend(1, mIsLike);
                // If the row is missing, only the in-memory flag, the count and the menu change;
                // the broadcast below is still sent.
                SimpleStuAnswersBean simpleStuAnswersBean = TeacherAnswerSheetDaoHelper.getInstance().querySingleStuAnswer(mTaskId, mStuId);
                if (simpleStuAnswersBean != null) {
                    simpleStuAnswersBean.setIsLike(isLike);
                    simpleStuAnswersBean.setLikeCount(mLikeCount);
                    TeacherAnswerSheetDaoHelper.getInstance().updateSingleStudentAnswer(simpleStuAnswersBean);
                }
                // Tells other screens that this student's answer changed so they can refresh.
                ContextMessage.sendMsg("action_tea_support_change_to_student_answer", new CorrectStudentChannelBean(mTaskId, mStuId));
            }

            @Override
            public void failedCallBack(int code, String msg) {
                showErrorMsg(code, msg);
            }
        });
    }

    /**
     * 标记 / 取消标记
     */
    private void updateTag() {
        CommonDialogHelper.getInstance().showProgress(false);
        // Setting a tag sends 2 and clearing it sends 0. The flag is later read as greater than
        // zero, which matches the check in reset.
        int newTag = !mIsTag ? 2 : 0;
        UpdateTagReqBean updateTagReqBean = new UpdateTagReqBean(newTag, 1, mStuId, mTaskId);
        SingleCorrectReqManager.getInstance().updateTag(updateTagReqBean, new SingleCorrectReqManager.UpdateTagObserver() {
            @Override
            public void successCallBack() {
                CommonDialogHelper.getInstance().hideProgress();
                // newTag is captured, so success applies the value that was sent even if mIsTag
                // changed in the meantime.
                mIsTag = newTag > 0;
                SimpleStuAnswersBean simpleStuAnswersBean = TeacherAnswerSheetDaoHelper.getInstance().querySingleStuAnswer(mTaskId, mStuId);
                if (simpleStuAnswersBean != null) {
                    simpleStuAnswersBean.setIsTag(newTag);
                    TeacherAnswerSheetDaoHelper.getInstance().updateSingleStudentAnswer(simpleStuAnswersBean);
                }
                updateMoreExtend(2, mIsTag);
                ContextMessage.sendMsg("action_tea_update_tag", new UpdateTagChannelBean(mTaskId, mStuId, newTag));
            }

            @Override
            public void failedCallBack(int code, String msg, boolean isTeacherFlag) {
                showErrorMsg(code, msg);
            }
        });
    }

    /**
     * 更新收藏的状态
     *
     * @param isCollect 是否收藏
     */
    private void updateCollectState(boolean isCollect) {
        // Updates the field, the menu item at index 0 and the stored 1/0 value, which reset reads
        // back as equal to 1.
        mIsCollected = isCollect;
        updateMoreExtend(0, isCollect);
        //更新数据库中的状态
        SimpleStuAnswersBean simpleStuAnswersBean = TeacherAnswerSheetDaoHelper.getInstance().querySingleStuAnswer(mTaskId, mStuId);
        if (simpleStuAnswersBean != null) {
            simpleStuAnswersBean.setIsCollected(isCollect ? 1 : 0);
            TeacherAnswerSheetDaoHelper.getInstance().updateSingleStudentAnswer(simpleStuAnswersBean);
        }
    }

    /**
     * 更新更多菜单的状态
     *
     * @param position     菜单位置
     * @param isSelectFlag 菜单是否被选中
     */
    private void updateMoreExtend(int position, boolean isSelectFlag) {
        // If the menu was never opened, the cached flags still hold the state and intExtendData
        // uses them the next time the menu is built.
        if (mSimpleExtendMenu != null) {
            mSimpleExtendMenu.updateSingleItem(position, isSelectFlag);
        }
    }

    /**
     * 食指示意学生做批改 / 取消食指示意
     */
    @Override
    public void inviteOrCancelStudentCorrect() {
        CommonDialogHelper.getInstance().showProgress(false);
        InviteStuCorrectReqBean inviteStuCorrectReqBean = new InviteStuCorrectReqBean(mTaskId, mStuId);
        // The request carries the opposite of the current state. The field changes only in
        // successCallBack, so a failure or a repeat leaves it as it was.
        SingleCorrectReqManager.getInstance().inviteStudentCorrect(!mIsInvite, inviteStuCorrectReqBean, new SingleCorrectReqManager.InviteStudentCorrectResultObserver() {
            @Override
            public void successCallBack() {
                CommonDialogHelper.getInstance().hideProgress();
                // Toggles the local flag instead of reading a server value; the stored
                // isCorrecting is written as 1 or 0 to match.
                mIsInvite = !mIsInvite;
                if (mView != null) {
                    mView.setInviteClickEnableAndSelected(!mIsPreviewMode, mIsInvite);
                }
                CorrectChannelManager.getInstance().sendInviteStuCorrectMsg(mTaskId, mIsInvite, mStuId);
                SimpleStuAnswersBean simpleStuAnswersBean = TeacherAnswerSheetDaoHelper.getInstance().querySingleStuAnswer(mTaskId, mStuId);
                if (simpleStuAnswersBean != null) {
                    simpleStuAnswersBean.setIsCorrecting(mIsInvite ? 1 : 0);
                    // Stores isCorrecting, which resetCurrStuAnswerInfo reads back with == 1 to
                    // rebuild mIsInvite.
                    TeacherAnswerSheetDaoHelper.getInstance().updateStuAnswersBean(simpleStuAnswersBean);
                }
                ContextMessage.sendMsg("action_tea_do_something_to_student_answer", new CorrectStudentChannelBean(mTaskId, mStuId));
            }

            @Override
            public void failedCallBack(int code, String msg) {
                showErrorMsg(code, msg);

            }

            @Override
            public void repeatCallBack() {
                // The repeat case hides the progress and shows a toast without changing any state.
                CommonDialogHelper.getInstance().hideProgress();
                ToastUtils.showShort("该学生已在听令中，请勿重复邀请！");
            }
        });
    }

    /**
     * 获取收藏/点赞/标记的更多菜单的数据
     */
    private List<StringLevelItem> intExtendData() {
        // The list order and the ids 0, 1 and 2 must match the position checks in
        // showMorePopDialog; each item starts selected from its cached flag.
        List<StringLevelItem> simpleExtendMenuDatas = new ArrayList<>();
        StringLevelItem shot = new StringLevelItem(0, R.string.collect, 4, true);
        shot.setSelect(mIsCollected);
        simpleExtendMenuDatas.add(shot);
        StringLevelItem like = new StringLevelItem(1, R.string.like, 4, true);
        like.setSelect(mIsLike);
        simpleExtendMenuDatas.add(like);
        StringLevelItem tag = new StringLevelItem(2, R.string.mark, 4, true);
        tag.setSelect(mIsTag);
        simpleExtendMenuDatas.add(tag);

        return simpleExtendMenuDatas;
    }

    /**
     * 开始同步界面并传递批改需要的条件过去
     */
    @Override
    public void jumpIntoSynActivity() {
        if (mView == null) {
            return;
        }
        // A pending student submission blocks opening sync, and the dialog offers to reload first.
        if (mAnswerIsChange) {//当前学生答案有改变
            showUpdateAnswerDialog("同步");
        } else {
            // Task type 7 gives 9 when handwriting and 10 otherwise; any other task type gives 8.
            int mSynchronousType;
            if (mTaskType == 7) {
                mSynchronousType = mIsHandWriting ? 9 : 10;
            } else {
                mSynchronousType = 8;
            }
            Intent intent = new Intent();
            intent.putExtra("synchronousType", mSynchronousType);
            intent.putExtra("desktopId", ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition());
            intent.putExtra("taskId", mTaskId);
            intent.putExtra("student_class_name", mStuClassName);
            intent.putExtra("student_id", mStuId);
            intent.putExtra("student_name", mStuName);
            intent.putExtra("simple_filter_type", mFilterType);//过滤类型
            intent.putExtra("simple_sort_tag", mSortTag);//排序方式
            // The view reports whether the local correction strokes were edited, so the sync
            // screen receives that state.
            intent.putExtra("reply_change", mView.isReplyChange());//批改笔迹是否有改动
            intent.putExtra("is_comment", true);
            intent.putExtra("RAW_TYPE", mTaskType);//docType
            SimpleBridgeManager.getInstance().getSimpleBridgeObserver().startSyncActivity(intent);

        }
    }

    /**
     * 业务消息传送
     *
     * @param action action
     * @param obj    objects
     */
    @Override
    public void onMsgEvent(String action, Object obj) {
        // The type of obj depends on the action and each case casts it, so a sender that passes
        // the wrong type causes a ClassCastException here.
        switch (action) {
            case "action_tea_single_send_enable":
                if (mView != null) {
                    //更新发送是否可用
                    mView.setSendBtnVisibilityAndEnable(TeacherAnswerSheetDaoHelper.getInstance().equalLocalAndOnlineStrokes(mTaskId, mStuId));
                }
                break;
            case "action_tea_single_correct_up_strokes":
                // Reloads from the local database only for the current student and passes false,
                // so the header timer is not reset.
                int changeStudentId = (int) obj;
                if (mStuId == changeStudentId) {
                    resetCurrStuAnswerInfo(false);
                }
                break;
            case "action_tea_send_stu_submit_answer"://学生答案已经有改动
                int currentStudentId = (int) obj;
                if (mStuId == currentStudentId) {//改变的学生id 等于 当前学生id
                    // Only marks the change; the answer is not reloaded until the user confirms
                    // the update dialog or another reset runs.
                    mAnswerIsChange = true;
                }
                break;
            case "action_socket_stu_correct_stu_answer":
                CorrectedAnswerChannelBean correctedAnswerChannelBean = (CorrectedAnswerChannelBean) obj;
                if (TextUtils.equals(mTaskId, correctedAnswerChannelBean.getTaskId()) && mStuId == correctedAnswerChannelBean.getStuId()) {
                    HLog.d(TAG, "onMsgEvent: 另一个学生批改了当前这个学生的作业");
                    // A full query with flag 0 reloads the same student, and its success path also
                    // resets the timer.
                    querySingleStudentAnswer(0);
                }
                break;
            case "action_reply_file_all_download_success":
                HLog.d(TAG, "onMsgEvent: 批改笔迹下载成功，更新页面");
                DownloadReplyFileSuccessBean downloadReplyFileSuccessBean = (DownloadReplyFileSuccessBean) obj;
                List<Integer> stuIds = downloadReplyFileSuccessBean.getStuIds();
                // Refreshes the view only when the task matches and the downloaded list is
                // non-null and contains the current student.
                if (TextUtils.equals(mTaskId, downloadReplyFileSuccessBean.getTaskId()) && stuIds != null && stuIds.contains(mStuId)) {//本任务的该学生下载批改笔迹成功了，更新下界面
                    SimpleStuAnswersBean simpleStuAnswersBean = TeacherAnswerSheetDaoHelper.getInstance().querySingleStuAnswer(mTaskId, mStuId);
                    if (simpleStuAnswersBean != null) {
                        // This local list hides the field of the same name, so the cached answers
                        // used by collect stay unchanged here.
                        List<SimpleAnswerInfoBean> answerInfoBeans = simpleStuAnswersBean.getAnswers();
                        if (mView != null) {
                            mView.setCurrStuAnswerInfo(mStuId, answerInfoBeans, mTaskType, mIsHandWriting);
                        }
                    }
                }
                break;
            case "action_teacher_single_upload_reply_files_end":
                TeacherSingleCorrectUploadBean teacherSingleCorrectUploadBean = (TeacherSingleCorrectUploadBean) obj;
                List<TeacherReplyReqBean.ReplyListBean> successReplyListBeanList = teacherSingleCorrectUploadBean.getSuccessReplyListBeanList();
                // Nothing is sent when no reply uploaded successfully; the bean's next tag becomes
                // nextFlag for the query that follows.
                if (successReplyListBeanList != null && successReplyListBeanList.size() > 0) {
                    sendReplyStrokes(successReplyListBeanList, teacherSingleCorrectUploadBean.getNextTag());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 上传文件成功后再调用发送批改笔迹接口. 发送成功后去下一个学生. 或者 在本页面
     *
     * @param successReplyListBeanList 需要发送的数据集合
     * @param nextFlag                 需要切换学生时有值,否则传0
     */
    private void sendReplyStrokes(List<TeacherReplyReqBean.ReplyListBean> successReplyListBeanList, int nextFlag) {
        CommonDialogHelper.getInstance().showProgress(false);
        TeacherReplyReqBean teacherReplyReqBean = new TeacherReplyReqBean(mTaskId, successReplyListBeanList);
        SendReplyManager.getInstance().sendReply(teacherReplyReqBean, new SendReplyManager.SendReplyResultObserver() {
            @Override
            public void successCallBack(List<CorrectAnswerResBean.IsCorrectBean> list) {
                CommonDialogHelper.getInstance().hideProgress();
                // Only the first result and the first reply bean are used for the database update.
                if (list.size() > 0) {
                    CorrectAnswerResBean.IsCorrectBean isCorrectBean = list.get(0);
                    //更新线上，判断本地是否跟线上是一致的
                    if (mView != null) {
                        // The send button is hidden or disabled right after a successful send.
                        mView.setSendBtnVisibilityAndEnable(false);
                        HLog.d(TAG, "successCallBack: 批改成功！");
                        //发送成功之后,更新数据库
                        TeacherReplyReqBean.ReplyListBean replyListBean = successReplyListBeanList.get(0);
                        TeacherAnswerSheetDaoHelper.getInstance().updateOnlineAnswerReply(mTaskId, isCorrectBean.getIsCorrected(), replyListBean);
                        if (mScorePermission) {
                            TeacherAnswerSheetDaoHelper.getInstance().updateStudentFinalScore(mTaskId, mStuId, replyListBean.getFinalScore());
                        }
                        ContextMessage.sendMsg("action_tea_do_something_to_student_answer", new CorrectStudentChannelBean(mTaskId, mStuId));
                    }
                }
                // Runs after every successful send, even with an empty result or no view. A flag
                // of 0 reloads the same student.
                querySingleStudentAnswer(nextFlag);//获取下一个学生的作业信息
            }

            @Override
            public void failedCallBack(int code, String msg) {
                showErrorMsg(code, msg);
            }
        });
    }

    /**
     * 重置当前学生的作业答案信息
     *
     * @param isUpdateTime 是否更新头部计时器
     */
    private void resetCurrStuAnswerInfo(boolean isUpdateTime) {
        //从交互数据库获取当前学生的作业信息
        ShortAnswerSheetBean shortAnswerSheetBean = TeacherAnswerSheetDaoHelper.getInstance().queryAnswersSheetBean(mTaskId);//获取答题卡的数据
        // Everything below runs only if a view is attached and the student row exists; otherwise
        // no field is changed.
        SimpleStuAnswersBean simpleStuAnswersBean = TeacherAnswerSheetDaoHelper.getInstance().querySingleStuAnswer(mTaskId, mStuId);
        if (mView != null && simpleStuAnswersBean != null) {
            // Clears the pending-change flag because the data now comes from the current database
            // state.
            mAnswerIsChange = false;
            answerInfoBeans = simpleStuAnswersBean.getAnswers();
            mHomeworkId = simpleStuAnswersBean.getHomeworkId();
            // Modify counts as started when either the sheet or this student has it started and
            // the student has not yet modified (isModified == 0).
            mIsStartModify = (shortAnswerSheetBean.getModifyStart() || simpleStuAnswersBean.getModifyStart()) && simpleStuAnswersBean.getIsModified() == 0;
            mModifyCount = shortAnswerSheetBean.getModifyCount();
            mIsInvite = simpleStuAnswersBean.getIsCorrecting() == 1;
            mIsLike = simpleStuAnswersBean.getIsLike() == 1;
            mLikeCount = simpleStuAnswersBean.getLikeCount();
            mIsTag = simpleStuAnswersBean.getIsTag() > 0;
            mIsCollected = simpleStuAnswersBean.getIsCollected() == 1;
            mStuName = simpleStuAnswersBean.getStuName();
            mStuClassName = simpleStuAnswersBean.getClassName();
            //设置按钮们的可用和选择的状态
            mView.setInviteClickEnableAndSelected(!mIsPreviewMode, mIsInvite);//预览模式下不可点击食指示意
            mView.setHandToolViewVisibility(!mIsPreviewMode);
            // Hidden when the filter is 3 or in preview mode; its selected state shows whether
            // modify is active.
            mView.setSingleModifyVisibilityAndEnable(mFilterType != 3 && !mIsPreviewMode, mIsStartModify);
            mView.setStudentInfo(mStuName, mStuClassName);
            // Sync is shown only while class is in session and not in preview mode.
            mView.setSynBtnVisibility(UpClassStateHelper.checkUpClass() && !mIsPreviewMode);
            //设置发送按钮的可用状态
            mView.setSendBtnVisibilityAndEnable(TeacherAnswerSheetDaoHelper.getInstance().equalLocalAndOnlineStrokes(mTaskId, mStuId));
            //更多按钮显示隐藏
            mView.setMoreButtonVisibility(!mIsPreviewMode);
            mScorePermission = shortAnswerSheetBean.getFinalScoreStart();
            mView.setCurrStuAnswerInfo(mStuId, answerInfoBeans, mTaskType, mIsHandWriting);
            mView.setFinalScoreView(!mIsPreviewMode, mScorePermission, simpleStuAnswersBean.getLocalFinalScore());
            setCorrectorName(simpleStuAnswersBean.getCorrectRole(), simpleStuAnswersBean.getCorrectUserId());
            // Only the query-success path passes true; the stroke-update message reloads without
            // touching the timer.
            if (isUpdateTime) {
                //设置头部计时器数据
                long createTime = shortAnswerSheetBean.getCreateTime();
                long endTime = shortAnswerSheetBean.getEndTime();
                boolean isUp;
                // 1800000 ms is 30 minutes, which is the default and the cap for the timer value.
                long time = 1800000L;
                if (endTime == 0) {//老师未点击停止答题
                    // Example while still running: create 1,000,000, server now 1,600,000, local
                    // clock 1,500,000. The elapsed time is under 30 minutes, so time = 1,000,000 -
                    // 100,000 = 900,000, the start time moved onto the local clock, with isUp
                    // false.
                    if (shortAnswerSheetBean.getNowTime() - createTime < 1800000L) {
                        isUp = false;
                        time = createTime - (shortAnswerSheetBean.getNowTime() - System.currentTimeMillis());//还未结束
                    } else {
                        // When 30 minutes or more have passed without a stop, the default of
                        // 1,800,000 is kept with isUp true.
                        isUp = true;
                    }
                } else {//老师点击了停止答题
                    isUp = true;
                    // Example after a stop: end - create = 2,400,000 is capped to 1,800,000, and
                    // 600,000 stays 600,000.
                    time = Math.min(endTime - createTime, 1800000L);//计时器最大30分钟
                }
                mView.setTimeData(isUp, time);
            }
            //设置右上角的数据
            mView.setCommonData(initMapString(shortAnswerSheetBean.getSubmitMap()), initMapString(shortAnswerSheetBean.getCorrectedMap()), initMapString(shortAnswerSheetBean.getModifyMap()), mFilterType == 3);
            mView.setCurrentStuId(simpleStuAnswersBean.getStuId());
            mView.setAnswerId(simpleStuAnswersBean.getId());
        }
    }

    /**
     * A student's name is looked up only when the role is 2. If that student is missing locally,
     * the view receives false with an empty name.
     */
    private void setCorrectorName(int correctRole, int correctUserId) {//correctRole为2时是学生批改
        boolean correctRoleFlag = correctRole == 2;
        String name = "";
        if (correctRoleFlag) {
            Student student = StudentDaoHelper.getInstance().queryStudentByStudentId(correctUserId);
            if (student != null) {
                name = student.getUserName();
            } else {
                correctRoleFlag = false;
            }
        }
        if (mView != null) {
            mView.setCorrectorName(correctRoleFlag, name);
        }
    }

    /**
     * 添加分子分母，以便最后显示格式为 1/2
     *
     * @param submitMap 提交或已完成或修正的 Map集合
     * @return 添加分子分母后的 String
     */
    private String initMapString(Map<Integer, Integer> submitMap) {
        // Key 1 counts as done and key 0 as undone; a null map or a missing key gives 0. For
        // example {1=12, 0=3} formats with 12 and 3.
        int donedCount = 0;//已完成的数量
        int undoingCount = 0;//未完成的数量
        if (submitMap != null) {
            Integer done = submitMap.get(1);
            Integer undoing = submitMap.get(0);
            donedCount = (done != null) ? done : 0;
            undoingCount = (undoing != null) ? undoing : 0;
        }
        return Utils.getString(R.string.ratio, donedCount, undoingCount);
    }

    /**
     * 处理意图传递过来的信息
     *
     * @param intent 意图信息
     */
    @Override
    public void initIntent(Intent intent) {
        if (intent != null) {
            //初始化参数
            mTaskId = intent.getStringExtra("taskId");
            mTaskType = intent.getIntExtra("taskType", 0);
            mSortTag = intent.getIntExtra("simple_sort_tag", 0);
            mStuId = intent.getIntExtra("student_id", 0);
            mFilterType = intent.getIntExtra("simple_filter_type", 0);
            if (mStuId != 0) {
                querySingleStudentAnswer(0);
            } else {
                ToastUtils.showShort("学生ID不能0！");
            }
        }
    }

    /**
     * 保存缩略图和提交批改,然后发送并同步缩略图
     *
     * @param isSaveAndSendReply   是否需要保存后发送批改
     * @param nextFlag             需要切换学生时有值,否则传0
     * @param replyCacheLayoutView 需要保存的页面
     * @param finalScore           最终得分
     * @param indexesBeanList      题目得分情况
     */
    @Override
    public void saveThumbnailPath(boolean isSaveAndSendReply, int nextFlag, View replyCacheLayoutView, int finalScore, List<TeacherReplyReqBean.ReplyListBean.IndexesBean> indexesBeanList) {
        // With a null view nothing is saved and nothing is sent.
        if (replyCacheLayoutView != null) {//保存临时批改笔迹
            // The score and per-question results go to the database before the thumbnail is made,
            // so they are saved even if the thumbnail fails.
            TeacherAnswerSheetDaoHelper.getInstance().updateLocalAnswerReply(mTaskId, mStuId, finalScore, indexesBeanList);
            SaveThumbAndUploadManager.getInstance().executeThumbnail(replyCacheLayoutView, false, new SaveThumbAndUploadManager.ISaveThumbAndUploadResultObserver() {
                @Override
                public void onExecuteSuccess(String filePath) {
                    HLog.d(TAG, "去保存: " + mStuId + "的临时批改笔迹");
                    //保存成功,更新stuAnswersBean
                    TeacherAnswerSheetDaoHelper.getInstance().upStuAnswersBeanThumbnailUrl(mTaskId, mStuId, filePath);
                    if (isSaveAndSendReply) {//发送批改
                        // A pending student change stops the send and shows the update dialog
                        // instead.
                        if (mAnswerIsChange) {
                            showUpdateAnswerDialog("发还");
                        } else {
                            //从交互数据库查询封装好数据给网络框架直接处理
                            SendReplyInfoBean mSendReplyInfoBean = TeacherAnswerSheetDaoHelper.getInstance().querySingleStudentAnswerReplies(mTaskId, mStuId);
                            if (mSendReplyInfoBean == null) {
                                ToastUtils.showShort("没有待发送的笔迹！");
                            } else {
                                // onMsgEvent's upload-end case later sends the successfully
                                // uploaded replies with the bean's next tag.
                                UploadReplyManager.getInstance().start(nextFlag, mSendReplyInfoBean);
                            }
                        }
                    }
                }

                @Override
                public void onExecuteFail(int errorCode, String errorMsg) {
                    showErrorMsg(errorCode, errorMsg);
                }
            });
        }
    }

    /**
     * 弹窗提示先更改答案
     *
     * @param remindMsg 改变的提示
     */
    private void showUpdateAnswerDialog(String remindMsg) {
        // Cancel does nothing. Confirm saves the local reply cache and then reloads the same
        // student, and that reload clears mAnswerIsChange through the reset.
        CommonNewInstanceDialogHelper.getInstance().setMsgContent(Utils.getString(R.string.student_has_modify_update_answer_first, remindMsg)).setFirstButtonText(Utils.getString(R.string.cancel)).setSecButtonText(Utils.getString(R.string.confirm)).setCallBackListener(new CommonNewInstanceDialogHelper.IDialogButtonOnClickListener() {
            @Override
            public void firstButtonClick() {

            }

            @Override
            public void secButtonClick() {
                if (mView != null) {
                    mView.saveLocalReplyCache(false, 0);
                }
                querySingleStudentAnswer(0);
            }
        }).show();
    }

    @Override
    public int getStuId() {
        return mStuId;
    }

    @Override
    public void startSingleModifySuccess(CommonResBean commonResBean) {
        HLog.d(TAG, "成功： " + commonResBean.toString());
        if (mView != null) {
            // The button is always shown as lit after success; its visibility checks only the
            // filter, not preview mode.
            mView.setSingleModifyVisibilityAndEnable(mFilterType != 3, true);//每次都是 点亮的
        }
        CorrectChannelManager.getInstance().sendStartSingleModifyMsg(mTaskId, mStuId);
    }

    @Override
    public void startModifyFailedCallBack(int code, String msg) {
        showErrorMsg(code, msg);
    }

    /**
     * 查询单个学生作业信息成功
     */
    @Override
    public void querySingleStudentAnswerSuccess(int questionType, int stuId) {
        // questionType 0 marks a handwriting board. The returned id replaces the current student
        // before the reset reads the database.
        mIsHandWriting = questionType == 0;
        CommonDialogHelper.getInstance().hideProgress();
        mStuId = stuId;
        resetCurrStuAnswerInfo(true);//刷新数据
    }

    /**
     * 查询单个学生作业信息失败
     */
    @Override
    public void querySingleStudentAnswerFail(int code, String msg) {
        showErrorMsg(code, msg);
    }

    /**
     * Every failure path ends here, so the progress shown before each request is always hidden.
     */
    private void showErrorMsg(int code, String msg) {
        HLog.d(TAG, "failedCallBack: code=" + code + " msg=" + msg);
        CommonDialogHelper.getInstance().hideProgress();
        ToastUtils.showShort("msg: " + msg + " code: " + code);
    }

    @Override
    public void detach() {
        super.detach();
        // Removes the thumbnail manager's observer after the base detach.
        SaveThumbAndUploadManager.getInstance().removeObserver();
    }

    private void confirmCollect() {
        // Needs the answers loaded by a reset; before that, collect does nothing and shows no
        // progress.
        if (answerInfoBeans == null) {
            return;
        }
        CommonDialogHelper.getInstance().showProgress(false);
        List<CollectStuAnswer> answers = new ArrayList<>();
        for (SimpleAnswerInfoBean stuAnswer : answerInfoBeans) {
            CollectStuAnswer collectStuAnswer;
            List<SimpleAnswerUrlBean> answer = stuAnswer.getAnswers();
            if (mIsHandWriting) {
                // Handwriting uses the last url entry of each answer, passing its answer value
                // twice; the other branch passes the url index and the whole answer bean as JSON.
                SimpleAnswerUrlBean simpleAnswerUrlBean = answer.get(answer.size() - 1);
                collectStuAnswer = new CollectStuAnswer(simpleAnswerUrlBean.getAnswer(), stuAnswer.getUrlIndex(), simpleAnswerUrlBean.getAnswer(), "", mTaskId, stuAnswer.getWkJson());
            } else {
                collectStuAnswer = new CollectStuAnswer(stuAnswer.getUrlIndex(), GsonUtil.toJsonStr(stuAnswer), "", "", mTaskId, "");
            }
            answers.add(collectStuAnswer);
        }
        int versionType;
        // Task type 7 gives 3 for handwriting and 2 otherwise; every other task type gives 1.
        if (mTaskType == 7) {//简单作业集
            versionType = mIsHandWriting ? 3 : 2;//手写裁切板为3
        } else {//笔画批改
            versionType = 1;
        }
        ConfirmCollectStuAnswerReqBean confirmCollectStuAnswerReqBean = new ConfirmCollectStuAnswerReqBean(mTaskId, mHomeworkId, mStuId, answers, versionType, "");
        HLog.d(TAG, "confirmCollect: confirmCollectStuAnswerReqBean=" + confirmCollectStuAnswerReqBean.toString());
        CollectReqManager.getInstance().confirmCollect(confirmCollectStuAnswerReqBean, new CollectReqManager.ConfirmCollectResultObserver() {
            @Override
            public void successCallBack() {
                CommonDialogHelper.getInstance().hideProgress();
                updateCollectState(true);
            }

            @Override
            public void failedCallBack(int code, String msg) {
                showErrorMsg(code, msg);
            }
        });
    }

    private void cancelCollect() {
        CommonDialogHelper.getInstance().showProgress(false);
        // Cancelling is keyed by the homework id from the last reset; the first argument is an
        // empty string.
        CancelCollectStuAnswerReqBean cancelCollectStuAnswerReqBean = new CancelCollectStuAnswerReqBean("", mHomeworkId);
        CollectReqManager.getInstance().cancelCollect(cancelCollectStuAnswerReqBean, new CollectReqManager.CancelCollectResultObserver() {
            @Override
            public void successCallBack() {
                CommonDialogHelper.getInstance().hideProgress();
                updateCollectState(false);
            }

            @Override
            public void failedCallBack(int code, String msg) {
                showErrorMsg(code, msg);
            }
        });
    }
}
