/*
 * Base DialogFragment that can put its dialog window into full screen with the navigation bar
 * hidden. The window is kept non-focusable until the dialog is shown, then made focusable and
 * switched to immersive mode.
 */
package com.xh.common.widget;

import android.content.DialogInterface;
import androidx.fragment.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.xh.common.util.Utils;
import com.xh.common.util.ViewUtil;
import com.xh.ztkt.R;

public class CommonDialogFragment extends DialogFragment {

    private Window mWindow;

    /**
     * 将dialogfragment设置为全屏
     */
    protected void setFullScreen() {
        if (getDialog() != null) {
            mWindow = getDialog().getWindow();
            if (mWindow != null) {
                mWindow.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        // Focus is restored only once the dialog is showing, and the full-screen
                        // flags are applied at that same moment.
                        mWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                        fullScreen(mWindow);
                    }
                });
            }
            ViewUtil.setTranslucentStatus(mWindow, Utils.getColor(R.color.colorPrimary), getActivity());
        }
    }
    /**
     * Sets FLAG_FULLSCREEN and asks the decor view to lay out behind, and hide, the navigation bar
     * in immersive mode.
     */
    public  void fullScreen(Window window) {
        //全屏并隐藏导航栏
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }
}
