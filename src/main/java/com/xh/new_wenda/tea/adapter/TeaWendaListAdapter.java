/*
 * Renders question rows with an optional batch-selection mode: in batch mode each row shows a
 * checkbox and a mask over checked rows, and row taps are not forwarded. The checked state lives
 * on each WendaListBean in mData rather than in the views, so it survives row recycling. A
 * checkbox tap updates the bean, then reports to the listener whether every row is checked and how
 * many are. setBatch clears selection when batch mode starts, and getCheckItems hands the chosen
 * beans back to the caller.
 */
package com.xh.new_wenda.tea.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.new_wenda.adapter.BaseWendaListAdapter;
import com.xh.new_wenda.common.bean.WendaListBean;
import com.xh.new_wenda_module.R;

import java.util.ArrayList;
import java.util.List;

public class TeaWendaListAdapter extends BaseWendaListAdapter {
    private boolean isBatch = false;
    private IWendaListItemClick iWendaListItemClick;

    @Override
    protected void setData(BaseViewHolder helper, final WendaListBean item) {
        CheckBox checkBox = helper.getView(R.id.cb_anonymous);
        checkBox.setVisibility(isBatch ? View.VISIBLE : View.GONE);
        final View mask = helper.getView(R.id.v_mask);
        mask.setVisibility(item.isChecked() && isBatch ? View.VISIBLE : View.GONE);
        // The listener is replaced before setChecked below, so the programmatic check during
        // binding reaches this row's bean and not the one the recycled view showed before; it
        // fires only if the state actually changes.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed separates a user tap from the setChecked call in binding, so only taps
                // write to the bean and move the mask.
                if (buttonView.isPressed()) {
                    mask.setVisibility(isChecked && isBatch ? View.VISIBLE : View.GONE);
                    item.setChecked(isChecked);
                    boolean isAllChecked = isAllChecked();
                    if (iWendaListItemClick != null) {
                        iWendaListItemClick.onAllChecked(isAllChecked);
                    }
                }
                // Runs for taps and programmatic changes alike, so the count is rescanned from all
                // beans each time.
                if (iWendaListItemClick != null) {
                    iWendaListItemClick.onCheckedCountChange(getCheckedCount());
                }
            }
        });
        checkBox.setChecked(item.isChecked());
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iWendaListItemClick != null) {
                    // In batch mode, item clicks are ignored
                    if (!isBatch) {
                        iWendaListItemClick.onItemClick(item);
                    }
                }
            }
        });
    }

    public boolean isBatch() {
        return isBatch;
    }

    public void setBatch(boolean batch) {
        isBatch = batch;
        // Entering batch mode starts with nothing checked; leaving it keeps the flags, but they
        // stay hidden because the checkbox and mask both need isBatch.
        if (isBatch) {
            checkAll(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns true for a null or empty list; with three rows of which two are checked it stops at
     * the first unchecked one and returns false.
     */
    private boolean isAllChecked() {
        if (mData != null && mData.size() > 0) {
            for (WendaListBean wendaListBean : mData) {
                if (!wendaListBean.isChecked()) {
                    return false;
                }
            }
        }
        return true;
    }

    private int getCheckedCount() {
        int count = 0;
        if (mData != null && mData.size() > 0) {
            for (WendaListBean wendaListBean : mData) {
                if (wendaListBean.isChecked()) count++;
            }
        }
        return count;
    }

    /**
     * Changes only the beans; rows refresh only after notifyDataSetChanged, which setBatch calls.
     */
    public void checkAll(boolean isCheckAll) {
        if (mData != null && mData.size() > 0) {
            for (WendaListBean wendaListBean : mData) {
                wendaListBean.setChecked(isCheckAll);
            }
        }
    }

    /**
     * Returns a new list each call, empty when nothing is checked, holding the same bean objects
     * as mData.
     */
    public List<WendaListBean> getCheckItems() {
        List<WendaListBean> wendaListBeans = new ArrayList<>();
        if (mData != null && mData.size() > 0) {
            for (WendaListBean wendaListBean : mData) {
                if (wendaListBean.isChecked()) {
                    wendaListBeans.add(wendaListBean);
                }
            }
        }
        return wendaListBeans;
    }

    public IWendaListItemClick getiWendaListItemClick() {
        return iWendaListItemClick;
    }

    public void setiWendaListItemClick(IWendaListItemClick iWendaListItemClick) {
        this.iWendaListItemClick = iWendaListItemClick;
    }

    public interface IWendaListItemClick {
        void onItemClick(WendaListBean wendaListBean);

        void onAllChecked(boolean isCheckAll);

        void onCheckedCountChange(int count);
    }
}
