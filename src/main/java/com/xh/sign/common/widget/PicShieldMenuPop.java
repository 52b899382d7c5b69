/*
 * Shows a small one-item popup menu beside the last point the user pressed on an anchor view, so
 * the caller can switch photo display on or off. The constructor puts a touch listener on the
 * anchor that records the raw screen position of each press. initData inflates and measures the
 * menu content and stores its size. show compares the press point with half the screen width and
 * with the screen height to choose a corner and a matching animation. A tap on the menu dismisses
 * it and sends the listener the opposite of the state passed to initData. initData must run before
 * show, because the size fields stay zero until then.
 */
package com.xh.sign.common.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.uilib.headtoast.R;
import com.uilib.mentitem.Display;
import com.xh.xhcore.common.base.XhBaseApplication;
import com.xh.xhcore.common.util.DensityUtil;

public class PicShieldMenuPop extends PopupWindow {
    private final View view;
    private int clickX;
    private int clickY;
    private int menuWidth;
    private int menuHeight;
    /**
     * Pixel gap between the press point and the menu edge. show adds it when the menu goes below
     * the point and subtracts it when the menu goes above.
     */
    private final int VERTICAL_OFFSET;// 弹窗到点击位置的偏移量
    /**
     * Screen size in pixels: x is the width that the press point is compared with, and y is the
     * height used to decide whether the menu fits below.
     */
    private final Point screenPoint;
    private static final int ANCHORED_GRAVITY = Gravity.START | Gravity.TOP;
    private OnMenuClickListener menuClickListener;
    public PicShieldMenuPop(Activity activity) {
        // Anchors to the activity's content root, so presses anywhere in the content area are
        // recorded.
        this(activity, activity.findViewById(android.R.id.content));
    }

    /**
     * @param context
     * @param anchor  根据Anchor来显示PopupWindow的位置，大部分情况下是Activity的根View
     */
    public PicShieldMenuPop(Context context, View anchor) {
        super(context);
        setOutsideTouchable(false);
        setBackgroundDrawable(new BitmapDrawable());
        view = anchor;

        // 获取点击坐标
        anchor.setOnTouchListener(new MenuTouchListener());

        VERTICAL_OFFSET = Display.dip2px(context, 0);

        // 获取屏幕尺寸
        screenPoint = Display.getScreenMetrics(context);
    }

    /**
     * Uses the supplied screen point instead of the last recorded press, then shows the menu as
     * usual.
     */
    public void show(Point p) {
        clickX = p.x;
        clickY = p.y;
        show();
    }

    public void show() {
        if (isShowing()) {
            return;
        }  // 如果菜单已经显示出来，则直接返回

        // 安卓5.0以下版本重新设置背景
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setBackgroundDrawable(new BitmapDrawable());
        }

        // 设置菜单显示的位置
        if (clickX <= screenPoint.x / 2) {
            // 触摸点为屏幕左侧,菜单放在右侧
            if (clickY + menuHeight < screenPoint.y) {
                // 菜单放在下方,三角在左
                setAnimationStyle(R.style.Animation_top_left);
                // Example: on a 1080x1920 screen with a 300x100 menu, a press at (200, 500) is in
                // the left half and 600 < 1920, so the menu's top-left corner goes at (200, 500 +
                // offset).
                showAtLocation(view, ANCHORED_GRAVITY, clickX, clickY + VERTICAL_OFFSET);
            } else {
                // 菜单放在上方,三角在左

                setAnimationStyle(R.style.Animation_bottom_left);
                showAtLocation(view, ANCHORED_GRAVITY, clickX, clickY - menuHeight - VERTICAL_OFFSET);
            }
        } else {
            // 触摸点为屏幕右侧,菜单放在左侧
            if (clickY + menuHeight < screenPoint.y) {
                // 菜单放在下方,三角在右
                setAnimationStyle(R.style.Animation_top_right);
                // In the right half the menu is moved left by its own width, so its right edge
                // lines up with the press point.
                showAtLocation(view, ANCHORED_GRAVITY, clickX - menuWidth, clickY + VERTICAL_OFFSET);
            } else {
                // 菜单放在上方,三角在右

                setAnimationStyle(R.style.Animation_bottom_right);
                // Example: a press at (800, 1850) with a 300x100 menu gives 1950 >= 1920, so the
                // corner goes at (500, 1750 - offset).
                showAtLocation(view, ANCHORED_GRAVITY, clickX - menuWidth, clickY - menuHeight - VERTICAL_OFFSET);
            }
        }
    }


    class MenuTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only the down position is kept. Returning false leaves the event unconsumed, so the
            // anchor and its children keep their own touch handling.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                clickX = (int) event.getRawX();
                clickY = (int) event.getRawY();
            }
            return false;
        }

    }

    public void initData(boolean isShowPic) {
        //获取到xml文件中的控件
        View view = ((LayoutInflater) XhBaseApplication.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(com.xh.sign_module_new.R.layout.pop_sign_pic_shield_layout, null);
        setContentView(view);
        TextView tv_content = view.findViewById(com.xh.sign_module_new.R.id.tv_content);
        // isShowPic describes the current state, so the label and the icon offer the opposite
        // action.
        tv_content.setText(isShowPic ? "屏蔽照片" : "显示照片");
        ImageView tv_icon = view.findViewById(com.xh.sign_module_new.R.id.iv_pic_status);
        tv_icon.setImageResource(isShowPic ? com.xh.sign_module_new.R.drawable.ic_pic_shield_not_enable
                : com.xh.sign_module_new.R.drawable.ic_pic_shield_enable);
        setWidth(DensityUtil.dp2px(XhBaseApplication.mContext, com.xh.sign_module_new.R.dimen.dp_166));   //设置宽度
        setHeight(DensityUtil.dp2px(XhBaseApplication.mContext, com.xh.sign_module_new.R.dimen.dp_64));  //设置高度
        setFocusable(false);      //设置是否获取焦点
        setOutsideTouchable(true);  //设置是否响应点击弹窗本身外面的部分的事件，弹窗会消失
        setBackgroundDrawable(new ColorDrawable());         //设置背景颜色

        view.setOnClickListener(v -> {
            if (menuClickListener != null) {
                dismiss();
                // Dismisses first, then reports the new state, which is the inverse of isShowPic.
                // With no listener set, a tap does nothing and the menu stays open.
                menuClickListener.onMenuClick(!isShowPic);
            }
        });
            /*
             *MeasureSpec封装了父布局传递给子布局的布局要求，每个MeasureSpec代表了一组宽度和高度的要求。
             *一个MeasureSpec由大小和模式组成
             *它有三种模式：UNSPECIFIED(未指定),父元素不对子元素施加任何束缚，子元素可以得到任意想要的大小;
             *EXACTLY(完全)，父元素决定子元素的确切大小，子元素将被限定在给定的边界里而忽略它本身大小；
             *AT_MOST(至多)，子元素至多达到指定大小的值。
             */
        //获取一个view的宽高
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The unconstrained measure gives the content's natural size. show uses this size for
        // placement, and it replaces the width and height set above.
        menuWidth = view.getMeasuredWidth();
        menuHeight = view.getMeasuredHeight();

        setContentView(view);
        setWidth(menuWidth);  //设置宽度
        setHeight(menuHeight);  //设置高度

    }

    public interface OnMenuClickListener {
        void onMenuClick(boolean anInt);
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.menuClickListener = listener;
    }
}
