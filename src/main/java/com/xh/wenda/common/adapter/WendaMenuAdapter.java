/*
 * Lists classes in a menu, highlighting one row and showing either a pending-review count or a
 * submitted/total student count per class depending on isStart. The highlighted row is the one
 * whose subDesktopId matches curBean, or the first row when curBean is null. A click on a row
 * forwards the item to the registered IWendaMenuItemClick and records it as curBean, which later
 * binds use for the highlight.
 */
package com.xh.wenda.common.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.common.util.Utils;
import com.xh.new_wenda_module.R;
import com.xh.wenda.tea.bean.ClassStatisticsListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 答疑菜单的适配器
 */

public class WendaMenuAdapter extends BaseQuickAdapter<ClassStatisticsListBean, BaseViewHolder> {

    /**
     * Holds the same list reference passed to the constructor; convert uses its size to find the
     * last row.
     */
    private List<ClassStatisticsListBean> wendaMenuBeans=new ArrayList<>();
    private IWendaMenuItemClick iWendaMenuItemClick;
    /**
     * Chooses the content label: true shows the pending-review count, false shows submitted/total
     * counts.
     */
    private boolean isStart=false;
    /**
     * The item to highlight; null means the first row is highlighted.
     */
    private ClassStatisticsListBean curBean=null;
    public WendaMenuAdapter(List<ClassStatisticsListBean> data, boolean isStart, ClassStatisticsListBean curBean) {
        super(R.layout.adapter_wenda_extendmenu,data);
        wendaMenuBeans=data;
        this.isStart=isStart;
        this.curBean=curBean;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ClassStatisticsListBean item) {
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvContent = helper.getView(R.id.tv_content);
        TextView tvSplit = helper.getView(R.id.tv_spilt);
        if (item!=null){
            if (curBean==null){
                if (helper.getAdapterPosition()==0){
                    helper.itemView.setBackgroundColor(Utils.getColor(R.color.color_0A000000));
                }else {
                    helper.itemView.setBackgroundColor(Color.TRANSPARENT);
                }
            }else {
                // Rows are matched by subDesktopId equality, not object identity.
                if (item.getSubDesktopId().equals(curBean.getSubDesktopId())){
                    helper.itemView.setBackgroundColor(Utils.getColor(R.color.color_0A000000));
                }else {
                    helper.itemView.setBackgroundColor(Color.TRANSPARENT);
                }
            }

            tvName.setText(item.getClassName());
            // Example: with isStart false, 12 screenshot students of 40 in the class shows
            // "12/40"; with isStart true and judgeNum 3, it shows the pending-review label
            // followed by 3.
            if (isStart){
                tvContent.setText("待审核"+item.getJudgeNum());
            }else {
                tvContent.setText(item.getScreenshotStuCount()+ "/"+ item.getClassStuCount());
            }

            // The divider is hidden on the last row, where the position is at least size - 1.
            if (wendaMenuBeans != null && helper.getAdapterPosition() >= wendaMenuBeans.size() - 1) {
                tvSplit.setVisibility(View.GONE);
            } else {
                tvSplit.setVisibility(View.VISIBLE);
            }

        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // curBean is updated only when a callback is registered. Rows already on screen
                // keep their background until they are bound again.
                if (iWendaMenuItemClick!=null){
                    iWendaMenuItemClick.itemClick(item);
                    curBean=item;
                }
            }
        });
    }

    /**
     * 菜单点击事件接口
     */
    public interface IWendaMenuItemClick{
        void itemClick(ClassStatisticsListBean classStatisticsListBean);
    }

    public IWendaMenuItemClick getiWendaMenuItemClick() {
        return iWendaMenuItemClick;
    }

    public void setiWendaMenuItemClick(IWendaMenuItemClick iWendaMenuItemClick) {
        this.iWendaMenuItemClick = iWendaMenuItemClick;
    }

    public boolean isStart() {
        return isStart;
    }

    /**
     * Affects only rows bound after the call; rows already on screen keep their old label.
     */
    public void setStart(boolean start) {
        isStart = start;
    }

}
