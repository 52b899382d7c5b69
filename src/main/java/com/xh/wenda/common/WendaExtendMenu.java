/*
 * Pop-up menu that lists ClassStatisticsListBean entries in a height-capped RecyclerView. items()
 * copies the entries and rebuilds the content, measuring it so the popup's size is known in
 * advance. show(Point) stores a click point and places the menu in one of four spots by comparing
 * that point to the screen centre and bottom. The item-click listener can be set before or after
 * items(), because it is cached and reapplied to each new adapter.
 */
package com.xh.wenda.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.uilib.mentitem.Display;
import com.xh.common.util.Utils;
import com.xh.common.widget.MaxHeightRecyclerView;
import com.xh.new_wenda_module.R;
import com.xh.wenda.common.adapter.WendaMenuAdapter;
import com.xh.wenda.tea.bean.ClassStatisticsListBean;

import java.util.ArrayList;
import java.util.List;

public class WendaExtendMenu extends PopupWindow {

    // 方位常量
    private final static int ANCHORED_GRAVITY = Gravity.LEFT | Gravity.TOP;

    /**
     * Gap of 30dp kept between the click point and the menu's near edge.
     */
    private final int VERTICAL_OFFSET;// 垂直偏移量
    private final int DEFAULT_MENU_WIDTH;// 默认宽度

    /**
     * The x field holds the screen width and the y field the height; show() compares the click
     * point against them.
     */
    private Point screenPoint;// 屏幕的宽和高

    private View view;
    /**
     * Both are 0 until show(Point) is called, so a bare show() places the menu relative to the
     * top-left corner.
     */
    private int clickX, clickY;
    private boolean defaultColor = true;
    private WendaMenuAdapter adapter;
    private LinearLayout menuLayout;
    private ArrayList<ClassStatisticsListBean> menuItemList;
    private WendaMenuAdapter.IWendaMenuItemClick iWendaMenuItemClick;
    private int menuWidth;
    private int menuHeight;

    public WendaExtendMenu(Context context, View view){
        super(context);
        // 相关属性设置
        setOutsideTouchable(true);
        setFocusable(false);
        // A background drawable together with outside touchability lets a touch outside the popup
        // dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        this.view = view;
        VERTICAL_OFFSET = Display.dip2px(context, 30);
        DEFAULT_MENU_WIDTH = Display.dip2px(context, 140);
        screenPoint = Display.getScreenMetrics(context);
        this.menuItemList = new ArrayList<ClassStatisticsListBean>();
        // 默认样式,纵向LinearLayout作为菜单容器
        menuLayout = new LinearLayout(context);
        LinearLayout.LayoutParams lvLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        menuLayout.setLayoutParams(lvLayoutParams);
        menuLayout.setOrientation(LinearLayout.VERTICAL);
    }

    public WendaExtendMenu(Activity activity){
        // Anchors the popup to the activity's root content view.
        this(activity, activity.findViewById(android.R.id.content));
    }

    public void items(List<ClassStatisticsListBean> menuItemList, boolean isStart, ClassStatisticsListBean selectClassBean) {
        // Copies into the menu's own list, so later changes to the caller's list do not show until
        // items() runs again.
        this.menuItemList.clear();
        this.menuItemList.addAll(menuItemList);
        generateLayout(isStart, selectClassBean);
    }

    /**
     * Rebuilds the whole content view on each call. A listener set after items() is handed to the
     * current adapter by setiWendaMenuItemClick.
     */
    private void generateLayout(boolean isStart, ClassStatisticsListBean selectClassBean) {
        menuLayout.removeAllViews();
        adapter = new WendaMenuAdapter(menuItemList, isStart, selectClassBean);
        if (iWendaMenuItemClick != null){
            adapter.setiWendaMenuItemClick(iWendaMenuItemClick);
        }
        // Inflated with no parent, so it is sized only by the measure pass below.
        ConstraintLayout menuView = (ConstraintLayout) LayoutInflater.from(Utils.getContext()).inflate(R.layout.layout_wenda_extendmenu, null);
        MaxHeightRecyclerView rv = menuView.findViewById(R.id.rc_menu);
        LinearLayoutManager manager = new LinearLayoutManager(Utils.getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        rv.setLayoutManager(manager);
        // Caps the list at 360dp so long lists scroll and the measured popup height stays bounded.
        rv.setMaxHeight(Utils.getPixelsFromDp(360));
        rv.setAdapter(adapter);
        menuLayout.addView(menuView);
        // UNSPECIFIED specs let the layout report its natural size, which becomes the popup size
        // that show() uses for placement.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        menuLayout.measure(w, h);
        menuWidth = menuLayout.getMeasuredWidth();
        menuHeight = menuLayout.getMeasuredHeight();
        this.setContentView(menuLayout);
        this.setWidth(menuWidth);
        this.setHeight(menuHeight);
    }

    public void show(Point clickPoint){
        clickX = clickPoint.x;
        clickY = clickPoint.y;
        show();
    }

    public void show(){
        // Returns early while visible, so a new click point has no effect until the menu is
        // dismissed.
        if(isShowing()) return;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            this.setBackgroundDrawable(new BitmapDrawable());
        }
        // For a 1080x1920 screen, a 400x600 menu and a click at (800, 1500): the click is in the
        // right half and 2100 is not below 1920, so the menu opens bottom-right at x 400, y 900
        // minus the offset.
        if(clickX <= screenPoint.x / 2){
            if(clickY + menuHeight < screenPoint.y){
                setAnimationStyle(com.uilib.headtoast.R.style.Animation_top_left);
                showAtLocation(view, ANCHORED_GRAVITY, clickX, clickY + VERTICAL_OFFSET);
            }else{
                setAnimationStyle(com.uilib.headtoast.R.style.Animation_bottom_left);
                showAtLocation(view, ANCHORED_GRAVITY, clickX, clickY - menuHeight - VERTICAL_OFFSET);
            }
        }else{
            if(clickY + menuHeight < screenPoint.y){
                setAnimationStyle(com.uilib.headtoast.R.style.Animation_top_right);
                showAtLocation(view, ANCHORED_GRAVITY, clickX - menuWidth, clickY + VERTICAL_OFFSET);
            }else{
                setAnimationStyle(com.uilib.headtoast.R.style.Animation_bottom_right);
                showAtLocation(view, ANCHORED_GRAVITY, clickX - menuWidth, clickY - menuHeight - VERTICAL_OFFSET);
            }
        }
    }

    public void setDefaultColor(boolean defaultColor) {
        this.defaultColor = defaultColor;
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
    }

    public WendaMenuAdapter.IWendaMenuItemClick getiWendaMenuItemClick() {
        return iWendaMenuItemClick;
    }

    /**
     * Also pushes the listener into the current adapter when items() has already been called.
     */
    public void setiWendaMenuItemClick(WendaMenuAdapter.IWendaMenuItemClick iWendaMenuItemClick) {
        this.iWendaMenuItemClick = iWendaMenuItemClick;
        if (adapter != null) {
            adapter.setiWendaMenuItemClick(iWendaMenuItemClick);
        }
    }

    public int getMenuItemListSize(){
        return menuItemList == null ? 0 : menuItemList.size();
    }
}
