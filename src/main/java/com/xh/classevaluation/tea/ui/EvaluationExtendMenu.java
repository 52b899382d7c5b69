/*
 * Shows a dropdown popup of classes below an anchor view and reports the one the user taps. show()
 * copies the given list and builds a vertical RecyclerView with dividers. It marks the row whose
 * desktopId matches the current one as selected. A tap passes that row's ClassListBean to the
 * listener and then dismisses the popup. The content is measured so the popup can be centred
 * horizontally under the anchor, and every show() call inflates a fresh content view.
 */
package com.xh.classevaluation.tea.ui;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaeger.recyclerviewdivider.RecyclerViewDivider;
import com.xh.classevaluation.R;
import com.xh.classevaluation.tea.bean.EvaluationStatisticBean;
import com.xh.common.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The constructor sets nothing up; all content, listeners and size are applied inside show(), so
 * the popup shows nothing until show() is called.
 */
public class EvaluationExtendMenu extends PopupWindow {
    IEvaluationMenuItemClick mListener;
    /**
     * Read by the adapter's convert() to pick the selected row; it is assigned before setAdapter
     * so the first bind already sees it.
     */
    String currentDesktopId;


    public EvaluationExtendMenu() {

    }

    public void show(final View dropDownView, final List<EvaluationStatisticBean.Data.ClassListBean> classListBeans, String currentDesktopId, final IEvaluationMenuItemClick listener) {
        // A null list returns before anything is built, so the popup never appears; an empty list
        // still shows an empty popup.
        if (classListBeans == null) return;
        // Copying the list keeps the adapter's data and the positions looked up in the click
        // handler the same, even if the caller later changes its own list.
        final List<EvaluationStatisticBean.Data.ClassListBean> list = new ArrayList<>(classListBeans);
        this.mListener = listener;

        this.currentDesktopId = currentDesktopId;
        // Inflating with a null parent drops the root's layout params, which is why width and
        // height are set explicitly to WRAP_CONTENT below.
        View inflate = LayoutInflater.from(Utils.getContext()).inflate(R.layout.layout_evaluation_extendmenu, null);
        RecyclerView rvMenu = inflate.findViewById(R.id.rc_menu);
        LinearLayoutManager manager = new LinearLayoutManager(Utils.getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        rvMenu.setLayoutManager(manager);

        rvMenu.addItemDecoration(new RecyclerViewDivider.Builder(Utils.getContext())
                .setOrientation(1)
                .setStyle(3)
                .setColorRes(R.color.color_0f000000)
                .setSize(1f)
                .build());
        EvaluationExtendMenuAdapter adapter = new EvaluationExtendMenuAdapter(list);
        rvMenu.setAdapter(adapter);
        setContentView(inflate);
        setFocusable(true);
        setOutsideTouchable(true);
        // With focusable and outside-touchable set, a non-null background lets outside touches and
        // the back key dismiss the popup on older platform versions.
        setBackgroundDrawable(new BitmapDrawable());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the copied list, which is the adapter's own data; the
                // listener argument must be non-null, or the tap throws before the popup is
                // dismissed.
                listener.itemClick(list.get(position));
                dismiss();
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        // 测量内容宽度，使弹窗在锚点View下方水平居中
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Worked example: an anchor 200 px wide and content 120 px wide give an x offset of 100 -
        // 60 = 40, which centres the popup. Content wider than the anchor gives a negative offset,
        // and integer division drops any odd pixel.
        showAsDropDown(dropDownView, dropDownView.getWidth() / 2 - getContentView().getMeasuredWidth() / 2, 0);
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
    }

    /**
     * Implemented by the activity, which relabels its class chooser and re-requests statistics for
     * the chosen desktopId.
     */
    public interface IEvaluationMenuItemClick {
        void itemClick(EvaluationStatisticBean.Data.ClassListBean classListBean);
    }

    /**
     * An inner (non-static) class, so convert() can read the enclosing popup's currentDesktopId.
     */
    private class EvaluationExtendMenuAdapter extends BaseQuickAdapter<EvaluationStatisticBean.Data.ClassListBean, BaseViewHolder> {
        public EvaluationExtendMenuAdapter(List<EvaluationStatisticBean.Data.ClassListBean> data) {
            super(R.layout.adapter_evaluation_extendmenu, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, EvaluationStatisticBean.Data.ClassListBean item) {
            // Background is chosen by position: first row, last row, then middle rows. A
            // single-row list gets the first-row drawable, because the position-0 check wins.
            helper.itemView.setBackgroundResource(setBgColor(helper));
            // A null currentDesktopId selects no row; otherwise only rows whose desktopId is equal
            // to it are selected.
            helper.itemView.setSelected(currentDesktopId != null && currentDesktopId.equals(item.getDesktopId()));
            TextView tvName = helper.getView(R.id.tv_name);
            TextView tvContent = helper.getView(R.id.tv_content);
            tvName.setText(item.getLable());
            // For example, submitCount 12 and sumCount 30 render as "12/30".
            tvContent.setText(item.getSubmitCount() + "/" + item.getSumCount());
        }

        private int setBgColor(BaseViewHolder helper) {
            if (helper.getAdapterPosition() == 0) {
                return R.drawable.bg_answer_item_first;
            } else if (helper.getAdapterPosition() == getItemCount() - 1) {
                return R.drawable.bg_answer_item_end;
            } else {
                return R.drawable.bg_answer_item;
            }
        }
    }


    private IEvaluationMenuItemClick mIEvaluationMenuItemClick;

    public void setIEvaluationMenuItemClick(IEvaluationMenuItemClick iEvaluationMenuItemClick) {
        this.mIEvaluationMenuItemClick = iEvaluationMenuItemClick;
    }
}
