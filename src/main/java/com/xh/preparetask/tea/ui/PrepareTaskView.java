/*
 * A list row that shows a task name, a "current" marker (tvCurr) and an execute button. Tapping
 * the row toggles the execute button and reports its new visibility through
 * IPrepareTaskClick.showExecute. Tapping the button itself calls executeClick. When shown, the
 * button grows from zero to 100dp wide over 300 ms. While tvCurr is visible, both statusChange()
 * and showExecute() keep the execute button hidden.
 */
package com.xh.preparetask.tea.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.xh.common.util.Utils;
import com.xh.pdf_material_module.R;

public class PrepareTaskView extends RelativeLayout implements View.OnClickListener {

    private View mRootView;
    private RelativeLayout rlMain;
    private TextView taskName;
    private TextView tvCurr;
    private TextView execute;


    private IPrepareTaskClick iPrepareTaskClick;

    public PrepareTaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // inflate() with this as root adds the layout's views as children of this view, so the
        // lookups below find them.
        mRootView = inflate(getContext(), R.layout.view_prepare_task, this);
        rlMain = mRootView.findViewById(R.id.rl_main);
        taskName = mRootView.findViewById(R.id.task_name);
        tvCurr = mRootView.findViewById(R.id.tv_curr);
        execute = mRootView.findViewById(R.id.tv_execute);
        // Both listeners go to onClick(), which tells row taps from button taps by view id.
        rlMain.setOnClickListener(this::onClick);
        execute.setOnClickListener(this::onClick);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_main) {
            statusChange();
        } else if (id == R.id.tv_execute) {
            if (iPrepareTaskClick != null) {
                iPrepareTaskClick.executeClick();
            }
        }
    }


    /**
     * When tvCurr is visible, the execute button is hidden and the method returns without
     * notifying the listener. Otherwise visibility flips and the listener receives the new state.
     * For example, GONE becomes VISIBLE, the button animates open and showExecute(true) is sent.
     */
    private void statusChange() {
        if (execute != null && tvCurr != null) {
            if (tvCurr.getVisibility() == View.VISIBLE) {
                //执行教学
                execute.setVisibility(GONE);
                return;
            }
            if (execute.getVisibility() == View.VISIBLE) {
                inVisiableExcute();
            } else {
                visiableExcute();
            }
            if (iPrepareTaskClick != null) {
                iPrepareTaskClick.showExecute(execute.getVisibility() == View.VISIBLE);
            }
        }
    }


    /**
     * Sets visibility directly, with no animation and no call back into the listener. A row can
     * therefore be opened or closed from outside without a fresh notification.
     */
    public void showExecute(boolean isShow) {
        if (execute != null && tvCurr != null) {
            if (tvCurr.getVisibility() == View.VISIBLE) {
                execute.setVisibility(GONE);
                return;
            }
            execute.setVisibility(isShow ? VISIBLE : GONE);
        }

    }

    public IPrepareTaskClick getiPrepareTaskClick() {
        return iPrepareTaskClick;
    }

    public void setiPrepareTaskClick(IPrepareTaskClick iPrepareTaskClick) {
        this.iPrepareTaskClick = iPrepareTaskClick;
    }

    public interface IPrepareTaskClick {
        void executeClick();

        void showExecute(boolean isShow);
    }


    /**
     * Null or empty text is ignored and the previous text stays. setTaskName follows the same
     * rule.
     */
    public void setExecuteText(String str) {
        if (!TextUtils.isEmpty(str) && execute != null) {
            execute.setText(str);
        }
    }

    public void setTaskName(String taskNameStr) {
        if (!TextUtils.isEmpty(taskNameStr) && taskName != null) {
            taskName.setText(taskNameStr);
        }
    }

    public void setTvCurr(boolean isCurr) {
        if (tvCurr != null) {
            tvCurr.setVisibility(isCurr ? View.VISIBLE : View.GONE);
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    private void visiableExcute() {
        if (execute != null) {
            execute.setVisibility(View.VISIBLE);
            // The 100dp target is converted to pixels, and the start value 0 makes the button
            // widen from nothing.
            int maxWidth = Utils.getPixelsFromDp(100);
            int minWidth = 0;
            startZoomAnim(execute, minWidth, maxWidth);
        }

    }


    private void inVisiableExcute() {
        if (execute != null) {
            // Hiding is immediate. The width stays at its last animated value until the next show
            // restarts the animation at 0.
            execute.setVisibility(View.GONE);
        }
    }


    private void startValAnim(int minW, int maxW, ValueAnimator.AnimatorUpdateListener updateListener, long duration) {
        // ofInt yields integer widths from minW to maxW, and the DecelerateInterpolator makes the
        // growth slow down near the end.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(minW, maxW);
        valueAnimator.setDuration(duration);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(updateListener);
        valueAnimator.start();
    }

    private  <V extends View> void startZoomAnim(V view, int minW, int maxW) {
        startValAnim(minW, maxW, animation -> {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // The animated value is an Integer, read here through its string form. For example,
            // with a 300px maxW, frames move params.width from 0 toward 300. Reassigning the
            // params on each frame is what applies the new width.
            params.width = Integer.valueOf(animation.getAnimatedValue().toString());
            view.setLayoutParams(params);
        }, 300L);
    }

    public void setTaskNameDrawable(int id) {
        if (taskName!=null){
            // The drawable resource is placed at the left with its intrinsic size, and the other
            // three sides are cleared.
            taskName.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(Utils.getContext(),id),null,null,null);
        }
    }
}
