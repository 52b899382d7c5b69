/*
 * An EditText that watches every text change, checks after layout whether the text overflows the
 * box's height or line limit, and tells an observer. showExceedLimitLines then shows a toast and
 * deletes characters from the end until the text fits. mIsTrimming is set only during that
 * deletion and stops the watcher from reporting the deletions themselves. Nothing is reported
 * until setLimitLinesObserver has been called.
 */
package com.xh.comm.weiget;

import android.content.Context;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.xh.common.util.ToastUtils;

/**
 * An input box whose text may not grow taller than the box: when typed text no longer fits, the
 * observer is told (it may make the box taller); {@link #showExceedLimitLines()} tells the user
 * and takes back what does not fit.
 */
public class LimitMaxHeightEditText extends EditText {

    private IExceedLimitLinesObserver mLimitLinesObserver;
    /**
     * True only while showExceedLimitLines removes characters; each deletion fires
     * afterTextChanged, and without this flag each one would post another check.
     */
    private boolean mIsTrimming;

    public LimitMaxHeightEditText(Context context) {
        super(context);
        initData(context, null);
    }

    public LimitMaxHeightEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context, attrs);
    }

    public LimitMaxHeightEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData(context, attrs);
    }

    protected void initData(Context context, AttributeSet attrs) {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mIsTrimming) {
                    return;
                }
                // The layout of the new text is ready only after the change is laid out.
                post(() -> {
                    // Runs in a later pass of the UI thread, after the change has been laid out;
                    // with no observer set, nothing happens.
                    if (isExceedLimitLines() && mLimitLinesObserver != null) {
                        mLimitLinesObserver.onExceedLimitLines();
                    }
                });
            }
        });
    }

    public void setLimitLinesObserver(IExceedLimitLinesObserver limitLinesObserver) {
        mLimitLinesObserver = limitLinesObserver;
    }

    /**
     * Tells the user the box is full and removes the text that does not fit in it.
     */
    public void showExceedLimitLines() {
        // The toast is shown even when nothing needs removing.
        ToastUtils.showShort("已超出输入范围");
        Editable text = getText();
        if (text == null) {
            return;
        }
        mIsTrimming = true;
        // Characters come off the end one at a time until the text fits or is empty, so it is
        // always the end that is cut, wherever the text was added.
        while (text.length() > 0 && isExceedLimitLines()) {
            text.delete(text.length() - 1, text.length());
        }
        mIsTrimming = false;
        // The cursor goes to the new end, since the old position may lie past the shorter text.
        setSelection(text.length());
    }

    /**
     * True when the text is taller than the box, or has more lines than it may.
     */
    private boolean isExceedLimitLines() {
        Layout layout = getLayout();
        // Before the first layout, or while the box has no height, no text counts as too much.
        if (layout == null || getHeight() <= 0) {
            return false;
        }
        // Integer.MAX_VALUE, or -1 when the limit is set in pixels, means there is no line limit,
        // so only the height test applies.
        if (getMaxLines() > 0 && getMaxLines() != Integer.MAX_VALUE && layout.getLineCount() > getMaxLines()) {
            return true;
        }
        // The text's height plus the vertical padding is compared with the box's height: text 300
        // px high with padding of 10 + 10 is too tall for a 310 px box.
        return layout.getHeight() + getPaddingTop() + getPaddingBottom() > getHeight();
    }

    // Whether the text menu offers these actions; subclasses may refuse them.
    boolean canCut() {
        return true;
    }

    boolean canCopy() {
        return true;
    }

    boolean canPaste() {
        return true;
    }

    boolean canSelectAllText() {
        return true;
    }

    /**
     * Told when typed text no longer fits in the box.
     */
    public interface IExceedLimitLinesObserver {
        void onExceedLimitLines();
    }
}
