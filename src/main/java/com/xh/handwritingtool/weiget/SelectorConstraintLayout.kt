/*
 * Builds a ConstraintLayout whose background is made by SelectorViewUtil from a drawable resource
 * and a press alpha. Both values come from the SelectorImageView attributes, and the same alpha is
 * applied to any background set later by resource id.
 */
package com.xh.handwritingtool.weiget

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import com.xh.handtoolview.R
import com.xh.handwritingtool.uils.SelectorViewUtil

class SelectorConstraintLayout : ConstraintLayout {
    private var mPressAlpha = 0.4f

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Reuses the SelectorImageView styleable, but reads only the normal drawable and the press
        // alpha; a select drawable attribute is ignored here.
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.SelectorImageView)
        val normalRes = typeArray.getResourceId(R.styleable.SelectorImageView_sv_normal_drawable_res, 0)
        mPressAlpha = typeArray.getFloat(R.styleable.SelectorImageView_sv_drawable_press_alpha, 0.4f)
        typeArray.recycle()
        //加载drawable
        if (normalRes != 0) {
            val drawable = SelectorViewUtil.getInstance().createDrawable(context, normalRes, mPressAlpha.toFloat())
            setBackgroundDrawable(drawable)
        }
    }

    /**
     * Sends every resource-id background through SelectorViewUtil, so it gets the same press alpha
     * that was read at construction.
     */
    override fun setBackgroundResource(resId: Int) {
        //加载drawable
        val drawable = SelectorViewUtil.getInstance().createDrawable(context, resId, mPressAlpha.toFloat())
        setBackgroundDrawable(drawable)
    }

}
