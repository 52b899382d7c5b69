/*
 * Gradient drawable that fills only the bottom maxHeightRatio share of the bounds it is given,
 * keeping the bottom edge fixed.
 */
package com.xh.red_green_light.tea.ui.widget.chart

import android.graphics.drawable.GradientDrawable
import kotlin.math.ceil

class CustomGradientDrawable(orientation: GradientDrawable.Orientation, colors: IntArray) : GradientDrawable(orientation, colors) {


    var maxHeightRatio = 0f


    /**
     * The top is rounded up, so bounds 0..100 with ratio 0.35 give a top of 65, and the default
     * ratio of 0 gives zero height.
     */
    override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        super.setBounds(
            left,
            (bottom - ceil(((bottom - top) * maxHeightRatio).toDouble())).toInt(),
            right,
            bottom
        )
    }

}
