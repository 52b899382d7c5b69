/*
 * List adapter that binds each classroom's name into a row. Tapping the name sends an
 * "enter_class_detail" message carrying that classroom, unless there is no network or the tap is a
 * quick repeat.
 */
package com.xh.syncclass;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.R;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.responsebean.ClassRoomDetail;

public class ChooseClassroomAdapter extends BaseQuickAdapter<ClassRoomDetail, BaseViewHolder> {



    public ChooseClassroomAdapter() {
        super(R.layout.sync_classroom_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ClassRoomDetail item) {
        helper.setText(R.id.tvname,item.getClassroomName());
        helper.getView(R.id.tvname).setOnClickListener(v->{
            // An offline tap returns here, before the quick-click helper is consulted.
            if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
                return ;
            }
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()){
                return;
            }
            // The message carries the whole item bound to this row, not just its name.
            ContextMessage.sendMsg("enter_class_detail", item);
        });
    }
}
