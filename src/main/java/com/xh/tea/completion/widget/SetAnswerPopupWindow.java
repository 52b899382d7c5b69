/*
 * Shows a list of strings in a popup placed at the last touch point on an anchor view. The
 * constructor hooks the anchor so each press records raw screen coordinates; initData then
 * inflates the content, binds the list to a RecyclerView and sizes the window; show picks a
 * placement and animation from where the touch fell. Item clicks, dismissal and settled scroll
 * positions go out through the listener interfaces, and smoothMoveToPosition accepts a position
 * and offset to restore the list. initData must run before show or smoothMoveToPosition, since the
 * RecyclerView, width and content view are only set there.
 */
package com.xh.tea.completion.widget;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.uilib.mentitem.Display;
import com.xh.business_module.R;
import com.xh.common.itemdecoration.SimplePaddingDecoration;

import java.util.ArrayList;
import java.util.List;

public class SetAnswerPopupWindow extends PopupWindow {
    /**
     * 上下文
     */
    private Context mContext;
    private int popHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
    private int width;
    /**
     * Holds the same list object passed to initData, not a copy; show sizes the window from its
     * current length.
     */
    private List<String> dataList = new ArrayList<>();
    private OnItemSelectedListener mOnItemSelectedListener;
    private RecyclerView mRecyclerView;
    private OnScrollPositionListenter mScrollPositionListenter;
    /**
     * When true, initData makes the window neither focusable nor outside-touchable, the content
     * view consumes Back, and scroll reports are skipped; when false the opposite holds.
     */
    private boolean isEnable;

    /**
     * Raw screen coordinates of the last press on the anchor, or of the point given to
     * show(Point); they become the window's left edge and its top or bottom edge.
     */
    private int clickX, clickY;
    private final int VERTICAL_OFFSET;
    private Point screenPoint;
    private View view;

    public void setOnItemSelectedListener(OnItemSelectedListener l) {
        mOnItemSelectedListener = l;
    }

    public void setScrollPositionListenter(OnScrollPositionListenter l) {
        mScrollPositionListenter = l;
    }

    /**
     * 构造函数
     *
     * @param context        上下文
     * @param view           PopupWindow根据某一个view定位
     * @param isEnable       是否可以点击PopupWindow之外的地方，使其消失
     */
    public SetAnswerPopupWindow(Context context, View view, final boolean isEnable) {
        super(context);
        mContext = context;
        this.isEnable = isEnable;
        // 设置弹出窗口可点击
        setOutsideTouchable(true);
        // The focus and outside-touch settings made here are replaced in initData according to
        // isEnable.
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        view.setOnTouchListener(new MenuTouchListener());
        this.view = view;
        VERTICAL_OFFSET = Display.dip2px(context, 0);
        screenPoint = Display.getScreenMetrics(context);

        // A press dispatched to the window is consumed when isEnable is true; other actions pass
        // on.
        setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    return isEnable;
                }
                return false;
            }
        });
    }

    /**
     * Replaces the coordinates recorded from the anchor with the given point.
     */
    public void show(Point v) {
        clickX = v.x;
        clickY = v.y;
        show();
    }

    public void show() {
        // Returns early so a second call does not reposition a window that is already open.
        if (isShowing()) {
            return;
        }
        if (Build.VERSION.SDK_INT < 21) {
            setBackgroundDrawable(new BitmapDrawable());
        }

        // Height grows by one dp_48 row per item up to seven rows, plus dp_40 and dp_35. If those
        // resolve to 96, 80 and 70 px, three items give 288 + 150 = 438, and ten items are capped
        // at 672 + 150 = 822.
        if (dataList.size() >= 7) {
            popHeight = (int) ((mContext.getResources().getDimension(R.dimen.dp_48) * 7)
                    + mContext.getResources().getDimension(R.dimen.dp_40) + mContext.getResources()
                    .getDimension(R.dimen.dp_35));
        } else {
            popHeight = (int) ((mContext.getResources().getDimension(R.dimen.dp_48)
                    * dataList.size()) + mContext.getResources().getDimension(R.dimen.dp_40)
                    + mContext.getResources().getDimension(R.dimen.dp_35));
        }

        setHeight(popHeight);
        setWidth(width);

        Log.d("wwww", "show test: " + "clickX: " + clickX + " clickY： " + clickY + " screenPoint.x:  " + screenPoint.x + "  screenPoint.y： " + screenPoint.y);

        // The left or right half only picks the animation style; x is clickX either way, so the
        // window's left edge sits at the touch.
        if (clickX <= (screenPoint.x / 2)) {
            // If the window fits below the touch it opens downward; otherwise its bottom edge is
            // placed at the touch. Example: screen height 1920, clickY 1500 and height 600 give
            // 2100, which does not fit, so it is shown at y = 900.
            if ((clickY + popHeight) < screenPoint.y) {
                setAnimationStyle(com.uilib.headtoast.R.style.Animation_top_left);
                showAtLocation(view, Gravity.NO_GRAVITY, clickX,
                        clickY + VERTICAL_OFFSET);
            } else {
                setAnimationStyle(com.uilib.headtoast.R.style.Animation_bottom_left);
                showAtLocation(view, Gravity.NO_GRAVITY, clickX,
                        clickY - (popHeight) - VERTICAL_OFFSET);
            }
        } else {
            if ((clickY + popHeight) < screenPoint.y) {
                setAnimationStyle(com.uilib.headtoast.R.style.Animation_top_right);
                showAtLocation(view, Gravity.NO_GRAVITY, clickX,
                        clickY + VERTICAL_OFFSET);
            } else {
                setAnimationStyle(com.uilib.headtoast.R.style.Animation_bottom_right);
                showAtLocation(view, Gravity.NO_GRAVITY, clickX,
                        clickY - (popHeight) - VERTICAL_OFFSET);
            }
        }
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
    }

    /**
     *初始化数据
     * @param limitDataList
     * @param widthVaule
     */
    public void initData(final List<String> limitDataList, int widthVaule) {
        dataList = limitDataList;
        // Window width is the caller's width plus dp_20.
        width = (int) (widthVaule + mContext.getResources().getDimension(R.dimen.dp_20));
        // 一个自定义的布局，作为显示的内容
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.popup_window_completion_set_answer_layout, null);
        mRecyclerView = contentView.findViewById(R.id.popup_window_rv);
        TextView title = contentView.findViewById(R.id.set_answer_title_tv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // A divider decoration and SimplePaddingDecoration are both added, the divider first.
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        setContentView(contentView);

        // Same sizing as in show, so the window has a height before show recomputes it.
        if (limitDataList.size() >= 7) {
            popHeight = (int) ((mContext.getResources().getDimension(R.dimen.dp_48) * 7)
                    + mContext.getResources().getDimension(R.dimen.dp_40) + mContext.getResources()
                    .getDimension(R.dimen.dp_35));
        } else {
            popHeight = (int) ((mContext.getResources().getDimension(R.dimen.dp_48)
                    * limitDataList.size()) + mContext.getResources().getDimension(R.dimen.dp_40)
                    + mContext.getResources().getDimension(R.dimen.dp_35));
        }


        // PopupWindow keeps one dismiss listener, so a later setOnDismissListener call replaces
        // this forwarding to onDialogDismiss.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mOnItemSelectedListener != null) {
                    mOnItemSelectedListener.onDialogDismiss();
                }
            }
        });

        LimitAdapter adapter = new LimitAdapter(limitDataList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View itemView, int position) {
                // The selection is reported as a one-element list holding the tapped string.
                if (mOnItemSelectedListener != null) {
                    List<String> selected = new ArrayList<>();
                    selected.add(limitDataList.get(position));
                    mOnItemSelectedListener.itemSelected(selected);
                }
            }
        });
        mRecyclerView.addItemDecoration(new SimplePaddingDecoration());
        mRecyclerView.setAdapter(adapter);
        initRecycleView();
        setHeight(popHeight);
        setWidth(width);
        // Overrides the constructor: with isEnable true the window takes no focus and ignores
        // outside touches.
        setFocusable(!isEnable);
        setOutsideTouchable(!isEnable);
        contentView.setFocusable(isEnable);
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is consumed while isEnable is true; other keys pass on.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return isEnable;
                }
                return false;
            }
        });

        setBackgroundDrawable(new ColorDrawable());

    }

    /**
     * 滑动到指定位置
     */
    public void smoothMoveToPosition(int mPosition, int top) {
        // Jumps to the position with the given top offset, matching the pair sent to
        // OnScrollPositionListenter; mRecyclerView stays null until initData runs.
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.scrollToPositionWithOffset(mPosition, top);
    }

    public class LimitAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        private List<String> setAnswerList = new ArrayList<>();

        public LimitAdapter(List<String> data) {
            super(R.layout.popup_window_completion_item_layout, data);
        }

        /**
         * Binds each string to the item's text view.
         */
        @Override
        protected void convert(final BaseViewHolder helper, final String item) {
            TextView itemText = helper.getView(R.id.popup_window_item_answer_tv);
            itemText.setText(item);
        }
    }

    private void initRecycleView() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // No scroll reports are sent while isEnable is true.
                if (isEnable) {
                    return;
                }
                // Reports only once scrolling settles, giving the first visible item and its
                // view's top in pixels within the RecyclerView.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                    int firstItem = layoutManager.findFirstVisibleItemPosition();
                    View view = layoutManager.findViewByPosition(firstItem);
                    if (mScrollPositionListenter != null) {
                        mScrollPositionListenter.onScroll(firstItem, view.getTop());
                    }
                }
            }
        });
    }

    /**
     * Records raw screen coordinates of each press on the anchor and returns false so the anchor
     * still handles the touch itself.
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

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    /**
     * 选中条款结果上传
     */
    public interface OnItemSelectedListener {
        void itemSelected(List<String> datas);

        void onDialogDismiss();
    }


    public interface OnScrollPositionListenter {
        void onScroll(int position, int top);
    }
}
