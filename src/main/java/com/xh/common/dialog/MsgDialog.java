/*
 * Simple message dialog with optional title, optional body and one confirm button; text set
 * through the chained setters is applied on every show(). Pressing confirm closes the dialog and
 * then notifies the inherited dialogListener.
 */
package com.xh.common.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.xh.common.base.BaseActivity;
import com.xh.common.util.Utils;
import com.xh.ztkt.R;

public class MsgDialog extends BaseDialog {
    /** 表题 */
    private TextView tvTitle;
    /** 提示文字 */
    private TextView tvText;
    /** 确定按钮 */
    private TextView tvConfirm;
    /** 设置的标题 */
    private String titleStr;
    /** 设置的内容 */
    private String textStr;
    /** 设置的确定文字 */
    private String confirmStr;

    /**
     * Views are looked up right after setting the layout, so the colour setters below work even
     * before show().
     */
    public MsgDialog(BaseActivity mActivity){
        super(mActivity);
        setContentView(R.layout.msg_dialog);
        findView();
    }

    private void findView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvText = (TextView) findViewById(R.id.tv_text);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
    }

    public MsgDialog setTitle(String title){
        this.titleStr = title;
        return this;
    }

    public MsgDialog setText(String text){
        this.textStr = text;
        return this;
    }

    public MsgDialog setConfirm(String confirm){
        this.confirmStr = confirm;
        return this;
    }

    @Override
    public void show() {
        // Text is applied after super.show(), so setters called between shows take effect on the
        // next show.
        super.show();
        initView();
        initListener();
    }

    public void setContentColor(int color){
        tvText.setTextColor(Utils.getColor(color));
    }

    public void setTvConfirmColor(int color){
        tvConfirm.setTextColor(Utils.getColor(color));
    }

    private void initView() {
        // An empty or null title or body hides its view entirely rather than showing blank space.
        if (TextUtils.isEmpty(titleStr)){
            tvTitle.setVisibility(View.GONE);
        }else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(titleStr);
        }
        if (TextUtils.isEmpty(textStr)){
            tvText.setVisibility(View.GONE);
        }else {
            tvText.setVisibility(View.VISIBLE);
            tvText.setText(textStr);
        }
        // An empty confirm string keeps whatever text the layout gives the button.
        if (!TextUtils.isEmpty(confirmStr)){
            tvConfirm.setText(confirmStr);
        }
    }

    private void initListener(){
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the callback runs, so the callback sees a closed dialog.
                dismiss();
                if (dialogListener != null){
                    dialogListener.onConfirm();
                }
            }
        });
    }
}
