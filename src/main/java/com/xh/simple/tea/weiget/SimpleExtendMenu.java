/*
 * Shows a popup menu of StringLevelItem rows with five row layouts in a RecyclerView, placed next
 * to the last touch point on an anchor view. The constructor stores the anchor and attaches a
 * touch listener that records raw ACTION_DOWN coordinates into clickX and clickY. setData inflates
 * the content once, stores the menu size and installs a fresh adapter whose click handler sends
 * each row type to its own listener. show() then places the window in one of four screen quadrants
 * from those coordinates. setOtherPermission and updateSingleItem change an item's selected flag
 * and redraw only that row.
 */
package com.xh.simple.tea.weiget;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaeger.recyclerviewdivider.RecyclerViewDivider;
import com.uilib.mentitem.Display;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.Utils;
import com.xh.simple.tea.bean.StringLevelItem;
import com.xh.simple_module.R;

import java.util.List;

/**
 * UI-改卷-收藏、点赞、标记 弹出窗口
 */
public class SimpleExtendMenu extends PopupWindow {
    public static final int TYPE_LEVEL_TITLE = 0; // 标题
    public static final int TYPE_LEVEL_OTHER = 1; // 一级普通布局
    public static final int TYPE_LEVEL_SORT_METHOD = 2; // 一级布局 - 排序模式
    public static final int TYPE_LEVEL_PERMISSION_SWITCH = 3; // 权限开关，如查看同学答题结果等权限
    public static final int TYPE_LEVEL_SINGLE_CORRECT = 4; // 批阅-列表点-收藏、点赞、标记角标

    /**
     * Set once in the constructor to 10dp in pixels; it is the gap kept between the touch point
     * and the popup edge, added below the point or subtracted above it.
     */
    private final int VERTICAL_OFFSET; // 纵向偏移量
    private final Context mContext;
    private static final int ANCHORED_GRAVITY = Gravity.START | Gravity.TOP; // 列表布局-top-left
    /**
     * Screen size from Display.getScreenMetrics; x is compared against half the width and y
     * against the popup bottom in show().
     */
    private Point screenPoint;
    /**
     * Used only to position the popup in show(); the window itself is sized WRAP_CONTENT in
     * setData. Stays zero until setData is called.
     */
    private int menuWidth; // 小弹窗的宽
    private int menuHeight; // 小弹窗的高
    private LayoutInflater mLayoutInflater;
    /**
     * Raw screen coordinates of the last ACTION_DOWN on the anchor view, or the point passed to
     * show(Point); show() reads them as the popup's reference corner.
     */
    private int clickX;
    private int clickY;
    private View view;
    private View mRootView;

    private OnItemSelectedListener mOnItemSelectedListener;
    private MoreAdapter mMoreAdapter;
    private RecyclerView mRecyclerView;

    public SimpleExtendMenu setOnSingleCorrectListener(OnSingleCorrectListener singleCorrectListener) {
        this.mSingleCorrectListener = singleCorrectListener;
        return this;
    }

    private OnSingleCorrectListener mSingleCorrectListener;

    public SimpleExtendMenu setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.mOnItemSelectedListener = onItemSelectedListener;
        return this;
    }

    private OnOtherPermissionSwitchListener mOnOtherPermissionSwitchListenerListener;

    public SimpleExtendMenu setOtherPermissionSwitch(OnOtherPermissionSwitchListener otherPermissionSwitchListener) {
        mOnOtherPermissionSwitchListenerListener = otherPermissionSwitchListener;
        return this;
    }

    private OnChangeSortMethodListener mChangeSortMethodListener;

    public SimpleExtendMenu setOnChangeSortMethodListener(OnChangeSortMethodListener changeSortMethodListener) {
        this.mChangeSortMethodListener = changeSortMethodListener;
        return this;
    }

    /**
     * Matches on the item's own getPosition() value, not the adapter index, and updates only the
     * first matching row; with no adapter yet or no match it does nothing.
     */
    public void setOtherPermission(int position, boolean isHasPermission) {
        if (mMoreAdapter != null) {
            List<StringLevelItem> data = mMoreAdapter.getData();
            for (int i = 0; i < data.size(); i++) {
                StringLevelItem item = data.get(i);
                if (item.getPosition() == position) {
                    item.setSelect(isHasPermission);
                    mMoreAdapter.notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    /**
     * 更新单项数据
     *
     * @param position int 待更新的position
     */
    public void updateSingleItem(int position, boolean isSelect) {
        if (mMoreAdapter != null) {
            // Here position is the adapter index; getItem returns null when it is out of range, so
            // an invalid index is ignored.
            StringLevelItem stringLevelItem = mMoreAdapter.getItem(position);
            if (stringLevelItem == null) {
                return;
            }
            stringLevelItem.setSelect(isSelect);
            mMoreAdapter.notifyItemChanged(position);
        }
    }

    public SimpleExtendMenu(Context context, View view) {
        super(context);
        this.mContext = context;
        setOutsideTouchable(true);
        // A background drawable is set so that the outside-touch setting can dismiss the window.
        setBackgroundDrawable(new BitmapDrawable());
        // Replaces any touch listener already on the anchor view.
        view.setOnTouchListener(new MenuTouchListener());
        this.view = view;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        VERTICAL_OFFSET = Display.dip2px(context, 10);
        screenPoint = Display.getScreenMetrics(context);
    }

    class MenuTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only the down event is recorded, so the position is where the touch began.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                clickX = (int) event.getRawX();
                clickY = (int) event.getRawY();
            }
            // Returning false leaves the event unconsumed, so the anchor view's own click and
            // touch handling still run.
            return false;
        }
    }

    public SimpleExtendMenu setData(List<StringLevelItem> stringLevelItemList, int width, int height) {
        // The layout, RecyclerView and divider are created only on the first call; repeated calls
        // reuse them, so the divider decoration is not added twice.
        if (mRootView == null) {
            mRootView = mLayoutInflater.inflate(R.layout.layout_total_correct_choice_list_type_popup_window, null);
            setContentView(mRootView);
            mRecyclerView = mRootView.findViewById(R.id.recycler_view_total_correct_choice);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            mRecyclerView.addItemDecoration(new RecyclerViewDivider.Builder(mContext).setOrientation(1)
                    .setStyle(3)
                    .setColorRes(R.color.color_E4E4E4)
                    .setSize(1)
                    .build());
        }

        // The width and height arguments are converted through Utils.getDimension before being
        // stored for placement.
        menuWidth = Utils.getDimension(width);
        menuHeight = Utils.getDimension(height);
        // Registered again on each setData call; it forwards the dismiss to the item-selected
        // listener when one is set.
        setOnDismissListener(() -> {
            if (mOnItemSelectedListener != null) {
                mOnItemSelectedListener.onDialogDismiss();
            }
        });

        // A new adapter is built on every call, so the click handler below always reads from the
        // current list.
        mMoreAdapter = new MoreAdapter(stringLevelItemList);
        mMoreAdapter.setOnItemClickListener((adapter, view, position) -> {
            // A click that QuickClickCheckHelper reports as too soon after the previous one is
            // dropped.
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }
            StringLevelItem stringLevelItem = mMoreAdapter.getItem(position);
            if (stringLevelItem == null) {
                return;
            }
            // Title rows react to nothing. Sort, plain and permission rows notify their listener
            // and close the menu. Single-correct rows notify without closing, so several marks can
            // be toggled in one opening.
            switch (stringLevelItem.getItemType()) {
                case TYPE_LEVEL_TITLE:

                    break;
                case TYPE_LEVEL_SORT_METHOD:
                    // Selection is moved to this row before the listener runs, so the adapter data
                    // is already updated when the listener reads it.
                    changeSortMethod(stringLevelItem.getTextStringId());
                    if (mChangeSortMethodListener != null) {
                        mChangeSortMethodListener.onChangeSortMethod(position);
                    }
                    dismiss();
                    break;
                case TYPE_LEVEL_OTHER:
                    if (mOnItemSelectedListener != null) {
                        mOnItemSelectedListener.itemSelected(position);
                    }
                    dismiss();
                    break;
                case TYPE_LEVEL_PERMISSION_SWITCH:
                    if (mOnOtherPermissionSwitchListenerListener != null) {
                        // The listener receives the item's stored getPosition() and its current
                        // selected flag, which the click does not change; setOtherPermission is
                        // the method that updates the row.
                        mOnOtherPermissionSwitchListenerListener.onOtherPermissionSwitch(stringLevelItem.getPosition(), stringLevelItem.isSelect());
                    }
                    dismiss();
                    break;
                case TYPE_LEVEL_SINGLE_CORRECT:
                    mSingleCorrectListener.onSingleCorrectAction(position);
                    break;
            }

        });
        mRecyclerView.setAdapter(mMoreAdapter);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        // With clipping disabled the window may be placed partly off screen, which the quadrant
        // math in show() can produce near the edges.
        setClippingEnabled(false);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
    }

    /**
     * Each item type maps to its own row layout; an item must report one of the five TYPE_LEVEL
     * constants as its item type.
     */
    public class MoreAdapter extends BaseMultiItemQuickAdapter<StringLevelItem, BaseViewHolder> {

        public MoreAdapter(List<StringLevelItem> data) {
            super(data);
            addItemType(TYPE_LEVEL_TITLE, R.layout.layout_item_more_type_level_title);
            addItemType(TYPE_LEVEL_OTHER, R.layout.layout_item_more_type_level_common_content);
            addItemType(TYPE_LEVEL_SORT_METHOD, R.layout.layout_item_more_type_sort_method);
            addItemType(TYPE_LEVEL_PERMISSION_SWITCH, R.layout.layout_item_more_type_level_permission_switch);
            addItemType(TYPE_LEVEL_SINGLE_CORRECT, R.layout.layout_item_more_type_single_correct);
        }

        @Override
        protected void convert(BaseViewHolder holder, StringLevelItem item) {
            int position = holder.getAdapterPosition();
            boolean isSelect = item.isSelect();
            boolean isClickEnable = item.isClickEnable();
            // Rows flagged not click-enabled are made non-clickable and, for plain and sort rows,
            // are drawn in the grey colour.
            holder.getConvertView().setClickable(isClickEnable);
            switch (holder.getItemViewType()) {
                case TYPE_LEVEL_TITLE:
                    holder.setText(R.id.tv_item_more_level_title, item.getTextStringId());
                    break;
                case TYPE_LEVEL_OTHER:
                    TextView tvOtherContent = holder.getView(R.id.tv_item_more_level_content);
                    tvOtherContent.setText(item.getTextStringId());
                    tvOtherContent.setTextColor(Utils.getColor(isClickEnable ? R.color.comm_btn_menu_text_color : R.color.color_999999));
                    break;
                case TYPE_LEVEL_SORT_METHOD:
                    TextView tvSortedContent = holder.getView(R.id.tv_item_more_sort_content);
                    tvSortedContent.setText(item.getTextStringId());
                    // A selected sort row uses the menu text colour and shows its check icon;
                    // unselected rows use darker or lighter grey depending on whether they are
                    // click-enabled.
                    if (isSelect) {
                        tvSortedContent.setTextColor(Utils.getColor(R.color.comm_btn_menu_text_color));
                    } else {
                        tvSortedContent.setTextColor(Utils.getColor(isClickEnable ? R.color.color_666666 : R.color.color_999999));
                    }
                    holder.setVisible(R.id.iv_item_more_sort_content, isSelect);
                    break;
                case TYPE_LEVEL_PERMISSION_SWITCH:
                    TextView permissionSwitchText = holder.getView(R.id.tv_item_more_level_permission_switch);
                    String permissionTitle = "";
                    // The switch label is picked from the item's getPosition() value; any value
                    // other than 9 or 10 gets an empty label.
                    if (item.getPosition() == 9) {
                        permissionTitle = Utils.getString(R.string.look_other_student_answer_switch);
                    } else if (item.getPosition() == 10) {
                        permissionTitle = Utils.getString(R.string.answer_score_switch);
                    }
                    permissionSwitchText.setText(permissionTitle);
                    permissionSwitchText.setTextColor(Utils.getColor(isSelect ? R.color.comm_btn_menu_text_color : R.color.color_666666));
                    SwitchCompat switchCompat = holder.getView(R.id.switch_item_more_level_permission_switch);
                    switchCompat.setChecked(isSelect);
                    break;
                case TYPE_LEVEL_SINGLE_CORRECT:
                    ImageView ivCorrect = holder.getView(R.id.iv_item_more_correct_content);
                    TextView tvCorrectContent = holder.getView(R.id.tv_item_more_correct_content);
                    // Text and icon are chosen by adapter index, not by item data: index 0 uses
                    // the collect selector, 1 the like selector and 2 the mark selector. Rows at
                    // other indexes get no text or icon set here.
                    switch (position) {
                        case 0:
                            tvCorrectContent.setText(isSelect ? "已收藏" : Utils.getString(item.getTextStringId()));
                            ivCorrect.setBackgroundResource(R.drawable.single_correct_collect_selector);
                            break;
                        case 1:
                            tvCorrectContent.setText(isSelect ? "已点赞" : Utils.getString(item.getTextStringId()));
                            ivCorrect.setBackgroundResource(R.drawable.single_correct_like_selector);
                            break;
                        case 2:
                            tvCorrectContent.setText(isSelect ? "已标记" : Utils.getString(item.getTextStringId()));
                            ivCorrect.setBackgroundResource(R.drawable.single_correct_mark_selector);
                            break;
                    }
                    ivCorrect.setSelected(isSelect); // 设置选中
                    break;
            }
        }
    }

    /**
     * The given point replaces any coordinates recorded by the touch listener before placement.
     */
    public void show(Point point) {
        this.clickX = point.x;
        this.clickY = point.y;
        show();
    }

    /**
     * 自适应展示 PopupWindow
     */
    public void show() {
        // Calling show again while the window is open changes nothing; the first position is kept.
        if (isShowing()) {
            return;
        }
        //设置背景，否则点击外部不会消失
        if (Build.VERSION.SDK_INT < 21) {
            setBackgroundDrawable(new BitmapDrawable());
        }
        // 根据点击位置计算弹窗的位置
        if (clickX <= screenPoint.x / 2) {
            if (clickY + menuHeight < screenPoint.y) {
                // left top
                setAnimationStyle(com.uilib.headtoast.R.style.Animation_top_left);
                showAtLocation(view, ANCHORED_GRAVITY, clickX, clickY + VERTICAL_OFFSET);
            } else {
                // left bottom
                setAnimationStyle(com.uilib.headtoast.R.style.Animation_bottom_left);
                // When the menu would reach the screen bottom, its bottom edge is placed
                // VERTICAL_OFFSET above the touch point instead.
                showAtLocation(view, ANCHORED_GRAVITY, clickX, clickY - menuHeight - VERTICAL_OFFSET);
            }
        } else {
            if (clickY + menuHeight < screenPoint.y) {
                // right top
                setAnimationStyle(com.uilib.headtoast.R.style.Animation_top_right);
                // On the right half the popup's right edge is aligned to the touch x by shifting
                // left by menuWidth.
                showAtLocation(view, ANCHORED_GRAVITY, clickX - menuWidth, clickY + VERTICAL_OFFSET);
            } else {
                // right bottom
                setAnimationStyle(com.uilib.headtoast.R.style.Animation_bottom_right);
                showAtLocation(view, ANCHORED_GRAVITY, clickX - menuWidth, clickY - menuHeight - VERTICAL_OFFSET);
            }
        }
    }

    /**
     * Every sort row whose text string id equals key becomes selected and all other sort rows are
     * cleared, so one choice stays marked when the ids differ. A full refresh is used because
     * several rows can change at once.
     */
    private void changeSortMethod(int key) {
        if (mMoreAdapter != null) {
            for (StringLevelItem stringLevelItem : mMoreAdapter.getData()) {
                if (stringLevelItem.getItemType() == TYPE_LEVEL_SORT_METHOD) {
                    stringLevelItem.setSelect(stringLevelItem.getTextStringId() == key);
                }
            }
            mMoreAdapter.notifyDataSetChanged();
        }
    }

    /**
     * itemSelected receives the adapter index of a plain row; onDialogDismiss runs on every
     * dismissal, whatever the reason.
     */
    public interface OnItemSelectedListener {
        void itemSelected(int index);

        void onDialogDismiss();
    }

    /**
     * Receives the adapter index of the chosen sort row, after the selection has already been
     * moved.
     */
    public interface OnChangeSortMethodListener {
        void onChangeSortMethod(int position);
    }

    public interface OnOtherPermissionSwitchListener {
        void onOtherPermissionSwitch(int position, boolean isOpen);
    }

    /**
     * Receives the adapter index of the tapped single-correct row; the menu stays open afterwards.
     */
    public interface OnSingleCorrectListener {
        void onSingleCorrectAction(int position);
    }
}
