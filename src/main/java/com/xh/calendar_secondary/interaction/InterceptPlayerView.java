/*
 * Full-size FrameLayout that stacks a PlayerView with a horizontally centred explain TextView
 * above it, hidden at start. It blocks touch input to both by refusing every dispatched touch
 * event. InteractionLaunchHelper adds one over the current activity's content and drives playback
 * through the controller of getPlayerView.
 */
package com.xh.calendar_secondary.interaction;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xh.calendar_service.R;
import com.xh.common.util.Utils;
import com.xh.player.presenter.PlayerView;
import com.xh.xhcore.common.util.DensityUtil;

public class InterceptPlayerView extends FrameLayout {

    PlayerView playerView;
    TextView tvExplain;

    public PlayerView getPlayerView() {
        return playerView;
    }

    public InterceptPlayerView(Context context) {
        super(context);
        init(context);
    }

    /**
     * The player fills the layout and is added first, so the TextView added next is drawn on top
     * of it, 40 dp below the top edge.
     */
    private void init(Context context) {
        playerView = new PlayerView(context);
        playerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(playerView);
        tvExplain = new TextView(context);
        tvExplain.setText("");
        tvExplain.setTextSize(22);
        tvExplain.setTextColor(Utils.getColor(R.color.color_22A565));
        LayoutParams layoutParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams1.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams1.topMargin = DensityUtil.dp2px(40);
        tvExplain.setLayoutParams(layoutParams1);
        addView(tvExplain);
        tvExplain.setVisibility(View.INVISIBLE);
    }

    /**
     * The inflation constructors build playerView and tvExplain the same way as above.
     */
    public InterceptPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InterceptPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Returning false means no child ever receives a touch, and the parent treats the event as
     * unconsumed, so it can go to views beneath or to the parent itself.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }

    public void setExplainVisible(boolean show) {
    }
}
