/*
 * Writing view whose constructors all pass through the three-argument one, which enables touch and
 * drawing, hides the mark and pen mark, and selects the original rubber. Stroke scale offsets are
 * capped before reaching the parent view.
 */
package com.xh.handwritingtool.handwritingview

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import com.xh.player.widget.MakerHandWritingView

open class HandWritingViewWithListener : MakerHandWritingView {
    private val TAG = HandWritingViewWithListener::class.java.simpleName

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle) {
        setTouchEnable(true)
        setCanDraw(true)
        setMarkVisible(false)
        setHidePenMark(true)

        setUseOriginRubber(true)
    }

    override fun setStrokesScaleOffset(strokesScaleOffset: Float) {
        // Only an upper bound is applied: 3.5 becomes 2, while 1.5 or any negative value passes
        // unchanged.
        val offset = if (strokesScaleOffset > 2f) 2f else strokesScaleOffset
        Log.d(TAG, "setStrokesScaleOffset: old=$strokesScaleOffset,new=$offset")
        super.setStrokesScaleOffset(offset)
    }
}
