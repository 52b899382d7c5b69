/*
 * Renders a grouped statistics list in which title entries head groups of row entries. Each
 * entity's item type picks both the layout and the class it is cast to. A row view gets its column
 * count and data, and forwards column taps to the listener. Margins come from list position: a
 * title has no top gap at position 0 and 20dp elsewhere, with 40dp below it; a row has 20dp below
 * it, or 40dp if it is the last item.
 */
package com.xh.answersheet.teacher.ui.teaanswersheet.adapter;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.answersheet.R;
import com.xh.answersheet.common.widget.StatisticsRowView;
import com.xh.answersheet.teacher.ui.teaanswersheet.adapter.entity.StatisticsRowEntity;
import com.xh.answersheet.teacher.ui.teaanswersheet.adapter.entity.StatisticsTitleEntity;
import com.xh.answersheet.teacher.ui.teaanswersheet.bean.StatisticsResBean;
import com.xh.common.util.Utils;

import java.util.List;

/**
 * BaseMultiItemQuickAdapter处理分组
 */

public class StatisticsAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Must match what the entities return from getItemType; a TYPE_ROW item that is not a
     * StatisticsRowEntity fails the cast in convert.
     */
    private static final int TYPE_ROW = 0;
    private static final int TYPE_TITLE = 1;

    private final int pixelsFrom40;
    private StatisticsAdapter.OnColumnClickListener columnClickListener;
    private final int pixelsFrom20;

    public StatisticsAdapter(List<MultiItemEntity> data) {
        super(data);
        // Converted once here rather than on every bind.
        pixelsFrom40 = Utils.getPixelsFromDp(40);
        pixelsFrom20 = Utils.getPixelsFromDp(20);
        addItemType(TYPE_TITLE, R.layout.item_tea_statistics_title_layout);
        addItemType(TYPE_ROW, R.layout.item_tea_statistics_row_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (item.getItemType()) {
            case TYPE_ROW:
                StatisticsRowEntity statisticsRowEntity = (StatisticsRowEntity) item;
                StatisticsRowView statisticsRowView = helper.getView(R.id.item_row_view);
                statisticsRowView.setColumnSize(statisticsRowEntity.getColumnSize());
                statisticsRowView.setRowData(statisticsRowEntity.getRowData());
                // The field is read at tap time, so a listener set after binding still receives
                // taps.
                statisticsRowView.setOnColumnClickListener(columnData -> {
                    if (columnClickListener != null) {
                        columnClickListener.onColumnClick(columnData);
                    }
                });
                LinearLayout llRoot = helper.getView(R.id.item_ll_root);
                ViewGroup.MarginLayoutParams llLp =
                        (ViewGroup.MarginLayoutParams) llRoot.getLayoutParams();
                // Only the very last item gets the larger 40dp bottom gap, which keeps the list
                // end clear.
                llLp.setMargins(0, 0, 0,
                        helper.getLayoutPosition() == getItemCount() - 1 ? pixelsFrom40 : pixelsFrom20);
                break;
            case TYPE_TITLE:
                ConstraintLayout clTitleRoot = helper.getView(R.id.item_cl_title_root);
                ViewGroup.MarginLayoutParams lp =
                        (ViewGroup.MarginLayoutParams) clTitleRoot.getLayoutParams();
                // A title at the top of the list sits flush; later titles get 20dp above to
                // separate groups.
                lp.setMargins(0, helper.getLayoutPosition() == 0 ? 0 : pixelsFrom20, 0, pixelsFrom40);

                StatisticsTitleEntity statisticsTitleEntity = (StatisticsTitleEntity) item;
                helper.setText(R.id.tv_item_title, statisticsTitleEntity.getTitle());
                // The subtitle is always hidden.
                helper.setGone(R.id.tv_item_subtitle, false);
                break;
            // Other item types get no binding.
            default:
        }
    }

    public void setOnColumnClickListener(StatisticsAdapter.OnColumnClickListener columnClickListener) {
        // May be null; taps are then ignored.
        this.columnClickListener = columnClickListener;
    }

    public interface OnColumnClickListener {

        /**
         * 点击
         *
         * @param columnData 点击的内容
         */
        void onColumnClick(StatisticsResBean.StatisticsDataTopicBean columnData);
    }
}
