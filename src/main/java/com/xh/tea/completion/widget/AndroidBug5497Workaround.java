/*
 * Keeps the activity's content child sized to the visible window area so a soft keyboard does not
 * cover it. assistActivity builds an instance that hooks a global layout listener onto the first
 * child of android.R.id.content. On each layout pass the visible frame height is compared with the
 * last one, and on a change the child's FrameLayout height is rewritten and a new layout is
 * requested. The content view must already be set, and its first child must carry
 * FrameLayout.LayoutParams.
 */
package com.xh.tea.completion.widget;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class AndroidBug5497Workaround {

    // To use this class, simply invoke assistActivity() on an Activity that already has its content view set.

    private FrameLayout.LayoutParams frameLayoutParams;
    /**
     * Starts at 0, so the first layout pass with a non-zero visible height counts as a change and
     * sets an explicit height.
     */
    private int usableHeightPrevious;
    private View mChildOfContent;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        // The cast throws unless the child sits in a FrameLayout; the height field of this params
        // object is rewritten in place on each resize.
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        //usableHeight = 窗口高度 - 状态栏高度
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            //rootView 为 DecorView
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // A gap of more than a quarter of the root height is taken as a keyboard. Example:
            // root 2000 px and visible 1100 px give a gap of 900 > 500, so the height becomes 1100
            // + dp2px(30); a 100 px gap restores the full 2000.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // keyboard probably just became visible
                //原高度 - 输入法键盘中间高度 + 偏差高度
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference + dp2px(30);
            } else {
                // keyboard probably just became hidden
                frameLayoutParams.height = usableHeightSansKeyboard;
            }
            mChildOfContent.requestLayout();
            // Recording the height keeps the layout pass caused by requestLayout from resizing
            // again.
            usableHeightPrevious = usableHeightNow;
        }
    }

    /**
     * Uses the system display metrics and truncates toward zero, so at density 3 the value 30
     * gives 90 px.
     */
    static int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }
}
