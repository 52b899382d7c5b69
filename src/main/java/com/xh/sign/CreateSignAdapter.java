/*
 * Binds each sign-type bean's text into a list row. When the name is tapped, the row broadcasts
 * that bean as a task_create_sign_action message, which CreateSignDialog handles in onMsgEvent.
 */
package com.xh.sign;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.R;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.responsebean.SignTypeResponseBean;

/**
 * <p>
 * 签到类型选择界面适配器
 */

public class CreateSignAdapter extends BaseQuickAdapter<SignTypeResponseBean, BaseViewHolder> {

    public CreateSignAdapter() {
        super(R.layout.create_sign_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, SignTypeResponseBean item) {
        helper.setText(R.id.tvname, item.getText());
        helper.getView(R.id.tvname).setOnClickListener(v -> {
            // The network check runs before the quick-click check. A tap made while offline is
            // dropped without counting toward the rapid-click limit.
            if(NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
                return;
            }

            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }

            ContextMessage.sendMsg("task_create_sign_action", item);

        });
    }
}
