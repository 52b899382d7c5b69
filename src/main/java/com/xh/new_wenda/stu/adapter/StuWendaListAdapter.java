/*
 * Student list adapter that fills only the name view: it shows the student's name when
 * anonymousStatus is 0 and the anonymous label otherwise, and leaves the view unchanged for a null
 * item.
 */
package com.xh.new_wenda.stu.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.new_wenda.adapter.BaseWendaListAdapter;
import com.xh.new_wenda.common.bean.WendaListBean;
import com.xh.new_wenda_module.R;

public class StuWendaListAdapter extends BaseWendaListAdapter {


    @Override
    protected void setData(BaseViewHolder helper, WendaListBean item) {
        TextView tvName = helper.getView(R.id.tv_name);
        if(item != null){
            tvName.setText(item.getAnonymousStatus() == 0 ? item.getStuName() : "匿名");
        }
    }

}
