/*
 * Builds a fixed-height hover-bar row that holds a centred KeepImageView wrapping a single switch
 * icon, and tracks the flags that decide whether the button counts as valid. The sync, playing and
 * permission flags are set from outside and combined in isValid. A separate open flag is flipped
 * by toggleOpenStatus, which swaps the icon between the open and closed drawables. No click
 * listener is attached here. setValue forwards to the KeepImageView made in init, which all three
 * constructors call.
 */
package com.xh.hoverbtnstu.view.btn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xh.common.log.HLog;
import com.xh.common.log.LLog;
import com.xh.hoverbtnstu.view.KeepImageView;
import com.xh.hoverbtnstu.view.base.BaseBtnView;
import com.xh.smartclassstu.R;

public class EmojiBtnView extends BaseBtnView {

    private static final String TAG = "EmojiBtnView";

    /**
     * Stored and returned unchanged by setStatus and getStatus; it stays null until setStatus is
     * first called.
     */
    private BtnStatus mBtnStatus;
    private int height;

    /**
     * isPlaying starts true, while isSync and hasPermission start false. A fresh view is therefore
     * not valid until both setSync(true) and setHasPermission(true) have been called.
     */
    private boolean isPlaying = true;
    private boolean isSync;  // 同步老师点评数据结果
    private boolean hasPermission;  // 屏蔽/开启状态下
    // 学生主动设置表情开关
    private boolean isOpen = true;
    // 开关图标
    private ImageView imageView;

    private KeepImageView mKeepImageView;
    /**
     * Records the last value passed to teaSetEnable.
     */
    private boolean isTeaSetEnable = true;

    public EmojiBtnView(Context context) {
        super(context);
        init(context);
    }

    public EmojiBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EmojiBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void clearAll() {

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

    /**
     * Flips the flag first, then picks the drawable from the new value. The icon starts as
     * emoji_open to match the initial isOpen of true, so the two stay in step while only this
     * method changes them. The null check skips the icon update if genContentView has not yet
     * assigned imageView.
     */
    public void toggleOpenStatus() {
        isOpen = !isOpen;
        HLog.d(TAG, "学生主动设置表情开关状态: isOpen: " + isOpen);
        if (imageView != null) {
            final int res = isOpen ? R.drawable.emoji_open : R.drawable.emoji_close;
            imageView.setImageResource(res);
        }
    }

    public boolean isOpen() {
        return isOpen;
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
        // The height is read once from the dp_58 dimension. It must be assigned before the next
        // line, because getItemHeight just returns this field and would otherwise give 0.
        height = (int) context.getResources().getDimension(R.dimen.dp_58);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getItemHeight(context)));
        // genContentView also stores the icon in the imageView field as a side effect, and
        // toggleOpenStatus relies on that.
        mKeepImageView = genContentView(context);
        addView(mKeepImageView);
    }

    @Override
    public boolean isValid() {
        // All three flags must hold. For example, synced and permitted but with playing false
        // gives false.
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
        // The teacher's choice is applied straight away, with no other condition.
        isTeaSetEnable = isEnable;
        setEnable(isEnable);
    }

    @Override
    public void setValue(float value) {
        mKeepImageView.setTargetValue(value);
    }

    private KeepImageView genContentView(Context context) {
        // The KeepImageView and the icon share one box: dp_70 wide and dp_36 high (sizeHeight is
        // read from the same dimension). The box is centred in the parent, and FIT_XY stretches
        // the drawable to fill it.
        int width = (int) context.getResources().getDimension(R.dimen.dp_70);
        int contentHeight = (int) context.getResources().getDimension(R.dimen.dp_36);
        int sizeHeight = (int) context.getResources().getDimension(R.dimen.dp_36);
        KeepImageView mKeepImageView = new KeepImageView(context);
        mKeepImageView.setSize(width, sizeHeight);

        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(width, contentHeight);
        relativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mKeepImageView.setLayoutParams(relativeLayoutParams);

        // Kept in a field rather than a local, so that toggleOpenStatus can swap its drawable
        // later.
        imageView = new ImageView(context);
        ViewGroup.LayoutParams imageLayoutParams = new ViewGroup.LayoutParams(width, contentHeight);
        imageView.setLayoutParams(imageLayoutParams);
        imageView.setImageResource(R.drawable.emoji_open);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        mKeepImageView.addView(imageView);
        return mKeepImageView;
    }

    @Override
    public String getDescribe() {
        return "表情控制按钮";
    }

    @Override
    public int getLeft(Context context) {
        return 0;
    }

    @Override
    public void setIsLast(boolean isLast) {

    }
}
