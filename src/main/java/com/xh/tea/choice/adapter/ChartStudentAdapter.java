/*
 * Binds a list of strings to a RecyclerView, one row per string, with each row inflated from the
 * chart-student item layout and showing its string in that layout's text view.
 */
package com.xh.tea.choice.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.R;

import java.util.List;

public class ChartStudentAdapter extends BaseQuickAdapter<String,BaseViewHolder> {
    public ChartStudentAdapter(List<String> list) {
        super(R.layout.choice_chart_student_adapter_item_layout,list);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.choice_chart_student_item_tv,item);
    }
}
