/*
 * Keeps one shared interaction counter that shows remaining interactions (total minus used) and,
 * unless the classroom config is self type, a time limit. Up to two text views show it: one found
 * in a registered view each time that view attaches, and one in a floating layout added over the
 * current activity's content view. Setters store the latest values in fields and then post text
 * updates to the main thread. Views bound later call initCount, so they pick up whatever was
 * stored before they existed.
 */
package com.xh.business_module.regularclass;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.common.base.AppManager;
import com.xh.common.util.TimeUtil;
import com.xh.common.util.Utils;
import com.xh.common.util.ViewUtils;
import com.xh.xhcore.common.util.DensityUtil;

import frame.utils.ViewUtil;

/**
 * Process-wide singleton; the setters write the fields on the caller's thread and read them again
 * inside runnables posted with ViewUtils.runOnMain.
 */
public class RegularClassLayoutManager {

    View content;
    TextView tvLayoutInteraction;
    TextView tvInteraction;
    View interactionLayout;
    /**
     * Last values passed to the setters, cached so text views bound later can be filled by
     * initCount.
     */
    int currentTime;
    int currentCount;
    int currentTotalCount;

    /**
     * The instance is created once, when this holder class is first loaded by the first
     * getInstance call.
     */
    private static class RegularClassManagerHolder {
        private static RegularClassLayoutManager INSTANCE = new RegularClassLayoutManager();
    }


    public static RegularClassLayoutManager getInstance() {
        return RegularClassManagerHolder.INSTANCE;
    }


    /**
     * Shows the view right away, but tvInteraction is bound only when an attach event fires after
     * this call.
     */
    public void register(View v) {
        content = v;
        content.setVisibility(View.VISIBLE);
        content.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                tvInteraction = v.findViewById(R.id.tv_interaction);
                initCount();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Clears references only if the detached view is still the registered one, so a
                // newer register is not wiped by an older view detaching.
                if (content == v) {
                    content = null;
                    tvInteraction = null;
                }
            }
        });
    }
    /**
     * Replays cached values into the bound views; in self type the time text is skipped and
     * setInteraction writes the no-time string.
     */
    private void initCount(){
        if (!StudentClassRoomConfig.getInstance().isTypeSelf()) {
            setInteractionLimitTime(currentTime);
        }
        setInteraction(currentCount,currentTotalCount);
    }


    /**
     * Removing first keeps at most one floating layout. Because it is inflated with a null parent,
     * wrap-content params with a 30dp top margin are set explicitly. The text is filled before the
     * layout is added.
     */
    public void addInteractionLayout() {
        removeInteractionLayout();
        View topView = AppManager.getAppManager().currentActivity().getContentView();
        interactionLayout = LayoutInflater.from(AppManager.getAppManager().currentActivity()).inflate(R.layout.layout_time_interaction_and_pause, null, false);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DensityUtil.dp2px(30);
        interactionLayout.setLayoutParams(layoutParams);
        tvLayoutInteraction = interactionLayout.findViewById(R.id.tv_interaction);
        initCount();
        ViewUtil.addView((ViewGroup) topView, interactionLayout, ViewUtil.ViewLevel.HIGH);

    }

    public void removeInteractionLayout() {
        if (interactionLayout != null) {
            ViewUtil.removeFromParent(interactionLayout);
            interactionLayout = null;
        }
    }

    public void setInteractionLimitTime(int time) {
        // A zero time is ignored once a nonzero time is stored. For example, with currentTime 90,
        // a call with 0 returns with no change. With currentTime 0, a 0 is stored and shown.
        if(time == 0 && currentTime !=0){
            return;
        }
        currentTime = time;
        ViewUtils.runOnMain(() -> {
            if (tvInteraction != null) {
                // The remaining count comes from the fields: with total 5 and count 2, 3 is shown
                // alongside the formatted time.
                tvInteraction.setText(Utils.getString(R.string.interaction_count_and_time, currentTotalCount - currentCount, TimeUtil.getMinuteOrSecondTime(currentTime)));

            }
            if (tvLayoutInteraction != null) {
                tvLayoutInteraction.setText(Utils.getString(R.string.interaction_count_and_time, currentTotalCount - currentCount, TimeUtil.getMinuteOrSecondTime(currentTime)));
            }
        });
    }

    /**
     * Stores the values first so later time updates and initCount use them; the posted runnable
     * formats from the parameters.
     */
    public void setInteraction(int count,int totalCount) {
        currentTotalCount = totalCount;
        currentCount = count;
        ViewUtils.runOnMain(() -> {
            // The self-type check runs when the runnable executes on the main thread, not when
            // setInteraction is called.
            boolean isSelftType = StudentClassRoomConfig.getInstance().isTypeSelf();
            if (tvInteraction != null) {
                if (isSelftType) {
                    tvInteraction.setText(Utils.getString(R.string.interaction_count_no_time, totalCount - count));

                } else {
                    tvInteraction.setText(Utils.getString(R.string.interaction_count_and_time, totalCount - count, TimeUtil.getMinuteOrSecondTime(currentTime)));

                }
            }
            if (tvLayoutInteraction != null) {
                if (isSelftType) {
                    tvLayoutInteraction.setText(Utils.getString(R.string.interaction_count_no_time, totalCount - count));

                } else {
                    tvLayoutInteraction.setText(Utils.getString(R.string.interaction_count_and_time, totalCount - count, TimeUtil.getMinuteOrSecondTime(currentTime)));

                }

            }
        });

    }
}
