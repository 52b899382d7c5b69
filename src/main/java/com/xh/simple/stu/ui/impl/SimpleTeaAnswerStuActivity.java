/*
 * Teacher-side screen for a student's short answers that hides the writing-type bar, handwriting
 * tools and save button, and never saves or submits. Messages go first to the base class, then to
 * the presenter. From UI setup until onDestroy it listens for a local force-hand-in broadcast;
 * when the carried task matches, it takes the broadcast, replaces any single dialog with a prompt,
 * and on confirm sends a force-submit message and closes.
 */
package com.xh.simple.stu.ui.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.xh.common.bean.ChannelForceHandInBean;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.util.ContextMessage;
import com.xh.simple.comm.ui.impl.BaseSimpleTeaAnswerActivity;

/**
 * 老师——学生答题界面：简答题
 */
public class SimpleTeaAnswerStuActivity extends BaseSimpleTeaAnswerActivity {
    private static final String TAG = SimpleTeaAnswerStuActivity.class.getSimpleName();
    private ForceHandInReceiver mForceHandInReceiver;

    @Override
    protected void setTeacherOrStudentUI() {
        mWriteTypeViewGroup.setVisibility(View.GONE);
        mHandwritingToolView.setVisibility(View.GONE);
        mBtnSave.setVisibility(View.GONE);
        hideSoftKeyboard();
        // The receiver registered here is removed in onDestroy.
        registerReceiver();
    }

    @Override
    protected void saveAndSubmitTeacherAnswer(boolean isSubmit) {
        //此界面不保存、不提交答案
    }

    @Override
    public void onMsgEvent(String action, Object data) {
        super.onMsgEvent(action, data);
        presenter.onMsgEvent(action, data);
    }

    @Override
    protected void onDestroy() {
        unRegisterReceiver();
        super.onDestroy();
    }

    private void registerReceiver() {
        mForceHandInReceiver = new ForceHandInReceiver();
        final IntentFilter filter = new IntentFilter();
        filter.addAction("com_xh_smart_class_stu_local_broadcast_force_hand_in");
        // Priority 400 places this receiver ahead of lower-priority ones for ordered broadcasts;
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
        filter.setPriority(400);
        registerReceiver(mForceHandInReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    private void unRegisterReceiver() {
        // The null check covers a destroy that happens before the receiver was ever registered.
        if (mForceHandInReceiver != null) {
            unregisterReceiver(mForceHandInReceiver);
        }
    }

    public class ForceHandInReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            final ChannelForceHandInBean channelForceHandInBean = intent.getParcelableExtra("force_hand_in_bean");
            if (presenter.isCurrentTaskId(channelForceHandInBean)) {
                // For a matching task the ordered broadcast stops here, so lower-priority
                // receivers never see it; other tasks pass on.
                abortBroadcast();
                CommonDialogHelper.getInstance().dissmissSingleDialog();
                CommonDialogHelper.getInstance()
                        .setMsgContent("老师正在收取作业")
                        .setFirstButtonText("去上交")
                        .setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
                            @Override
                            public void firstButtonClick() {
                                ContextMessage.sendMsg("action_teacher_open_force_submit_answer", channelForceHandInBean);
                                // The screen closes right after the message is sent.
                                finish();
                            }

                            @Override
                            public void secButtonClick() {

                            }
                        })
                        .showSingleDialog(false);
            }
        }
    }
}
