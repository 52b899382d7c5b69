/*
 * Shows a drop-down list of strings under an anchor view and reports which row the user taps.
 * initPopupWindow builds the content layout once and keeps it and its RecyclerView in fields. On
 * every call it then creates a fresh PopupWindow and a new adapter for the given list, and shows
 * the popup. The listener set through setItemSelectedListener gets itemSelected with the tapped
 * row's position. It also gets onDialogDismiss whenever the popup closes, so a selection produces
 * both callbacks.
 */
package com.xh.simple.tea.weiget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaeger.recyclerviewdivider.RecyclerViewDivider;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.Utils;
import com.xh.simple_module.R;

import java.util.List;

public class ChoiceListTypePopupManager {

    private Context mContext;
    private final LayoutInflater mLayoutInflater;
    private View mRootLayout;
    private RecyclerView mRecyclerView;
    private PopupWindow mPopupWindow;

    private OnItemSelectedListener mItemSelectedListener;

    public void setItemSelectedListener(OnItemSelectedListener itemSelectedListener) {
        mItemSelectedListener = itemSelectedListener;
    }

    public ChoiceListTypePopupManager(Context context) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void initPopupWindow(View anchorView, final List<String> limitDataList) {
        // The layout, layout manager and divider are set up only on the first call. Later calls
        // reuse the same RecyclerView, so the divider decoration is not added a second time.
        if (mRootLayout == null) {
            mRootLayout = mLayoutInflater.inflate(R.layout.layout_total_correct_choice_list_type_popup_window, null);
            mRecyclerView = mRootLayout.findViewById(R.id.recycler_view_total_correct_choice);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            mRecyclerView.addItemDecoration(new RecyclerViewDivider.Builder(mContext)
                    .setOrientation(1).setStyle(3)
                    .setColorRes(R.color.color_E4E4E4).setSize(1.0F).build());
        }
        mPopupWindow = new PopupWindow(mContext);
        mPopupWindow.setContentView(mRootLayout);
        // popWidth is used only for the horizontal offset passed to showAsDropDown. The popup's
        // own size is not set from it.
        int popWidth = Utils.getDimension(R.dimen.dp_250);
        mPopupWindow.setOnDismissListener(() -> {
            if (mItemSelectedListener != null) {
                mItemSelectedListener.onDialogDismiss();
            }
        });
        ChooseAdapter chooseAdapter = new ChooseAdapter(limitDataList);
        // position indexes limitDataList, because the adapter is built on that list. A tap
        // rejected by the quick-click check neither closes the popup nor reports a selection.
        chooseAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }
            mPopupWindow.dismiss();
            if (mItemSelectedListener != null) {
                mItemSelectedListener.itemSelected(position);
            }
        });
        mRecyclerView.setAdapter(chooseAdapter);
        mPopupWindow.setOutsideTouchable(true);
        // A non-null background together with outside touchability lets a tap outside the popup
        // dismiss it, which then reaches the dismiss listener above.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.setClippingEnabled(false);
        // The x offset centres the popup under the anchor. For an anchor 300 px wide and popWidth
        // 500 px it is (300 - 500) / 2 = -100. Clipping is off, so the popup may extend past the
        // screen edge.
        mPopupWindow.showAsDropDown(anchorView, (anchorView.getWidth() - popWidth) / 2, 0);
    }

    private class ChooseAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public ChooseAdapter(List<String> data) {
            super(R.layout.layout_item_choice_list_type, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            TextView textView = helper.getView(R.id.tv_item_choice_list_type);
            textView.setText(item);
        }
    }

    public interface OnItemSelectedListener {
        void itemSelected(int position);

        void onDialogDismiss();
    }
}
