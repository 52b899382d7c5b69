/*
 * Chart x-axis renderer that replaces each full vertical grid line with a short tick rising 8dp
 * from the bottom of the content area.
 */
package com.xh.red_green_light.tea.ui.widget.chart

import android.graphics.Canvas
import android.graphics.Path

import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler

class XAxisCustomRenderer(
    viewPortHandler: ViewPortHandler,
    xAxis: XAxis?, trans: Transformer?
) : XAxisRenderer(viewPortHandler, xAxis, trans) {
    override fun drawGridLine(c: Canvas, x: Float, y: Float, gridLinePath: Path) {
        gridLinePath.moveTo(x, mViewPortHandler.contentBottom())
        gridLinePath.lineTo(x, mViewPortHandler.contentBottom()-  Utils.convertDpToPixel(8F))
        c.drawPath(gridLinePath, mGridPaint)
        // The caller passes the same path for every grid line, so clearing it here stops the next
        // tick from redrawing earlier segments.
        gridLinePath.reset()
    }
}
