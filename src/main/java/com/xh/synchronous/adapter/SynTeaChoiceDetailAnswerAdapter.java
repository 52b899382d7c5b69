/*
 * Shows each answer string of a choice question in a grid cell, with a 16 dp top margin and 18 dp
 * text that are converted to px again on every bind.
 */
package com.xh.synchronous.adapter;

import android.util.TypedValue;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.sync_module.R;
import com.xh.xhcore.common.adaptation.AdaptationTextView;
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;

/**
 * 同步课堂 选择题答案详情
 */
public class SynTeaChoiceDetailAnswerAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public SynTeaChoiceDetailAnswerAdapter() {
        super(R.layout.adapter_syn_tea_choice_deatil_answer_item);
    }



    @Override
    protected void convert(BaseViewHolder helper, String item) {
        AdaptationTextView name_tv = helper.getView(R.id.name_tv);
        // This cast requires the item root to be laid out by a GridLayoutManager, and setMargins
        // replaces any margins from the layout with a top-only margin.
        GridLayoutManager.LayoutParams lyout = (GridLayoutManager.LayoutParams) name_tv.getLayoutParams();
        lyout.setMargins(0, (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(16), 0, 0);
        name_tv.setLayoutParams(lyout);
        name_tv.setLineSpacing(0, 1f);
        name_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        name_tv.setText(item);
    }
}
