/*
 * Wires the emoji button's click handler so that a student tap flips the emoji button's open
 * state. The same new state is then pushed to the doubt and happy buttons and to the image barrage
 * module. The constructor stores the three button views and installs the listener at once.
 */
package com.xh.hoverbtnstu.rule.percent;

import android.view.View;

import com.xh.business_module.classroomconfig.SuperRoleConfig;
import com.xh.common.log.HLog;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.hoverbtnstu.view.btn.DoubtBtnView;
import com.xh.hoverbtnstu.view.btn.EmojiBtnView;
import com.xh.hoverbtnstu.view.btn.HappyBtnView;
import com.xh.stumoduleconfig.StuBarrageModuleManager;

public class EmojiStuPermissionPercentRule {

    private EmojiBtnView emojiBtnView;

    private DoubtBtnView doubtBtnView;
    private HappyBtnView happyBtnView;
    private Runnable mRefreshRunnable;

    public EmojiStuPermissionPercentRule(HappyBtnView mHappyBtnView,
                                         DoubtBtnView mDoubtBtnView,
                                         EmojiBtnView mEmojiBtnView,
                                         Runnable mRefreshRunnable) {
        this.happyBtnView = mHappyBtnView;
        this.doubtBtnView = mDoubtBtnView;
        this.emojiBtnView = mEmojiBtnView;
        this.mRefreshRunnable = mRefreshRunnable;
        // The listener is attached during construction, so the emoji button view must already
        // exist when the rule is created.
        initListener();
    }

    private void initListener() {

        this.emojiBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //防止快速点击
                if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) return;
                // Both guards return before the toggle, so a rejected tap changes neither the
                // emoji button nor the buttons and barrage that follow it.
                if (SuperRoleConfig.isInterceptInteractive(false)) return;//互动被拦截时不响应
                emojiBtnView.toggleOpenStatus();//转变状态
                // The state is read back after the toggle, so dependents get the new value. For
                // example, a closed button tapped once gives open = true.
                boolean open = emojiBtnView.isOpen();

                HLog.d("EmojiStuPermissionPercentRule","学生主动控制表情：open：  " + open);
                doubtBtnView.stuSelfSetEnable(open);
                happyBtnView.stuSelfSetEnable(open);
                //开启或者关闭图片弹幕
                StuBarrageModuleManager.getInstance().setStuImageBarrageEnable(open);
            }
        });
    }

}
