/*
 * A hover-panel button that opens the student leaving-message layout when tapped. Every
 * constructor runs init, which sizes the row, builds a centred icon container, sets the click
 * listener, registers a listener with OnLeaveHandHelper and then enables the view. Whether the
 * button counts as valid depends on three flags set from outside: sync, playing and permission.
 * Enabled state has two sources, teacher requests and type 2 listener callbacks, which are
 * reconciled through isTeaSetEnable and isProgress. Disabling the view also hides the message
 * layout, and clearAll must be called to drop the OnLeaveHandHelper registration.
 */
package com.xh.hoverbtnstu.view.btn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xh.business_module.arouter.OnLeaveHandHelper;
import com.xh.business_module.classroomconfig.SuperRoleConfig;
import com.xh.common.log.LLog;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.hoverbtnstu.view.KeepImageView;
import com.xh.hoverbtnstu.view.base.BaseBtnView;
import com.xh.leaveingmsg.stu.manager.StuSendLeavingMsgManager;
import com.xh.smartclassstu.R;
import com.xh.stusynplayer.stu.helper.StuLeavingMsgStatusHelper;

/**
 * @describe 留言
 */
public class MessageBtnView extends BaseBtnView {
    private static final String TAG = "MessageBtnView";
    private boolean isSync;//同步状态
    /**
     * Starts true, so playing state does not block isValid until setPlaying(false); isSync starts
     * false, so the button stays invalid until setSync(true).
     */
    private boolean isPlaying = true;
    private int height;
    private KeepImageView mKeepImageView;
    private BtnStatus mBtnStatus;
    private boolean hasPermission = true;

    public MessageBtnView(Context context) {
        super(context);
        init(context);
    }

    public MessageBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MessageBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LLog.d(TAG, "MessageBtnView: ");
        init(context);
    }

    public void setSync(boolean sync) {
        isSync = sync;
    }

    public void setPlaying(boolean playing) {
        LLog.d(TAG, "setPlaying: isPlaying: " + playing);
        this.isPlaying = playing;
    }
    public void setHasPermission(boolean hasPermission) {
        LLog.d(TAG, "setHasPermission: hasPermission: " + hasPermission);
        this.hasPermission = hasPermission;
    }

    @Override
    public void setStatus(BtnStatus btnStatus) {
        mBtnStatus = btnStatus;
    }

    @Override
    public BtnStatus getStatus() {
        return mBtnStatus;
    }

    @Override
    public void init(Context context) {
        // getItemHeight returns this field, so it must be assigned before the layout params on the
        // next line are built.
        height = (int) context.getResources().getDimension(R.dimen.dp_58);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getItemHeight(context)));
        mKeepImageView = genContentView(context);
        addView(mKeepImageView);
        // Registers the anonymous listener with the OnLeaveHandHelper singleton; that registration
        // holds a reference to this view until clearAll removes it.
        initListener();
        // Starts enabled with isProgress false and isTeaSetEnable true, so neither gate blocks the
        // first teacher request.
        setEnable(true);
    }

    @Override
    public void clearAll() {
        OnLeaveHandHelper.getInstance().removeLeaveHandListener(mOnLeavingMsgStatusListener);
    }

    @Override
    public boolean isValid() {
        // All three flags must hold; for example, sync true, playing true and hasPermission false
        // gives false.
        return isSync && isPlaying && hasPermission;
    }


    @Override
    public int getItemHeight(Context context) {
        return height;
    }

    @Override
    public void setEnable(boolean isEnable) {
        setEnabled(isEnable);
        // Only disabling touches the message layout, hiding it so it is not left open behind an
        // unusable button; enabling never shows it.
        if (!isEnable) {
            StuSendLeavingMsgManager.getInstance().hideLayout();
        }
    }

    /**
     * Holds the last teacher request; isProgress is true while type 2 callbacks report the button
     * as not clickable.
     */
    private boolean isTeaSetEnable = true;
    private boolean isProgress;
    @Override
    public void teaSetEnable(boolean isEnable) {
        isTeaSetEnable = isEnable;
        // During progress the teacher value is only stored. For example, teaSetEnable(true) while
        // isProgress is true leaves the view disabled until onLeaveHandClickable(true, 2) applies
        // it.
        if (!isProgress) {
            setEnable(isEnable);
        }
    }

    private OnLeaveHandHelper.LeaveHandImp mOnLeavingMsgStatusListener = new OnLeaveHandHelper.LeaveHandImp() {
        @Override
        public void onLeaveHandClickable(boolean isClick, int type) {
            // Callbacks of any other type are ignored entirely.
            if (type == 2) {
                if (isClick) {
                    isProgress = false;
                } else {
                    isProgress = true;
                }
                // If the teacher has disabled the button, the callback still updates isProgress
                // but leaves the enabled state alone.
                if (isTeaSetEnable) {
                    setEnable(isClick);
                }
            }
        }
    };

    @Override
    public void setValue(float value) {
        mKeepImageView.setTargetValue(value);
    }

    private void initListener() {
        setOnClickListener(view -> {
            // A click passes the quick-click check, then the role interception check, and only
            // then shows the layout and passes status 1 to StuLeavingMsgStatusHelper.
            if (!QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                if (SuperRoleConfig.isInterceptInteractive(false)) {
                    return;
                }
                StuSendLeavingMsgManager.getInstance().showLeavingMsgLayout();
                StuLeavingMsgStatusHelper.getInstance().doChangedStatus(1);
            }
        });
        OnLeaveHandHelper.getInstance().addLeaveListener(mOnLeavingMsgStatusListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Builds a dp_70 by dp_36 KeepImageView with a RelativeLayout centring rule, holding one
     * full-size ImageView whose FIT_XY scaling stretches the icon to that size.
     */
    private KeepImageView genContentView(Context context) {
        int width = (int) context.getResources().getDimension(R.dimen.dp_70);
        int height = (int) context.getResources().getDimension(R.dimen.dp_36);
        KeepImageView contentView = new KeepImageView(context);
        contentView.setSize(width, (int) context.getResources().getDimension(R.dimen.dp_36));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        contentView.setLayoutParams(layoutParams);
        ImageView imgView = new ImageView(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
        imgView.setLayoutParams(params);
        imgView.setImageResource(R.drawable.hoverbtns_icon_message);
        imgView.setScaleType(ImageView.ScaleType.FIT_XY);
        contentView.addView(imgView);


        return contentView;
    }
    @Override
    public void setIsLast(boolean isLast) {

    }


    @Override
    public String getDescribe() {
        return "留言";
    }

    @Override
    public int getLeft(Context context) {
        // Always 0, with no per-button offset.
        return 0;
    }

    @Override
    public void setShowArray(int position, boolean show) {

    }

}
