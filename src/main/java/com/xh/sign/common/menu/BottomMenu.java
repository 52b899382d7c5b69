/*
 * Popup menu that lists MenuBean rows and opens just above the last touch point. The constructor
 * puts a touch listener on the anchor view that records the raw coordinates of each ACTION_DOWN.
 * items() replaces the row list, rebuilds the row views and measures them to fix the popup's size.
 * show() then places the popup so its bottom edge sits a small offset above the recorded point.
 * items() must run before show() so the measured height exists. A click listener set after items()
 * is bound to the existing rows. setDefaultColor takes effect only at the next items() call.
 */
package com.xh.sign.common.menu;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.uilib.mentitem.Display;
import com.xh.business_module.R;
import com.xh.business_module.menu.MenuBean;
import com.xh.common.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class BottomMenu extends PopupWindow {
    /**
     * With start|top gravity, the x and y given to showAtLocation count from the window's top-left
     * corner.
     */
    private static final int ANCHORED_GRAVITY = Gravity.START | Gravity.TOP;
    private LinearLayout menuLayout;
    private OnItemClickListener onItemClickListener;
    private ArrayList<MenuBean> menuItemList;
    private View view;
    private int clickY;
    private int clickX;
    /**
     * Gap in pixels, from 10dp, kept between the menu's bottom edge and the touch point.
     */
    private final int VERTICAL_OFFSET;
    private int menuWidth;
    private int menuHeight;
    private Point screenPoint;
    private boolean defaultColor = true;
    private final int DEFAULT_MENU_WIDTH;

    public BottomMenu(Context context, View view) {
        super(context);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        // Records the touch position for every later show() without consuming the touch.
        view.setOnTouchListener(new MenuTouchListener());
        this.view = view;
        VERTICAL_OFFSET = Display.dip2px(context,10);

        DEFAULT_MENU_WIDTH = Display.dip2px(context,140);
        screenPoint = Display.getScreenMetrics(context);
        menuItemList = new ArrayList<>();
        menuLayout = new LinearLayout(context);
        menuLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        menuLayout.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.teacher_menu_bg_icon));
        menuLayout.setOrientation(LinearLayout.VERTICAL);

    }

    public BottomMenu(Activity activity) {
        // Anchors to the activity's content view.
        this(activity, activity.findViewById(android.R.id.content));
    }

    public void items(ArrayList<MenuBean> items) {
        items(DEFAULT_MENU_WIDTH, items);
    }

    public void items(int popWidth, ArrayList<MenuBean> items) {
        // Replaces the rows rather than appending; the caller's list elements are copied, so later
        // changes to that list do not reach the menu.
        menuItemList.clear();
        menuItemList.addAll(items);
        generateLayout(popWidth);
    }

    public void items(List<MenuBean> items) {
        menuItemList.clear();
        menuItemList.addAll(items);
        generateLayout(DEFAULT_MENU_WIDTH);
    }

    public void items(List<MenuBean> items,int popWidth) {
        menuItemList.clear();
        menuItemList.addAll(items);
        generateLayout(popWidth);
    }


    private void generateLayout(int popWidth) {
        // Clears the old rows so repeated items() calls do not stack duplicate views.
        menuLayout.removeAllViews();
        for (int i = 0; i < menuItemList.size(); i++) {

            RelativeLayout menuItemView = (RelativeLayout) LayoutInflater.from(Utils.getContext()).inflate(com.xh.sign_module_new.R.layout.xh_extendmenu_layout, null);
            TextView itemText = (TextView) menuItemView.findViewById(R.id.tvmentName);
            RelativeLayout menuContentLayout = (RelativeLayout) menuItemView.findViewById(R.id.rlmentContentLayout);
            ImageView mentIcon = (ImageView) menuItemView.findViewById(R.id.ivMenuIcon);
            ImageView newImage = (ImageView) menuItemView.findViewById(R.id.ivnewTag);
            View viewline = menuItemView.findViewById(R.id.viewline);
            MenuBean item = menuItemList.get(i);
            // Enabled rows use color_333333, or red when defaultColor is false; disabled rows are
            // always gray.
            if (item.isClickEnable()) {
                itemText.setTextColor(defaultColor ? Utils.getContext().getResources().getColor(com.xh.sign_module_new.R.color.color_333333) : Color.RED);
            } else {
                itemText.setTextColor(0xFFAAAAAA);
            }
            itemText.setText(item.getMenuName());

            // Only a value of 1 shows the new tag; INVISIBLE keeps its space so text alignment
            // stays the same.
            if(item.getHasNew() ==1){
                newImage.setVisibility(View.VISIBLE);
            }else {
                newImage.setVisibility(View.INVISIBLE);
            }
            mentIcon.setImageResource(item.getMentIcon());
            // An icon resource of 0 means no icon, so the icon is hidden and the text is centered.
            if(item.getMentIcon()==0){
                mentIcon.setVisibility(View.GONE);
                itemText.setGravity(Gravity.CENTER);
            }else {
                itemText.setGravity(Gravity.CENTER_VERTICAL);
                mentIcon.setVisibility(View.VISIBLE);
            }
            if (null != onItemClickListener) {
                menuContentLayout.setOnClickListener(new ItemOnClickListener(i));
            }
            // Runs after setOnClickListener, which makes a view clickable, so disabled rows end up
            // not clickable.
            menuContentLayout.setClickable(item.isClickEnable());
            // The last row hides its divider.
            if(i==menuItemList.size()-1){
                viewline.setVisibility(View.INVISIBLE);
            }else {
                viewline.setVisibility(View.VISIBLE);
            }
            menuLayout.addView(menuItemView);
        }
        // An UNSPECIFIED spec gives the natural size, which becomes the popup's width and height
        // and the menuHeight that show() subtracts.
        final int spec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        menuLayout.measure(spec, spec);

        menuWidth =  menuLayout.getMeasuredWidth();
        menuHeight =  menuLayout.getMeasuredHeight();
        setContentView(menuLayout);
        setWidth(menuWidth);
        setHeight(menuHeight);
    }

    public void show(Point point) {
        this.clickX = point.x;
        this.clickY = point.y;
        show();
    }

    public void show() {
        // A second show() while the menu is visible is ignored, so the position does not change.
        if(isShowing())
            return;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setBackgroundDrawable(new BitmapDrawable());
        }
        setAnimationStyle(com.xh.sign_module_new.R.anim.open_bottom);

        // Example: touch y 800, menuHeight 300 and a VERTICAL_OFFSET of 30 give y 470, so the
        // bottom edge lands at 770, 30 px above the touch.
        showAtLocation(view, ANCHORED_GRAVITY, clickX , clickY - menuHeight - VERTICAL_OFFSET);
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
    }

    /**
     * item的点击事件监听器
     *
     * @param onItemClickListener
     */
    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        if (null != onItemClickListener) {
            // Child index i equals the list position, because generateLayout adds exactly one
            // child per item in order.
            for (int i = 0; i < menuLayout.getChildCount(); i++) {
                View view = menuLayout.getChildAt(i).findViewById(R.id.rlmentContentLayout);
                // The inner content layout is checked for clickable, since its clickable flag
                // follows isClickEnable.
                if (view.isClickable()) {
                    view.setOnClickListener(new ItemOnClickListener(i));
                }
            }
        }
    }

    public int getMenuItemListSize(){
        return null == menuItemList ? 0 : menuItemList.size();
    }

    /**
     * Colors are applied only in generateLayout, so call this before items().
     */
    public void setDefaultColor(boolean defaultColor) {
        this.defaultColor = defaultColor;
    }

    /**
     * 内部类，item的点击事件
     */
    class ItemOnClickListener implements View.OnClickListener {
        int position;

        public ItemOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Dismisses the menu first, then notifies the listener with the row position.
            dismiss();
            if (null != onItemClickListener) {
                onItemClickListener.onClick(v, position);
            }
        }
    }

    /**
     * item的点击事件监听器接口
     */
    public interface OnItemClickListener {
        void onClick(View v, int position);
    }

    class MenuTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                clickX = (int) event.getRawX();
                clickY = (int) event.getRawY();
            }
            // Returns false so the anchor view still handles the touch normally.
            return false;
        }
    }
}
