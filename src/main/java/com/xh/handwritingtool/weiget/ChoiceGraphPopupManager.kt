/*
 * Builds and shows a four-column grid popup for picking one shape drawing type, then reports the
 * pick and the popup's shown or hidden state to an IGraphStateListener. Each initPopupWindow call
 * reuses a single inflated layout but creates a new popup and adapter. It wires the click and
 * dismiss callbacks, places the popup beside or below the anchor view, and reports the popup as
 * shown only after that. A click stores the selection in the adapter, reports it, then dismisses,
 * which reports the hidden state through the dismiss listener. dismissPopupWindow closes whichever
 * popup the latest call created.
 */
package com.xh.handwritingtool.weiget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.xh.handtoolview.R
import com.xh.handwritingtool.adapter.ChoiceGraphDrawTypeAdapter
import com.xh.handwritingtool.listener.IGraphStateListener
import com.xh.handwritingtool.uils.HandToolUtils
import com.xh.handwritingtool.uils.PenResConfig
import com.pelnotor.xh_handwriting.DrawType

class ChoiceGraphPopupManager(context: Context) {

    private val mContext: Context = context
    private val mLayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    /**
     * Width of the popup and height of one grid row. These sizes are read once when the manager is
     * constructed.
     */
    private val mPopupWindowWidth: Int =
        HandToolUtils.getDimension(mContext, R.dimen.dp_416)
    private val mPopupWindowHeight: Int =
        HandToolUtils.getDimension(mContext, R.dimen.dp_126)
    /**
     * Gap between the anchor and the popup, applied on the x axis in vertical layout and on the y
     * axis otherwise.
     */
    private val mMarginDimension: Int =
        HandToolUtils.getDimension(mContext, R.dimen.dp_8)

    private var mPopupWindow: BasePopupWindow? = null
    private var mRootLayout: View? = null
    private var mRecyclerView: RecyclerView? = null
    private var mChoiceGraphDrawTypeAdapter: ChoiceGraphDrawTypeAdapter? = null
    private var mIGraphStateListener: IGraphStateListener? = null

    fun initPopupWindow(
        view: View,
        orientationIsVertical: Boolean,
        selectedGraphType: DrawType?,
        listener: IGraphStateListener?,
        hasGraphicsArc2: Boolean
    ) {
        mIGraphStateListener = listener
        val graphList = PenResConfig.graphDrawTypeList
        // Inflated only on the first call and reused after that, while the popup and adapter below
        // are rebuilt on every call.
        if (mRootLayout == null) {
            mRootLayout = mLayoutInflater.inflate(
                R.layout.layout_hand_writing_tool_graph_popup_window, null
            )
        }
        mRootLayout!!.let {
            mRecyclerView = it.findViewById(R.id.recycler_view_graph_hand_writing_tool) as RecyclerView
            // Four columns, matching the divisor of 4 in the height formula below.
            mRecyclerView!!.layoutManager = GridLayoutManager(mContext, 4)

            mPopupWindow = BasePopupWindow(mContext)
            mPopupWindow!!.contentView = mRootLayout
            // With the ten graph types, the height works out to (10 / 4 + 1) * row height = (2 +
            // 1) * dp_126, which is three rows.
            mPopupWindow!!.width = mPopupWindowWidth
            // one row height per started group of four items in the grid
            mPopupWindow!!.height = (graphList.size / 4 + 1) * mPopupWindowHeight
            // Reports false whenever this popup closes, including the dismiss issued by an item
            // click.
            mPopupWindow!!.setOnDismissListener { mIGraphStateListener?.onGraphPopupWindowShowStateChange(false) }

            mChoiceGraphDrawTypeAdapter = ChoiceGraphDrawTypeAdapter(
                graphList, selectedGraphType, hasGraphicsArc2
            )
            mRecyclerView!!.adapter = mChoiceGraphDrawTypeAdapter
            mChoiceGraphDrawTypeAdapter!!.setOnItemClickListener { _, _, position ->
                mChoiceGraphDrawTypeAdapter?.apply {
                    // Reads the clicked entry back from the adapter's data by position and casts
                    // it to DrawType.
                    val graphType = data[position] as DrawType
                    setSelectedGraphType(graphType)
                    mIGraphStateListener?.onGraphDrawTypeSelected(graphType)
                    // Dismissing after the listener call means onGraphDrawTypeSelected runs before
                    // the false state report from the dismiss listener.
                    mPopupWindow!!.dismiss()
                }
            }

            // Outside touches are enabled here, together with a plain ColorDrawable background set
            // on the next line.
            mPopupWindow!!.isOutsideTouchable = true
            mPopupWindow!!.setBackgroundDrawable(ColorDrawable())
            mPopupWindow!!.isClippingEnabled = false
            // In vertical layout, x moves the popup past the anchor's width plus the margin and y
            // lifts it by the anchor's height, so it sits beside the anchor at its top. Otherwise
            // it drops below the anchor with only the margin as the gap.
            if (orientationIsVertical) {
                mPopupWindow!!.showAsDropDown(
                    view,
                    view.width + mMarginDimension,
                    -view.height
                )
            } else {
                mPopupWindow!!.showAsDropDown(
                    view,
                    0,
                    mMarginDimension
                )
            }
            // Reported only after showAsDropDown, so the true state follows the show request and
            // comes after the dismiss listener is in place.
            mIGraphStateListener?.onGraphPopupWindowShowStateChange(true)
        }
    }

    /**
     * Does nothing before the first initPopupWindow, and closes only the popup made by the latest
     * call.
     */
    fun dismissPopupWindow() {
        mPopupWindow?.dismiss()
    }
}
