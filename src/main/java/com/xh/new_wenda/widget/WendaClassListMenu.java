/*
 * Shows a list of classes in a popup placed beside a tapped point. items() copies the given
 * classes, builds a new WendaMenuAdapter around them and the default class, inflates the list
 * layout into menuLayout, and measures it, so the popup's size equals the content's own size.
 * show(Point) stores the tap, and show() picks one of four placements: which half of the screen
 * was tapped, and whether the menu fits below the tap. items() has to run before show(), because
 * until then no content view is set and the measured size is 0.
 */
package com.xh.new_wenda.widget;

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
import com.xh.common.util.Utils;
import com.xh.common.widget.MaxHeightRecyclerView;
import com.xh.new_wenda.tea.adapter.WendaMenuAdapter;
import com.xh.new_wenda.tea.bean.ClassSummaryBean;
import com.xh.new_wenda_module.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 班级列表菜单
 */
public class WendaClassListMenu extends PopupWindow {

    /**
     * Gap in pixels (30dp) between the tap point and the menu's nearer edge.
     */
    private final int VERTICAL_OFFSET;
    private final int DEFAULT_MENU_WIDTH;
    private static final int ANCHORED_GRAVITY = Gravity.LEFT | Gravity.TOP;

    private int menuWidth;
    private int menuHeight;

    private int clickX;
    private int clickY;
    private View view;
    /**
     * Screen size, read once at construction; every placement decision in show() compares against
     * these values.
     */
    private Point screenPoint;
    private LinearLayout menuLayout;
    /**
     * Owned list that items() clears and refills, so later changes to the caller's list don't
     * reach the adapter.
     */
    private ArrayList<ClassSummaryBean> menuItemList;
    private WendaMenuAdapter adapter;
    private WendaMenuAdapter.IWendaMenuItemClick iWendaMenuItemClick;
    private boolean defaultColor = true;

    /**
     * @param context 上下文
     * @param v       Activity根view
     */
    public WendaClassListMenu(Context context, View v) {
        super(context);

        setOutsideTouchable(true);
        setFocusable(false);

        // A non-null background is set because on older platform versions PopupWindow needs one
        // for outside touches to dismiss it; show() sets a new one again below Lollipop.
        setBackgroundDrawable(new BitmapDrawable());

        view = v;

        VERTICAL_OFFSET = Display.dip2px(context, 30);
        DEFAULT_MENU_WIDTH = Display.dip2px(context, 140);

        screenPoint = Display.getScreenMetrics(context);

        menuItemList = new ArrayList<>();

        menuLayout = new LinearLayout(context);
        menuLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        menuLayout.setOrientation(LinearLayout.VERTICAL);

    }

    /**
     * @param activity 传入Activity
     */
    public WendaClassListMenu(Activity activity) {
        // Anchors the popup to the activity's content view, which show() passes to showAtLocation.
        this(activity, activity.findViewById(android.R.id.content));

    }

    /**
     * @param titles  班级列表
     * @param payload 默认班级数据对象
     */
    public void items(List<ClassSummaryBean> titles, ClassSummaryBean payload) {
        menuItemList.clear();
        menuItemList.addAll(titles);
        generateLayout(payload);
    }

    /**
     * @param classStatisticsListBean 默认班级数据对象
     */
    private void generateLayout(ClassSummaryBean classStatisticsListBean) {
        // Drops the views from the previous items() call, so menuLayout always holds a single
        // inflated menu.
        menuLayout.removeAllViews();
        adapter = new WendaMenuAdapter(menuItemList, classStatisticsListBean);
        // A listener set after items() is handed to the current adapter by
        // setiWendaMenuItemClick.
        if (iWendaMenuItemClick != null) {
            adapter.setiWendaMenuItemClick(iWendaMenuItemClick);
        }
        //在此处添加子项布局至this.menuLayout中
        ConstraintLayout mView = (ConstraintLayout) LayoutInflater.from(Utils.getContext()).inflate(R.layout.layout_wenda_classlist_menu, null);
        MaxHeightRecyclerView recyclerView = mView.findViewById(R.id.rc_menu);
        LinearLayoutManager manager = new LinearLayoutManager(Utils.getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // Passes a 360dp limit, converted to pixels, to the list as its maximum height.
        recyclerView.setMaxHeight(Utils.getPixelsFromDp(360));
        recyclerView.setAdapter(adapter);

        menuLayout.addView(mView);
        //重新计算pw的height和width
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        // Measuring with UNSPECIFIED on both axes yields the content's own size, which becomes
        // both the popup size and the size show() uses for placement.
        menuLayout.measure(widthSpec, heightSpec);
        menuWidth = menuLayout.getMeasuredWidth();
        menuHeight = menuLayout.getMeasuredHeight();
        setContentView(menuLayout);
        setWidth(menuWidth);
        setHeight(menuHeight);
    }

    /**
     * 以父容器view为参考，指定浮动窗口显示的坐标。
     *
     * @param point 点过去的坐标
     */
    public void show(Point point) {
        clickX = point.x;
        clickY = point.y;
        show();
    }

    /**
     * 以父容器view为参考，指定浮动窗口显示的坐标。
     */
    public void show() {
        // A call while the menu is open does nothing, so the menu keeps its first position.
        if (isShowing()) {
            return;
        }
        boolean isTop;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setBackgroundDrawable(new BitmapDrawable());
        }
        // A tap in the left half (x at most half the screen width) opens the menu to the right of
        // the tap; otherwise the menu's right edge sits at the tap.
        if (clickX <= screenPoint.x / 2) {

            // The menu goes below when the tap y plus the menu height stays under the screen
            // height; the offset is not part of this test. Example: on a 1920px-tall screen, a tap
            // at y=1700 with a 500px menu gives 2200, so the menu opens above at 1700-500-90=1110
            // (density 3).
            if ((clickY + menuHeight) < screenPoint.y) {
                isTop = true;
            } else {
                isTop = false;
            }

            if (isTop) {//向右展开
                setAnimationStyle(com.uilib.headtoast.R.style.Animation_top_left);
                showAtLocation(view, ANCHORED_GRAVITY, clickX,
                        clickY + VERTICAL_OFFSET);
            } else {
                setAnimationStyle(com.uilib.headtoast.R.style.Animation_bottom_left);
                showAtLocation(view, ANCHORED_GRAVITY, clickX, clickY
                        - menuHeight - VERTICAL_OFFSET);
            }

        } else {
            if ((clickY + menuHeight) < screenPoint.y) {
                isTop = true;
            } else {
                isTop = false;
            }
            if (isTop) {//向左展开
                setAnimationStyle(com.uilib.headtoast.R.style.Animation_top_right);
                // Example: a tap at x=900 with a 420px-wide menu puts the menu's left edge at 480.
                showAtLocation(view, ANCHORED_GRAVITY, clickX - menuWidth,
                        clickY + VERTICAL_OFFSET);
            } else {
                setAnimationStyle(com.uilib.headtoast.R.style.Animation_bottom_right);
                showAtLocation(view, ANCHORED_GRAVITY, clickX - menuWidth,
                        clickY - menuHeight - VERTICAL_OFFSET);
            }
        }
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
    }

    public WendaMenuAdapter.IWendaMenuItemClick getiWendaMenuItemClick() {
        return iWendaMenuItemClick;
    }

    /**
     * Also hands the listener to the current adapter, so it takes effect whether it is set before
     * or after items().
     */
    public void setiWendaMenuItemClick(WendaMenuAdapter.IWendaMenuItemClick iWendaMenuItemClick) {
        this.iWendaMenuItemClick = iWendaMenuItemClick;
        if (adapter != null) {
            adapter.setiWendaMenuItemClick(iWendaMenuItemClick);
        }
    }

    /**
     * Number of classes from the last items() call; 0 before any call.
     */
    public int getMenuItemListSize() {
        return menuItemList == null ? 0 : menuItemList.size();
    }

    public void setDefaultColor(boolean defaultColor) {
        this.defaultColor = defaultColor;
    }
}
