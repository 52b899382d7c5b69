/*
 * Builds and shows a score-entry dialog on top of the activity that was topmost when this object
 * was created, capping input at the maximum set by setMaxScore and at two decimal places. Callers
 * set the max score and listener, then call show(), which inflates the view, shows the dialog and
 * registers a lifecycle listener with that activity. Pressing the keyboard's done action parses
 * the text and passes the float to the listener. The lifecycle listener closes the dialog for
 * lifecycle codes 7 and 8 of its own activity, and dissmissDialog unregisters it and drops the
 * view, listener and dialog references.
 */
package com.xh.answersheet.teacher.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.xh.answersheet.R;
import com.xh.answersheet.common.utils.AnswerSheetUtils;
import com.xh.comm.utils.KeyboardUtils;
import com.xh.common.base.BaseActivity;
import com.xh.common.base.OnActivityLifeListener;
import com.xh.common.dialog.CustomInputDialog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;

import frame.utils.KeyBoardUtils;
import frame.utils.TextUtil;

import java.lang.ref.WeakReference;

/**
 * @function : 输入分数的弹框
 */

public class InputScoreDialog {
    /**
     * Held weakly, so this object does not keep the activity reachable; it hosts the dialog and is
     * the source of lifecycle events.
     */
    private WeakReference<BaseActivity> weakReference;
    /**
     * Defaults to 0 until setMaxScore is called; with 0, any positive entry is replaced by the
     * formatted 0.
     */
    private float maxMark;
    /**
     * Nulled by dissmissDialog, so a dismissed instance must go through show() again before it is
     * used.
     */
    private EditText etDialogContent;
    private String msgContent;
    /**
     * Captured by show() when the dialog is built and nulled on dismiss.
     */
    private IDialogButtonOnClickListener dialogButtonOnClickListener;

    public void setMsgContent(String content) {
        msgContent = content;
    }

    private CustomInputDialog confirmDialog;

    public InputScoreDialog() {
        // The topmost activity must be a BaseActivity, or this cast throws.
        weakReference = new WeakReference<>((BaseActivity) ContextMessage.getTopActivity());
    }

    /**
     * @function :设置回调
     */
    public void setCallBackListener(IDialogButtonOnClickListener callBackListener) {
        this.dialogButtonOnClickListener = callBackListener;
    }


    /**
     * With no argument the dialog keeps its default cancel behavior; otherwise only the first
     * value is used, for both back press and outside touch.
     */
    public void show(boolean... cancelable) {
        // The listener is read here, so setCallBackListener must be called before show() to take
        // effect.
        confirmDialog = createConfirmAlert(dialogButtonOnClickListener);
        if (cancelable.length > 0) {
            confirmDialog.setCancelable(cancelable[0]);
            confirmDialog.setCanceledOnTouchOutside(cancelable[0]);
        }
        // Registration happens only after the dialog exists, so lifecycle events can find a dialog
        // to close.
        if (weakReference.get() != null) {
            weakReference.get().addActivityLifeListener(mActivityLifeListener);
        }

    }

    /**
     * @function:弹出确认对话框（在activity的生命周期stop的时候会自定销毁）
     */
    private CustomInputDialog createConfirmAlert(final IDialogButtonOnClickListener... listener) {
        // Wires the score field and range hint, shows the dialog, then focuses the field and opens
        // the keyboard.
        View dialogView = LayoutInflater.from(Utils.getContext()).inflate(R.layout.layout_input_score, null);
        etDialogContent = dialogView.findViewById(R.id.etDialogContent);
        TextView tvScoreRange = dialogView.findViewById(R.id.tv_score_range);
        // The hint shows the maximum as it is when the view is built, so setMaxScore must come
        // first.
        String message = String.format(Utils.getString(R.string.score_range_format),AnswerSheetUtils.format(maxMark));
        tvScoreRange.setText(message);
        // Returning true for the done action consumes it, so the keyboard does not handle it
        // again.
        etDialogContent.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                doConfirmEvent(listener);
                return true;
            }
            return false;
        });
        etDialogContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            // Inputs are corrected as typed, for example with maxMark 10: ".5" is cleared, "12"
            // becomes the formatted 10, and "3.456" (dot at index 1, three digits after it) is cut
            // to subSequence(0, 4) = "3.45". Each setText re-enters this watcher, but the
            // corrected text passes unchanged.
            @Override
            public void afterTextChanged(Editable s) {
                String temp = etDialogContent.getText().toString();
                if (!TextUtil.isEmpty(temp)) {
                    if (temp.startsWith(".")) {
                        etDialogContent.setText("");
                    } else if (Float.parseFloat(temp) > maxMark) {
                        String v = AnswerSheetUtils.format(maxMark);
                        etDialogContent.setText(v);
                        setSelection();
                    } else {
                        if (temp.contains(".")) {
                            int index = temp.indexOf(".");
                            int value = temp.length() - 1 - index;
                            if (value > 2) {
                                CharSequence stringBName = temp.subSequence(0, index + 3);
                                etDialogContent.setText(stringBName);
                                setSelection();
                            }
                        }
                    }
                }
            }
        });
        // The dialog is shown before focusing so the field is attached to a window; the keyboard
        // opens 300 ms later.
        CustomInputDialog uploadDialog = showDialog(dialogView);
        etDialogContent.requestFocus();
        Utils.sHandler.postDelayed(() -> KeyboardUtils.showSoftInput(etDialogContent),300);

        if(!TextUtils.isEmpty(etDialogContent.getText().toString())){
            setSelection();
        }

        return uploadDialog;
    }

    /**
     * Moves the cursor to the end after text is replaced, and swallows any exception setSelection
     * throws.
     */
    private void setSelection(){
        int length = etDialogContent.getText().length();
        if (length > 0) {
            try {
                etDialogContent.setSelection(length);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * Empty text only shows a toast. Otherwise the keyboard closes and the first listener gets the
     * parsed float, but the dialog stays open until dissmissDialog is called. With no listener it
     * just closes.
     */
    private void doConfirmEvent(IDialogButtonOnClickListener[] listener) {
        try {
            if (listener != null && listener.length > 0) {
                String content = etDialogContent.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    KeyBoardUtils.closeKeyboard(etDialogContent);
                    listener[0].confirmClick(Float.parseFloat(content));
                } else {
                    ToastUtils.showShort("请输入内容");
                }
            } else {
                dissmissDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The window content is replaced by the given view after show(), and clearing
     * FLAG_ALT_FOCUSABLE_IM lets the EditText bring up the soft keyboard. The dialog is centered,
     * dimmed by 0.2, and moved up 20 px with a negative y offset.
     */
    public CustomInputDialog showDialog(View root) {
        // The activity is looked up again from the current top only when the reference object
        // itself is missing.
        if (null == weakReference) {
            weakReference = new WeakReference<>((BaseActivity) ContextMessage.getTopActivity());
        }
        CustomInputDialog dialog = new CustomInputDialog(weakReference.get());
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(root);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setDimAmount(0.2f);
        WindowManager.LayoutParams params = window.getAttributes();
        params.y = -20;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(params);
        return dialog;
    }

    /**
     * @function : 监听activity生命周期，销毁弹框
     */
    private OnActivityLifeListener mActivityLifeListener = new OnActivityLifeListener() {
        @Override
        public void onLifeCall(Activity activity, int lifeCode) {
            // Events for other activities are ignored, as is the case where the reference was
            // never set.
            if (null == weakReference) {
                return;
            }
            if (activity != weakReference.get()) {
                return;
            }
            // Only lifecycle codes 7 and 8 close the dialog, and only while it is showing.
            if (lifeCode == 7 || lifeCode == 8) {
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    dissmissDialog();
                }
            }
        }

    };

    /**
     * @function :关闭弹框
     */
    public void dissmissDialog() {
        // Tears down in a set order: unregister from the activity, drop the listener and field,
        // then dismiss if the window is still showing. Any exception is printed and swallowed.
        try {
            if (weakReference.get() != null) {
                weakReference.get().removeActivityLifeListener(mActivityLifeListener);
            }
            dialogButtonOnClickListener = null;
            etDialogContent = null;
            confirmDialog.onDetachedFromWindow();
            if (confirmDialog != null && confirmDialog.getWindow() != null && confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
            confirmDialog = null;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @function 提示框按钮点击事件回调
     */
    public interface IDialogButtonOnClickListener {
        /**
         * Receives the text as parsed by Float.parseFloat, already capped at the max score and at
         * two decimals.
         */
        void confirmClick(float content);
    }

    /**
     * Read when the range hint is built in show() and on every text change.
     */
    public void setMaxScore(float maxScore) {
        maxMark = maxScore;
    }
}
