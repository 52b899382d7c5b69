/*
 * Shows one icon per graph draw type, highlighting the selected one with a translucent background.
 * Icons come from a fixed drawable array by row position rather than from the DrawType item, so
 * the list order must match the array. The tenth row is hidden unless hasGraphicsArc2 is set, and
 * setSelectedGraphType moves the highlight and redraws every row.
 */
package com.xh.handwritingtool.adapter

import android.view.View
import android.widget.FrameLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xh.handtoolview.R
import com.xh.handwritingtool.uils.HandToolUtils
import com.xh.handwritingtool.weiget.SelectorImageView
import com.pelnotor.xh_handwriting.DrawType

class ChoiceGraphDrawTypeAdapter(
    graphDrawTypeList: List<DrawType>,
    selectedGraphDrawType:DrawType?,
    hasGraphicsArc2:Boolean,
    layoutResId: Int = R.layout.layout_item_hand_writing_tool_graph_draw_type_view
) : BaseQuickAdapter<DrawType,BaseViewHolder>(layoutResId,graphDrawTypeList){

    private var mSelectedGraphType:DrawType? = selectedGraphDrawType
    private var mHasGraphicsArc2:Boolean = hasGraphicsArc2
    private val mPopupGraphDrawableArray = intArrayOf(
        R.drawable.hand_writing_tool_tuxing_jiantou,
        R.drawable.hand_writing_tool_tuxing_shuzhou,
        R.drawable.hand_writing_tool_tuxing_zuobiaozhou,
        R.drawable.hand_writing_tool_tuxing_sanjiaoxing,
        R.drawable.hand_writing_tool_tuxing_tixing,
        R.drawable.hand_writing_tool_tuxing_juxing,
        R.drawable.hand_writing_tool_tuxing_yuan,
        R.drawable.hand_writing_tool_tuxing_yuanxingdaiyuanxin,
        R.drawable.hand_writing_tool_tuxing_tuoyuan,
        R.drawable.hand_writing_tool_tuxing_yuanhu)

    override fun convert(helper: BaseViewHolder?, graphDrawType: DrawType?) {
        helper?.let {
            val currentPosition = it.adapterPosition
            val graphDrawTypeLayout = helper.getView<FrameLayout>(R.id.fl_graph_draw_type_hand_writing_tool_view)
            // With a null selection no non-null item matches, so no row is highlighted.
            graphDrawTypeLayout.setBackgroundColor(HandToolUtils.getColor(mContext,if (mSelectedGraphType==graphDrawType){
                R.color.color_1AFFFFFF
            }else{
                R.color.color_00000000
            }))
            // The list must not exceed ten items, since position indexes this ten-entry array.
            it.getView<SelectorImageView>(R.id.iv_graph_draw_type_hand_writing_tool_view).setImageResource(mPopupGraphDrawableArray[currentPosition])
            // Only position 9 depends on hasGraphicsArc2; hiding the FrameLayout leaves the row
            // itself in the adapter.
            graphDrawTypeLayout.visibility = if (currentPosition==9&&!mHasGraphicsArc2){
                View.GONE
            }else{
                View.VISIBLE
            }
        }
    }

    fun setSelectedGraphType(selectedGraphType: DrawType){
        mSelectedGraphType = selectedGraphType
        // Full refresh, so every row recomputes its background.
        notifyDataSetChanged()
    }
}
