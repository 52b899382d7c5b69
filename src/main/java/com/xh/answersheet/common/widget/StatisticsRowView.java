/*
 * Builds one row of per-question statistics: each bean gets an inflated cell showing its number
 * and either its correct ratio as a percentage or an unmarked label. Cell taps go through a
 * quick-click filter and then to the optional column listener with that cell's bean. setColumnSize
 * only sets the layout's weight sum to the given count.
 */
package com.xh.answersheet.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.answersheet.R;
import com.xh.answersheet.teacher.ui.teaanswersheet.bean.StatisticsResBean;
import com.xh.answersheet.teacher.ui.teaanswersheet.utils.TextUtils;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.Utils;

import java.util.List;

public class StatisticsRowView extends LinearLayout {

    private OnColumnClickListener onColumnClickListener;

    public StatisticsRowView(Context context) {
        this(context, null);
    }

    public StatisticsRowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatisticsRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置对应的列
     *
     * @param rowData 这一行所有的列数据
     */
    public void setRowData(List<StatisticsResBean.StatisticsDataTopicBean> rowData) {
        // Old cells are removed first so each call replaces the row instead of appending; an empty
        // list leaves the row blank.
        removeAllViews();
        if (Utils.isListEmpty(rowData)) {
            return;
        }
        final int size = rowData.size();
        for (int i = 0; i < size; i++) {
            final StatisticsResBean.StatisticsDataTopicBean bean = rowData.get(i);
            // Inflating with attachToRoot false gives the cell this parent's layout params while
            // it is added explicitly below.
            View item = LayoutInflater.from(getContext()).inflate(R.layout.item_tea_statistics_row_view, this, false);
            ((TextView) item.findViewById(R.id.item_tv_num)).setText(bean.getNumber());

            boolean hasSet = bean.isHasSet();
            boolean corrected = bean.isCorrected();
            int topicType = bean.getTopicType();
            // The ratio needs both flags, except type 7, which needs only corrected; e.g. hasSet
            // false and corrected true shows a percentage for type 7 and the unmarked label for
            // others.
            boolean isFinished = hasSet && corrected;
            // 题型7只看是否已批改
            if (topicType == 7) {
                isFinished = corrected;
            }
            ((TextView) item.findViewById(R.id.item_tv_ratio)).setText(isFinished
                    ? TextUtils.double2Percent(bean.getRightRatio())
                    : "未批");

            // bean is a per-iteration final, so each cell reports its own data.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rapid repeat taps can be swallowed here before reaching the listener.
                    if (QuickClickCheckHelper.getInstance().interceptMiddleQuickClickEvent()) {
                        return;
                    }
                    // The listener is read at click time, so one set after setRowData still
                    // applies; with none set taps do nothing.
                    if (onColumnClickListener != null) {
                        onColumnClickListener.onColumnClick(bean);
                    }
                }
            });
            addView(item);
        }
    }

    public void setOnColumnClickListener(OnColumnClickListener onColumnClickListener) {
        this.onColumnClickListener = onColumnClickListener;
    }

    public void setColumnSize(int size) {
        setWeightSum(size);
    }

    public interface OnColumnClickListener {
        void onColumnClick(StatisticsResBean.StatisticsDataTopicBean bean);
    }

}
