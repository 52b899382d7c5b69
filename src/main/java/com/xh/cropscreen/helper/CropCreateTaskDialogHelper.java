/*
 * Builds and shows a centred dialog that offers four kinds of task to create from a screenshot,
 * and reports the tapped choice to one listener. A caller gets a fresh helper from getInstance,
 * sets the listener, then calls show. show inflates the layout, opens the dialog on the current
 * top activity and links each row to its ICreateTaskPosition value. A tap calls the listener first
 * and then dismisses the dialog that show stored.
 */
package com.xh.cropscreen.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.xh.common.util.ContextMessage;
import com.xh.common.util.Utils;
import com.xh.ztkt.R;

import java.lang.ref.WeakReference;

/**
 * 创建截屏内容的任务处理
 */
public class CropCreateTaskDialogHelper {
    private RelativeLayout rlCreateChoose;//新建选择或判断题
    private RelativeLayout rlCreateInput;//新建填空题
    private RelativeLayout rlCreateShortAnswer;//新建简答题
    private RelativeLayout rlCreateScrawl;//新建涂鸦
    private IChooseCallBackListener chooseCallBackListener;

    /**
     * Set only by show. setChooseCallBack dismisses it, so a dialog built by calling
     * createConfirmAlert directly stays open after a tap.
     */
    private AlertDialog confirmDialog;

    public CropCreateTaskDialogHelper setChooseCallBackListener(IChooseCallBackListener chooseCallBackListener) {
        this.chooseCallBackListener = chooseCallBackListener;
        // Returns the helper most recently made by getInstance, which is this one in the usual
        // getInstance().setChooseCallBackListener(...).show() chain.
        return cropCreateTaskDialogHelper;
    }

    /**
     * Overwritten on each getInstance call and read back by setChooseCallBackListener for
     * chaining.
     */
    private static CropCreateTaskDialogHelper cropCreateTaskDialogHelper;

    // 每次调用都会创建新的实例
    public synchronized static CropCreateTaskDialogHelper getInstance() {
        return cropCreateTaskDialogHelper = new CropCreateTaskDialogHelper();
    }

    public void removeListener() {
        chooseCallBackListener = null;
    }

    public void show(boolean... canceLable) {
        confirmDialog = createConfirmAlert();
        // With no argument the dialog keeps the builder's default cancel behaviour. With one
        // argument, the same flag controls both the back key and touches outside.
        if (canceLable.length > 0) {
            confirmDialog.setCancelable(canceLable[0]);
            confirmDialog.setCanceledOnTouchOutside(canceLable[0]);
        }
    }

    /**
     * Inflates the layout with the application context from Utils and opens it through showDialog,
     * so the dialog is already visible when the row listeners are attached.
     */
    public AlertDialog createConfirmAlert() {
        //0：判断题选择题，1：完成题，2：简答题，3：涂鸦
        View inflate = LayoutInflater.from(Utils.getContext()).inflate(R.layout.comm_chooselist_dialog, null);
        rlCreateChoose = (RelativeLayout) inflate.findViewById(R.id.rlCreateChoose);
        rlCreateInput = (RelativeLayout) inflate.findViewById(R.id.rlCreateInput);
        rlCreateShortAnswer = (RelativeLayout) inflate.findViewById(R.id.rlCreateShortAnswer);
        rlCreateScrawl = (RelativeLayout) inflate.findViewById(R.id.rlCreateScrawl);
        AlertDialog dialog = showDialog(inflate);
        rlCreateChoose.setOnClickListener(v -> {
            setChooseCallBack(ICreateTaskPosition.CREATE_CHOOSE_TAG);
        });
        rlCreateInput.setOnClickListener(v -> {
            setChooseCallBack(ICreateTaskPosition.CREATE_INPUT_TAG);
        });
        rlCreateShortAnswer.setOnClickListener(v -> {
            setChooseCallBack(ICreateTaskPosition.CREATE_SHORTANSWER_TAG);
        });
        rlCreateScrawl.setOnClickListener(v -> {
            setChooseCallBack(ICreateTaskPosition.CREATE_SCRAWL_TAG);
        });
        dialog.setOnDismissListener(dialogInterface -> {
        });
        return dialog;
    }

    /**
     * 确认回调
     */
    public void setChooseCallBack(int position) {
        // The listener runs before dismissal. With no listener set, a tap only closes the dialog.
        if (chooseCallBackListener != null) {
            chooseCallBackListener.onChooseItem(position);
        }
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
    }

    private WeakReference<Activity> weakReference;

    public AlertDialog showDialog(View inflate) {
        weakReference = new WeakReference<>(ContextMessage.getTopActivity());
        AlertDialog dialog = new AlertDialog.Builder(weakReference.get()).create();
        // Content and window attributes are applied after show(), so the inflated view replaces
        // the standard alert layout.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(inflate);
        window.setBackgroundDrawable(new ColorDrawable(0));
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard interact with this window.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams params = window.getAttributes();
        // With centre gravity, y = -20 lifts the dialog 20 pixels above the vertical centre.
        params.y = -20;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(params);
        return dialog;
    }

    /**
     * Receives one of the four ICreateTaskPosition values, 0 to 3.
     */
    public interface IChooseCallBackListener {
        void onChooseItem(int choosePosition);
    }
}
