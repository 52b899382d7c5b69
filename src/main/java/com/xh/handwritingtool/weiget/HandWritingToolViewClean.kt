/*
 * Builds a handwriting toolbar that drives HandWritingView and ScrollHandWritingView surfaces:
 * three tool buttons pick pen, rubber or shape drawing, and a RecyclerView of optional extra
 * buttons forwards taps to registered observers. initAttributes must run after construction,
 * because it inflates the layout and finds the buttons that later code dereferences with !!. The
 * popup managers report pen, color, size, shape and clear-all choices back through the listener
 * interfaces. Each choice updates the selected pen bean, size, shape or tool index, pushes it to
 * every registered surface and, in most paths, reports a HandWritingToolMoreConfig to the
 * config-change observer.
 */
package com.xh.handwritingtool.weiget

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.xh.handtoolview.R
import com.xh.handwritingtool.adapter.OtherToolViewAdapter
import com.xh.handwritingtool.bean.ChoicePenParameterBean
import com.xh.handwritingtool.bean.HandWritingToolConfig
import com.xh.handwritingtool.bean.HandWritingToolMoreConfig
import com.xh.handwritingtool.bean.InitialPenColor
import com.xh.handwritingtool.bean.InitialPenSize
import com.xh.handwritingtool.bean.OtherToolViewParameterBean
import com.xh.handwritingtool.bean.PenColorSelectBean
import com.xh.handwritingtool.bean.PenColorToolBean
import com.xh.handwritingtool.listener.HandToolObserver
import com.xh.handwritingtool.listener.IGraphStateListener
import com.xh.handwritingtool.listener.ILineStateListener
import com.xh.handwritingtool.listener.IRubberStateListener
import com.xh.handwritingtool.uils.HandToolUtils
import com.xh.handwritingtool.uils.HandwritingToolConfigUtil
import com.xh.handwritingtool.uils.PenResConfig
import com.pelnotor.xh_handwriting.DrawType
import com.pelnotor.xh_handwriting.HandWritingView
import com.pelnotor.xh_handwriting.ScrollHandWritingView

/**
 * Handwriting toolbar: pen, rubber and graph tools plus optional extra tool buttons.
 */
class HandWritingToolViewClean : ConstraintLayout, View.OnClickListener, BaseQuickAdapter.OnItemClickListener,
    IGraphStateListener, ILineStateListener, IRubberStateListener, HandWritingView.IGeometryViewListener,
    ScrollHandWritingView.IGeometryViewListener {

    /**
     * Root returned by inflating the style layout into this view; since the layout is attached to
     * this view, it refers to the toolbar itself, and it stays null until loadLayout runs.
     */
    protected var mConvertView: View? = null

    /**
     * Layout style: 0 horizontal, 1 vertical, 2 floating
     */
    private var mLayoutStyle = 0

    /**
     * One entry per pen color, in the order of PenResConfig.penColorResIdArray; positions matter,
     * since checkoutIsAllowedPenColor gates indices 6 to 9 and getInitialPenColorResId falls back
     * to index 3.
     */
    private var mPenColorSelectBeanList: MutableList<PenColorSelectBean> = arrayListOf()
    /**
     * Grid of color and draw type pairs, built row by row in the constructor; it is searched by
     * color int and draw type to find the head drawables for the pen button.
     */
    private var mPenColorToolBeanList: MutableList<PenColorToolBean> = arrayListOf()
    /**
     * Current stroke size, pushed to every surface through setPaintSizeThreshold and persisted
     * together with the pen color.
     */
    private var mSelectedPenSize = 0f
    /**
     * Pen derived from the initial or cached color with the first draw type; the selected pen is
     * rebuilt from it whenever initChoicePenParameterBeanList runs.
     */
    private var mDefaultChoicePenParameterBean: ChoicePenParameterBean? = null
    /**
     * Live pen choice edited through the popups; its penColor holds a resolved color int, not a
     * resource id.
     */
    private var mSelectChoicePenParameterBean: ChoicePenParameterBean? = null
    /**
     * Selected tool: 0 is pen, 1 is rubber and 2 is shape, matching the tag indices set on
     * mToolViewList.
     */
    private var mSelectedToolIndex = 0

    /**
     * Insertion order fixes each button's tool index: line type 0, rubber 1, graph 2.
     */
    private val mToolViewList: MutableList<View?> = ArrayList()

    /**
     * Shape chosen in the graph popup, or null when none is active; it is cleared after each saved
     * shape and by every tool button tap.
     */
    private var mSelectedGraphType: DrawType? = null

    private var mBtnLineType: HandwritingToolButton? = null
    private var mBtnRubber: HandwritingToolButton? = null
    private var mBtnGraph: HandwritingToolButton? = null

    /**
     * Popup managers are created on first use and then reused; dismissPopupWindow closes whichever
     * of them exist.
     */
    private var mChoiceLinePopupManager: ChoiceLinePopupManager? = null

    private var mChoiceGraphPopupManager: ChoiceGraphPopupManager? = null

    private var mChoiceRubberClearAllPopupManager: ChoiceRubberClearAllPopupManager? = null

    /**
     * The adapter's data is the live list of extra tool beans; other methods change it in place
     * and then call notifyDataSetChanged.
     */
    private var mOtherToolViewAdapter: OtherToolViewAdapter? = null
    private var mRecyclerViewOtherToolView: RecyclerView? = null

    /**
     * Decides which extra buttons loadLayout adds; the visibility setters also add or remove the
     * live button immediately, without reloading.
     */
    private var mScratchPaperBtnVisibility = false
    private var mScreenshotBtnVisibility = false
    private var mTakePhotoBtnVisibility = false
    private var mMicroRecordBtnVisibility = false
    private var mCoverBtnVisibility = false

    /**
     * Drawing surfaces this toolbar controls. When both are null, onClick only shows the
     * not-initialized toast. Assigning these directly skips the size, color, listener and mode
     * setup that setHandWritingView and setHandWritingViews perform.
     */
    var mHandWritingViewList: MutableList<HandWritingView>? = null
    var mScrollHandWritingViewList: MutableList<ScrollHandWritingView>? = null

    /**
     * When false, tapping the already selected rubber button does nothing.
     */
    private var mHasClearFunction = false

    /**
     * Passed to the pen popup to show or hide its color list.
     */
    private var mColorSelectListVisibility = false

    /**
     * When true, cached pen settings are ignored and the initial indices alone decide color and
     * size.
     */
    private var mUnUseCacheConfig = false

    /**
     * Index of the initial pen color
     */
    private var mInitialPenColorIndex = 0

    /**
     * Index of the initial pen size
     */
    private var mInitialPenSizeIndex = 0

    /**
     * Gates pen color index 6 in checkoutIsAllowedPenColor.
     */
    private var mOrangeColorIsShow = false
    /**
     * Extra tool observers, each called by dispatchClickItem for its tool type; a null observer
     * turns the tap into a no-op, apart from the scratch paper selection update.
     */
    private var mScratchPaperObserver: HandToolObserver.IAddScratchPaperObserver? = null
    private var mIScreenshotObserver: HandToolObserver.IScreenshotObserver? = null
    private var mITakePhotoObserver: HandToolObserver.ITakePhotoObserver? = null
    private var mIMicroRecordObserver: HandToolObserver.IMicroRecordObserver? = null
    private var mICoverObserver: HandToolObserver.ICoverObserver? = null

    /**
     * Both shorter constructors chain to the three-argument one, which prepares the color data but
     * inflates nothing; initAttributes or setLayoutStyle must follow before the toolbar can be
     * used.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // The five PenResConfig arrays are read together and must agree in size: headTopPenTypes
        // needs one entry per color, and headBottomPenTypes needs one per color and draw type
        // pair.
        val penColors = PenResConfig.penColorDrawableResIdArray
        val headTopPenTypes = PenResConfig.headTopPenDrawableResIdArray
        val headBottomPenTypes = PenResConfig.headBottomPenDrawableResIdArray
        val penColorArray = PenResConfig.penColorResIdArray
        val penTypes = PenResConfig.penDrawTypeList
        for (i in penColorArray.indices) {
            val penColorResId = penColorArray[i]
            // Resolving the resource to a color int here means later lookups compare resolved
            // colors rather than resource ids.
            val color = HandToolUtils.getColor(context, penColorResId)
            val penColorSelectBean = PenColorSelectBean(penColorResId, color, penColors[i])
            mPenColorSelectBeanList.add(penColorSelectBean)

            // one tool bean per pen color and draw type
            for ((jindex, penType) in penTypes.withIndex()) {
                val headTopPenDrawable = headTopPenTypes[i]
                // Row-major index into the bottom drawables: with 3 draw types, color 2 and draw
                // type 1 read entry 2 * 3 + 1 = 7.
                val headBottomPenDrawable = headBottomPenTypes[i * penTypes.size + jindex]
                val penColorToolBean =
                    PenColorToolBean(penColorResId, color, penType, headTopPenDrawable, headBottomPenDrawable)
                mPenColorToolBeanList.add(penColorToolBean)
            }
        }

        // Closing the popups on detach keeps them from outliving the toolbar's window.
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {

            }

            override fun onViewDetachedFromWindow(v: View) {
                dismissPopupWindow()
            }
        })

        // Secondary constructor bodies run after all property initializers, so these assignments
        // are not overwritten by the null initializers declared further down.
        handWritingViewHashMap = HashMap()
        scrollHandWritingViewHashMap = HashMap()
    }

    /**
     * Reads the styleable attributes, decides which pen colors are allowed and then loads the
     * layout; it does not recycle the TypedArray. It must be called before any method that touches
     * the tool buttons.
     */
    fun initAttributes(
        typedArray: TypedArray,
        isTeacher: Boolean,
        isBaiFenYunApp: Boolean,
    ) {
        mUnUseCacheConfig = typedArray.getBoolean(R.styleable.HandWritingToolView_htv_un_use_cache_config, false)
        // The defaults are color index 3 and size index 1; both are later used unchecked as array
        // indices, so their values must fit PenResConfig.penColorResIdArray and penSizeArray.
        mInitialPenColorIndex = typedArray.getInt(R.styleable.HandWritingToolView_htv_initial_pen_color, 3)
        mInitialPenSizeIndex = typedArray.getInt(R.styleable.HandWritingToolView_htv_initial_pen_size, 1)

        mRedColorIsShow = typedArray.getBoolean(R.styleable.HandWritingToolView_htv_red_color_is_show, false)
        // Student red is allowed exactly when the user is not a teacher, and white is always
        // allowed here.
        mStudentRedColorIsShow = !isTeacher
        mWhiteColorIsShow = true
        mOrangeColorIsShow = typedArray.getBoolean(R.styleable.HandWritingToolView_htv_orange_color_is_show, false)
        // Orange is shown unless isBaiFenYunApp is true and the attribute is false; for example,
        // isBaiFenYunApp false with the attribute false still yields true.
        if (!isBaiFenYunApp && !mOrangeColorIsShow) {
            mOrangeColorIsShow = true
        }
        mHasClearFunction = typedArray.getBoolean(R.styleable.HandWritingToolView_htv_has_clear_function, false)
        hasGraphicsArc2 = typedArray.getBoolean(R.styleable.HandWritingToolView_htv_has_graphics_arc2, true)

        mLayoutStyle = typedArray.getInt(R.styleable.HandWritingToolView_htv_layout_style, 0)
        mScratchPaperBtnVisibility =
            typedArray.getBoolean(R.styleable.HandWritingToolView_htv_scratch_paper_btn_visibility, false)
        mScreenshotBtnVisibility =
            typedArray.getBoolean(R.styleable.HandWritingToolView_htv_screenshot_btn_visibility, false)
        mTakePhotoBtnVisibility =
            typedArray.getBoolean(R.styleable.HandWritingToolView_htv_take_photo_btn_visibility, false)
        mMicroRecordBtnVisibility =
            typedArray.getBoolean(R.styleable.HandWritingToolView_htv_micro_record_btn_visibility, false)
        mCoverBtnVisibility = typedArray.getBoolean(R.styleable.HandWritingToolView_htv_cover_btn_visibility, false)

        mColorSelectListVisibility =
            typedArray.getBoolean(R.styleable.HandWritingToolView_htv_color_select_list_visibility, true)

        // The color flags must be set before loadLayout, because it checks the initial and cached
        // colors against them.
        loadLayout()
    }

    /**
     * Inflates the layout for the current style and sets up the tool buttons
     */
    private fun loadLayout() {
        // Clears any previously inflated style, so setLayoutStyle can reload without stacking
        // layouts.
        removeAllViews()

        val layoutRes: Int = when (mLayoutStyle) {
            0 -> R.layout.layout_hand_writing_tool_view_horizontal
            1 -> R.layout.layout_hand_writing_tool_view_vertical
            2 -> R.layout.layout_hand_writing_tool_view_float
            else -> R.layout.layout_hand_writing_tool_view_horizontal
        }
        // With a non-null root, inflate attaches the layout to this view and returns this view.
        mConvertView = LayoutInflater.from(context).inflate(layoutRes, this)


        // These casts throw if a style layout lacks one of the ids, so every style layout must
        // contain all three buttons and the recycler.
        mBtnLineType = mConvertView?.findViewById<View>(R.id.btn_hand_writing_tool_view_line_type) as HandwritingToolButton
        mBtnRubber = mConvertView?.findViewById<View>(R.id.btn_hand_writing_tool_view_rubber) as HandwritingToolButton
        mBtnGraph = mConvertView?.findViewById<View>(R.id.btn_hand_writing_tool_view_graph) as HandwritingToolButton

        mRecyclerViewOtherToolView = mConvertView?.findViewById<View>(R.id.recycler_view_other_tool_view) as RecyclerView

        // Rebuilt on every load, so buttons from a previous style are dropped.
        mToolViewList.clear()
        mToolViewList.add(mBtnLineType)
        mToolViewList.add(mBtnRubber)
        mToolViewList.add(mBtnGraph)

        for ((index, view) in mToolViewList.withIndex()) {
            view?.setOnClickListener(this)
            // The tag stores the tool index that setBtnSelected compares against
            // mSelectedToolIndex.
            view?.setTag(R.id.tag_tool_index, index)
        }

        val layoutManager: RecyclerView.LayoutManager?
        val otherToolItemList: MutableList<OtherToolViewParameterBean> = arrayListOf()

        // The item order is fixed here as scratch paper, screenshot, take photo, cover and micro
        // record, and each item is added only when its flag is set.
        if (mScratchPaperBtnVisibility) {
            otherToolItemList.add(
                OtherToolViewParameterBean(
                    OTHER_TOOL_TYPE_SCRATCH_PAPER,
                    false,
                    R.drawable.shape_hand_writing_other_tool_scratch_paper_selector
                )
            )
        }
        if (mScreenshotBtnVisibility) {
            otherToolItemList.add(
                OtherToolViewParameterBean(
                    OTHER_TOOL_TYPE_SCREEN_SHOT,
                    false,
                    R.drawable.shape_hand_writing_other_tool_screen_shot_selector
                )
            )
        }
        if (mTakePhotoBtnVisibility) {
            otherToolItemList.add(
                OtherToolViewParameterBean(
                    OTHER_TOOL_TYPE_TAKE_PHOTO,
                    false,
                    R.drawable.shape_hand_writing_other_tool_take_photo_selector
                )
            )
        }
        if (mCoverBtnVisibility) {
            otherToolItemList.add(
                OtherToolViewParameterBean(
                    OTHER_TOOL_TYPE_COVER,
                    false,
                    R.drawable.shape_hand_writing_other_tool_cover_selector
                )
            )
        }
        if (mMicroRecordBtnVisibility) {
            otherToolItemList.add(
                OtherToolViewParameterBean(
                    OTHER_TOOL_TYPE_MICRO_RECORD,
                    false,
                    R.drawable.shape_hand_writing_other_tool_micro_record_selector
                )
            )
        }
        // Styles 0 and 2 lay the extra tools out in a horizontal row; any other style lays them
        // out in a vertical column.
        val layoutId: Int = if (mLayoutStyle == 0 || mLayoutStyle == 2) {
            R.layout.layout_item_hand_writing_tool_other_tool_view_h
        } else {
            R.layout.layout_item_hand_writing_tool_other_tool_view_v
        }
        mOtherToolViewAdapter = OtherToolViewAdapter(layoutId, otherToolItemList, mLayoutStyle)
        layoutManager = LinearLayoutManager(
            context,
            if (mLayoutStyle == 0 || mLayoutStyle == 2) RecyclerView.HORIZONTAL else RecyclerView.VERTICAL,
            false
        )

        mRecyclerViewOtherToolView?.layoutManager = layoutManager
        mRecyclerViewOtherToolView?.adapter = mOtherToolViewAdapter
        mOtherToolViewAdapter?.setOnItemClickListener(this)

        // This must come after the adapter is assigned: the color setup ends in initToolTypeView,
        // which reads the adapter's item count.
        initDefaultPenColorAndSize()

        // Passing false keeps the config-change observer silent while the layout loads.
        resetUI(false)
    }

    /**
     * Chooses the starting pen color and size. When the cache is disabled or holds no entry, the
     * initial indices decide. Otherwise the cached size is taken as is, and the cached color is
     * used only if checkoutIsAllowedPenColor accepts it; a rejected color is replaced by the
     * initial color. The method ends by rebuilding the pen beans, which discards the current pen
     * choice.
     */
    private fun initDefaultPenColorAndSize() {
        val penSizeArray = PenResConfig.penSizeArray
        var defaultPenColor = -1

        if (mUnUseCacheConfig) {
            // mInitialPenSizeIndex is used unchecked as an index into the size array, so it must
            // be within PenResConfig.penSizeArray.
            mSelectedPenSize = penSizeArray[mInitialPenSizeIndex]
            defaultPenColor = getInitialPenColorResId()
        } else {
            val handwritingToolConfig =
                HandwritingToolConfigUtil.getInstance().getHandwritingToolConfig(context, mInitialPenColorIndex)
            if (handwritingToolConfig != null) {
                mSelectedPenSize = handwritingToolConfig.penSize
                defaultPenColor = handwritingToolConfig.penColor
                // Passes false because the cached value is already a resolved color int; a color
                // that is no longer in the list, or that a flag hides, is rejected.
                if (!checkoutIsAllowedPenColor(false, defaultPenColor)) {
                    defaultPenColor = getInitialPenColorResId()
                } else {
                    Log.d(TAG, "initDefaultPenColorAndSize: \u7f13\u5b58\u4e2d\u7684\u989c\u8272\u662f\u53ef\u4ee5\u7528\u7684")
                }
            } else {
                mSelectedPenSize = penSizeArray[mInitialPenSizeIndex]
                defaultPenColor = getInitialPenColorResId()
            }
        }

        initChoicePenParameterBeanList(defaultPenColor)
    }

    /**
     * Returns a resolved color int, not a resource id: the color at mInitialPenColorIndex if it is
     * allowed, otherwise the color of the fourth entry in mPenColorSelectBeanList, which is not
     * itself checked against the flags.
     */
    private fun getInitialPenColorResId(): Int {
        val penColorArray = PenResConfig.penColorResIdArray
        val defaultPenColorResId = penColorArray[mInitialPenColorIndex]
        return if (!checkoutIsAllowedPenColor(true, defaultPenColorResId)) {
            Log.d(TAG, "initDefaultPenColorAndSize: \u5148\u53bb\u770b\u7f13\u5b58\uff0c\u4f46\u7f13\u5b58\u989c\u8272\u4e0d\u7b26\u5408\u8981\u6c42\uff0cxml\u989c\u8272\u4e5f\u4e0d\u7b26\u5408\u8981\u6c42\uff0c\u9ed8\u8ba4\u663e\u793a\u84dd\u8272\u5427")
            mPenColorSelectBeanList.get(3).penColor
        } else {
            Log.d(TAG, "initDefaultPenColorAndSize: \u5148\u53bb\u770b\u7f13\u5b58\uff0c\u4f46\u7f13\u5b58\u989c\u8272\u4e0d\u7b26\u5408\u8981\u6c42\uff0c\u663e\u793axml\u989c\u8272")
            HandToolUtils.getColor(context, defaultPenColorResId)
        }
    }


    /**
     * Builds the default pen from the given color and the first draw type, and copies the head
     * drawables from the matching grid entry. If no entry matches, the drawables keep the values
     * the bean's constructor gave them. The selected pen is then rebuilt from the default and the
     * buttons are refreshed.
     */
    private fun initChoicePenParameterBeanList(defaultPenColor: Int) {
        Log.d(TAG, "initChoicePenParameterBeanList: defaultPenColor=$defaultPenColor")
        val penType = PenResConfig.penDrawTypeList[0]
        mDefaultChoicePenParameterBean = ChoicePenParameterBean(defaultPenColor, penType)
        for (penColorToolBean in mPenColorToolBeanList) {
            val penColor = penColorToolBean.penColor
            val penDrawType = penColorToolBean.penDrawType

            if (penColor == defaultPenColor && penDrawType == penType) {
                mDefaultChoicePenParameterBean?.headTopPenDrawable = penColorToolBean.headTopPenDrawableResId
                mDefaultChoicePenParameterBean?.headBottomPenDrawable = penColorToolBean.headBottomPenDrawableResId
                break
            }
        }

        Log.d(TAG, "initChoicePenParameterBeanList: mDefaultChoicePenParameterBean=${mDefaultChoicePenParameterBean.toString()}")
        // Replaces any previous selection, so every call discards the popup's color and draw type
        // choices.
        mSelectChoicePenParameterBean = ChoicePenParameterBean(mDefaultChoicePenParameterBean)
        Log.d(TAG, "initChoicePenParameterBeanList: mSelectChoicePenParameterBean=${mSelectChoicePenParameterBean.toString()}")
        initToolTypeView()
    }

    /**
     * Re-reads the head drawables for the selected color and draw type after either one changes.
     * When the color is null or no grid entry matches, the old drawables stay. The buttons are
     * always refreshed afterwards.
     */
    private fun updateSelectChoicePenParameterBean() {
        var penColor: Int? = null
        var penDrawType: DrawType? = null
        penColor = mSelectChoicePenParameterBean?.penColor
        penDrawType = mSelectChoicePenParameterBean?.penDrawType

        for (penColorToolBean in mPenColorToolBeanList) {
            val tempPenColor = penColorToolBean.penColor
            val tempPenDrawType = penColorToolBean.penDrawType
            if (penColor != null && tempPenColor == penColor && tempPenDrawType == penDrawType) {
                mSelectChoicePenParameterBean?.headTopPenDrawable = penColorToolBean.headTopPenDrawableResId
                mSelectChoicePenParameterBean?.headBottomPenDrawable = penColorToolBean.headBottomPenDrawableResId
                break
            }
        }
        initToolTypeView()
    }

    /**
     * Only stores the flag; it is read the next time the graph popup is shown.
     */
    fun setHasGraphicsArc2(hasGraphicsArc2: Boolean) {
        this.hasGraphicsArc2 = hasGraphicsArc2
    }

    // Refreshes the tool buttons' backgrounds and icons for the selected tool
    private fun initToolTypeView() {
        Log.d(TAG, "initToolTypeView: ")

        // Requires loadLayout to have created the adapter; the number of extra tools decides the
        // graph button's width and background.
        val otherToolCount = mOtherToolViewAdapter!!.itemCount

        // In styles 0 and 2, the graph button takes the dp_56 width when there are no extra tools
        // and the dp_48 width otherwise.
        if (mLayoutStyle == 0 || mLayoutStyle == 2) {
            if (otherToolCount == 0) {
                val graphLayoutParams = mBtnGraph!!.layoutParams
                graphLayoutParams.width = HandToolUtils.getDimension(context, R.dimen.dp_56)
                mBtnGraph!!.layoutParams = graphLayoutParams
            } else {
                val graphLayoutParams = mBtnGraph!!.layoutParams
                graphLayoutParams.width = HandToolUtils.getDimension(context, R.dimen.dp_48)
                mBtnGraph!!.layoutParams = graphLayoutParams
            }
        }

        // Only the selected tool gets a highlight background and its select icon. In every case
        // the pen button keeps the selected pen's bottom head drawable, so the current color stays
        // visible.
        when (mSelectedToolIndex) {
            0 -> {
                val backgroundId: Int = if (mLayoutStyle == 0) {
                    R.drawable.shape_hand_writing_tool_view_pen_tool_view_background_select_h
                } else if (mLayoutStyle == 1) {
                    R.drawable.shape_hand_writing_tool_view_pen_tool_view_background_select_v
                } else if (mLayoutStyle == 2) {
                    R.drawable.shape_hand_writing_tool_view_pen_tool_view_background_select_f
                } else {
                    R.drawable.shape_hand_writing_tool_view_pen_tool_view_background_select_h
                }

                mBtnLineType!!.setBackgroundResource(backgroundId)
                mBtnRubber!!.setBackgroundColor(HandToolUtils.getColor(context, R.color.color_00000000))
                mBtnGraph!!.setBackgroundColor(HandToolUtils.getColor(context, R.color.color_00000000))
                mBtnLineType!!.setToolDrawable(
                    mSelectChoicePenParameterBean!!.headTopPenDrawable,
                    mSelectChoicePenParameterBean!!.headBottomPenDrawable
                )
                mBtnRubber!!.setToolDrawable(R.drawable.hand_writing_tool_head_rubber_normal)
                mBtnGraph!!.setToolDrawable(R.drawable.hand_writing_tool_head_tuxing_normal)
            }
            1 -> {
                mBtnLineType!!.setBackgroundColor(HandToolUtils.getColor(context, R.color.color_00000000))
                // The rubber highlight is a plain color rather than a style-specific shape.
                mBtnRubber!!.setBackgroundColor(HandToolUtils.getColor(context, R.color.color_1A000000))
                mBtnGraph!!.setBackgroundColor(HandToolUtils.getColor(context, R.color.color_00000000))

                mBtnLineType!!.setToolDrawable(
                    R.drawable.hand_writing_tool_head_pen_color_normal,
                    mSelectChoicePenParameterBean!!.headBottomPenDrawable
                )
                mBtnRubber!!.setToolDrawable(R.drawable.hand_writing_tool_head_rubber_select)
                mBtnGraph!!.setToolDrawable(R.drawable.hand_writing_tool_head_tuxing_normal)
            }
            2 -> {
                mBtnLineType!!.setBackgroundColor(HandToolUtils.getColor(context, R.color.color_00000000))
                mBtnRubber!!.setBackgroundColor(HandToolUtils.getColor(context, R.color.color_00000000))

                // With no extra tools, the background depends on the layout style; with any extra
                // tool, one shared background is used for all styles.
                val backgroundId: Int = if (otherToolCount == 0) {
                    if (mLayoutStyle == 0) {
                        R.drawable.shape_hand_writing_tool_view_graph_tool_view_background_select_h
                    } else if (mLayoutStyle == 1) {
                        R.drawable.shape_hand_writing_tool_view_graph_tool_view_background_select_v
                    } else if (mLayoutStyle == 2) {
                        R.drawable.shape_hand_writing_tool_view_graph_tool_view_background_select_f
                    } else {
                        R.drawable.shape_hand_writing_tool_view_graph_tool_view_background_select_h
                    }
                } else {
                    R.drawable.shape_hand_writing_tool_view_graph_tool_view_background_select
                }

                mBtnGraph!!.setBackgroundResource(backgroundId)

                mBtnLineType!!.setToolDrawable(
                    R.drawable.hand_writing_tool_head_pen_color_normal,
                    mSelectChoicePenParameterBean!!.headBottomPenDrawable
                )
                mBtnRubber!!.setToolDrawable(R.drawable.hand_writing_tool_head_rubber_normal)

                // Shows the icon for the chosen shape. The loop breaks on a match and sets the
                // generic icon only on reaching the last index without one; for example, with four
                // shape types and the selected type at index 1, index 1 sets its icon and the loop
                // stops. An empty shape list sets no icon.
                if (mSelectedGraphType != null) {
                    val tempGraphTypes = PenResConfig.graphDrawTypeList
                    val tempGraphDrawables = PenResConfig.headGraphDrawableArray
                    for (i in tempGraphTypes.indices) {
                        if (tempGraphTypes[i] == mSelectedGraphType) {
                            mBtnGraph!!.setToolDrawable(tempGraphDrawables[i])
                            break
                        }
                        if (i == tempGraphTypes.size - 1) {
                            mBtnGraph!!.setToolDrawable(R.drawable.hand_writing_tool_head_tuxing_normal)
                        }
                    }
                } else {
                    mBtnGraph!!.setToolDrawable(R.drawable.hand_writing_tool_head_tuxing_normal)
                }
            }
            else -> {}
        }
    }

    /**
     * @param isPenColorResId true if the value is a color resource id, false if it is a color
     * @return whether the pen color is allowed
     */
    private fun checkoutIsAllowedPenColor(isPenColorResId: Boolean, defaultColorResId: Int): Boolean {
        if (isPenColorResId && defaultColorResId == -1) {
            return false
        }

        val defaultPenColor = if (isPenColorResId) {
            HandToolUtils.getColor(context, defaultColorResId)
        } else {
            defaultColorResId
        }

        var penColorIndex = -1
        for (index in 0 until mPenColorSelectBeanList.size) {
            if (mPenColorSelectBeanList[index].penColor == defaultPenColor) {
                penColorIndex = index
                break
            }
        }
        if (penColorIndex < 0) {
            return false
        }

        val isAllowedUse = when (penColorIndex) {
            6 -> mOrangeColorIsShow
            7 -> mWhiteColorIsShow
            8 -> mRedColorIsShow
            9 -> mStudentRedColorIsShow
            else -> true
        }
        return isAllowedUse
    }

    /**
     * Requires the layout to be loaded, because mConvertView is dereferenced with !!.
     */
    fun setConvertViewBackground(drawableResId: Int) {
        mConvertView!!.setBackgroundResource(drawableResId)
    }


    /**
     * Sets the layout style and reloads the layout
     */
    fun setLayoutStyle(layoutStyle: Int) {
        mLayoutStyle = layoutStyle
        loadLayout()
    }

    /**
     * Dispatches the tool buttons by view id. Tapping an unselected button switches tool. Tapping
     * the selected pen or rubber opens its popup, while the graph button opens its popup on every
     * tap. The shape choice is cleared in all three cases, and the graph branch does not notify
     * the config observer.
     */
    override fun onClick(view: View) {
        // Without any drawing surface, a tool change would have nothing to apply to.
        if (mHandWritingViewList == null && mScrollHandWritingViewList == null) {
            Toast.makeText(context, R.string.handwriting_tool_is_not_initialized, Toast.LENGTH_SHORT).show()
            return
        }

        when (view.id) {
            R.id.btn_hand_writing_tool_view_line_type -> {
                if (view.isSelected) {
                    showLineTypePopupWindow()
                } else {
                    setBtnSelected(0)
                    // The pen draw type is reapplied because the surfaces may still be in rubber
                    // or shape mode.
                    setHandWritingViewDrawType(mSelectChoicePenParameterBean!!.penDrawType)
                }
                mSelectedGraphType = null
                onToolConfigChange()
            }
            R.id.btn_hand_writing_tool_view_graph -> {
                if (!view.isSelected) {
                    setBtnSelected(2)
                }
                showGraphPopupWindow()
                mSelectedGraphType = null
            }
            R.id.btn_hand_writing_tool_view_rubber -> {
                if (view.isSelected) {
                    // show the clear-all popup only when that function is enabled
                    if (mHasClearFunction) {
                        showClearAllStrokesPopupWindow()
                    }
                } else {
                    setBtnSelected(1)
                    setHandWritingViewToRubber()
                }
                mSelectedGraphType = null
                onToolConfigChange()
            }
            // This class sets no click listener on this id itself; the branch forwards the tap to
            // the close observer when one is registered.
            R.id.btn_close_activity -> mCloseActivityObserver?.onCloseActivity(view)
            else -> {}
        }
    }

    /**
     * Shows the pen style popup
     */
    private fun showLineTypePopupWindow() {
        // The popup reports its choices back through ILineStateListener on this view. It receives
        // a new list holding the same color beans, plus the current size and all the color flags;
        // supportCustomPop is true only in the vertical style.
        if (mChoiceLinePopupManager == null) {
            mChoiceLinePopupManager = ChoiceLinePopupManager(context)
        }
        if (mBtnLineType != null) {
            val supportCustomPop = mLayoutStyle == 1
            mChoiceLinePopupManager!!.initPopupWindow(
                mBtnLineType!!,
                supportCustomPop,
                mSelectChoicePenParameterBean!!,
                mSelectedPenSize,
                ArrayList(mPenColorSelectBeanList),
                this,
                mWhiteColorIsShow,
                mRedColorIsShow,
                mStudentRedColorIsShow,
                mOrangeColorIsShow,
                mColorSelectListVisibility
            )
        }
    }

    /**
     * Shows the popup for clearing all strokes
     */
    private fun showClearAllStrokesPopupWindow() {
        if (mChoiceRubberClearAllPopupManager == null) {
            mChoiceRubberClearAllPopupManager = ChoiceRubberClearAllPopupManager(context)
        }
        val supportCustomPop = mLayoutStyle == 1
        mChoiceRubberClearAllPopupManager?.initPopupWindow(mBtnRubber!!, supportCustomPop, this)
    }

    /**
     * Shows the graph drawing popup
     */
    private fun showGraphPopupWindow() {
        if (mChoiceGraphPopupManager == null) {
            mChoiceGraphPopupManager = ChoiceGraphPopupManager(context)
        }
        val supportCustomPop = mLayoutStyle == 1
        mChoiceGraphPopupManager!!.initPopupWindow(
            mBtnLineType!!,
            supportCustomPop,
            mSelectedGraphType,
            this,
            hasGraphicsArc2
        )
    }

    /**
     * Marks the tool button with the given index as selected
     */
    private fun setBtnSelected(toolIndex: Int) {
        Log.d(TAG, "setBtnSelected toolIndex=$toolIndex")
        mSelectedToolIndex = toolIndex
        for (view in mToolViewList) {
            val index = view!!.getTag(R.id.tag_tool_index) as Int
            view.isSelected = mSelectedToolIndex == index
        }
        initToolTypeView()
    }

    /**
     * @param isFromInterior whether the tool config change observer is notified
     */
    fun resetUI(isFromInterior: Boolean = true) {
        Log.d(TAG, "resetUI: mSelectedToolIndex=$mSelectedToolIndex")
        mSelectedToolIndex = 0
        mSelectedGraphType = null

        if (mSelectChoicePenParameterBean == null) {
            mSelectChoicePenParameterBean = ChoicePenParameterBean(mDefaultChoicePenParameterBean)
        }
        Log.d(TAG, "resetUI: mSelectChoicePenParameterBean=$mSelectChoicePenParameterBean")
        resetHandwritingConfig(isFromInterior)
    }

    private fun resetHandwritingConfig(isFromInterior: Boolean) {
        // The order matters: color and size are pushed first, then the buttons are selected, and
        // then the mode is applied, which may reselect the pen when the graph tool has no shape.
        setHandWritingViewPenColor()
        setHandWritingViewPenSize()
        setBtnSelected(mSelectedToolIndex)
        setHandWritingViewWriteOrRubber()
        if (isFromInterior) {
            onToolConfigChange()
        }
    }

    /**
     * Disabling keeps the screenshot button visible but makes onItemClick ignore taps on it.
     */
    fun setScreenShotButtonClickEnable(clickEnable: Boolean) {
        setOtherToolViewIsClickEnable(clickEnable, OTHER_TOOL_TYPE_SCREEN_SHOT)
    }

    /**
     * Applies the selected pen color to the handwriting views
     */
    private fun setHandWritingViewPenColor() {
        // Both the freehand color and the shape color are set, so shapes drawn afterwards use the
        // pen color.
        val penColor = mSelectChoicePenParameterBean!!.penColor
        if (mHandWritingViewList != null) {
            for (handWritingView in mHandWritingViewList!!) {
                handWritingView.setGeometryPaintColor(penColor)
                handWritingView.setPenColor(penColor)
            }
        }
        if (mScrollHandWritingViewList != null) {
            for (scrollHandWritingView in mScrollHandWritingViewList!!) {
                scrollHandWritingView.setGeometryPaintColor(penColor)
                scrollHandWritingView.setPenColor(penColor)
            }
        }
    }

    /**
     * Applies the selected pen size to the handwriting views
     */
    private fun setHandWritingViewPenSize() {
        // The same value is persisted by onPenSizeSelected together with the current color.
        Log.d(TAG, "setHandWritingViewPenSize: mSelectedPenSize=$mSelectedPenSize")
        if (mHandWritingViewList != null) {

            for (handWritingView in mHandWritingViewList!!) {
                handWritingView.setPaintSizeThreshold(mSelectedPenSize)
            }
        }
        if (mScrollHandWritingViewList != null) {
            for (scrollHandWritingView in mScrollHandWritingViewList!!) {
                scrollHandWritingView.setPaintSizeThreshold(mSelectedPenSize)
            }
        }
    }

    /**
     * Switches the handwriting views to writing with the given draw type
     */
    private fun setHandWritingViewDrawType(selectedDrawType: DrawType?) {
        // A null draw type returns early and leaves the surfaces in their current mode. Each
        // surface is switched to writing before the type is set.
        if (selectedDrawType == null) {
            return
        }

        if (mHandWritingViewList != null) {
            for (handWritingView in mHandWritingViewList!!) {
                handWritingView.setToWriting()
                handWritingView.setDrawType(selectedDrawType)
            }
        }
        if (mScrollHandWritingViewList != null) {
            for (scrollHandWritingView in mScrollHandWritingViewList!!) {
                scrollHandWritingView.setToWriting()
                scrollHandWritingView.setDrawType(selectedDrawType)
            }
        }
    }

    /**
     * Switches the handwriting views to the rubber
     */
    private fun setHandWritingViewToRubber() {
        if (mHandWritingViewList != null) {
            for (handWritingView in mHandWritingViewList!!) {
                handWritingView.setToRubber()
            }
        }
        if (mScrollHandWritingViewList != null) {
            for (scrollHandWritingView in mScrollHandWritingViewList!!) {
                scrollHandWritingView.setToRubber()
            }
        }
    }

    /**
     * 设置初始画笔颜色
     * @param initialPenColor InitialPenColor
     */
    fun setDefaultPenColor(initialPenColor: InitialPenColor) {
        Log.d(
            TAG, "setDefaultPenColor: 初始颜色index=$mInitialPenColorIndex" +
                    " 需设置颜色index=${initialPenColor.code}"
        )
        initInitialPenConfig(initialPenColor, InitialPenSize.NORMAL)
    }

    /**
     * 设置画笔颜色
     * @param initialPenColor InitialPenColor 默认画笔颜色
     * @param initialPenSize InitialPenSize
     */
    fun setDefaultPenColor(initialPenColor: InitialPenColor, initialPenSize: InitialPenSize) {
        Log.d(
            TAG, "setDefaultPenColor: 初始颜色index=$mInitialPenColorIndex" +
                    " 需设置颜色index=${initialPenColor.code}"
        )
        initInitialPenConfig(initialPenColor, initialPenSize)
    }

    /**
     * 初始化默认颜色配置
     * @param initialPenColor InitialPenColor
     * @param initialPenSize 画笔尺寸
     */
    private fun initInitialPenConfig(initialPenColor: InitialPenColor, initialPenSize: InitialPenSize) {

        mInitialPenColorIndex = initialPenColor.code
        mInitialPenSizeIndex = initialPenSize.code
        initDefaultPenColorAndSize()

        resetUI(true)
    }

    /**
     * Only enables or disables the three tool buttons; the extra tool list is unaffected.
     */
    fun setToolButtonsClickEnable(noneFloatingView: Boolean) {
        mBtnLineType!!.isEnabled = noneFloatingView
        mBtnRubber!!.isEnabled = noneFloatingView
        mBtnGraph!!.isEnabled = noneFloatingView
    }

    /**
     * currentSelect is the toggled state, not the bean's current one, and items with clicking
     * disabled are ignored entirely.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val bean: OtherToolViewParameterBean = adapter.getData().get(position) as OtherToolViewParameterBean

        val otherToolType: Int = bean.toolType
        val clickEnable: Boolean = bean.isClickEnable
        val currentSelect = !bean.isSelect

        Log.d(
            TAG, "onItemClick: toolType=" + otherToolType
                    + " clickEnable=" + clickEnable
        )

        if (clickEnable) {
            dispatchClickItem(currentSelect, otherToolType)
        }
    }

    /**
     * Only scratch paper updates its own bean's selection here. Micro record and cover pass the
     * toggled value to their observers, but their beans change only through setMicroRecordSelected
     * and setCoverSelected. Screenshot and take photo ignore currentSelect.
     */
    private fun dispatchClickItem(
        currentSelect: Boolean,
        otherToolType: Int
    ) {
        when (otherToolType) {
            OTHER_TOOL_TYPE_SCRATCH_PAPER -> {
                setOtherToolViewIsSelect(currentSelect, otherToolType)
                mScratchPaperObserver?.onScratchClicked(currentSelect)
            }
            OTHER_TOOL_TYPE_SCREEN_SHOT -> mIScreenshotObserver?.onScreenshotClicked()
            OTHER_TOOL_TYPE_TAKE_PHOTO -> mITakePhotoObserver?.onTakePhotoClicked()
            OTHER_TOOL_TYPE_MICRO_RECORD -> mIMicroRecordObserver?.onMicroRecordClicked(currentSelect)
            OTHER_TOOL_TYPE_COVER -> mICoverObserver?.onCoverClicked(currentSelect)
            else -> {}
        }
    }

    /**
     * 草稿纸接口
     * @param observer IAddScratchPaperObserver
     */
    fun registerScratchPaperObserver(observer: HandToolObserver.IAddScratchPaperObserver?): HandWritingToolViewClean {
        // Each register method replaces any earlier observer, accepts null to clear it, and
        // returns this view so calls can be chained.
        mScratchPaperObserver = observer
        return this
    }

    fun registerTakePhotoObserver(observer: HandToolObserver.ITakePhotoObserver?): HandWritingToolViewClean {
        mITakePhotoObserver = observer
        return this
    }

    fun registerMicroRecordObserver(observer: HandToolObserver.IMicroRecordObserver?): HandWritingToolViewClean {
        mIMicroRecordObserver = observer
        return this
    }

    /**
     * 封面接口
     * @param observer ICoverObserver
     */
    fun registerCoverObserver(observer: HandToolObserver.ICoverObserver?): HandWritingToolViewClean {
        mICoverObserver = observer
        return this
    }

    /**
     * 截图接口
     * @param observer IScreenshotObserver
     */
    fun registerScreenshotObserver(observer: HandToolObserver.IScreenshotObserver?): HandWritingToolViewClean {
        mIScreenshotObserver = observer
        return this
    }


    /**
     * Stores the draw type in the selected pen, refreshes its icons and switches every surface to
     * writing with it; unlike color and size, the draw type is not persisted.
     */
    override fun onPenDrawTypeSelected(selectedPenType: DrawType) {
        mSelectChoicePenParameterBean!!.penDrawType = selectedPenType
        updateSelectChoicePenParameterBean()
        setHandWritingViewDrawType(selectedPenType)

        onToolConfigChange()
    }


    override fun onPenColorSelected(selectedPenColor: Int) {
        // The color arrives from the popup as a resolved color int.
        mSelectChoicePenParameterBean!!.penColor = selectedPenColor
        updateSelectChoicePenParameterBean()
        setHandWritingViewPenColor()
        // Marks the pen button selected without changing mSelectedToolIndex.
        mBtnLineType!!.isSelected = true

        // persist the pen config so it is restored next time
        HandwritingToolConfigUtil.getInstance().setHandwritingToolConfig(
            context, mInitialPenColorIndex,
            HandWritingToolConfig(mSelectedPenSize, mSelectChoicePenParameterBean!!.penColor)
        )

        onToolConfigChange()
    }


    /**
     * The size is not validated: it is stored, pushed to every surface and persisted with the
     * current color.
     */
    override fun onPenSizeSelected(selectedPenSize: Float) {
        mSelectedPenSize = selectedPenSize
        setHandWritingViewPenSize()
        // persist the pen config so it is restored next time
        HandwritingToolConfigUtil.getInstance().setHandwritingToolConfig(
            context, mInitialPenColorIndex,
            HandWritingToolConfig(mSelectedPenSize, mSelectChoicePenParameterBean!!.penColor)
        )
        onToolConfigChange()

    }


    /**
     * Switches every surface to the chosen shape type and refreshes the graph icon; onSaveGeometry
     * later returns the surfaces to pen or rubber.
     */
    override fun onGraphDrawTypeSelected(selectedGraphType: DrawType) {
        mSelectedGraphType = selectedGraphType
        setHandWritingViewDrawType(mSelectedGraphType)
        initToolTypeView()
        onToolConfigChange()
    }


    /**
     * While a popup is open, its button stops taking clicks and all surfaces stop drawing; closing
     * the popup restores each surface's earlier drawing state.
     */
    override fun onPenPopupWindowShowStateChange(isShow: Boolean) {
        mBtnLineType!!.isClickable = !isShow

        Log.d(TAG, "onPenPopupWindowShowStateChange: isShow=$isShow")

        setHandWritingViewCanDraw(!isShow)
    }

    override fun onRubberPopupWindowShowStateChange(isShow: Boolean) {
        mBtnRubber!!.isClickable = !isShow

        Log.d(TAG, "onRubberPopupWindowShowStateChange: isShow=$isShow")

        setHandWritingViewCanDraw(!isShow)
    }

    override fun onGraphPopupWindowShowStateChange(isShow: Boolean) {
        mBtnLineType!!.isClickable = !isShow
        // Closing the shape popup without choosing a shape, while the graph tool is selected,
        // falls back to the pen tool and its draw type.
        if (!isShow && mSelectedGraphType == null && mSelectedToolIndex == 2) {
            setBtnSelected(0)
            setHandWritingViewDrawType(mSelectChoicePenParameterBean!!.penDrawType)
        }

        Log.d(TAG, "onGraphPopupWindowShowStateChange: isShow=$isShow")

        setHandWritingViewCanDraw(!isShow)

        onToolConfigChange()
    }

    /**
     * Snapshots of each surface's canDraw, taken when a popup opens and emptied when it closes;
     * the constructor assigns these maps.
     */
    private var handWritingViewHashMap: HashMap<HandWritingView, Boolean>? = null
    private var scrollHandWritingViewHashMap: HashMap<ScrollHandWritingView, Boolean>? = null

    /**
     * Disables drawing while a popup is shown, remembering each view's previous state,
     * and restores it afterwards
     */
    private fun setHandWritingViewCanDraw(canDraw: Boolean) {
        if (canDraw) {
            if (handWritingViewHashMap != null) {
                val keys: Set<HandWritingView> = handWritingViewHashMap!!.keys
                for (handWritingView in keys) {
                    val b = handWritingViewHashMap!![handWritingView]
                    handWritingView.canDraw = b ?: true
                    Log.d(TAG, "setHandWritingViewCanDraw:\u6062\u590d handWritingView=$handWritingView canDraw=$b")
                }
                handWritingViewHashMap!!.clear()
            }
            if (scrollHandWritingViewHashMap != null) {
                val keys: Set<ScrollHandWritingView> = scrollHandWritingViewHashMap!!.keys
                for (handWritingView in keys) {
                    val b = scrollHandWritingViewHashMap!![handWritingView]
                    handWritingView.canDraw = b ?: true
                }
                scrollHandWritingViewHashMap!!.clear()
            }
        } else {
            if (mHandWritingViewList != null) {
                if (handWritingViewHashMap == null) {
                    handWritingViewHashMap = HashMap()
                } else {
                    handWritingViewHashMap!!.clear()
                }
                for (handWritingView in mHandWritingViewList!!) {
                    handWritingViewHashMap!![handWritingView] = handWritingView.canDraw
                    Log.d(TAG, "setHandWritingViewCanDraw:记录 handWritingView=$handWritingView canDraw=${handWritingView.canDraw}")
                    handWritingView.canDraw = false
                }
            }
            if (mScrollHandWritingViewList != null) {
                if (scrollHandWritingViewHashMap == null) {
                    scrollHandWritingViewHashMap = HashMap()
                } else {
                    scrollHandWritingViewHashMap!!.clear()
                }
                for (handWritingView in mScrollHandWritingViewList!!) {
                    scrollHandWritingViewHashMap!![handWritingView] = handWritingView.canDraw
                    handWritingView.canDraw = false
                }
            }
        }
    }

    /**
     * Registers this toolbar on every surface, including ones already registered, so shape save
     * callbacks reach onSaveGeometry.
     */
    private fun setHandWritingViewListener() {
        Log.d(TAG, "setHandWritingViewListener: ")
        if (mHandWritingViewList != null) {
            for (handWritingView in mHandWritingViewList!!) {
                handWritingView.setGeometryViewListener(this)
            }
        }
        if (mScrollHandWritingViewList != null) {
            for (scrollHandWritingView in mScrollHandWritingViewList!!) {
                scrollHandWritingView.setGeometryViewListener(this)
            }
        }
    }

    /**
     * Applies the tool in mSelectedToolIndex to the surfaces: the pen draw type for 0, the shape
     * for 2 and the rubber for anything else. Index 2 without a shape falls back to the pen tool.
     */
    private fun setHandWritingViewWriteOrRubber() {
        if (mSelectedToolIndex == 0) {
            setHandWritingViewDrawType(mSelectChoicePenParameterBean!!.penDrawType)
        } else if (mSelectedToolIndex == 2) {
            if (mSelectedGraphType == null) {
                setBtnSelected(0)
                setHandWritingViewDrawType(mSelectChoicePenParameterBean!!.penDrawType)
            } else {
                setHandWritingViewDrawType(mSelectedGraphType)
            }

        } else {
            setHandWritingViewToRubber()
        }
    }

    /**
     * Clears every surface first and then tells the clear-strokes observer.
     */
    override fun onClearAll() {
        if (mHandWritingViewList != null) {
            for (handWritingView in mHandWritingViewList!!) {
                handWritingView.clear()
            }
        }

        if (mScrollHandWritingViewList != null) {
            for (scrollHandWritingView in mScrollHandWritingViewList!!) {
                scrollHandWritingView.clear()
            }
        }
        mIClearStrokesObserver?.onClearAll()
    }

    /**
     * Runs after a shape is saved. Posting defers the tool switch to a later pass of the view's
     * message queue, after the surface's current callback has returned. The surface's rubber state
     * decides whether the toolbar switches to rubber or to the pen.
     */
    override fun onSaveGeometry(handWritingView: HandWritingView) {
        post(object : Runnable {
            override fun run() {
                if (handWritingView.isRubber) {
                    setBtnSelected(1)
                    setHandWritingViewToRubber()
                } else {
                    setBtnSelected(0)
                    setHandWritingViewDrawType(mSelectChoicePenParameterBean!!.penDrawType)
                }
                // the graph selection is cleared after one shape is drawn
                mSelectedGraphType = null
                onToolConfigChange()
            }
        })
    }

    /**
     * Same behavior as the HandWritingView overload, for scrolling surfaces.
     */
    override fun onSaveGeometry(scrollHandWritingView: ScrollHandWritingView) {
        post(object : Runnable {
            override fun run() {
                if (scrollHandWritingView.isRubber) {
                    setBtnSelected(1)
                    setHandWritingViewToRubber()
                } else {
                    setBtnSelected(0)
                    setHandWritingViewDrawType(mSelectChoicePenParameterBean!!.penDrawType)
                }
                // the graph selection is cleared after one shape is drawn
                mSelectedGraphType = null
                onToolConfigChange()
            }
        })

    }

    /**
     * A cancelled shape changes nothing in the toolbar.
     */
    override fun onCancelGeometry(handWritingView: HandWritingView) {
    }

    override fun onCancelGeometry(scrollHandWritingView: ScrollHandWritingView) {
    }

    fun setScreenshotVisibility(visibility: Boolean) {
        // Each visibility setter updates the flag used by future layout loads and also adds or
        // removes the live button now.
        mScreenshotBtnVisibility = visibility
        addOrRemoveButtonFromList(
            visibility,
            OTHER_TOOL_TYPE_SCREEN_SHOT,
            R.drawable.shape_hand_writing_other_tool_screen_shot_selector
        )
    }

    fun setScratchPaperBtnVisibility(visibility: Boolean) {
        mScratchPaperBtnVisibility = visibility
        addOrRemoveButtonFromList(
            visibility,
            OTHER_TOOL_TYPE_SCRATCH_PAPER,
            R.drawable.shape_hand_writing_other_tool_scratch_paper_selector
        )
    }

    fun setTakePhotoBtnVisibility(visibility: Boolean) {
        mTakePhotoBtnVisibility = visibility
        addOrRemoveButtonFromList(
            visibility,
            OTHER_TOOL_TYPE_TAKE_PHOTO,
            R.drawable.shape_hand_writing_other_tool_take_photo_selector
        )
    }

    fun setMicroRecordBtnVisibility(visibility: Boolean) {
        mMicroRecordBtnVisibility = visibility
        addOrRemoveButtonFromList(
            visibility,
            OTHER_TOOL_TYPE_MICRO_RECORD,
            R.drawable.shape_hand_writing_other_tool_micro_record_selector
        )
    }

    fun setCoverBtnVisibility(visibility: Boolean) {
        mCoverBtnVisibility = visibility
        addOrRemoveButtonFromList(
            visibility,
            OTHER_TOOL_TYPE_COVER,
            R.drawable.shape_hand_writing_other_tool_cover_selector
        )
    }

    /**
     * Adds or removes an extra tool button
     * @param isAdd
     * @param otherToolType
     * @param drawableRes
     */
    protected fun addOrRemoveButtonFromList(
        isAdd: Boolean,
        otherToolType: Int,
        drawableRes: Int
    ) {
        val beanList: MutableList<OtherToolViewParameterBean> = mOtherToolViewAdapter!!.data

        if (!isAdd) {
            val iterator = beanList.iterator()
            var exist = false
            while (iterator.hasNext()) {
                val bean = iterator.next()

                if (bean.toolType == otherToolType) {
                    exist = true
                    break
                }
            }

            // 存在才删除
            if (exist) {
                // Removing through the iterator that found the bean is allowed while iterating;
                // the loop stopped right after next() returned that bean.
                iterator.remove()
                mOtherToolViewAdapter!!.notifyDataSetChanged()
            }
        } else {
            val size = beanList.size
            if (size == 0) {
                beanList.add(
                    OtherToolViewParameterBean(
                        otherToolType,
                        false,
                        drawableRes
                    )
                )
            } else {
                // The add happens at the last index only when no earlier bean matched, because a
                // match breaks out of the loop first.
                for (i in 0 until size) {
                    val bean = beanList[i]
                    if (bean.toolType == otherToolType) {
                        break
                    } else if (i == size - 1) {
                        beanList.add(
                            OtherToolViewParameterBean(
                                otherToolType,
                                false,
                                drawableRes
                            )
                        )
                    }
                }
            }
            mOtherToolViewAdapter?.notifyDataSetChanged()
        }

        val otherToolCount = mOtherToolViewAdapter?.itemCount!!

        //设置工具栏形状
        if (mLayoutStyle == 0) {
            if (otherToolCount == 0) {
                val graphLayoutParams = mBtnGraph?.layoutParams
                graphLayoutParams!!.width = HandToolUtils.getDimension(context, R.dimen.dp_56)
                mBtnGraph!!.layoutParams = graphLayoutParams
            } else {
                val graphLayoutParams = mBtnGraph?.layoutParams
                graphLayoutParams!!.width = HandToolUtils.getDimension(context, R.dimen.dp_48)
                mBtnGraph!!.layoutParams = graphLayoutParams
            }
        }
    }

    /**
     * 设置微录是否选中
     * @param isSelected Boolean
     */
    fun setMicroRecordSelected(isSelected: Boolean) {
        // Only updates the button's shown state; no observer is called.
        setOtherToolViewIsSelect(isSelected, OTHER_TOOL_TYPE_MICRO_RECORD)
    }

    fun setCoverSelected(isSelected: Boolean) {
        setOtherToolViewIsSelect(isSelected, OTHER_TOOL_TYPE_COVER)
    }

    /**
     * 设置草稿纸是否选中
     * @param isSelected
     */
    fun setScratchPaperSelected(isSelected: Boolean) {
        setOtherToolViewIsSelect(isSelected, OTHER_TOOL_TYPE_SCRATCH_PAPER)
    }

    /**
     * 是否可以点击
     * @param clickEnable
     */
    private fun setOtherToolViewIsClickEnable(
        clickEnable: Boolean,
        otherToolType: Int
    ) {
        // Updates every bean of the type and notifies the adapter once per match.
        val beanList: MutableList<OtherToolViewParameterBean> = mOtherToolViewAdapter!!.data
        for (bean in beanList) {
            if (bean.toolType == otherToolType) {
                bean.isClickEnable = clickEnable
                mOtherToolViewAdapter!!.notifyDataSetChanged()
            }
        }
    }

    private fun setOtherToolViewIsSelect(
        isSelect: Boolean,
        otherToolType: Int
    ) {
        // Stops at the first bean of the type; a type that is not shown changes nothing.
        val beanList: MutableList<OtherToolViewParameterBean> = mOtherToolViewAdapter!!.data
        for (bean in beanList) {
            if (bean.toolType == otherToolType) {
                bean.isSelect = isSelect
                mOtherToolViewAdapter!!.notifyDataSetChanged()
                break
            }
        }
    }

    /**
     * 外部访问对应的工具栏
     * @param isSelected
     * @param toolType
     */
    fun setToolViewIsSelect(
        isSelected: Boolean,
        toolType: Int
    ) {
        // Goes through the same dispatch as a tap but skips the click-enable check, so observers
        // fire even for disabled buttons; for screenshot and take photo, isSelected has no effect.
        dispatchClickItem(isSelected, toolType)
    }

    /**
     * Returns false when no button of that type is shown.
     */
    private fun getOtherToolViewIsSelect(toolType: Int): Boolean {

        val beanList: MutableList<OtherToolViewParameterBean> = mOtherToolViewAdapter!!.data
        for (bean in beanList) {
            if (bean.toolType == toolType) {
                return bean.isSelect
            }
        }
        return false
    }


    /**
     * @param handWritingView HandWritingView?
     */
    fun removeHandWritingView(handWritingView: HandWritingView?) {
        // Only drops the view from the list: it stays registered with this toolbar as its geometry
        // listener, and any snapshot entry for it remains until the next restore.
        if (mHandWritingViewList != null) {
            mHandWritingViewList!!.remove(handWritingView)
        }
    }

    fun removeHandWritingView(handWritingView: ScrollHandWritingView?) {
        if (mScrollHandWritingViewList != null) {
            mScrollHandWritingViewList!!.remove(handWritingView)
        }
    }

    /**
     * 设置HandWritingView
     * @param handWritingView HandWritingView
     */
    fun setHandWritingView(handWritingView: HandWritingView) {
        setHandWritingView(handWritingView, true)
    }

    /**
     * Replacing, or a first call, starts a new list holding only this view; otherwise a view
     * already in the list returns early and skips the reapply. The current size, color, listener
     * and tool mode are then pushed to every surface.
     */
    fun setHandWritingView(handWritingView: HandWritingView, isClearAlreadyExist: Boolean) {
        if (isClearAlreadyExist || mHandWritingViewList == null) {
            mHandWritingViewList = ArrayList(listOf(handWritingView))
        } else {
            if (mHandWritingViewList!!.contains(handWritingView)) {
                return
            }
            mHandWritingViewList!!.add(handWritingView)
        }

        setHandWritingViewPenSize()
        setHandWritingViewPenColor()
        setHandWritingViewListener()
        setHandWritingViewWriteOrRubber()
    }

    fun setHandWritingViews(handWritingViewList: List<HandWritingView>) {
        setHandWritingViews(handWritingViewList, true)
    }


    /**
     * Unlike the single-view overload, appending does not skip views that are already in the list.
     * The caller's list is copied into a new ArrayList, so later changes to it do not affect this
     * toolbar.
     */
    fun setHandWritingViews(handWritingViewList: List<HandWritingView>, isClearAlreadyExist: Boolean) {
        if (isClearAlreadyExist || mHandWritingViewList == null) {
            mHandWritingViewList = ArrayList(handWritingViewList)
        } else {
            mHandWritingViewList!!.addAll(ArrayList(handWritingViewList))
        }

        setHandWritingViewPenSize()
        setHandWritingViewPenColor()
        setHandWritingViewListener()
        setHandWritingViewWriteOrRubber()
    }

    fun setHandWritingView(handWritingView: ScrollHandWritingView) {
        setHandWritingView(handWritingView, true)
    }


    /**
     * Same rules as the HandWritingView overload, applied to scrolling surfaces.
     */
    fun setHandWritingView(handWritingView: ScrollHandWritingView, isClearAlreadyExist: Boolean) {
        if (isClearAlreadyExist || mScrollHandWritingViewList == null) {
            mScrollHandWritingViewList = ArrayList(listOf(handWritingView))
        } else {
            if (mScrollHandWritingViewList!!.contains(handWritingView)) {
                return
            }
            mScrollHandWritingViewList!!.add(handWritingView)
        }

        setHandWritingViewPenSize()
        setHandWritingViewPenColor()
        setHandWritingViewListener()
        setHandWritingViewWriteOrRubber()
    }


    fun setScrollHandWritingViews(handWritingViewList: List<ScrollHandWritingView>) {
        setScrollHandWritingViews(handWritingViewList, true)
    }

    fun setScrollHandWritingViews(handWritingViewList: List<ScrollHandWritingView>, isClearAlreadyExist: Boolean) {
        if (isClearAlreadyExist || mScrollHandWritingViewList == null) {
            mScrollHandWritingViewList = ArrayList(handWritingViewList)
        } else {
            mScrollHandWritingViewList!!.addAll(ArrayList(handWritingViewList))
        }
        setHandWritingViewPenSize()
        setHandWritingViewPenColor()
        setHandWritingViewListener()
        setHandWritingViewWriteOrRubber()
    }


    /**
     * Gates color index 8; changing it after load affects later checks and the pen popup, not the
     * current pen.
     */
    private var mRedColorIsShow = false

    private var mWhiteColorIsShow = false
    /**
     * initAttributes sets white to true and sets student red to the opposite of the teacher flag.
     */
    private var mStudentRedColorIsShow = false
    fun setRedColorIsShow(redColorIsShow: Boolean) {
        mRedColorIsShow = redColorIsShow
    }

    fun setWhiteColorIsShow(whiteColorIsShow: Boolean) {
    }

    fun setOrangeColorIsShow(orangeColorIsShow: Boolean) {
        mOrangeColorIsShow = orangeColorIsShow
    }


    private var mIClearStrokesObserver: HandToolObserver.IClearStrokesObserver? = null

    fun registerClearStrokesObserver(observer: HandToolObserver.IClearStrokesObserver?): HandWritingToolViewClean {
        mIClearStrokesObserver = observer
        return this
    }

    /**
     * Passed to the graph popup; initAttributes sets it from an attribute that defaults to true.
     */
    private var hasGraphicsArc2 = false

    private var mToolConfigChangeObserver: HandToolObserver.IToolConfigChangeObserver? = null

    fun registerToolConfigChangeObserver(observer: HandToolObserver.IToolConfigChangeObserver?): HandWritingToolViewClean {
        mToolConfigChangeObserver = observer
        return this
    }

    /**
     * Sends a fresh snapshot from getHandWritingConfig, and does nothing when no observer is
     * registered.
     */
    private fun onToolConfigChange() {
        mToolConfigChangeObserver?.onConfigChange(getHandWritingConfig())
    }


    private var mCloseActivityObserver: HandToolObserver.ICloseActivityObserver? = null

    fun registerCloseActivityObserver(observer: HandToolObserver.ICloseActivityObserver?): HandWritingToolViewClean {
        mCloseActivityObserver = observer
        return this
    }


    /**
     * Snapshots the tool index, pen draw type, shape, size, resolved pen color and scratch paper
     * selection; the selected pen must already exist.
     */
    fun getHandWritingConfig(): HandWritingToolMoreConfig {
        val selectToolIndex = mSelectedToolIndex
        val drawLineType = mSelectChoicePenParameterBean!!.penDrawType
        val drawGraphicsType = mSelectedGraphType
        val penSize = mSelectedPenSize
        val penColor = mSelectChoicePenParameterBean!!.penColor

        //草稿纸
        val scratchPaperIsSelect = getOtherToolViewIsSelect(OTHER_TOOL_TYPE_SCRATCH_PAPER)

        val cover_url = ""
        val handWritingToolMoreConfig = HandWritingToolMoreConfig(
            selectToolIndex, drawLineType, drawGraphicsType,
            penSize, penColor, scratchPaperIsSelect, cover_url
        )
        Log.d(TAG, "getHandWritingConfig: handWritingToolMoreConfig=$handWritingToolMoreConfig")
        return handWritingToolMoreConfig
    }

    /**
     * Reverses getHandWritingConfig: it applies the saved values, refreshes the pen icons, then
     * reapplies everything to the surfaces without notifying the observer. A null config does
     * nothing, and the saved color is not checked against the color flags.
     */
    fun restoreHandWritingConfig(handWritingToolMoreConfig: HandWritingToolMoreConfig?) {
        Log.d(TAG, "restoreHandWritingConfig: handWritingToolMoreConfig=$handWritingToolMoreConfig")
        handWritingToolMoreConfig?.let {
            mSelectedToolIndex = it.selectToolIndex
            mSelectedGraphType = it.drawGraphicsType
            mSelectedPenSize = it.penSize
            // Sets only the button state; the scratch paper observer is not called.
            setScratchPaperSelected(it.scratchPaperIsSelect)

            if (mSelectChoicePenParameterBean != null) {
                mSelectChoicePenParameterBean!!.penDrawType = it.drawLineType
            }

            if (mSelectChoicePenParameterBean != null) {
                mSelectChoicePenParameterBean!!.penColor = it.penColorRes
            }
            updateSelectChoicePenParameterBean()
            resetHandwritingConfig(false)
        }
    }

    fun setColorSelectListVisibility(colorSelectListVisibility: Boolean) {
        // Takes effect the next time the pen popup opens.
        mColorSelectListVisibility = colorSelectListVisibility
    }

    private fun dismissPopupWindow() {
        if (mChoiceLinePopupManager != null) {
            mChoiceLinePopupManager?.dismissPopupWindow()
        }
        if (mChoiceGraphPopupManager != null) {
            mChoiceGraphPopupManager?.dismissPopupWindow()
        }
        if (mChoiceRubberClearAllPopupManager != null) {
            mChoiceRubberClearAllPopupManager?.dismissPopupWindow()
        }
    }

    /**
     * Tool type codes shared by the extra tool beans, dispatchClickItem and the public
     * setToolViewIsSelect.
     */
    companion object {
        const val OTHER_TOOL_TYPE_SCRATCH_PAPER = 1
        const val OTHER_TOOL_TYPE_SCREEN_SHOT = 2
        const val OTHER_TOOL_TYPE_TAKE_PHOTO = 3
        const val OTHER_TOOL_TYPE_MICRO_RECORD = 4
        const val OTHER_TOOL_TYPE_COVER = 5

        private const val TOOL_INDEX_PEN = 0      //简单画笔 index=0
        private const val TOOL_INDEX_RUBBER = 1   //橡皮擦 index=1
        private const val TOOL_INDEX_GRAPH = 2    //图形绘制 index=2
        private val TAG = HandWritingToolViewClean::class.java.simpleName
    }
}
