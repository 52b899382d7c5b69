/*
 * Shows a popup list of strings with the currently chosen entry highlighted. It opens beside the
 * last press on the parent view, placed by the same quadrant rules as the float menu. initData
 * inflates a RecyclerView layout, fills it through LimitAdapter and installs a dismiss callback.
 * It then measures the content to fix the window size, so it must run before show(); until then
 * menuWidth/menuHeight are 0. Tapping an entry dismisses the popup, which fires onDialogDismiss,
 * and then reports the index and string through itemSelected.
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
import com.xh.xhcore.common.base.XhBaseApplication;

import java.util.List;

/**通用菜单*/
public class XhGeneralMenu extends PopupWindow {
    //设置menu显示方式为左上对齐屏幕
    private final static int ANCHORED_GRAVITY = Gravity.TOP | Gravity.START;
    /**
     * Height in pixels given to the list when it has 7 or more entries.
     */
    private final int MAX_HEIGHT = 320;
    private View view;
    //触摸点坐标
    private int clickX;
    private int clickY;
    /**
     * Set by initData from the entry count.
     */
    private int popHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    //纵向偏移量,保证menu在anchorY下方显示
    private final int VERTICAL_OFFSET;
    private Point screenPoint;
    private int menuWidth;
    private int menuHeight;

    private OnItemSelectedListener mOnItemSelectedListener;

    public interface OnItemSelectedListener {
        /**
         * which is the adapter position and data the string at that position in the list passed to
         * initData.
         */
        void itemSelected(int which,String data);
        /**
         * Fires on every dismissal, including the one caused by picking an entry.
         */
        void onDialogDismiss();
    }

    private RecyclerView mRecyclerView;

    /**
     * 设置选中item的事件回调
     *
     * @param onItemSelectedListener
     */
    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.mOnItemSelectedListener = onItemSelectedListener;
    }

    public XhGeneralMenu(Context context, View parentView) {
        super(context);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        // Replaces any existing touch listener on parentView so presses there set the anchor
        // point.
        parentView.setOnTouchListener(new MenuTouchListener());
        view = parentView;
        //初始化参数
        VERTICAL_OFFSET = Display.dip2px(context, 0.0F);
        screenPoint = Display.getScreenMetrics(context);

    }


    public void show(Point point) {
        clickX = point.x;
        clickY = point.y;
        show();
    }


    //根据坐标切换menu显示位置及样式
    public void show() {
        //menu已显示，不再处理
        if (isShowing()) {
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
                setAnimationStyle(R.style.Animation_top_left);
                showAtLocation(view, ANCHORED_GRAVITY, clickX, clickY + VERTICAL_OFFSET);
            } else {
                //靠近屏幕下侧，纵向向上弹出
                setAnimationStyle(R.style.Animation_bottom_left);
                showAtLocation(view, ANCHORED_GRAVITY, clickX,
                        clickY - menuHeight - VERTICAL_OFFSET);
            }
        } else {
            //靠近屏幕右侧，纵向向下弹出
            if (clickY + menuHeight < screenPoint.y) {
                setAnimationStyle(R.style.Animation_top_right);
                showAtLocation(view, ANCHORED_GRAVITY, clickX - menuWidth, clickY + VERTICAL_OFFSET);
            } else {
                //靠近屏幕下侧，纵向向上弹出
                setAnimationStyle(R.style.Animation_bottom_right);
                showAtLocation(view, ANCHORED_GRAVITY, clickX - menuWidth,
                        clickY - menuHeight - VERTICAL_OFFSET);
            }
        }
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
    }


    public void initData(final List<String> limitDataList, String currentStr) {
        // 加载弹出框的布局
        LayoutInflater inflater = ((LayoutInflater) XhBaseApplication.mContext.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE));
        View loginWindow = inflater.inflate(com.xh.business_module.R.layout.popup_window_layout, null);
        // The cast further down needs this view's parent in popup_window_layout to be a
        // LinearLayout.
        mRecyclerView = loginWindow.findViewById(com.xh.business_module.R.id.popup_window_rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(XhBaseApplication.mContext, RecyclerView.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(XhBaseApplication.mContext, RecyclerView.VERTICAL));


        setContentView(loginWindow);
        // Seven or more entries cap the list at MAX_HEIGHT so it scrolls; fewer let it wrap to its
        // rows.
        if (limitDataList.size() >= 7) {
            popHeight = MAX_HEIGHT;
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
            linearParams.height = popHeight;
            linearParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mRecyclerView.setLayoutParams(linearParams);
        } else {
            // Example: 3 entries give 3 * 40 + 40 = 160.
            popHeight = (limitDataList.size() * 40) + 40;
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
            linearParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            linearParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mRecyclerView.setLayoutParams(linearParams);
        }
        // Set on every initData call, replacing any dismiss listener set before.
        setOnDismissListener(() -> {
            if (mOnItemSelectedListener != null) {
                mOnItemSelectedListener.onDialogDismiss();
            }
        });


        //设置数据
        LimitAdapter mAdapter = new LimitAdapter(limitDataList, currentStr);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Looked up in the caller's list at click time, so that list must keep the same order
            // while the popup is open.
            String data = limitDataList.get(position);
            dismiss();
            if (mOnItemSelectedListener != null) {
                mOnItemSelectedListener.itemSelected(position,data);
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        setWidth((int) XhBaseApplication.mContext.getResources().getDimension(com.xh.business_module.R.dimen.dp_190));

        // 设置弹出窗体不获取焦点
        setFocusable(false);

        /* 设置弹出窗体外部可点击及背景 */
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable());


        // Measuring after the adapter is attached means the size reflects the entries and the
        // height chosen above; the measured width then replaces the dp_190 width set earlier.
        loginWindow.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        menuWidth = loginWindow.getMeasuredWidth();
        menuHeight = loginWindow.getMeasuredHeight();
        //更新content_view及大小
        setContentView(loginWindow);
        setWidth(menuWidth);
        setHeight(menuHeight);
    }

    public static class LimitAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        private String mCurSelected;

        public LimitAdapter(List<String> data, String curSelected) {
            // data is handed to the adapter, which is the same list initData indexes on click.
            super(com.xh.business_module.R.layout.xhgeneral_menu_item, data);
            mCurSelected = curSelected;
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            TextView popTv = helper.getView(com.xh.business_module.R.id.popup_window_item_selection_tv);
            popTv.setText(item);
            //高亮显示当前已选项
            if (item.equals(mCurSelected)) {
                popTv.setSelected(true);
            } else {
                popTv.setSelected(false);
            }
        }
    }

    public interface OnItemClickListener {
        /**
         * item被点击时
         *
         * @param view     被点击的条目
         * @param position 条目位置
         */
        void onClick(View view, int position);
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
            // Returning false leaves the touch for the parent view's own handling.
            return false;
        }
    }
}
