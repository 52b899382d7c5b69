/*
 * Shows a row of option titles that can be selected, and reports clicks to one
 * OnSelectionClickListener. The adapter keeps a single selected position, defaultIndex, and on
 * each bind marks only the row at that position as selected. Item types 1 and 2 report plain
 * selections. Type 3 also passes the item's stored list and reports long presses for deletion.
 * Type 4 reports an add request. A click changes defaultIndex but does not rebind rows, so the
 * highlight moves only when the rows are redrawn, for example through setDefaultIndex.
 */
package com.xh.tea.choice.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.R;
import com.xh.common.util.BaseNoDoubleClickListener;
import com.xh.tea.choice.bean.CustomSelectionBean;

import java.util.List;

/**
 * desc   : 选择题 选项列表
 */

public class SelectionAdapter extends BaseMultiItemQuickAdapter<CustomSelectionBean,BaseViewHolder> {

    /**
     * Position of the selected row; because it starts at 0, the first row shows as selected until
     * something changes it.
     */
    private int defaultIndex = 0;
    private OnSelectionClickListener mOnSelectionClickListener;

    public SelectionAdapter(List<CustomSelectionBean> data) {
        super(data);

        // All four item types inflate the same layout; the type only decides which listeners
        // convert attaches.
        addItemType(1,R.layout.choice_create_custom_selection_title_layout);
        addItemType(2,R.layout.choice_create_custom_selection_title_layout);
        addItemType(3,R.layout.choice_create_custom_selection_title_layout);
        addItemType(4,R.layout.choice_create_custom_selection_title_layout);
    }


    /**
     * 设置默认选中的
     * @param defaultIndex
     */
    public void setDefaultIndex(int defaultIndex){
        this.defaultIndex = defaultIndex;
        // Rebinds every row, so the old row loses the selected state and the new row gains it.
        notifyDataSetChanged();
    }

    /**
     * 设置选中的监听
     * @param onSelectionClickListener
     */
    public void setOnSelectionClickListener(OnSelectionClickListener onSelectionClickListener) {
        mOnSelectionClickListener = onSelectionClickListener;
    }



    @Override
    protected void convert(final BaseViewHolder helper, final CustomSelectionBean item) {

        TextView tv = helper.getView(R.id.choice_create_selection_item_tv);
        // Position at bind time, used only for the selected state; the click handlers read the
        // position again when clicked, since rows can move after binding.
        int adapterPosition = helper.getAdapterPosition();

        // 设置选中
        if(adapterPosition == defaultIndex){
            // Both branches set the state explicitly because a recycled view keeps the state of
            // the row it showed before.
            tv.setSelected(true);
        }else{
            tv.setSelected(false);
        }

        // 设置选中的title
        tv.setText(item.getTitile());

        switch (helper.getItemViewType()){
            case 1:
            case 2:
                tv.setOnClickListener(new BaseNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // 点击的是选中的 则跳过
                        if(defaultIndex == helper.getAdapterPosition()){
                            return;
                        }

                        int adapterPosition = helper.getAdapterPosition();
                        defaultIndex = adapterPosition;
                        if(mOnSelectionClickListener != null) {
                            // Types 1 and 2 have no stored list to pass, so null goes out, and
                            // this adapter always passes isAnswer as false.
                            mOnSelectionClickListener.clickSelected(adapterPosition, null, false);
                        }
                    }
                });

                break;
            case 3:
                tv.setOnClickListener(new BaseNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // 点击的是选中的 则跳过
                        if(defaultIndex == helper.getAdapterPosition()){
                            return;
                        }

                        int adapterPosition = helper.getAdapterPosition();
                        defaultIndex = adapterPosition;
                        if(mOnSelectionClickListener != null) {
                            mOnSelectionClickListener.clickSelected(adapterPosition, item.getSelectionList(), false);
                        }
                    }
                });
                // 设置长按监听 删除
                tv.setOnLongClickListener(v -> {
                    if (mOnSelectionClickListener != null) {
                        mOnSelectionClickListener.clickDelete(helper.getAdapterPosition());
                    }
                    return true;
                });
                break;
            case 4:
                tv.setOnClickListener(new BaseNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // The add row has no skip check: every click moves defaultIndex to it and
                        // asks the listener to add, even when it is already selected.
                        defaultIndex = helper.getAdapterPosition();
                        if (mOnSelectionClickListener != null) {
                            mOnSelectionClickListener.clickAdd(helper.getAdapterPosition());
                        }
                    }
                });

                break;

        }
    }

    /**
     * Every callback receives the adapter position read at the moment of the click.
     */
    public interface OnSelectionClickListener{

        /**
         * 选中
         * @param index  下标
         * @param list   暂存的答案
         * @param isAnswer 是否是正确答案
         */
        void clickSelected(int index,List<String> list,boolean isAnswer);

        /**
         * 删除
         * @param index 下标
         */
        void clickDelete(int index);

        /**
         * 添加
         * @param index 下标
         */
        void clickAdd(int index);
    }

}
