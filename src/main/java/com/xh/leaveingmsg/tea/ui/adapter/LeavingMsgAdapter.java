/*
 * Binds each LeavingMsgBean to one list row. The row background shows whether the message is
 * marked, a label shows the sender, and a second text shows the message content. The app role and
 * class type decide both the background and the label.
 */
package com.xh.leaveingmsg.tea.ui.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.division_class.DivisionClassManager;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.leaveingmsg.bean.LeavingMsgBean;
import com.xh.leavingmsg.R;

import java.util.Locale;

public class LeavingMsgAdapter extends BaseQuickAdapter<LeavingMsgBean, BaseViewHolder> {

    public LeavingMsgAdapter() {
        super(R.layout.leaving_msg_list_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, LeavingMsgBean bean) {
        LinearLayout linearLayout = helper.getView(R.id.item_ll);
        TextView textView = helper.getView(R.id.item_stu_name_tv);
        TextView textViewContent = helper.getView(R.id.item_msg_content_tv);
        // In the BaiFenYun app every row keeps the normal background whatever markedStatus is.
        // Elsewhere only markedStatus 1 gives the selected background, and any other value gives
        // the normal one.
        if (RoleJudgmentHelper.getInstance().isBaiFenYunApp()){
            linearLayout.setBackgroundResource(R.drawable.leaving_msg_list_item_normal_bg);
        } else {
            if (bean.getMarkedStatus() == 1) {
                linearLayout.setBackgroundResource(R.drawable.leaving_msg_list_item_selected_bg);
            } else {
                linearLayout.setBackgroundResource(R.drawable.leaving_msg_list_item_normal_bg);
            }
        }

        // Only the BaiFenYun app in a small class prefixes the class name, for example "Class
        // 2-Tom". Every other case shows the nickname alone.
        if (RoleJudgmentHelper.getInstance().isBaiFenYunApp() && DivisionClassManager.getInstance().isSmallClass()){
            textView.setText(String.format(Locale.getDefault(),"%s-%s",bean.getClassName(),bean.getNickname()));
        }else {
            textView.setText(bean.getNickname());
        }
        textViewContent.setText(bean.getMsgContent());

    }
}
