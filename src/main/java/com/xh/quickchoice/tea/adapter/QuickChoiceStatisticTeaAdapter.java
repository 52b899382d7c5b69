/*
 * Binds the teacher's statistics items into one of two row layouts chosen by item type. Score rows
 * show the score and its unit with a top margin that depends on position. Name rows show only the
 * user name. The two margin sizes are converted from dp to pixels once, in the constructor.
 */
package com.xh.quickchoice.tea.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.quick_choice_module.R;
import com.xh.quickchoice.common.bean.QuickChoiceStatisticDetailBean;
import com.xh.xhcore.common.util.DensityUtil;

public class QuickChoiceStatisticTeaAdapter extends BaseMultiItemQuickAdapter<QuickChoiceStatisticDetailBean.QuickChoiceStatisticDetailItemBean, BaseViewHolder> {
    public static final int TYPE_SCORE = 0;
    public static final int TYPE_NAME = 1;

    private final int dp34;
    private final int dp40;

    public QuickChoiceStatisticTeaAdapter() {
        // Starts with no data; items are supplied later through the base adapter. Each item's type
        // must be TYPE_SCORE or TYPE_NAME for a layout to be found.
        super(null);
        addItemType(TYPE_SCORE, R.layout.quick_choice_tea_statistics_item_score_layout);
        addItemType(TYPE_NAME, R.layout.quick_choice_tea_statistics_item_name_layout);

        dp34 = DensityUtil.dp2px(34f);
        dp40 = DensityUtil.dp2px(40f);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuickChoiceStatisticDetailBean.QuickChoiceStatisticDetailItemBean item) {
        if (helper.getItemViewType() == TYPE_SCORE) {
            // The layout position decides the margin, so only the row at position 0 gets the
            // smaller gap.
            int layoutPosition = helper.getLayoutPosition();
            helper.setText(R.id.tvScore, item.getScore());
            setMargin(layoutPosition, helper.getView(R.id.tvScore));
            setMargin(layoutPosition, helper.getView(R.id.tv_unit));
        } else {
            helper.setText(R.id.item_tv_name, item.getUserName());
        }
    }

    private void setMargin(int layoutPosition, View view) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Row 0 gets a 34dp top margin and every later score row gets 40dp. The score and the unit
        // get the same value so they stay aligned. The margin is set on every bind because
        // recycled views may carry the value from another position.
        layoutParams.setMargins(0, layoutPosition == 0 ? dp34 : dp40, 0, 0);
        view.setLayoutParams(layoutParams);
    }
}
