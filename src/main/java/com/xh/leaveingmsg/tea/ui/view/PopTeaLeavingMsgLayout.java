package com.xh.leaveingmsg.tea.ui.view;

import android.animation.LayoutTransition;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.util.Pools;

import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.log.HLog;
import com.xh.leaveingmsg.bean.LeavingMsgBean;
import com.xh.view.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class PopTeaLeavingMsgLayout extends BaseLeavingMsgLayout {

    private PopTeaLeavingMsgItemView.OnItemClickListener mOnItemClickListener;

    @Override
    public void setOnItemClickListener(PopTeaLeavingMsgItemView.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Sized to match the two-row limit in addItem; a SimplePool holds at most two released rows at
     * a time.
     */
    private Pools.SimplePool<PopTeaLeavingMsgItemView> mItemViewSimplePool = new Pools.SimplePool<>(2);

    public PopTeaLeavingMsgLayout(Context context) {
        this(context, null);
        setOrientation(VERTICAL);
    }

    public PopTeaLeavingMsgLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
        setOrientation(VERTICAL);
    }

    public PopTeaLeavingMsgLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        init();
    }

    private void init() {}

    @Override
    public void resetView(PopTeaLeavingMsgItemView item) {
        item.removeRunnable();
        item.clearAnimation();
        item.setAlpha(1);
        mItemViewSimplePool.release(item);
    }

    @Override
    public void addItem(LeavingMsgBean leavingMsgBean) {
        // With rows A and B shown, adding C pools A and removes it first, so obtainItemView can
        // hand back A, which setInfo then rebinds to C.
        if (getChildCount() >= 2) {
            PopTeaLeavingMsgItemView removeItemView = (PopTeaLeavingMsgItemView) getChildAt(0);
            resetView(removeItemView);
            removeViewAt(0);
        }

        final PopTeaLeavingMsgItemView view = obtainItemView();
        view.setInfo(leavingMsgBean);
        view.setOnItemClickListener(mOnItemClickListener);
        addView(view);

        // After the fade the row is removed with the layout animation cleared, and the saved
        // transition is set again; the last removal reports that nothing is left.
        view.setiOnDisappeared(() -> {
            if (view != null) {
                LayoutTransition transition = getLayoutTransition();
                setLayoutAnimation(null);
                removeView(view);
                setLayoutTransition(transition);
                if (getChildCount() <= 0) {
                    if (iOnAllDisappeared != null) {
                        iOnAllDisappeared.onAllDisappeared();
                    }
                }
            }
        });
    }

    @Override
    public void removeView() {
        try {
            int childCount = getChildCount();
            // Rows are collected first and removed in a second pass so removing them does not
            // shift the indices the first loop reads.
            List<View> viewList = new ArrayList<>();
            for (int i = 0; i < childCount; i++) {
                PopTeaLeavingMsgItemView itemView = (PopTeaLeavingMsgItemView) getChildAt(i);
                resetView(itemView);
                viewList.add(itemView);
            }

            int viewListSize = viewList.size();
            if (viewListSize > 0) {
                for (int i = 0; i < viewListSize; i++) {
                    View view = viewList.get(i);
                    removeView(view);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setItemStatus(long wordsId, int status) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            try {
                PopTeaLeavingMsgItemView item = (PopTeaLeavingMsgItemView) getChildAt(i);
                LeavingMsgBean leavingMsgBean = item.getLeavingMsgBean();
                if (leavingMsgBean.getWordsId() == wordsId) {
                    item.setStatus(status);
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
    }

    /**
     * Reuses a pooled row when one is available; pooled rows keep the layout params they were
     * given when first built.
     */
    public PopTeaLeavingMsgItemView obtainItemView() {
        PopTeaLeavingMsgItemView view = mItemViewSimplePool.acquire();
        if (view == null) {
            view = new PopTeaLeavingMsgItemView(getContext());
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            if (RoleJudgmentHelper.getInstance().isBaiFenYunApp()) {
                lp.setMargins(0, 0, 0, 0);
            } else {
                // Under isBaiFenYunApp rows have no margin; otherwise a -12dp bottom margin pulls
                // the next row up to overlap by 12dp.
                lp.setMargins(0, 0, 0, DisplayUtil.dp2px(getContext(), -12));
            }

            view.setLayoutParams(lp);
        }
        return view;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropped before the children are removed so clearing them cannot report all rows gone to
        // the old listener.
        iOnAllDisappeared = null;

        try {
            removeAllViews();
        } catch (Exception e) {
            HLog.e("cb", "popTeaLeavingEx:" + e.getMessage());
        }
    }

    private IOnAllDisappeared iOnAllDisappeared;

    public void setiOnAllDisappeared(IOnAllDisappeared iOnAllDisappeared) {
        this.iOnAllDisappeared = iOnAllDisappeared;
    }

    public IOnAllDisappeared getiOnAllDisappeared() {
        return iOnAllDisappeared;
    }

    public interface IOnAllDisappeared {
        void onAllDisappeared();
    }
}
