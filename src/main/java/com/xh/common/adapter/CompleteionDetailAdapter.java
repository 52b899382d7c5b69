/*
 * List adapter that puts one string per row into a single TextView, using the library's
 * quick-adapter base to inflate and recycle rows.
 */
package com.xh.common.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.R;

import java.util.List;

public class CompleteionDetailAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public CompleteionDetailAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);

    }

    public CompleteionDetailAdapter(List<String> data) {
        // Convenience constructor that fixes the row layout, so a caller only passes the data.
        this(R.layout.adapter_completeion_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView txt = helper.getView(R.id.txt_name);

        // Null or empty items skip setText, so the view keeps whatever text it already held.
        if (!TextUtils.isEmpty(item)) {
            txt.setText(item);
        }

    }


}
