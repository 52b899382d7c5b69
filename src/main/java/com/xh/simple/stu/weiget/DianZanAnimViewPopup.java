/*
 * Shows a frame-by-frame animation in a centered overlay window that takes no focus, then removes
 * the window once every frame has played. The constructor builds the window parameters and the
 * image view and calls show at once. show adds the view, starts the AnimationDrawable and
 * schedules hide and the observer callback after the summed frame durations. The isShow flag stops
 * show and hide from adding or removing the view twice.
 */
package com.xh.simple.stu.weiget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;

import com.xh.simple_module.R;
import com.xh.xhcore.common.util.DensityUtil;

public class DianZanAnimViewPopup {

    private WindowManager mWindowManager;
    private ImageView contentView;
    private WindowManager.LayoutParams wmParams;
    private AnimationDrawable mDrawable;
    private boolean isShow;
    private AnimationOverObserver mAnimationOverObserver;

    private DianZanAnimViewPopup() {
    }

    public DianZanAnimViewPopup(Context context, AnimationOverObserver observer) {
        mAnimationOverObserver = observer;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        wmParams = new WindowManager.LayoutParams();
        // API 26 and later use TYPE_APPLICATION_OVERLAY for app overlay windows; older releases
        // use TYPE_PHONE.
        wmParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        wmParams.format = PixelFormat.TRANSLUCENT;

        // Without focus, key input and focus stay with the window underneath.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams.gravity = Gravity.CENTER;
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        contentView = getContentView(context);
        // The dian_zan_anim resource must be an animation-list, or this cast throws
        // ClassCastException.
        mDrawable = (AnimationDrawable) contentView.getDrawable();
        isShow = false;
        // Building the popup already displays it, so callers don't need to call show.
        show();
    }

    private ImageView getContentView(Context context) {
        ImageView view = new ImageView(context);
        // The 50dp bottom padding draws the centered image higher than the window's true center.
        view.setPadding(0, 0, 0, DensityUtil.dp2px(50f));
        view.setScaleType(ImageView.ScaleType.CENTER);
        view.setImageResource(R.drawable.dian_zan_anim);
        return view;
    }

    public void show() {
        if (null == mWindowManager || null == contentView || isShow) {
            return;
        }
        isShow = true;
        // addView throws if the window can't be added, for example when overlay permission is
        // missing; resetting isShow lets a later show try again.
        try {
            mWindowManager.addView(contentView, wmParams);
        } catch (WindowManager.BadTokenException | SecurityException e) {
            isShow = false;
            return;
        }
        // post defers the start until the queue runs, after addView has attached the view.
        contentView.post(() -> {
            mDrawable.start();
            // The delay is the sum of all frame durations, e.g. 3 frames of 100 ms give 300 ms
            // before hide and onPlayOver run.
            int duration = 0;
            for (int i = 0; i < mDrawable.getNumberOfFrames(); i++) {
                duration += mDrawable.getDuration(i);
            }
            contentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hide();
                    if (null != mAnimationOverObserver) {
                        mAnimationOverObserver.onPlayOver();
                    }
                }
            }, duration);
        });
    }

    /**
     * This can be called at any time; removeView only runs while the view is added.
     */
    public void hide() {
        if (null == mWindowManager || null == contentView || !isShow) {
            return;
        }
        isShow = false;
        contentView.clearAnimation();
        mWindowManager.removeView(contentView);
    }

    public  interface AnimationOverObserver{
        void onPlayOver();
    }
}
