/*
 * Builds a non-cancelable check dialog with a title, up to seven text lines, and cancel and
 * confirm buttons, all configured through chained setters. Each setter stores its string in a
 * field and updates the matching view at once. Later, show() writes every stored value again
 * through initView and then binds the click listeners, so values set before or after showing both
 * appear. An empty or null string hides its view instead of showing blank text. A button can be
 * greyed out; it still receives clicks, but its listener checks the stored flag and forwards
 * nothing.
 */
package com.xh.filecheck;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.common.base.BaseActivity;
import com.xh.common.dialog.BaseDialog;

/**
 * 文件检测弹窗
 */
public class FileCheckDialog extends BaseDialog {
    /**
     * Stored strings are written to the views again by initView on every show(); a null or empty
     * value means the matching view is hidden.
     */
    private String titleStr;
    private String textStr1;
    private String textStr2;
    private String textStr3;
    private String textStr4;
    private String textStr5;
    private String textStr6;
    private String textStr7;
    private String cancelStr;
    private String confirmStr;
    /**
     * Both flags start true. The listeners bound in initListener read them at click time, not when
     * the listeners are created.
     */
    private boolean canClickCancel = true;
    private boolean canClickConfirm = true;

    private TextView tvTitle;
    private TextView tvText1;
    private TextView tvText2;
    private TextView tvText3;
    private TextView tvText4;
    private TextView tvText5;
    private TextView tvText6;
    private TextView tvText7;
    private TextView tvCancel;
    private TextView tvConfirm;

    /**
     * The layout must be set before findView, because every setter below writes to the views that
     * findView resolves. A dialog built here can therefore be configured right away, before
     * show().
     */
    public FileCheckDialog(BaseActivity mActivity) {
        super(mActivity);
        setCancelable(false);
        setBackAble(false);
        setContentView(R.layout.file_check_dialog);
        findView();
    }

    private void findView() {
        tvTitle = findViewById(R.id.tv_title);
        tvText1 = findViewById(R.id.tv_text1);
        tvText2 = findViewById(R.id.tv_text2);
        tvText3 = findViewById(R.id.tv_text3);
        tvText4 = findViewById(R.id.tv_text4);
        tvText5 = findViewById(R.id.tv_text5);
        tvText6 = findViewById(R.id.tv_text6);
        tvText7 = findViewById(R.id.tv_text7);
        tvCancel = findViewById(R.id.tv_cancel);
        tvConfirm = findViewById(R.id.tv_confirm);
    }

    public FileCheckDialog setTitle(String titleStr) {
        this.titleStr = titleStr;
        // Only the text changes here. Title visibility is decided in initView when the dialog is
        // shown, so an empty title is hidden only at show time.
        tvTitle.setText(titleStr);
        return this;
    }

    /**
     * Returns the last label passed to setConfirm, so callers can compare it to tell which action
     * the confirm button currently stands for.
     */
    public String getConfirmStr() {
        return confirmStr;
    }

    /**
     * Position is zero-based: 0 to 6 map to the first through seventh text lines, and any other
     * value falls through the switch and changes nothing. For example, setText(2, null) hides the
     * third line, while setText(2, "x") shows it with "x".
     */
    public FileCheckDialog setText(int position, String textStr) {
        switch (position) {
            case 0:
                this.textStr1 = textStr;
                // TextUtils.isEmpty treats null and "" alike, so passing either hides the line
                // rather than leaving stale text visible.
                if (TextUtils.isEmpty(textStr)) {
                    tvText1.setVisibility(View.GONE);
                } else {
                    tvText1.setVisibility(View.VISIBLE);
                    tvText1.setText(textStr1);
                }
                break;
            case 1:
                this.textStr2 = textStr;
                if (TextUtils.isEmpty(textStr)) {
                    tvText2.setVisibility(View.GONE);
                } else {
                    tvText2.setVisibility(View.VISIBLE);
                    tvText2.setText(textStr2);
                }
                break;
            case 2:
                this.textStr3 = textStr;
                if (TextUtils.isEmpty(textStr)) {
                    tvText3.setVisibility(View.GONE);
                } else {
                    tvText3.setVisibility(View.VISIBLE);
                    tvText3.setText(textStr3);
                }
                break;
            case 3:
                this.textStr4 = textStr;
                if (TextUtils.isEmpty(textStr)) {
                    tvText4.setVisibility(View.GONE);
                } else {
                    tvText4.setVisibility(View.VISIBLE);
                    tvText4.setText(textStr4);
                }
                break;
            case 4:
                this.textStr5 = textStr;
                if (TextUtils.isEmpty(textStr)) {
                    tvText5.setVisibility(View.GONE);
                } else {
                    tvText5.setVisibility(View.VISIBLE);
                    tvText5.setText(textStr5);
                }
                break;
            case 5:
                this.textStr6 = textStr;
                if (TextUtils.isEmpty(textStr)) {
                    tvText6.setVisibility(View.GONE);
                } else {
                    tvText6.setVisibility(View.VISIBLE);
                    tvText6.setText(textStr6);
                }
                break;
            case 6:
                this.textStr7 = textStr;
                if (TextUtils.isEmpty(textStr)) {
                    tvText7.setVisibility(View.GONE);
                } else {
                    tvText7.setVisibility(View.VISIBLE);
                    tvText7.setText(textStr7);
                }
                break;
        }
        return this;
    }

    /**
     * Uses the same hide-on-empty rule as the text lines: an empty label removes the cancel button
     * from the layout instead of showing an empty button.
     */
    public FileCheckDialog setCancel(String cancelStr) {
        this.cancelStr = cancelStr;
        if (TextUtils.isEmpty(cancelStr)) {
            tvCancel.setVisibility(View.GONE);
        } else {
            tvCancel.setVisibility(View.VISIBLE);
            tvCancel.setText(cancelStr);
        }
        return this;
    }

    /**
     * Hides the first six text lines by passing null through setText for positions 0 to 5; the
     * seventh line, at position 6, is left as it is.
     */
    public void hideInfo() {
        setText(0, null);
        setText(1, null);
        setText(2, null);
        setText(3, null);
        setText(4, null);
        setText(5, null);
    }

    /**
     * Only the alpha and the flag change; the view stays clickable, and the listener from
     * initListener drops the click while the flag is false. Alpha 0.3 dims the button and 1
     * restores full opacity.
     */
    public void setCancelClickAble(boolean isAble) {
        this.canClickCancel = isAble;
        if (isAble) {
            tvCancel.setAlpha(1);
        } else {
            tvCancel.setAlpha(0.3f);
        }
    }

    /**
     * Works like setCancelClickAble, for the confirm button.
     */
    public void setConfirmClickAble(boolean isAble) {
        this.canClickConfirm = isAble;
        if (isAble) {
            tvConfirm.setAlpha(1);
        } else {
            tvConfirm.setAlpha(0.3f);
        }
    }

    /**
     * Uses the same hide-on-empty rule; the stored label is also what getConfirmStr returns.
     */
    public FileCheckDialog setConfirm(String confirmStr) {
        this.confirmStr = confirmStr;
        if (TextUtils.isEmpty(confirmStr)) {
            tvConfirm.setVisibility(View.GONE);
        } else {
            tvConfirm.setVisibility(View.VISIBLE);
            tvConfirm.setText(confirmStr);
        }
        return this;
    }

    @Override
    public void show() {
        // super.show() runs first, then every stored value is written to the views and the
        // listeners are bound. This order is what makes setters called before show take effect.
        super.show();
        initView();
        initListener();
    }

    /**
     * Repeats each setter's logic from the stored fields, so the screen ends up the same whichever
     * order the setters and show() were called in.
     */
    private void initView() {
        if (TextUtils.isEmpty(titleStr)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(titleStr);
        }

        if (TextUtils.isEmpty(textStr1)) {
            tvText1.setVisibility(View.GONE);
        } else {
            tvText1.setVisibility(View.VISIBLE);
            tvText1.setText(textStr1);
        }

        if (TextUtils.isEmpty(textStr2)) {
            tvText2.setVisibility(View.GONE);
        } else {
            tvText2.setVisibility(View.VISIBLE);
            tvText2.setText(textStr2);
        }

        if (TextUtils.isEmpty(textStr3)) {
            tvText3.setVisibility(View.GONE);
        } else {
            tvText3.setVisibility(View.VISIBLE);
            tvText3.setText(textStr3);
        }

        if (TextUtils.isEmpty(textStr4)) {
            tvText4.setVisibility(View.GONE);
        } else {
            tvText4.setVisibility(View.VISIBLE);
            tvText4.setText(textStr4);
        }

        if (TextUtils.isEmpty(textStr5)) {
            tvText5.setVisibility(View.GONE);
        } else {
            tvText5.setVisibility(View.VISIBLE);
            tvText5.setText(textStr5);
        }

        if (TextUtils.isEmpty(textStr6)) {
            tvText6.setVisibility(View.GONE);
        } else {
            tvText6.setVisibility(View.VISIBLE);
            tvText6.setText(textStr6);
        }

        if (TextUtils.isEmpty(textStr7)) {
            tvText7.setVisibility(View.GONE);
        } else {
            tvText7.setVisibility(View.VISIBLE);
            tvText7.setText(textStr7);
        }

        if (TextUtils.isEmpty(cancelStr)) {
            tvCancel.setVisibility(View.GONE);
        } else {
            tvCancel.setVisibility(View.VISIBLE);
            tvCancel.setText(cancelStr);
        }
        // Applying the stored flag again restores the dimmed or full alpha along with the label.
        setCancelClickAble(canClickCancel);

        if (TextUtils.isEmpty(confirmStr)) {
            tvConfirm.setVisibility(View.GONE);
        } else {
            tvConfirm.setVisibility(View.VISIBLE);
            tvConfirm.setText(confirmStr);
        }
        setConfirmClickAble(canClickConfirm);
    }

    /**
     * Listeners are set again on each show(), replacing the earlier ones. A click reaches the base
     * dialog's listener only when that button's flag is true and a listener has been set.
     */
    private void initListener() {
        tvCancel.setOnClickListener(v -> {
            if (canClickCancel && dialogListener != null) {
                dialogListener.onCancel();
            }
        });
        tvConfirm.setOnClickListener(v -> {
            if (canClickConfirm && dialogListener != null) {
                dialogListener.onConfirm();
            }
        });
    }
}
