/*
 * Pairs an index label (MixedTextViewGroup) with an underlined edit box for typing an answer.
 * After inflation, a caller fills both through initContent and later reads the typed answer with
 * getKeyboardTextAnswer. When the view leaves the window, the soft keyboard is closed.
 */
package com.xh.comm.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xh.business_module.R;
import com.xh.comm.weiget.adaptation.SimpleUnderLineEditText;
import com.xh.common.util.Utils;

import frame.utils.KeyBoardUtils;

public class OnceKeyBoardEditAnswer extends FrameLayout {

    private MixedTextViewGroup mEtNumTextViewWithEditGroup;
    private SimpleUnderLineEditText mEtTextViewWithEditGroup;

    public OnceKeyBoardEditAnswer(@NonNull Context context) {
        this(context, null);
    }

    public OnceKeyBoardEditAnswer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OnceKeyBoardEditAnswer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(@NonNull Context context) {
        // Both ids must exist in the inflated layout; otherwise the fields stay null and
        // initContent fails.
        LayoutInflater.from(context).inflate(R.layout.layout_once_keyboard_edit_answer, this);
        mEtNumTextViewWithEditGroup = findViewById(R.id.et_num_text_view_with_edit_group);
        mEtTextViewWithEditGroup = findViewById(R.id.et_text_view_with_edit_group);
    }

    /**
     * Must be called after construction. indexColorId goes to the label's resource-id overload of
     * setTextColor, which resolves it there.
     */
    public void initContent(@ColorRes int indexColorId, @DimenRes int indexSizeId, String indexText,
                            @ColorRes int contentColorId, String tempStuAnswer) {

        mEtNumTextViewWithEditGroup.setText(indexText);
        mEtNumTextViewWithEditGroup.setTextColor(indexColorId);

        // The edit box is prefilled with tempStuAnswer. The content color is resolved to a color
        // int here before being passed on.
        mEtTextViewWithEditGroup.setText(tempStuAnswer);
        mEtTextViewWithEditGroup.setTextColor(Utils.getColor(contentColorId));

    }

    /**
     * Leading and trailing whitespace is removed, so "  42 " returns "42".
     */
    public String getKeyboardTextAnswer() {
        return mEtTextViewWithEditGroup.getText().toString().trim();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        /*在此统一放下虚键盘*/
        KeyBoardUtils.closeKeyboard(this);
    }
}
