/*
 * A red 15sp log line that adds itself to a parent at full width and removes itself 5000 ms later
 * through a handler shared by all log lines.
 */
package com.xh.log;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

public class LogTextView extends AppCompatTextView {

    public static final int AUTO_REMOVE_TIME = 5000;
    private ViewGroup mParentView;
    /**
     * Static, so every line's removal runs on the looper of the thread that first loaded this
     * class.
     */
    private static Handler sHandler = new Handler(Looper.myLooper());


    public LogTextView(Context context) {
        super(context);
    }

    public LogTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LogTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addView(ViewGroup parentView) {
        mParentView = parentView;
        parentView.addView(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        setTextColor(Color.RED);
        setTextSize(15);

        sHandler.postDelayed(() -> {
            if (mParentView != null) {
                mParentView.removeView(this);
                // Cleared after removal so the delayed task detaches the line from its parent only
                // once.
                mParentView = null;
            }
        }, AUTO_REMOVE_TIME);
    }
}
