/*
 * Y-axis renderer that draws horizontal grid lines from the left offset to the content's right
 * edge, leaves out the lowest one, and then draws the zero line if it is enabled.
 */
package com.xh.red_green_light.tea.ui.widget.chart

import android.graphics.Canvas
import android.graphics.Path

import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.renderer.YAxisRenderer
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler

class YAxisCustomRenderer(
    viewPortHandler: ViewPortHandler,
    yAxis: YAxis?, trans: Transformer?
) : YAxisRenderer(viewPortHandler, yAxis, trans) {
    override fun renderGridLines(c: Canvas) {
        if (!mYAxis.isEnabled) return

        if (mYAxis.isDrawGridLinesEnabled) {
            // restoreToCount undoes this clip, so later axis drawing is not confined to the grid
            // area.
            val clipRestoreCount = c.save()
            c.clipRect(gridClippingRect)

            val positions = transformedPositions
            mGridPaint.color = mYAxis.gridColor
            mGridPaint.strokeWidth = mYAxis.gridLineWidth
            mGridPaint.pathEffect = mYAxis.gridDashPathEffect
            val gridLinePath = mRenderGridLinesPath
            gridLinePath.reset()
            // draw the grid, skipping the first (bottom) line
            var i = 0
            // positions holds x,y pairs, so i steps by 2 and positions[i + 1] is each line's y;
            // with three levels i runs 0, 2 and 4, and only 2 and 4 are drawn.
            while (i < positions.size) {
                if (i != 0) {
                    c.drawLine(
                        mViewPortHandler.offsetLeft(), positions[i + 1],
                        mViewPortHandler.contentRight(), positions[i + 1], mGridPaint
                    )
                    gridLinePath.reset()
                }
                i += 2
            }
            c.restoreToCount(clipRestoreCount)
        }
        if (mYAxis.isDrawZeroLineEnabled) {
            drawZeroLine(c)
        }
    }

    override fun linePath(
        p: Path,
        i: Int,
        positions: FloatArray
    ): Path {
        // Builds the same full-width segment for the pair at index i, starting at offsetLeft
        // rather than at the content's left edge.
        val y = positions[i + 1]
        val x1 = mViewPortHandler.offsetLeft()
        val x2 = mViewPortHandler.contentRight()
        p.moveTo(x1, y)
        p.lineTo(x2, y)
        return p
    }
}
