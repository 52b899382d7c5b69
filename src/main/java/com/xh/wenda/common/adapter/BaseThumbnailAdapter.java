/*
 * Gives every question-and-answer thumbnail a shared row layout and shows or hides the two divider
 * views beside each row by its position in a run of three. It leaves filling the row's content and
 * handling status messages to subclasses. Each bind first sets the dividers in setParams and then
 * calls the subclass's setData, so subclasses only fill in content and never touch the dividers.
 */
package com.xh.wenda.common.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.new_wenda_module.R;
import com.xh.wenda.common.bean.AnswerStatusBean;
import com.xh.wenda.common.bean.WendaListBean;

import java.util.List;

public abstract class BaseThumbnailAdapter extends BaseQuickAdapter<WendaListBean, BaseViewHolder> {

    public BaseThumbnailAdapter(List<WendaListBean> data) {
        super(R.layout.adapter_thumbnail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final WendaListBean item) {
       // The divider visibility depends only on the adapter position and the list size, so it is
       // reset on every bind; recycled holders would otherwise keep the previous row's dividers.
       setParams(helper);
        setData(helper, item);
    }

    /**
     * 设置外部布局参数等
     *
     * @param helper
     */
    private void setParams(BaseViewHolder helper) {
        TextView tvSplitLeft = helper.getView(R.id.tv_split_left);
        TextView tvSplitRight = helper.getView(R.id.tv_split_right);

        // Counting from one, positions fall into runs of three. The third of each run shows only
        // the left divider, the first shows only the right one, and the middle one shows both. A
        // right divider is hidden when no item follows. Example: with five items, position 4 gives
        // 5 % 3 = 2, so it takes the middle branch; the left divider is visible, and the right one
        // is invisible because 5 >= 5.
        if ((helper.getAdapterPosition() + 1) % 3 == 0) {
            tvSplitLeft.setVisibility(View.VISIBLE);
            tvSplitRight.setVisibility(View.INVISIBLE);
        } else if ((helper.getAdapterPosition() + 1) % 3 == 1) {
            tvSplitLeft.setVisibility(View.INVISIBLE);
            tvSplitRight.setVisibility(mData != null && helper.getAdapterPosition() + 1 >= mData.size() ? View.INVISIBLE : View.VISIBLE);
        } else {
            tvSplitLeft.setVisibility(View.VISIBLE);
            tvSplitRight.setVisibility(mData != null && helper.getAdapterPosition() + 1 >= mData.size() ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Delegates unchanged to the library's holder creation.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * 设置数据
     *
     * @param helper
     */
    protected abstract void setData(BaseViewHolder helper, final WendaListBean item);

    /**
     * 答疑各阶段的消息通知
     * @param answerStatusBean
     */
    public abstract void itemStatusChanged(AnswerStatusBean answerStatusBean);
}
