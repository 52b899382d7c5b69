/*
 * Builds the floating blackboard toggle for the student side. The base animation view gets an idle
 * icon from genNormalView and a checked icon from genAnimIconView, and the button state follows
 * status codes pushed by the blackboard manager. A tap starts the blackboard while the state is
 * NORMAL and closes it otherwise. The status listener registered during init stays registered
 * until clearAll removes it.
 */
package com.xh.hoverbtnstu.view.btn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xh.authority.AppPermissionManager;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.hoverbtnstu.view.KeepImageView;
import com.xh.hoverbtnstu.view.base.BaseAnimView;
import com.xh.hoverbtnstu.view.base.BaseBtnView;
import com.xh.moduleconfig.blackboard.OnIBlackboardStatusHelper;
import com.xh.smartclassstu.R;
import com.xh.stumoduleconfig.blackboard.IBlackboardStuManager;

public class BlackBoardBtnView extends BaseAnimView {

    public BlackBoardBtnView(Context context) {
        super(context);
    }

    public BlackBoardBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlackBoardBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //点高度
    private int height;

    @Override
    public void init(Context context) {
        // getItemHeight returns this field, so it is read from resources before super.init and
        // initListener run; until this line it is 0.
        height = (int) context.getResources().getDimension(R.dimen.dp_58);
        super.init(context);
        // Runs after super.init, so the click listener and the manager registration are set up
        // once the base view is ready.
        initListener();
    }

    @Override
    public void clearAll() {
        // Only the blackboard manager registration is undone here; the click listener set in
        // initListener stays on the view.
        IBlackboardStuManager.getInstance().removeBlackboardStatusListener(mBlackboardStatusListener);
    }

    @Override
    public int getLeft(Context context) {
        return 0;
    }

    @Override
    public KeepImageView genNormalView(Context context) {
        // Wraps the idle blackboard icon in a KeepImageView sized dp_70 by dp_36 and centred in
        // its RelativeLayout parent. FIT_XY stretches the drawable to fill exactly that box.
        int width = (int) context.getResources().getDimension(R.dimen.dp_70);
        int height = (int) context.getResources().getDimension(R.dimen.dp_36);
        // Reads the same dp_36 dimension as the height and is passed to setSize as its second
        // argument.
        int maxValue = (int) context.getResources().getDimension(R.dimen.dp_36);
        KeepImageView normalImage = new KeepImageView(context);
        normalImage.setSize(width, maxValue);
        RelativeLayout.LayoutParams relP = new RelativeLayout.LayoutParams(width, height);
        relP.addRule(RelativeLayout.CENTER_IN_PARENT);
        normalImage.setLayoutParams(relP);
        ImageView normalIcon = new ImageView(context);
        ViewGroup.LayoutParams inintialParams = new ViewGroup.LayoutParams(width, height);
        normalIcon.setLayoutParams(inintialParams);
        normalIcon.setImageResource(R.drawable.hoverbtns_icon_blackboard_normal);
        normalIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        normalImage.addView(normalIcon);
        return normalImage;
    }

    @Override
    public KeepImageView genAnimIconView(Context context) {
        // Same box, centring and scaling as genNormalView; only the drawable differs, using the
        // checked blackboard icon.
        int width = (int) context.getResources().getDimension(R.dimen.dp_70);
        int height = (int) context.getResources().getDimension(R.dimen.dp_36);
        int maxValue = (int) context.getResources().getDimension(R.dimen.dp_36);
        KeepImageView animImage = new KeepImageView(context);
        animImage.setSize(width, maxValue);
        RelativeLayout.LayoutParams relP = new RelativeLayout.LayoutParams(width, height);
        relP.addRule(RelativeLayout.CENTER_IN_PARENT);
        animImage.setLayoutParams(relP);
        ImageView closeIcon = new ImageView(context);
        ViewGroup.LayoutParams inintialCloseParams = new ViewGroup.LayoutParams(width, height);
        closeIcon.setLayoutParams(inintialCloseParams);
        closeIcon.setImageResource(R.drawable.hoverbtns_icon_blackboard_checked);
        closeIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        animImage.addView(closeIcon);
        return animImage;
    }

    @Override
    public int getItemHeight(Context context) {
        return height;
    }

    @Override
    public void teaSetEnable(boolean isEnable) {
        setEnable(isEnable);
    }


    @Override
    public void setValue(float value) {
        // Passes the animation target straight to normalView, which the base class holds; no
        // scaling happens here.
        normalView.setTargetValue(value);
    }

    @Override
    public String getDescribe() {
        return "黑板";
    }


    @Override
    public boolean isValid() {
        // Both the permission with id 18 and the base class's own check must hold. Because of &&,
        // the base check is skipped whenever the permission is missing.
        return AppPermissionManager.getInstance().hasPermission(18) && super.isValid();
    }

    private void initListener() {
        setOnClickListener(v -> {
            // When the shared quick-click helper returns true, the tap is dropped before the
            // button state is read.
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }
            // Only NORMAL starts the blackboard; any other status, such as CLOSE, sends close. The
            // button does not change its own status here but waits for onStatusChanged to report
            // the result.
            if (btnStatus == BaseBtnView.BtnStatus.NORMAL) {
                IBlackboardStuManager.getInstance().startBlackboard();
            } else {
                IBlackboardStuManager.getInstance().close();
            }
        });
        mBlackboardStatusListener = new OnIBlackboardStatusHelper.OnBlackboardStatusListener() {

            @Override
            public void onStatusChanged(int code) {
                // Code 1 maps to NORMAL and code 2 to CLOSE; any other code is ignored and leaves
                // the status unchanged. Example: codes 1, 2 and 5 arriving in turn end with CLOSE.
                switch (code) {
                    case 1:
                        setStatus(BaseBtnView.BtnStatus.NORMAL);
                        break;
                    case 2:
                        setStatus(BaseBtnView.BtnStatus.CLOSE);
                        break;
                }
            }
        };
        // Registered here and removed only in clearAll, so every init of an instance needs a
        // matching clearAll on that same instance.
        IBlackboardStuManager.getInstance().addBlackboardStatusListener(mBlackboardStatusListener);
    }


    /**
     * Kept as a field so clearAll can unregister exactly the object that initListener added.
     */
    private OnIBlackboardStatusHelper.OnBlackboardStatusListener mBlackboardStatusListener;
}
