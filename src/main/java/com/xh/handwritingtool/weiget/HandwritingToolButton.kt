/*
 * Builds a tool button that inflates a layout with a top and a bottom SelectorImageView. Callers
 * pass one or two drawable resources to set the icons and control whether the bottom icon is
 * shown.
 */
package com.xh.handwritingtool.weiget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import com.xh.handtoolview.R

class HandwritingToolButton : RelativeLayout {
    private var mButtonTopIcon: SelectorImageView? = null
    private var mButtonBottomIcon: SelectorImageView? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * The shorter constructors all chain to this one, so each instance inflates the layout and
     * looks up both icons exactly once.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        var layoutInflate = LayoutInflater.from(context)
        layoutInflate.inflate(R.layout.layout_hand_writing_tool_button, this)
        mButtonTopIcon = findViewById(R.id.hand_writing_tool_button_top_icon)
        mButtonBottomIcon = findViewById(R.id.hand_writing_tool_button_bottom_icon)
    }

    /**
     * One resource sets only the top icon and hides the bottom one. Two resources set both icons
     * and make the bottom one visible. Zero or more than two resources leave both icons unchanged.
     */
    fun setToolDrawable(vararg iconDrawableRes: Int) {
        if (iconDrawableRes.size == 1) {
            mButtonTopIcon?.setImageResource(iconDrawableRes[0])
            //底部图标隐藏
            mButtonBottomIcon?.visibility = View.GONE
        } else if (iconDrawableRes.size == 2) {
            mButtonTopIcon?.setImageResource(iconDrawableRes[0])
            mButtonBottomIcon?.setImageResource(iconDrawableRes[1])
            mButtonBottomIcon?.visibility = View.VISIBLE
        }
    }

}
