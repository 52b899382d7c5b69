/*
 * Builds and shows a one-button message dialog over the activity that was on top when the helper
 * was created. Callers chain setters from getInstance() to store the title, message, button text,
 * content size and callbacks, then call show(). show() inflates the layout, creates and displays
 * the dialog through showDialog, and fills the views. A button click, any dismissal and lifecycle
 * types 7 or 8 of the captured activity all lead to dissmissDialog. dissmissDialog unregisters the
 * lifecycle listener, drops the view references, closes the dialog, and resets the texts and the
 * click callback.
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

import com.xh.common.base.BaseActivity;
import com.xh.common.base.OnActivityLifeListener;
import com.xh.common.util.BaseNoDoubleClickListener;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.Utils;
import com.xh.ztkt.R;

import java.lang.ref.WeakReference;

public class SingleBtnDialogHelper {
  private CustomDialog confirmDialog;
  private IDialogButtonOnClickListener dialogButtonOnClickListener;
  private TextView tvSecButton, tvDialogTitle, tvDialogContent;

  /**
   * Default button label; resetTextValue replaces it with an empty string after a dismissal.
   */
  private String secButtonDefault = "确认";
  private String msgContent = "";
  private String defaultTitle = "";
  /**
   * Content text size; 0 keeps the layout's own size, and resetTextValue sets it to 20.
   */
  private int contentSize;
  /**
   * Activity captured at construction, held weakly so the helper does not keep it alive; once it
   * is collected, showDialog returns null and show() does nothing.
   */
  private WeakReference<BaseActivity> weakReference;
  private DialogInterface.OnDismissListener dismissListener = null;


  /**
   * Each call constructs a new helper and stores it in the static field that every setter returns,
   * so a chain begun here keeps acting on that instance.
   */
  public static synchronized SingleBtnDialogHelper getInstance() {
    return commentDialogHelper = new SingleBtnDialogHelper();
  }

  public SingleBtnDialogHelper() {
    weakReference = new WeakReference<>((BaseActivity) ContextMessage.getTopActivity());
  }

  private static SingleBtnDialogHelper commentDialogHelper = null;

  /**
   * 设置弹框标题
   */
  public SingleBtnDialogHelper setTitle(String title) {
    this.defaultTitle = title;
    return commentDialogHelper;
  }

  public SingleBtnDialogHelper setSecButtonText(String secButtonText) {
    this.secButtonDefault = secButtonText;
    return commentDialogHelper;
  }

  public SingleBtnDialogHelper setMsgContent(String msgContent) {
    this.msgContent = "";
    this.msgContent = msgContent;
    return commentDialogHelper;
  }


  public SingleBtnDialogHelper setContentSize(int size) {
    this.contentSize = size;
    return commentDialogHelper;
  }

  public SingleBtnDialogHelper setCallBackListener(IDialogButtonOnClickListener dialogButtonOnClickListener) {
    this.dialogButtonOnClickListener = dialogButtonOnClickListener;
    return commentDialogHelper;
  }

  /**
   * Only the first cancelable value is used, and it covers both back-press and outside-touch
   * cancelling; with no argument the dialog keeps its defaults.
   */
  public void show(boolean... cancelable) {
    confirmDialog = createConfirmAlert();
    if (confirmDialog == null) {
      return;
    }
    if (cancelable.length > 0) {
      confirmDialog.setCancelable(cancelable[0]);
      confirmDialog.setCanceledOnTouchOutside(cancelable[0]);
    }


    // The dialog is already visible when these texts are set, and each text is parsed as HTML, so
    // markup in it is rendered rather than shown literally.
    tvSecButton.setText(Html.fromHtml(secButtonDefault));
    tvDialogContent.setText(Html.fromHtml(msgContent));
    tvDialogTitle.setText(Html.fromHtml(defaultTitle));


    // With an empty title, the title view is removed from the layout and the content is drawn
    // darker; with a title, the content is lighter beneath the visible title.
    if (TextUtils.isEmpty(defaultTitle)) {
      tvDialogContent.setTextColor(Color.parseColor("#333333"));
      tvDialogTitle.setVisibility(View.GONE);
    } else {
      tvDialogContent.setTextColor(Color.parseColor("#999999"));
      tvDialogTitle.setVisibility(View.VISIBLE);
    }
    if (contentSize != 0) {
      // TextView.setTextSize(float) uses scaled pixels, so 16 renders as 16sp.
      tvDialogContent.setTextSize(contentSize);
    }


    // Registered so onLifeCall can close this dialog; dissmissDialog unregisters it again.
    if (weakReference.get() != null) {
      weakReference.get().addActivityLifeListener(mActivityLifeListener);
    }

    if (dismissListener != null) {
      confirmDialog.setOnDismissListener(dismissListener);
    }
  }

  /**
   * 弹框消失
   */
  public SingleBtnDialogHelper setDismissListener(DialogInterface.OnDismissListener dismissListener) {
    this.dismissListener = dismissListener;
    return commentDialogHelper;
  }


  /**
   * 生成弹框
   */
  private CustomDialog createConfirmAlert() {
    LayoutInflater factory = LayoutInflater.from(Utils.getContext());
    final View view = factory.inflate(R.layout.single_alert_dialog, null);
    tvSecButton = view.findViewById(R.id.tvSecButton);
    tvDialogTitle = view.findViewById(R.id.tvDialogTitle);
    tvDialogContent = view.findViewById(R.id.tvDialogContent);
    // The caller's callback runs before dissmissDialog, because dissmissDialog nulls the callback
    // field.
    tvSecButton.setOnClickListener(new BaseNoDoubleClickListener() {
      @Override
      protected void onNoDoubleClick(View v) {
        if (dialogButtonOnClickListener != null) {
          dialogButtonOnClickListener.secButtonClick();
        }
        dissmissDialog();
      }
    });
    CustomDialog dialog = showDialog(view);
    if (dialog == null) {
      return null;
    }

    // Back press, outside touch and programmatic dismissal all lead to dissmissDialog, so cleanup
    // matches the button-click path.
    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      public void onDismiss(DialogInterface dialog) {
        dissmissDialog();
      }
    });
    return dialog;
  }

  private void preDissmissDialog() {
    try {
      if (this.weakReference.get() != null) {
        this.weakReference.get().removeActivityLifeListener(mActivityLifeListener);
      }
      if (confirmDialog == null) {
        return;
      }
      confirmDialog.onDetachedFromWindow();
      if (confirmDialog != null && confirmDialog.getWindow() != null && confirmDialog.isShowing()) {
        confirmDialog.dismiss();
      }
      confirmDialog = null;
    } catch (Exception e) {
      e.printStackTrace();
      confirmDialog = null;
    }
  }

  /**
   * 关闭弹框并清空动态参数
   */
  public void dissmissDialog() {
    // A repeat call after confirmDialog has been cleared only unregisters the listener and drops
    // the view references, then returns.
    try {
      if (this.weakReference.get() != null) {
        this.weakReference.get().removeActivityLifeListener(mActivityLifeListener);
      }
      this.tvDialogTitle = null;
      this.tvSecButton = null;
      this.tvDialogContent = null;
      if (confirmDialog == null) {
        return;
      }
      confirmDialog.onDetachedFromWindow();

      try {
        if (confirmDialog != null && confirmDialog.getWindow() != null && confirmDialog.isShowing()) {
          confirmDialog.dismiss();
        }
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
      } catch (Exception e) {
        e.printStackTrace();
      }

      // Clears the message and button text and sets size 20 but leaves the title, so a reused
      // helper needs its values set again before the next show.
      resetTextValue();//重置文本内容

      // The click callback is one-shot and must be set again for the next show.
      dialogButtonOnClickListener = null;
      confirmDialog = null;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 重置文本内容
   */
  public void resetTextValue() {
    setMsgContent("");
    setSecButtonText("");
    setContentSize(20);
  }

  private OnActivityLifeListener mActivityLifeListener = new OnActivityLifeListener() {
    @Override
    public void onLifeCall(Activity activity, int lifeType) {
      // Closes an open dialog only when the event is for the captured activity and its type is 7
      // or 8; other activities and types are ignored.
      if (weakReference == null) return;
      if (activity != weakReference.get()) return;
      if (lifeType == 7 || lifeType == 8) {
        if (confirmDialog != null && confirmDialog.isShowing()) {
          dissmissDialog();
        }
      }
    }
  };

  /**
   * 点击监听
   */
  public interface IDialogButtonOnClickListener {
    void secButtonClick();
  }

  public CustomDialog showDialog(View layout) {
    // Recaptures the top activity only when the reference object itself is null; a reference whose
    // activity was collected still yields null below.
    if (weakReference == null) {
      weakReference = new WeakReference<>((BaseActivity) ContextMessage.getTopActivity());
    }
    BaseActivity activity = weakReference.get();
    if (activity == null) {
      return null;
    }
    CustomDialog dialog = new CustomDialog(activity);
    // The dialog is shown first, and its window content is then replaced with the inflated layout.
    dialog.show();
    Window window = dialog.getWindow();
    window.setContentView(layout);

    // The transparent window background leaves only the inflated layout's own drawing visible.
    window.setBackgroundDrawable(new ColorDrawable(0));
    window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    WindowManager.LayoutParams ll = window.getAttributes();
    // Centred, then offset by -20 on the y axis from the centred position.
    ll.y = -20;
    window.setGravity(Gravity.CENTER);
    window.setAttributes(ll);

    return dialog;
  }
}
