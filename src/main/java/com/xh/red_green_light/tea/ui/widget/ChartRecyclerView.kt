/*
 * Draws a custom horizontal scrollbar thumb over a RecyclerView and lets the user drag it. The
 * owner supplies the full content width through setTotalWidth. Each dispatchDraw derives ratio
 * (visible width over content width), sizes the thumb by it and draws it at xScrollOffset, which
 * the scroll listener advances by dx * ratio. A down press inside the thumb's bottom band is
 * intercepted, and later moves are divided by ratio to scroll the content.
 */
package com.xh.red_green_light.tea.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.xh.red_green_light.R
import com.xh.xhcore.common.util.DensityUtil

class ChartRecyclerView : RecyclerView {

    private var intercept = false
    var mHorizontalDragX = 0f
    var recyclerViewAllWidth: Int = 0
    private var recyclerViewHeight: Int = 0
    private var recylcerViewWidth:Int = 0
    private var xScrollOffset: Float = 0f
    private var thumbHeight: Int = DensityUtil.dp2px(10F)
    private var dragMarginHeight: Int = DensityUtil.dp2px(5F)
    private var thumbDragHeight: Int = thumbHeight + dragMarginHeight * 2
    private var thumb: Drawable? = null
    /**
     * Stays 1 until a draw finds the content wider than the view, so scroll offsets before that
     * are added unscaled.
     */
    var ratio = 1F

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Only this constructor loads the thumb and registers the offset listener.
        thumb = context.resources.getDrawable(R.drawable.shape_scrollbar)!!
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                xScrollOffset += dx * ratio
            }
        })
    }

    override fun dispatchDraw(canvas: Canvas?) {
        super.dispatchDraw(canvas)
        recyclerViewHeight = this.measuredHeight
        recylcerViewWidth = this.measuredWidth

        if (recyclerViewAllWidth <= recylcerViewWidth) {
            return;
        }

        ratio = recylcerViewWidth * 1F / recyclerViewAllWidth
        // For example, with a view of 800 px and content of 3200 px, ratio is 0.25 and the thumb
        // is 200 px wide.
        val tw = (recylcerViewWidth * ratio).toInt()

        var drawX = xScrollOffset
        //修正drawX范围,确保滑块在控件内
        if (drawX < 0){
            drawX = 0f
        }

        if (drawX > recylcerViewWidth - tw){
            drawX = (recylcerViewWidth - tw).toFloat()
        }

        val drawY = (recyclerViewHeight - thumbHeight - dragMarginHeight) * 1F

        canvas?.translate(drawX, drawY)
        thumb?.bounds = Rect(0, 0, tw, thumbHeight)
        thumb?.draw(canvas!!)
        canvas?.translate(-drawX, -drawY)//回到之前状态,不影响其他绘制
    }

    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean {
        intercept = false
        //只在滑块内处理
        if (e!!.action == MotionEvent.ACTION_DOWN) {
            // The hit area spans the thumb horizontally and the bottom thumbDragHeight px
            // vertically, which reaches one dragMarginHeight past the thumb on each side.
            if (xScrollOffset < e.x && e.x < xScrollOffset + (recylcerViewWidth * ratio).toInt()
                && recyclerViewHeight > e.y && e.y > recyclerViewHeight - thumbDragHeight) {
                intercept = true
            }
        }
        return intercept
    }

    override fun onTouchEvent(e: MotionEvent?): Boolean {
        if (e == null) {
            return intercept
        }
        when(e.action){
            MotionEvent.ACTION_DOWN -> {
                mHorizontalDragX = e.x
                //滚动交给自己处理
                requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                // Dividing by ratio maps thumb movement to content movement: with ratio 0.25, a 10
                // px drag scrolls 40 px, and onScrolled then moves the thumb by 10.
                scrollBy(((e.x - mHorizontalDragX)/ratio).toInt(), 0)
                mHorizontalDragX = e.x
            }
            MotionEvent.ACTION_UP ->
                requestDisallowInterceptTouchEvent(false)
        }
        // Returns the flag from the last intercept check.
        return intercept
    }

    fun setTotalWidth(totalItemWidth: Int) {
        recyclerViewAllWidth = totalItemWidth
    }

}
