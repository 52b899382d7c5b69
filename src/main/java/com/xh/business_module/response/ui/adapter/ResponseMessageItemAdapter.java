/*
 * Shows a list of text messages in item_response_message rows and tracks which one is selected.
 * convert puts each item's text into its row and copies the item's selected flag onto the row
 * root's selected state, so the layout's selected styling shows the choice. select rewrites the
 * flags and then redraws the whole list.
 */
package com.xh.business_module.response.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.R;

import java.util.List;

/**
 * 类 描 述：弹窗消息适配器
 */

public class ResponseMessageItemAdapter extends BaseQuickAdapter<ResponseMessageItemAdapter.MessageItem, BaseViewHolder> {

    public static class MessageItem {
        String content;
        boolean selected;

        public MessageItem(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }

        public boolean isSelected() {
            return selected;
        }
    }

    public ResponseMessageItemAdapter(List<MessageItem> data) {
        super(R.layout.item_response_message, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageItem item) {
        helper.setText(R.id.tv_content_item_response_message, item.content);
        helper.getView(R.id.ll_message_item_root).setSelected(item.selected);
    }

    /**
     * Marks only the item at index as selected and clears every other item, so an index outside
     * the list leaves nothing selected. notifyDataSetChanged makes convert run again for every
     * row.
     */
    public void select(int index) {
        for (int i = 0; i < getData().size(); i++) {
            getData().get(i).selected = i == index;
        }
        notifyDataSetChanged();
    }
}
