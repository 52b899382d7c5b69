/*
 * Binds each LeavingMsgBean to a list row, showing the student's nickname and the message text,
 * with a background that reflects the marked status.
 */
package com.xh.business_module.leaveingmsg.tea.ui.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.R;
import com.xh.business_module.leaveingmsg.bean.LeavingMsgBean;

/**
 * @function: 留言适配器
 *
 */
public class LeavingMsgAdapter extends BaseQuickAdapter<LeavingMsgBean, BaseViewHolder> {
    public LeavingMsgAdapter() {
        super(R.layout.leaving_msg_list_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, LeavingMsgBean item) {
        LinearLayout itemLl = helper.getView(R.id.item_ll);
        TextView stuNameTv = helper.getView(R.id.item_stu_name_tv);
        TextView msgContentTv = helper.getView(R.id.item_msg_content_tv);
        // Only status 1 gets the selected background. Both branches set a background, so a
        // recycled row never keeps the previous item's look.
        if (item.getMarkedStatus() == 1) {
            itemLl.setBackgroundResource(R.drawable.leaving_msg_list_item_selected_bg);
        }else{
            itemLl.setBackgroundResource(R.drawable.leaving_msg_list_item_normal_bg);
        }
        stuNameTv.setText(item.getNickname());
        msgContentTv.setText(item.getMsgContent());
    }
}
