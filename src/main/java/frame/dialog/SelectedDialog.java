/*
 * Option-list dialog that builds one row per string each time it is shown. The setters only store
 * values; show applies the title and cancel label, hiding each when its text is empty, then
 * rebuilds the rows and dividers inside llSelected and wires the cancel button. Tapping an enabled
 * row dismisses the dialog and reports the row's index through dialogListener.onSelected, while a
 * disabled row ignores the tap. Cancel dismisses and calls onCancel.
 */
package frame.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.common.base.BaseActivity;
import com.xh.common.dialog.BaseDialog;
import com.xh.ztkt.R;

import frame.view.check.CheckTextView;

/**
 * 选项列表弹框
 *
 */
public class SelectedDialog extends BaseDialog {

  private String titleStr;
  private String[] selectedStrs;
  private String cancelStr;
  /**
   * Parallel to selectedStrs: entry i enables row i, so the array must be at least as long as
   * selectedStrs. A null array enables every row.
   */
  private boolean[] checkStatus;//控制按钮是否可以点击

  private TextView tvTitle, tvCancel;
  private View viewLine1;
  private LinearLayout llSelected;

  public SelectedDialog(BaseActivity activity) {

    super(activity);
    this.setContentView(R.layout.selected_dialog);
    findView();

  }

  private void findView() {

    tvTitle = findViewById(R.id.tv_title);
    viewLine1 = findViewById(R.id.view_line1);
    llSelected = findViewById(R.id.ll_selected);
    tvCancel = findViewById(R.id.tv_cancel);

  }

  public SelectedDialog setTitle(String titleStr) {

    this.titleStr = titleStr;

    return this;
  }

  public SelectedDialog setSelectedText(String[] selectedStrs) {

    this.selectedStrs = selectedStrs;

    return this;
  }

  public SelectedDialog setCheckStatus(boolean[] checkStatus) {

    this.checkStatus = checkStatus;

    return this;
  }

  public SelectedDialog setCancel(String cancelStr) {

    this.cancelStr = cancelStr;

    return this;
  }

  public void show() {
    super.show();

    initView();
    initData();
    initListener();

  }


  private void initView() {

    if (TextUtils.isEmpty(titleStr)){
      tvTitle.setVisibility(View.GONE);
      viewLine1.setVisibility(View.GONE);
    }else {
      tvTitle.setVisibility(View.VISIBLE);
      viewLine1.setVisibility(View.VISIBLE);
      tvTitle.setText(titleStr);
    }

    if (TextUtils.isEmpty(cancelStr)){
      tvCancel.setVisibility(View.GONE);
    }else {
      tvCancel.setVisibility(View.VISIBLE);
      tvCancel.setText(cancelStr);
    }

  }


  private void initListener() {

    tvCancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        dismiss();

        if (dialogListener != null){
          dialogListener.onCancel();
        }

      }
    });
  }


  private void initData() {

    // Cleared first so that repeated show calls do not duplicate rows.
    llSelected.removeAllViews();

    if (selectedStrs != null){

      boolean hasCancel = selectedStrs.length>0 && !  TextUtils.isEmpty(cancelStr);

      for (int i = 0; i < selectedStrs.length; i++) {

        boolean canClick = true;
        if (checkStatus != null){
          canClick = checkStatus[i];
        }

        CheckTextView textView = genSelectedItem(mActivity, selectedStrs[i], i, canClick);
        llSelected.addView(textView);

        /**
         * 当cancel为空时，后面分割线不要，否则需要分割线
         */
        if ((hasCancel && i==selectedStrs.length-1) || (i!=selectedStrs.length-1)){
          View view = genLineView(mActivity);
          llSelected.addView(view);
        }

      }

    }

  }

  private CheckTextView genSelectedItem(Context context, String str, int index, boolean canClick){

    CheckTextView itemView = new CheckTextView(context);
    itemView.setColor(context.getResources().getColor(R.color.comm_btn_menu_text_color),
            0xFFC4C4C4);
      itemView.setLayoutParams(
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,  (int) context.getResources().getDimension(R.dimen.dp_64) ));
    // getDimension already returns pixels, so the size is set in PX units to avoid scaling it a
    // second time.
    itemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) context.getResources().getDimension(R.dimen.dp_20));
    itemView.setText(str);
    itemView.setGravity(Gravity.CENTER);
    itemView.setCheck(canClick);

    itemView.setOnClickListener((v) -> {
      // The row acts only when isChecked is true; that state was set from canClick above.
      if (!itemView.isChecked()) {
        return;
      }
        dismiss();
        if (dialogListener != null) {
          // index is the position in selectedStrs and does not count the divider views.
          dialogListener.onSelected(index);
        }
    });

    return itemView;
  }

  private View genLineView(Context context){

    View lineView = new View(context);
    LinearLayout.LayoutParams lp =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) context.getResources().getDimension(R.dimen.dp_1));
    lineView.setLayoutParams(lp);
    lineView.setBackgroundColor(0xFFE4E4E4);

    return lineView;
  }

}
