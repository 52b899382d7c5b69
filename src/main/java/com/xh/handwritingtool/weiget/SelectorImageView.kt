/*
 * Builds an ImageView that keeps a normal and a selected drawable, both made by SelectorViewUtil
 * with a press alpha read from attributes. setSelected switches between the two drawables, and
 * setImageResource replaces only the normal one.
 */
package com.xh.handwritingtool.weiget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.xh.handtoolview.R
import com.xh.handwritingtool.uils.SelectorViewUtil

class SelectorImageView : AppCompatImageView {
    /**
     * This default of 0.4 is used when the press alpha attribute is absent.
     */
    private var mPressAlpha = 0.4f;

    private var mSelectDrawable: Drawable? = null
    private var mNormalDrawable: Drawable? = null

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.SelectorImageView)
        val selectRes = typeArray.getResourceId(R.styleable.SelectorImageView_sv_select_drawable_res, 0)
        val normalRes = typeArray.getResourceId(R.styleable.SelectorImageView_sv_normal_drawable_res, 0)
        mPressAlpha = typeArray.getFloat(R.styleable.SelectorImageView_sv_drawable_press_alpha, 0.4f)
        typeArray.recycle()
        //加载drawable
        if (selectRes != 0) {
            mSelectDrawable = SelectorViewUtil.getInstance().createDrawable(context, selectRes, mPressAlpha.toFloat())
        }
        if (normalRes != 0) {
            mNormalDrawable = SelectorViewUtil.getInstance().createDrawable(context, normalRes, mPressAlpha.toFloat())
        }
        //根据选中状态判断
        setSelectorImageDrawable(isSelected)
    }

    /**
     * Only the normal drawable is replaced, and it is shown at once even while the view is
     * selected. If a select drawable exists, it returns on the next setSelected(true).
     */
    override fun setImageResource(resId: Int) {
        val drawable = SelectorViewUtil.getInstance().createDrawable(context, resId, mPressAlpha.toFloat())
        mNormalDrawable = drawable
        setImageDrawable(mNormalDrawable)
    }

    override fun setSelected(selected: Boolean) {
        // The superclass is called first so isSelected already matches the drawable chosen next.
        super.setSelected(selected)
        setSelectorImageDrawable(selected)
    }

    /**
     * A selected view with no select drawable falls back to the normal drawable. If both drawables
     * are null, the current image is left as it is.
     */
    private fun setSelectorImageDrawable(selected: Boolean) {
        if (selected) {
            if (mSelectDrawable != null) {
                setImageDrawable(mSelectDrawable)
            } else {
                if (mNormalDrawable != null) {
                    setImageDrawable(mNormalDrawable)
                }
            }
        } else {
            if (mNormalDrawable != null) {
                setImageDrawable(mNormalDrawable)
            }
        }
    }

}
