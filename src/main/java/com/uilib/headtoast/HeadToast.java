/*
 * Builds one TextView per instance, styles it through chained setters, and on show() posts to the
 * main thread to add it at the top of the activity's decor view. A static field remembers the
 * notice on screen: showing another first dismisses it, and a delayed runnable dismisses each one
 * after the fixed duration.
 */
package com.uilib.headtoast;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A notice at the top of the current page: a bar with one text, shown for
 * {@value #DURATION_MS} ms or until {@link #hide()}; only one shows at a time.
 * <pre>HeadToast.create(activity).setText("...").setBackgroundColorInt(Color.RED).showIcon(false).show();</pre>
 */
public class HeadToast {
    private static final long DURATION_MS = 3000;
    /**
     * Bound to the main looper, so posted work runs on the UI thread whatever thread calls show().
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * The notice on screen, or null; set by the runnable show() posts and cleared by dismiss().
     */
    private static HeadToast sShowing;

    private final Context context;
    private final TextView textView;
    private boolean showIcon = true;
    /**
     * One runnable per instance, so removeCallbacks cancels exactly this notice's timer.
     */
    private final Runnable autoHide = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private HeadToast(Context context) {
        this.context = context;
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(Color.BLACK);
        textView.setGravity(Gravity.CENTER);
        // 12 dp in pixels, e.g. 24 px at density 2.0.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
    }

    public static HeadToast create(Context context) {
        return new HeadToast(context);
    }

    public HeadToast setText(String text) {
        textView.setText(text);
        return this;
    }

    /** Text size in sp. */
    public HeadToast setTextSize(float size) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return this;
    }

    public HeadToast setBackgroundColorInt(int color) {
        textView.setBackgroundColor(color);
        return this;
    }

    public HeadToast setBackgroundResource(int resId) {
        textView.setBackgroundResource(resId);
        return this;
    }

    /** Whether an info mark stands before the text. */
    public HeadToast showIcon(boolean showIcon) {
        this.showIcon = showIcon;
        return this;
    }

    public HeadToast setOnClickListener(View.OnClickListener listener) {
        textView.setOnClickListener(listener);
        return this;
    }

    public void show() {
        // Needs a live Activity for its window; any other context, or a finishing activity, shows
        // nothing.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        // The mark goes before whatever text is set when show() runs.
        if (showIcon) {
            textView.setText("\u24D8 " + textView.getText());
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // Dismisses whatever is showing, this instance included, so the TextView has no
                // parent when added; addView would throw otherwise.
                hide();
                ViewGroup decor = (ViewGroup) ((Activity) context).getWindow().getDecorView();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
                decor.addView(textView, params);
                sShowing = HeadToast.this;
                // Each show starts a fresh timer.
                MAIN.postDelayed(autoHide, DURATION_MS);
            }
        });
    }

    private void dismiss() {
        // Cancels the pending auto-hide so a dismissed notice's timer cannot fire later.
        MAIN.removeCallbacks(autoHide);
        ViewGroup parent = (ViewGroup) textView.getParent();
        if (parent != null) {
            parent.removeView(textView);
        }
        // Cleared only when this instance is the one recorded, so dismissing an older notice keeps
        // a newer one tracked.
        if (sShowing == this) {
            sShowing = null;
        }
    }

    /** Removes the notice that is showing, if any. */
    public static void hide() {
        // Read once into a local, since dismiss() sets the field to null.
        HeadToast showing = sShowing;
        if (showing != null) {
            showing.dismiss();
        }
    }
}
