/*
 * Shows the student's two-button vote for a raise-hand task whose id comes from the "taskId"
 * argument: no posts 0 and yes posts 1. When a "newestRaiseResult" argument is present, the dialog
 * first asks the server whether this student already voted, then shows either the buttons or the
 * tally, and plays the looping track only if that argument has audio on; otherwise the track
 * starts at once. A successful vote sets mHasVoted, which lets later socket tally pushes update
 * the ring, updates and broadcasts the local TaskDetail, and sends the vote to the teacher over
 * the socket. Socket events handled in onMsgEvent switch the music, store the final counts when
 * voting ends, and close the dialog.
 */
package com.xh.stu.weiget;

import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.xh.business_module.R;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.comm.bean.channel.Mvb;
import com.xh.comm.bean.channel.Vb;
import com.xh.common.base.BaseDialogFragment;
import com.xh.common.circleprogressbar.CircleProgressBar;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.networkclient.HttpRequest;
import com.xh.stu.bean.request.BaseStuReqBean;
import com.xh.stu.bean.result.CommonResBean;
import com.xh.stu.bean.result.RaiseHandTaskAnswerSheetBean;
import com.xh.stu.bean.result.RaiseHandTaskDetailResBean;
import com.xh.tea.bean.other.RaiseHandMusicSwitchChannelBean;
import com.xh.tea.bean.req.PostVoteReqBean;
import com.xh.tea.manager.VoteTaskReqManager;
import com.xh.ws.socketrelation.bean.SocketMessage;

/**
 * description 学生举手任务做题弹窗
 */
public class RaiseHandTaskDialog extends BaseDialogFragment implements View.OnClickListener {

    private static final String TAG = "RaiseHandTaskDialog";

    /**
     * Task this dialog votes on; every socket event is matched against it, and an empty value
     * disables voting in initView.
     */
    private String mTaskId;

    private TextView mBtnRaiseHandTaskNo;

    private FrameLayout mBtnRaiseHandTaskYes;

    private TextView mBtnLeftRaiseHandTask;

    private TextView mBtnRightRaiseHandTask;

    /**
     * 0 for no, 1 for yes, set only by a successful vote and reset to 0 on dismiss; it is written
     * to the local TaskDetail both on voting and when voting ends.
     */
    private int mIsVote;
    private PostVoteReqBean mPostVoteReqBean;

    private Group mGroupRaiseHandTask;
    private CircleProgressBar mStuCircleProgressRaiseHand;
    private TextView mStuTvRaiseHandNum;

    private Group mGroupRaiseHandTaskResult;
    /**
     * Non-null only when the "newestRaiseResult" argument was passed, which initView handles as
     * joining a task already in progress.
     */
    private Vb mVb;
    /**
     * Created lazily by openAssetMusics and reused for every later start or pause; released in
     * onDestroy.
     */
    private MediaPlayer mMediaPlayer;

    /**
     * 是否已投票
     */
    private boolean mHasVoted;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mTaskId = arguments.getString("taskId");
            mVb = arguments.getParcelable("newestRaiseResult");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getRootViewLayout() {
        return R.layout.layout_raise_hand_task_dialog;
    }

    @Override
    protected void initView() {
        mBtnLeftRaiseHandTask = mRootView.findViewById(R.id.btn_left_raise_hand_task);
        mBtnRightRaiseHandTask = mRootView.findViewById(R.id.btn_right_raise_hand_task);

        mGroupRaiseHandTask = mRootView.findViewById(R.id.group_raise_hand_task);
        mStuCircleProgressRaiseHand = mRootView.findViewById(R.id.stu_circle_progress_raise_hand);
        mStuTvRaiseHandNum = mRootView.findViewById(R.id.stu_tv_raise_hand_num);

        mGroupRaiseHandTaskResult = mRootView.findViewById(R.id.group_raise_hand_task_result);

        mBtnRaiseHandTaskNo = mRootView.findViewById(R.id.btn_raise_hand_task_no);
        mBtnRaiseHandTaskYes = mRootView.findViewById(R.id.btn_raise_hand_task_yes);
        mBtnRaiseHandTaskYes.setBackground(OneDrawableUnits.getInstance().createDrawable(R.drawable.choice_bg_btn_radius_8_selector));

        mBtnRaiseHandTaskNo.setOnClickListener(this);
        mBtnRaiseHandTaskYes.setOnClickListener(this);

        HLog.d(TAG, "initView: mTaskId=" + mTaskId);

        // An empty id leaves both buttons disabled and the track silent, because the method
        // returns before any request or music call.
        if (mTaskId == null || TextUtils.isEmpty(mTaskId)) {
            setClickEnable(false);
            ToastUtils.showShort("任务id不能为空！");
            return;
        }

        // Buttons stay disabled until the server answers, so no vote can be sent while the
        // student's earlier state is unknown.
        if (mVb != null) {
            setClickEnable(false);
            BaseStuReqBean bean = new BaseStuReqBean(mTaskId);
            HLog.d(TAG, "学生去获取去收详情 中途进入" +
                    " 请求url: /api/v1/stu/classroom/taskDetail 请求参数: " + bean.toString());
            HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET,
                    "/api/v1/stu/classroom/taskDetail",
                    bean, new BaseRequestCallBack<RaiseHandTaskDetailResBean>() {

                        @Override
                        public void successCallBack(RaiseHandTaskDetailResBean resBean) {
                            int code = resBean.getCode();
                            if (code == 200) {
                                RaiseHandTaskAnswerSheetBean s = resBean.getData().getAnswerSheet();
                                // A voteStatus of -1 is handled as not yet voted, which re-enables
                                // the buttons; any other status shows the tally, e.g. positive 7
                                // of totalCount 30 fills the ring to 7/30 and shows "7".
                                if (s.getVoteStatus() == -1) {
                                    setClickEnable(true);
                                    mHasVoted = false;
                                    setVoteResultVisibility(false);
                                } else {
                                    setVoteResultVisibility(true);
                                    mHasVoted = true;
                                    int positive = s.getPositive();
                                    mStuCircleProgressRaiseHand.setMax(s.getTotalCount());
                                    mStuCircleProgressRaiseHand.setProgress(positive);
                                    mStuTvRaiseHandNum.setText(String.valueOf(positive));
                                }
                            } else {
                                // A non-200 code only shows a toast, and the buttons stay
                                // disabled.
                                ToastUtils.showShort("拉取举手状态失败：code=" + code + " msg=" + resBean.getMsg());
                            }
                        }

                        @Override
                        public void failedCallBack(int code, String msg) {
                            HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, getHttpMsg(),
                                    () -> ToastUtils.showShort("拉取举手状态失败：code=" + code + " msg=" + msg));
                        }
                    });
            // Music follows the audio flag carried in mVb, set while the detail request is still
            // in flight.
            if (mVb.isAudioIsOpen()) {
                openAssetMusics(true);
            } else {
                openAssetMusics(false);
            }
        } else {
            // Without mVb the track always starts.
            openAssetMusics(true);
        }
    }

    /**
     * true shows the tally group and hides the voting group, false the reverse, so only one of
     * them is visible.
     */
    private void setVoteResultVisibility(boolean visibility) {
        mGroupRaiseHandTask.setVisibility(visibility ? View.GONE : View.VISIBLE);
        mGroupRaiseHandTaskResult.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onMsgEvent(String action, Object object) {
        super.onMsgEvent(action, object);
        if ("action_socket_tea_update_vote_result".equals(action)) {
            // Tally pushes are ignored until this student has voted, and pushes for other tasks
            // are dropped by the id check.
            if (mHasVoted) {
                Vb vb = (Vb) object;

                if (TextUtils.equals(mTaskId, vb.getTaskId())) {
                    setVoteResultVisibility(true);
                    // Same mapping as initView: the total is the ring maximum, and the positive
                    // count is both the progress and the label.
                    mStuCircleProgressRaiseHand.setMax(vb.getT());
                    int position = vb.getP();
                    mStuCircleProgressRaiseHand.setProgress(position);
                    mStuTvRaiseHandNum.setText(String.valueOf(position));
                }
            }
        } else if ("action_socket_tea_open_or_close_audio".equals(action)) {
            RaiseHandMusicSwitchChannelBean b = (RaiseHandMusicSwitchChannelBean) object;
            if (TextUtils.equals(mTaskId, b.getTaskId())) {
                openAssetMusics(b.isOpen());
            }
        } else if ("action_socket_tea_end_vote".equals(action)) {
            // Final counts are stored only for a matching task that has a local record, but the
            // dialog closes on every end-vote event.
            Vb vb = (Vb) object;
            if (TextUtils.equals(mTaskId, vb.getTaskId())) {
                TaskDetail taskDetail = TaskDetailDaoHelper.getInstance().queryTaskDetailById(mTaskId);
                if (taskDetail != null) {
                    taskDetail.setNegative(vb.getN());
                    taskDetail.setPositive(vb.getP());
                    // The result flag and the student's own vote are saved with the counts, then
                    // the record is broadcast so listeners can refresh.
                    taskDetail.setIsShowResult(1);
                    taskDetail.setIsVote(mIsVote);
                    TaskDetailDaoHelper.getInstance().updateTaskDetail(taskDetail);
                    ContextMessage.sendMsg("action_socket_update_remarker", taskDetail);
                }
            }
            dismissAllowingStateLoss();
        } else if (action.equals("teacher_outline_action")) {
            ToastUtils.showShort("教师端下线");
            dismissAllowingStateLoss();
        } else if (action.equals("update_student_noconnection_status")) {
            ToastUtils.showShort("学生没有连接服务器");
            dismissAllowingStateLoss();
        }else if (action.equals("sign_close_handle_up")){
            dismissAllowingStateLoss();
        }
    }


    /**
     * The first open creates, loads and prepares the player synchronously and sets it to loop;
     * later opens only call start, which resumes from the paused point. Closing pauses only a
     * playing player. A missing asset or any player error is caught and logged, leaving the music
     * off.
     */
    private void openAssetMusics(boolean isOpen) {
        try {
            if (isOpen) {
                AssetManager assetManager = Utils.getContext().getAssets();
                AssetFileDescriptor assetFileDescriptor = assetManager.openFd("wish_to_win_a_heart.m4a");
                if (mMediaPlayer == null) {
                    mMediaPlayer = new MediaPlayer();
                    mMediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                    mMediaPlayer.prepare();
                    mMediaPlayer.setLooping(true);
                }
                mMediaPlayer.start();
            } else {
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                }
            }
        } catch (Exception e) {
            HLog.e(TAG, "没有找到这个文件");
            e.printStackTrace();
        }
    }

    /**
     * Enables or disables both vote buttons together; the no button's text also switches between
     * the menu color (enabled) and white (disabled).
     */
    private void setClickEnable(boolean b) {
        mBtnRaiseHandTaskNo.setEnabled(b);
        mBtnRaiseHandTaskNo.setTextColor(Utils.getColor(b ? R.color.comm_btn_menu_text_color : R.color.color_FFFFFF));
        mBtnRaiseHandTaskYes.setEnabled(b);
    }

    /**
     * Puts the add_one string on the left label for a vote of 0 and on the right label for any
     * other value, clearing the other label.
     */
    private void changeVotedNum(int isVote) {
        if (isVote == 0) {//不同意
            mBtnLeftRaiseHandTask.setText(R.string.add_one);
            mBtnRightRaiseHandTask.setText("");
        } else {//同意
            mBtnRightRaiseHandTask.setText(R.string.add_one);
            mBtnLeftRaiseHandTask.setText("");
        }
    }

    @Override
    protected boolean getOnCancelEnable() {
        return false;
    }

    @Override
    protected boolean getOnCancelTouchOutside() {
        return false;
    }

    @Override
    protected int getDialogWidth() {
        return Utils.getDimension(R.dimen.dp_460);
    }

    @Override
    protected int getDialogHeight() {
        return Utils.getDimension(R.dimen.dp_500);
    }

    @Override
    protected boolean isNeedHeadView() {
        return false;
    }

    @Override
    protected void netWorkChange(boolean hasNetWork, int netWorkType) {

    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any vote is sent.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_raise_hand_task_no) {
            stuPostVote(0);//不同意
        } else if (id == R.id.btn_raise_hand_task_yes) {
            stuPostVote(1);//同意
        }
    }

    private void stuPostVote(final int isVote) {
        // Buttons are disabled before the request so a second tap cannot post again; only a
        // failure re-enables them.
        setClickEnable(false);
        mPostVoteReqBean = new PostVoteReqBean(mTaskId, isVote);
        VoteTaskReqManager.getInstance().stuPostVote(mPostVoteReqBean,
                new VoteTaskReqManager.PostVoteObserver() {
                    @Override
                    public void successCallBack(CommonResBean post) {
                        // mIsVote must be set before updateTaskDetailIsVote and changeVotedNum
                        // read it; mHasVoted lets tally pushes through from now on.
                        mHasVoted = true;
                        mIsVote = isVote;
                        updateTaskDetailIsVote();
                        changeVotedNum(mIsVote);
                        setClickEnable(false);

                        // The vote goes to the teacher as an Mvb of task id and vote, addressed to
                        // the teacher id from the classroom config.
                        SocketMessage message = SocketMessage.getInstance()
                                .setDataBean(new Mvb(mTaskId, isVote))
                                .setMessageType(ISocketCode.CODE_STU_VOTE)
                                .setMessageCreateBYSimple(false);
                        int teacherId = StudentClassRoomConfig.getInstance().getTeacherId();
                        StartServiceHelper.getInstance().sendSocketMsgStudentToTeacher(message, teacherId);
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        //失败，按钮再重新恢复可点击状态
                        setClickEnable(true);
                        ToastUtils.showShort("参与举手失败：code" + code + " msg=" + msg);
                    }
                });
    }

    /**
     * Saves mIsVote into the local record for mTaskId and broadcasts it; nothing happens when no
     * record exists.
     */
    public void updateTaskDetailIsVote() {
        TaskDetail localTaskDetail = TaskDetailDaoHelper.getInstance().queryTaskDetailById(mTaskId);
        if (localTaskDetail != null) {
            localTaskDetail.setIsVote(mIsVote);
            TaskDetailDaoHelper.getInstance().updateTaskDetail(localTaskDetail);
            ContextMessage.sendMsg("action_socket_update_remarker", localTaskDetail);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clears the vote state and re-enables the buttons whenever the dialog closes.
        mIsVote = 0;
        mHasVoted = false;
        setClickEnable(true);
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroy() {
        // stop and reset can throw IllegalStateException when the player's state forbids them;
        // release still runs in the finally block.
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.stop();
                mMediaPlayer.reset();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } finally {
                if (mMediaPlayer != null) {
                    mMediaPlayer.release();
                }
            }
        }
        super.onDestroy();
    }
}
