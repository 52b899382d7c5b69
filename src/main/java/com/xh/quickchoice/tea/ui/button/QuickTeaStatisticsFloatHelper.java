/*
 * A process-wide singleton that drives the floating statistics badge for one task at a time.
 * init() stores the activity and task id and asks the registered listener for statistics. The
 * answer comes back through setStatisticsTotalNum, which ignores replies for other task ids and
 * shows the badge only when the count is above zero. clear() resets the task state and drops the
 * layout, so the next show builds a new one. When QuickChoiceConfig.BFY_CLIENT is set, showing and
 * hiding do nothing except log.
 */
package com.xh.quickchoice.tea.ui.button;

import android.text.TextUtils;
import android.view.View;

import com.xh.common.base.BaseActivity;
import com.xh.common.log.HLog;
import com.xh.quickchoice.common.QuickChoiceConfig;

public class QuickTeaStatisticsFloatHelper {
    private static final String TAG = "QuickTeaStatisticsFloatHelper";
    private QuickChoiceStatisticsTeaLayout quickChoiceStatisticsTeaLayout;
    private String[] showClassName = {"TeacherImageActivity", "SynTeaActivity", "TeaPptDisplayActivity", "TeaPdfActivity"};

    private boolean topicEnable;
    private View.OnClickListener clickListener;
    private String taskId;
    private int totalNum;

    private QuickTeaStatisticsFloatHelper() {
    }

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static QuickTeaStatisticsFloatHelper getInstance() {
        if (quickTeaStatisticsFloatHelper == null) {
            synchronized (QuickTeaStatisticsFloatHelper.class) {
                if (quickTeaStatisticsFloatHelper == null) {
                    quickTeaStatisticsFloatHelper = new QuickTeaStatisticsFloatHelper();
                }
            }
        }
        return quickTeaStatisticsFloatHelper;
    }

    private static volatile QuickTeaStatisticsFloatHelper quickTeaStatisticsFloatHelper;
    private BaseActivity curActivity;

    private void hideFloatLayout(boolean isForever) {
        if (QuickChoiceConfig.BFY_CLIENT) {
            HLog.d("cb", "示例客户端不显示");
            return;
        }
        if (quickChoiceStatisticsTeaLayout != null) {
            quickChoiceStatisticsTeaLayout.hide();
        }
    }

    private void showFloatLayout() {
        if (QuickChoiceConfig.BFY_CLIENT) {
            HLog.d("cb", "示例客户端不显示");
            return;
        }
        if (quickChoiceStatisticsTeaLayout == null) {
            // The layout is created lazily with the current activity, and the click listener is
            // handed over only here; a listener set later reaches a layout only after clear() has
            // dropped the old one.
            quickChoiceStatisticsTeaLayout = new QuickChoiceStatisticsTeaLayout(curActivity);
            quickChoiceStatisticsTeaLayout.setOnClickListener(clickListener);
        }
        quickChoiceStatisticsTeaLayout.setTotalNum(totalNum);
        HLog.d(TAG, "showFloatBtn: ");
        if (quickChoiceStatisticsTeaLayout != null) {
            quickChoiceStatisticsTeaLayout.show(curActivity);
        }
    }

    private OnGetTopicStatisticsInfoListener onGetTopicStatisticsInfoListener;

    private void getTeaStatisticInfo() {
        if (onGetTopicStatisticsInfoListener != null) {
            onGetTopicStatisticsInfoListener.onGetStatisticsInfo(taskId);
        }
    }

    /**
     * Only stores state and requests data; the badge appears when the reply arrives through
     * setStatisticsTotalNum.
     */
    public void init(BaseActivity curActivity, String taskId) {
        this.curActivity = curActivity;
        this.taskId = taskId;

        getTeaStatisticInfo();
    }

    public void setStatisticsTotalNum(String taskId, int totalNum) {
        // Replies whose taskId does not match the current one are dropped, so a late answer for an
        // earlier task is ignored.
        if (TextUtils.equals(taskId, this.taskId)) {
            this.totalNum = totalNum;
            // A count of 0 or less does not show the badge and does not hide a badge already
            // shown.
            if (this.totalNum > 0) {
                topicEnable = true;
            } else {
                topicEnable = false;
            }
            if (topicEnable) {
                showFloatLayout();
            }
        }
    }

    public boolean isShow() {
        return quickChoiceStatisticsTeaLayout != null && quickChoiceStatisticsTeaLayout.isShow();
    }

    public void clear() {

        // Resetting taskId makes any pending reply for the old task no longer match.
        taskId = "";
        topicEnable = false;
        totalNum = 0;

        if (isShow()) {
            hideFloatLayout(true);
        }

        if (quickChoiceStatisticsTeaLayout != null) {
            quickChoiceStatisticsTeaLayout.clearAll();
        }
        // Dropping the layout means the next show creates a new one with the current click
        // listener.
        quickChoiceStatisticsTeaLayout = null;

        curActivity = null;
    }

    public interface OnGetTopicStatisticsInfoListener {
        void onGetStatisticsInfo(String taskId);
    }

    public void setOnGetTopicStatisticsInfoListener(OnGetTopicStatisticsInfoListener onGetTopicStatisticsInfoListener) {
        this.onGetTopicStatisticsInfoListener = onGetTopicStatisticsInfoListener;
    }

    public void setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public int getTotalNum() {
        return totalNum;
    }
}
