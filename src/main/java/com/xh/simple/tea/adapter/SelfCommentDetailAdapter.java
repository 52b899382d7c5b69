/*
 * Binds a sectioned list in which header rows show the entry's header text and ordinary rows show
 * its t value in the name view.
 */
package com.xh.simple.tea.adapter;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.simple.tea.bean.SelfCommentDetailBean;
import com.xh.simple_module.R;

import java.util.List;

public class SelfCommentDetailAdapter extends BaseSectionQuickAdapter<SelfCommentDetailBean, BaseViewHolder> {

    public SelfCommentDetailAdapter(int layoutResId, int sectionHeadResId, List<SelfCommentDetailBean> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, SelfCommentDetailBean item) {
        // The section adapter calls this for header entries only; all other entries go through
        // convert.
        helper.setText(R.id.tv_self_comment_detail_title, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelfCommentDetailBean item) {
        helper.setText(R.id.tv_self_comment_detail_name, item.t);
    }
}
