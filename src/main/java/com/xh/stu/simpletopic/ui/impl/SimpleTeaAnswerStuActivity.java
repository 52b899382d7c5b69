/*
 * Hides the writing-type switch, the handwriting tools and the save button, and listens for a
 * local force-hand-in broadcast while the screen is open. The receiver is registered when the base
 * class asks for the role-specific UI and is removed in onDestroy. When a broadcast matches the
 * current task, the receiver stops it from going further and shows a dialog. That dialog's button
 * forwards the hand-in request and closes the screen.
 */
package com.xh.stu.simpletopic.ui.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.xh.comm.simple.ui.impl.BaseSimpleTeaAnswerActivity;
import com.xh.common.bean.ChannelForceHandInBean;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.util.ContextMessage;

public class SimpleTeaAnswerStuActivity extends BaseSimpleTeaAnswerActivity {
    private static final String TAG = "SimpleTeaAnswerStuActivity";

    private ForceHandInReceiver mForceHandInReceiver;

    @Override
    protected void setTeacherOrStudentUI() {
        mWriteTypeViewGroup.setVisibility(View.GONE);
        mHandwritingToolView.setVisibility(View.GONE);
        mBtnSave.setVisibility(View.GONE);
        hideSoftKeyboard();
        registerReceiver();
    }

    @Override
    public void onMsgEvent(String action, Object object) {
        super.onMsgEvent(action, object);
        presenter.onMsgEvent(action, object);
    }

    @Override
    protected void onDestroy() {
        unRegisterReceiver();
        super.onDestroy();
    }

    private void registerReceiver() {
        mForceHandInReceiver = new ForceHandInReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com_xh_smart_class_stu_local_broadcast_force_hand_in");
        // Priority 400 places this receiver in the order of ordered-broadcast receivers, so it can
        // abort the broadcast before lower-priority ones get it; because it is not exported, only
        // this app's broadcasts reach it.
        intentFilter.setPriority(400);
        registerReceiver(mForceHandInReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    private void unRegisterReceiver() {
        // The receiver is null if setTeacherOrStudentUI never ran, and then there is nothing to
        // unregister.
        if (mForceHandInReceiver != null) {
            unregisterReceiver(mForceHandInReceiver);
        }
    }

    @Override
    protected void saveLocalTeacherAnswer() {
    }

    public class ForceHandInReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ChannelForceHandInBean channelForceHandInBean = intent.getParcelableExtra("force_hand_in_bean");
            // Only broadcasts that the presenter matches to this task are consumed; any other
            // broadcast passes on unchanged.
            if (presenter.isCurrentTaskId(channelForceHandInBean)) {
                abortBroadcast();
                // The dialog helper is a shared instance, so any single dialog that is already
                // open is closed before this one is set up.
                CommonDialogHelper.getInstance().dissmissSingleDialog();
                CommonDialogHelper.getInstance().setMsgContent("老师正在收取作业")
                        .setFirstButtonText("去上交")
                        .setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
                            @Override
                            public void firstButtonClick() {
                                // The bean is passed on through ContextMessage before this screen
                                // finishes.
                                ContextMessage.sendMsg("action_teacher_open_force_submit_answer", channelForceHandInBean);
                                finish();
                            }

                            @Override
                            public void secButtonClick() {
                            }
                        }).showSingleDialog(false);

            }
        }
    }
}
