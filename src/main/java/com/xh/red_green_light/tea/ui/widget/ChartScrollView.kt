/*
 * Lets the user swipe its content to the left, then either snaps it back or finishes the slide and
 * reports a close. Once a move event arrives, the container takes over the gesture, and each move
 * sets scrollX from the distance to the recorded down position. On release, smoothScrollTo
 * animates to 0 or to the full width, and its end calls onCloseListener only for the full-width
 * target.
 */
package com.xh.red_green_light.tea.ui.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import com.xh.xhcore.common.util.DensityUtil

class ChartScrollView : FrameLayout {

    var onCloseListener: OnCloseListener? = null
    var downX: Int = 0
    val scrollBarHeight = DensityUtil.dp2px(20f)
    var TAG = ChartScrollView::class.simpleName

    constructor(context: Context?) : super(context!!)

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {

        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            downX = ev.x.toInt()
        }

        // DOWN is left to the children, but the first MOVE is taken, so the children receive no
        // further moves of that gesture.
        val intercept = ev != null && ev.action == MotionEvent.ACTION_MOVE
        return intercept
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {

        if (event == null) {
            return true
        }

        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                val dx = downX - event.x.toInt()
                // Only leftward drags move the content; a rightward drag leaves the last position
                // in place.
                if (dx > 0) {
                    scrollTo(dx, 0)
                }
            }
            MotionEvent.ACTION_UP -> {
                // For example, with a width of 1000, releasing at scrollX 150 (below 200) snaps
                // back, while releasing at 250 completes the close.
                if (scrollX < width / 5) {
                    smoothScrollTo(0)
                } else {
                    smoothScrollTo(width)
                }

                downX = 0
            }
        }

        return true
    }

    fun smoothScrollTo(targetX: Int) {
        // When the view is already at the target, nothing is animated and no close callback fires.
        if (scrollX - targetX == 0) {
            return
        }
        val animator = ValueAnimator()
        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator?) {
                scrollTo(animation?.animatedValue.toString().toInt(), 0)
            }

        })
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {

                if (targetX == width) {
                    onCloseListener?.onClose()
                }
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }

        })
        animator.duration = 500
        animator.setIntValues(scrollX, targetX)
        animator.start()
    }

    public interface OnCloseListener {
        fun onClose()
    }
}
