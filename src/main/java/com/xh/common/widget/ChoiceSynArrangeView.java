/*
 * Builds one row of a choice question: an index label, a judge icon, a placeholder text view and a
 * horizontal strip of option buttons inflated from a layout. Callers chain the setters to load
 * options, index, mode, content type, option count, selected indices and correctness, then call
 * create(), which fills the strip one option at a time. Each option's look and selected state come
 * from mType, mContentType, isSetAnswerDone, mIsCorrect and each option's status. Option views are
 * kept in mSelectionViews and reused on the next create() while the array is large enough, so
 * selected state and backgrounds can carry over between builds.
 */
package com.xh.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.business_module.customview.CustomTextView;
import com.xh.comm.weiget.MixedTextViewGroup;
import com.xh.common.util.Utils;
import com.xh.tea.choice.bean.newresponsebean.ChoiceSingleSelectionBean;
import com.xh.xhcore.common.adaptation.AdaptationTextView;
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;
import com.xh.xhcore.common.util.XHLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChoiceSynArrangeView extends LinearLayout {

    /**
     * Question number set by setIndexTv; it also feeds every option tag, so set it before
     * create().
     */
    private int mChoiceIndex;
    /**
     * Read by position in initChoiceView for content types 3 and 4, so it must be non-null and
     * hold at least mChoiceNum entries there, or get(i) throws.
     */
    private List<ChoiceSingleSelectionBean.OptionsBean> options;
    private LayoutInflater mInflater;
    /**
     * 选择题放置容器
     */
    private LinearLayout mChoiceContainer;
    /**
     * 题目索引 text
     */
    private CustomTextView mIndexTv;
    /**
     * 选项 View
     */
    private LinearLayout[] mSelectionViews;

    /**
     * 创建类型 ABCD
     */
    public static final int TYPE_CREATE_ABCD = 0X01;
    /**
     * 创建类型 自定义
     */
    public static final int TYPE_CREATE_CUSTOM = 0X02;
    /**
     * 检查类型 ABCD
     */
    public static final int TYPE_CHECK_ABCD = 0X03;
    /**
     * 检查类型 自定义
     */
    public static final int TYPE_CHECK_CUSTOM = 0X04;

    /**
     * 创建类型
     */
    public int mType = TYPE_CREATE_ABCD;

    /**
     * Defaults to false; in the create modes it decides whether option views are clickable and
     * which text color selector they use.
     */
    private boolean mSelectionClickble;
    /**
     * 通知考生提交好了答案
     */
    private boolean isSetAnswerDone;

    /**
     * 选项数目
     */
    private int mChoiceNum;
    /**
     * 创建、检查题目类型 ABCD、自定义
     */
    private int mContentType;

    /**
     * ABCD 的样式
     */
    private LinearLayout.LayoutParams mLayoutParams1;
    /**
     * 未设置正误时 tv 的样式
     */
    private LinearLayout.LayoutParams mLayoutParams3;
    /**
     * 判断对错View
     */
    private ImageView mStudentJudgeIv;
    /**
     * 判断对错View 的样式
     */
    private LinearLayout.LayoutParams mLayoutParams2;
    /**
     * 未设置正误时，tv
     */
    private AdaptationTextView mNoAnswerTv;
    /**
     * 答题状态：是否答对
     */
    private int mIsCorrect = -2;
    /**
     * 考生选择了选项
     */
    private List<Integer> mSelectedIndexList = new ArrayList<>();
    /**
     * Root returned by inflating the row layout into this view; checked so init inflates only
     * while it is still null.
     */
    private View inflate = null;

    /**
     * Delegates with null attributes, so no XML attributes are applied.
     */
    public ChoiceSynArrangeView(Context context) {
        this(context, null);
    }

    /**
     * Inflation and lookup of the child views happen here, so setters that touch mIndexTv are safe
     * right after construction.
     */
    public ChoiceSynArrangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Inflates the row layout into this view, caches the four child views and sizes them. The
     * inflater is built from Utils.getContext(), not from the context passed to the constructor.
     */
    private void init() {
        if (mInflater == null) {
            mInflater = LayoutInflater.from(Utils.getContext());
        }
        if (inflate == null) {
            long l = System.currentTimeMillis();
            inflate = mInflater.inflate(R.layout.choice_syn_arrange_view_layout, this);
            XHLog.d("wwz", "ChoiceArrangeView inflate " + " 单个耗时: " + (System.currentTimeMillis() - l));
        }
        mIndexTv = findViewById(R.id.choice_arrange_text_index_tv);
        mChoiceContainer = findViewById(R.id.choice_arrange_choice_select_ll);
        mNoAnswerTv = findViewById(R.id.choice_no_correct_answer_tv);
        mStudentJudgeIv = findViewById(R.id.choice_student_judge_index_iv);
        // The parent is this LinearLayout, so the cast to LinearLayout.LayoutParams holds; the
        // container gets an 8dp left margin.
        LayoutParams linearLayout = (LayoutParams) mChoiceContainer.getLayoutParams();
        linearLayout.leftMargin = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(8f);
        mChoiceContainer.setLayoutParams(linearLayout);
        // These three params objects are kept in fields because initChoiceView resizes the header
        // views again through them.
        mLayoutParams1 = (LayoutParams) mIndexTv.getLayoutParams();
        mLayoutParams1.width = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(56f);
        mLayoutParams1.height = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(56f);
        mIndexTv.setLayoutParams(mLayoutParams1);
        mLayoutParams2 = (LayoutParams) mStudentJudgeIv.getLayoutParams();
        mLayoutParams2.width = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(56f);
        mLayoutParams2.height = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(56f);
        mStudentJudgeIv.setLayoutParams(mLayoutParams2);
        mLayoutParams3 = (LayoutParams) mNoAnswerTv.getLayoutParams();
        mLayoutParams3.width = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(56f);
        mLayoutParams3.height = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(56f);
        mNoAnswerTv.setLayoutParams(mLayoutParams3);
        // Zero padding, no extra line spacing and 18dp text keep the placeholder text inside its
        // fixed 56x56 box.
        mNoAnswerTv.setPadding(0, 0, 0, 0);
        mNoAnswerTv.setLineSpacing(0, 1);
        mNoAnswerTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
    }

    /**
     * 选项内容
     */
    public ChoiceSynArrangeView setOptions(List<ChoiceSingleSelectionBean.OptionsBean> options) {
        this.options = options;
        return this;
    }

    /**
     * 索引数字
     */
    public ChoiceSynArrangeView setIndexTv(int index) {
        // The label is the number plus a dot, e.g. 5 becomes "5.".
        mChoiceIndex = index;
        mIndexTv.setText(String.format(Locale.getDefault(), "%d.", index));
        return this;
    }

    /**
     * 创建、检查题目
     */
    public ChoiceSynArrangeView setType(int type) {
        mType = type;
        return this;
    }

    /**
     * ABCD、自定义  类型
     */
    public ChoiceSynArrangeView setContentType(int contentType) {
        mContentType = contentType;
        return this;
    }

    /**
     * 选项内容数目
     */
    public ChoiceSynArrangeView setChoiceNum(int choiceNum) {
        mChoiceNum = choiceNum;
        return this;
    }

    /**
     * 选择选项按钮 是否可以点击
     *
     * @param selectionClickble true则可以点击，false不可以点击，默认不可以点击
     */
    public ChoiceSynArrangeView setSelectionClickble(boolean selectionClickble) {
        mSelectionClickble = selectionClickble;
        return this;
    }

    /**
     * 通知考生 做标志
     */
    public ChoiceSynArrangeView setSetAnswerDone(boolean setAnswerDone) {
        isSetAnswerDone = setAnswerDone;
        return this;
    }

    /**
     * 考生端选择的选项索引
     */
    public ChoiceSynArrangeView setSelectedIndexList(List<Integer> selectedIndexList) {
        // Entries are compared with option tags (mChoiceIndex * 10 + position + 1), not plain
        // positions; null becomes an empty list so later contains() calls don't fail.
        mSelectedIndexList = selectedIndexList;
        if (mSelectedIndexList == null) {
            mSelectedIndexList = new ArrayList<>();
        }
        return this;
    }

    /**
     * 答题状态 是否答对
     */
    public ChoiceSynArrangeView setIsCorrect(int isCorrect) {
        mIsCorrect = isCorrect;
        return this;
    }

    /**
     * 创建题目
     */
    public void create() {
        // With a count of 0 nothing is rebuilt and the strip keeps whatever it showed before.
        if (mChoiceNum != 0) {
            initChoiceSelection();
        }
    }

    /**
     * 根据选项数目，创建选项
     */
    private void initChoiceSelection() {
        // Reused option views are still attached from the last build and must be detached before
        // addView, which throws for a child that already has a parent.
        mChoiceContainer.removeAllViews();
        // The array is sized on the first build and rebuilt whenever mChoiceNum grows past its
        // size.
        if (mSelectionViews == null || mSelectionViews.length < mChoiceNum) {
            // A new array drops every earlier view, so all options are inflated again; when the
            // count shrinks, the old array and its views are kept.
            mSelectionViews = new LinearLayout[mChoiceNum];
        }
        for (int i = 0; i < mChoiceNum; i++) {
            initChoiceView(i);
        }
    }

    /**
     * 每个选项按钮的初始化
     */
    private void initChoiceView(int i) {
        // Inflated with a null root, so the view has no layout params until they are set further
        // down.
        if (mSelectionViews[i] == null) {
            mSelectionViews[i] = (LinearLayout) mInflater.inflate(R.layout.choice_syn_arrange_single_selection_layout, null);
        }
        final AdaptationTextView selectionTv = mSelectionViews[i].findViewById(R.id.choice_single_selection_tv);
        final MixedTextViewGroup percentTv = mSelectionViews[i].findViewById(R.id.choice_single_selection_percent_tv);
        percentTv.setTextColor(R.color.color_AAAAAA);
        // Tag value example: question 3, option at position 2 gives 3 * 10 + 2 + 1 = 33.
        mSelectionViews[i].setTag(R.id.tag_answer_index_id, mChoiceIndex * 10 + i + 1);

        String optionsContent = "";
        // Each option cell is 90dp tall and as wide as its content; params sizes the text view
        // inside it.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(90f));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The last option gets a smaller right margin in content type 3.
        boolean isLast = (i == mChoiceNum - 1);
        // Only 3 (circle style) and 4 (rectangle style) are handled, the same numbers as
        // TYPE_CHECK_ABCD and TYPE_CHECK_CUSTOM; any other value leaves the option with empty text
        // and default styling, and the options list is not read.
        switch (mContentType) {
            case 3:
                // Done once per build, on the first option, so the header views match the option
                // height: 56x56 here, 56x42 in case 4.
                if (i == 0) {
                    mLayoutParams1.width = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(56f);
                    mLayoutParams1.height = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(56f);
                    mIndexTv.setLayoutParams(mLayoutParams1);

                    mLayoutParams3.width = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(56f);
                    mLayoutParams3.height = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(56f);
                    mNoAnswerTv.setLayoutParams(mLayoutParams3);

                    mLayoutParams2.width = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(56f);
                    mLayoutParams2.height = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(56f);
                    mStudentJudgeIv.setLayoutParams(mLayoutParams2);
                }
                // Example with four options: positions 0 to 2 get 36dp, position 3 gets 20dp.
                layoutParams.rightMargin = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(isLast ? 20f : 36f);
                params.width = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(56f);
                params.height = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(56f);
                selectionTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                selectionTv.setLayoutParams(params);
                selectionTv.setBackgroundResource(R.drawable.choice_check_selection_abcd_bg_circle_selector);
                selectionTv.setTextColor(getResources().getColorStateList(R.color.choice_arrange_text_color_withe_selector));
                // Reads the option at the same position as the view, so the list order defines the
                // on-screen order.
                final ChoiceSingleSelectionBean.OptionsBean options = this.options.get(i);
                optionsContent = options.getContent();
                mSelectionViews[i].setTag(R.id.tag_answer_index_id, mChoiceIndex * 10 + i + 1);
                // The tag is read back as the id that setTeaOrStuType and studentCheckAnswer match
                // against mSelectedIndexList.
                final int choiceIndex = (int) mSelectionViews[i].getTag(R.id.tag_answer_index_id);
                setTeaOrStuType(percentTv, options, i, choiceIndex);
                // Correctness styling runs only in TYPE_CHECK_CUSTOM, or in TYPE_CREATE_CUSTOM
                // when options are not clickable, and only after the answer is marked done.
                if ((mType == TYPE_CHECK_CUSTOM || (mType == TYPE_CREATE_CUSTOM && !mSelectionClickble)) && isSetAnswerDone) {
                    studentCheckAnswer(i, selectionTv, choiceIndex, options);
                }
                break;
            // Rectangle style: every option is 100x42dp with an 8dp right margin, whatever its
            // position.
            case 4:
                if (i == 0) {
                    mLayoutParams1.width = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(56f);
                    mLayoutParams1.height = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(42f);
                    mIndexTv.setLayoutParams(mLayoutParams1);

                    mLayoutParams3.width = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(56f);
                    mLayoutParams3.height = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(42f);
                    mNoAnswerTv.setLayoutParams(mLayoutParams3);

                    mLayoutParams2.width = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(56f);
                    mLayoutParams2.height = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(42f);
                    mStudentJudgeIv.setLayoutParams(mLayoutParams2);
                }
                layoutParams.rightMargin = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(8f);
                params.width = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(100f);
                params.height = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(42f);
                // setPadding takes raw pixels, so these values are not scaled like the dp sizes
                // around them.
                selectionTv.setPadding(8, 5, 8, 5);
                selectionTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                selectionTv.setLayoutParams(params);
                selectionTv.setBackgroundResource(R.drawable.choice_check_selection_custom_bg_rectangle_selector);
                selectionTv.setTextColor(getResources().getColorStateList(R.color.choice_arrange_text_color_withe_selector));
                final ChoiceSingleSelectionBean.OptionsBean stuOptions = this.options.get(i);
                optionsContent = stuOptions.getContent();
                mSelectionViews[i].setTag(R.id.tag_answer_index_id, mChoiceIndex * 10 + i + 1);
                final int index = (int) mSelectionViews[i].getTag(R.id.tag_answer_index_id);
                setTeaOrStuType(percentTv, stuOptions, i, index);
                if ((mType == TYPE_CHECK_CUSTOM || (mType == TYPE_CREATE_CUSTOM && !mSelectionClickble)) && isSetAnswerDone) {
                    studentCheckAnswer(i, selectionTv, index, stuOptions);
                }
                break;
        }
        // Supplies the layout params the view lacked after inflation with a null root.
        mSelectionViews[i].setLayoutParams(layoutParams);
        selectionTv.setText(optionsContent);
        selectionTv.setGravity(Gravity.CENTER);
        mChoiceContainer.addView(mSelectionViews[i]);
        //设置界面类型
        setTopicType(i, selectionTv);
        mSelectionViews[i].setClickable(false);
        // Shares the condition used for studentCheckAnswer; the icon depends only on fields, so
        // each option in a row yields the same result.
        if ((mType == TYPE_CHECK_CUSTOM || (mType == TYPE_CREATE_CUSTOM && !mSelectionClickble)) && isSetAnswerDone) {
            judgeRightOrError();
        }
    }


    /**
     * 设置老师端或者考生端类型
     */
    private void setTopicType(int i, TextView selectionTv) {
        // Runs after the content-type styling, so the text colors set here replace the ones set
        // there.
        switch (mType) {
            case TYPE_CREATE_ABCD:
                //老师编辑
                mSelectionViews[i].setClickable(mSelectionClickble);
                // Grey-capable selector only when options are not clickable and the answer is
                // marked done; otherwise the plain selector.
                selectionTv.setTextColor(getResources().getColorStateList((!mSelectionClickble && isSetAnswerDone) ? R.color.choice_arrange_text_color_withe_and_999999_selector : R.color.choice_arrange_text_color_withe_selector));
                break;
            case TYPE_CREATE_CUSTOM:
                mSelectionViews[i].setClickable(mSelectionClickble);
                // Here the choice depends only on clickability: clickable gets the plain selector,
                // non-clickable the grey-capable one.
                selectionTv.setTextColor(getResources().getColorStateList(mSelectionClickble ? R.color.choice_arrange_text_color_withe_selector : R.color.choice_arrange_text_color_withe_and_999999_selector));
                break;
            case TYPE_CHECK_ABCD:
                //学生做题
                selectionTv.setTextColor(getResources().getColorStateList(R.color.choice_arrange_text_color_withe_selector));
                mSelectionViews[i].setClickable(true);
                break;
            case TYPE_CHECK_CUSTOM:
                //老师批改
                selectionTv.setTextColor(getResources().getColorStateList(R.color.choice_arrange_text_color_withe_and_999999_selector));
                mSelectionViews[i].setClickable(false);
                break;
        }
    }

    /**
     * 创建试题正确选项的 样式结果
     */
    private void judgeRightOrError() {
        // -2 (the default) and 2 both count as not yet judged; INVISIBLE keeps the icon's space in
        // the row.
        if (mIsCorrect == -2 || mIsCorrect == 2) {//未判定状态
            mStudentJudgeIv.setVisibility(View.INVISIBLE);
        } else {
            //1：对 其他：错
            mStudentJudgeIv.setVisibility(isSetAnswerDone ? View.VISIBLE : View.GONE);
            mStudentJudgeIv.setImageResource(mIsCorrect == 1 ? R.drawable.choice_right_icon : R.drawable.choice_wrong_icon);

        }
    }

    /**
     * 学生端做题展示 人数
     * 老师和学生展示类型
     * 0无 1正 2误 3漏
     */
    private void setTeaOrStuType(MixedTextViewGroup percentTv, ChoiceSingleSelectionBean.OptionsBean optionsBean, int i, int choiceIndex) {
        // Only the two create modes change anything; in the check modes the header views, percent
        // text and selected state stay as they were.
        switch (mType) {
            case TYPE_CREATE_ABCD:
                mStudentJudgeIv.setVisibility(View.GONE);//老师布置作业
                mNoAnswerTv.setVisibility(isSetAnswerDone ? View.GONE : View.VISIBLE);//当前题目是否设置正确选项
                percentTv.setVisibility(View.VISIBLE);
                percentTv.setText(R.string.choice_stu_choice_percent, optionsBean.getCount() + "");
                // An option shows as selected when its status is 2 or 3 or its tag is in
                // mSelectedIndexList.
                if (optionsBean.getStatus() == 2 || optionsBean.getStatus() == 3 || mSelectedIndexList.contains(choiceIndex)) {
                    mSelectionViews[i].setSelected(true);
                } else {
                    mSelectionViews[i].setSelected(false);
                }
                break;
            case TYPE_CREATE_CUSTOM:
                mStudentJudgeIv.setVisibility(View.GONE);
                percentTv.setVisibility(View.INVISIBLE);
                mNoAnswerTv.setVisibility(View.GONE);
                // In this mode selection comes only from mSelectedIndexList; status is ignored.
                if (mSelectedIndexList.contains(choiceIndex)) {
                    mSelectionViews[i].setSelected(true);
                } else {
                    mSelectionViews[i].setSelected(false);
                }
                break;
        }
    }

    /**
     * 考生端批改题目布置 对错展示
     */
    private void studentCheckAnswer(int i, TextView selectionTv, int choiceIndex, ChoiceSingleSelectionBean.OptionsBean optionsBean) {
        // Repeats the caller's guard, so the method does nothing when called outside those modes.
        if ((mType == TYPE_CHECK_CUSTOM || (mType == TYPE_CREATE_CUSTOM && !mSelectionClickble)) && isSetAnswerDone) {
            //0:无 1：正 2：误 3：漏
            boolean selected = false;
            // Selected means status 1 or 3, or the tag is in mSelectedIndexList.
            if (optionsBean.getStatus() == 1 || optionsBean.getStatus() == 3 || mSelectedIndexList.contains(choiceIndex)) {//选择了的
                selected = true;
            }
            boolean isRight = false;
            // Correct means status 2 or 3; status 3 is therefore both selected and correct.
            if (optionsBean.getStatus() == 2 || optionsBean.getStatus() == 3) {//该选项为正确选项
                isRight = true;
            }
            // Unjudged rows keep the default selector backgrounds and show only the selected
            // state.
            if (mIsCorrect == -2 || mIsCorrect == 2) {//未批改
                selectionTv.setBackgroundResource(mContentType == 3 ? R.drawable.choice_check_selection_abcd_bg_circle_selector : R.drawable.choice_check_selection_custom_bg_rectangle_selector);
                mSelectionViews[i].setSelected(selected);
            } else {
                //根据一个选项（点中没点中）、另外一个判断对错的两个条件 进行组合
                if (isRight && !selected) {//未选中，判定正确
                    selectionTv.setBackgroundResource(mContentType == 3 ? R.drawable.choice_check_selection_abcd_bg_right : R.drawable.choice_check_selection_custom_bg);
                    mSelectionViews[i].setSelected(false);
                }
                if (isRight && selected) {//选中，判定正确
                    selectionTv.setBackgroundResource(mContentType == 3 ? R.drawable.choice_check_selection_abcd_bg_circle_selector : R.drawable.choice_check_selection_custom_bg_rectangle_selector);
                    mSelectionViews[i].setSelected(true);
                }
                if (!isRight && selected) {//选中，判定错误
                    selectionTv.setBackgroundResource(mContentType == 3 ? R.mipmap.choice_student_wrong_bg : R.mipmap.choice_student_wrong_cunstom_bg);
                    mSelectionViews[i].setSelected(true);
                }
                if (!isRight && !selected) {//未选中，判定错误
                    selectionTv.setBackgroundResource(mContentType == 3 ? R.drawable.choice_check_selection_abcd_bg_circle_selector : R.drawable.choice_check_selection_custom_bg_rectangle_selector);
                    mSelectionViews[i].setSelected(false);
                }
            }
        }
    }

}
