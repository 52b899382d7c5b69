/*
 * Shows a list of menu strings, one row each, and passes row taps to a registered listener by
 * adapter position. Each row shows a divider except the last row. Every tap first goes through a
 * shared quick-click guard, so rapid repeat taps are dropped. The constructor list is held both by
 * the base adapter and by a field, and that field drives the last-row check.
 */
package com.xh.answersheet.teacher.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.answersheet.R;
import com.xh.common.util.QuickClickCheckHelper;

import java.util.ArrayList;
import java.util.List;

public class AnswerSheetListMenuAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Holds the same list reference that the constructor passes to the base adapter, so the empty
     * list set here is always replaced.
     */
    private List<String> answerSheetMenuBeans = new ArrayList<>();
    private IAnswerSheetMenuItemClick iAnswerSheetMenuItemClick;


    public AnswerSheetListMenuAdapter(List<String> data) {
        super(R.layout.adapter_answer_sheet_list_item, data);
        this.answerSheetMenuBeans = data;
    }

    @Override
    protected void convert(final BaseViewHolder helper, String item) {
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvSpilt = helper.getView(R.id.tv_spilt);
        // A null item leaves the recycled row's text, background and divider as they were last
        // bound.
        if (item != null) {
            helper.itemView.setBackgroundColor(Color.TRANSPARENT);
            tvName.setText(item);

            // Position at or past size − 1 marks the last row; with three items, position 2 hides
            // the divider and positions 0 and 1 show it.
            if (answerSheetMenuBeans != null && helper.getAdapterPosition() >= answerSheetMenuBeans.size() - 1) {
                tvSpilt.setVisibility(View.GONE);
            } else {
                tvSpilt.setVisibility(View.VISIBLE);
            }
        }

        // The listener is replaced on every bind and reads the position at click time, so it
        // reports the row's current place, not its place when bound.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                    return;
                }
                if (iAnswerSheetMenuItemClick != null) {
                    iAnswerSheetMenuItemClick.itemClick(helper.getAdapterPosition());
                }
            }
        });
    }

    public IAnswerSheetMenuItemClick getiAnswerSheetMenuItemClick() {
        return iAnswerSheetMenuItemClick;
    }

    public void setiAnswerSheetMenuItemClick(IAnswerSheetMenuItemClick iAnswerSheetMenuItemClick) {
        this.iAnswerSheetMenuItemClick = iAnswerSheetMenuItemClick;
    }

    /**
     * Implemented by the host to react to a tapped menu row, given its adapter position.
     */
    public interface IAnswerSheetMenuItemClick {
        void itemClick(int position);
    }

}
