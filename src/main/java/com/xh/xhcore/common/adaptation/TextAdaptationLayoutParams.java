/*
 * Frame layout params whose margins are chosen by note version rather than by the values passed
 * in. For new-version notes, left and right come from TextViewAdaptationUtil's redundant-space
 * values while top and bottom are kept. Older notes take all four margins from a stored metric
 * model.
 */
package com.xh.xhcore.common.adaptation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.xh.xhcore.common.adaptation.model.TextViewLayoutParamsMetricModel;

public class TextAdaptationLayoutParams extends FrameLayout.LayoutParams {

    /**
     * Starts as a fresh model, so the old-version branch has an object to read even if the setter
     * is never called.
     */
    private TextViewLayoutParamsMetricModel oldVersionTextViewLayoutParamsMetricModel = new TextViewLayoutParamsMetricModel();


    public TextAdaptationLayoutParams(int width, int height) {
        super(width, height);
    }

    public TextAdaptationLayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public TextAdaptationLayoutParams setOldVersionTextViewLayoutParamsMetricModel(TextViewLayoutParamsMetricModel oldVersionTextViewLayoutParamsMetricModel) {
        this.oldVersionTextViewLayoutParamsMetricModel = oldVersionTextViewLayoutParamsMetricModel;
        return this;
    }

    @Override
    public void setMargins(int left, int top, int right, int bottom) {
        if (TextViewAdaptationUtil.isNoteCreatedNewVersion()) {
            super.setMargins(TextViewAdaptationUtil.getRedundantSpaceLeft(), top, TextViewAdaptationUtil.getRedundantSpaceRight(), bottom);
        } else {
            super.setMargins(oldVersionTextViewLayoutParamsMetricModel.getMarginLeft(), oldVersionTextViewLayoutParamsMetricModel.getMarginTop(), oldVersionTextViewLayoutParamsMetricModel.getMarginRight(), oldVersionTextViewLayoutParamsMetricModel.getMarginBottom());
        }
    }

}
