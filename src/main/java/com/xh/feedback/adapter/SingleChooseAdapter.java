/*
 * Renders feedback single-choice options as rows, each showing a checked or unchecked icon and the
 * option text. A tap on the row container is reported as a child click to the adapter's item-child
 * click listener. Selection is held in two places that updateCheckView keeps in step: each item's
 * check flag, which drives the icon, and checkPosition, which getCheckPosition uses to return the
 * chosen item.
 */
package com.xh.feedback.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.feedback.bean.FeedBackConfigBean;
import com.xh.sign_module_new.R;

import java.util.List;

public class SingleChooseAdapter extends BaseQuickAdapter<FeedBackConfigBean.SingleQuestionsBean, BaseViewHolder> {

    private int checkPosition = -1;

    public SingleChooseAdapter() {
        super(R.layout.item_feed_back_single_choose);
    }

    public FeedBackConfigBean.SingleQuestionsBean getCheckPosition() {
        return getData().get(checkPosition);
    }

    /**
     * Stores only the index; unlike updateCheckView, it leaves the item flags and icons unchanged.
     */
    public void setCheckPosition(int checkPosition) {
        this.checkPosition = checkPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedBackConfigBean.SingleQuestionsBean item) {
        //选择按钮
        helper.setImageResource(R.id.item_iv_cb, item.isCheck() ? R.mipmap.iv_feed_back_check : R.mipmap.iv_feed_back_default);
        helper.setText(R.id.item_tv_content, item.getDesc());
        helper.addOnClickListener(R.id.item_ll_content);

    }

    public void updateCheckView(int position) {
        List<FeedBackConfigBean.SingleQuestionsBean> list = getData();
        int size = list.size();
        checkPosition = position;
        for (int i = 0; i < size; i++) {
            list.get(i).setCheck(i == position);
        }

        notifyDataSetChanged();
    }

}
