/*
 * Binds a plain list of strings into rows of adapter_syn_completeion_detail, applying fixed scaled
 * margins and a fixed text size to each row's text view.
 */
package com.xh.synchronous.adapter;

import android.text.TextUtils;
import android.util.TypedValue;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.R;
import com.xh.xhcore.common.adaptation.AdaptationTextView;
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;

import java.util.List;

/**
 * @desc：填空统计答案详情
 * @package：com.xh.synchronous.adapter
 */
public class SynCompleteionDetailAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public SynCompleteionDetailAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    /**
     * Supplies the default row layout, so callers pass only the strings.
     */
    public SynCompleteionDetailAdapter(List<String> names) {
        this(R.layout.adapter_syn_completeion_detail, names);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        AdaptationTextView nameTv = (AdaptationTextView)helper.getView(R.id.txt_name);

        //适配
        GridLayoutManager.LayoutParams nameLayoutParam = (GridLayoutManager.LayoutParams)nameTv.getLayoutParams();
        // The cast requires txt_name's layout params to be GridLayoutManager.LayoutParams, as they
        // are when txt_name is the row root in a grid-managed list. This sets a 20 dp left margin
        // and a 5 dp bottom margin.
        nameLayoutParam.setMargins((int)TextViewAdaptationUtil.dpSpToPxForcePrecision(20)
                ,0
                ,0
                ,(int)TextViewAdaptationUtil.dpSpToPxForcePrecision(5));
        nameTv.setLayoutParams(nameLayoutParam);
        nameTv.setLineSpacing(0.0f, 1.0f);
        nameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);

        // Empty or null strings skip setText, so the view keeps whatever text it already had.
        if (!TextUtils.isEmpty(item)){
            nameTv.setText(item);
        }
    }
}
