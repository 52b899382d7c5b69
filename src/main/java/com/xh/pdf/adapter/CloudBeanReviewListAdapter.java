/*
 * Binds each review-list entry to a row that shows its memo and a formatted count of starred work.
 * The row's checkbox image is enabled, and shows the entry's selection, only when that count is
 * positive.
 */
package com.xh.pdf.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ppt_module.R;
import com.xh.pdf.http.bean.res.CloudBeanTeaReviewListResBean;

import java.util.List;
import java.util.Locale;

public class CloudBeanReviewListAdapter extends BaseQuickAdapter<CloudBeanTeaReviewListResBean.DataBean, BaseViewHolder> {
    public CloudBeanReviewListAdapter(List<CloudBeanTeaReviewListResBean.DataBean> data) {
        super(R.layout.item_cloud_bean_review_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CloudBeanTeaReviewListResBean.DataBean item) {
        ImageView ivCheckbox = helper.getView(R.id.iv_checkbox);
        // A star count of zero or below disables the checkbox and shows the unable icon; only a
        // positive count gets the selector drawable and has isSelect() applied.
        ivCheckbox.setEnabled(item.getStarNum() > 0);
        if (item.getStarNum() <= 0) {
            ivCheckbox.setImageResource(R.drawable.icon_cloud_bean_checkbox_unable);
        } else {
            ivCheckbox.setImageResource(R.drawable.selector_cloud_bean_review_item_icon);
            ivCheckbox.setSelected(item.isSelect());
        }
        helper.setText(R.id.tv_title, item.getMemo());
        // Locale.CHINA fixes the digit formatting of %d whatever the device locale is.
        helper.setText(R.id.tv_content, String.format(Locale.CHINA, "通过且星标作业 %d 份", item.getStarNum()));
    }
}
