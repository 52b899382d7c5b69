/*
 * Student floating panel with a hand-raise icon and a leave-message icon. show removes any earlier
 * panel, then init reads both permissions, inflates a fresh layout, hides icons that lack
 * permission and registers listeners with OnLeaveHandHelper and OnHandsUpStatusHelper. The hand
 * icon's enabled state lives in handClickable; taps, explain start and stop, the mutex event and
 * hands-up cancel change it. The leave icon follows leave_clickable callbacks, and clearListener
 * unregisters the status listener and both keyed listeners.
 */
package com.xh.business_module.leave;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.xh.business_module.R;
import com.xh.business_module.arouter.OnLeaveHandHelper;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.synchronous.manager.OnHandsUpStatusHelper;
import com.xh.comm.weiget.LeaveHandManagerGroup;
import com.xh.common.base.BaseActivity;
import com.xh.common.log.HLog;
import com.xh.view.util.DisplayUtil;

import frame.utils.ViewUtil;

/**
 * 学生牵手功能浮窗展示
 */
public class LeaveHandLayout implements View.OnClickListener {

    private final String TAG = LeaveHandLayout.class.getSimpleName();
    private LeaveHandManagerGroup contentGroup;
    private ImageView handUpIcon;
    private ImageView leaveIcon;
    private View contentView;
    /**
     * True while another feature is open, which stops hands-up cancel from re-enabling the hand
     * icon.
     */
    private boolean isOtherOpen;

    private boolean handPermission;
    private boolean leavePermission;

    /**
     * Survives repeated show calls on the same instance, because init re-applies this value
     * instead of resetting it.
     */
    private boolean handClickable = true;
    private boolean leaveClickable = true;

    public void init(BaseActivity currentActivity) {
        handPermission = StudentClassRoomConfig.getInstance().getLeaveHandPermission("stu_hand_permission");
        leavePermission = StudentClassRoomConfig.getInstance().getLeaveHandPermission("stu_leave_permission");
        HLog.d(TAG, "举手权限是：" + handPermission + "留言权限是：" + leavePermission);
        // Each init inflates a new view, so GONE set by an earlier init does not carry over.
        contentView = LayoutInflater.from(currentActivity).inflate(R.layout.leave_hand_manager_group, null);
        contentView.setAlpha(0.6F);
        contentGroup = contentView.findViewById(R.id.ll_content);
        handUpIcon = contentView.findViewById(R.id.hand_icon);
        leaveIcon = contentView.findViewById(R.id.leave_icon);
        initStatus();
        setStatus(handUpIcon, handClickable);
        handUpIcon.setOnClickListener(this);
        leaveIcon.setOnClickListener(this);

        OnLeaveHandHelper.getInstance().putLeaveListener("leave_clickable", leaveHandImp);

        OnHandsUpStatusHelper.getInstance().addHandsUpStatusListener(onHandsUpStatusListener);

        OnLeaveHandHelper.getInstance().putLeaveListener("mutex_hand_other_event", mutexLeave);
    }

    private void initStatus() {
        if (!handPermission && !leavePermission) {
            handUpIcon.setVisibility(View.GONE);
            leaveIcon.setVisibility(View.GONE);
            return;
        }
        if (!handPermission) {
            handUpIcon.setVisibility(View.GONE);
        }
        if (!leavePermission) {
            leaveIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Disabled views do not fire onClick, so an icon at alpha 0.2 ignores taps until something
     * enables it again.
     */
    private void setStatus(View view, boolean open) {
        view.setAlpha(open ? 1F : 0.2F);
        view.setEnabled(open);
    }

    /**
     * Handed to doHandsUpClick on each hand tap. It re-enables the hand icon unless isOtherOpen is
     * set.
     */
    private OnHandsUpStatusHelper.OnHandsUpCancleListener mHadUpCancelListener = new OnHandsUpStatusHelper.OnHandsUpCancleListener() {
        @Override
        public void onHandsUpCancel() {
            if (isOtherOpen) {
                HLog.d(TAG, "其余的显示正在打开，不予重置状态");
                return;
            }
            handClickable = true;
            setStatus(handUpIcon, handClickable);
        }
    };

    private OnLeaveHandHelper.LeaveHandImp leaveHandImp = new OnLeaveHandHelper.LeaveHandImp() {

        @Override
        public void onLeaveHandClickable(boolean clickable, int type) {
            HLog.d(TAG, "onLeaveHandClickable的留言权限是：" + leavePermission);
            if (leavePermission) {
                setStatus(leaveIcon, clickable);
            }
        }
    };

    private OnLeaveHandHelper.LeaveHandImp mutexLeave = new OnLeaveHandHelper.LeaveHandImp() {
        @Override
        public void onMutexEvent(boolean isOpenOther) {
            HLog.d(TAG, "开启了其它，举手不可点击" + isOpenOther);
            // Opening another feature disables the hand icon, and closing it enables the icon
            // again.
            isOtherOpen = isOpenOther;
            handClickable = !isOtherOpen;
            setStatus(handUpIcon, handClickable);
        }
    };

    private OnHandsUpStatusHelper.OnHandsUpStatusListener onHandsUpStatusListener = new OnHandsUpStatusHelper.OnHandsUpStatusListener() {
        @Override
        public void onStartExplain() {
            // The hand icon is disabled while explaining. onStopExplain enables it again without
            // checking isOtherOpen.
            handClickable = false;
            setStatus(handUpIcon, handClickable);
        }

        @Override
        public void onStopExplain() {
            handClickable = true;
            setStatus(handUpIcon, handClickable);
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.hand_icon) {
            // A tap flips the state. Example: true becomes false on a tap, so the icon drops to
            // 0.2 and is disabled, and further taps are ignored until a listener sets it back to
            // true.
            handClickable = !handClickable;
            setStatus(v, handClickable);
            OnHandsUpStatusHelper.getInstance().doHandsUpClick(mHadUpCancelListener);
        } else
        if (v.getId() == R.id.leave_icon) {
            OnLeaveHandHelper.getInstance().leaveOpenClick();
        }
    }

    public void show(BaseActivity currentActivity) {
        HLog.d(TAG, "show: activity = " + currentActivity);
        // Removing the old view first keeps this instance from attaching two panels.
        hide();
        init(currentActivity);
        contentGroup.upLayout(currentActivity);
        ViewGroup parentView = (ViewGroup) currentActivity.getContentView();
        // 54 dp wide, converted to pixels, and as tall as its content.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DisplayUtil.dp2px(currentActivity, 54),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(layoutParams);
        ViewUtil.addView(parentView, contentView, ViewUtil.ViewLevel.HIGH);
    }

    public void hide() {
        // Only detaches the view; listeners stay registered until clearListener runs.
        ViewUtil.removeFromParent(contentView);
    }

    public void clearListener() {
        HLog.d(TAG, "释放资源和监听了");
        OnHandsUpStatusHelper.getInstance().removeHandsUpStatusListener(onHandsUpStatusListener);

        OnLeaveHandHelper.getInstance().removeLeaveHandListener("leave_clickable");

        OnLeaveHandHelper.getInstance().removeLeaveHandListener("mutex_hand_other_event");
    }
}
