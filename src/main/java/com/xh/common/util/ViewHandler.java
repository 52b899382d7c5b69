/*
 * Keeps one shared Handler and queues Runnables onto its thread, either posted directly or wrapped
 * with a tag in a Message that handleMessage unwraps. initViewHandler must run before any other
 * static method, or the field is null; the Handler binds to the Looper of the thread that calls
 * it.
 */
package com.xh.common.util;

import android.os.Handler;
import android.os.Message;

public class ViewHandler extends Handler {
    private static final String TAG = "ViewHandler";
    private static ViewHandler viewHandler;

    public static void initViewHandler() {
        viewHandler = new ViewHandler();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(msg.obj == null) {
            return;
        }
        if(msg.obj instanceof ViewHandlerMsg) {
            ViewHandlerMsg handlerMsg = (ViewHandlerMsg) msg.obj;
            // A tagged task whose tag is null is dropped here, so runOnMain(r, null) never runs r.
            if(handlerMsg.tag==null) {
                return;
            }
            if(handlerMsg.runnable!=null) {
                handlerMsg.runnable.run();
            }
        }
    }

    public static void runOnMain(Runnable runnable) {
        viewHandler.post(runnable);
    }

    public static void runOnMainDelayed(Runnable runnable, long delayTime) {
        viewHandler.postDelayed(runnable, delayTime);
    }

    public static void runOnMain(Runnable runnable, Object tag) {
        ViewHandlerMsg msg = new ViewHandlerMsg();
        msg.runnable = runnable;
        msg.tag = tag;
        Message message = Message.obtain();
        message.what = -100;
        message.obj = msg;
        viewHandler.sendMessage(message);
    }

    /**
     * Only removes Runnables queued by post or postDelayed; tagged tasks travel inside a Message
     * and stay queued.
     */
    public static void removeHandler(Runnable runnable) {
        viewHandler.removeCallbacks(runnable);
    }

    static class ViewHandlerMsg {
        Runnable runnable;
        volatile Object tag;
    }
}
