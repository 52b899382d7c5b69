/*
 * A horizontal LinearLayout that shows a narrator trigger rule as a row of text pieces and input
 * fields which wrap onto more lines. It inflates six layouts, groups their children by tag and
 * hides or shows those groups through the show methods. setDataToRuleView turns stored values into
 * minute and second text, an and/or label, a ≥/≤ label and a percentage, with the text watchers
 * detached so these writes raise no change. User edits reach iNarratorRuleChange through the time
 * watchers, the percentage watcher, the NarratorPop choice and the IME Done action. onMeasure
 * counts rows and onLayout places the children left to right with wrapping.
 */
package com.xh.makercenter.ui.widget

import android.content.Context
import android.graphics.Point
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.xh.common.log.LLog
import com.xh.common.log.ZhLog
import com.xh.common.util.ToastUtils
import com.xh.common.util.Utils
import com.xh.makercenter.bean.AsideRuleBean
import com.xh.template.R

class NarratorRuleView : LinearLayout, View.OnClickListener, TextView.OnEditorActionListener {
    private var tvProgress: TextView? = null
    private lateinit var minWatcher: TimeTextWatcher
    private lateinit var secWatcher: TimeTextWatcher
    /**
     * Layout cursor holding the edges of the child placed last; onLayout resets it and updates it
     * for each child.
     */
    private var mBeforeRight = 0
    private var mBeforeBottom = 0
    private var mBeforeTop = 0
    private var mBeforeLeft = 0

    // 控件的宽度和最高行高
    private var mWidth = 0
    /**
     * Kept across measure passes and only ever raised, never lowered.
     */
    private var mMaxRowHeight = 0
    /**
     * Called after every edit path: either time field, the percentage field, a popup choice (even
     * one then rejected) and IME Done.
     */
    var iNarratorRuleChange: INarratorRuleChange? = null

    @JvmOverloads
    constructor(
        context: Context?,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * With this as the root, each View.inflate call attaches its layout and returns this widget
     * itself, so every findViewById below searches the whole tree. The label lists are filled
     * first because resetRuleView and setDataToRuleView read them by index.
     */
    private fun init() {
        orientation = HORIZONTAL
        // Index 0 is the "and" label and index 1 the "or" label; the setDataToRuleView methods map
        // andOr 1 to index 0 and andOr 0 to index 1.
        andRoList.clear()
        andRoList.add(context.getString(R.string.and))
        andRoList.add(context.getString(R.string.or))
        // Index 0 is the ≥ label and index 1 the ≤ label, matching handInType 1 and 2.
        equalList!!.clear()
        equalList!!.add(context.getString(R.string.greater_than_equal))
        equalList!!.add(context.getString(R.string.less_than_equal))
        // Stays empty until a showRuleText call brings a non-empty option list.
        optionList.clear()
        // Inflation order fixes the child order, which sets both the left-to-right flow in
        // onLayout and the join order of content.
        val timeRuleView = View.inflate(context, R.layout.time_rule_kt, this)
        val factorProgressView = View.inflate(context, R.layout.factor_progress_rule_kt, this)
        val optionView = View.inflate(context, R.layout.option_rule_kt, this)
        View.inflate(context, R.layout.ask_rule_kt, this)
        View.inflate(context, R.layout.answer_rule_kt, this)
        val endView = View.inflate(context, R.layout.end_rule_kt, this)
        tvEnd = endView.findViewById<TextView>(R.id.tv_end)
        mEtMin = timeRuleView.findViewById<EditText>(R.id.et_min)
        mEtSeconds = timeRuleView.findViewById<EditText>(R.id.et_seconds)
        // Each watcher holds its own field so it can rewrite the text it is watching.
        minWatcher = TimeTextWatcher(mEtMin)
        secWatcher = TimeTextWatcher(mEtSeconds)
        mEtMin.addTextChangedListener(minWatcher)
        mEtSeconds.addTextChangedListener(secWatcher)
        rlFactorDescribeView = factorProgressView.findViewById(R.id.rl_factor_describe)
        tvFactorDescribeView = factorProgressView.findViewById<TextView>(R.id.tv_factor_describe)
        tvProgress = factorProgressView.findViewById<TextView>(R.id.tv_progress)
        factorPercentageView = factorProgressView.findViewById<TextView>(R.id.tv_factor_percentage)
        percentageView = factorProgressView.findViewById<TextView>(R.id.et_percentage)
        // Unlike the time fields, the percentage value is not clamped here; it only reports the
        // change.
        percentWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (iNarratorRuleChange != null) {
                    iNarratorRuleChange!!.onNarratorRuleChange()
                }
            }
        }
        percentageView.addTextChangedListener(percentWatcher)
        val rlFactorPercentage: View = factorProgressView.findViewById(R.id.rl_factor_percentage)
        val rlFactorOption: View = optionView.findViewById(R.id.rl_factor_option)
        factorOptionView = optionView.findViewById<TextView>(R.id.tv_factor_option)
        // These three rows open a NarratorPop picker through onClick; the edit fields report IME
        // Done through onEditorAction.
        rlFactorDescribeView.setOnClickListener(this)
        rlFactorPercentage.setOnClickListener(this)
        rlFactorOption.setOnClickListener(this)
        mEtMin.setOnEditorActionListener(this)
        mEtSeconds.setOnEditorActionListener(this)
        percentageView.setOnEditorActionListener(this)
        collectGroupViews()
    }

    /**
     * Refills the group lists from each child's tag. Tags are cast to String; a child with a
     * non-String tag would throw here.
     */
    private fun collectGroupViews() {
        // Lists are cleared first so that repeated calls from onMeasure do not add a child twice.
        // Children with no tag or another tag belong to no group and keep their own visibility.
        mTimeGroupViews.clear()
        mFactorProGroupViews.clear()
        mRuleGroupViews.clear()
        mAskGroupViews.clear()
        mAnswerGroupViews.clear()
        for (i in 0 until childCount) {
            val view = getChildAt(i)
            when (view.tag as String?) {
                "time_group" -> mTimeGroupViews.add(view)
                "factor_group" -> mFactorProGroupViews.add(view)
                "rule_group" -> mRuleGroupViews.add(view)
                "ask_group" -> mAskGroupViews.add(view)
                "answer_group" -> mAnswerGroupViews.add(view)
            }
        }
    }

    /**
     * Both getters return the time EditTexts typed as TextView.
     */
    fun getEtMinView(): TextView? {
        return mEtMin
    }

    fun getEtSecondsView(): TextView? {
        return mEtSeconds
    }

    /**
     * Walks the direct children in order. A visible TextView adds its trimmed text, and a visible
     * RelativeLayout adds the text of its first child, which must be a TextView or the cast
     * throws. Other child types add nothing. For example, "When " and a row showing "≥" give
     * "When≥".
     */
    val content: String
        get() {
            val content = StringBuilder()
            for (i in 0 until childCount) {
                val view = getChildAt(i)
                if (view is TextView) {
                    if (view.getVisibility() == VISIBLE) {
                        // The trim drops every leading and trailing char with a code at or below
                        // space, control chars included.
                        content.append(view.getText().toString().trim { it <= ' ' })
                    }
                } else if (view is RelativeLayout) {
                    if (view.getVisibility() == VISIBLE) {
                        val child: View = view.getChildAt(0)
                        content.append((child as TextView).getText().toString().trim { it <= ' ' })
                    }
                }
            }
            return content.toString()
        }

    /**
     * Assigned once in init, which the constructor runs, so they are set before any public call.
     */
    private lateinit var mEtMin: EditText
    private lateinit var mEtSeconds: EditText
    lateinit var rlFactorDescribeView: View
        private set
    lateinit var tvFactorDescribeView: TextView
        private set
    lateinit var percentageView: TextView
        private set
    lateinit var factorPercentageView: TextView
        private set
    lateinit var factorOptionView: TextView
        private set

    private lateinit var percentWatcher: TextWatcher
    private var tvEnd: TextView? = null

    /**
     * Restores the blank defaults without raising iNarratorRuleChange: each watched field has its
     * watcher removed around setText. The and/or and ≥/≤ labels have no watcher, so they are
     * written directly.
     */
    fun resetRuleView() {
        mEtMin.removeTextChangedListener(minWatcher)
        mEtSeconds.removeTextChangedListener(secWatcher)
        mEtMin.setText("")
        mEtSeconds.setText("")
        mEtMin.addTextChangedListener(minWatcher)
        mEtSeconds.addTextChangedListener(secWatcher)
        tvFactorDescribeView.text = andRoList[0]
        factorPercentageView.setText(equalList!![0])
        percentageView.removeTextChangedListener(percentWatcher)
        percentageView.text = ""
        percentageView.addTextChangedListener(percentWatcher)
        // Falls back to an empty label when no options have been supplied yet.
        factorOptionView.text = if (optionList.size > 0) optionList[0] else ""
    }

    /**
     * A value of -1 in offset or handInType leaves that part of the view unchanged.
     */
    fun setDataToRuleView(asideRule: AsideRuleBean) {
        if (asideRule.offset != -1) {
            // offset单位为毫秒，这里需要变成多少分钟多少秒
            val min = asideRule.offset / 1000
            // With the watchers detached, these writes neither notify the listener nor go through
            // TimeTextWatcher's clamp to 59.
            mEtMin.removeTextChangedListener(minWatcher)
            mEtSeconds.removeTextChangedListener(secWatcher)
            mEtMin.setText("" + min / 60)
            mEtSeconds.setText("" + min % 60)
            mEtMin.addTextChangedListener(minWatcher)
            mEtSeconds.addTextChangedListener(secWatcher)
        }
        if (asideRule.handInType != -1) {
            // factorAndOr //1 and; 0 or
            // factorEqualType //1大于等于; 2小于等于
            val factorAndOr = asideRule.andOr
            val factorEqualType = asideRule.handInType
            // An andOr value other than 0 or 1 leaves the current label in place.
            if (factorAndOr == 0) {
                tvFactorDescribeView.text = andRoList[1]
            } else if (factorAndOr == 1) {
                tvFactorDescribeView.text = andRoList[0]
            }
            // Any handInType other than 1 or 2, apart from the -1 skip, leaves the ≥/≤ label
            // unchanged but still writes handIn.
            if (factorEqualType == 1) {
                factorPercentageView.setText(equalList!![0])
            } else if (factorEqualType == 2) {
                factorPercentageView.setText(equalList!![1])
            }
            percentageView.removeTextChangedListener(percentWatcher)
            // Written as a plain integer string, for example 80 becomes "80".
            percentageView.setText("" + asideRule.handIn)
            percentageView.addTextChangedListener(percentWatcher)
        }
        // Written only when non-empty and not checked against optionList.
        if (!TextUtils.isEmpty(asideRule.mostContent)) {
            factorOptionView.setText(asideRule.mostContent)
        }
    }

    /**
     * Same mapping as the bean overload, but it never touches the option label.
     */
    fun setDataToRuleView(offset: Int, handInType: Int, andOr: Int, handIn: Int) {
        if (offset != -1) {
            // offset单位为毫秒，这里需要变成多少分钟多少秒
            val min = offset / 1000
            mEtMin.removeTextChangedListener(minWatcher)
            mEtSeconds.removeTextChangedListener(secWatcher)
            mEtMin.setText("" + min / 60)
            mEtSeconds.setText("" + min % 60)
            mEtMin.addTextChangedListener(minWatcher)
            mEtSeconds.addTextChangedListener(secWatcher)
        }
        if (handInType != -1) {
            // andOr //1 and; 0 or
            // handInType //1大于等于; 2小于等于
            if (andOr == 0) {
                tvFactorDescribeView.text = andRoList[1]
            } else if (andOr == 1) {
                tvFactorDescribeView.text = andRoList[0]
            }
            if (handInType == 1) {
                factorPercentageView.setText(equalList!![0])
            } else if (handInType == 2) {
                factorPercentageView.setText(equalList!![1])
            }
            percentageView.removeTextChangedListener(percentWatcher)
            percentageView.setText("" + handIn)
            percentageView.addTextChangedListener(percentWatcher)
        }
    }

    /**
     * A null or empty list keeps the previous options. The shown option is reset to the first
     * entry only when curType changes, so repeat calls with the same type keep the user's choice.
     * The time flag is passed on to showFactorProgress, which may force the ≥ label.
     */
    fun showRuleText(
        isTimeRule: Boolean,
        isFactorProgress: Boolean,
        isFactorType: Boolean,
        optionList: List<String>?,
        curType: Int
    ) {
        if (optionList != null && optionList.size > 0) {
            this.optionList.clear()
            this.optionList.addAll(optionList)
            if (this.curType != curType) {
                this.curType = curType
                factorOptionView.text = optionList[0]
            }
        }
        showTimeRule(isTimeRule)
        showFactorProgress(isTimeRule, isFactorProgress)
        showOption(isFactorType)
    }

    /**
     * Always hides the option group. The end label says the narration plays when any of the four
     * conditions is shown and asks for a condition otherwise; isSign only switches the progress
     * label.
     */
    fun showRuleText(
        isTimeRule: Boolean,
        isFactorProgress: Boolean,
        isAsk: Boolean,
        isAnswer: Boolean,
        isSign: Boolean
    ) {
        showTimeRule(isTimeRule)
        showFactorProgress(isTimeRule, isFactorProgress)
        showOption(false)
        showAskRule(isAsk)
        showAnswerRule(isAnswer)
        tvProgress?.text = if (isSign) "签到率" else "上交率"
        if (isTimeRule || isFactorProgress || isAsk || isAnswer) {
            tvEnd?.text = "播放旁白。"
        } else {
            tvEnd?.text = "请选择条件"
        }
    }

    /**
     * Filled by collectGroupViews from the child tags.
     */
    private val mTimeGroupViews: MutableList<View> = ArrayList<View>()
    private val mFactorProGroupViews: MutableList<View> = ArrayList<View>()
    private val mRuleGroupViews: MutableList<View> = ArrayList<View>()
    private val mAskGroupViews: MutableList<View> = ArrayList<View>()
    private val mAnswerGroupViews: MutableList<View> = ArrayList<View>()

    /**
     * Uses GONE rather than INVISIBLE so that hidden groups are skipped in onMeasure and placed
     * with zero size in onLayout, taking no room.
     */
    fun showTimeRule(isShow: Boolean) {
        val count = mTimeGroupViews.size
        for (i in 0 until count) {
            val view = mTimeGroupViews[i]
            if (isShow) {
                view.visibility = VISIBLE
            } else {
                view.visibility = GONE
            }
        }
    }

    /**
     * Same pattern as showTimeRule, applied to the ask group.
     */
    fun showAskRule(isShow: Boolean) {
        val count = mAskGroupViews.size
        for (i in 0 until count) {
            val view = mAskGroupViews[i]
            if (isShow) {
                view.visibility = View.VISIBLE
            } else {
                view.visibility = View.GONE
            }
        }
    }

    /**
     * Same pattern as showTimeRule, applied to the answer group.
     */
    fun showAnswerRule(isShow: Boolean) {
        val count = mAnswerGroupViews.size
        for (i in 0 until count) {
            val view = mAnswerGroupViews[i]
            if (isShow) {
                view.visibility = View.VISIBLE
            } else {
                view.visibility = View.GONE
            }
        }
    }

    /**
     * After setting the group visibility, the and/or selector is shown only when the time rule is
     * shown too. Without a time rule, a ≤ selection is switched back to ≥ with a toast, which
     * keeps the rule the popup also applies: ≤ is allowed only with a time rule.
     */
    private fun showFactorProgress(isTime: Boolean, isShow: Boolean) {
        val count = mFactorProGroupViews.size
        for (i in 0 until count) {
            val view = mFactorProGroupViews[i]
            if (isShow) {
                view.visibility = VISIBLE
            } else {
                view.visibility = GONE
            }
        }
        if (isShow) {
            if (isTime) {
                rlFactorDescribeView.visibility = View.VISIBLE
            } else {
                rlFactorDescribeView.visibility = GONE
                if (factorPercentageView != null) {
                    val less = context.getString(R.string.less_than_equal)
                    if (TextUtils.equals(
                            less,
                            factorPercentageView.getText().toString()
                        )
                    ) { //没有添加时间规则，上交率不能选择≤
                        ToastUtils.showLong("没有添加时间规则，上交率不能选择" + context.getString(R.string.less_than_equal))
                        factorPercentageView.setText(context.getString(R.string.greater_than_equal))
                    }
                }
            }
        }
    }

    /**
     * Shows or hides the option group.
     */
    private fun showOption(isShow: Boolean) {
        val count = mRuleGroupViews.size
        for (i in 0 until count) {
            val view = mRuleGroupViews[i]
            if (isShow) {
                view.visibility = VISIBLE
            } else {
                view.visibility = GONE
            }
        }
    }

    /**
     * Only counts rows here; positions are set in onLayout. For example, with width 300 and
     * visible children 120, 120 and 100 wide, the running width goes 120, 240, then 340 > 300, so
     * rows becomes 2 and the count restarts at 100.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The group lists are rebuilt on every measure pass from each child's tag; init fills
        // them first so the show methods work before the first measure.
        collectGroupViews()

        // 遍历所有子视图
        mWidth = measuredWidth // 控件的宽度
        var rowWidth = 0 // 一行的宽度
        var rows = 1 // 行数
        for (i in 0 until childCount) {
            val view = getChildAt(i)
            if (view.visibility != GONE) {
                // Each visible child is measured with the parent's own specs before its size is
                // read.
                measureChild(view, widthMeasureSpec, heightMeasureSpec)
                rowWidth += view.getMeasuredWidth()
                // 获取最高的标签高度
                if (view.getMeasuredHeight() > mMaxRowHeight) {
                    mMaxRowHeight = view.getMeasuredHeight()
                }
                // A row counts as full once the running width passes the control width, and the
                // width count then restarts at the width of the child that overflowed.
                if (rowWidth > mWidth) {
                    rows++
                    rowWidth = view.getMeasuredWidth()
                }
            }
        }
        // Each row takes the tallest child height plus 5: two rows with a tallest child of 40 give
        // 90. onLayout spaces rows by ROW_SPACE instead.
        val height = rows * (mMaxRowHeight + 5)
        setMeasuredDimension(mWidth, height)
    }

    /**
     * Places each child right after the previous one and wraps when the child would pass mWidth.
     * With width 300, children 120, 120 and 100 wide and all 40 high, the first two land at 0–120
     * and 120–240 with top 0 and bottom 40. The third would reach 340, so it goes to 0–100 with
     * top 50 and bottom 90.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The layout cursor is reset here so each pass starts from the top-left corner.
        mBeforeLeft = 0
        mBeforeRight = 0
        mBeforeTop = 0
        mBeforeBottom = 0
        for (i in 0 until childCount) {
            val view = getChildAt(i)
            var viewWidth = view.measuredWidth
            var viewHeight = view.getMeasuredHeight()
            //子视图隐藏 宽高设为0
            if (view.getVisibility() == GONE) {
                viewWidth = 0
                viewHeight = 0
            }
            var left: Int
            var right: Int
            var top: Int
            var bottom: Int
            if (mBeforeRight + viewWidth > mWidth) {
                // 换行
                left = 0
                right = left + viewWidth
                bottom = mBeforeBottom + viewHeight + ROW_SPACE
                top = mBeforeBottom + ROW_SPACE
            } else {
                left = mBeforeRight
                right = left + viewWidth
                top = mBeforeTop
                // The first row's bottom is mMaxRowHeight. Later children in the same row reuse
                // the previous bottom, so a row shares one top and bottom whatever each child's
                // own height is.
                bottom = if (mBeforeBottom == 0) mMaxRowHeight else mBeforeBottom
            }
            view.layout(left, top, right, bottom)
            mBeforeLeft = left
            mBeforeRight = right
            mBeforeTop = top
            mBeforeBottom = bottom
        }
    }

    /**
     * Starts at -1, so the first showRuleText call with options and any other type resets the
     * option label.
     */
    private var curType = -1

    //且/或条件
    var andRoList: MutableList<String> = ArrayList<String>()

    //上交率
    var equalList: MutableList<String>? = ArrayList<String>()

    //选择选项
    var optionList: MutableList<String> = ArrayList<String>()
    /**
     * Clicks are ignored while setClickEnabled(false) is in effect. Each row hides the keyboard
     * before opening its picker.
     */
    override fun onClick(v: View) {
        if (!isEnabled) return
        when (v.id) {
            R.id.rl_factor_describe -> {
                hideSoftKeyboard()
                showDialog(v, andRoList)
            }

            R.id.rl_factor_percentage -> {
                hideSoftKeyboard()
                showDialog(v, equalList)
            }

            R.id.rl_factor_option -> {
                hideSoftKeyboard()
                showDialog(v, optionList)
            }
        }
    }

    /**
     * Does nothing for a null or empty list. The picker starts on the row's current text, or on
     * the first entry when that text is empty. The listener is notified before the checks below,
     * even when a choice is then rejected.
     */
    private fun showDialog(v: View, dates: List<String>?) {
        if (dates == null || dates.size == 0) {
            return
        }
        val pop = NarratorPop(Utils.getContext(), this)
        var content = ""
        if (v is RelativeLayout) {
            if (v.getChildAt(0) is TextView) {
                val child: View = v.getChildAt(0)
                content = (child as TextView).getText().toString()
            }
        }
        pop.initData(dates, if (TextUtils.isEmpty(content)) dates[0] else content)
        pop.setOnItemSelectedListener(object : NarratorPop.OnItemSelectedListener {
            override fun itemSelected(position: Int, str: String) {
                if (iNarratorRuleChange != null) {
                    iNarratorRuleChange!!.onNarratorRuleChange()
                }
                // mEtMin being visible is the sign that a time rule is shown. Picking "or" while ≤
                // is set still applies "or" but forces ≥ and returns, so the generic write at the
                // end is skipped.
                if (v.getId() == R.id.rl_factor_describe) {
                    // 添加了时间规则
                    if (mEtMin.getVisibility() == VISIBLE) {
                        if (TextUtils.equals(str, context.getString(R.string.or))) {
                            if (TextUtils.equals(
                                    factorPercentageView.getText().toString(),
                                    context.getString(R.string.less_than_equal)
                                ) && equalList != null
                            ) {
                                if (equalList!!.size > 0) {
                                    tvFactorDescribeView.text = str
                                    factorPercentageView.setText(equalList!![0])
                                    ToastUtils.showShort("添加了时间规则并添加或条件，上交率必须大于等于")
                                    return
                                }
                            }
                        }
                    }
                }
                // ≤ is rejected when there is no time rule, and also when there is a time rule
                // together with "or".
                if (v.getId() == R.id.rl_factor_percentage) {
                    if (mEtMin.getVisibility() != VISIBLE) {
                        if (TextUtils.equals(str, context.getString(R.string.less_than_equal))) {
                            ToastUtils.showShort("无法选择此选项")
                            return
                        }
                    }
                    if (mEtMin.getVisibility() == VISIBLE) {
                        if (TextUtils.equals(
                                tvFactorDescribeView.getText().toString(),
                                context.getString(R.string.or)
                            ) && TextUtils.equals(str, context.getString(R.string.less_than_equal))
                        ) {
                            ToastUtils.showShort("添加了时间规则并添加或条件，上交率必须大于等于")
                            return
                        }
                    }
                }
                // Any choice not rejected above is written into the row's first child; v is cast
                // to RelativeLayout here.
                val child: View = (v as RelativeLayout).getChildAt(0)
                (child as TextView).setText(str)
            }

            override fun onDialogDismiss() {}
        })
        // The popup is anchored at the row's left edge and just below its bottom edge, in screen
        // coordinates.
        val loc = IntArray(2)
        v.getLocationOnScreen(loc)
        val point = Point().apply {
            x = loc[0]
            y = loc[1] + v.getMeasuredHeight()
        }
        pop.show(point)
    }

    /**
     * Any failure while hiding the keyboard is only logged.
     */
    fun hideSoftKeyboard() {
        try {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(this.windowToken, 0)
        } catch (e: Exception) {
            ZhLog.logNoToSave("hideSoftKeyboard  error")
        }
    }

    /**
     * Disables the three edit fields and the widget. The row click listeners stay attached, but
     * onClick returns early while the widget is disabled.
     */
    fun setClickEnabled(enabled: Boolean) {
        mEtMin.isEnabled = enabled
        mEtSeconds.isEnabled = enabled
        percentageView.isEnabled = enabled
        this.isEnabled = enabled
    }

    /**
     * Clamps a time field to at most 59 while typing. "75" becomes "59" and "007" becomes "7",
     * with the cursor put at the end. Text that fails toInt, such as a number too large for Int,
     * is cleared. The listener is notified first, even for blank text, which is then left as is.
     */
    private inner class TimeTextWatcher constructor(editText: EditText) : TextWatcher {
        private val mEditText: EditText

        init {
            mEditText = editText
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            return
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            return
        }

        override fun afterTextChanged(s: Editable) {
            if (iNarratorRuleChange != null) {
                iNarratorRuleChange!!.onNarratorRuleChange()
            }
            var value = s.toString()
            if (TextUtils.isEmpty(value.trim { it <= ' ' })) {
                return
            }
            // The watcher is removed around its own setText so the rewrite does not re-enter
            // afterTextChanged; finally re-adds it even when parsing fails.
            mEditText.removeTextChangedListener(this)
            try {
                val number = value.toInt()
                value = if (number + 0 > 59) "59" else number.toString()
                mEditText.setText(value)
                mEditText.setSelection(value.length)
            } catch (e: NumberFormatException) {
                LLog.d("NarratorRuleView", e.message)
                mEditText.setText("")
            } finally {
                mEditText.addTextChangedListener(this)
            }
        }
    }

    /**
     * Done hides the keyboard, reports a change and returns true to consume the action; any other
     * action returns false and keeps the default handling.
     */
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            val imm = v.context
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (imm.isActive) {
                imm.hideSoftInputFromWindow(v.applicationWindowToken, 0)
            }
            if (iNarratorRuleChange != null) {
                iNarratorRuleChange!!.onNarratorRuleChange()
            }
            return true
        }
        return false
    }

    /**
     * Carries no data: the receiver reads the current values back from this view.
     */
    interface INarratorRuleChange {
        fun onNarratorRuleChange()
    }

    companion object {
        /**
         * Vertical gap added between wrapped rows in onLayout.
         */
        private const val ROW_SPACE = 10 // 行与行的间距
    }
}
