/*
 * Shows a popup for choosing a pen's draw type, colour and size, and reports each choice to an
 * ILineStateListener. initPopupWindow inflates the content only once and keeps it in mRootLayout
 * for later calls. It then fills the draw type list, the colour grid and the four size buttons,
 * builds a new BasePopupWindow, and shows it beside or below the anchor view. Each choice marks
 * the new selection, calls the listener and dismisses the window, and onDismiss then reports that
 * the popup is hidden. Sizes are shown by applying one of four ConstraintSets to the size
 * container with a short animation.
 */
package com.xh.handwritingtool.weiget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.xh.handtoolview.R
import com.xh.handwritingtool.adapter.ChoicePenColorAdapter
import com.xh.handwritingtool.adapter.ChoicePenDrawTypeAdapter
import com.xh.handwritingtool.bean.ChoicePenParameterBean
import com.xh.handwritingtool.bean.PenColorSelectBean
import com.xh.handwritingtool.listener.ILineStateListener
import com.xh.handwritingtool.uils.HandToolUtils
import com.xh.handwritingtool.uils.PenResConfig
import com.pelnotor.xh_handwriting.DrawType

/**
 * Acts as the click listener for the size buttons and as the dismiss listener of every popup it
 * creates, so both paths come back into this one object.
 */
class ChoiceLinePopupManager(context: Context):View.OnClickListener, PopupWindow.OnDismissListener {

    private val TAG = ChoiceLinePopupManager::class.java.simpleName

    private var mContext: Context = context

    private var mRootLayout: View? = null
    private var mPopupWindow: BasePopupWindow? = null
    private var mLayoutInflater: LayoutInflater? = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    /**
     * Sizes come from dimension resources through HandToolUtils and are used as pixel values for
     * the popup width, height and offsets.
     */
    private var mPopupWindowHeight: Int = HandToolUtils.getDimension(mContext, R.dimen.dp_288)
    private var mPopupWindowWidth: Int = HandToolUtils.getDimension(mContext, R.dimen.dp_360)
    /**
     * Used as the popup width when the colour grid is hidden, because that grid and its spacer are
     * set to GONE.
     */
    private var mPopupWindowWidthNoColor:Int = HandToolUtils.getDimension(mContext, R.dimen.dp_240)
    private var mMarginDimension: Int = HandToolUtils.getDimension(mContext, R.dimen.dp_8)

    private var mRecyclerViewDrawType: RecyclerView? = null
    private var mChoicePenDrawTypeAdapter: ChoicePenDrawTypeAdapter? = null
    private var mRecyclerViewPenColor: RecyclerView? = null
    private var mChoicePenColorAdapter: ChoicePenColorAdapter? = null

    /**
     * Replaced on each initPopupWindow call, so only the most recent caller receives selections
     * and show-state changes.
     */
    private var mPenParameterSelectedListener: ILineStateListener? = null

    //画笔粗细选择区域
    private var mClShapeHandWritingPenSize: ConstraintLayout? = null

    //画笔粗细按钮集合
    private var mPenSizeViewList: MutableList<View> = ArrayList()

    /**
     * The four sets line up with indices 0 to 3 of PenResConfig.penSizeArray, and setPenSize picks
     * one by exact match on the size value.
     */
    private var mConstraintSetSmall1: ConstraintSet? = null
    private var mConstraintSetSmall2: ConstraintSet? = null
    private var mConstraintSetSmall3: ConstraintSet? = null
    private var mConstraintSetSmall4: ConstraintSet? = null

    override fun onClick(v: View) {
        when(v.id){
            //选择画笔粗细
            R.id.btn_hand_writing_tool_pen_size_small1,
            R.id.btn_hand_writing_tool_pen_size_small2,
            R.id.btn_hand_writing_tool_pen_size_small3,
            R.id.btn_hand_writing_tool_pen_size_small4->{
                // The tag is the Float stored by initPenSizeList from penSizeArray at the button's
                // index, so the cast holds for these four ids.
                val penSize = v.getTag(R.id.tag_tool_pen_size) as Float
                mPenParameterSelectedListener?.onPenSizeSelected(penSize)
                // Moves the size layout and the selected state to the new size before the window
                // closes. The same container is reused on the next show, so it keeps this state.
                setPenSize(penSize)
                dismissPopupWindow()
            }
        }
    }


    fun initPopupWindow(
        view: View,
        orientationIsVertical: Boolean,
        selectChoicePenParameterBean: ChoicePenParameterBean,
        selectedPenSize: Float,
        penColorSelectBeanList: MutableList<PenColorSelectBean>,
        penParameterSelectedListener: ILineStateListener,
        whiteColorIsShow: Boolean,
        redColorIsShow: Boolean,
        studentRedColorIsShow:Boolean,
        orangeColorIsShow:Boolean,
        colorSelectListVisibility: Boolean,
    ) {

        mPenParameterSelectedListener = penParameterSelectedListener

        // The inflated root is kept and reused, so the lists, tags and constraints applied below
        // act on the same views on every call.
        if (mRootLayout == null) {
            mRootLayout = mLayoutInflater!!.inflate(R.layout.layout_hand_writing_tool_line_popup_window, null)
        }

        val mSelectedPenDrawType = selectChoicePenParameterBean.penDrawType
        // The three list setups run before the window is built, and all of them look up views in
        // mRootLayout, which must already exist.
        initPenDrawTypeList(mSelectedPenDrawType)
        initPenColorList(penColorSelectBeanList, selectChoicePenParameterBean.penColor,
            whiteColorIsShow, redColorIsShow,studentRedColorIsShow,orangeColorIsShow,colorSelectListVisibility)
        initPenSizeList(selectedPenSize)

        mPopupWindow = BasePopupWindow(mContext).apply {
            contentView = mRootLayout
            height = mPopupWindowHeight
            // The width follows colorSelectListVisibility, the same flag that hides the colour
            // grid in initPenColorList, so the window shrinks to match.
            width = if (colorSelectListVisibility) mPopupWindowWidth else mPopupWindowWidthNoColor
            isOutsideTouchable = true
            setOnDismissListener(this@ChoiceLinePopupManager)
            // A background drawable is set so that, together with isOutsideTouchable, a touch
            // outside the window dismisses it.
            setBackgroundDrawable(ColorDrawable())
            isClippingEnabled = false
        }

        // showAsDropDown places the window below the anchor by default. In vertical mode, for a
        // 100x60 px anchor and an 8 px margin, the offsets are x = 108 and y = -60, so the popup
        // sits to the right of the anchor with its top level with the anchor's top.
        if (orientationIsVertical) {
            // 竖向：显示在view的右侧，与view顶部对齐
            mPopupWindow!!.showAsDropDown(view, view.width + mMarginDimension, -view.height)
        } else {
            // 横向：显示在view的下侧
            mPopupWindow!!.showAsDropDown(view, 0, mMarginDimension)
        }

        // Paired with onDismiss, which reports false, so the listener can track whether the popup
        // is open.
        mPenParameterSelectedListener?.onPenPopupWindowShowStateChange(true)

    }

    private fun initPenDrawTypeList(mSelectedPenDrawType: DrawType) {
        val mPenDrawTypeItems = PenResConfig.penDrawTypeList
        mRecyclerViewDrawType = mRootLayout!!.findViewById(R.id.recycler_view_line_hand_writing_tool) as RecyclerView
        mRecyclerViewDrawType?.layoutManager = LinearLayoutManager(mContext)

        mChoicePenDrawTypeAdapter = ChoicePenDrawTypeAdapter(mPenDrawTypeItems, mSelectedPenDrawType)
        mRecyclerViewDrawType?.adapter = mChoicePenDrawTypeAdapter

        mChoicePenDrawTypeAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                val baseQuickAdapter = mChoicePenDrawTypeAdapter ?: return
                // The position indexes the adapter's own data, which holds the
                // PenResConfig.penDrawTypeList items given to it above.
                val drawType = baseQuickAdapter.getData()[position] as DrawType
                baseQuickAdapter.setSelectedPenType(drawType)
                mPenParameterSelectedListener?.onPenDrawTypeSelected(drawType)
                dismissPopupWindow()
            }
        })
    }

    /**
     * 选择画笔颜色
     *
     */
    private fun initPenColorList(
        mPenColorItemList: MutableList<PenColorSelectBean>,
        mSelectedPenColor: Int,
        whiteColorIsShow: Boolean,
        redColorIsShow: Boolean,
        studentRedColorIsShow: Boolean,
        orangeColorIsShow: Boolean,

        colorSelectListVisibility: Boolean
    ) {
        var  handwritingLineColorIconList = mPenColorItemList
        mRecyclerViewPenColor = mRootLayout!!.findViewById(R.id.recycler_view_color_hand_writing_tool) as RecyclerView

        val spacerRecyclerViewColorHandWritingToolLeft = mRootLayout!!
            .findViewById(R.id.spacer_recycler_view_color_hand_writing_tool_left) as View

        if (colorSelectListVisibility) {
            mRecyclerViewPenColor!!.visibility = View.VISIBLE
            spacerRecyclerViewColorHandWritingToolLeft.visibility = View.VISIBLE
            mRecyclerViewPenColor!!.layoutManager = GridLayoutManager(mContext, 2)

            // Entries are removed from the caller's list itself through its iterator, not from a
            // copy, so the list passed in is changed by this call. Removing through the iterator
            // keeps the loop valid while it shrinks the list.
            val localColorList: MutableIterator<PenColorSelectBean> = handwritingLineColorIconList!!.iterator()

            while (localColorList.hasNext()){
                var penColorBean = localColorList.next()
                val resID = penColorBean.penColorResId
                // Each of the four colour resources can be hidden by its own flag. An entry whose
                // resource matches none of these ids is always kept.
                if (resID == com.xh.handtoolview.R.color.color_FA9D00 && !orangeColorIsShow){
                    localColorList.remove()
                }
                if (resID == com.xh.handtoolview.R.color.color_FFFFFF && !whiteColorIsShow){
                    localColorList.remove()
                }
                if (resID == com.xh.handtoolview.R.color.color_ED2424 && !redColorIsShow){
                    localColorList.remove()
                }
                if (resID == com.xh.handtoolview.R.color.color_FF9797 && !studentRedColorIsShow){
                    localColorList.remove()
                }
            }

            // The adapter gets the filtered list, so grid positions match only the colours still
            // shown.
            mChoicePenColorAdapter = ChoicePenColorAdapter(handwritingLineColorIconList, mSelectedPenColor)
            mRecyclerViewPenColor!!.adapter = mChoicePenColorAdapter

            mChoicePenColorAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                    val baseQuickAdapter = mChoicePenColorAdapter ?: return
                    val penColorSelectBean = baseQuickAdapter.getData()[position] as PenColorSelectBean
                    val selectColor = penColorSelectBean.penColor
                    baseQuickAdapter.setSelectPenColor(selectColor)
                    mPenParameterSelectedListener?.onPenColorSelected(selectColor)
                    dismissPopupWindow()
                }
            })
        } else {
            // With the grid and its spacer set to GONE, no colour adapter or click listener is set
            // up on this call.
            mRecyclerViewPenColor!!.visibility = View.GONE
            spacerRecyclerViewColorHandWritingToolLeft.visibility = View.GONE
        }
    }


    /**
     * 初始化画笔粗细按钮，并为每种粗细准备对应的约束布局
     *
     */
    private fun initPenSizeList(mSelectedPenSize: Float) {
        // This container is the target of every constraint change and transition made in
        // setPenSize.
        mClShapeHandWritingPenSize = mRootLayout!!.findViewById(R.id.cl_shape_hand_writing_pen_size) as ConstraintLayout

        val mPenSizeViews = intArrayOf(
            R.id.btn_hand_writing_tool_pen_size_small1,
            R.id.btn_hand_writing_tool_pen_size_small2,
            R.id.btn_hand_writing_tool_pen_size_small3,
            R.id.btn_hand_writing_tool_pen_size_small4
        )

        val penSizeArray = PenResConfig.penSizeArray
        for (i in mPenSizeViews.indices) {
            val highlightAreaPenSizeView = mRootLayout!!.findViewById<View>(mPenSizeViews[i]) as ImageView
            mPenSizeViewList.add(highlightAreaPenSizeView)
            // Button i gets penSizeArray[i] as its tag. onClick and setPenSize both read this tag
            // back as a Float.
            highlightAreaPenSizeView.setTag(R.id.tag_tool_pen_size, penSizeArray[i])
            highlightAreaPenSizeView.setOnClickListener(this)
        }

        // Size 1 keeps the constraints the inflated layout had on the first call, before another
        // size was applied to the reused root. Sizes 2 to 4 are
        // cloned from separate layout files, so those files must use the same view ids as this
        // container.
        if (mConstraintSetSmall1 == null) mConstraintSetSmall1 = ConstraintSet().apply {
            clone(mClShapeHandWritingPenSize)
        }
        // Sizes 2 to 4 are cloned again from their layout files on every call, unlike size 1.
        mConstraintSetSmall2 = ConstraintSet().apply {
            clone(mContext, R.layout.layout_hand_writing_tool_pen_size_small2)
        }
        mConstraintSetSmall3 = ConstraintSet().apply {
            clone(mContext, R.layout.layout_hand_writing_tool_pen_size_small3)
        }
        mConstraintSetSmall4 = ConstraintSet().apply {
            clone(mContext, R.layout.layout_hand_writing_tool_pen_size_small4)
        }

        // Applies the caller's current size right away, so the popup opens showing that size's
        // layout and highlighted button.
        setPenSize(mSelectedPenSize)
    }


    private fun setPenSize(penSize: Float) {
        Log.d(TAG, "setPenSize: penSize=$penSize")
        // Returns before anything is built if initPenSizeList has never run and the container is
        // still null.
        if (mClShapeHandWritingPenSize == null) {
            return
        }
        //缩小或放大动画
        val transition = AutoTransition()
        transition.duration = 100
        // Starting the delayed transition before applyTo lets the constraint change below animate
        // over 100 ms instead of jumping.
        TransitionManager.beginDelayedTransition(mClShapeHandWritingPenSize!!, transition)

        val penSizeArray = PenResConfig.penSizeArray
        // Sizes are matched by exact float equality. A value equal to none of the four entries
        // applies no constraint set, and no button ends up selected in the loop below.
        if (penSize == penSizeArray[0]) {
            mConstraintSetSmall1!!.applyTo(mClShapeHandWritingPenSize)
        } else if (penSize == penSizeArray[1]) {
            mConstraintSetSmall2!!.applyTo(mClShapeHandWritingPenSize)
        } else if (penSize == penSizeArray[2]) {
            mConstraintSetSmall3!!.applyTo(mClShapeHandWritingPenSize)
        } else if (penSize == penSizeArray[3]) {
            mConstraintSetSmall4!!.applyTo(mClShapeHandWritingPenSize)
        }

        for (view in mPenSizeViewList) {
            val mTagPenSize = view.getTag(R.id.tag_tool_pen_size) as Float
            // For example, when penSize equals penSizeArray[2], only the third button is marked
            // selected and the other three are cleared.
            view.isSelected = mTagPenSize == penSize
        }
    }

    override fun onDismiss() {
        // Runs for every dismissal, whether it comes from a selection here or from a touch outside
        // the window.
        mPenParameterSelectedListener?.onPenPopupWindowShowStateChange(false)
    }

    fun dismissPopupWindow() {
        // Safe to call before any popup exists, because the null-safe call then does nothing.
        mPopupWindow?.dismiss()
    }


}
