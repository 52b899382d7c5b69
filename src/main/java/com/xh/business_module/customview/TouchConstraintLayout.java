/*
 * Lets the user drag this layout around the screen while its children still receive plain taps.
 * The position is kept as static fractions of screen width and height, shared by all instances,
 * and applied through translation. onMeasure seeds the fractions once, onInterceptTouchEvent
 * decides when a gesture becomes a drag, onTouchEvent moves the view, and upLayout reapplies the
 * stored fractions.
 */
package com.xh.business_module.customview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.xh.view.util.DisplayUtil;

import frame.utils.MathUtil;
import frame.utils.ScreenUtil;

public class TouchConstraintLayout extends FrameLayout {
    public TouchConstraintLayout(Context context) {
        super(context);
        init(context);
    }

    public TouchConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The raw touch-down point and the translation in pixels at that moment; each move is computed
     * relative to both.
     */
    private float downX, downY;
    private int downLastX, downLastY;
    private boolean isDrag = false;
    private int scaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    // 宽高
    public int screenWidth, screenHeight;
    private int childWidth, childHeight;
    /**
     * -1 marks an unset position. The fields are static, so the last spot carries over to new
     * instances.
     */
    public static float curPercentX = -1;
    public static float curPercentY = -1;

    private void init(Context context) {
        screenWidth = ScreenUtil.getScreenWidth(context);
        // The usable height leaves 10dp off the bottom of the screen.
        screenHeight = ScreenUtil.getScreenHeight(context) - DisplayUtil.dp2px(getContext(), 10);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(getChildCount() == 0) return;
        childWidth = getChildAt(0).getMeasuredWidth();
        childHeight = getChildAt(0).getMeasuredHeight();
        // Default spot: the child's right and bottom edges sit 40dp from the screen's. Example: a
        // width of 1000px and a child of 200px, with 40dp as 80px, give x = 720 and curPercentX =
        // 0.72.
        if(curPercentX== -1 || curPercentY== -1) {
            int x = screenWidth - childWidth- DisplayUtil.dp2px(getContext(), 40);
            int y = screenHeight - childHeight - DisplayUtil.dp2px(getContext(), 40);
            curPercentX = x * 1.0f / screenWidth;
            curPercentY = y * 1.0f  / screenHeight;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isDrag = false;
                downX = ev.getRawX();
                downY = ev.getRawY();
                downLastX = (int) (curPercentX* screenWidth);
                downLastY = (int) (curPercentY * screenHeight );
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                int mx = (int) (ev.getRawX() - downX);
                int my = (int) (ev.getRawY() - downY);
                // Once either axis moves by at least the touch slop, returning true takes the
                // gesture from the children and later events go to onTouchEvent. Shorter movements
                // stay taps for the children.
                if (!isDrag && (Math.abs(mx) >= scaledTouchSlop || Math.abs(my) >= scaledTouchSlop)) {
                    isDrag = true;//判断是否拖动
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                downLastX = (int) (curPercentX* screenWidth);
                downLastY = (int) ( curPercentY* screenHeight );
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                int mx = (int) (event.getRawX() - downX);
                int my = (int) (event.getRawY() - downY);
                if (isDrag) {
                    // The new position is the start translation plus the finger delta, passed to
                    // limitValue with 0 and screen size minus child size as the limits. The result
                    // is stored back as fractions.
                    int x=  MathUtil.limitValue(0, screenWidth-childWidth, downLastX + mx);
                    int y= MathUtil.limitValue(0, screenHeight-childHeight, downLastY + my);
                    setTranslationX(x);
                    setTranslationY(y);
                    curPercentX = x * 1.0f/ screenWidth;
                    curPercentY = y * 1.0f/  screenHeight;
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Turns the stored fractions back into pixels, limits them the same way a drag does, and
     * writes them back, so fractions and translation agree. For example, 0.72 of 1000px gives x =
     * 720.
     */
    public void upLayout(Activity activity){
        int x,y;
        x= (int) (curPercentX* screenWidth);
        y= (int) (curPercentY*  screenHeight );
        x= MathUtil.limitValue(0, screenWidth-childWidth, x);
        y= MathUtil.limitValue(0, screenHeight-childHeight, y);
        curPercentX = x * 1.0f/ screenWidth;
        curPercentY = y * 1.0f/  screenHeight;
        setTranslationX(x);
        setTranslationY(y);
    }
}
