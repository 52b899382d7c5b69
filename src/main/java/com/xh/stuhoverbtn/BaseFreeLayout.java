/*
 * Base for a floating button whose view a subclass supplies; the button can be dragged anywhere
 * inside the screen area, and a press that barely moves still counts as a click. The constructor
 * builds the view and attaches the touch listener, and show adds it to a parent at a remembered or
 * default offset. During a drag, the touch listener updates both the view's translation and the
 * remembered offset. show should run before any drag because it sets the screen bounds the drag is
 * clamped to, and position is held as translation, not layout margins.
 */
package com.xh.stuhoverbtn;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.xh.business_module.R;
import com.xh.common.log.LLog;

import frame.utils.ScreenUtil;
import frame.utils.ViewUtil;

/**
 * 基类布局，当前组件为全局可复用组件，可在最上层添加/显示对应的悬浮球布局
 */
public abstract class BaseFreeLayout {
    private View contentView;
    private boolean isShow;
    /**
     * -1 means no position yet, so show takes its arguments; once a drag or a first show sets
     * these, later shows keep that spot.
     */
    private int nowLeft = -1;//当前左边距
    private int nowTop = -1;//当前上边距
    private int buttonSize;//按钮size
    private int screenWidth;//屏幕宽度
    private int screenHeight;//屏幕高度,去除状态栏部分
    private int downLastX;//按下时的X偏移
    private int downLastY;//按下时的Y偏移
    private float downX;//初始按下点X
    private float downY;//初始按下点Y
    private View.OnClickListener mOnClickListener;
    private static final String TAG = "BaseFreeLayout";
    private static final int CLICK_MIX_DISTANCE = 10;//点击阈值
    private boolean isClickValid;//是否点击有效

    public BaseFreeLayout(Context context) {
        // createView runs from this base constructor, so fields a subclass assigns in its own
        // constructor are not yet set inside it.
        contentView = createView(context);
        buttonSize = getButtonSize(context);
        // The listener is a field initialiser, so it already exists when this constructor body
        // runs.
        contentView.setOnTouchListener(mOnTouchListener);
    }

    protected abstract View createView(Context context);

    public View getContentView() {
        return contentView;
    }

    public void setEnable(boolean enable) {
        contentView.setEnabled(enable);
    }

    public int getButtonSize(Context context) {
        return (int) context.getResources().getDimension(R.dimen.dp_68);
    }

    /**
     * Returns true for every event, so the view's own click handling never fires; clicks are
     * delivered through onClick instead.
     */
    private View.OnTouchListener mOnTouchListener = (v, event) -> {
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isClickValid = true;
                downX = event.getRawX();
                downY = event.getRawY();
                // Drags are measured from the translation at press time, so the button moves on
                // from where it already sits.
                downLastX = (int) contentView.getTranslationX();
                downLastY = (int) contentView.getTranslationY();
                Log.d(TAG, "ACTION_DOWN: downX: " + downX + " downY: " + downY + " downLastX: " + downLastX + " downLastY: " + downLastY);
                break;
            case MotionEvent.ACTION_MOVE:
                //当前移动位置和初始点击位置的差值
                int changeX = (int) (event.getRawX() - downX);
                int changeY = (int) (event.getRawY() - downY);
                Log.d(TAG, "ACTION_MOVE: changeX: " + changeX + " changeY: " + changeY);
                // While movement stays within 10 px on both axes, the button does not move. Once
                // movement leaves that box, the gesture is a drag until the next press, even if
                // the finger comes back, and the button jumps to the full offset.
                if (isClickValid) {
                    if (Math.abs(changeX) <= CLICK_MIX_DISTANCE && Math.abs(changeY) <= CLICK_MIX_DISTANCE) {
                        //移动的距离小于阈值,认为还是点击事件
                        break;
                    } else {
                        //否则 不认为是点击事件
                        isClickValid = false;
                    }
                }
                //范围限定，按钮不超出屏幕
                int top = Math.min(Math.max(downLastY + changeY, 0), getMaxTop());//边界校验
                int left = Math.min(Math.max(downLastX + changeX, 0), getMaxLeft());//边界校验
                Log.d(TAG, "ACTION_MOVE: left: " + left + " top: " + top);
                //手指移动后的边距
                nowLeft = left;
                nowTop = top;
                contentView.setTranslationX(left);
                contentView.setTranslationY(nowTop);
                break;
            // A cancel is handled like a release, so a gesture that never left the threshold still
            // fires the click.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (isClickValid) {
                    onClick();
                }
                break;
            default:
                break;
        }
        return true;
    };

    public void onClick() {
        if (null != mOnClickListener) {
            mOnClickListener.onClick(contentView);
        }
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
    }

    /**
     * 悬浮球显示
     *
     * @param activity 上下文
     * @param parent   直接父容器
     * @param left     默认左边距，仅在尚未设置边距时生效
     * @param top      默认上边距
     */
    public void show(Activity activity, ViewGroup parent, int left, int top) {
        if (nowLeft == -1) {
            nowLeft = left;
        }
        if (nowTop == -1) {
            nowTop = top;
        }
        // Screen bounds are captured only here, so getMaxLeft and getMaxTop use the last show;
        // before the first show both are 0.
        screenWidth = ScreenUtil.getScreenWidth(activity);
        screenHeight = ScreenUtil.getContentHeight(activity);
        // Detached first so that repeated show calls re-add the view rather than adding it twice.
        ViewUtil.removeFromParent(contentView);
        ViewGroup.LayoutParams layoutParams = new ViewGroup
                .LayoutParams(buttonSize, buttonSize);
        contentView.setLayoutParams(layoutParams);
        ViewUtil.addView(parent, contentView, ViewUtil.ViewLevel.HIGH);
        isShow = true;
        LLog.d("BaseLayout", "show: left = " + nowLeft + " nowTop = " + nowTop + " screenHeight = " + screenHeight + " screenWidth = " + screenWidth);
        // Set after adding, so every show restores the remembered offset.
        contentView.setTranslationX(nowLeft);
        contentView.setTranslationY(nowTop);
    }

    /**
     * 悬浮球隐藏
     */
    public void dismiss() {
        ViewUtil.removeFromParent(contentView);
        isShow = false;
    }

    public int getMaxLeft() {
        return screenWidth - buttonSize;
    }

    public int getMaxTop() {
        return screenHeight - buttonSize;
    }

    /**
     * 获取填充时左边距
     *
     * @return
     */
    public int getLeft() {
        // Reads the live translation, so after a drag this is the dragged position; FreeBtnManager
        // passes it back into show.
        return (int) contentView.getTranslationX();
    }

    /**
     * 获取填充时上边距
     *
     * @return
     */
    public int getTop() {
        return (int) contentView.getTranslationY();
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }
}
