/*
 * Wraps a layout inflated from a resource id in a wrap-content PopupWindow with a white, shadowed,
 * rounded background and drops it below an anchor so the right edges of popup and anchor line up.
 * Callers wire actions through findViewById on the popup content, then call show and dismiss.
 */
package com.xh.pdf.weiget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.xh.player.widget.ShadowDrawable;
import com.xh.xhcore.common.util.DensityUtil;

public class CloudBeanMoreActionPop {
    private final PopupWindow popMoreActions;

    public CloudBeanMoreActionPop(Context context, int layoutResId) {
        // Inflating against a throwaway FrameLayout with attachToRoot false gives the root view
        // FrameLayout params without adding it to any parent.
        View view = LayoutInflater.from(context).inflate(layoutResId, new FrameLayout(context), false);
        int dp4 = DensityUtil.dp2px(context, 4.0F);
        ShadowDrawable.setShadowDrawable(view, Color.WHITE, dp4,
                Color.parseColor("#1E000000"), dp4, 0, 0);
        popMoreActions = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popMoreActions.setOutsideTouchable(true);
        // A transparent background is paired with outside-touchable so taps outside the popup can
        // close it, while ShadowDrawable supplies the visible background.
        popMoreActions.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }


    public void show(View anchorView) {
        // 重新测量弹窗内容
        popMoreActions.getContentView().measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        // 使弹窗右边与锚点右边对齐
        int offsetX = popMoreActions.getContentView().getMeasuredWidth()
                - anchorView.getWidth();
        // Example: content 200 px wide and anchor 48 px wide give offsetX 152, so shifting left by
        // 152 puts both right edges at the same x. The popup sits 17 dp below the anchor.
        popMoreActions.showAsDropDown(anchorView, -offsetX, DensityUtil.dp2px(17.0F));
    }

    public void dismiss() {
        if (popMoreActions != null) {
            popMoreActions.dismiss();
        }
    }

    public <T extends View> T findViewById(int id) {
        // Searches only inside the popup content view and is usable before show, since the content
        // exists from construction.
        return popMoreActions.getContentView().findViewById(id);
    }
}
