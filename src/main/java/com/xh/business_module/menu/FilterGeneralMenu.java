/*
 * Shows a list of FilterItem rows as a popup next to the last point touched on an anchor view,
 * then reports the chosen row. A touch listener on the anchor records the raw coordinates of each
 * press, or show(Point) supplies them directly. initData builds the list, caps its height and
 * measures the popup. show uses those measurements and the screen size to choose a corner and an
 * animation. Width, alignment and item height must be set before initData, because initData reads
 * them and then overwrites menuWidth.
 */
package com.xh.business_module.menu;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.uilib.headtoast.R;
import com.uilib.mentitem.Display;
import com.xh.common.util.Utils;
import com.xh.responsebean.FilterItem;
import com.xh.view.util.DisplayUtil;
import com.xh.xhcore.common.base.XhBaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用筛选列表菜单
 */
public class FilterGeneralMenu extends PopupWindow {
    private RecyclerView mRecyclerView;
    private OnItemSelectedListener mOnItemSelectedListener;
    /**
     * Height cap for lists of seven or more rows: seven 40dp rows plus 40 px. setItemHeight
     * replaces it with itemHeight * 7.
     */
    private int MAX_HEIGHT = DisplayUtil.dp2px(Utils.getContext(), 40) * 7 + 40;
    private int popHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int menuWidth, menuHeight;
    /**
     * ALIGN_CENTER is never assigned, so it is 0. Any value other than ALIGN_LEFT leaves the row's
     * gravity as the layout sets it.
     */
    private int contentAlign = ALIGN_CENTER;
    private int itemHeight = DisplayUtil.dp2px(Utils.getContext(), 40);
    /**
     * Raw screen coordinates of the last press on the anchor, or the point given to show(Point).
     * Both are 0 until one of these sets them.
     */
    private int clickX;
    private int clickY;
    public static int ALIGN_LEFT = 1;//左对齐
    public static int ALIGN_CENTER;//居中对齐
    private static final int ANCHORED_GRAVITY = (Gravity.START | Gravity.TOP);
    //菜单距离重心相差距离
    private final int VERTICAL_OFFSET;

    private View view;

    public FilterGeneralMenu(Context context, View view) {
        super(context);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        // Replaces any touch listener already on the anchor view.
        view.setOnTouchListener(new MenuTouchListener());
        this.view = view;
        VERTICAL_OFFSET = Display.dip2px(context, 0);
        screenPoint = Display.getScreenMetrics(context);
    }

    public interface OnItemSelectedListener {
        //选择后回调
        void itemSelected(int position, FilterItem limitItem);

        //pop收起 回调
        void onDialogDismiss();
    }

    public interface OnItemClickListener {
        void onClick(View view, int pos);
    }

    /**
     * Forces every row to itemHeight and highlights the row at defaultPosition. When contentAlign
     * is ALIGN_LEFT it also sets the text gravity to CENTER_VERTICAL.
     */
    public static class LimitAdapter extends BaseQuickAdapter<FilterItem, BaseViewHolder> {
        private int defaultPosition;
        private int contentAlign;
        private final int itemHeight;

        public LimitAdapter(int contentAlign, List data, int defaultPosition, int itemHeight) {
            super(com.xh.business_module.R.layout.xhgeneral_menu_item, data);
            this.defaultPosition = defaultPosition;
            this.contentAlign = contentAlign;
            this.itemHeight = itemHeight;
        }

        @Override
        protected void convert(BaseViewHolder helper, FilterItem item) {
            TextView textView = helper.getView(com.xh.business_module.R.id.popup_window_item_selection_tv);
            ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
            layoutParams.height = itemHeight;
            textView.setLayoutParams(layoutParams);
            textView.setText(item.getContent());

            if (defaultPosition == helper.getAdapterPosition()) {
                textView.setSelected(true);
            } else {
                textView.setSelected(false);
            }

            if (contentAlign == ALIGN_LEFT) {
                textView.setGravity(Gravity.CENTER_VERTICAL);
            }
        }
    }

    //屏幕尺寸
    private Point screenPoint;

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    public void setMenuWidth(int width){
        this.menuWidth=width;
    }

    public void setContentAlign(int align) {
        this.contentAlign = align;
    }

    /**
     * Also resets the cap to exactly seven rows. Call it before initData, which reads both values.
     */
    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
        MAX_HEIGHT  = itemHeight * 7;
    }

    /**
     * Uses the given point in place of the last recorded touch and opens the menu there.
     */
    public void show(Point point){
        clickX = point.x;
        clickY = point.y;
        show();
    }

    public void show() {
        if (isShowing()) {
            return;
        } else {
            if (Build.VERSION.SDK_INT < 21) {
                setBackgroundDrawable(new BitmapDrawable());
            }
            // Picks a corner from the touch point. Example on a 1080x1920 screen with a 300x400
            // menu: a touch at (900, 1800) lies right of 540 and 1800 + 400 is not below 1920, so
            // the menu opens up and to the left at (600, 1400).
            if (clickX <= screenPoint.x / 2) {//点击的坐标点在屏幕中心x轴左边
                // The menu opens below the point only if its full height fits above the screen's
                // bottom edge. Otherwise it opens above the point.
                if (clickY + menuHeight < screenPoint.y) {//菜单顶部
                    setAnimationStyle(R.style.Animation_top_left);
                    showAtLocation(view, ANCHORED_GRAVITY, clickX, clickY + VERTICAL_OFFSET);
                } else {//菜单底部
                    setAnimationStyle(R.style.Animation_bottom_left);
                    showAtLocation(view, ANCHORED_GRAVITY, clickX, clickY - menuHeight - VERTICAL_OFFSET);
                }
            } else {//点击的坐标点在屏幕中心x轴右边
                if (clickY + menuHeight < screenPoint.y) {//菜单顶部
                    setAnimationStyle(R.style.Animation_top_right);
                    showAtLocation(view, ANCHORED_GRAVITY, clickX - menuWidth, clickY + VERTICAL_OFFSET);
                } else {//菜单底部
                    setAnimationStyle(R.style.Animation_bottom_right);
                    showAtLocation(view, ANCHORED_GRAVITY, clickX - menuWidth, clickY - menuHeight - VERTICAL_OFFSET);
                }
            }
        }
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
    }

    public void initData(ArrayList<FilterItem> limitDataList, final int defaultPosition) {
        LayoutInflater inflater = (LayoutInflater) XhBaseApplication.mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View popupWindowView = inflater.inflate(com.xh.business_module.R.layout.popup_window_layout, null);
        mRecyclerView = popupWindowView.findViewById(com.xh.business_module.R.id.popup_window_rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(XhBaseApplication.mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(XhBaseApplication.mContext, DividerItemDecoration.VERTICAL));
        setContentView(popupWindowView);
        // A non-zero width set through setMenuWidth fixes the root view at that width and 150dp
        // high, before measuring.
        if(menuWidth!=0){
            View mLlRoot = popupWindowView.findViewById(com.xh.business_module.R.id.ll_root);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(menuWidth, Display.dip2px(mLlRoot.getContext(), 150));
            mLlRoot.setLayoutParams(params);
        }
        // With seven or more rows the list is fixed at MAX_HEIGHT and scrolls. Shorter lists wrap
        // their content.
        if (limitDataList.size() >= 7) {
            popHeight = MAX_HEIGHT;
            // The cast requires the RecyclerView's parent in the layout to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
            layoutParams.height = popHeight;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mRecyclerView.setLayoutParams(layoutParams);
        } else {
            popHeight = itemHeight * limitDataList.size() + 40;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mRecyclerView.setLayoutParams(layoutParams);
        }
        // Replaces any dismiss listener set before initData. Setting another one afterwards stops
        // onDialogDismiss from being delivered.
        setOnDismissListener(() -> {
            if (mOnItemSelectedListener != null) {
                mOnItemSelectedListener.onDialogDismiss();
            }
        });
        LimitAdapter adapter = new LimitAdapter(contentAlign, limitDataList, defaultPosition, itemHeight);
        // Dismisses first, so the listener gets onDialogDismiss before itemSelected.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            FilterItem filterItem = limitDataList.get(position);
            dismiss();
            if (mOnItemSelectedListener != null) {
                mOnItemSelectedListener.itemSelected(position, filterItem);
            }
        });
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.scrollToPosition(defaultPosition);

        // This fixed width is overwritten by the measured width a few lines later.
        setWidth((int) XhBaseApplication.mContext.getResources().getDimension(com.xh.business_module.R.dimen.dp_190));
        setFocusable(false);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable());
        popupWindowView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // These measured sizes drive the placement arithmetic in show. They also overwrite any
        // width passed to setMenuWidth.
        menuWidth = popupWindowView.getMeasuredWidth();
        menuHeight = popupWindowView.getMeasuredHeight();
        setContentView(popupWindowView);
        setWidth(menuWidth);
        setHeight(menuHeight);
    }

    /**
     * 菜单overlay view触摸监听
     */
    class MenuTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Records the position only on ACTION_DOWN. Returning false lets the anchor still
            // handle the touch itself.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                clickX = (int) motionEvent.getRawX();
                clickY = (int) motionEvent.getRawY();
            }
            return false;
        }
    }
}
