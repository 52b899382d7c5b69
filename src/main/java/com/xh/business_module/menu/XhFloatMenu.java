/*
 * Shows a popup list of text entries beside the point the user last pressed. A touch listener on
 * the parent view records each ACTION_DOWN's raw coordinates into clickX/clickY, and show(Point)
 * can overwrite them. An items(...) call clears menuItemList and rebuilds one inflated row per
 * string. It then measures the rows and fixes the window size to the result. show() uses that size
 * and the stored point to pick one of four placements. setWrapContent and setDefaultColor only
 * affect rows built afterwards, and menuWidth/menuHeight stay 0 until an items(...) call has run,
 * so call items(...) before showing.
 */
package com.xh.business_module.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.uilib.mentitem.Display;
import com.uilib.mentitem.MenuItem;
import com.xh.business_module.R;
import com.xh.common.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**浮动菜单*/
public class XhFloatMenu extends PopupWindow {
    //设置menu显示方式为左上对齐屏幕
    private final static int ANCHORED_GRAVITY = Gravity.TOP | Gravity.START;
    /**
     * Called with the row index when a row is tapped, after the popup is dismissed.
     */
    private OnItemClickListener onItemClickListener;
    //锚点
    private int clickX;
    /**
     * Screen-space coordinates written by MenuTouchListener on every press and by show(Point); the
     * placement logic in show() reads them.
     */
    private int clickY;
    /**
     * Natural width and height of menuLayout from the last generateLayout measurement; show()
     * subtracts them to open leftward or upward.
     */
    private int menuWidth;
    private int menuHeight;
    /**
     * Caller-supplied position kept only for the caller's own use, -1 until
     * setRecyclerItemPosition runs; the class reads it only in the getter.
     */
    private int mRecyclerItemPosition;
    private View view;
    //标记位，标记menu宽度是否自适应内容
    private boolean wrapContent;
    /**
     ** 纵向偏移量,保证menu在anchorY下方显示
     ** 设置menu的默认宽度
     **/
    private final int VERTICAL_OFFSET;
    /**
     * Row width used by items(String...) and by the textColor overloads when they are passed 0;
     * derived from 160 via Display.dip2px.
     */
    private final int DEFAULT_MENU_WIDTH;
    //菜单内容记录列表
    private List<MenuItem> menuItemList;
    //线性布局容器
    private LinearLayout menuLayout;
    //标记位，标记menu item字体是否颜色默认
    private boolean defaultColor = true;
    /**
     * Computed once in the constructor; show() compares clickX with half of its x and clickY +
     * menuHeight with its y.
     */
    private Point screenPoint;

    public XhFloatMenu(Context context, View parentView) {
        super(context);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        // Replaces any touch listener already on parentView, so the menu can follow the finger
        // without the caller passing a point.
        parentView.setOnTouchListener(new MenuTouchListener());
        view = parentView;
        // -1 marks that no caller position has been stored yet.
        mRecyclerItemPosition = -1;
        //初始化参数
        VERTICAL_OFFSET = Display.dip2px(context, 10.0F);
        DEFAULT_MENU_WIDTH = Display.dip2px(context, 160.0F);
        screenPoint = Display.getScreenMetrics(context);
        menuItemList = new ArrayList<>();
        //填充内容布局
        menuLayout = new LinearLayout(context);
        menuLayout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        menuLayout.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.teacher_menu_bg_icon));
        menuLayout.setOrientation(LinearLayout.VERTICAL);
    }


    public XhFloatMenu(Activity context) {
        // Anchors on the activity's content root, so presses anywhere in that content update the
        // click point.
        this(context, context.findViewById(android.R.id.content));
    }


    public void items(String... items) {
        items(DEFAULT_MENU_WIDTH, items);
    }


    /**
     * Unlike the textColor overloads, a columnWidth of 0 is passed through unchanged to
     * generateLayout here.
     */
    public void items(int columnWidth, String... items) {
        menuItemList.clear();
        for (int i = 0; i < items.length; i++) {
            MenuItem item = new MenuItem();
            item.setItem(items[i]);
            menuItemList.add(item);
        }
        //更新布局
        generateLayout(columnWidth);
    }

    public void items(int textColor, int columnWidth, String... items) {
        menuItemList.clear();
        for (int i = 0; i < items.length; i++) {
            MenuItem item = new MenuItem();
            item.setItem(items[i]);
            menuItemList.add(item);
        }
        //更新布局
        generateLayout(textColor, columnWidth == 0 ? DEFAULT_MENU_WIDTH : columnWidth);
    }

    public void items(int textColor, int columnWidth, List<String> items) {
        menuItemList.clear();
        for (int i = 0; i < items.size(); i++) {
            MenuItem item = new MenuItem();
            item.setItem(items.get(i));
            menuItemList.add(item);
        }
        //更新布局
        generateLayout(textColor, columnWidth == 0 ? DEFAULT_MENU_WIDTH : columnWidth);
    }

    //根据内容生成menu
    private void generateLayout(int columnWidth) {
        // Clearing first keeps rows from an earlier items(...) call from piling up.
        menuLayout.removeAllViews();
        for (int i = 0; i < menuItemList.size(); i++) {
            RelativeLayout menuItemView = (RelativeLayout) LayoutInflater.from(Utils.getContext())
                    .inflate(R.layout.xh_floatmenu_textview_layout, null);
            RelativeLayout rootRl = menuItemView.findViewById(R.id.rl_root);
            TextView tv = menuItemView.findViewById(R.id.tvmentName);
            View line = menuItemView.findViewById(R.id.viewline);
            // With defaultColor false every row is red; the flag is read here, so it must be set
            // before items(...).
            tv.setTextColor(defaultColor ? Utils.getContext().getResources().getColor(R.color.comm_btn_menu_text_color) : Color.RED);
            tv.setText(menuItemList.get(i).getItem());
            // Click handling is bound to the text view only when a listener already exists;
            // otherwise setOnItemClickListener binds it to the row later.
            if (onItemClickListener != null) {
                tv.setOnClickListener(new ItemOnClickListener(i));
            }
            // The divider is hidden on the last row only, so a one-item menu shows none.
            if (i == menuItemList.size() - 1) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }
            //插入布局
            menuLayout.addView(menuItemView);
            // The width overrides are applied after addView, once the row holds layout params from
            // menuLayout; in wrap mode the fixed columnWidth is ignored.
            if (wrapContent) {
                rootRl.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
                tv.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
            } else {
                tv.setWidth(columnWidth);
            }
        }
        int w = View.MeasureSpec.makeMeasureSpec(0, View
                .MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View
                .MeasureSpec.UNSPECIFIED);
        //通知View组件测量尺寸
        menuLayout.measure(w, h);
        //获取测量结果
        menuWidth = menuLayout.getMeasuredWidth();
        menuHeight = menuLayout.getMeasuredHeight();
        //更新content_view及大小
        setContentView(menuLayout);
        setWidth(menuWidth);
        setHeight(menuHeight);
    }

    /**
     * Same build as the other generateLayout, but with one caller-given text colour instead of the
     * defaultColor choice.
     */
    private void generateLayout(int textColor, int columnWidth) {
        menuLayout.removeAllViews();
        for (int i = 0; i < menuItemList.size(); i++) {
            RelativeLayout menuItemView = (RelativeLayout) LayoutInflater.from(Utils.getContext())
                    .inflate(R.layout.xh_floatmenu_textview_layout, null);
            RelativeLayout rootRl = menuItemView.findViewById(R.id.rl_root);
            TextView tv = menuItemView.findViewById(R.id.tvmentName);
            View line = menuItemView.findViewById(R.id.viewline);
            tv.setTextColor(textColor);
            tv.setText(menuItemList.get(i).getItem());
            if (onItemClickListener != null) {
                tv.setOnClickListener(new ItemOnClickListener(i));
            }
            if (i == menuItemList.size() - 1) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }
            //插入布局
            menuLayout.addView(menuItemView);
            if (wrapContent) {
                rootRl.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
                tv.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
            } else {
                tv.setWidth(columnWidth);
            }
        }
        int w = View.MeasureSpec.makeMeasureSpec(0, View
                .MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View
                .MeasureSpec.UNSPECIFIED);
        //通知View组件测量尺寸
        menuLayout.measure(w, h);
        //获取测量结果
        menuWidth = menuLayout.getMeasuredWidth();
        menuHeight = menuLayout.getMeasuredHeight();
        //更新content_view及大小
        setContentView(menuLayout);
        setWidth(menuWidth);
        setHeight(menuHeight);
    }

    public void show(Point point) {
        clickX = point.x;
        clickY = point.y;
        // Uses show() placement, so the popup sits beside the point rather than on it.
        show();
    }

    public void show(Point point, boolean accurate) {
        clickX = point.x;
        clickY = point.y;
        // accurate puts the popup's top-left corner exactly on the point, with no offset and no
        // animation choice.
        if (accurate) {
            //精确显示
            accurateShow();
        } else {
            show();
        }
    }

    public void setRecyclerItemPosition(int position) {
        mRecyclerItemPosition = position;
    }

    /**
     * Returns whatever was last stored, or -1.
     */
    public int getRecyclerItemPosition() {
        return mRecyclerItemPosition;
    }

    //根据坐标切换menu显示位置及样式
    public void show() {
        //menu已显示，不再处理
        if (isShowing()) {
            // An open popup keeps its place; a new point only takes effect after dismissal.
            return;
        }
        //android版本小于5.0系统，设置空背景
        if (Build.VERSION.SDK_INT < 21) {
            setBackgroundDrawable(new BitmapDrawable());
        }
        //横向默认能容下
        if (clickX <= screenPoint.x / 2) {
            //靠近屏幕左侧，纵向向下弹出
            if (clickY + menuHeight < screenPoint.y) {
                setAnimationStyle(com.uilib.headtoast.R.style.Animation_top_left);
                showAtLocation(view, ANCHORED_GRAVITY, clickX, clickY + VERTICAL_OFFSET);
            } else {
                //靠近屏幕下侧，纵向向上弹出
                setAnimationStyle(com.uilib.headtoast.R.style.Animation_bottom_left);
                showAtLocation(view, ANCHORED_GRAVITY, clickX,
                        clickY - menuHeight - VERTICAL_OFFSET);
            }
        } else {
            //靠近屏幕右侧，纵向向下弹出
            if (clickY + menuHeight < screenPoint.y) {
                setAnimationStyle(com.uilib.headtoast.R.style.Animation_top_right);
                showAtLocation(view, ANCHORED_GRAVITY, clickX - menuWidth, clickY + VERTICAL_OFFSET);
            } else {
                //靠近屏幕下侧，纵向向上弹出
                setAnimationStyle(com.uilib.headtoast.R.style.Animation_bottom_right);
                showAtLocation(view, ANCHORED_GRAVITY, clickX - menuWidth,
                        clickY - menuHeight - VERTICAL_OFFSET);
            }
        }
    }

    /**
     * 精确显示
     */
    public void accurateShow() {
        //menu已显示，不再处理
        if (isShowing()) {
            return;
        }
        //android版本小于5.0系统，设置空背景
        if (Build.VERSION.SDK_INT < 21) {
            setBackgroundDrawable(new BitmapDrawable());
        }
        showAtLocation(view, ANCHORED_GRAVITY, clickX, clickY);
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
    }

    //设置菜单点击事件回调接口
    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        if (onItemClickListener != null) {
            // Binds to each row container for rows built before the listener existed; position i
            // matches the row order in menuItemList.
            for (int i = 0; i < menuLayout.getChildCount(); i++) {
                menuLayout.getChildAt(i).setOnClickListener(new ItemOnClickListener(i));
            }
        }
    }

    //获取菜单项个数
    public int getMenuItemListSize() {
        // Counts entries from the last items(...) call, 0 before any.
        return menuItemList == null ? 0 : menuItemList.size();
    }

    //设置标记位
    public void setDefaultColor(boolean defaultColor) {
        this.defaultColor = defaultColor;
    }

    //设置标记位
    public void setWrapContent(boolean wrapContent) {
        // Only read inside generateLayout, so it has no effect on rows already built.
        this.wrapContent = wrapContent;
    }

    //menu点击事件回调接口
    public interface OnItemClickListener {
        /**
         * item被点击时
         *
         * @param view     被点击的条目
         * @param position 条目位置
         */
        void onClick(View view, int position);
    }

    //菜单条目点击事件
    class ItemOnClickListener implements View.OnClickListener {
        int position;

        public ItemOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Dismissing before the callback means a callback that shows the menu again is not
            // blocked by the isShowing() check.
            dismiss();
            // Read at click time, so clearing the listener later also stops rows already bound.
            if (onItemClickListener != null) {
                onItemClickListener.onClick(view, position);
            }
        }
    }

    //触摸事件监视类，记录按下坐标
    class MenuTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                //记录实时坐标
                clickX = (int) event.getRawX();
                clickY = (int) event.getRawY();
            }
            // Returning false leaves the touch unconsumed, so the parent view still handles it
            // normally.
            return false;
        }
    }
}
