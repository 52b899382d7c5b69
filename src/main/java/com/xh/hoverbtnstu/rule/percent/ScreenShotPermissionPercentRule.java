/*
 * Drives the crop (screenshot) button from three inputs: the classroom screenshot permission, the
 * teacher's enable flag for synced permission type 3, and whether the current activity is the
 * cloud-bean screen. The constructor registers a ContextMessage listener, seeds the permission
 * from the current switch info and marks the page as not cloud-bean. setNowShowActivity updates
 * the page flag when the showing activity changes, and clearAll unregisters the listener. Incoming
 * messages are single JSON changes, full configuration objects, or a screenshot-permission change
 * that re-reads the switch info.
 */
package com.xh.hoverbtnstu.rule.percent;

import android.app.Activity;
import android.text.TextUtils;

import com.xh.business_module.autority.ClassRoomPermissionManager;
import com.xh.business_module.autority.ClassSwitchInfo;
import com.xh.business_module.bean.SynPermissionBean;
import com.xh.business_module.leave.LeaveChannelManager;
import com.xh.common.log.LLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.hoverbtnstu.view.btn.CropBtnView;
import com.xh.moduleconfig.cloudbean.CloudBeanManager;

/**
 * 截屏按钮权限
 */

public class ScreenShotPermissionPercentRule {

    /**
     * 保存云豆界面
     */
    private Class[] showClassArray = {
            CloudBeanManager.getInstance().getStuCloudBeanActivity()
    };

    private CropBtnView mCropBtnView;

    //是否是云豆界面
    private boolean isCloudBean = false;

    private Runnable mRefreshRunnable;

    public ScreenShotPermissionPercentRule(CropBtnView cropBtnView, Runnable refreshRunnable) {
        this.mCropBtnView = cropBtnView;
        mRefreshRunnable = refreshRunnable;
        //注册消息监听
        ContextMessage.addMessageListener(messageListener);
        //根据当前开关配置设置截屏权限
        ClassSwitchInfo switchInfo1 = ClassRoomPermissionManager.getInstance().getSwitchInfo();
        // The four switch-info flags are packed into a LeaveHandPermission only to read its
        // cropScreenPermission. This is the same field read when a full configuration arrives.
        LeaveChannelManager.LeaveHandPermission permission = new LeaveChannelManager.LeaveHandPermission(switchInfo1.isShowHangUp(), switchInfo1.isShowLeave(), switchInfo1.isShowScreenView(), switchInfo1.isShowEmoji());
        setPermission(
                permission.cropScreenPermission);
        // The cloud-bean class array is a field initializer and is already filled by this point;
        // this call applies the false default.
        initView();
    }

    /**
     * 设置当前是哪个页面
     */
    public void setNowShowActivity(Activity nowActivity) {
        // Classes are compared by identity, so only the exact class returned by
        // getStuCloudBeanActivity when this rule was built matches; a subclass gives false. The
        // activity must not be null.
        Class thisActivityCls = nowActivity.getClass();
        boolean isSyn = false;
        for (Class cls : showClassArray) {
            if (cls == thisActivityCls) {
                isSyn = true;
                break;
            }
        }
        //设置是否为云豆界面
        setSync(isSyn);
    }

    private void initView() {
        //默认不是云豆界面
        setSync(isCloudBean);
    }


    /**
     * 设置是否云豆
     */
    private void setSync(boolean isCloudBean) {
        LLog.d("MVideoPlayer", "setSync: isCloudBean: " + isCloudBean);
        this.isCloudBean = isCloudBean;
        // The button gets the flag on every call, including repeats of the same value.
        mCropBtnView.setIsCloudBean(isCloudBean);
    }


    /**
     * Null until the first full configuration message; single changes patch it only after that.
     */
    private LeaveChannelManager.LeaveHandPermission lastPermission;

    private ContextMessage.IMessageListener messageListener = new ContextMessage.IMessageListener() {
        @Override
        public void onMessage(String action, Object object) {

            // The payload must be a JSON String; if it does not parse, neither the button nor the
            // cache changes.
            if ("ACTION_SYN_PERMISSION_CHANGE".equals(action)) {
                String data = (String) object;
                SynPermissionBean synPermissionBean = GsonUtil.fromJson(SynPermissionBean.class, data);
                if (synPermissionBean != null) {
                    if (synPermissionBean.getType() == 3) {
                        //同步截屏按钮enable的状态
                        setTeaEnable(synPermissionBean.isOn());
                    }
                    // Patches only the first cached entry whose type matches, keeping the cache
                    // current for readers of lastPermission.
                    if (lastPermission != null) {
                        for (SynPermissionBean synPermissionBean1 : lastPermission.synPermissionBeans) {
                            if (synPermissionBean1.getType() == synPermissionBean.getType()) {

                                synPermissionBean1.setOn(synPermissionBean.isOn());
                                break;
                            }
                        }
                    }
                }
                return;
            }

            if ("action_syn_leave_hand_permission".equals(action)) {
                //获取到最新的权限配置
                lastPermission = (LeaveChannelManager.LeaveHandPermission) object;
                // The permission is set before the refresh callback runs, and the type-3 teacher
                // flags are applied after it; with several type-3 entries the last one wins.
                setPermission(lastPermission.cropScreenPermission);
                if (mRefreshRunnable != null)
                    mRefreshRunnable.run();
                for (SynPermissionBean synPermissionBean : lastPermission.synPermissionBeans) {
                    //如果当前的这个权限限制变了，就刷新
                    if (synPermissionBean.getType() == 3) {
                        setTeaEnable(synPermissionBean.isOn());
                    }
                }
                return;
            }
            //截屏权限配置发生改变，则更新截屏按钮的权限
            if (TextUtils.equals("action_crop_view_permission", action)) {
                // Reads isShowScreenView straight from the switch info, while the constructor goes
                // through cropScreenPermission.
                ClassSwitchInfo switchInfo = ClassRoomPermissionManager.getInstance().getSwitchInfo();
                setPermission(switchInfo.isShowScreenView());
                return;
            }
        }
    };

    /**
     * 设置老师权限
     */
    public void setTeaEnable(boolean enable) {
        // This is the teacher-controlled flag, kept separate from the permission set by
        // setPermission.
        mCropBtnView.teaSetEnable(enable);
    }

    /**
     * 设置最终显示
     */
    public void setPermission(boolean enable) {
        mCropBtnView.setHasPermission(enable);
    }
    /**
     * Only the message listener is removed; the page flag is left as it was.
     */
    public void clearAll() {
        ContextMessage.removeMessageListener(messageListener);
    }


}
