/*
 * Shows a loading overlay window from a background thread that runs its own Looper, so adding and
 * removing the window happens on that thread. The constructor inflates the view and starts the
 * thread. run creates the Handler and wakes callers blocked in show, hide or destroy. Those
 * methods post tasks to the Handler: show adds the view and hide removes it. destroy marks the
 * activity gone under the lock, then posts a task that hides the window, releases references and
 * quits the Looper.
 */
package com.xh.player.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.xh.player.R;

public class ThreadProcessDialog extends Thread {

    private WindowManager windowManager;
    private EventHandler handler;
    private View contentView;
    /**
     * Written by the tasks on the worker thread and read from other threads, hence volatile.
     */
    private volatile boolean isShowing = false;
    private boolean isDestroyed = false;

    /**
     * Guarded by the instance lock. destroy sets it and the show task checks it inside the same
     * lock just before addView, so a show that runs after destroy adds no window.
     */
    private boolean activityDestroyed;

    public ThreadProcessDialog(Activity activity) {
        contentView = LayoutInflater.from(activity)
                .inflate(R.layout.center_loading_process, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(params);
        windowManager = (WindowManager) activity.getSystemService(
                Context.WINDOW_SERVICE);
        start();
    }

    public boolean isShowing() {
        return isShowing;
    }

    private Runnable showWindowTask = new Runnable() {
        @Override
        public void run() {
            if (isDestroyed || isShowing) {
                return;
            }

            ViewGroup.LayoutParams contentParams = contentView.getLayoutParams();
            // FLAG_DIM_BEHIND with dimAmount 0 leaves the backdrop undimmed; FLAG_NOT_FOCUSABLE
            // keeps key input with the activity window.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(contentParams.width,contentParams.height,WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                    PixelFormat.TRANSPARENT);
            params.dimAmount = 0;
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            synchronized (ThreadProcessDialog.this) {
                if(activityDestroyed){
                    return;
                }
                windowManager.addView(contentView, params);
            }
            isShowing = true;
        }
    };
    private Runnable hideWindowTask = new Runnable() {
        @Override
        public void run() {
            if (isShowing && !isDestroyed) {
                windowManager.removeViewImmediate(contentView);
                isShowing = false;
            }
        }
    };
    private Runnable quitTask = new Runnable() {
        @Override
        public void run() {
            if (isShowing) {
                hideWindowTask.run();
            }
            windowManager = null;
            contentView = null;
            // Runs on the worker thread, so this is that thread's Looper; quitting it lets run
            // return.
            Looper looper = Looper.myLooper();
            //防止Handler内存泄露Message
            if(handler != null){
                handler.removeCallbacksAndMessages(null);
            }
            if (looper != null) {
                looper.quit();
            }
            isDestroyed = true;
        }
    };

    public void show() {
        synchronized (this) {
            if (handler == null) {
                try {
                    // Blocks until run has created the Handler and called notifyAll.
                    this.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        handler.post(showWindowTask);
    }

    @Override
    public void run() {
        super.run();
        Looper.prepare();
        synchronized (ThreadProcessDialog.this) {
            handler = new EventHandler();
            this.notifyAll();
        }
        Looper.loop();
    }

    public void hide() {
        synchronized (this) {
            if (handler == null) {
                try {
                    this.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        handler.post(hideWindowTask);
    }

    public void destroy() {
        synchronized (this) {
            if (handler == null) {
                try {
                    // Waits at most two seconds; if the Handler still does not exist, destroy only
                    // sets the flag and returns.
                    this.wait(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            activityDestroyed = true;
        }
        if (handler == null) {
            return;
        }
        handler.post(quitTask);
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Adds no handling of its own; it only carries the posted Runnable tasks.
     */
    private static class EventHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }
}
