/*
 * Shows or hides a full-screen cover view on an activity according to permission messages received
 * through ContextMessage. listener registers a message handler, ties its removal to the activity's
 * onDestroy, and then applies the last stored screen-off flag so the activity starts in the
 * current state. Permission type 8 toggles the cover through update; type 9 is re-sent as
 * ACTION_STU_RED_GREEN_LIGHT with its on flag. The flag is static and shared by every instance,
 * while the cover view belongs to one helper instance.
 */
package com.xh.business_module.helper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.xh.business_module.R;
import com.xh.business_module.bean.SynPermissionBean;
import com.xh.business_module.leave.LeaveChannelManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;

import frame.utils.ViewUtil;

public class SynPermissionHelper {

    public void listener(BaseActivity baseActivity) {
        ContextMessage.IMessageListener messageListener = new ContextMessage.IMessageListener() {
            @Override
            public void onMessage(String action, Object object) {
                // For this action the payload must be a JSON String; a parse result of null is
                // ignored.
                if ("ACTION_SYN_PERMISSION_CHANGE".equals(action)) {
                    SynPermissionBean bean = GsonUtil.fromJson(SynPermissionBean.class, (String) object);
                    if (null == bean) {
                        return;
                    }
                    if (bean.getType() == 8) {
                        update(bean.isOn(), baseActivity);
                    } else if (bean.getType() == 9) {
                        ContextMessage.sendMsg("ACTION_STU_RED_GREEN_LIGHT", bean.isOn());
                    }

                } else if ("action_syn_leave_hand_permission".equals(action)) {
                    // The payload carries a list of permissions handled one by one, so a later
                    // type-8 entry overrides an earlier one. Null entries are skipped.
                    LeaveChannelManager.LeaveHandPermission permission = (LeaveChannelManager.LeaveHandPermission) object;
                    if (null == permission || null == permission.synPermissionBeans) {
                        return;
                    }
                    for (SynPermissionBean bean : permission.synPermissionBeans) {
                        if (null == bean) {
                            continue;
                        }
                        if (bean.getType() == 8) {
                            update(bean.isOn(), baseActivity);
                        } else if (bean.getType() == 9) {
                            ContextMessage.sendMsg("ACTION_STU_RED_GREEN_LIGHT", bean.isOn());
                        }
                    }
                }
            }
        };
        ContextMessage.addMessageListener(messageListener);

        // Removing the handler on destroy stops it, and the activity it captures, from being used
        // after the activity ends.
        baseActivity.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(LifecycleOwner owner) {
                ContextMessage.removeMessageListener(messageListener);
            }
        });
        // The static flag starts false, so the first call runs screenOn, which does nothing while
        // no cover exists.
        update(isScreenOff, baseActivity);
    }

    private void update(boolean isScreenOff, BaseActivity baseActivity) {
        // Stored statically before the view is changed, so a later activity's listener call starts
        // in this state.
        SynPermissionHelper.isScreenOff = isScreenOff;
        if (isScreenOff) {
            screenOff(baseActivity);
        } else {
            screenOn();
        }
    }

    /**
     * Non-null exactly while this instance has a cover attached.
     */
    private View frameLayout;

    private void screenOff(BaseActivity baseActivity) {
        // Prevents stacking a second cover when screen-off arrives twice.
        if (null != this.frameLayout) {
            return;
        }
        // Inflated without a parent, then added at level HIGH_3. Width and height are forced to
        // MATCH_PARENT so the cover fills the content view.
        frameLayout = LayoutInflater.from(baseActivity).inflate(R.layout.layout_screen_off, null);
        ViewUtil.addView((ViewGroup) baseActivity.getContentView(), frameLayout, ViewUtil.ViewLevel.HIGH_3);
        frameLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        frameLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        frameLayout.setLayoutParams(frameLayout.getLayoutParams());
    }

    private void screenOn() {
        if (null != frameLayout) {
            // Nulled so a later screenOff can add a fresh cover.
            ViewUtil.removeFromParent(frameLayout);
            frameLayout = null;
        }
    }

    private static boolean isScreenOff;

}
