/*
 * An edit text that passes itself to ViewUtil.setXhHandWriting when built through the two-argument
 * constructor, which the one-argument form calls with a null attribute set.
 */
package com.xh.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.xh.common.util.ViewUtil;

/**
 * 手写输入EditText
 */
public class XHHandwritingEditText extends AppCompatEditText {
    public XHHandwritingEditText(@NonNull Context context) {
        this(context, null);
    }

    public XHHandwritingEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ViewUtil.setXhHandWriting(this);
    }

    public XHHandwritingEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
