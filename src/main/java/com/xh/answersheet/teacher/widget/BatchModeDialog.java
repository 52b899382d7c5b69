/*
 * Shows a fixed-width confirmation dialog with a title, a message and two buttons, whose texts
 * come from the constructor and replace the layout's defaults only when non-empty. Back presses
 * and outside taps are disabled, so the dialog closes only through a button. Either button first
 * reports to the optional IBatchDelateCallback (onLeftClick or onRightClick) and then dismisses.
 */
package com.xh.answersheet.teacher.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xh.answersheet.R;
import com.xh.common.base.AppManager;
import com.xh.common.dialog.CustomDialog;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.Utils;

/**
 * @Description: 多选删除提示窗
 */
public class BatchModeDialog extends CustomDialog implements View.OnClickListener {

    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvCancel;
    private TextView tvDelete;

    private String title;
    private String content;
    private String leftText;
    private String rightText;

    private boolean contentCenter;

    public BatchModeDialog(Context context ,String title ,String content, boolean contentCenter, String leftText, String rightText) {
        super(context);
        this.title = title;
        this.content = content;
        this.contentCenter = contentCenter;
        this.leftText = leftText;
        this.rightText = rightText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(AppManager.getAppManager().currentActivity()).inflate(R.layout.dialog_batch_mode, null);
        setContentView(view);
        // setContentView must come first: it attaches the view and gives it the layout params read
        // here, whose width is then fixed at 400dp.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = Utils.getPixelsFromDp(400);
        view.setLayoutParams(layoutParams);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        initView(view);
    }

    private void initView(View view) {
        tvCancel = view.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this::onClick);
        // Button texts go through Html.fromHtml, so callers may pass simple markup; an empty or
        // null text keeps the label from the layout.
        if (!TextUtils.isEmpty(leftText)) {
            tvCancel.setText(Html.fromHtml(leftText));
        }
        tvDelete = view.findViewById(R.id.tv_delete);
        tvDelete.setOnClickListener(this::onClick);
        if (!TextUtils.isEmpty(rightText)) {
            tvDelete.setText(Html.fromHtml(rightText));
        }
        tvContent = view.findViewById(R.id.tv_content);
        if (!TextUtils.isEmpty(content)) {
            // Centering is applied only together with a non-empty message; with no message
            // contentCenter has no effect.
            if (contentCenter) {
                tvContent.setGravity(Gravity.CENTER_HORIZONTAL);
            }
            tvContent.setText(content);
        }
        tvTitle = view.findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps the quick-click helper intercepts return here before any callback, so rapid repeat
        // taps it flags never reach the listener.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            // The callback runs before dismiss(), so it is invoked while the dialog is still
            // showing.
            if(null != iBatchDelateCallback){
                iBatchDelateCallback.onLeftClick();
            }
            dismiss();
        } else if (id == R.id.tv_delete) {
            if(null != iBatchDelateCallback){
                iBatchDelateCallback.onRightClick();
            }
            dismiss();
        }
    }

    private IBatchDelateCallback iBatchDelateCallback;

    public IBatchDelateCallback getiBatchDelateCallback() {
        return iBatchDelateCallback;
    }

    public void setiBatchDelateCallback(IBatchDelateCallback iBatchDelateCallback) {
        this.iBatchDelateCallback = iBatchDelateCallback;
    }

    public interface IBatchDelateCallback {

        void onLeftClick();

        void onRightClick();
    }
}
