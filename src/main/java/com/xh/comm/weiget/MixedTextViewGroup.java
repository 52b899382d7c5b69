/*
 * Hosts a single inflated TextView inside a FrameLayout and configures it from XML attributes:
 * typeface, gravity, text size, padding, size and margins. The constructor chain ends in initView,
 * which reads every attribute into fields and applies the text-level settings. It then calls
 * initLayoutParams, which applies width, height and margins to the child's layout params, retrying
 * on a 5 ms delay while those params are still null. Dimension attributes are stored as plain
 * integers and converted to pixels through TextViewAdaptationUtil only when applied. Public
 * setters forward text, color and size straight to the inner TextView.
 */
package com.xh.comm.weiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.xh.business_module.R;
import com.xh.common.log.HLog;
import com.xh.common.util.Utils;
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;
import com.zalnerex.provider.core.font.FontProvider;
import com.zalnerex.provider.core.font.FontType;

public class MixedTextViewGroup extends FrameLayout {

    private static final String TAG = MixedTextViewGroup.class.getSimpleName();

    /**
     * Width and height use -1 to mean "keep the size from the inflated layout".
     */
    private int mMtvWidth;
    private int mMtvHeight;

    /**
     * -1 leaves the layout's own text size; any other value is applied in sp.
     */
    private int mMtvTextSize;

    private int mMtvMarginLeft;
    private int mMtvMarginRight;
    private int mMtvMarginTop;
    private int mMtvMarginBottom;

    private int mMtvPaddingLeft;
    private int mMtvPaddingRight;
    private int mMtvPaddingTop;
    private int mMtvPaddingBottom;

    /**
     * These three flags are combined in initView; they are not independent gravity settings.
     */
    private boolean mMtvGravityCenter;
    private boolean mtvGravityRight;
    private boolean mMtvGravityTop;

    private int mTextType;

    private TextView mTextView;

    public MixedTextViewGroup(@NonNull Context context) {
        this(context, null);
    }

    public MixedTextViewGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MixedTextViewGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context, attrs);
    }

    private void initView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Values are read with getInteger, so attributes hold raw numbers rather than dimension
        // resources. Margins and paddings default to 0; size and text size default to the -1
        // sentinel.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MixedTextViewGroup);

        mMtvWidth = typedArray.getInteger(R.styleable.MixedTextViewGroup_mtvg_width, -1);
        mMtvHeight = typedArray.getInteger(R.styleable.MixedTextViewGroup_mtvg_height, -1);

        mMtvTextSize = typedArray.getInteger(R.styleable.MixedTextViewGroup_mtvg_text_size, -1);

        mMtvMarginLeft = typedArray.getInteger(R.styleable.MixedTextViewGroup_mtvg_margin_left, 0);
        mMtvMarginRight = typedArray.getInteger(R.styleable.MixedTextViewGroup_mtvg_margin_right, 0);
        mMtvMarginTop = typedArray.getInteger(R.styleable.MixedTextViewGroup_mtvg_margin_top, 0);
        mMtvMarginBottom = typedArray.getInteger(R.styleable.MixedTextViewGroup_mtvg_margin_bottom, 0);

        mMtvPaddingLeft = typedArray.getInteger(R.styleable.MixedTextViewGroup_mtvg_padding_left, 0);
        mMtvPaddingRight = typedArray.getInteger(R.styleable.MixedTextViewGroup_mtvg_padding_right, 0);
        mMtvPaddingTop = typedArray.getInteger(R.styleable.MixedTextViewGroup_mtvg_padding_top, 0);
        mMtvPaddingBottom = typedArray.getInteger(R.styleable.MixedTextViewGroup_mtvg_padding_bottom, 0);

        mMtvGravityCenter = typedArray.getBoolean(R.styleable.MixedTextViewGroup_mtvg_gravity_center, false);
        mtvGravityRight = typedArray.getBoolean(R.styleable.MixedTextViewGroup_mtvg_gravity_right, false);
        mMtvGravityTop = typedArray.getBoolean(R.styleable.MixedTextViewGroup_mtvg_gravity_top, false);

        mTextType = typedArray.getInteger(R.styleable.MixedTextViewGroup_mtvg_text_type, 0);
        typedArray.recycle();

        // Inflating with this as root attaches the layout here, so the TextView must exist under
        // that id before it is configured below.
        LayoutInflater.from(context).inflate(R.layout.layout_mixed_text_view, this);
        mTextView = findViewById(R.id.tv_mixed_text_view);
        // A text type of 0 selects DIN regular; any other value selects the brush script italic
        // face.
        mTextView.setTypeface(FontProvider.getTypeface(mTextType == 0 ? FontType.DIN_REGULAR : FontType.BRUSH_SCRIPT_MT_ITALIC));

        // Branch order decides conflicts. With center, right and top all true, the first branch
        // wins and top is ignored. Right alone or top alone matches no branch, so the layout's
        // gravity stays.
        if (mMtvGravityCenter && mtvGravityRight) {
            mTextView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        } else if (mtvGravityRight && mMtvGravityTop) {
            mTextView.setGravity(Gravity.END | Gravity.TOP);
        } else if (mMtvGravityCenter) {
            mTextView.setGravity(Gravity.CENTER);
        }

        // TextView.setTextSize(float) interprets the value in sp.
        if (mMtvTextSize != -1) {
            mTextView.setTextSize(mMtvTextSize);
        }
        // Each padding is converted to pixels and truncated to int, in left, top, right, bottom
        // order.
        mTextView.setPadding(
                (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(mMtvPaddingLeft),
                (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(mMtvPaddingTop),
                (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(mMtvPaddingRight),
                (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(mMtvPaddingBottom)
        );

        initLayoutParams();
    }

    /**
     * Applies the size and margin attributes to the child's params. While getLayoutParams returns
     * null, it reposts itself every 5 ms with no retry limit.
     */
    private void initLayoutParams() {

        ViewGroup.LayoutParams layoutParams = mTextView.getLayoutParams();

        if (layoutParams != null) {

            // For example, a width attribute of 100 becomes the pixel value returned by the
            // converter, cast to int; -1 skips the assignment.
            if (mMtvWidth != -1) {
                layoutParams.width = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(mMtvWidth);
            }
            if (mMtvHeight != -1) {
                layoutParams.height = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(mMtvHeight);
            }

            // Margins apply only when the params support them. Otherwise only width and height are
            // written back.
            if (layoutParams instanceof MarginLayoutParams) {
                MarginLayoutParams params = (MarginLayoutParams) layoutParams;
                params.leftMargin = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(mMtvMarginLeft);
                params.rightMargin = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(mMtvMarginRight);
                params.topMargin = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(mMtvMarginTop);
                params.bottomMargin = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(mMtvMarginBottom);

                // Writing the params back through setLayoutParams requests a new layout with the
                // changed values.
                mTextView.setLayoutParams(params);
            } else {
                mTextView.setLayoutParams(layoutParams);
            }
        } else {
            HLog.d(TAG, "initLayoutParams: 延迟了5毫秒");
            postDelayed(this::initLayoutParams, 5);
        }
    }

    /**
     * Color.parseColor accepts strings such as "#FF0000" and throws IllegalArgumentException for
     * unrecognised ones.
     */
    public void setTextColor(String strColor) {
        mTextView.setTextColor(Color.parseColor(strColor));
    }

    /**
     * This overload takes a color resource id and resolves it through Utils.getColor, unlike the
     * String overload, which parses.
     */
    public void setTextColor(@ColorRes int colorIds) {
        mTextView.setTextColor(Utils.getColor(colorIds));
    }

    /**
     * Builds the text from a string resource and the given number via Utils.getString.
     */
    public void setText(@StringRes int stringId, int indexSize) {

        String resString = Utils.getString(stringId, indexSize);

        mTextView.setText(resString);
    }

    public void setText(@StringRes int stringId, String modifiedText) {

        String resString = Utils.getString(stringId, modifiedText);

        mTextView.setText(resString);
    }

    public void setText(String textString) {
        mTextView.setText(textString);
    }

    /**
     * Overrides any size set from the text size attribute; the value is in sp.
     */
    public void setTextSize(int indexSize) {
        mTextView.setTextSize(indexSize);
    }

}
