/*
 * Shows the sign-in or sign-out preview page for one task. initView reads the task id and the
 * isSignIn flag from the launching intent, picks the title string from that flag, and wires the
 * back and narrator icons to onClick. A back tap closes the page. A narrator tap posts a
 * TaskAsideBean through ContextMessage under the "action_jump_task_aside_detail" action.
 */
package com.xh.sign.tea.ui.impl;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xh.commbean.TaskAsideBean;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.sign_module_new.R;

import frame.activity.FrameActivity;

/**
 * 签到或签退预览页
 **/
public class TeaSignPreViewActivity extends FrameActivity implements View.OnClickListener {
    private String signTaskId;
    private boolean isSignIn;


    @Override
    public void initView() {
        super.initView();
        Intent intent = getIntent();
        signTaskId = intent.getStringExtra("taskId");
        // A missing extra defaults to sign-in, so a caller that sets only taskId gets the sign-in
        // title and the -1 aside id.
        isSignIn = intent.getBooleanExtra("isSignIn", true);
        ImageView ivPriviewBack = (ImageView) findViewById(R.id.iv_preview_back);
        TextView signTitleTv = (TextView) findViewById(R.id.signTitleTv);
        signTitleTv.setText(isSignIn ? R.string.sign_in_text : R.string.sign_out_text);
        ImageView taskNarratorIv = (ImageView) findViewById(R.id.taskNarratorIv);
        ivPriviewBack.setOnClickListener(this);
        taskNarratorIv.setOnClickListener(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_sign_pre_view;
    }

    @Override
    public void onClick(View v) {

        final int viewId = v.getId();
        // Checked before either branch, so a tap the helper judges too quick neither finishes the
        // page nor posts a second jump message.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) return;

        if (viewId == R.id.iv_preview_back) {
            finish();
        } else if (viewId == R.id.taskNarratorIv) {
            HLog.d(TAG, "点击签到或签退旁白页面 taskId: " + signTaskId);
            // -1 表示签到旁白，-2 表示签退旁白
            TaskAsideBean bean = new TaskAsideBean(signTaskId, isSignIn ? -1L : -2L);
            ContextMessage.sendMsg("action_jump_task_aside_detail", bean);
        }
    }

    private static final String TAG = "TeaSignPreViewActivity";
}
