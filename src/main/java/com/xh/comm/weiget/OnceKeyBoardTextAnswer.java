/*
 * Shows an index label next to a MixedTextView holding answer text with an underline, as a
 * display-only counterpart to the edit version. initView inflates the layout and sets fixed top
 * and bottom margins on the item container. initContent then applies color, size and text to the
 * label and the content.
 */
package com.xh.comm.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xh.business_module.R;
import com.xh.common.util.Utils;
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;

public class OnceKeyBoardTextAnswer extends FrameLayout {

    private static final String TAG = OnceKeyBoardTextAnswer.class.getSimpleName();

    private MixedTextViewGroup mTextNumViewWithEditGroup;
    private MixedTextView mTvTextViewWithEditGroup;

    public OnceKeyBoardTextAnswer(@NonNull Context context) {
        this(context, null);
    }

    public OnceKeyBoardTextAnswer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OnceKeyBoardTextAnswer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(@NonNull Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_once_keyboard_text_answer, this);

        // The container is a local variable because it is needed only to adjust its margins here.
        LinearLayout mLlTextSimpleKeyboardItem = this.findViewById(R.id.ll_text_simple_keyboard_item);
        this.mTextNumViewWithEditGroup = this.findViewById(R.id.text_num_view_with_edit_group);
        this.mTvTextViewWithEditGroup = this.findViewById(R.id.tv_text_view_with_edit_group);

        // The cast requires the container's direct parent to be a FrameLayout; any other parent
        // type throws ClassCastException.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLlTextSimpleKeyboardItem.getLayoutParams();
        // Fixed values of 15 and 60 are converted to pixels and replace whatever margins the
        // layout XML declared.
        params.topMargin = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(15);
        params.bottomMargin = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(60);
        mLlTextSimpleKeyboardItem.setLayoutParams(params);

    }

    public void initContent(@ColorRes int indexColorId, int indexSize, String indexText,
                            @ColorRes int contentColorId, @ColorRes int contentUnderLineColorId,
                            int contentSize, String contentText) {

        /*设置序号*/
        mTextNumViewWithEditGroup.setTextColor(indexColorId);
        // indexSize is applied in sp and overrides the label's text size attribute.
        mTextNumViewWithEditGroup.setTextSize(indexSize);
        mTextNumViewWithEditGroup.setText(indexText);

        /*设置内容*/
        mTvTextViewWithEditGroup.setTextColor(Utils.getColor(contentColorId));
        // Text color is resolved to a color int above, but the underline color is passed on as a
        // resource id.
        mTvTextViewWithEditGroup.setUnderLineColor(contentUnderLineColorId);
        // contentSize is passed straight through as a number, with no pixel conversion here.
        mTvTextViewWithEditGroup.setTextSize(contentSize);
        mTvTextViewWithEditGroup.setText(contentText);
    }


}
