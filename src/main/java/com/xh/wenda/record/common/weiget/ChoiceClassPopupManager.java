/*
 * Shows a drop-down list of classes under a view, with a highlight on the current selection and
 * each class's pending judge count. initPopupWindow stores the selection, inflates the content
 * once, and then builds a new PopupWindow and adapter on each call. A tap updates the stored
 * selection, closes the window and reports a mode plus the tapped class. notifyDataSetChanged
 * rebinds the latest adapter after the caller has changed the list items in place.
 */
package com.xh.wenda.record.common.weiget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaeger.recyclerviewdivider.RecyclerViewDivider;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.Utils;
import com.xh.new_wenda_module.R;
import com.xh.wenda.record.tea.bean.TeaGetClassListResBean;

import java.util.List;

/**
 * 使用说明
 * 1、创建对象
 * 2、设置选择事件回调
 * 3、调用 initPopupWindow 方法显示弹窗
 */
public class ChoiceClassPopupManager {

    private static final String TAG = ChoiceClassPopupManager.class.getSimpleName();
    private Context mContext;
    private View mRootLayout;
    private RecyclerView mRecyclerView;
    private PopupWindow mPopupWindow;
    private final LayoutInflater mLayoutInflater;

    /**
     * Kept so that notifyDataSetChanged can rebind the adapter from the most recent call.
     */
    private ChooseClassAdapter mChooseClassAdapter;

    private OnItemSelectedListener mItemSelectedListener;
    /**
     * Decides which row is highlighted. It must be non-null before rows bind, because convert
     * calls getSubDesktopId on it.
     */
    private TeaGetClassListResBean.ClassDataBean mSelectClassDataBean;

    public void setItemSelectedListener(OnItemSelectedListener itemSelectedListener) {
        this.mItemSelectedListener = itemSelectedListener;
    }

    public ChoiceClassPopupManager(Context context) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 初始化PopupWindow
     *
     * @param widget             在哪个组件位置弹出PopupWindow
     * @param selectClassDataBean 当前选择的班级
     * @param classDataBeanList  候选列表
     */
    public void initPopupWindow(View widget,
                                TeaGetClassListResBean.ClassDataBean selectClassDataBean,
                                List<TeaGetClassListResBean.ClassDataBean> classDataBeanList) {
        //初始化数据
        this.mSelectClassDataBean = selectClassDataBean;
        //初始化 rootView
        if (mRootLayout == null) {
            // Uses the same popup layout and RecyclerView id as the answer chooser. The divider
            // below has no side margins, unlike that chooser.
            mRootLayout = mLayoutInflater.inflate(R.layout.layout_single_question_answer_choice_answer_popup_window, null);
            mRecyclerView = mRootLayout.findViewById(R.id.recycler_view_single_question_answer_choice);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            mRecyclerView.addItemDecoration(new RecyclerViewDivider.Builder(mContext)
                    .setOrientation(1)
                    .setStyle(3)
                    .setColorRes(R.color.color_0f000000)
                    .setSize(1.0F).build());
        }
        mPopupWindow = new PopupWindow(mContext);
        mPopupWindow.setContentView(mRootLayout);

        //根据内容调整弹窗高度
        int maxHeight = Utils.getDimension(R.dimen.dp_360);
        int dp64 = Utils.getDimension(R.dimen.dp_64);
        // Same cap as the answer chooser: if the row count times dp_64 exceeds dp_360, the height
        // is fixed and the list scrolls.
        if (dp64 * classDataBeanList.size() > maxHeight) {
            mPopupWindow.setHeight(maxHeight);
        }

        //设置弹窗关闭监听
        mPopupWindow.setOnDismissListener(() -> {
            // Also runs after an item tap, since the tap calls dismiss() before itemSelected, so
            // onDialogDismiss arrives first.
            if (this.mItemSelectedListener != null) {
                this.mItemSelectedListener.onDialogDismiss();
            }
        });
        //对 recyclerView 设置监听事件
        mChooseClassAdapter = new ChooseClassAdapter(classDataBeanList);
        mChooseClassAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }
            // Stored before dismissing, so a later rebind highlights the tapped class and the
            // listener receives that same object.
            this.mSelectClassDataBean = mChooseClassAdapter.getItem(position);
            //关闭展示
            mPopupWindow.dismiss();
            //内部消息事件通知，第一项为全部班级(0)，其余为单个班级(1)
            if (this.mItemSelectedListener != null) {
                // Only the index is checked. Position 0 gives mode 0 and any other position, for
                // example 3, gives mode 1, whatever the item holds.
                this.mItemSelectedListener.itemSelected(
                        0 == position ? 0 : 1,
                        mSelectClassDataBean);
            }
        });
        mRecyclerView.setAdapter(mChooseClassAdapter);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        // Clipping is off, so the popup may extend past the screen edge when it is shown dp_10
        // below the widget.
        mPopupWindow.setClippingEnabled(false);
        //显示弹窗
        mPopupWindow.showAsDropDown(widget, 0, Utils.getDimension(R.dimen.dp_10));
    }

    /**
     * Does nothing until initPopupWindow has created an adapter. It rebinds the rows with whatever
     * values the list items now hold.
     */
    public void notifyDataSetChanged() {
        if (mChooseClassAdapter != null) {
            mChooseClassAdapter.notifyDataSetChanged();
        }
    }

    private class ChooseClassAdapter extends BaseQuickAdapter<TeaGetClassListResBean.ClassDataBean, BaseViewHolder> {

        public ChooseClassAdapter(List<TeaGetClassListResBean.ClassDataBean> data) {
            super(R.layout.layout_item_choice_class_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TeaGetClassListResBean.ClassDataBean classDataBean) {
            String currentSubDesktopId = mSelectClassDataBean.getSubDesktopId();
            String itemSubDesktopId = classDataBean.getSubDesktopId();
            View clChoiceClassItem = helper.getView(R.id.cl_choice_class_item);
            // A row is highlighted when its subDesktopId matches the selection's, compared with
            // TextUtils.equals, so two null ids also count as a match. All other rows get the
            // ripple background.
            clChoiceClassItem.setBackgroundResource(TextUtils.equals(currentSubDesktopId, itemSubDesktopId)
                    ? R.color.color_0A000000
                    : R.drawable.shape_ripple_press_background);
            helper.setText(R.id.tv_class_name_choice_class_item, classDataBean.getClassName());
            // The count comes from getJudgeNum, so changes made in place show up after
            // notifyDataSetChanged.
            helper.setText(R.id.tv_answer_size_choice_class_item,
                    Utils.getString(R.string.number_of_un_check_pending, classDataBean.getJudgeNum()));
        }
    }

    public interface OnItemSelectedListener {

        void itemSelected(int classModel, TeaGetClassListResBean.ClassDataBean classDataBean);

        void onDialogDismiss();
    }
}
