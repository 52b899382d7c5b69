/*
 * Shows a teacher's preview screen for a question-and-answer task whose id arrives as the "taskId"
 * intent extra. The back image closes the screen. The narrator image is shown and wired only when
 * the role helper reports one of two client roles. Its click, after a quick-click guard, sends a
 * message named "action_jump_task_aside_detail" carrying a TaskAsideBean built from the stored
 * task id.
 */
package com.xh.new_wenda.tea.ui.impl;

import android.view.View;
import android.widget.ImageView;

import com.xh.commbean.TaskAsideBean;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.new_wenda_module.R;

import frame.activity.FrameActivity;

public class TeaWenDaPreViewActivity extends FrameActivity {

    /**
     * Read once in initView; it is null if the extra is absent, and is then logged and sent as it
     * is.
     */
    private String wendaTaskId;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_tea_wenda_preview;
    }

    @Override
    public void initView() {
        super.initView();
        wendaTaskId = getIntent().getStringExtra("taskId");

        ImageView back = (ImageView) findViewById(R.id.iv_preview_back);
        ImageView taskNarratorIv = (ImageView) findViewById(R.id.taskNarratorIv);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //课程制作中心或百分云应用显示问答旁白入口
        if (RoleJudgmentHelper.getInstance().isCourseMakerCenter()
                || RoleJudgmentHelper.getInstance().isBaiFenYunApp()) {
            taskNarratorIv.setVisibility(View.VISIBLE);
            taskNarratorIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that the shared quick-click helper flags as too close together are
                    // dropped, so one burst of taps sends the message only once.
                    if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                        return;
                    }
                    HLog.d("TeaWenDaPreViewActivity", "问答点击开启旁白wendaTaskId: " + wendaTaskId);

                    ContextMessage.sendMsg("action_jump_task_aside_detail",
                            new TaskAsideBean(wendaTaskId, 23L));
                }
            });
        }
    }
}
