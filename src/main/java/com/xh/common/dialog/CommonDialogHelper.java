/*
 * Builds and shows app-wide dialogs on the current top activity through one shared instance: a
 * two-button confirm alert, three one-button variants and a progress dialog. Callers set text,
 * sizes and a button listener through chained setters, then call a show method, which inflates a
 * layout, wraps it in a CustomDialog through showDialog or showDialogProgress and applies the
 * stored values. Confirm and one-button dialogs are recorded in customDialogList so
 * dismissAllDialog can close them together, while the progress dialog is held apart in
 * progressDialog. Text, sizes and TextView references live in fields shared by every dialog, so
 * settings must be made just before each show, and dismissing a confirm alert resets them.
 */
package com.xh.common.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.xh.common.base.AppManager;
import com.xh.common.util.BaseNoDoubleClickListener;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.Utils;
import com.xh.ztkt.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 公有的dialog
 */
public class CommonDialogHelper {
    /**
     * Lazily created instance returned by getInstance; every setter returns this field so calls
     * can be chained.
     */
    private static CommonDialogHelper commentDialogHelper;
    /**
     * Button labels read by the next show call; resetTextValue puts the first back to its initial
     * label and sets the second to an empty string.
     */
    private String firstButtonDefault = "取消";
    private String secButtonDefault = "确认";
    private CustomDialog confirmDialog;
    private IDialogButtonOnClickListener dialogButtonOnClickListener;
    /**
     * Views of the most recently inflated dialog; each create method overwrites them, so a later
     * dialog takes over references an earlier one used, and the dismiss methods null them.
     */
    private TextView tvFirstButton;
    private TextView tvSecButton;
    private TextView tvDialogTitle;
    private TextView tvDialogContent;
    private String msgContent = "";
    private String defaultTitle = "";
    /**
     * Applied only to the content view of the one-button dialogs.
     */
    private boolean singleLine = true;
    private CustomDialog singleConfirmDialog;
    private TextView tvSingleBtn;
    private TextView tvSingleDialogContent;
    private WeakReference<Activity> weakReference;
    private CustomDialog progressDialog;
    /**
     * Zero means keep the size from the layout; after the first resetTextValue these become 24 and
     * 20, so later dialogs apply those sizes unless set again.
     */
    private int titleSize;
    private int contentSize;
    /**
     * Open confirm and one-button dialogs, added by the show methods, removed by their dismiss
     * listeners and emptied by dismissAllDialog.
     */
    private List<CustomDialog> customDialogList = new ArrayList<>();


    /**
     * Double-checked creation inside a synchronized method, so at most one instance is made.
     */
    public synchronized static CommonDialogHelper getInstance() {
        if (commentDialogHelper == null) {
            synchronized (SingleBtnDialogHelper.class) {
                if (commentDialogHelper == null) {
                    commentDialogHelper = new CommonDialogHelper();
                }
            }
        }

        return commentDialogHelper;
    }


    /**
     * Null becomes an empty string, which hides the title in the confirm alert; each setter stores
     * a value for the next show and does not touch a dialog already on screen.
     */
    public CommonDialogHelper setTitle(String defaultTitle) {
        this.defaultTitle = defaultTitle;
        if (defaultTitle == null) {
            this.defaultTitle = "";
        }
        return commentDialogHelper;
    }

    public CommonDialogHelper setFirstButtonText(String default_hint) {
        this.firstButtonDefault = default_hint;
        if (default_hint == null) {
            this.firstButtonDefault = "";
        }
        return commentDialogHelper;
    }

    public CommonDialogHelper setSecButtonText(String default_hint) {
        this.secButtonDefault = default_hint;
        if (default_hint == null) {
            this.secButtonDefault = "";
        }
        return commentDialogHelper;
    }

    public CommonDialogHelper setMsgContent(String msgContent) {
        this.msgContent = msgContent;
        if (msgContent == null) {
            this.msgContent = "";
        }
        return commentDialogHelper;
    }

    public CommonDialogHelper setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
        return commentDialogHelper;
    }

    /**
     * Passed to TextView.setTextSize, so the value is in scaled pixels; zero leaves the layout
     * size.
     */
    public CommonDialogHelper setContentSize(int contentTextSize_) {
        this.contentSize = contentTextSize_;
        return commentDialogHelper;
    }

    public CommonDialogHelper setTitleSize(int titleSize_) {
        this.titleSize = titleSize_;
        return commentDialogHelper;
    }


    // 回调监听
    public CommonDialogHelper setCallBackListener(IDialogButtonOnClickListener dialogButtonOnClickListener_) {
        // Read by show and the one-button show methods; the confirm alert's dismiss listener sets
        // it back to null, so it must be set again before each confirm alert.
        this.dialogButtonOnClickListener = dialogButtonOnClickListener_;
        return commentDialogHelper;
    }


    /**
     * 创建类似ios风格的两个Button
     */
    public void show(boolean... canceLable) {
        // The second flag, if given, decides whether a button tap dismisses first (default true);
        // the first decides back-key and outside-touch cancel. For example show(true, false) gives
        // a cancelable alert whose buttons only call the listener.
        confirmDialog = createConfirmAlert(canceLable.length > 1 ? canceLable[1] : true, firstButtonDefault, secButtonDefault,
                this.dialogButtonOnClickListener);
        // Null when there is no top activity to attach to.
        if (confirmDialog == null) {
            return;
        }
        if (canceLable.length > 0) {
            confirmDialog.setCancelable(canceLable[0]);
            confirmDialog.setCanceledOnTouchOutside(canceLable[0]);
        }

        customDialogList.add(confirmDialog);
    }


    /**
     * 确定对话框
     *
     * @param autoDismiss
     * @param firstBtnValues
     * @param secBtnValues
     */
    public CustomDialog createConfirmAlert(final boolean autoDismiss, String firstBtnValues, String secBtnValues, final IDialogButtonOnClickListener... listener) {

        // Inflated with the context from Utils, not the activity; the views are kept in fields so
        // the setup below and the dismiss methods can reach them.
        View contentView = LayoutInflater.from(Utils.getContext()).inflate(R.layout.comm_alert_dialog, null);
        tvFirstButton = ((TextView) contentView.findViewById(R.id.tvFirstButton));
        tvSecButton = ((TextView) contentView.findViewById(R.id.tvSecButton));
        tvDialogTitle = ((TextView) contentView.findViewById(R.id.tvDialogTitle));
        tvDialogContent = ((TextView) contentView.findViewById(R.id.tvDialogContent));


        // With autoDismiss, dissmissDialog closes every tracked dialog before the listener runs;
        // only listener[0] is called, and a missing or null listener is ignored.
        tvFirstButton.setOnClickListener(new BaseNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (autoDismiss) {
                    dissmissDialog();
                }

                if (listener != null && listener.length > 0 && listener[0] != null) {
                    listener[0].firstButtonClick();
                }
            }
        });

        tvSecButton.setOnClickListener(new BaseNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (autoDismiss) {
                    dissmissDialog();
                }

                if (listener != null && listener.length > 0 && listener[0] != null) {
                    listener[0].secButtonClick();
                }
            }
        });


        // showDialog has already shown the dialog, so the text below is filled in while it is
        // visible.
        CustomDialog customDialog = showDialog(contentView);
        if (customDialog == null) {
            return null;
        }
        // A dialog keeps one dismiss listener, so this replaces the one from showDialog; it still
        // removes the dialog from the list and also clears stored text and the callback so the
        // next alert starts from defaults.
        customDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                resetTextValue();
                dialogButtonOnClickListener = null;
                customDialogList.remove(dialog);
            }
        });


        // Html.fromHtml lets labels, message and title carry simple HTML markup.
        tvFirstButton.setText(Html.fromHtml(firstBtnValues));
        tvSecButton.setText(Html.fromHtml(secBtnValues));
        tvDialogContent.setText(Html.fromHtml(msgContent));
        tvDialogTitle.setText(Html.fromHtml(defaultTitle));
        // Without a title the message is the only text and is drawn dark (#333333); with a title
        // it is grey (#999999) beneath it.
        if (TextUtils.isEmpty(defaultTitle)) {
            tvDialogContent.setTextColor(Color.parseColor("#333333"));
            tvDialogTitle.setVisibility(View.GONE);
        } else {
            tvDialogContent.setTextColor(Color.parseColor("#999999"));
            tvDialogTitle.setVisibility(View.VISIBLE);
        }

        if (titleSize != 0) {
            tvDialogTitle.setTextSize(titleSize);
        }
        if (contentSize != 0) {
            tvDialogContent.setTextSize(contentSize);
        }
        return customDialog;
    }

    /**
     * 销毁Dialog,回收内存
     */
    public void dissmissDialog() {
        // Nulls the shared views, dismisses the confirm alert if on screen, then dismissAllDialog
        // closes every other tracked dialog as well, one-button ones included.
        try {
            tvDialogTitle = null;
            tvFirstButton = null;
            tvSecButton = null;
            tvDialogContent = null;
            if (confirmDialog != null) {
                confirmDialog.onDetachedFromWindow();
            }
            // Dismiss only when the window exists and is showing; resetTextValue runs here and
            // again in the alert's dismiss listener.
            if (confirmDialog != null && confirmDialog.getWindow() != null && confirmDialog.isShowing()) {
                resetTextValue();
                confirmDialog.dismiss();
            }

            confirmDialog = null;
            dismissAllDialog();
        } catch (IllegalArgumentException libEx) {
            libEx.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Button callbacks; the one-button dialogs call only firstButtonClick.
     */
    public interface IDialogButtonOnClickListener {
        void firstButtonClick();

        void secButtonClick();
    }

    /**
     * 重置参数
     */

    public void resetTextValue() {
        // Restores defaults after a dialog closes: empty message and title, first label back to
        // its initial text, empty second label, and sizes 24 and 20, which are then applied
        // because they are non-zero.
        setMsgContent("");
        setFirstButtonText("取消");
        setSecButtonText("");
        setTitleSize(24);
        setContentSize(20);
        setTitle("");
    }


    public CustomDialog showDialog(View contentView) {
        // The dialog belongs to the current top activity. The weak reference is read right away,
        // so if there is no top activity, no dialog is built and null is returned.
        weakReference = new WeakReference<Activity>(ContextMessage.getTopActivity());
        Activity activity = weakReference.get();
        if (activity == null) {
            return null;
        }
        CustomDialog dialog = new CustomDialog(activity);
        // The dialog is shown before its window gets the content view and layout, so those are
        // applied to a visible window.
        dialog.show();
        // Keeps customDialogList in step when the dialog closes by any path, such as the back key;
        // callers may replace this listener.
        dialog.setOnDismissListener(d -> customDialogList.remove(d));
        Window window = dialog.getWindow();
        window.setContentView(contentView);
        // Transparent background so only the inflated layout is drawn; 0 and Color.TRANSPARENT are
        // the same color.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Dims the activity behind the dialog by 20 percent.
        window.setDimAmount(0.2f);
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // Centered, with the window offset by -20 pixels on y.
        windowParams.y = -20;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(windowParams);
        return dialog;
    }


    /**
     * Like showDialog but leaves the dialog unshown and sets no dim; with no top activity it falls
     * back to the activity AppManager reports as current.
     */
    public CustomDialog showDialogProgress(View contentView) {
        weakReference = new WeakReference<Activity>(ContextMessage.getTopActivity());
        Activity activity = weakReference.get();
        if (activity == null) {
            activity = AppManager.getAppManager().currentActivity();
            weakReference = new WeakReference<Activity>(activity);
            activity = weakReference.get();
            if (activity == null) {
                return null;
            }
        }
        // Not shown here; showProgress shows it after applying the cancel flag.
        CustomDialog dialog = new CustomDialog(activity);
        Window window = dialog.getWindow();
        window.setContentView(contentView);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.y = -20;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(windowParams);
        return dialog;
    }


    /**
     * 创建只有一个Button的对话框
     */
    public void showSingleDialog(boolean... canceLable) {
        // A previous one-button dialog is closed first so singleConfirmDialog refers to the only
        // one on screen.
        try {
            if (singleConfirmDialog != null && singleConfirmDialog.getWindow() != null && singleConfirmDialog.isShowing()) {
                singleConfirmDialog.dismiss();
            }
        } catch (IllegalArgumentException libEx) {
            libEx.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The listener is captured now, so a later setCallBackListener does not change this
        // dialog's button.
        singleConfirmDialog = createSingleBtnDialog(dialogButtonOnClickListener);
        if (singleConfirmDialog == null) {
            return;
        }
        if (canceLable.length > 0) {
            singleConfirmDialog.setCanceledOnTouchOutside(canceLable[0]);
            singleConfirmDialog.setCancelable(canceLable[0]);
        }

        // The fields point at the views createSingleBtnDialog just inflated; content settings are
        // applied to the visible dialog.
        tvSingleDialogContent.setSingleLine(singleLine);
        if (contentSize != 0) {
            tvSingleDialogContent.setTextSize(contentSize);
        }

        tvSingleBtn.setText(Html.fromHtml(firstButtonDefault));
        tvSingleDialogContent.setText(Html.fromHtml(msgContent));
        // No dismiss listener resets stored text here, so it stays until reset or overwritten.
        customDialogList.add(singleConfirmDialog);
    }


    /**
     * Untitled one-button layout; the button closes all tracked dialogs through
     * dissmissSingleDialog, then calls firstButtonClick of the first listener if there is one.
     */
    public CustomDialog createSingleBtnDialog(final IDialogButtonOnClickListener... buttonOnClickListeners) {
        View contentView = LayoutInflater.from(Utils.getContext()).inflate(R.layout.comm_network_dialog, null);
        tvSingleBtn = ((TextView) contentView.findViewById(R.id.tvConfirm));
        tvSingleDialogContent = ((TextView) contentView.findViewById(R.id.tvKown));
        tvSingleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dissmissSingleDialog();
                if (buttonOnClickListeners != null && buttonOnClickListeners.length > 0) {
                    if (buttonOnClickListeners[0] != null) {
                        buttonOnClickListeners[0].firstButtonClick();
                    }
                }
            }
        });
        return showDialog(contentView);
    }


    // 带标题的单按钮对话框
    public void showSingleLineDialog(boolean... canceLable) {
        try {
            if (singleConfirmDialog != null && singleConfirmDialog.getWindow() != null && singleConfirmDialog.isShowing()) {
                singleConfirmDialog.dismiss();
            }
        } catch (IllegalArgumentException libEx) {
            libEx.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        singleConfirmDialog = createSingleDialog(dialogButtonOnClickListener);
        if (singleConfirmDialog == null) {
            return;
        }
        if (canceLable.length > 0) {
            singleConfirmDialog.setCanceledOnTouchOutside(canceLable[0]);
            singleConfirmDialog.setCancelable(canceLable[0]);
        }

        tvSingleDialogContent.setSingleLine(singleLine);
        if (contentSize != 0) {
            tvSingleDialogContent.setTextSize(contentSize);
        }

        tvDialogTitle.setText(Html.fromHtml(defaultTitle));
        tvSingleBtn.setText(Html.fromHtml(firstButtonDefault));
        tvSingleDialogContent.setText(Html.fromHtml(msgContent));
        customDialogList.add(singleConfirmDialog);
    }

    /**
     * Unlike dissmissSingleDialog it also resets stored text and sizes and drops the title view
     * before closing every tracked dialog.
     */
    public void dissmissSingleLineDialog() {
        try {
            if (tvSingleBtn != null) {
                tvSingleBtn.setOnClickListener(null);
            }
            resetTextValue();
            tvDialogTitle = null;
            tvSingleBtn = null;
            tvSingleDialogContent = null;

            dismissAllDialog();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Titled one-button layout; tvDialogTitle is reassigned, so it no longer points to a confirm
     * alert's title.
     */
    public CustomDialog createSingleDialog(final IDialogButtonOnClickListener... buttonOnClickListeners) {
        View contentView = LayoutInflater.from(Utils.getContext()).inflate(R.layout.comm_single_dialog, null);
        tvDialogTitle = ((TextView) contentView.findViewById(R.id.tvDialogTitle));
        tvSingleBtn = ((TextView) contentView.findViewById(R.id.tvConfirm));
        tvSingleDialogContent = ((TextView) contentView.findViewById(R.id.tvKown));
        tvSingleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dissmissSingleLineDialog();
                if (buttonOnClickListeners != null && buttonOnClickListeners.length > 0) {
                    if (buttonOnClickListeners[0] != null) {
                        buttonOnClickListeners[0].firstButtonClick();
                    }
                }
            }
        });
        return showDialog(contentView);
    }


    /**
     * Detaches the click handler and drops the view references, then closes all tracked dialogs;
     * stored text is kept.
     */
    public void dissmissSingleDialog() {
        try {
            if (tvSingleBtn != null) {
                tvSingleBtn.setOnClickListener(null);
            }
            tvSingleBtn = null;
            tvSingleDialogContent = null;
            dismissAllDialog();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Progress
     */

    public void showProgress(boolean... canceLable) {
        // Any earlier progress dialog is hidden first so progressDialog holds a single one.
        hideProgress();
        progressDialog = createProgress();
        if (progressDialog == null) {
            return;
        }
        if (canceLable.length > 0) {
            // Only back-key cancel is set; outside-touch cancel keeps the dialog's default.
            progressDialog.setCancelable(canceLable[0]);
        }

        // If showing fails, the dialog is dismissed rather than left half set up; progressDialog
        // keeps the reference.
        try {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }


    public CustomDialog getDialog() {
        return progressDialog;
    }

    public CustomDialog createProgress() {
        View contentView = LayoutInflater.from(Utils.getContext()).inflate(R.layout.comment_process_dialog, null);
        CustomDialog customDialog = showDialogProgress(contentView);

        if (customDialog == null) {
            return null;
        }
        // Closing the progress dialog resets the shared text and sizes too, clearing settings made
        // for another dialog that is not yet shown.
        customDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                resetTextValue();
            }
        });
        return customDialog;
    }

    /**
     * Dismisses and clears progressDialog only while it is showing; one never shown, or without a
     * window, stays referenced until the next showProgress replaces it.
     */
    public void hideProgress() {
        if (progressDialog == null) {
            return;
        }
        try {
            if (progressDialog.getWindow() == null) {
                return;
            }

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Like showSingleDialog but sets the width of the layout's root view in pixels; the content
     * size is not applied here.
     */
    public void showSingleDialog(int width, boolean... canceLable) {
        try {
            if (singleConfirmDialog != null && singleConfirmDialog.getWindow() != null && singleConfirmDialog.isShowing()) {
                singleConfirmDialog.dismiss();
            }
        } catch (IllegalArgumentException libEx) {
            libEx.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        singleConfirmDialog = createSingleBtnDialog(dialogButtonOnClickListener);
        if (singleConfirmDialog == null) {
            return;
        }
        // Looks up the root of the one-button layout; setLayoutParams is called with the changed
        // params so the new width takes effect.
        View view = singleConfirmDialog.findViewById(R.id.rl_dialog_root);
        view.getLayoutParams().width = width;
        view.setLayoutParams(view.getLayoutParams());
        if (canceLable.length > 0) {
            singleConfirmDialog.setCanceledOnTouchOutside(canceLable[0]);
            singleConfirmDialog.setCancelable(canceLable[0]);
        }

        tvSingleDialogContent.setSingleLine(singleLine);

        tvSingleBtn.setText(Html.fromHtml(firstButtonDefault));
        tvSingleDialogContent.setText(Html.fromHtml(msgContent));
        customDialogList.add(singleConfirmDialog);
    }


    /**
     * dismiss所有弹出框
     */
    public void dismissAllDialog() {
        // Dismisses each tracked dialog, printing and skipping any that throws so the rest still
        // close, then empties the list; the progress dialog is not tracked and stays open.
        for (CustomDialog dialog : customDialogList) {
            if (dialog != null) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        customDialogList.clear();
    }
}
