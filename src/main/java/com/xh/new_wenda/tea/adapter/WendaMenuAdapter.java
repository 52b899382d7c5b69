/*
 * Lists classes by name with their submission counts and highlights one row as current. The
 * highlighted row is the one whose classId matches curBean, or the first row while curBean is
 * null. A row tap forwards its ClassSummaryBean to the registered listener and records it as
 * curBean, so the highlight follows the tap once rows are bound again.
 */
package com.xh.new_wenda.tea.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.common.util.Utils;
import com.xh.new_wenda.tea.bean.ClassSummaryBean;
import com.xh.new_wenda_module.R;

import java.util.ArrayList;
import java.util.List;

public class WendaMenuAdapter extends BaseQuickAdapter<ClassSummaryBean, BaseViewHolder> {
    private List<ClassSummaryBean> wendaMenuBeans = new ArrayList<>();
    private IWendaMenuItemClick iWendaMenuItemClick;
    /**
     * Null means no class chosen yet, which makes position 0 the highlighted row.
     */
    private ClassSummaryBean curBean = null;

    public WendaMenuAdapter(List<ClassSummaryBean> data, ClassSummaryBean curBean) {
        super(R.layout.adapter_wenda_extendmenu, data);
        wendaMenuBeans = data;
        this.curBean = curBean;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ClassSummaryBean item) {
        TextView nameView = helper.getView(R.id.tv_name);
        TextView contentView = helper.getView(R.id.tv_content);
        TextView splitView = helper.getView(R.id.tv_spilt);
        if (item != null) {
            if (curBean == null) {
                if (helper.getAdapterPosition() == 0) {
                    helper.itemView.setBackgroundColor(Utils.getColor(R.color.color_0A000000));
                } else {
                    helper.itemView.setBackgroundColor(Color.TRANSPARENT);
                }
            } else {
                // Matches by classId value rather than object identity, so a fresh bean for the
                // same class is still highlighted.
                if (item.getClassId().equals(curBean.getClassId())) {
                    helper.itemView.setBackgroundColor(Utils.getColor(R.color.color_0A000000));
                } else {
                    helper.itemView.setBackgroundColor(Color.TRANSPARENT);
                }
            }

            nameView.setText(item.getClassName());
            // Appending an empty string turns the int into text; setText with a bare int would be
            // read as a resource id.
            contentView.setText(item.getSubmitCount() + "");
            // Hides the divider on the last row: with four items the limit is 3, so only position
            // 3 loses it.
            if (wendaMenuBeans != null && helper.getAdapterPosition() >= (wendaMenuBeans.size() - 1)) {
                splitView.setVisibility(View.GONE);
            } else {
                splitView.setVisibility(View.VISIBLE);
            }
        }

        // No notify call follows, so the new highlight shows only after rows rebind; without a
        // listener, taps leave curBean unchanged.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iWendaMenuItemClick != null) {
                    iWendaMenuItemClick.itemClick(item);
                    curBean = item;
                }
            }
        });
    }

    public IWendaMenuItemClick getiWendaMenuItemClick() {
        return iWendaMenuItemClick;
    }

    public void setiWendaMenuItemClick(IWendaMenuItemClick iWendaMenuItemClick) {
        this.iWendaMenuItemClick = iWendaMenuItemClick;
    }

    public interface IWendaMenuItemClick {
        void itemClick(ClassSummaryBean wendaMenuBean);
    }
}
