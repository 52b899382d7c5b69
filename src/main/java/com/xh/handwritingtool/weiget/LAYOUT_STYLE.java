package com.xh.handwritingtool.weiget;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Layout of the handwriting tool bar (attribute htv_layout_style): 0 a horizontal bar, 1 a
 * vertical bar, 2 a floating horizontal bar.
 */
@IntDef({0, 1, 2})
@Retention(RetentionPolicy.SOURCE)
public @interface LAYOUT_STYLE {
}
