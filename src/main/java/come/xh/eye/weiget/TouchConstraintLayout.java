/*
 * Implements a floating panel that follows the finger and keeps its place as a fraction of the
 * screen. Its offset is set through translation, clamped so a defaultSize-sized box stays on
 * screen. The fractions are static, so each instance and each screen-size change reuses the last
 * position. On a touch-down it records the start point; a move of 10 px or more on either axis
 * translates the view and flags a drag, after which intercepts claim the gesture from children.
 * upLayout re-fits the stored fractions to new screen dimensions.
 */
package come.xh.eye.weiget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.xh.common.base.AppManager;
import com.xh.view.util.DisplayUtil;

import frame.utils.MathUtil;
import frame.utils.ScreenUtil;

public class TouchConstraintLayout extends ConstraintLayout {
    /**
     * -1 marks "no position yet"; init only seeds the fractions while either one is still -1.
     */
    public static float curPercentX = -1;    //x(%)
    public static float curPercentY = -1;   //y(%)
    /**
     * Static 90 dp size used as the box size when clamping, shared by all instances.
     */
    public static int defaultSize;

    public int screenWidth;
    public int screenHeight;


    private boolean isDrag;
    private float downX;
    private float downY;
    private static int downLastX;
    private static int downLastY;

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


    private void init(Context context) {
        defaultSize = DisplayUtil.dp2px(context, 90);
        screenWidth = ScreenUtil.getScreenWidth(context);
        // The cast needs an Activity context; any other Context type throws ClassCastException
        // here.
        screenHeight = ScreenUtil.getContentHeight((Activity) context);
        if (curPercentX == -1 || curPercentY == -1) {
            // The left offset works out to 20 dp and top to the full height, so curPercentY starts
            // at 1.0; drag and upLayout later clamp it to screenHeight - defaultSize.
            int left = screenWidth - screenWidth + DisplayUtil.dp2px(context, 20);
            int top = screenHeight;
            curPercentX = (left * 1.0f) / screenWidth;
            curPercentY = (top * 1.0f) / screenHeight;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once a drag is flagged, returning true makes the framework cancel the touch in children
        // and send the rest of the gesture to this view.
        if (isDrag) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int offsetX, offsetY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isDrag = false;
                downX = ev.getRawX();
                downY = ev.getRawY();
                // The start position is computed from the stored fractions with the sizes held so
                // far, before they are refreshed from the current activity.
                downLastX = (int) (curPercentX * screenWidth);
                downLastY = (int) (curPercentY * screenHeight);
                screenWidth = ScreenUtil.getScreenWidth(AppManager.getAppManager().currentActivity());
                screenHeight = ScreenUtil.getContentHeight(AppManager.getAppManager().currentActivity());
                break;
            case MotionEvent.ACTION_MOVE:
                offsetX = (int) (ev.getRawX() - downX);
                offsetY = (int) (ev.getRawY() - downY);
                // Movement is ignored while both axes stay under 10 px, so a small touch is not
                // taken as a drag.
                if (Math.abs(offsetX) < 10 && Math.abs(offsetY) < 10) {
                    break;
                }

                //计算全屏移动最大位置
                int rightMax = screenWidth - defaultSize;
                int bottomMax = screenHeight - defaultSize;
                // Example: width 1920 and defaultSize 180 give rightMax 1740, so a start of 1700
                // moved by 100 is clamped to 1740.
                int deltaX = MathUtil.limitValue(0, rightMax, downLastX + offsetX);
                int deltaY = MathUtil.limitValue(0, bottomMax, downLastY + offsetY);
                setTranslationX(deltaX);
                setTranslationY(deltaY);
                //记录落点占当前全屏的比率
                curPercentX = (deltaX * 1.0f) / screenWidth;
                curPercentY = (deltaY * 1.0f) / screenHeight;
                isDrag = true;
                // Returns true once isDrag is set, so a dragging move is consumed without being
                // dispatched to children.
                return onInterceptTouchEvent(ev);
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void upLayout(Activity context) {
        // Re-reads the screen size, then maps and clamps the stored fractions; e.g. 0.5 on a
        // 1200-px-wide screen with defaultSize 180 gives 600.
        screenWidth = ScreenUtil.getScreenWidth(context);
        screenHeight = ScreenUtil.getContentHeight(context);
        float x = TouchConstraintLayout.curPercentX * screenWidth;
        float y = TouchConstraintLayout.curPercentY * screenHeight;
        int deltaX = MathUtil.limitValue(0, screenWidth - defaultSize, (int) x);
        int deltaY = MathUtil.limitValue(0, screenHeight - defaultSize, (int) y);
        TouchConstraintLayout.curPercentX = (deltaX * 1.0f) / screenWidth;
        TouchConstraintLayout.curPercentY = (deltaY * 1.0f) / screenHeight;
        setTranslationX(deltaX);
        setTranslationY(deltaY);
    }
}
