/*
 * Shows a list of strings as a popup menu next to a tapped point, choosing the side and direction
 * to open from where the tap falls. items() rebuilds the content, a RecyclerView capped at 360dp
 * tall and fed by a new adapter, and measures it into menuWidth and menuHeight. show() then
 * combines that size with the tap position to pick one of four corner placements and a matching
 * animation. items() must therefore run before show(), or both sizes are still zero. The item
 * click listener lives on the menu, so it survives each rebuild of the content.
 */
package com.xh.answersheet.teacher.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.uilib.mentitem.Display;
import com.xh.answersheet.R;
import com.xh.answersheet.teacher.adapter.AnswerSheetListMenuAdapter;
import com.xh.common.util.Utils;
import com.xh.common.widget.MaxHeightRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题卡列表弹出菜单
 */
public class AnswerSheetListMenu extends PopupWindow {

    private final int VERTICAL_OFFSET;      // 纵向偏移大小
    private final int DEFAULT_MENU_WIDTH;   // 默认菜单宽度 140dp

    private static final int ANCHORED_GRAVITY = Gravity.TOP | Gravity.LEFT;

    // 控件
    private LinearLayout menuLayout;

    // 菜单显示时所依附的视图
    private View view;
    // 传入的父布局
    private View parent;

    // x y 坐标
    private int clickX;
    private int clickY;

    // 菜单项
    private ArrayList<String> menuItemList;

    private AnswerSheetListMenuAdapter.IAnswerSheetMenuItemClick iAnswerSheetMenuItemClick;
    private AnswerSheetListMenuAdapter adapter;

    // 获得屏幕的长宽
    private Point screenPoint;
    private Point parentPoint;

    private int menuWidth;
    private int menuHeight;

    // 是否是默认背景色，默认是true
    private boolean defaultColor = true;

    /**
     * 传入依附的视图和父布局
     */
    public AnswerSheetListMenu(Context context, View view, View parent) {
        super(context);

        // Outside touches reach the popup while it does not take focus, so a tap outside dismisses
        // it; a non-null background is set because older platform versions need one for that.
        setOutsideTouchable(true);
        setFocusable(false);
        setBackgroundDrawable(new BitmapDrawable());

        this.view = view;
        this.parent = parent;

        // 获取距离底部或上部的高度
        VERTICAL_OFFSET = Display.dip2px(context, 45);
        DEFAULT_MENU_WIDTH = Display.dip2px(context, 140);
        // The parent's screen position is taken once here; if the parent later moves, show() still
        // compares against this stored point.
        if (parent != null) {
            int[] location = new int[2];
            parent.getLocationOnScreen(location);
            parentPoint = new Point(location[0], location[1]);
        }
        screenPoint = Display.getScreenMetrics(context);
        menuItemList = new ArrayList<>();

        // menu
        menuLayout = new LinearLayout(context);
        menuLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        menuLayout.setOrientation(LinearLayout.VERTICAL);
    }

    public AnswerSheetListMenu(Activity context) {
        // With an Activity the menu anchors to its content view and compares against the decor
        // view, so show() always takes the parent branch.
        this(context, context.findViewById(android.R.id.content), context.getWindow().getDecorView());
    }

    /**
     * 传入要显示的数据列表
     *
     * @param itemList
     */
    public void items(List<String> itemList) {
        menuItemList.clear();
        // The items are copied into the menu's own list, so later changes to itemList do not
        // affect the menu.
        menuItemList.addAll(itemList);
        generateLayout();
    }

    /**
     * 将菜单根据数据添加到布局中
     */
    private void generateLayout() {
        menuLayout.removeAllViews();

        // A fresh adapter is made on each items() call; a click listener set after items() is
        // passed to the current adapter by the setter.
        adapter = new AnswerSheetListMenuAdapter(menuItemList);
        if (null != iAnswerSheetMenuItemClick) {
            adapter.setiAnswerSheetMenuItemClick(iAnswerSheetMenuItemClick);
        }

        ConstraintLayout view = (ConstraintLayout) LayoutInflater.from(Utils.getContext()).inflate(R.layout.layout_answer_sheet_list_menu, null);
        MaxHeightRecyclerView rcMenu = view.findViewById(R.id.rc_menu);
        LinearLayoutManager layoutManager = new LinearLayoutManager(Utils.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcMenu.setLayoutManager(layoutManager);
        rcMenu.setMaxHeight(Utils.getPixelsFromDp(360));
        rcMenu.setAdapter(adapter);

        menuLayout.addView(view);

        // Measuring with UNSPECIFIED in both directions yields the content's natural size, limited
        // in height only by the 360dp cap on the list; those measured values become the popup's
        // fixed width and height.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        menuLayout.measure(w, h);
        menuWidth = menuLayout.getMeasuredWidth();
        menuHeight = menuLayout.getMeasuredHeight();

        // 设置menu内容
        setContentView(menuLayout);
        setWidth(menuWidth);
        setHeight(menuHeight);
    }

    /**
     * 以点击的位置为原点显示
     *
     * @param clickPoint
     */
    public void show(Point clickPoint) {
        clickX = clickPoint.x;
        clickY = clickPoint.y;
        show();
    }

    /**
     * 普通展示
     */
    public void show() {
        // A second show() while visible does nothing, so a new click point stored by show(Point)
        // takes effect only after a dismiss.
        if (isShowing()) {
            return;
        }

        if (Build.VERSION.SDK_INT < 21) {
            setBackgroundDrawable(new BitmapDrawable());
        }

        // 没有父布局时按屏幕宽度判断展开方向，否则按父布局宽度判断
        if (parent == null) {
            // Taps in the left half open the menu rightward with its left edge at clickX, others
            // leftward with its right edge at clickX. Vertically it opens below when clickY +
            // menuHeight is under the screen height, otherwise above. Example: screen 1920x1200,
            // tap (1500, 300), menu 420x300, offset 90px: 1500 > 960 so it opens left, 600 < 1200
            // so below, placed at (1080, 390).
            if (clickX <= screenPoint.x / 2) {
                // 向右展开面板
                if (clickY + menuHeight < screenPoint.y) {
                    // 右下
                    setAnimationStyle(com.uilib.headtoast.R.style.Animation_top_left);
                    showAtLocation(view, ANCHORED_GRAVITY, clickX, clickY + VERTICAL_OFFSET);
                } else {
                    // 右上
                    setAnimationStyle(com.uilib.headtoast.R.style.Animation_bottom_left);
                    showAtLocation(view, ANCHORED_GRAVITY, clickX, clickY - menuHeight - VERTICAL_OFFSET);
                }
            } else {
                // 向左展开
                if (clickY + menuHeight < screenPoint.y) {
                    // 左下
                    setAnimationStyle(com.uilib.headtoast.R.style.Animation_top_right);
                    showAtLocation(view, ANCHORED_GRAVITY, clickX - menuWidth, clickY + VERTICAL_OFFSET);
                } else {
                    // 左上
                    setAnimationStyle(com.uilib.headtoast.R.style.Animation_bottom_right);
                    showAtLocation(view, ANCHORED_GRAVITY, clickX - menuWidth, clickY - menuHeight - VERTICAL_OFFSET);
                }
            }
        } else {
            // Here the side is judged by the tap's distance from the parent's stored left edge
            // against half the parent's width, while the vertical test still uses the full screen
            // height.
            if (clickX - parentPoint.x <= parent.getWidth() / 2) {
                // 向右展开面板
                if (clickY + menuHeight < screenPoint.y) {
                    // 右下
                    setAnimationStyle(com.uilib.headtoast.R.style.Animation_top_left);
                    showAtLocation(view, ANCHORED_GRAVITY, clickX, clickY + VERTICAL_OFFSET);
                } else {
                    // 右上
                    setAnimationStyle(com.uilib.headtoast.R.style.Animation_bottom_left);
                    showAtLocation(view, ANCHORED_GRAVITY, clickX, clickY - menuHeight - VERTICAL_OFFSET);
                }
            } else {
                // 向左展开
                if (clickY + menuHeight < screenPoint.y) {
                    // 左下
                    setAnimationStyle(com.uilib.headtoast.R.style.Animation_top_right);
                    // In the leftward cases the anchor view's width is added back, so the menu's
                    // right edge sits that far right of the tap.
                    showAtLocation(view, ANCHORED_GRAVITY, clickX - menuWidth + view.getWidth(), clickY + VERTICAL_OFFSET);
                } else {
                    // 左上
                    setAnimationStyle(com.uilib.headtoast.R.style.Animation_bottom_right);
                    // This placement leaves out VERTICAL_OFFSET, so the menu's bottom edge sits
                    // exactly at clickY.
                    showAtLocation(view, ANCHORED_GRAVITY, clickX - menuWidth + view.getWidth(), clickY - menuHeight);
                }
            }
        }
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
    }

    public AnswerSheetListMenuAdapter.IAnswerSheetMenuItemClick getiAnswerSheetMenuItemClick() {
        return iAnswerSheetMenuItemClick;
    }

    public void setiAnswerSheetMenuItemClick(AnswerSheetListMenuAdapter.IAnswerSheetMenuItemClick iAnswerSheetMenuItemClick) {
        this.iAnswerSheetMenuItemClick = iAnswerSheetMenuItemClick;
        if (null != adapter) {
            adapter.setiAnswerSheetMenuItemClick(iAnswerSheetMenuItemClick);
        }
    }

    /**
     * 返回当前menu显示的item条目数量，没数据返回0
     *
     * @return
     */
    public int getMenuItemListSize() {
        return menuItemList == null ? 0 : menuItemList.size();
    }

    public void setDefaultColor(boolean defaultColor) {
        this.defaultColor = defaultColor;
    }
}
