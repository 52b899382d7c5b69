/*
 * An EditText, through LimitMaxHeightEditText, whose padding, text size, line spacing, typeface
 * and paint flags are routed through TextViewAdaptationUtil when isNoteCreatedNewVersion is true.
 * Otherwise they are taken from oldVersionTextViewMetricModel or from the caller's arguments. In
 * new-version mode, onMeasure adds one adaptation-ratio step of line spacing once per text size
 * when the font height on the base device is odd or fractional. setTextSize resets that step. Each
 * draw also posts a measurement of the current text.
 */
package com.xh.simple.comm.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.xh.comm.weiget.LimitMaxHeightEditText;
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;
import com.xh.xhcore.common.adaptation.TextViewMeasureUtil;
import com.xh.xhcore.common.adaptation.model.TextViewMetricModel;

/**
 * 根据新旧版本同时兼容 TextView 样式的输入框
 */
public class MixedEditText extends LimitMaxHeightEditText {

    /**
     * Being a final true constant, it makes onDraw post a measurement on every draw.
     */
    private final boolean isDebugMode = true;// 是否是调试模式
    /**
     * Read only by the old-version branches. It is consulted when a setter runs, so it must be set
     * before the setters it should affect.
     */
    private TextViewMetricModel oldVersionTextViewMetricModel = new TextViewMetricModel(); // 旧版本字体样式
    /**
     * Set after onMeasure applies the extra spacing, and cleared by a new-version setTextSize so
     * the parity check runs again for the new font.
     */
    private boolean hasFixedLineSpacingAccordingToFontHeight = false; // 标识此次调用是否根据字体高度进行行间距调整

    public MixedEditText(Context context) {
        this(context, null);
    }

    public MixedEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MixedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * In old-version mode nothing is applied, and the field keeps the styling it inherits.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // 旧版本字体样式不需要设置，代表继承默认控件的样式
        if (TextViewAdaptationUtil.isNoteCreatedNewVersion()) {
            TextViewAdaptationUtil.doTextViewAdaptation(this);
        }
    }

    /**
     * @param oldVersionTextViewMetricModel 旧版本字体样式
     * @return 当前实例
     */
    public MixedEditText setOldVersionTextViewMetricModel(TextViewMetricModel oldVersionTextViewMetricModel) {
        // Returns this for chaining. Values already applied by earlier setter calls are not
        // re-read.
        this.oldVersionTextViewMetricModel = oldVersionTextViewMetricModel;
        return this;
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // 如果是新版本则进行新版本视图的适配
        if (TextViewAdaptationUtil.isNoteCreatedNewVersion()) {
            // Each side is adapted separately by getPadding.
            super.setPadding(
                    TextViewAdaptationUtil.getPadding(left),
                    TextViewAdaptationUtil.getPadding(top),
                    TextViewAdaptationUtil.getPadding(right),
                    TextViewAdaptationUtil.getPadding(bottom)
            );
        } else {
            // 否则使用旧版本字体样式中的 padding
            super.setPadding(
                    oldVersionTextViewMetricModel.getPaddingLeft(),
                    oldVersionTextViewMetricModel.getPaddingTop(),
                    oldVersionTextViewMetricModel.getPaddingRight(),
                    oldVersionTextViewMetricModel.getPaddingBottom()
            );
        }
    }

    @Override
    public void setTextSize(int unit, float size) {
        if (TextViewAdaptationUtil.isNoteCreatedNewVersion()) {
            // The size is converted to pixels once and applied in pixels, so the unit is not
            // interpreted twice.
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextViewAdaptationUtil.transformTextSizeToPx(unit, size));
            // 字体大小变化了，重置行间距调整标识
            hasFixedLineSpacingAccordingToFontHeight = false;
        } else {
            // Both unit and size are ignored, and the model's size is applied as pixels.
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, oldVersionTextViewMetricModel.getTextSize());
        }
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        if (TextViewAdaptationUtil.isNoteCreatedNewVersion()) {
            // Only the added spacing is adapted, and the multiplier is forced to 1.
            super.setLineSpacing(TextViewAdaptationUtil.getLineSpacingAdd(add), 1);
        } else {
            super.setLineSpacing(oldVersionTextViewMetricModel.getLineSpacingAdd(), oldVersionTextViewMetricModel.getLineSpacingMult());
        }

    }

    /**
     * 只要确定是奇数，就需要 给 间距 加1
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 仅在新版本模式下需要根据字体高度（取决于当前设备的字体高度）进行行间距调整
        if (TextViewAdaptationUtil.isNoteCreatedNewVersion()) {
            // 如果当前字体还没有根据字体高度进行过行间距调整，且基准设备上的字体高度是奇数（像素）
            if (!hasFixedLineSpacingAccordingToFontHeight && isFontHeightOddOnBaseDevice()) {
                // Calling super bypasses the override, so the extra step is not adapted again.
                // With a ratio of 1.5 and a current extra of 10, the new extra is 11.5. A later
                // setLineSpacing call replaces it, and it is not re-added until the text size
                // changes.
                super.setLineSpacing(getLineSpacingExtra() + TextViewAdaptationUtil.getAdaptationRadio() * 1, getLineSpacingMultiplier());
                // 修改一次之后记录标识，后续不再重复调整
                hasFixedLineSpacingAccordingToFontHeight = true;
            }
        }

        // >>> 这里开始测量视图
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 换算到基准设备的字体高度有小数位或为奇数时返回 true
     *
     * @return
     */
    private boolean isFontHeightOddOnBaseDevice() {
        // With a ratio of 1.5, a device font height of 30 maps to 20, which is even, so the result
        // is false. 31.5 maps to 21, which is odd, and 31 maps to about 20.67, which is
        // fractional, so both give true.
        float fontHeight = (TextViewMeasureUtil.getFontHeight(this) / TextViewAdaptationUtil.getAdaptationRadio());
        return fontHeight != (int) fontHeight || fontHeight % 2 == 1;
    }

    /**
     * 旧版本字体样式不需要设置，代表继承默认控件的样式
     *
     * @param tf
     */
    @Override
    public void setTypeface(Typeface tf) {
        // In new-version mode the passed typeface is ignored in favour of the full typeface.
        if (TextViewAdaptationUtil.isNoteCreatedNewVersion()) {
            super.setTypeface(TextViewAdaptationUtil.getFullTypeface());
        } else {
            super.setTypeface(tf);
        }
    }

    @Override
    public void setTypeface(Typeface tf, int style) {
        if (TextViewAdaptationUtil.isNoteCreatedNewVersion()) {
            // Here both the typeface and the style arguments are ignored.
            super.setTypeface(TextViewAdaptationUtil.getFullTypeface());
        } else {
            super.setTypeface(tf, style);
        }
    }

    @Override
    public void setPaintFlags(int flags) {
        if (TextViewAdaptationUtil.isNoteCreatedNewVersion()) {
            // The flags pass through getAdaptationPaintFlags before being applied.
            super.setPaintFlags(TextViewAdaptationUtil.getAdaptationPaintFlags(flags));
        } else {
            super.setPaintFlags(flags);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 调试模式下在主线程测量文本
        if (isDebugMode) {
            try {
                // The measurement is posted to the UI thread, which owns the view and its text, so
                // it runs after this draw and never while the text or paint is being changed.
                final String text = getText().toString();
                post(() -> {
                    TextViewMeasureUtil.getWidthMethod1(this, text);
                    TextViewMeasureUtil.getTextViewHeight(this, text);
                });
            } catch (Throwable throwable) {
                // Any throwable from reading or posting is printed, so drawing continues.
                throwable.printStackTrace();
            }
        }
    }

    private int dp2px(float dpVal) {
        // Converts with the current display metrics and truncates, so 40dp at density 2 gives 80.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, getContext().getResources().getDisplayMetrics());
    }

}
