/*
 * A dialog that lists choices as CheckTextView rows separated by thin lines and reports the tapped
 * row's index. The text and check states must be set before show, because the rows are rebuilt
 * from them each time show runs. The scroll area's height is set so that at most 5.6 rows are
 * visible, and a partly visible row signals that the list scrolls.
 */
package com.xh.business_module.schoolmode.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.xh.business_module.R;
import com.xh.common.base.BaseActivity;
import com.xh.common.dialog.BaseDialog;

import frame.view.check.CheckTextView;

public class SelectedBoxDialog extends BaseDialog {
    /**
     * Number of rows that can be visible at once; the fraction leaves part of the next row
     * showing.
     */
    private static final float MAX_SHOW_SIZE = 5.6f;
    private LinearLayout llSelected;
    private ScrollView svSelected;
    private String[] selectedStrs;
    /**
     * Parallel to selectedStrs; when null, every row counts as checked.
     */
    private boolean[] checkStatus;

    public SelectedBoxDialog(BaseActivity activity) {
        super(activity);
        setContentView(R.layout.schoolmode_selected_mode_dialog);
        findView();
        setCancelable(false);
        setBackAble(true);
    }

    private void findView() {
        llSelected = (LinearLayout)findViewById(R.id.ll_selected);
        svSelected = (ScrollView)findViewById(R.id.sv_selected);
    }

    public SelectedBoxDialog setSelectedText(String[] strs) {
        selectedStrs = strs;
        return this;
    }

    public SelectedBoxDialog setCheckStatus(boolean[] status){
        this.checkStatus = status;
        return this;
    }

    @Override
    public void show() {
        // Rows are built after the dialog is shown, so they reflect whatever the setters last set.
        super.show();
        initData();
    }

    private void initData() {
        // Cleared first so that repeated shows do not add the rows twice.
        llSelected.removeAllViews();
        if (selectedStrs != null) {
            for (int index = 0; index < selectedStrs.length; index++) {
                String selectedStr = selectedStrs[index];
                // A non-null checkStatus must be at least as long as selectedStrs, or this
                // indexing throws.
                CheckTextView item = genSelectedItem(mActivity, selectedStr, index, checkStatus == null || checkStatus[index]);
                llSelected.addView(item);
                // Separators go only between rows, not after the last one.
                if (index != selectedStrs.length - 1) {
                    View lineView = genLineView(mActivity);
                    llSelected.addView(lineView);
                }
            }
            int lineSizeH = (int) mActivity.getResources().getDimension(R.dimen.dp_1);
            int itemHeight = (int) mActivity.getResources().getDimension(R.dimen.dp_64);
            // Example: if dp_64 is 64 px and dp_1 is 1 px, 3 items give 3 × 65 = 195 px, while 10
            // items are capped at 5.6 × 65 = 364 px.
            float selectedSize = selectedStrs.length > MAX_SHOW_SIZE ? MAX_SHOW_SIZE : selectedStrs.length;
            int scrollViewHeight = (int) (selectedSize * (itemHeight + lineSizeH));
            ViewGroup.LayoutParams svParams = svSelected.getLayoutParams();
            svParams.height = scrollViewHeight;
            svSelected.setLayoutParams(svParams);
        }
    }

    private CheckTextView genSelectedItem(Context context, String selectedStr, int index, boolean checked) {
        CheckTextView selectedItem = new CheckTextView(context);
        selectedItem.setColor(context.getResources().getColor(R.color.comm_btn_menu_text_color), 0xff666666);
        int itemHeight = (int) context.getResources().getDimension(R.dimen.dp_64);
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
        selectedItem.setLayoutParams(params);
        selectedItem.setTextSize(0, (int) context.getResources().getDimension(R.dimen.dp_20));
        selectedItem.setText(selectedStr);
        selectedItem.setGravity(Gravity.CENTER);
        selectedItem.setCheck(checked);
        selectedItem.setOnClickListener(v -> {
            // Unchecked rows ignore taps; a checked row closes the dialog before reporting its
            // index.
            if (!selectedItem.isChecked()) {
                return;
            }
            dismiss();
            if (dialogListener != null) {
                dialogListener.onSelected(index);
            }
        });
        return selectedItem;
    }

    private View genLineView(Context context){
        View lineView = new View(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)context.getResources().getDimension(R.dimen.dp_1));
        int defaltSize = (int)context.getResources().getDimension(R.dimen.dp_30);
        // Insets the separator 30dp on each side, so it does not reach the dialog edges.
        params.setMargins(defaltSize, 0, defaltSize, 0);
        lineView.setLayoutParams(params);
        lineView.setBackgroundColor(0xffe4e4e4);
        return lineView;
    }
}
