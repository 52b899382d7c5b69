/*
 * Runs the teacher's raise-hand task dialog. The start button creates a task through
 * VoteTaskReqManager; on success the dialog stores the task id and total student count, switches
 * the button to its selected (end) state, hides the close icon and starts looping background music
 * from the assets. While the task runs, onMsgEvent counts student votes for this task id, updates
 * the progress ring and number, and broadcasts the new progress to every student. It also answers
 * sync requests from rejoining students and dismisses itself on close messages. Ending the task
 * posts an end request, broadcasts the final counts, writes them to the local TaskDetail row and
 * closes the dialog.
 */
package com.xh.tea.weiget;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.xh.business_module.R;
import com.xh.business_module.bean.BaseCreateTaskReqBean;
import com.xh.business_module.bean.ClassRoomTaskSyncRecovery;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.comm.bean.channel.Mvb;
import com.xh.comm.bean.channel.Vb;
import com.xh.comm.weiget.CommonShapeButton;
import com.xh.common.base.BaseDialogFragment;
import com.xh.common.circleprogressbar.CircleProgressBar;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.stu.bean.result.CommonResBean;
import com.xh.tea.bean.other.RaiseHandMusicSwitchChannelBean;
import com.xh.tea.bean.req.BaseTeaReqBean;
import com.xh.tea.manager.VoteTaskReqManager;
import com.xh.ws.sockethelper.TeacherWebSocketHelper;
import com.xh.ws.socketrelation.bean.SocketMessage;

/**
 * 老师端发布举手任务弹框
 */
public class CreateRaiseHandDialog extends BaseDialogFragment implements View.OnClickListener {
    private static final String TAG = "CreateRaiseHandDialog";
    private ImageView mBtnCancelRaiseHand;
    private CommonShapeButton mCsbStartOrEndRaiseHand;
    private CircleProgressBar mCircleProgressRaiseHand;
    private TextView mTvRaiseHandNum;
    /**
     * Stays null until createRaiseHandTask succeeds. Incoming votes are counted only when their
     * task id equals this value, and sync requests get a reply only when it is non-empty.
     */
    private String mTaskId;
    /**
     * Created on the first play and reused when play resumes after a pause. It is stopped and
     * released in onDestroy.
     */
    private MediaPlayer mMediaPlayer;
    /**
     *  正向投票人数
     */
    private int positiveNum;
    /**
     * 反向投票人数
     */
    private int negativeNum;
    /**
     * 总学生数
     */
    private int mTotalStudentNum;
    /**
     * Tracks whether the background music is meant to be playing. It decides which way the switch
     * toggles and is sent to students in toggle and sync messages.
     */
    private boolean audioPlaying;
    private RelativeLayout rlAudioSwitch;
    private SwitchCompat btnAudioSwitch;
    private TextView tvAudioSwitch;

    @Override
    protected int getRootViewLayout() {
        return R.layout.layout_create_raise_hand_dialog;
    }

    @Override
    protected boolean isNeedHeadView() {
        return false;
    }

    @Override
    protected void netWorkChange(boolean connected, int network) {

    }

    @Override
    protected void initView() {
        initFindViewById();
        initListener();
        initClickDrawable();
        // All counts start at zero, so this shows an empty ring and "0" until votes arrive.
        updateNum();
    }

    /**
     * 切换开关按钮布局显示状态
     */
    private void setAudioViewState() {
        // Reads audioPlaying, so callers must set that field to its final value first.
        btnAudioSwitch.setChecked(audioPlaying);
        //当前是否播放
        tvAudioSwitch.setTextColor(Utils.getContext().getResources().getColor(audioPlaying ?  R.color.comm_btn_menu_text_color:R.color.divider_color));
    }

    /**
     * 打开或暂停背景音乐
     */
    private void openAssetMusics(boolean isPlay) {
        // Set first so the pause branch records false. The play branch forces it to true on
        // success, and the catch block resets it to false on any failure.
        audioPlaying = isPlay;
        try {
            if (isPlay) {
                // openFd throws if the asset cannot be opened. The catch block then hides the
                // switch, so the music control only appears once playback has really started.
                AssetFileDescriptor assetFileDescriptor = Utils.getContext().getAssets().openFd("wish_to_win_a_heart.m4a");
                if (mMediaPlayer == null) {
                    mMediaPlayer = new MediaPlayer();
                    mMediaPlayer.setDataSource( assetFileDescriptor.getFileDescriptor(),assetFileDescriptor.getStartOffset(),assetFileDescriptor.getLength());
                    // prepare() is synchronous, so start() below can run at once. Looping keeps
                    // the music going until it is paused or the player is released.
                    mMediaPlayer.prepare();
                    mMediaPlayer.setLooping(true);
                }
                mMediaPlayer.start();
                audioPlaying = true;
                rlAudioSwitch.setVisibility(View.VISIBLE);
            } else {
                if (mMediaPlayer != null) {
                    if (mMediaPlayer.isPlaying()) {
                        // Pausing rather than stopping keeps the player prepared, so the next play
                        // only needs start().
                        mMediaPlayer.pause();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception from opening, preparing or starting lands here.
            HLog.e(TAG, "没有找到这个文件");
            audioPlaying = false;
            rlAudioSwitch.setVisibility(View.GONE);
            e.printStackTrace();
        }
        // Runs after both branches and after the catch block, so the switch always reflects the
        // final audioPlaying value.
        setAudioViewState();
    }


    private void initFindViewById() {
        mBtnCancelRaiseHand = mRootView.findViewById(R.id.btn_cancel_raise_hand);
        mCircleProgressRaiseHand = mRootView.findViewById(R.id.circle_progress_raise_hand);
        mTvRaiseHandNum = mRootView.findViewById(R.id.tv_raise_hand_num);
        mCsbStartOrEndRaiseHand = mRootView.findViewById(R.id.csb_start_or_end_raise_hand);
        rlAudioSwitch = mRootView.findViewById(R.id.rl_raise_hand_audio_switch);
        btnAudioSwitch = mRootView.findViewById(R.id.btn_raise_hand_audio_switch);
        tvAudioSwitch = mRootView.findViewById(R.id.tv_raise_hand_audio_switch);
        btnAudioSwitch.setThumbResource(R.drawable.shape_switch_compat_thumb_drawable);
    }

    private void initListener() {
        mBtnCancelRaiseHand.setOnClickListener(this);
        mCsbStartOrEndRaiseHand.setOnClickListener(this);
        rlAudioSwitch.setOnClickListener(this);
    }

    private void initClickDrawable() {
        mBtnCancelRaiseHand.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.close_dialog_button));
    }

    private void updateNum() {
        mCircleProgressRaiseHand.setProgress(positiveNum);
        mTvRaiseHandNum.setText(String.valueOf(positiveNum));
    }


    @Override
    public void onMsgEvent(String methodName, Object object) {
        super.onMsgEvent(methodName, object);
        // A vote with r == 1 counts as positive and any other value as negative. For example,
        // votes r=1, r=1, r=0 give positiveNum 2 and negativeNum 1.
        if ("action_socket_stu_vote".equals(methodName)) {
            //收到【学生】端发送的socket消息
            Mvb mvb = (Mvb) object;
            if (TextUtils.equals(mTaskId,mvb.getTaskId())) {
                if (mvb.getR() == 1) {
                    positiveNum++;
                } else {
                    negativeNum++;
                }
                // The ring and the number show only positive votes. After each counted vote, the
                // new progress is broadcast to all students as message type 203.
                mCircleProgressRaiseHand.setProgress(positiveNum);
                mTvRaiseHandNum.setText(String.valueOf(positiveNum));
                //将老师端最新的进度设置通知给学生端
                sendMsgToAllStudents(203, new Vb(mTaskId,mTotalStudentNum,positiveNum));
            }
        } else if (methodName.equals("action_socket_stu_get_sync_task_action")) {
            //如果学生申请同步课堂任务,老师端则将当前任务的情况发送给学生端
            ClassRoomTaskSyncRecovery classRoomTaskSyncRecovery = (ClassRoomTaskSyncRecovery) object;
            //判断如果班级正确且任务id不为空，才可以同步
            if (!TextUtils.isEmpty(mTaskId) && ClassRoomConfig.getInstance().getClassRoomId().equals(classRoomTaskSyncRecovery.getClassRoomId())) {
                //发送到当前学生设备上
                SocketMessage socketMessage = SocketMessage.getInstance();
                // Replies only to the user ids in the sync request. The reply carries both counts
                // and the music state, so the requesting device can restore the task.
                socketMessage.setDataBean(new Vb(mTaskId, mTotalStudentNum, positiveNum, negativeNum,audioPlaying));
                socketMessage.setMessageType(ISocketCode.CODE_TEA_NEWEST_VOTE_RESULT);
                socketMessage.setMessageCreateBYSimple(true);
                StartServiceHelper.getInstance().sendSocketMsgTeacherToMoreStudent(socketMessage, classRoomTaskSyncRecovery.getUserIds());
            }
        }else if (methodName.equals("prepare_close_fragment_action") || methodName.equals("sign_close_handle_up")) {
            HLog.d(TAG, "onMsgEvent: PREPARE_CLOSE_FRAGMENT_ACTION=" + "prepare_close_fragment_action"+" SIGN_CLOSE_HANDLE_UP="+"sign_close_handle_up");
            // Close requests from elsewhere dismiss the dialog whether or not a task is running.
            dismissAllowingStateLoss();

        }
    }

    private void sendMsgToAllStudents(int msgId, Object object) {
        // Fills the message from SocketMessage.getInstance() with the given type and data, then
        // sends it to all students.
        SocketMessage socketMessage = SocketMessage.getInstance();
        socketMessage.setDataBean(object);
        socketMessage.setMessageType(msgId);
        socketMessage.setMessageCreateBYSimple(true);
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }


    @Override
    protected int getDialogWidth() {
        return Utils.getDimension(R.dimen.dp_600);
    }

    @Override
    protected int getDialogHeight() {
        return Utils.getDimension(R.dimen.dp_380);
    }


    @Override
    protected int getWindowAnimations() {
        return R.style.image_folder_dialog_fragment;
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are dropped before any branch runs.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) return;
        int id = v.getId();
        if (id == R.id.csb_start_or_end_raise_hand) {
            if (getHasNoNetWorkStatus())return;
            //如果是选中状态，即显示结束，反之
            if (v.isSelected()) {
                endVoteTask();
            } else {
                if (TeacherWebSocketHelper.getInstance().checkBoxOnline()) {
                    createRaiseHandTask();
                }
            }
        } else if (id == R.id.btn_cancel_raise_hand) {
            // This button is hidden once a task is created, so it can only close the dialog before
            // a task starts.
            dismissAllowingStateLoss();
        } else if (id == R.id.rl_raise_hand_audio_switch) {
            // openAssetMusics(true) can leave audioPlaying false if playback fails. The message
            // below therefore carries the state that actually resulted, not the state that was
            // requested.
            if (audioPlaying){
                openAssetMusics(false);
            }else {
                openAssetMusics(true);
            }
            //老师端播放或者暂停背景音乐后，告诉学生端是否需要播放或这个暂停背景音乐
            SocketMessage socketMessage = new SocketMessage();
            // Uses a fresh SocketMessage, unlike sendMsgToAllStudents.
            socketMessage.setDataBean(new RaiseHandMusicSwitchChannelBean(mTaskId,audioPlaying));
            socketMessage.setMessageType(ISocketCode.CODE_TEA_OPEN_OR_CLOSE_AUDIO);
            socketMessage.setMessageCreateBYSimple(true);
            StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
        }
    }

    private void endVoteTask() {
        showProgress();
        BaseTeaReqBean baseTaskDetailReqBean = new BaseTeaReqBean(mTaskId);
        VoteTaskReqManager.getInstance().teaEndVoteTask(baseTaskDetailReqBean, new VoteTaskReqManager.EndVoteTaskObserver() {
            @Override
            public void successCallBack(CommonResBean commonResBean) {
                HLog.d(TAG, "老师结束举手任务成功:baseTaskDetailReqBean=" + baseTaskDetailReqBean.toString());
                //发消息给所有学生端，老师端结束了这一道举手消息
                Vb vb = new Vb(mTaskId, mTotalStudentNum, positiveNum, negativeNum);
                // Final counts go to all students as message type 205, before the local row is
                // updated.
                sendMsgToAllStudents(205, vb);
                //更新任务表中的正向和反向选项数值
                TaskDetail taskDetail = TaskDetailDaoHelper.getInstance().queryTaskDetailById(mTaskId);
                // If the local task row is missing, only a toast is shown, but the dialog is still
                // dismissed below.
                if (taskDetail != null) {
                    taskDetail.setPositive(positiveNum);
                    taskDetail.setNegative(negativeNum);
                    TaskDetailDaoHelper.getInstance().updateTaskDetail(taskDetail);
                    //数据库修改后通知老师端刷新桌面上对应的任务
                    ContextMessage.sendMsg("attach_refresh_desktop_adapter_position_info",taskDetail);
                } else {
                    ToastUtils.showShort(R.string.task_not_found);
                }
                hideProgress();
                dismissAllowingStateLoss();
            }

            @Override
            public void failedCallBack(int code, String msg) {
                HLog.d(TAG, "老师结束举手任务失败:baseTaskDetailReqBean=" + baseTaskDetailReqBean.toString() + " code=" + code + " msg=" + msg);
                ToastUtils.showShort("结束投票结果失败：" + "code=" + code + " msg=" + msg);
                // The dialog stays open and the button stays selected, so the teacher can press
                // end again.
                hideProgress();
            }
        });
    }


    private void createRaiseHandTask() {
        //请求后台接口，创建一条举手任务
        showProgress();
        // Disabling the button stops a second create request while this one is pending. Both
        // callbacks enable it again.
        mCsbStartOrEndRaiseHand.setEnabled(false);
        VoteTaskReqManager.getInstance().createRaiseHandTask(new BaseCreateTaskReqBean(), new VoteTaskReqManager.CreateRaiseHandTaskObserver() {
            @Override
            public void successCallBack(TaskDetail taskDetail) {
                //保存任务id
                HLog.d(TAG, "举手");
                mTaskId = taskDetail.getTaskId();
                HLog.d(TAG, "successCallBack: mTaskId=" + mTaskId);
                // This total becomes the ring's maximum. For example, 30 students with 12 positive
                // votes draw 12 of 30.
                mTotalStudentNum = taskDetail.getOriginTotalNumber();
                //设置总数
                mCircleProgressRaiseHand.setMax(mTotalStudentNum);
                //创建好举手以后
                mCsbStartOrEndRaiseHand.setEnabled(true);
                // Flips the button's meaning to "end" for the next click.
                mCsbStartOrEndRaiseHand.setSelected(true);
                //隐藏取消按钮
                mBtnCancelRaiseHand.setVisibility(View.GONE);
                //打开背景音乐
                openAssetMusics(true);
                hideProgress();
            }

            @Override
            public void failedCallBack(int code, String msg) {
                hideProgress();
                //创建失败时重新启用按钮
                mCsbStartOrEndRaiseHand.setEnabled(true);
                ToastUtils.showShort("创建任务失败:" + "code=" + code + " msg=" + msg);
            }
        });
    }

    /**
     * 停止并释放背景音乐播放器
     */
    @Override
    public void onDestroy() {
        if (mMediaPlayer!=null){
            // stop() throws IllegalStateException in some player states. The finally block still
            // releases the player in every case.
            try {
                mMediaPlayer.stop();
                mMediaPlayer.reset();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }finally {
                if (mMediaPlayer!=null) mMediaPlayer.release();
            }
        }
        super.onDestroy();
    }

    @Override
    protected boolean getOnCancelTouchOutside() {
        return false;
    }

    @Override
    protected boolean getOnCancelEnable() {
        return false;
    }

}
