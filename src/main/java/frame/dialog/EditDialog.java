/*
 * Text input dialog configured with chained setters whose values are applied when show is called.
 * The constructor picks the layout with a title only when a non-empty title is passed. show finds
 * the views, copies the stored hint, text, length limit and button labels into them, and wires the
 * buttons, so setters called after show take effect only on the next show. Both buttons dismiss
 * the dialog, which closes the keyboard, before notifying dialogListener, and confirm passes the
 * current text.
 */
package frame.dialog;

import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.xh.common.base.BaseActivity;
import com.xh.common.dialog.BaseDialog;
import com.xh.xhcore.common.util.XHKeyBoardUtil;
import com.xh.ztkt.R;

/**
 * 输入框弹框，可选带标题
 */
public class EditDialog extends BaseDialog {

  private String titleStr;
  private String hintStr;
  private String defaultTextStr;

  private String cancelStr;
  private String confirmStr;

  /**
   * Any value other than -1, including 0, installs a LengthFilter; a limit of 0 would reject all
   * typed input.
   */
  private int maxLength;// 默认-1代表不限制
  private boolean isSingleLine = false;
  private TextView tvCancel, tvConfirm;
  private EditText etText;

  /**
   * 这里title为空时，参数不要传，或传空字符串，
   * @param title
   */
  public EditDialog(BaseActivity activity, String... title) {

    super(activity, R.style.DialogAdjustPanStyle);

    maxLength = -1;

    if (title != null && title.length > 0){
      // Only the first vararg is used; any extra titles are ignored.
      titleStr = title[0];
    }

    if (TextUtils.isEmpty(titleStr)) {
      this.setContentView(R.layout.edit_dialog);
    }else {
      this.setContentView(R.layout.edit_width_title_dialog);
    }

  }

  public EditDialog setEditText(String hintStr, String defaultTextStr) {

    this.hintStr = hintStr;
    this.defaultTextStr = defaultTextStr;

    return this;
  }

  public EditDialog setCancel(String cancelStr) {

    this.cancelStr = cancelStr;

    return this;
  }

  public EditDialog setConfirm(String confirmStr) {

    this.confirmStr = confirmStr;

    return this;
  }


  public EditDialog setMaxLength(int maxLength) {

    this.maxLength = maxLength;

    return this;
  }


  public EditDialog setSingleLine(boolean isSingleLine) {

    this.isSingleLine = isSingleLine;

    return this;
  }


  @Override
  public void show() {
    super.show();
    findView();
    initView();
    initListener();
  }


  private void findView() {

    etText = findViewById(R.id.et_text);

    tvCancel = findViewById(R.id.tv_cancel);
    tvConfirm = findViewById(R.id.tv_confirm);

  }

  private void initView() {

    if (!TextUtils.isEmpty(titleStr)){
      TextView tvTitle = findViewById(R.id.tv_title);
      tvTitle.setText(titleStr);
    }

    etText.setHint(hintStr);
    etText.setText(defaultTextStr);

    //自动获取焦点
    etText.setFocusable(true);
    etText.setFocusableInTouchMode(true);

    // Posted so the selection is applied after the text is set, which places the cursor at the end
    // of the default text. With no default text the length is 0.
    etText.post(new Runnable() {
      @Override
      public void run() {

        etText.setSelection(etText.getText().length());
      }
    });

    if (maxLength != -1) {
      InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
      etText.setFilters(filters);
    }

    etText.setSingleLine(isSingleLine);

    // An empty label keeps whatever text the layout defines.
    if (!TextUtils.isEmpty(cancelStr)){
      tvCancel.setText(cancelStr);
    }

    if (!TextUtils.isEmpty(confirmStr)){
      tvConfirm.setText(confirmStr);
    }

  }

  /**
   * 销毁时关闭键盘
   */
  @Override
  public void dismiss() {
    XHKeyBoardUtil.closeKeybord(etText, mActivity);
    super.dismiss();
  }

  private void initListener() {

    tvCancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        dismiss();

        if (dialogListener != null) {
          dialogListener.onCancel();
        }

      }
    });

    tvConfirm.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        dismiss();

        if (dialogListener != null) {
          // Passes the text exactly as typed, without trimming, and it may be empty.
          dialogListener.onConfirm(etText.getText().toString());
        }

      }
    });

  }

}
