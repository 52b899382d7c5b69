/*
 * An EditText that runs the shared text-view adaptation once, right after it is built with XML
 * attributes. There is no Context-only constructor, so it is always created with an AttributeSet.
 */
package com.xh.comm.weiget.adaptation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;

/**
 * An input box whose text size, spacing and typeface follow the screen adaptation of the app's
 * text views.
 */
@SuppressLint("AppCompatCustomView")
public class AdaptationEditTextView extends EditText {

    public AdaptationEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This runs after super, so whatever the adaptation sets overrides the values the XML
        // attributes gave.
        TextViewAdaptationUtil.doTextViewAdaptation(this);
    }

    public AdaptationEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TextViewAdaptationUtil.doTextViewAdaptation(this);
    }
}
