/*
 * Lists pen stroke types as icons, tinting the selected one with a translucent background;
 * setSelectedPenType moves the highlight and redraws every row. Icons are picked by row position
 * from a four-entry drawable array, not from the DrawType item.
 */
package com.xh.handwritingtool.adapter

import android.widget.FrameLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xh.handtoolview.R
import com.xh.handwritingtool.uils.HandToolUtils
import com.xh.handwritingtool.weiget.SelectorImageView
import com.pelnotor.xh_handwriting.DrawType

class ChoicePenDrawTypeAdapter(
    penDrawTypeList: List<DrawType>,
    selectPenDrawType:DrawType,
    layoutResId: Int = R.layout.layout_item_hand_writing_tool_pen_draw_type_view
) : BaseQuickAdapter<DrawType,BaseViewHolder>(layoutResId,penDrawTypeList){

    /**
     * Compared to each item by equality in convert.
     */
    private var mSelectedPenType:DrawType = selectPenDrawType


    /**
     * Order must match penDrawTypeList: position 0 gets the first icon, position 3 the last; more
     * than four items overflow the array.
     */
    private val mPopupPenDrawTypeDrawableArray = intArrayOf(
        R.drawable.hand_writing_tool_pen_line_shuxie,
        R.drawable.hand_writing_tool_pen_line_zhixian,
        R.drawable.hand_writing_tool_pen_line_xuxian,
        R.drawable.hand_writing_tool_pen_line_xuzhixian)

    override fun convert(helper: BaseViewHolder?, penDrawType: DrawType?) {
        helper?.let {
            val currentPosition = it.adapterPosition
            val penDrawTypeLayout = helper.getView<FrameLayout>(R.id.fl_pen_draw_type_hand_writing_tool_view)
            penDrawTypeLayout.setBackgroundColor(HandToolUtils.getColor(
                mContext, if (mSelectedPenType==penDrawType) R.color.color_1AFFFFFF else R.color.color_00000000))
            it.getView<SelectorImageView>(R.id.iv_pen_draw_type_hand_writing_tool_view).setImageResource(mPopupPenDrawTypeDrawableArray[currentPosition])
        }
    }

    fun setSelectedPenType(selectedPenType: DrawType){
        mSelectedPenType = selectedPenType
        // Redraws all rows so the old highlight is cleared too.
        notifyDataSetChanged()
    }
}
