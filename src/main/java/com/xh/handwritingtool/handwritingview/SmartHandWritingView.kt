/*
 * Writing view that resets its stroke threshold from its laid-out area whenever its width or
 * height changes.
 */
package com.xh.handwritingtool.handwritingview

import android.content.Context
import android.util.AttributeSet

open class SmartHandWritingView : HandWritingViewWithListener {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle) {
        addOnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            val newWidth = right - left
            val newHeight = bottom - top
            val oldWidth = oldRight - oldLeft
            val oldHeight = oldBottom - oldTop
            if (newWidth != oldWidth || newHeight != oldHeight) {//当宽高改变后
                // The threshold is half the pixel area, so 800 by 600 gives 240000.
                val newThreshold = (newWidth * newHeight) / 2
                // A zero or negative result leaves the previous threshold in place, for example
                // before the view has any size.
                if (newThreshold > 0) setStrokesThreshold(newThreshold)
            }
        }
    }

}
