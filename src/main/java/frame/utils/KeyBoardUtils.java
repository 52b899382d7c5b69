/*
 * Shows or hides the soft keyboard through the system InputMethodManager. Each method returns
 * without doing anything when its argument or the manager is null.
 */
package frame.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Description:键盘工具类
 */
public class KeyBoardUtils {

    /**
     * 打开软键盘
     */
    public static void openKeyboard(EditText mEditText) {
        if (mEditText==null){
            return;
        }
        Context context = mEditText.getContext();
        if (context==null){
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm==null){
            return;
        }
        //强制显示键盘
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
        //无条件强制显示键盘
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * 关闭键盘事件
     */
    public static void closeKeyboard(View view) {
        if (view==null){
            return;
        }
        Context context = view.getContext();
        if (context==null){
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm==null){
            return;
        }
        // Hiding is done for the window that holds the view, identified by its window token,
        // rather than for the view itself.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 关闭键盘事件
     * @param activity
     */
    public static void closeKeyboard(Activity activity) {
        if (activity==null){
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm!=null){
            // Uses the decor view's token, so the keyboard is hidden whichever field in the
            // activity's window opened it.
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

}
