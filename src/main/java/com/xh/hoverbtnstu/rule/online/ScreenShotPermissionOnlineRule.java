/*
 * Drives the crop button's permission, teacher-enable and cloud-bean-page state from three
 * sources: classroom switch info, ContextMessage broadcasts and the current activity. The
 * constructor registers the message listener and seeds permission with the crop-screen flag of a
 * LeaveHandPermission built from the switch info. Later messages change permission or teacher
 * enable and may run the refresh runnable. The owner calls setNowShowActivity on page changes, and
 * clearAll unregisters the listener.
 */
package com.xh.hoverbtnstu.rule.online;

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
 * 更新按钮类型相关规则
 *
 */

public class ScreenShotPermissionOnlineRule {

    private CropBtnView mCropBtnView;
    /**
     * Null until the first leave-hand permission message arrives. Later change messages edit its
     * synPermissionBeans list in place.
     */
    private LeaveChannelManager.LeaveHandPermission lastPermission;
    private Runnable mRefreshRunnable;

    public ScreenShotPermissionOnlineRule(CropBtnView cropBtnView, Runnable refreshRunnable) {
        this.mCropBtnView = cropBtnView;
        this.mRefreshRunnable = refreshRunnable;

        ContextMessage.addMessageListener(messageListener);

        ClassSwitchInfo switchInfo = ClassRoomPermissionManager.getInstance().getSwitchInfo();
        LeaveChannelManager.LeaveHandPermission defaultLeave = new LeaveChannelManager.LeaveHandPermission(
                switchInfo.isShowHangUp(),
                switchInfo.isShowLeave(),
                switchInfo.isShowScreenView(),
                switchInfo.isShowEmoji()
        );
        setPermission(defaultLeave.cropScreenPermission);
        // Field initializers run before this constructor body, so isCloudBean is false here and
        // the button starts in the non-cloud-bean state.
        initView();
    }


    //当前是否处于云豆页面
    private boolean isCloudBean;
    //云豆页面
    private Class[] showClassArray = new Class[]{
            CloudBeanManager.getInstance().getStuCloudBeanActivity(),
    };

    /**
     * Compares exact classes by identity, so a subclass of the cloud-bean activity does not match.
     * Showing that activity sets the flag true, and any other page sets it false.
     */
    public void setNowShowActivity(Activity nowActivity) {
        Class nowClass = nowActivity.getClass();
        boolean isSync = false;
        for (Class item : showClassArray) {
            if (item == nowClass) {
                isSync = true;
                break;
            }
        }
        setSync(isSync);
    }

    private void initView() {
        setSync(this.isCloudBean);
    }

    private void setSync(boolean isCloudBean) {
        LLog.d("MVideoPlayer", "setSync: isCloudBean: " + isCloudBean);
        this.isCloudBean = isCloudBean;
        mCropBtnView.setIsCloudBean(isCloudBean);
    }

    public void setTeaEnable(boolean isEnable) {
        mCropBtnView.teaSetEnable(isEnable);
    }

    public void setPermission(boolean hasPermission) {
        mCropBtnView.setHasPermission(hasPermission);
    }

    public void clearAll() {
        ContextMessage.removeMessageListener(messageListener);
    }

    private ContextMessage.IMessageListener messageListener = new ContextMessage.IMessageListener() {
        @Override
        public void onMessage(String flag, Object object) {
            if ("ACTION_SYN_PERMISSION_CHANGE".equals(flag)) {
                // The payload is cast to a JSON string, and a null parse result is ignored. A type
                // 3 change sets teacher enable at once. The first entry of the same type in the
                // cached permission also takes the new on value.
                SynPermissionBean data = GsonUtil.fromJson(SynPermissionBean.class, (String) object);
                if (data != null) {
                    if (data.getType() == 3) {
                        setTeaEnable(data.isOn());
                    }

                    if (lastPermission != null) {
                        for (SynPermissionBean item : lastPermission.synPermissionBeans) {
                            if (item.getType() == data.getType()) {
                                item.setOn(data.isOn());
                                break;
                            }
                        }
                    }
                }

            } else if ("action_syn_leave_hand_permission".equals(flag)) {
                // The payload must be a LeaveHandPermission for this cast to succeed. The refresh
                // runnable runs before the type 3 entries are applied to teacher enable. If
                // several type 3 entries exist, the last one wins.
                lastPermission = (LeaveChannelManager.LeaveHandPermission) object;

                setPermission(lastPermission.cropScreenPermission);
                if (mRefreshRunnable != null) {
                    mRefreshRunnable.run();
                }

                for (SynPermissionBean bean : lastPermission.synPermissionBeans) {
                    if (bean.getType() == 3) {
                        setTeaEnable(bean.isOn());
                    }
                }

            } else if (TextUtils.equals("action_crop_view_permission", flag)) {
                // Re-reads the shared switch info instead of using the message payload.
                ClassSwitchInfo switchInfo = ClassRoomPermissionManager.getInstance().getSwitchInfo();
                setPermission(switchInfo.isShowScreenView());
            }
        }
    };
}
