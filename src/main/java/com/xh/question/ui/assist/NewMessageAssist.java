/*
 * Shows or hides a new-message badge over a list, driven by the new note count held in the
 * StuQuesOpenViewModel singleton. The constructor reads the current count and places the badge at
 * once without animation. It then registers a listener so that later count changes slide the badge
 * between two top margins while fading it. Tapping the badge while the count is nonzero asks the
 * host to refresh and then clears the count. clearAll cancels any running animation and
 * unregisters the listener from the singleton.
 */
package com.xh.question.ui.assist;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xh.question.viewmodel.StuQuesOpenViewModel;
import com.xh.question.viewmodel.listener.OnNewMessageHelper;
import com.xh.view.R;

/**
 * 问贴列表新消息提醒助手
 */
public class NewMessageAssist {

    /**
     * Top margin in pixels when the badge is fully shown; maxTopDistance is the margin when it is
     * hidden, and the alpha is interpolated between the two.
     */
    private float minTopDistance;
    private float maxTopDistance;

    private LinearLayout llNewMessage;
    private TextView tvMessageNum;

    private ValueAnimator mValueAnimator;
    /**
     * The state last applied by checkRefreshMessage; handleAnim compares against it so it never
     * animates into the state already reached.
     */
    private boolean isMessageShow;
    /**
     * Count changes from the view model always take the animated path; the type argument is
     * ignored.
     */
    private OnNewMessageHelper.OnNewMessageListener mNewMessageListener = (type, count) -> checkRefreshMessage(count, true);

    private OnRefreshRequestListener onRefreshRequestListener;
    public interface OnRefreshRequestListener{
        /**
         * 请求刷新
         */
        void onRefreshRequest();
    }

    public NewMessageAssist(Activity activity, LinearLayout llNewMessage, TextView tvMessageNum) {
        this.llNewMessage = llNewMessage;
        this.tvMessageNum = tvMessageNum;

        // getDimension converts the resource to pixels, so every margin used below is in pixels.
        minTopDistance = activity.getResources().getDimension(R.dimen.dp_19);
        maxTopDistance = activity.getResources().getDimension(R.dimen.dp_70);

        // initConfig runs before the listener is added, so isMessageShow and the badge position
        // match the count before any callback can animate from them.
        initConfig();
        initListener();
    }

    private void initConfig() {
        checkRefreshMessage(StuQuesOpenViewModel.getInstance().getNewNoteCount(), false);
    }

    private void initListener() {
        StuQuesOpenViewModel.getInstance().addOnNewMessageListener(mNewMessageListener);

        llNewMessage.setOnClickListener(view -> {
            // A tap with a zero count does nothing; with a nonzero count the refresh is requested
            // before the count is cleared.
            if (StuQuesOpenViewModel.getInstance().getNewNoteCount() != 0) {
                if (onRefreshRequestListener != null) {
                    onRefreshRequestListener.onRefreshRequest();
                }
                StuQuesOpenViewModel.getInstance().clearNewNoteCount();
            }
        });
    }

    /**
     * A count of 0 hides the badge and any other count shows it; without animation it jumps
     * straight to the final margin and alpha.
     */
    private void checkRefreshMessage(int count, boolean isAnim) {
        if (count == 0) {
            if (isAnim) {
                handleAnim(false);
            } else {
                tvMessageNum.setText(String.valueOf(count));
                setMessageTop((int) maxTopDistance);
                llNewMessage.setAlpha(0);
                llNewMessage.setVisibility(View.INVISIBLE);
            }
            isMessageShow = false;
        } else {
            // Visibility is set before the animation starts so the badge can be seen while it
            // slides in. The text is updated even when the badge is already shown, because
            // handleAnim will not restart in that case.
            llNewMessage.setVisibility(View.VISIBLE);
            tvMessageNum.setText(String.valueOf(count));
            if (isAnim) {
                handleAnim(true);
            } else {
                setMessageTop((int) minTopDistance);
                llNewMessage.setAlpha(1);
            }
            isMessageShow = true;
        }
    }

    private void handleAnim(boolean messageShow) {
        // Going from 3 to 5 while the badge is already shown skips the animation, so only the text
        // changes.
        if (messageShow != isMessageShow) {
            if (mValueAnimator != null && mValueAnimator.isRunning()) {
                mValueAnimator.cancel();
            }
            // The animation starts from the current layout top rather than from an endpoint, so a
            // reversal continues from where the cancelled animation stopped.
            mValueAnimator = ValueAnimator.ofFloat(llNewMessage.getTop(), messageShow ? minTopDistance : maxTopDistance);
            mValueAnimator.setDuration(300);
            mValueAnimator.addUpdateListener(animation -> {
                float curTop = (float) animation.getAnimatedValue();
                setMessageTop((int) curTop);
                // With min 19 and max 70, a top of 44.5 gives 1 - 25.5 / 51 = 0.5; a top of 19
                // gives 1 and a top of 70 gives 0.
                llNewMessage.setAlpha(1 - (curTop - minTopDistance) / (maxTopDistance - minTopDistance));
            });
            mValueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Only the hide path changes visibility at the end; the show path made the
                    // badge visible before the animation started.
                    if (!messageShow) {
                        llNewMessage.setVisibility(View.INVISIBLE);
                    }
                }
            });
            mValueAnimator.start();
        }
    }

    private void setMessageTop(int top) {
        // The badge's parent must be a RelativeLayout, otherwise this cast throws.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llNewMessage.getLayoutParams();
        layoutParams.setMargins(0,top,0,0);
        llNewMessage.setLayoutParams(layoutParams);
    }

    /**
     * Call this when the host goes away, so the animation stops and the singleton no longer refers
     * to this assist.
     */
    public void clearAll() {
        if (mValueAnimator != null && mValueAnimator.isRunning()) {
            mValueAnimator.cancel();
        }
        StuQuesOpenViewModel.getInstance().removeOnNewMessageListener(mNewMessageListener);
    }

    public void setOnRefreshRequestListener(OnRefreshRequestListener onRefreshRequestListener) {
        this.onRefreshRequestListener = onRefreshRequestListener;
    }
    public void clearOnRefreshRequestListener() {
        this.onRefreshRequestListener = null;
    }

}
