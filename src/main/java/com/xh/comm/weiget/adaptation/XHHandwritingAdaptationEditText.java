/*
 * An AdaptationEditTextView that applies ViewUtil.setXhHandWriting to itself when created.
 */
package com.xh.comm.weiget.adaptation;

import android.content.Context;
import android.util.AttributeSet;

import com.xh.common.util.ViewUtil;

/**
 * 注册手写字体的EditText
 */

public class XHHandwritingAdaptationEditText extends AdaptationEditTextView {

    public XHHandwritingAdaptationEditText(Context context) {
        this(context, null);
    }

    public XHHandwritingAdaptationEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewUtil.setXhHandWriting(this);
    }

    /**
     * Unlike the other two constructors, this one does not call ViewUtil.setXhHandWriting.
     */
    public XHHandwritingAdaptationEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
