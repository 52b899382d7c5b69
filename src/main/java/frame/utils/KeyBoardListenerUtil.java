/*
 * Detects the soft keyboard opening and closing by watching the visible height of an activity's
 * window. The constructor hooks a global layout listener onto the decor view. On each layout the
 * listener compares the visible frame height with the last recorded one, reports a large drop as a
 * show and a large rise as a hide, and passes the difference to the callback. clearAll unregisters
 * that layout listener and drops the callback.
 */
package frame.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyBoardListenerUtil {
    private static final String TAG = "KeyBoardListenerUtil";

    private View rootView;//activity的根视图
    /**
     * Zero means there is no baseline yet, so the next layout only records the height and reports
     * nothing.
     */
    private int rootViewVisibleHeight;//纪录根视图的显示高度
    private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;
    // 全局监听变量layout方法
    private  ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = ()->{
        //获取当前根视图在屏幕上显示的大小
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        int visibleHeight = r.height();
        if (rootViewVisibleHeight == 0) {
            rootViewVisibleHeight = visibleHeight;
            return;
        }

        //根视图显示高度没有变化，可以不通知布局变化
        if (rootViewVisibleHeight == visibleHeight) {
            return;
        }

        //根视图显示高度变小超过200，认为软键盘显示
        if (rootViewVisibleHeight - visibleHeight > 200) {
            if (onSoftKeyBoardChangeListener!=null){
                onSoftKeyBoardChangeListener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
            }
            rootViewVisibleHeight = visibleHeight;
            return;
        }

        //根视图显示高度变大超过200，认为软键盘隐藏
        if (visibleHeight-rootViewVisibleHeight > 200) {
            if (onSoftKeyBoardChangeListener!=null){
                onSoftKeyBoardChangeListener.keyBoardHide(visibleHeight-rootViewVisibleHeight);
            }
            rootViewVisibleHeight = visibleHeight;
            return;
        }

        //保存当前的高度
        rootViewVisibleHeight = visibleHeight;
    };

    public KeyBoardListenerUtil(Activity activity){
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    public void clearAll() {
        if (rootView!=null){
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        }
        onSoftKeyBoardChangeListener = null;
    }

    public void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
        this.onSoftKeyBoardChangeListener = onSoftKeyBoardChangeListener;
    }

    /**
     * Passing 0 makes the next layout record a fresh baseline instead of comparing against the old
     * one.
     */
    public void setRootViewVisibleHeight(int rootViewVisibleHeight) {
        this.rootViewVisibleHeight = rootViewVisibleHeight;
    }

    /**
     * 软键盘显示隐藏监听
     *
     */
    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);//键盘出现
        void keyBoardHide(int height);//键盘隐藏
    }

    /**
     * 设置软键盘显示、隐藏监听器
     * @param activity
     * @param onSoftKeyBoardChangeListener
     */
    public static KeyBoardListenerUtil setListener(Activity activity, OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
        KeyBoardListenerUtil keyBoardListenerUtil = new KeyBoardListenerUtil(activity);
        keyBoardListenerUtil.setOnSoftKeyBoardChangeListener(onSoftKeyBoardChangeListener);
        return keyBoardListenerUtil;
    }


}
