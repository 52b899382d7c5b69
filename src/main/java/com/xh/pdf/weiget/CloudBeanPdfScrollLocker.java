/*
 * Adds a lock toggle with an expanding tip label to a parent container and reports lock changes to
 * a listener. A tap flips the lock, animates the tip from its current width to its natural width,
 * and schedules a collapse to zero width two seconds later through a Handler. add() attaches the
 * view once and resets it to locked with the tip collapsed. Detaching from the window cancels the
 * pending collapse and any running animation.
 */
package com.xh.pdf.weiget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ppt_module.R;

import frame.utils.ViewUtil;

public class CloudBeanPdfScrollLocker implements View.OnClickListener, View.OnAttachStateChangeListener {
    /**
     * Milliseconds the tip stays open after the latest tap before it collapses.
     */
    private static final long DELAY_HIDE_DURATION = 2000L;
    private final ViewGroup parent;
    private final IPdfScrollLockStateChange lockStateChange;
    private final View pdfScrollLockView, ivLock;
    private final TextView tvTip;
    private ValueAnimator valueAnimator;
    private int tipDefaultWidth;
    /**
     * Created without a Looper argument, so it posts to the Looper of the thread that constructs
     * this object.
     */
    private final Handler handler = new Handler();
    private final Runnable hideTipTask = new Runnable() {
        @Override
        public void run() {
            if (tvTip != null) {
                setTipVisible(false);
            }
        }
    };
    /**
     * Length in ms of each expand or collapse width animation.
     */
    private static final int TOGGLE_VISIBLE_ANIMATION_DURATION = 200;

    public CloudBeanPdfScrollLocker(ViewGroup parent, IPdfScrollLockStateChange lockStateChange) {
        this.parent = parent;
        pdfScrollLockView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_cloudbean_pdf_scroll_lock, parent, false);
        ivLock = pdfScrollLockView.findViewById(R.id.iv_lock);
        ivLock.setOnClickListener(this);
        tvTip = pdfScrollLockView.findViewById(R.id.tips);
        this.lockStateChange = lockStateChange;
        initDefaultLayout(parent);
    }

    private void initDefaultLayout(ViewGroup parent) {
        // An unspecified measure gives the tip its full natural width, which is stored as the
        // width the tip expands to.
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        pdfScrollLockView.measure(measureSpec, measureSpec);
        tipDefaultWidth = tvTip.getMeasuredWidth();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) pdfScrollLockView.getLayoutParams();
        // Puts the view's bottom edge bottomMargin above the parent's bottom, using the parent
        // height at construction. Example: parent 1000 px, view 80 px and bottomMargin 20 px give
        // topMargin 900.
        params.topMargin = parent.getHeight() - pdfScrollLockView.getMeasuredHeight() - params.bottomMargin;
    }

    public void add() {
        // If the view is already attached, returning here keeps it from being added twice and the
        // attach listener from being registered again.
        if (pdfScrollLockView.getParent() != null) {
            return;
        }
        ViewUtil.addView(pdfScrollLockView, parent);
        // Every successful add forces the locked state, which notifies the listener with true,
        // collapses the tip and drops any pending collapse.
        resetDefault();
        pdfScrollLockView.addOnAttachStateChangeListener(this);
    }

    public void remove() {
        // Removes the view from whatever parent it actually has, read from the view itself rather
        // than from the field.
        ViewGroup parent = (ViewGroup) pdfScrollLockView.getParent();
        if (parent == null) {
            return;
        }
        parent.removeView(pdfScrollLockView);
    }

    public void resetDefault() {
        updateLockStatus(true);
        updateTipWidth(0);
        handler.removeCallbacks(hideTipTask);
    }

    private void setTipVisible(boolean visible) {
        // Stops a running animation and drops its listeners, so only the new animation writes the
        // tip width.
        if (valueAnimator != null) {
            valueAnimator.cancel();
            valueAnimator.removeAllUpdateListeners();
        }
        int tipWidth = tvTip.getWidth();
        int target = visible ? tipDefaultWidth : 0;
        // Already at the target: for example, a second tap while the tip is open leaves it as it
        // is, and onClick only restarts the collapse timer.
        if (tipWidth == target) {
            return;
        }
        // Animates a plain float from the current width to the target width; each frame truncates
        // it to int and writes it as the tip's layout width.
        valueAnimator = ObjectAnimator.ofFloat(tipWidth, target);
        valueAnimator.setDuration(TOGGLE_VISIBLE_ANIMATION_DURATION);
        valueAnimator.addUpdateListener(animation -> {
            float rateValue = (float) animation.getAnimatedValue();
            updateTipWidth((int) rateValue);
        });
        valueAnimator.start();
    }

    private void updateTipWidth(int tipWidth) {
        ViewGroup.LayoutParams tipParams = tvTip.getLayoutParams();
        tipParams.width = tipWidth;
        tvTip.requestLayout();
    }

    @Override
    public void onClick(View v) {
        setTipVisible(true);
        toggleLock();
        // Removing before posting restarts the two-second timer on every tap instead of stacking
        // several collapses.
        handler.removeCallbacks(hideTipTask);
        handler.postDelayed(hideTipTask, DELAY_HIDE_DURATION);
    }

    private void toggleLock() {
        // The button's selected state is the lock flag, so a tap inverts whatever state is shown.
        updateLockStatus(!ivLock.isSelected());
    }

    private void updateLockStatus(boolean lock) {
        ivLock.setSelected(lock);
        tvTip.setText(lock ? "材料已锁定" : "材料可拖动");
        lockStateChange.onLockStateChange(lock);
    }

    @Override
    public void onViewAttachedToWindow(View v) {

    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // Stops the pending collapse and any running width animation so that neither touches the
        // views after detach.
        handler.removeCallbacks(hideTipTask);
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
    }

    public interface IPdfScrollLockStateChange {
        void onLockStateChange(boolean lock);
    }
}
