/*
 * A header bar for a selection mode. It inflates a layout holding a select-all checkbox, a
 * selected-count label and a cancel button, and passes user actions to one OnEditChangeListener.
 * The checkbox reports a change only when the change comes from a press, so code can set its state
 * without a callback. Cancel clicks go to onCancelClick.
 */
package com.xh.smartclassstu.homepage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.smartclassstu.R;

public class TopEditView extends LinearLayout implements View.OnClickListener {

    private CheckBox cbAllChoose;
    private TextView tvChooseNum;
    private TextView tvCancel;
    private View rootView;

    /**
     * Holds a single receiver; it may be null until setOnCallBackListener is called, so every
     * callback site checks it first.
     */
    private OnEditChangeListener listener;


    public TopEditView(Context context) {
        this(context, null);
    }

    public TopEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.layout_top_edit_view, this, true);
        cbAllChoose = (CheckBox) findViewById(R.id.cb_all);
        tvChooseNum = (TextView) findViewById(R.id.tv_choose_num);
        rootView = findViewById(R.id.rl_edit_mode);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        initListener();
    }

    private void initListener() {
        tvCancel.setOnClickListener(this);
        // The root area is registered too, but onClick handles its id only in the default branch,
        // which does nothing.
        rootView.setOnClickListener(this);
        cbAllChoose.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The isPressed test passes only for user taps, so setChecked from outside does not
            // echo back through onCheckChange.
            if (buttonView.isPressed() && listener != null) {
                listener.onCheckChange(isChecked);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                if (listener != null) {
                    listener.onCancelClick();
                }
                break;
            default:
                break;
        }
    }

    public void setOnCallBackListener(OnEditChangeListener listener) {
        this.listener = listener;
    }

    public void setChooseNum(String num) {
        // The count is passed as text and placed into the home_select_num resource string through
        // String.format.
        tvChooseNum.setText(String.format(getContext().getString(R.string.home_select_num), num));
    }

    public void setChecked(boolean isCheckAll) {
        cbAllChoose.setChecked(isCheckAll);
    }

    public boolean getChecked() {
        return cbAllChoose.isChecked();
    }

    /**
     * Returns the same value as getChecked; both read the checkbox state directly.
     */
    public boolean isCheckAll() {
        return cbAllChoose.isChecked();
    }

    public interface OnEditChangeListener {
        void onCheckChange(boolean isCheck);

        void onCancelClick();
    }


}
