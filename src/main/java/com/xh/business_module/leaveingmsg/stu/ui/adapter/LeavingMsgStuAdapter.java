/*
 * Binds each message bean to a list row, showing nickname and content and picking the row
 * background from the marked status.
 */
package com.xh.business_module.leaveingmsg.stu.ui.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.R;
import com.xh.business_module.leaveingmsg.bean.LeavingMsgBean;

/**
 * 留言adapter
 **/
     public class LeavingMsgStuAdapter extends BaseQuickAdapter<LeavingMsgBean, BaseViewHolder> {
     public LeavingMsgStuAdapter() {
        super(R.layout.leaving_msg_list_item_layout);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, LeavingMsgBean leavingMsgBean) {
        LinearLayout item_ll=baseViewHolder.getView(R.id.item_ll);
        TextView item_stu_name_tv=baseViewHolder.getView(R.id.item_stu_name_tv);
        TextView item_msg_content_tv=baseViewHolder.getView(R.id.item_msg_content_tv);


        // Only markedStatus 1 gets the selected background, while 0 or any other value gets the
        // normal one. Both branches set a background because rows are recycled and would otherwise
        // keep the previous item's look.
        if (leavingMsgBean.getMarkedStatus() == 1) {
            item_ll.setBackgroundResource(R.drawable.leaving_msg_list_item_selected_bg);
        } else {
            item_ll.setBackgroundResource(R.drawable.leaving_msg_list_item_normal_bg);
        }

        item_stu_name_tv.setText(leavingMsgBean.getNickname());
        item_msg_content_tv.setText(leavingMsgBean.getMsgContent());

        }
        }
