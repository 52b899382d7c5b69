/*
 * Builds a popup menu from a list of MenuBean items and shows it just above the point where the
 * user last pressed on an anchor view. The constructor puts a touch listener on the anchor that
 * records raw coordinates on each press. items(...) replaces the item list and rebuilds the rows,
 * and show() then positions the popup using that point and the measured menu height. Row clicks go
 * through ItemOnClickListener, which closes the popup before passing the row index to the
 * registered OnItemClickListener. The listener can be set before or after items(...), because both
 * paths attach row handlers.
 */
package com.xh.online_module.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uilib.mentitem.Display;
import com.xh.business_module.R;
import com.xh.business_module.menu.MenuBean;
import com.xh.common.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：弹窗菜单
 */
public class BottomMenu extends PopupWindow {

    private OnItemClickListener onItemClickListener;
    private LinearLayout menuLayout;
    private ArrayList<MenuBean> menuItemList;
    /**
     * Raw screen coordinates of the last press on the anchor view, or of the point given to
     * show(Point); both are 0 until one of these sets them.
     */
    private int clickX, clickY;
    /**
     * Filled by generateLayout from the measured content; menuHeight is what lifts the popup so it
     * sits above the press point.
     */
    private int menuWidth, menuHeight;
    private final int VERTICAL_OFFSET;
    private Point screenPoint;
    private View view;
    /**
     * Read only while rows are built, so setDefaultColor must come before items(...) to change the
     * text color; it affects only rows whose item is enabled.
     */
    private boolean defaultColor = true;//默认颜色 false:为红色

    /**
     * With top-left gravity, the offsets passed to showAtLocation count from the top-left corner,
     * the same origin as getRawX/getRawY.
     */
    private static final int ANCHORED_GRAVITY = Gravity.START | Gravity.TOP;

    /* 默认菜单宽度 */
    private final int DEFAULT_MENU_WIDTH;


    /**
     * Anchors to the activity's content view, so a press anywhere in the content records the click
     * point.
     */
    public BottomMenu(Activity activity) {
        this(activity, activity.findViewById(android.R.id.content));
    }

    /**
     * 构造方法
     *
     * @param view：依附的view，用于定位.建议使用范围大点的view.
     */
    public BottomMenu(Context context, View view) {
        super(context);
        setOutsideTouchable(true);
        setFocusable(true);
        // PopupWindow needs a non-null background so that outside touches and the back key can
        // dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        // setOnTouchListener replaces any touch listener the anchor view already had.
        view.setOnTouchListener(new MenuTouchListener());

        this.view = view;

        VERTICAL_OFFSET = Display.dip2px(context, 10);
        DEFAULT_MENU_WIDTH = Display.dip2px(context, 140);

        screenPoint = Display.getScreenMetrics(context);

        menuItemList = new ArrayList<>();
        menuLayout = new LinearLayout(context);
        menuLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        menuLayout.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.teacher_menu_bg_icon));
        menuLayout.setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Saves the raw press position on ACTION_DOWN and returns false, so the anchor view still
     * handles the event itself.
     */
    class MenuTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                clickX = (int) event.getRawX();
                clickY = (int) event.getRawY();
            }
            return false;
        }
    }

    /**
     * 添加菜单选项<br>
     *
     * @param items ：菜单文字选项列表
     */
    public void items(ArrayList<MenuBean> items) {
        items(DEFAULT_MENU_WIDTH, items);
    }

    /**
     * 添加菜单选项<br>
     *
     * @param width ：菜单的宽度
     * @param items ：菜单选项列表
     */
    public void items(int width, ArrayList<MenuBean> items) {
        // Clearing first makes every call replace the menu rather than append to it; a null list
        // fails at addAll.
        menuItemList.clear();
        menuItemList.addAll(items);
        generateLayout(width);
    }

    /**
     * Same as the ArrayList overload, for any List.
     */
    public void items(List<MenuBean> items) {
        menuItemList.clear();
        menuItemList.addAll(items);
        generateLayout(DEFAULT_MENU_WIDTH);
    }

    public void items(List<MenuBean> items, int width) {
        menuItemList.clear();
        menuItemList.addAll(items);
        generateLayout(width);
    }

    /**
     * Rebuilds every row from menuItemList in order, so each row's child index equals its item
     * index. After the loop the whole layout is measured and becomes the popup's content and size.
     */
    private void generateLayout(int width) {
        menuLayout.removeAllViews();
        for (int index = 0; index < menuItemList.size(); index++) {
            RelativeLayout rlLayout = (RelativeLayout) LayoutInflater.from(Utils.getContext()).inflate(R.layout.xh_extendmenu_layout, null);
            TextView tv = (TextView) rlLayout.findViewById(R.id.tvmentName);
            RelativeLayout rl = (RelativeLayout) rlLayout.findViewById(R.id.rlmentContentLayout);
            ImageView ivIcon = (ImageView) rlLayout.findViewById(R.id.ivMenuIcon);
            ImageView newTag = (ImageView) rlLayout.findViewById(R.id.ivnewTag);
            View view = rlLayout.findViewById(R.id.viewline);
            MenuBean menuBean = menuItemList.get(index);
            // Enabled items use the normal color (or red when defaultColor is false); disabled
            // items are always grey.
            if (menuBean.isClickEnable()) {
                if (defaultColor) {
                    tv.setTextColor(Utils.getContext().getResources().getColor(com.xh.online_module.R.color.color_333333));
                } else {
                    tv.setTextColor(0xFFFF0000);
                }
            } else {
                tv.setTextColor(0xFFAAAAAA);
            }
            tv.setText(menuBean.getMenuName());
            // Only a value of exactly 1 shows the new tag; INVISIBLE keeps its space so text stays
            // aligned between rows.
            if (menuBean.getHasNew() == 1) {
                newTag.setVisibility(View.VISIBLE);
            } else {
                newTag.setVisibility(View.INVISIBLE);
            }
            ivIcon.setImageResource(menuBean.getMentIcon());
            // An icon id of 0 means the item has no icon: the icon is hidden and the text is
            // centered in the row.
            if (menuBean.getMentIcon() == 0) {
                ivIcon.setVisibility(View.GONE);
                tv.setGravity(Gravity.CENTER);
            } else {
                tv.setGravity(Gravity.CENTER_VERTICAL);
                ivIcon.setVisibility(View.VISIBLE);
            }
            // Handlers are attached here only when a listener already exists; otherwise
            // setOnItemClickListener attaches them later.
            if (onItemClickListener != null) {
                rl.setOnClickListener(new ItemOnClickListener(index));
            }
            // This must come after setOnClickListener, because setting a click listener makes a
            // view clickable; this line turns disabled rows back to not clickable.
            rl.setClickable(menuBean.isClickEnable());
            // The divider is hidden on the last row only, and INVISIBLE keeps its height in the
            // measured size.
            if (index == menuItemList.size() - 1) {
                view.setVisibility(View.INVISIBLE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
            menuLayout.addView(rlLayout);
        }
        // UNSPECIFIED specs let the layout take its natural size, which then becomes the popup's
        // width and height; an empty list measures to the bare background.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        menuLayout.measure(widthSpec, heightSpec);
        menuWidth = menuLayout.getMeasuredWidth();
        menuHeight = menuLayout.getMeasuredHeight();
        setContentView(menuLayout);
        setWidth(menuWidth);
        setHeight(menuHeight);
    }

    /**
     * Uses the given point instead of the last recorded press.
     */
    public void show(Point point) {
        this.clickX = point.x;
        this.clickY = point.y;
        show();
    }

    /**
     * Does nothing while the popup is showing, so a second call does not move it.
     */
    public void show() {
        if (isShowing()) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(com.xh.online_module.R.anim.open_bottom);
        // The top edge is placed menuHeight plus the gap above the press; for example, a press at
        // y=800 with menuHeight 300 and a 20px gap gives y=480, so the bottom ends 20px above the
        // finger.
        showAtLocation(view, ANCHORED_GRAVITY, clickX, clickY - menuHeight - VERTICAL_OFFSET);
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
    }

    /**
     * Rows created earlier without a listener get handlers added here. The check uses the
     * clickable flag of the row's rl, which follows isClickEnable.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // Passing null keeps existing row handlers; they still close the popup but skip the
        // callback, since the field is checked at click time.
        this.onItemClickListener = onItemClickListener;
        if (this.onItemClickListener != null) {
            // Index i matches the item position because generateLayout adds rows in list order.
            for (int i = 0; i < menuLayout.getChildCount(); i++) {
                View childView = menuLayout.getChildAt(i).findViewById(R.id.rlmentContentLayout);
                if (childView.isClickable()) {
                    childView.setOnClickListener(new ItemOnClickListener(i));
                }
            }
        }
    }

    /**
     * 菜单项点击监听器.<br>
     */
    public interface OnItemClickListener {
        /**
         * 响应菜单项点击事件.
         *
         * @param menuView
         *         ：点击的菜单项视图
         * @param itemPosition
         *         ：点击的菜单项的索引
         */
        public void onClick(View menuView, int itemPosition);
    }

    /**
     * Holds the row index fixed when the row was built; rebuilding with items(...) creates new
     * handlers.
     */
    class ItemOnClickListener implements View.OnClickListener {
        int position;

        public ItemOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The popup closes first, then the current listener, if any, gets the clicked row and
            // its index.
            dismiss();
            if (onItemClickListener != null)
                onItemClickListener.onClick(v, position);
        }
    }

    /**
     * Gives the number of items from the last items(...) call, or 0 before any call.
     */
    public int getMenuItemListSize(){
        return menuItemList == null ? 0 : menuItemList.size();
    }

    /**
     * Takes effect at the next items(...) call; rows already built keep their colors.
     */
    public void setDefaultColor(boolean defaultColor) {
        this.defaultColor = defaultColor;
    }
}
