/*
 * Binds each tool item of a horizontal, vertical or flow list. For a selected item it draws a
 * highlight, either a style-specific drawable on the last cell or a tint or icon selection
 * elsewhere. In styles 0 and 2 it widens the last cell. It then sets the icon's enabled, selected
 * and image state and decides which divider lines to show from the item's position and type.
 */
package com.xh.handwritingtool.adapter

import android.util.Log
import android.widget.FrameLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xh.handtoolview.R
import com.xh.handwritingtool.bean.OtherToolViewParameterBean
import com.xh.handwritingtool.uils.HandToolUtils
import com.xh.handwritingtool.weiget.SelectorImageView

class OtherToolViewAdapter : BaseQuickAdapter<OtherToolViewParameterBean, BaseViewHolder> {
    private val TAG = "OtherToolViewAdapter"
    private val layoutStyle: Int//0：横向列表   1：垂直列表    2：流式列表（中线为分割线）


    constructor(layoutResId: Int, data: List<OtherToolViewParameterBean>, layoutStyle: Int) : super(layoutResId, data) {
        this.layoutStyle = layoutStyle
    }

    /**
     * Item position and total count from the holder and adapter mark the first and last cells,
     * which drive the background, width and divider choices.
     */
    override fun convert(helper: BaseViewHolder?, otherToolType: OtherToolViewParameterBean) {
        if (helper == null) return
        val position = helper.adapterPosition
        val size = itemCount
        val type = otherToolType.toolType
        val select = otherToolType.isSelect
        val clickEnable = otherToolType.isClickEnable
        Log.d(TAG, "convert: toolType=$type clickEnable=$clickEnable")

        val rl_item_handwriting_tool_view = helper.getView<FrameLayout>(R.id.fl_item_other_tool_view)
        val iv_item_handwriting_tool_view = helper.getView<SelectorImageView>(R.id.iv_item_other_tool_view)
        iv_item_handwriting_tool_view.isEnabled = clickEnable
        var showLeftSingleLine = false
        var showRightSingleLine = true
        if (select) {
            // A selected last cell gets a shaped background per layout style, and any unknown
            // style falls back to the horizontal shape.
            if (position == size - 1) {
                val backgroundRes = when (layoutStyle) {
                    0 -> {
                        R.drawable.shape_hand_writing_tool_view_graph_tool_view_background_select_h
                    }
                    1 -> {
                        R.drawable.shape_hand_writing_tool_view_graph_tool_view_background_select_v
                    }
                    2 -> {
                        R.drawable.shape_hand_writing_tool_view_graph_tool_view_background_select_f//当前选中为流式最后一个
                    }
                    else -> {
                        R.drawable.shape_hand_writing_tool_view_graph_tool_view_background_select_h
                    }
                }
                rl_item_handwriting_tool_view.setBackgroundResource(backgroundRes)
            } else {
                // Type 5 shows selection through the icon's selected state instead of a tinted
                // cell background.
                if (type == 5) {
                    iv_item_handwriting_tool_view.isSelected = true
                } else {
                    rl_item_handwriting_tool_view.setBackgroundColor(HandToolUtils.getColor(mContext, R.color.color_1A000000))
                }
            }

        } else {
            // Unselected cells reset the icon or background explicitly, so a recycled view does
            // not keep the previous highlight.
            if (type == 5) {
                iv_item_handwriting_tool_view.isSelected = false
            } else {
                rl_item_handwriting_tool_view.setBackgroundColor(HandToolUtils.getColor(mContext, R.color.color_00000000))
            }
        }

        // Only horizontal and flow layouts fix the cell width: 56dp for the last cell and 48dp for
        // the others.
        if (layoutStyle == 0 || layoutStyle == 2) {
            val layoutParams = rl_item_handwriting_tool_view.layoutParams
            if (position == size - 1) {
                layoutParams.width = HandToolUtils.getDimension(mContext, R.dimen.dp_56)
            } else {
                layoutParams.width = HandToolUtils.getDimension(mContext, R.dimen.dp_48)
            }
            rl_item_handwriting_tool_view.layoutParams = layoutParams
        }

        // This runs after the branches above, so the icon's selected flag always ends up equal to
        // the item's isSelect, whatever its type.
        iv_item_handwriting_tool_view.isSelected = select
        iv_item_handwriting_tool_view.setImageResource(otherToolType.drawableRes)

        // Worked cases: a first item of type 1 with three items gives left false and right true,
        // and a lone type 1 item gives both false. Any other first item gives left true and right
        // false, and every later item gives both false.
        if (position == 0) {
            if (type == 1) {
                if (size > 1) showLeftSingleLine = false else showRightSingleLine = false

            } else {
                showLeftSingleLine = true
                showRightSingleLine = false
            }
        } else {
            showRightSingleLine = false
        }
        helper.setGone(R.id.left_line_item_other_tool_view, showLeftSingleLine)
        helper.setGone(R.id.right_line_item_other_tool_view, showRightSingleLine)


    }

}
