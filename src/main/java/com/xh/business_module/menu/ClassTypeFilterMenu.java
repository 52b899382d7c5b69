/*
 * Shows a drop-down list of FilterItem rows centred under an anchor view and reports which row was
 * picked. initData inflates the list, fills it through LimitAdapter and sizes the popup to its
 * measured content. show then places it under the anchor, so initData must run before show.
 * Picking a row closes the popup and then notifies the listener.
 */
package com.xh.business_module.menu;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.R;
import com.xh.responsebean.FilterItem;
import com.xh.xhcore.common.base.XhBaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义班级类型列表菜单
 */
public class ClassTypeFilterMenu extends PopupWindow {
    private OnItemSelectedListener mOnItemSelectedListener;
    private final View view;

    /**
     * The anchor view is stored for show, which positions the popup relative to it.
     */
    public ClassTypeFilterMenu(Context context, View view) {
        super(context);
        this.view = view;
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
    }

    public interface OnItemSelectedListener {
        //选择后回调
        void itemSelected(int position, FilterItem limitItem);

        //pop收起 回调
        void onDialogDismiss();
    }

    /**
     * Highlights the row at defaultPosition by marking its TextView as selected. The other rows
     * are cleared so that recycled views do not keep an old highlight.
     */
    public static class LimitAdapter extends BaseQuickAdapter<FilterItem, BaseViewHolder> {
        private int defaultPosition;

        LimitAdapter(List data, int defaultPosition) {
            super(R.layout.layout_class_type_limit, data);
            this.defaultPosition = defaultPosition;
        }

        @Override
        protected void convert(BaseViewHolder helper, FilterItem item) {
            TextView textView = helper.getView(R.id.popup_window_item_selection_tv);
            textView.setText(item.getContent());

            if (defaultPosition == helper.getAdapterPosition()) {
                textView.setSelected(true);
            } else {
                textView.setSelected(false);
            }

            int position = helper.getAdapterPosition();
            // The flag passed to setGone is true for every row except the last, so the separator
            // line on the last row is handled differently from the rest.
            helper.setGone(R.id.item_view_line, position !=getData().size()-1);
        }
    }

    /**
     * Inflates with the application context rather than the constructor's context. Calling it
     * again replaces the content, the adapter and the dismiss listener.
     */
    public void initData(ArrayList<FilterItem> limitDataList, final int defaultPosition) {
        LayoutInflater inflater = (LayoutInflater) XhBaseApplication.mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View popupWindowView = inflater.inflate(R.layout.popup_window_layout_class_type, null);
        RecyclerView recyclerView = (RecyclerView) popupWindowView.findViewById(R.id.popup_window_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(XhBaseApplication.mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(XhBaseApplication.mContext, DividerItemDecoration.VERTICAL));
        setContentView(popupWindowView);
        setOnDismissListener(() -> {
            if (mOnItemSelectedListener != null) {
                mOnItemSelectedListener.onDialogDismiss();
            }
        });
        LimitAdapter adapter = new LimitAdapter(limitDataList, defaultPosition);
        // dismiss runs before itemSelected, so the listener gets onDialogDismiss first and
        // itemSelected second.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            FilterItem filterItem = limitDataList.get(position);
            dismiss();
            if (mOnItemSelectedListener != null) {
                mOnItemSelectedListener.itemSelected(position, filterItem);
            }
        });
        recyclerView.setAdapter(adapter);
        // Scrolls so that the preselected row is visible when the list is longer than the popup.
        recyclerView.scrollToPosition(defaultPosition);

        setOutsideTouchable(true);
        setFocusable(false);
        setBackgroundDrawable(new ColorDrawable());
        // Measuring with UNSPECIFIED on both axes gives the content's natural size, which then
        // becomes the popup's fixed width and height.
        popupWindowView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        setContentView(popupWindowView);
        setWidth(popupWindowView.getMeasuredWidth());
        setHeight(popupWindowView.getMeasuredHeight());
    }

    /**
     * Does nothing if the popup is already open.
     */
    public void show() {
        if (isShowing()) {
            return;
        } else {
            if (Build.VERSION.SDK_INT < 21) {
                setBackgroundDrawable(new BitmapDrawable());
            }
            // Centres the popup under the anchor. An anchor 300 wide with content 200 wide gives
            // xoff = 150 - 100 = 50, and the -10 lifts the popup 10 px.
            int xoff = view.getWidth() / 2 - getContentView().getMeasuredWidth() / 2;
            showAsDropDown(view, xoff, -10);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }
}
