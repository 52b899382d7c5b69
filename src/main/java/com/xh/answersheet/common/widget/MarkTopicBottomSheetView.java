/*
 * Bottom-sheet container with two states tracked by isFold, switched by clicks on itself and on
 * the content layout passed to initView. While isFold is false, dispatchTouchEvent drops touches
 * outside the rl_content child so they reach views underneath, and the content layout shows a hint
 * text. Clicking the content layout sets isFold, shows the message layout and clears the hint;
 * clicking the sheet itself reverses this. initView must be called before any click, since onClick
 * uses both layouts.
 */
package com.xh.answersheet.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.xh.answersheet.R;
import com.xh.view.util.DisplayUtil;

public class MarkTopicBottomSheetView extends FrameLayout implements View.OnClickListener {

    /**
     * Starts false and is changed only by onClick.
     */
    public boolean isFold;
    private FrameLayout mChildContentLayout;
    private FrameLayout mChildSimpleContentLayout;
    private TextView mTipTextView;
    private Rect rectContent;

    public MarkTopicBottomSheetView(Context context) {
        this(context, null);
    }

    public MarkTopicBottomSheetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarkTopicBottomSheetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initView(FrameLayout layoutContent, FrameLayout layoutMessage) {
        this.mChildContentLayout = layoutContent;
        this.mChildSimpleContentLayout = layoutMessage;
        layoutContent.setOnClickListener(this::onClick);
        setOnClickListener(this::onClick);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false leaves the touch unhandled so it can reach views behind the sheet; when
        // isFold is true, every touch is dispatched.
        if (!inRectContent(ev) && !isFold) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean inRectContent(MotionEvent event) {
        // Looked up on each touch. Without rl_content this returns false, so an unfolded sheet
        // takes no touches at all.
        LinearLayout rl_content = findViewById(R.id.rl_content);

        if (rl_content != null) {
            if (rectContent == null) {
                rectContent = new Rect();
            }
            // The Rect is reused across events rather than allocated per touch.
            rl_content.getHitRect(rectContent);

            return rectContent.contains((int) event.getX(), (int) event.getY());
        }
        return false;
    }

    private void showTipText() {
        // The hint view is created once and reused afterwards.
        if (mTipTextView == null) {
            mTipTextView = new TextView(getContext());
            mTipTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_B2B2B2));
            // dp2px's result is already in pixels, so it is passed as a pixel size.
            mTipTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dp2px(getContext(), 20.0F));
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            mTipTextView.setLayoutParams(params);
        }
        mTipTextView.setText("点击展开答题区域");
        // Added only when the content layout is empty, so repeated calls don't add it twice or
        // place it over other content.
        if (mChildContentLayout.getChildCount() == 0) {
            mChildContentLayout.addView(mTipTextView);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == this) {
            if (isFold) {
                showTipText();
                mChildSimpleContentLayout.setVisibility(View.GONE);
                isFold = false;
            }
        } else if (v.getId() == R.id.content_layout) {
            if (!isFold) {
                // The hint may not exist yet if this branch runs before the sheet itself was ever
                // clicked.
                if (mTipTextView != null) {
                    mTipTextView.setText("");
                }
                mChildSimpleContentLayout.setVisibility(View.VISIBLE);
                isFold = true;
            }
        }
    }
}
