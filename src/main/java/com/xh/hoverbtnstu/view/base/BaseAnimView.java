/*
 * Abstract hover-button item that swaps its child views by BtnStatus and spins a background image
 * while in HIDE. Construction runs init, which sets the layout params, builds the five child views
 * through the gen methods, applies NORMAL and square corners, and only then reads the size
 * dimensions. setStatus clears the children, adds the set for the new status, starts or stops the
 * animator through setAnim, and reapplies the stored value. onLayout re-centers the spinning view
 * on every pass, and attach and detach restart or cancel the animator while keeping the isAnim
 * flag.
 */
package com.xh.hoverbtnstu.view.base;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xh.business_module.helper.BtnHelper;
import com.xh.hoverbtnstu.view.KeepImageView;
import com.xh.smartclassstu.R;

import frame.view.RoundAngleRelativeView;

/**
 * 带有动画效果 view item
* */
public abstract class BaseAnimView extends BaseRoundAngleView{

    private static final String TAG = "BaseAnimView";

    /**
     * Duration in milliseconds of one full 0 to 360 degree turn; the animator repeats it forever.
     */
    public static final int ANIM_TIME = 1500;

    protected BtnStatus btnStatus = BtnStatus.NORMAL;
    /**
     * 正常状态下显示的view
     * */
    protected KeepImageView normalView;
    /**
     * 动画显示的 view
     * */
    protected View animBackView;
    /**
     * 上层遮挡的view
     * */
    protected RoundAngleRelativeView animCoverView;
    /**
     * 动画小图标
     * */
    protected KeepImageView animIconView;
    /**
     * 关闭按钮的 view
     * */
    protected View closeView;

    /**
     * Last value passed to setValue; setStatus reapplies it so the newly shown view gets the same
     * value.
     */
    protected float value;

    /**
     * Pixel size of the box that refreshChildInfo lays animBackView out in, read from dp_110 in
     * initConfig.
     */
    protected int backWidth;
    protected int backHeight;

    /**
     * Item height from getItemHeight, used as the vertical extent when centering animBackView.
     */
    protected int itemHeight;

    /**
     * Whether the current status wants the animator running; it survives detach so
     * onAttachedToWindow can restart the spin.
     */
    private boolean isAnim = false;

    private boolean isLast;

    private ValueAnimator mValueAnimator;

    /**
     * Per-key show flags set through setShowArray; isValid needs every stored flag to be true.
     */
    private SparseBooleanArray showArray = new SparseBooleanArray();


    public BaseAnimView(Context context) {
        super(context);
        init(context);
    }

    public BaseAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void init(Context context) {
        Log.d(TAG, "init: ");
        // Runs before initConfig, so backWidth, backHeight and itemHeight are still 0 during
        // initView; they are set before the constructor returns.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,getItemHeight(context)));
        // The gen methods are called from the constructor, before the field initializers of any
        // subclass have run.
        initView(context);
        initConfig(context);
    }

    @Override
    public void setStatus(BtnStatus btnStatus) {
        this.btnStatus = btnStatus;
        // Every status starts from no children, so views from the previous status never stay
        // behind; a null status throws at the switch.
        removeAllViews();
        setVisibility(View.VISIBLE);
        Log.d(TAG, "setStatus: btnStatus: "+btnStatus);
        switch (btnStatus) {
            case INVALID:
                // INVALID leaves no children and hides the item without taking layout space.
                setVisibility(View.GONE);
                // Every branch re-allows clicks through BtnHelper after the status change.
                BtnHelper.getInstance().setCanClick(true);
                break;
            case NORMAL:
                addView(normalView);
                setAnim(false);
                BtnHelper.getInstance().setCanClick(true);
                break;
            case HIDE:
                // Adding order sets the z-order: the rotating background first, the inset cover
                // above it, the icon on top.
                addView(animBackView);
                addView(animCoverView);
                addView(animIconView);
                setAnim(true);
                BtnHelper.getInstance().setCanClick(true);
                break;
            case CLOSE:
                addView(closeView);
                setAnim(false);
                BtnHelper.getInstance().setCanClick(true);
                break;
        }
        // Pushes the stored value to whichever view setValue now targets: animIconView for HIDE,
        // normalView otherwise.
        setValue(value);
    }

    /**
     * 是否是该布局中的最后一个
     */
    @Override
    public void setIsLast(boolean isLast) {
        this.isLast = isLast;
        if(isLast){
            Context context = getContext();
            if(context!=null) {
                // The last argument is the bottom-left radius here, so only that corner is rounded
                // by dp_8; the cover gets the same arguments. Without a context no rounding is
                // applied.
                setRadius(0, 0, 0, (int) context.getResources().getDimension(R.dimen.dp_8));
                animCoverView.setRadius(0, 0, 0, (int) context.getResources().getDimension(R.dimen.dp_8));
            }
        } else {
            setRadius(0,0,0,0);
            animCoverView.setRadius(0,0,0,0);
        }
    }

    @Override
    public void setShowArray(int key, boolean isShow) {
        showArray.put(key,isShow);
    }

    @Override
    public BtnStatus getStatus() {
        return btnStatus;
    }

    @Override
    public boolean isValid() {
        // Starts true so an empty array counts as shown; any stored false makes the result false,
        // e.g. {0:true, 1:false} gives false.
        boolean isLastInvalid = true;
        for (int i = 0; i < showArray.size(); i++) {
            isLastInvalid = isLastInvalid && showArray.valueAt(i);
        }
        return btnStatus!=BtnStatus.INVALID&&isLastInvalid;
    }

    private void initView(Context context) {
        normalView = genNormalView(context);
        animBackView = genBackImageView(context);
        animCoverView = genAnimCoverView(context);
        animIconView = genAnimIconView(context);
        closeView = genCloseView(context);
        Log.d(TAG, "initView: ");
        setStatus(BtnStatus.NORMAL);
        // isLast is still false here, so the corners start square until setIsLast is called again.
        setIsLast(isLast);
    }

    private void initConfig(Context context) {
        backWidth = (int) context.getResources().getDimension(R.dimen.dp_110);
        backHeight = (int) context.getResources().getDimension(R.dimen.dp_110);

        itemHeight = getItemHeight(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        refreshChildInfo();
    }

    private void refreshChildInfo() {
        // Centers a backWidth by backHeight box in the measured width and itemHeight, replacing
        // the layout RelativeLayout gave animBackView; e.g. width 300 and backWidth 110 give left
        // 95, and itemHeight 80 with backHeight 110 gives top -15.
        int left = (getMeasuredWidth() - backWidth) / 2;
        int top = (itemHeight - backHeight) / 2;
        animBackView.layout(left,top,left+backWidth,top+backHeight);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(isAnim) {
            doAnim();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnim();
    }

    public void doAnim()
    {
        // Cancelling first keeps a single animator; repeated calls restart the spin from 0
        // degrees.
        cancelAnim();
        mValueAnimator = ValueAnimator.ofFloat(0,360);
        mValueAnimator.setDuration(ANIM_TIME);
        mValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mValueAnimator.setRepeatMode(ValueAnimator.RESTART);
        mValueAnimator.setInterpolator(new LinearInterpolator());
        // Rotation uses the view's default pivot, its center, giving one full turn per ANIM_TIME.
        mValueAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            animBackView.setRotation(value);
        });
        mValueAnimator.start();
    }

    @Override
    public void setEnable(boolean isEnable) {
        super.setEnabled(isEnable);
    }

    @Override
    public void setValue(float value)
    {
        this.value = value;
        // CLOSE and INVALID also route to normalView, even though it is not a child in those
        // states.
        if(btnStatus==BtnStatus.HIDE) {
            animIconView.setTargetValue(value);
        } else {
            normalView.setTargetValue(value);
        }
    }

    private void cancelAnim() {
        // The reference is dropped in every case; the next doAnim creates a new animator.
        if(mValueAnimator!=null&&mValueAnimator.isRunning()) {
            mValueAnimator.cancel();
        }
        mValueAnimator = null;
    }

    /**
     * The flag is recorded before acting, so an item that is not attached still restarts the spin
     * once attached.
     */
    protected void setAnim(boolean anim) {
        isAnim = anim;
        if(isAnim) {
            doAnim();
        } else {
            cancelAnim();
        }
    }

    /**
     * 生成正常情况下的 view
     * */
    public abstract KeepImageView genNormalView(Context context);

    /**
     * 生成动画小图标的 view
     * */
    public abstract KeepImageView genAnimIconView(Context context);

    /**
     * Overridable; refreshChildInfo lays it out as a fixed box regardless of these MATCH_PARENT
     * params.
     */
    protected View genBackImageView(Context context) {
        ImageView backImageView = new ImageView(context);
        backImageView.setImageResource(R.drawable.hoverbtn_bg_doing);
        backImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        backImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        return backImageView;
    }

    private RoundAngleRelativeView genAnimCoverView(Context context) {
        // The cover fills the item minus a dp_2 inset on each side and sits above animBackView, so
        // the rotating image stays visible only in that band around the cover.
        int padding = (int) context.getResources().getDimension(R.dimen.dp_2);
        RoundAngleRelativeView coverView = new RoundAngleRelativeView(context);
        View colorView = new View(context);
        coverView.setRadius(0,0,0,0);
        colorView.setBackgroundColor(context.getResources().getColor(R.color.comm_btn_menu_text_color));
        coverView.addView(colorView,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.setMargins(padding,padding,padding,padding);
        coverView.setLayoutParams(layoutParams);
        return coverView;
    }

    private ImageView genCloseView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.hoverbtn_icon_close);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setBackgroundColor(context.getResources().getColor(R.color.comm_btn_menu_text_color));
        imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void clearAll() {

    }
}
