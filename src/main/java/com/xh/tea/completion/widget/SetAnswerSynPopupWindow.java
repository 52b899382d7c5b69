/*
 * A popup that lists answer strings vertically and places itself next to the last touch point on
 * its parent view. The constructor hooks a listener onto the parent that records raw touch
 * coordinates. initData builds the content, width and list adapter, and show positions the window
 * at the recorded or given point. The isParentEnable flag fixed at construction switches
 * behaviour. When it is true, down touches are intercepted, the back key is consumed, outside
 * touches do not dismiss, and show(Point, int, int) rescales the point. When it is false, the list
 * reports its scroll position once it stops. initData is expected before show, since show sizes
 * the window from the list and width that initData sets.
 */
package com.xh.tea.completion.widget;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.uilib.headtoast.R;
import com.uilib.mentitem.Display;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.xhcore.common.adaptation.AdaptationTextView;
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;

import java.util.ArrayList;
import java.util.List;

public class SetAnswerSynPopupWindow extends PopupWindow {
    private static final String TAG = "SetAnswerSynPopupWindow";
    /**
     * Window height, recomputed from the answer count in both initData and show.
     */
    private int popHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private List<String> dataList = new ArrayList<>();
    /**
     * Vertical gap added between the touch point and the window edge in show.
     */
    private final int VERTICAL_OFFSET;
    private Context mContext;
    private RecyclerView mRecyclerView;
    /**
     * Window width set by initData: the given row width plus 20 converted units.
     */
    private int width;
    /**
     * Touch point in raw screen coordinates. MenuTouchListener writes it, and show(Point, int,
     * int) overwrites it.
     */
    private int clickY;
    private int clickX;
    private OnScrollPositionListenter mScrollPositionListenter;
    private View view;
    /**
     * Fixed at construction and read by show, initData and the scroll listener.
     */
    private boolean isEnable;
    /**
     * Screen size used to pick the screen half and to test whether the window fits below the
     * point.
     */
    private Point screenPoint;
    private OnItemSelectedListener mOnItemSelectedListener;

    public SetAnswerSynPopupWindow(Context context, View parent, boolean isParentEnable) {
        super(context);
        mContext = context;
        isEnable = isParentEnable;
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        parent.setOnTouchListener(new MenuTouchListener());// 设置触摸监听
        view = parent;
        VERTICAL_OFFSET = Display.dip2px(context, 0);// 偏移量
        screenPoint = Display.getScreenMetrics(context);// 桌面屏幕

        // Returning true on a down touch keeps it from reaching the popup's content, so taps
        // inside the window are swallowed when the flag is true. Other actions always pass
        // through.
        this.setTouchInterceptor((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                return isParentEnable; // 表示监听按下事件
            }
            return false;// 表示监听非按下事件
        });
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        mOnItemSelectedListener = onItemSelectedListener;
    }

    public void setScrollPositionListenter(OnScrollPositionListenter scrollPositionListenter) {
        mScrollPositionListenter = scrollPositionListenter;
    }

    public void show(Point point, int rowTotalCount, int maxHeight) {
        clickX = point.x;
        clickY = point.y;
        // The point is remapped only when the flag is set and the scale factor is not 1. For
        // example, with a screen 1920 wide and a factor of 1.5, x becomes 1.5 * x + (1920 - 1536)
        // / 2 = 1.5 * x + 192. On a screen exactly 1024 wide, x is first shifted by half the gap
        // between rowTotalCount and 1024 / factor and then scaled. In that case y is shifted by
        // half the gap between maxHeight and the height term divided by the factor, then scaled.
        if (isEnable) { // 如果是老师设置答案的view
            float scareSize = StudentClassRoomConfig.getInstance().getScareSize();
            Log.d(TAG, "show test scareSize: " + scareSize);
            if (screenPoint.x != 1024 && scareSize != 1) {
                clickX = (int) (scareSize * clickX + (screenPoint.x - 1024 * scareSize) / 2);

                clickY = (int) (clickY * scareSize + (screenPoint.y - (768 - (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(54)) * scareSize) / 2);
            } else if (screenPoint.x == 1024 && scareSize != 1) {
                clickX = (int) ((int) (clickX - (rowTotalCount - 1024 / scareSize) / 2) * scareSize);

                int pT = (int) ((maxHeight - (768 - (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(54)) / scareSize) / 2);
                clickY = (int) ((clickY - pT) * scareSize);
            }
        }
        Log.d(TAG, "show test: " + " clickX: " + clickX + " clickY: " + clickY);
        show();
    }

    public void show() {
        // Does nothing if already showing. The height counts at most 7 rows of 48, plus 40 and 35,
        // with each term converted separately and the row height truncated before multiplying. For
        // example, 3 answers give 3 * 48 + 75 = 219 before conversion, and 10 answers are capped
        // at 7 * 48 + 75 = 411.
        if (isShowing()) {
            return;
        }
        if (Build.VERSION.SDK_INT < 21) {
            setBackgroundDrawable(new BitmapDrawable());
        }
        if (dataList.size() >= 7) {
            popHeight = (int) ((int) TextViewAdaptationUtil.dpSpToPxForcePrecision(48) * 7 + TextViewAdaptationUtil.dpSpToPxForcePrecision(40) + TextViewAdaptationUtil.dpSpToPxForcePrecision(35));
        } else {
            popHeight = (int) ((int) TextViewAdaptationUtil.dpSpToPxForcePrecision(48) * dataList.size() + TextViewAdaptationUtil.dpSpToPxForcePrecision(40) + TextViewAdaptationUtil.dpSpToPxForcePrecision(35));
        }
        setHeight(popHeight);
        setWidth(width);
        // The left or right half of the screen only picks the animation; x is the touch point in
        // both cases. The window opens below the point when its bottom stays above the screen's
        // bottom edge. Otherwise it ends just above the point.
        if (clickX <= screenPoint.x / 2) {// 如果焦点位置在屏幕左侧时
            if (clickY + popHeight < screenPoint.y) {// 如果底部空间足够
                Log.d(TAG, "show test: 1");
                setAnimationStyle(R.style.Animation_top_left);
                showAtLocation(view, Gravity.NO_GRAVITY, clickX, clickY + VERTICAL_OFFSET);
            } else {
                Log.d(TAG, "show test: 2");
                setAnimationStyle(R.style.Animation_bottom_left);
                showAtLocation(view, Gravity.NO_GRAVITY, clickX, clickY - popHeight - VERTICAL_OFFSET);
            }
        } else {// 当焦点在屏幕右侧时
            if (clickY + popHeight < screenPoint.y) {
                Log.d(TAG, "show test: 3");
                setAnimationStyle(R.style.Animation_top_right);
                showAtLocation(view, Gravity.NO_GRAVITY, clickX, clickY + VERTICAL_OFFSET);
            } else {
                Log.d(TAG, "show test: 4");
                setAnimationStyle(R.style.Animation_bottom_right);
                showAtLocation(view, Gravity.NO_GRAVITY, clickX, clickY - popHeight - VERTICAL_OFFSET);
            }
        }
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
    }

    /**
     * Replaces the list and builds a fresh content view, adapter and scroll listener on each call.
     * The height set here uses dimension resources for 7 or more answers, and show recomputes it
     * with its own formula. Outside touches dismiss the window only when the flag is false.
     */
    public void initData(List<String> data, int rowForNum) {
        this.dataList = data;
        this.width = (int) (rowForNum + TextViewAdaptationUtil.dpSpToPxForcePrecision(20));
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(com.xh.business_module.R.layout.popup_window_syn_completion_set_answer_layout, null);
        mRecyclerView = (RecyclerView) layout.findViewById(com.xh.business_module.R.id.popup_window_rv);
        AdaptationTextView titleTv = (AdaptationTextView) layout.findViewById(com.xh.business_module.R.id.set_answer_title_tv);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleTv.getLayoutParams();
        layoutParams.height = (int) (TextViewAdaptationUtil.dpSpToPxForcePrecision(60));
        titleTv.setLineSpacing(0, 1.0f);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));

        setContentView(layout);
        if (data.size() >= 7) {
            popHeight = (int) (mContext.getResources().getDimension(com.xh.business_module.R.dimen.dp_48) * 7f + mContext.getResources().getDimension(com.xh.business_module.R.dimen.dp_40) + mContext.getResources().getDimension(com.xh.business_module.R.dimen.dp_35));
        } else {
            popHeight = (int) ((int) TextViewAdaptationUtil.dpSpToPxForcePrecision(48) * this.dataList.size() + TextViewAdaptationUtil.dpSpToPxForcePrecision(40) + TextViewAdaptationUtil.dpSpToPxForcePrecision(35));
        }
        // The listener is read at dismiss time, so it may be set after initData. Any dismissal is
        // reported through onDialogDismiss.
        setOnDismissListener(() -> {
            if (mOnItemSelectedListener != null) {
                mOnItemSelectedListener.onDialogDismiss();
            }
        });
        LimitAdapter adapter = new LimitAdapter(data);
        mRecyclerView.setAdapter(adapter);
        initRecycleView();
        setHeight(popHeight);
        setWidth(width);
        setOutsideTouchable(!isEnable);

        // When the content view receives the back key, it consumes the key if the flag is set and
        // passes it on otherwise.
        layout.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return isEnable;
            }
            return false;
        });

        setBackgroundDrawable(new ColorDrawable());
    }

    /**
     * Positions the list immediately with scrollToPositionWithOffset, placing item toItem offset
     * pixels from the top. The arguments match the position and top pair that onScroll reports.
     */
    public void smoothMoveToPosition(int toItem, int offset) {
        LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        mLinearLayoutManager.setSmoothScrollbarEnabled(true);
        mLinearLayoutManager.scrollToPositionWithOffset(toItem, offset);
    }

    private void initRecycleView() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only without the flag: once scrolling stops, the first visible item and its top
                // edge are reported. Nothing is reported if no listener is set or that item has no
                // view.
                if (!isEnable) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();//为了render当前选中的item
                        View childAt = layoutManager.findViewByPosition(firstVisibleItemPosition);
                        if (mScrollPositionListenter != null && childAt != null) {
                            mScrollPositionListenter.onScroll(firstVisibleItemPosition, childAt.getTop());
                        }
                    }
                }
            }
        });

    }

    public interface OnItemSelectedListener {
        void itemSelected(List<String> answer);

        void onDialogDismiss();
    }

    class MenuTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only down events update the stored point, using raw screen coordinates. Returning
            // false lets the parent still handle the touch.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                clickX = (int) event.getRawX();
                clickY = (int) event.getRawY();
            }
            return false;
        }
    }

    public interface OnScrollPositionListenter {
        void onScroll(int firstVisibleItemPosition, int top);
    }

    public class LimitAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public LimitAdapter(@Nullable List<String> data) {
            super(com.xh.business_module.R.layout.popup_window_syn_completion_item_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // Each row is forced to 48 converted units high, the same row height that show uses to
            // size the window.
            RelativeLayout pop_list_item_rl = helper.getView(com.xh.business_module.R.id.pop_list_item_rl);
            ViewGroup.LayoutParams layoutParams = pop_list_item_rl.getLayoutParams();
            layoutParams.height = (int) (TextViewAdaptationUtil.dpSpToPxForcePrecision(48));
            pop_list_item_rl.setLayoutParams(layoutParams);
            TextView itemTv = helper.getView(com.xh.business_module.R.id.popup_window_item_answer_tv);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) itemTv.getLayoutParams();
            layoutParams1.height = (int) (TextViewAdaptationUtil.dpSpToPxForcePrecision(48));
            itemTv.setLineSpacing(0, 1.0f);
            itemTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            itemTv.setLayoutParams(layoutParams1);
            itemTv.setText(item);
        }
    }
}
