/*
 * Builds a fixed-height hover-bar row with a happy icon; clicking it sends an emoji message
 * through the leaving-message manager. Whether the button is enabled depends on three inputs: the
 * teacher setting, the student's own setting, and clickability events from OnLeaveHandHelper. Each
 * input is applied only when the others permit it. The listener registered in initListener stays
 * with the helper until clearAll removes it. isValid combines the sync, playing and permission
 * flags, and permission starts false.
 */
package com.xh.hoverbtnstu.view.btn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xh.business_module.arouter.OnLeaveHandHelper;
import com.xh.business_module.classroomconfig.SuperRoleConfig;
import com.xh.common.log.HLog;
import com.xh.common.log.LLog;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.hoverbtnstu.view.KeepImageView;
import com.xh.hoverbtnstu.view.base.BaseBtnView;
import com.xh.leaveingmsg.stu.manager.StuSendLeavingMsgManager;
import com.xh.smartclassstu.R;

public class HappyBtnView extends BaseBtnView {

    private static final String TAG = "HappyBtnView";

    private BtnStatus mBtnStatus;
    private int height;

    private KeepImageView mKeepImageView;

    private boolean isPlaying = true;
    private boolean isSync;  // 同步老师点评数据结果
    /**
     * isSync and hasPermission both start false, so the view is invalid until both setters receive
     * true.
     */
    private boolean hasPermission;  // 屏蔽/开启状态
    /**
     * Both settings start true, so helper clickability events can change the enabled state before
     * any teacher or student setting arrives.
     */
    private boolean isTeaSetEnable = true;
    private boolean isStuSelfSetEnable = true;

    public HappyBtnView(Context context) {
        super(context);
        init(context);
    }

    public HappyBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HappyBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LLog.d(TAG, "HappyBtnView: ");
        init(context);
    }

    @Override
    public void clearAll() {
        // Removes the same listener instance that initListener added, so the helper stops calling
        // into this view.
        OnLeaveHandHelper.getInstance().removeLeaveHandListener(mOnLeavingMsgStatusListener);
    }

    public void setSync(boolean sync) {
        this.isSync = sync;
    }

    public void setPlaying(boolean isPlaying) {
        LLog.d(TAG, "setPlaying: isPlaying: " + isPlaying);
        this.isPlaying = isPlaying;
    }

    public void setHasPermission(boolean hasPermission) {
        LLog.d(TAG, "setHasPermission: hasPermission: " + hasPermission);
        this.hasPermission = hasPermission;
    }

    @Override
    public void setStatus(BtnStatus btnStatus) {
        this.mBtnStatus = btnStatus;
    }

    @Override
    public BtnStatus getStatus() {
        return mBtnStatus;
    }

    @Override
    public void init(Context context) {
        height = (int) context.getResources().getDimension(R.dimen.dp_58);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getItemHeight(context)));
        mKeepImageView = genContentView(context);
        addView(mKeepImageView);
        initListener();
    }

    @Override
    public boolean isValid() {
        // All three flags must be true. For example, synced and playing but not permitted gives
        // false.
        return isSync && isPlaying && hasPermission;
    }

    @Override
    public void setShowArray(int position, boolean isShow) {

    }

    @Override
    public int getItemHeight(Context context) {
        return height;
    }

    @Override
    public void setEnable(boolean isEnable) {
        this.setEnabled(isEnable);
    }

    @Override
    public void teaSetEnable(boolean isEnable) {
        this.isTeaSetEnable = isEnable;
        // The teacher's choice is applied only when the helper has emoji enabled and the student
        // has not switched the button off; otherwise it is only recorded. For example, with the
        // student off, teacher true leaves the button as it was, and a later
        // stuSelfSetEnable(true) then applies true && true.
        if (OnLeaveHandHelper.getInstance().isEnableEmoji() && this.isStuSelfSetEnable) {
            setEnable(isEnable);
        }
    }


    public void stuSelfSetEnable(boolean isEnable) {
        // Recorded even when the helper has emoji disabled, so that later teaSetEnable calls and
        // helper events still see the student's choice.
        this.isStuSelfSetEnable = isEnable;
        // Applied only when emoji is enabled in the helper; the teacher setting must also allow
        // it.
        if (OnLeaveHandHelper.getInstance().isEnableEmoji()) {
            // For example, with the teacher at false and the student at true, this passes false
            // and the button stays disabled.
            setEnable(isEnable && this.isTeaSetEnable);
        }
    }


    @Override
    public void setValue(float value) {
        mKeepImageView.setTargetValue(value);
    }


    /**
     * Only events of type 0 are handled, and others are ignored. A clickable value is applied only
     * while both the teacher and student settings are on, so an event cannot override either of
     * them.
     */
    private OnLeaveHandHelper.LeaveHandImp mOnLeavingMsgStatusListener = new OnLeaveHandHelper.LeaveHandImp() {
        @Override
        public void onLeaveHandClickable(boolean clickable, int type) {
            HLog.d("BtnView", "happyView clickable: " + clickable + " type: " + type);
            if (type == 0) {
                if (isTeaSetEnable && isStuSelfSetEnable) {
                    HappyBtnView.this.setEnable(clickable);
                }
            }
        }
    };

    private void initListener() {
        this.setOnClickListener(view -> {

            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }

            // 判断是否超级学生
            if (SuperRoleConfig.isInterceptInteractive(false)) {
                return;
            }

            // Sends the emoji with fixed arguments; the helper listener, not this handler, decides
            // when the button becomes clickable again.
            StuSendLeavingMsgManager.getInstance().sendEmojiMsg("4", 0);

        });

        // Registered in the same call that attaches the click handler, once per instance; clearAll
        // undoes this registration.
        OnLeaveHandHelper.getInstance().addLeaveListener(mOnLeavingMsgStatusListener);
    }


    private KeepImageView genContentView(Context context) {
        // Same layout as the other rows: a dp_70 by dp_36 box centred in the parent, with the icon
        // stretched over it by FIT_XY.
        int width = (int) context.getResources().getDimension(R.dimen.dp_70);
        int contentHeight = (int) context.getResources().getDimension(R.dimen.dp_36);
        int sizeHeight = (int) context.getResources().getDimension(R.dimen.dp_36);
        KeepImageView mKeepImageView = new KeepImageView(context);
        mKeepImageView.setSize(width, sizeHeight);

        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(width, contentHeight);
        relativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mKeepImageView.setLayoutParams(relativeLayoutParams);

        ImageView imageView = new ImageView(context);
        ViewGroup.LayoutParams imageLayoutParams = new ViewGroup.LayoutParams(width, contentHeight);
        imageView.setLayoutParams(imageLayoutParams);
        imageView.setImageResource(R.drawable.hoverbtns_icon_happy);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        mKeepImageView.addView(imageView);
        return mKeepImageView;
    }

    @Override
    public String getDescribe() {
        return "开心";
    }

    @Override
    public int getLeft(Context context) {
        return 0;
    }

    @Override
    public void setIsLast(boolean isLast) {

    }

}
