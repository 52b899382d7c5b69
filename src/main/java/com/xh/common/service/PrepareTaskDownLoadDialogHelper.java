/*
 * Shows a blocking, spinning loading dialog over whichever activity is on top, and dismisses it on
 * request. The singleton keeps at most one dialog. showDownLoadDialog first dismisses any previous
 * dialog, then inflates the layout from the application context, and showDialog attaches it to the
 * top activity, which is held only weakly. If there is no top activity, no dialog is created and
 * the stored reference stays null.
 */
package com.xh.common.service;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.xh.business_module.R;
import com.xh.common.dialog.CustomDialog;
import com.xh.common.log.LLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.Utils;

import java.lang.ref.WeakReference;

public class PrepareTaskDownLoadDialogHelper {

    protected CustomDialog downloadDialog;
    private ImageView loading;
    private WeakReference<Activity> weakReference;

    private static  PrepareTaskDownLoadDialogHelper prepareTaskDownLoadDialogHelper;

    private PrepareTaskDownLoadDialogHelper(){}

    public static PrepareTaskDownLoadDialogHelper getInstance(){
        if(prepareTaskDownLoadDialogHelper==null){
            synchronized (PrepareTaskDownLoadDialogHelper.class){
                if(prepareTaskDownLoadDialogHelper==null){
                    prepareTaskDownLoadDialogHelper = new PrepareTaskDownLoadDialogHelper();
                }
            }
        }
        return prepareTaskDownLoadDialogHelper ;
    }

    /**
     * Dismissal runs first and always nulls the field, so the check below always passes and each
     * call builds a new dialog.
     */
    public void showDownLoadDialog(int... count) {
        LLog.d("xhhyj", "showDownLoadDialog");
        dissmisDownLoadDialog();
        if (downloadDialog == null) {
            View view = LayoutInflater.from(Utils.getContext()).inflate(R.layout.preparetask_download_res_dialog, null);
            loading = (ImageView) view.findViewById(R.id.loading);

            downloadDialog = showDialog(view);

        }
    }



    private CustomDialog showDialog(View view) {

        //取当前栈顶的Activity
        weakReference = new WeakReference<Activity>(ContextMessage.getTopActivity());
        if (weakReference.get() == null) {

            // Null is returned and stored, so a later dismiss call finds nothing to close.
            return null;
        }
        CustomDialog data = new CustomDialog(weakReference.get());
        // The dialog is shown before its window is configured; the content view and background are
        // then set on the live window.
        data.show();

        // Starts the rotation on the image from the inflated layout, which is assigned before
        // showDialog runs.
        startRotate();
        data.setCanceledOnTouchOutside(false);

        Window window = data.getWindow();
        window.setContentView(view);
        // A transparent background, so only the inflated layout's own drawing is visible.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.clearFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.y = -20;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(attrs);
        return data;
    }


    public void dissmisDownLoadDialog() {
        // Only a dialog still showing is dismissed; the reference is cleared either way.
        if (downloadDialog != null && downloadDialog.getWindow() != null && downloadDialog.isShowing()) {
            try {
                downloadDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        downloadDialog = null;
    }


    private void startRotate() {
        // loading is null only before the first show; after that it is the image from the most
        // recent inflation.
        if (loading != null) {
            Animation operatingAnim = AnimationUtils.loadAnimation(Utils.getContext(), R.anim.rotate_anim);
            LinearInterpolator lin = new LinearInterpolator();
            operatingAnim.setInterpolator(lin);
            loading.startAnimation(operatingAnim);

        }
    }
}
