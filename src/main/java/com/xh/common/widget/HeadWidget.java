/*
 * Builds a vertical layout in code: a 48 dp back text at the top and, when a layout resource is
 * given, the page filling the rest. Callers put getContentView on screen, and by default the back
 * text finishes the activity.
 */
package com.xh.common.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A page with a head bar: a "返回" (back) button above the page's layout. The button closes the
 * page when it is an activity, unless another listener is set.
 */
public class HeadWidget {

    private final LinearLayout contentView;
    private final TextView leftView;

    public HeadWidget(Context context, int layoutResId) {
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        leftView = new TextView(context);
        leftView.setText("返回");
        leftView.setTextColor(Color.parseColor("#333333"));
        leftView.setTextSize(16);
        leftView.setGravity(Gravity.CENTER_VERTICAL);
        // Sizes are in dp multiplied by density, so 16 dp at density 3 is 48 px.
        leftView.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
        contentView.addView(leftView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (48 * density)));
        // 0 means no page, only the head bar.
        if (layoutResId != 0) {
            // Not attached here; addView below sets the page's layout parameters.
            View page = LayoutInflater.from(context).inflate(layoutResId, contentView, false);
            // Height 0 with weight 1 makes the page take all the height left under the head bar.
            contentView.addView(page, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        // For a context that isn't an activity, the back text does nothing until
        // setLeftImgOnClickListener is called.
        if (context instanceof Activity) {
            leftView.setOnClickListener(v -> ((Activity) context).finish());
        }
    }

    public View getContentView() {
        return contentView;
    }

    public void setLeftImgOnClickListener(View.OnClickListener listener) {
        // Replaces the default listener that finishes the activity.
        leftView.setOnClickListener(listener);
    }
}
