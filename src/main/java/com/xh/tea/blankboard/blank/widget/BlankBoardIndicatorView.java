/*
 * Pager indicator showing "current/total" (1-based) with a previous button and a button that
 * either goes to the next board or asks to add one. A caller sets the position with setIndex.
 * Clicks report to a BlankBoardOnClickListener and then move the local index and redraw. Adding
 * does not move the index; the caller must call setIndex again. The next button becomes an add
 * button only on the last board while the total is below MAX_COUNT. The limit toast appears once
 * until adding becomes possible again.
 */
package com.xh.tea.blankboard.blank.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;

import java.util.Locale;

public class BlankBoardIndicatorView extends LinearLayout implements View.OnClickListener {


    private ImageView mBeforeTv;
    private TextView mIndexTv;
    private ImageView mNextTv;
    /**
     * A 1-based position: 1 means the first board, and mTotalCount means the last.
     */
    private int mCurrentIndex;
    private int mTotalCount;
    private static final int MAX_COUNT = 5;
    private boolean isAddable = false;
    /**
     * Keeps the "max boards" toast from repeating on every redraw while the limit is reached. It
     * is reset only when the last board becomes addable again.
     */
    private boolean hasShowMaxWran = false;

    public BlankBoardIndicatorView(Context context) {
        this(context, null);
    }

    public BlankBoardIndicatorView(Context context, final AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.mipmap.blank_index_bg_icon);
        // Passing this as the root attaches the inflated buttons and label as this layout's
        // children.
        LayoutInflater.from(Utils.getContext()).inflate(R.layout.blank_board_indicator_layout,
            this);
        mBeforeTv = findViewById(R.id.blank_create_before_tv);
        mIndexTv = findViewById(R.id.blank_create_index_tv);
        mNextTv = findViewById(R.id.blank_create_next_or_add_tv);
        mNextTv.setOnClickListener(this);
        mBeforeTv.setOnClickListener(this);
    }

    /**
     * The public setOnClickListener overload takes this interface, not View.OnClickListener. The
     * child buttons instead use this view as their View listener.
     */
    private BlankBoardOnClickListener mOnClickListener;

    public void setOnClickListener(BlankBoardOnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    public void setIndex(int currentIndex, int totalCount) {
        this.mCurrentIndex = currentIndex;
        this.mTotalCount = totalCount;
        initData();
    }

    /**
     * Redraws the label and button states from the index and total. Example: setIndex(3,3) shows
     * "3/3", enables previous and shows the add icon. setIndex(5,5) disables next and shows the
     * toast once. setIndex(1,1) takes the first branch: previous is disabled and next shows add.
     */
    private void initData() {
        mIndexTv.setText(String.format(Locale.getDefault(), "%d/%d", mCurrentIndex, mTotalCount));
        // Adding is allowed only on the last board, and only while the total is not MAX_COUNT.
        isAddable = mTotalCount != MAX_COUNT && mCurrentIndex == mTotalCount;
        // The first-board check comes before the last-board check, so with a single board the
        // previous button stays disabled.
        if (mCurrentIndex == 1) {
            //第一个
            mBeforeTv.setEnabled(false);
            mNextTv.setEnabled(true);
            if (isAddable) {
                mNextTv.setImageResource(R.mipmap.blank_index_add_icon);
            } else {
                mNextTv.setImageResource(R.mipmap.blank_index_next_icon);
            }
        } else if (mCurrentIndex == mTotalCount) {
            //到了最后
            mBeforeTv.setEnabled(true);
            if (isAddable) {
                hasShowMaxWran = false;
                mNextTv.setImageResource(R.mipmap.blank_index_add_icon);
                mNextTv.setEnabled(true);
            } else {
                mNextTv.setImageResource(R.mipmap.blank_index_next_icon);
                mNextTv.setEnabled(false);
                if (!hasShowMaxWran) {
                    hasShowMaxWran = true;
                    ToastUtils.showShort("最多添加" + MAX_COUNT + "个白板");
                }
            }

        } else {
            //中间的
            mNextTv.setImageResource(R.mipmap.blank_index_next_icon);
            mNextTv.setEnabled(true);
            mBeforeTv.setEnabled(true);
        }

    }


    @Override
    public void onClick(View v) {
        // On the last addable board, the next click only reports addClick(total) and returns
        // without changing the index. The new count must come back through setIndex.
        if (v == mNextTv) {
            if (isAddable && mCurrentIndex == mTotalCount) {
                if (mOnClickListener != null) {
                    mOnClickListener.addClick(mTotalCount);
                }
                return;
            }
            if (mOnClickListener != null) {
                // The listener gets the current 1-based index before it is incremented, which
                // equals the 0-based index of the board being moved to. Example: on 2/4,
                // nextClick(2) is sent and the label becomes 3/4.
                mOnClickListener.nextClick(mCurrentIndex);
            }
            mCurrentIndex++;
            initData();
            return;
        }
        if (v == mBeforeTv) {
            if (mOnClickListener != null) {
                // Sends the 0-based index of the previous board. Example: on 3/4, beforeClick(1)
                // is sent, then the label becomes 2/4.
                mOnClickListener.beforeClick(mCurrentIndex - 2);
            }
            mCurrentIndex--;
            initData();
        }
    }

    public interface BlankBoardOnClickListener {
        /**
         * 上一张点击
         *
         * @param frontIndex 前面一个index
         */
        void beforeClick(int frontIndex);

        /**
         * 下一张点击
         *
         * @param mCurrentIndex 当前Index
         */
        void nextClick(int mCurrentIndex);

        /**
         * 添加一张点击
         *
         * @param mTotalCount 当前总数
         */
        void addClick(int mTotalCount);

    }
}
