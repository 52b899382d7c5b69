/*
 * Lists pen color swatches, giving the item whose penColor equals the chosen color a selection
 * background and the rest a transparent one; setSelectPenColor changes the choice and redraws all
 * rows.
 */
package com.xh.handwritingtool.adapter

import android.widget.FrameLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xh.handtoolview.R
import com.xh.handwritingtool.bean.PenColorSelectBean
import com.xh.handwritingtool.uils.HandToolUtils
import com.xh.handwritingtool.weiget.SelectorImageView

class ChoicePenColorAdapter(
    penColorSelectBeanList: List<PenColorSelectBean>,
    selectPenColor:Int,
    layoutResId: Int = R.layout.layout_item_hand_writing_tool_pen_color_view
) : BaseQuickAdapter<PenColorSelectBean,BaseViewHolder>(layoutResId,penColorSelectBeanList){


    /**
     * Null would leave every row unselected; constructor and setter both assign non-null values.
     */
    private var mSelectPenColor:Int? = selectPenColor

    override fun convert(helper: BaseViewHolder?, penColorSelectBean: PenColorSelectBean) {
        helper?.let {
            val colorDisplayLayout = helper.getView<FrameLayout>(R.id.fl_pen_color_hand_writing_tool_view)
            // Colors are compared as Ints, so several items sharing one penColor would all show
            // selected.
            if (mSelectPenColor==null||mSelectPenColor!=penColorSelectBean.penColor){
                colorDisplayLayout.setBackgroundColor(HandToolUtils.getColor(mContext,R.color.color_00000000))
            }else{
                colorDisplayLayout.setBackgroundResource(R.drawable.shape_hand_writing_item_pen_select_background)
            }
            // Unlike the draw-type adapters, the icon comes from the bean itself, not from the row
            // position.
            helper.getView<SelectorImageView>(R.id.iv_pen_color_hand_writing_tool_view).setImageResource(penColorSelectBean.penColorDrawableResId)
        }
    }

    fun setSelectPenColor(selectPenColor:Int){
        mSelectPenColor = selectPenColor
        notifyDataSetChanged()
    }

}
