/*
 * Provides a compound toolbar view that wraps a HandWritingToolViewClean and adds a close button,
 * a gesture/handwriting mode switch and previous/next page buttons around it. The constructor
 * inflates the layout, reads the XML attributes, sets button visibility and then sizes the bar
 * from layoutStyle, so visibility must be settled before the margins are computed. Clicks on the
 * four outer controls are handled here and passed to the close and page observers kept in this
 * class. Pen, tool-button and handwriting-view methods are forwarded to the wrapped
 * HandWritingToolViewClean, and most setters return this so calls can be chained.
 */
package com.xh.handwritingtool.weiget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.xh.handtoolview.R
import com.xh.handwritingtool.bean.HandWritingToolMoreConfig
import com.xh.handwritingtool.bean.InitialPenColor
import com.xh.handwritingtool.bean.InitialPenSize
import com.xh.handwritingtool.listener.HandToolObserver
import com.pelnotor.xh_handwriting.HandWritingView
import com.pelnotor.xh_handwriting.HandWritingViewHelper
import com.pelnotor.xh_handwriting.ScrollHandWritingView

open class HandWritingToolView : ConstraintLayout, View.OnClickListener {
    private var mBtnCloseActivity: ImageView? = null
    private var mLlSwitchToggle: LinearLayout? = null
    private var mTvSwitchToggle: TextView? = null
    private var mBtnLastToggle: ImageView? = null
    private var mBtnNextToggle: ImageView? = null
    /**
     * Inner tool panel. Nearly every public method delegates to it, and methods that use !! on it
     * throw if the layout lacks hand_write_tool_view_clean.
     */
    private var mHandWritingToolViewClean: HandWritingToolViewClean? = null
    private var mSpacerLeft: View? = null
    private var mSpacerRight: View? = null
    /**
     * Only these two observers are held here; the other register methods pass their observer
     * straight to the inner panel.
     */
    private var mCloseActivityObserver: HandToolObserver.ICloseActivityObserver? = null
    private var mTogglePageObserver: HandToolObserver.ITogglePageObserver? = null


    /**
     * The constructors without isTeacher/isBaiFenYunApp default them to true and false before
     * reaching the full constructor.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0, true, false)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : this(context, attrs, defStyle, true, false)
    constructor(context: Context, isTeacher: Boolean, isBaiFenYunApp: Boolean) : this(context, null, 0, isTeacher, isBaiFenYunApp)
    constructor(context: Context, attrs: AttributeSet?, isTeacher: Boolean, isBaiFenYunApp: Boolean) : this(context, attrs, 0, isTeacher, isBaiFenYunApp)
    /**
     * Field initializers, including layoutStyle = 0, run after super() and before this body, so
     * the value read from XML below is not overwritten afterwards.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int, isTeacher: Boolean, isBaiFenYunApp: Boolean) : super(context, attrs, defStyle) {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_hand_writing_tool_view_more, this)
        mBtnCloseActivity = view.findViewById(R.id.btn_close_activity)
        mLlSwitchToggle = view.findViewById(R.id.ll_switch_toggle_gesture)
        mTvSwitchToggle = view.findViewById(R.id.tv_switch_toggle_gesture)
        mBtnLastToggle = view.findViewById(R.id.btn_last_page_toggle_gesture)
        mBtnNextToggle = view.findViewById(R.id.btn_next_page_toggle_gesture)
        mHandWritingToolViewClean = view.findViewById(R.id.hand_write_tool_view_clean)
        mSpacerLeft = view.findViewById(R.id.spacer_view_left)
        mSpacerRight = view.findViewById(R.id.spacer_view_right)
        // The inner panel reads its own attributes from this same TypedArray, so initAttributes
        // must run before recycle() at the end of this block.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.HandWritingToolView)
        val closeButtonVisibility = typedArray.getBoolean(R.styleable.HandWritingToolView_htv_close_button_visibility, false)
        val toggleSwitchVisibility = typedArray.getBoolean(R.styleable.HandWritingToolView_htv_switch_toggle_gesture_visibility, false)
        val changePageVisibility = typedArray.getBoolean(R.styleable.HandWritingToolView_htv_change_page_visibility, false)
        // 0, 1 and 2 are the values changeLayoutParams handles; any other value leaves the bar's
        // layout params unchanged and its background transparent.
        layoutStyle = typedArray.getInt(R.styleable.HandWritingToolView_htv_layout_style, 0)
        mHandWritingToolViewClean!!.initAttributes(typedArray, isTeacher, isBaiFenYunApp)
        typedArray.recycle()
        // The spacers are set only here; a later setLayoutStyle call does not show or hide them.
        mSpacerLeft?.visibility = if (layoutStyle == 2) View.VISIBLE else View.GONE
        mSpacerRight?.visibility = if (layoutStyle == 2) View.VISIBLE else View.GONE
        // These three calls must come before changeLayoutParams, because in style 2
        // changeMarginLeft picks margins from the visibility they set.
        setBtnCloseVisibility(closeButtonVisibility)
        setToggleSwitchVisibility(toggleSwitchVisibility)
        setChangePageButtonVisibility(changePageVisibility)
        mBtnCloseActivity?.setOnClickListener(this)
        mLlSwitchToggle?.setOnClickListener(this)
        mBtnLastToggle?.setOnClickListener(this)
        mBtnNextToggle?.setOnClickListener(this)
        changeLayoutParams()
    }

    /**
     * Sizes the bar for the current layoutStyle: style 0 is a horizontal bar 40dp high, style 1 is
     * a vertical bar 40dp wide, and style 2 is a horizontal bar 54dp high on a white background.
     */
    private fun changeLayoutParams() {
        val layoutParams1 = findViewById<ConstraintLayout>(R.id.cl_layout).layoutParams
        val layoutParams2 = findViewById<HandWritingToolViewClean>(R.id.hand_write_tool_view_clean).layoutParams as MarginLayoutParams
        var colorId = R.color.color_transparent
        when (layoutStyle) {
            0 -> {
                layoutParams1.width = ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams1.height = context.resources.getDimension(R.dimen.dp_40).toInt()

                layoutParams2.leftMargin = 0
            }
            1 -> {
                layoutParams1.width = context.resources.getDimension(R.dimen.dp_40).toInt()
                layoutParams1.height = ViewGroup.LayoutParams.WRAP_CONTENT

                layoutParams2.leftMargin = 0
            }
            2 -> {
                layoutParams1.width = ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams1.height = context.resources.getDimension(R.dimen.dp_54).toInt()

                // In style 2, changeMarginLeft below writes leftMargin again on this same view's
                // LayoutParams object, so the margin it chooses is the one that ends up applied.
                layoutParams2.leftMargin = context.resources.getDimension(R.dimen.dp_20).toInt()

                colorId = R.color.color_FFFFFF
                changeMarginLeft()
            }
        }

        // Assigning the params back is what requests a new layout, because the fields above were
        // changed on the existing objects.
        findViewById<ConstraintLayout>(R.id.cl_layout).layoutParams = layoutParams1
        findViewById<HandWritingToolViewClean>(R.id.hand_write_tool_view_clean).layoutParams = layoutParams2
        findViewById<ConstraintLayout>(R.id.cl_layout).setBackgroundColor(context.resources.getColor(colorId))
    }

    // 根据前面按钮的可见性调整翻页按钮和工具栏的左边距
    private fun changeMarginLeft() {
        val marginSmall = context.resources.getDimension(R.dimen.dp_4).toInt()
        val marginBig = context.resources.getDimension(R.dimen.dp_10).toInt()

        val layoutParams1 = mBtnLastToggle?.layoutParams as MarginLayoutParams
        val layoutParams2 = mHandWritingToolViewClean?.layoutParams as MarginLayoutParams

        val closeActivityPopView: View? = mBtnCloseActivity
        val toggleSwitchPopView: View? = mLlSwitchToggle
        val changePageBackPopView: View? = mBtnLastToggle

        // Worked case: close button GONE, mode switch GONE and previous-page VISIBLE gives the
        // previous-page button a dp_4 margin; any other mix gives it dp_10.
        if ((closeActivityPopView != null && closeActivityPopView.visibility == View.GONE) &&
                (toggleSwitchPopView != null && toggleSwitchPopView.visibility == View.GONE) &&
                (changePageBackPopView != null && changePageBackPopView.visibility == View.VISIBLE)) {
            layoutParams1.leftMargin = marginSmall
        } else {
            layoutParams1.leftMargin = marginBig
        }
        mBtnLastToggle?.layoutParams = layoutParams1

        // The panel gets no left margin only when all three leading controls are GONE; otherwise
        // it gets dp_10. The next-page button is not checked.
        if ((closeActivityPopView != null && closeActivityPopView.visibility == View.GONE) &&
                (toggleSwitchPopView != null && toggleSwitchPopView.visibility == View.GONE) &&
                (changePageBackPopView != null && changePageBackPopView.visibility == View.GONE)) {
            layoutParams2.leftMargin = 0
        } else {
            layoutParams2.leftMargin = marginBig
        }
        mHandWritingToolViewClean?.layoutParams = layoutParams2
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden button takes no space. changeMarginLeft relies
     * on this when it compares visibility with GONE.
     */
    fun setBtnCloseVisibility(isVisibility: Boolean): HandWritingToolView {
        mBtnCloseActivity?.visibility = if (isVisibility) View.VISIBLE else View.GONE
        return this
    }

    /**
     * In style 2, setting this visibility also forces handwriting mode (false). That updates the
     * label, adds Build.MODEL through HandWritingViewHelper and hides the cover view, even when
     * the switch is being shown.
     */
    fun setToggleSwitchVisibility(isVisibility: Boolean): HandWritingToolView {
        mLlSwitchToggle?.visibility = if (isVisibility) View.VISIBLE else View.GONE
        if (layoutStyle == 2) {
            toggleSwitchGesture(false)
        }
        return this
    }

    /**
     * Previous and next buttons are always shown or hidden together.
     */
    fun setChangePageButtonVisibility(isVisibility: Boolean): HandWritingToolView {
        mBtnLastToggle?.visibility = if (isVisibility) View.VISIBLE else View.GONE
        mBtnNextToggle?.visibility = if (isVisibility) View.VISIBLE else View.GONE
        return this
    }

    /**
     * 设置 关闭按钮的图片资源
     */
    fun setCloseButtonRes(resId: Int) {
        mBtnCloseActivity!!.setImageResource(resId)
    }

    fun setHasGraphicsArc2(hasGraphicsArc2: Boolean) {
        mHandWritingToolViewClean!!.setHasGraphicsArc2(hasGraphicsArc2)
    }

    /**
     * * 设置 绘图画板的（绘图区域）背景
     */
    fun setConvertViewBackground(drawableResId: Int) {
        mHandWritingToolViewClean!!.setConvertViewBackground(drawableResId)
    }

    //LAYOUT_STYLE
    private var layoutStyle = 0

    //改变布局样式
    fun setLayoutStyle(@LAYOUT_STYLE layoutStyle: Int) {
        // changeLayoutParams runs before the panel is told the new style, so the bar is resized
        // first. The spacers keep the visibility they were given in the constructor.
        this.layoutStyle = layoutStyle
        changeLayoutParams()
        mHandWritingToolViewClean!!.setLayoutStyle(layoutStyle)
    }

    /**
     * Dispatches by view id. The close and page buttons do nothing while no observer is
     * registered, so registering null silences them.
     */
    override fun onClick(v: View) {
        val i = v.id
        if (i == R.id.btn_close_activity) {
            if (mCloseActivityObserver != null) {
                mCloseActivityObserver!!.onCloseActivity(v)
            }
        } else if (i == R.id.ll_switch_toggle_gesture) {
            // The switch's selected state stores the current mode, so each click flips it:
            // unselected goes to gesture mode, selected goes back to handwriting mode.
            toggleSwitchGesture(!mLlSwitchToggle!!.isSelected)
        } else if (i == R.id.btn_last_page_toggle_gesture) {
            if (mTogglePageObserver != null) {
                // false means the previous page and true means the next page for the page
                // observer.
                mTogglePageObserver!!.onTogglePage(false)
            }
        } else if (i == R.id.btn_next_page_toggle_gesture) {
            if (mTogglePageObserver != null) {
                mTogglePageObserver!!.onTogglePage(true)
            }
        }
    }

    /**
     * Single-argument form that always updates the cover view as well.
     */
    fun toggleSwitchGesture(isGestureMode: Boolean) {
        toggleSwitchGesture(isGestureMode, true)
    }

    /**
     * Sets the label text, then calls HandWritingViewHelper with the device model. The helper is
     * called statically rather than on one view, and the selected flag is stored last so the next
     * click reads the new mode.
     */
    fun toggleSwitchGesture(isGestureMode: Boolean, checkToolCover: Boolean) {
        if (isGestureMode) {
            if (mTvSwitchToggle != null) {
                mTvSwitchToggle!!.text = "手势"
            }
            // Gesture mode removes Build.MODEL from HandWritingViewHelper's special devices, and
            // the else branch adds it back.
            HandWritingViewHelper.removeSpecialDevice(Build.MODEL)
            // When checkToolCover is true, the cover view over the panel is shown in gesture mode
            // and hidden in handwriting mode; false leaves the cover as it is.
            if (checkToolCover) {
                val coverView = findViewById<View>(R.id.cover_view_hand_write_tool_view_clean)
                coverView.visibility = VISIBLE
            }
        } else {
            if (mTvSwitchToggle != null) {
                mTvSwitchToggle!!.text = "手写"
            }
            HandWritingViewHelper.addSpecialDevice(Build.MODEL)
            if (checkToolCover) {
                val coverView = findViewById<View>(R.id.cover_view_hand_write_tool_view_clean)
                coverView.visibility = GONE
            }
        }
        if (mLlSwitchToggle != null) {
            mLlSwitchToggle!!.isSelected = isGestureMode
        }
    }

    /**
     * 重置状态
     */
    @JvmOverloads
    fun resetUI(isFromInterior: Boolean = true) {
        mHandWritingToolViewClean!!.resetUI(isFromInterior)
    }

    fun setScreenShotButtonClickEnable(clickEnable: Boolean) {
        mHandWritingToolViewClean!!.setScreenShotButtonClickEnable(clickEnable)
    }

    /**
     * Returns null when the panel is missing, whereas scrollHandWritingViewList below uses !! and
     * throws if either the panel or its list is null.
     */
    val handWritingViewList: List<HandWritingView>?
        get() = mHandWritingToolViewClean?.mHandWritingViewList

    fun scrollHandWritingViewList(): List<ScrollHandWritingView> {
        return mHandWritingToolViewClean!!.mScrollHandWritingViewList!!
    }

    /**
     * Uses !! on the panel, unlike the two-argument form, which silently does nothing when the
     * panel is missing.
     */
    fun setDefaultPenColor(initialPenColor: InitialPenColor) {
        mHandWritingToolViewClean!!.setDefaultPenColor(initialPenColor)
    }

    fun setDefaultPenColor(initialPenColor: InitialPenColor, initialPenSize: InitialPenSize) {
        mHandWritingToolViewClean?.setDefaultPenColor(initialPenColor, initialPenSize)
    }

    fun setToolButtonsClickEnable(clickEnable: Boolean) {
        mHandWritingToolViewClean?.setToolButtonsClickEnable(clickEnable)
    }

    /**
     * This and the register methods below just pass the observer to the panel. They become no-ops
     * if the panel is null, and still return this for chaining.
     */
    fun registerScratchPaperObserver(observer: HandToolObserver.IAddScratchPaperObserver?): HandWritingToolView {
        mHandWritingToolViewClean?.registerScratchPaperObserver(observer)
        return this
    }

    fun registerTakePhotoObserver(observer: HandToolObserver.ITakePhotoObserver?): HandWritingToolView {
        mHandWritingToolViewClean?.registerTakePhotoObserver(observer)
        return this
    }

    fun registerMicroRecordObserver(observer: HandToolObserver.IMicroRecordObserver?): HandWritingToolView {
        mHandWritingToolViewClean?.registerMicroRecordObserver(observer)
        return this
    }

    fun registerCoverObserver(observer: HandToolObserver.ICoverObserver?): HandWritingToolView {
        mHandWritingToolViewClean?.registerCoverObserver(observer)
        return this
    }

    fun registerScreenshotObserver(observer: HandToolObserver.IScreenshotObserver?): HandWritingToolView {
        mHandWritingToolViewClean?.registerScreenshotObserver(observer)
        return this
    }

    /**
     * Stored here rather than on the panel because the page buttons belong to this view. onClick
     * checks it for null on each click.
     */
    fun registerTogglePageObserver(observer: HandToolObserver.ITogglePageObserver?): HandWritingToolView {
        mTogglePageObserver = observer
        return this
    }

    fun setScreenshotVisibility(visibility: Boolean) {
        mHandWritingToolViewClean?.setScreenshotVisibility(visibility)
    }

    fun setScratchPaperBtnVisibility(visibility: Boolean) {
        mHandWritingToolViewClean?.setScratchPaperBtnVisibility(visibility)
    }

    fun setTakePhotoBtnVisibility(visibility: Boolean) {
        mHandWritingToolViewClean?.setTakePhotoBtnVisibility(visibility)
    }

    fun setMicroRecordBtnVisibility(visibility: Boolean) {
        mHandWritingToolViewClean?.setMicroRecordBtnVisibility(visibility)
    }

    fun setCoverBtnVisibility(visibility: Boolean) {
        mHandWritingToolViewClean?.setCoverBtnVisibility(visibility)
    }

    fun setMicroRecordSelected(isSelected: Boolean) {
        mHandWritingToolViewClean?.setMicroRecordSelected(isSelected)
    }

    fun setCoverSelected(isSelected: Boolean) {
        mHandWritingToolViewClean?.setCoverSelected(isSelected)
    }

    fun setScratchPaperSelected(isSelected: Boolean) {
        mHandWritingToolViewClean?.setScratchPaperSelected(isSelected)
    }

    /**
     * Forwards the selection state together with an id; the panel decides which tool the id refers
     * to.
     */
    fun setToolViewIsSelect(isSelect: Boolean, id: Int) {
        mHandWritingToolViewClean?.setToolViewIsSelect(isSelect, id)
    }

    fun removeHandWritingView(handWritingView: HandWritingView?) {
        mHandWritingToolViewClean?.removeHandWritingView(handWritingView)
    }

    //可滚动的手写板
    fun removeHandWritingView(handWritingView: ScrollHandWritingView?) {
        mHandWritingToolViewClean?.removeHandWritingView(handWritingView)
    }

    @JvmOverloads
    fun setHandWritingView(handWritingView: HandWritingView, isClearAlreadyExistHandWritingViewList: Boolean = true) {
        mHandWritingToolViewClean?.setHandWritingView(handWritingView, isClearAlreadyExistHandWritingViewList)
    }

    @JvmOverloads
    fun setHandWritingViews(handWritingViewList: List<HandWritingView>, isClearAlreadyExistHandWritingViewList: Boolean = true) {
        mHandWritingToolViewClean?.setHandWritingViews(handWritingViewList, isClearAlreadyExistHandWritingViewList)
    }

    /**
     * @describe 设置可滚动的手写板
     */
    @JvmOverloads
    fun setHandWritingView(handWritingView: ScrollHandWritingView, isClearAlreadyExistHandWritingViewList: Boolean = true) {
        mHandWritingToolViewClean?.setHandWritingView(handWritingView, isClearAlreadyExistHandWritingViewList)
    }

    /**
     * @describe 设置多个可滚动的手写板
     */
    @JvmOverloads
    fun setScrollHandWritingViews(handWritingViewList: List<ScrollHandWritingView>, isClearAlreadyExistHandWritingViewList: Boolean = true) {
        mHandWritingToolViewClean?.setScrollHandWritingViews(handWritingViewList, isClearAlreadyExistHandWritingViewList)
    }

    /**
     * 设置 白色 画笔的颜色 是否显示
     *
     * @param whiteColorIsShow
     */
    fun setWhiteColorIsShow(whiteColorIsShow: Boolean) {
        mHandWritingToolViewClean?.setWhiteColorIsShow(whiteColorIsShow)
    }

    /**
     * 设置 红色 画笔的颜色 是否显示
     */
    fun setRedColorIsShow(redColorIsShow: Boolean) {
        mHandWritingToolViewClean?.setRedColorIsShow(redColorIsShow)
    }

    /**
     * 设置 橘色 画笔的颜色 是否显示
     */
    fun setOrangeColorIsShow(orangeColorIsShow: Boolean) {
        mHandWritingToolViewClean?.setOrangeColorIsShow(orangeColorIsShow)
    }

    /**
     * Replaces any earlier observer, since only one close observer is kept. Passing null makes the
     * close button do nothing.
     */
    fun registerCloseActivityObserver(closeActivityObserver: HandToolObserver.ICloseActivityObserver?): HandWritingToolView {
        mCloseActivityObserver = closeActivityObserver
        return this
    }

    fun registerClearStrokesObserver(observer: HandToolObserver.IClearStrokesObserver?): HandWritingToolView {
        mHandWritingToolViewClean?.registerClearStrokesObserver(observer)
        return this
    }

    /**
     * @describe 注册工具配置变更监听
     */
    fun registerToolConfigChangeObserver(observer: HandToolObserver.IToolConfigChangeObserver?): HandWritingToolView {
        mHandWritingToolViewClean?.registerToolConfigChangeObserver(observer)
        return this
    }

    /**
     * Returns null when the panel is missing. Its result can be passed to restoreHandWritingConfig
     * to put the same tool settings back.
     */
    fun getHandWritingConfig(): HandWritingToolMoreConfig? {
        return mHandWritingToolViewClean?.getHandWritingConfig()
    }

    fun restoreHandWritingConfig(config: HandWritingToolMoreConfig?) {
        mHandWritingToolViewClean?.restoreHandWritingConfig(config)
    }

    fun setColorSelectListVisibility(colorSelectListVisibility: Boolean) {
        mHandWritingToolViewClean?.setColorSelectListVisibility(colorSelectListVisibility)
    }

    companion object {
        private val TAG = HandWritingToolView::class.java.simpleName
    }
}
