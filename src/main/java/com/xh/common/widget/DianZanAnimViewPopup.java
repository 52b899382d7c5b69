/*
 * Plays a frame animation once in a centred overlay window, removes the window and then notifies
 * an observer. Showing adds the image view to the WindowManager and starts the drawable once the
 * view is attached. It then schedules hide and the callback after the summed frame durations. The
 * isShow flag ensures the view is added or removed only once per show/hide cycle.
 */
package com.xh.common.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;

import com.xh.business_module.R;

public class DianZanAnimViewPopup {

    /**
     * Called on the view's thread after the overlay has been removed.
     */
    public interface AnimationOverObserver{
        public void onPlayOver();
    }

    private WindowManager.LayoutParams wmParams;

    private WindowManager mWindowManager;

    private ImageView contentView;

    private AnimationDrawable mDrawable;

    private boolean isShow;

    AnimationOverObserver mAnimationOverObserver;


    /**
     * Not callable from outside the class; callers must supply a Context.
     */
    private DianZanAnimViewPopup() {}

    /**
     * The constructor shows the overlay immediately. TYPE_APPLICATION_OVERLAY (TYPE_PHONE before
     * Android 8.0) is a system overlay window and needs the overlay permission.
     */
    public DianZanAnimViewPopup(Context context,AnimationOverObserver animationOverObserver) {
        this.mAnimationOverObserver = animationOverObserver;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        wmParams = new WindowManager.LayoutParams();
        wmParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        wmParams.format = PixelFormat.TRANSLUCENT;
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams.gravity = Gravity.CENTER;
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        contentView = getContentView(context);
        // The resource must be an AnimationDrawable, or this cast throws ClassCastException.
        mDrawable = (AnimationDrawable) contentView.getDrawable();

        isShow = false;
        show();



    }

    private ImageView getContentView(Context context) {
        ImageView imageView = new ImageView(context);

        imageView.setImageResource(R.drawable.dian_zan_anim);

        return imageView;
    }


    public void show(){
        // Guarding on isShow avoids adding the same view to the window manager twice.
        if(mWindowManager != null && contentView != null && !isShow){
            isShow = true;
            mWindowManager.addView(contentView,wmParams);

            // Posting defers starting the drawable until the view has been attached to the new
            // window.
            contentView.post(()->{
                    mDrawable.start();
                int duration = 0;

                // Sums every frame's duration, so ten 50 ms frames give a 500 ms delay before
                // hide.
                for(int i = 0;i<mDrawable.getNumberOfFrames();i++) {
                    duration += mDrawable.getDuration(i);
                }

                contentView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hide();

                        if(mAnimationOverObserver != null){
                            // The observer runs only after hide has removed the overlay window.
                            mAnimationOverObserver.onPlayOver();
                        }
                    }
                },duration);
            });
        }
    }

    public void hide(){
        // Skips the call when nothing is shown, so calling hide twice does not remove the view
        // twice.
        if(mWindowManager != null && contentView != null && isShow){
            isShow = false;
            contentView.clearAnimation();
            mWindowManager.removeView(contentView);
        }
    }
}
