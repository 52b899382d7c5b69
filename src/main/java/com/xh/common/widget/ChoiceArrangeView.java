/*
 * Builds one row of answer options for a choice question, either as a create-mode preview or as a
 * check-mode view with counts, selection and right/wrong marks. A caller chains the setters
 * (index, type, content type, option count, options or created texts, flags, selected tags) and
 * then calls create, which clears the container and inflates or reuses one view per option.
 * mContentType picks each option's layout, size and text source, while mType picks clickability,
 * selection from option status and the answer marks. Clicks toggle an option's tag in the shared
 * selected list and report it to the listener.
 */
package com.xh.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.common.util.Utils;
import com.xh.tea.choice.bean.newresponsebean.ChoiceSingleSelectionBean;
import com.xh.xhcore.common.util.XHLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 类名称: ChoiceArrangeView
 */
public class ChoiceArrangeView extends LinearLayout {

    /**
     * 创建题目 - ABCD题型
     */
    public static final int TYPE_CREATE_ABCD = 1;
    /**
     * 创建题目 - 自定义择
     */
    public static final int TYPE_CREATE_CUSTOM = 2;
    /**
     * 查看题目 - ABCD题型
     */
    public static final int TYPE_CHECK_ABCD = 3;
    /**
     * 查看题目 - 自定义择
     */
    public static final int TYPE_CHECK_CUSTOM = 4;
    /**
     * Picks the state and clickability rules, while mContentType picks the look; both take the
     * TYPE_ constants and are set independently of each other.
     */
    public int mType = TYPE_CREATE_ABCD;
    private int mChoiceIndex;
    private LayoutInflater mInflater;
    private LinearLayout mChoiceContainer;
    /**
     * Option views, kept between check-mode rebuilds so existing views are reused; create mode
     * always starts with a fresh array.
     */
    private LinearLayout[] mSelectionViews;
    private List<String> mCreateSelectionList = new ArrayList<>(); // 创建题目时，用户添加的选项集合
    /**
     * create does nothing while this is 0. It must not exceed the size of options or of the
     * created list for the current content type, since every index below is read from one of them.
     */
    private int mChoiceNum;  // 选项数量
    private TextView mIndexTv;
    private TextView mIndexReplaceTv;
    private int mContentType;
    private TextView mNoAnswerTv;
    private ImageView mStudentJudgeIv; // 学生底部判断对错
    private LinearLayout mNoAnswerLl;
    private LinearLayout mJudgeLl;
    private List<ChoiceSingleSelectionBean.OptionsBean> options;
    private boolean mIsCreate;  // 是否是创建页面
    /**
     * Holds tags (question index times ten plus option index), not positions. Callers can replace
     * the list, and a null list becomes an empty one.
     */
    private List<Integer> mSelectedIndexList = new ArrayList<>();// 由于是多选，选择的ABCD存起来
    private Context mContext;
    private ChoiceArrangeView.SelectionClickListener mClickListener;
    /**
     * -2 is the starting value and, like 2, hides the right/wrong mark. 1 shows the right icon,
     * and any other value shows the wrong one.
     */
    private int mIsCorrect = -2;


    public ChoiceArrangeView(Context context) {
        this(context, null);
    }

    public ChoiceArrangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * Inflates the row layout into this view and caches the child views that the option builder
     * and the answer marks use.
     */
    private void init() {
        if (mInflater == null) {
            mInflater = LayoutInflater.from(Utils.getContext());
        }
        if (inflate == null) {
            // Measures the inflate time in milliseconds for the debug log.
            long l = System.currentTimeMillis();
            inflate = mInflater.inflate(R.layout.choice_arrange_view_layout, this);
            XHLog.d("wwz", "ChoiceArrangeView inflate  单个耗时: " + (System.currentTimeMillis() - l));
        }
        mIndexTv = findViewById(R.id.choice_arrange_text_index_tv);
        mIndexReplaceTv = findViewById(R.id.choice_arrange_text_index_replace_tv);
        mChoiceContainer = findViewById(R.id.choice_arrange_choice_select_ll);
        mNoAnswerTv = findViewById(R.id.choice_no_correct_answer_tv);
        mStudentJudgeIv = findViewById(R.id.choice_student_judge_index_iv);
        mNoAnswerLl = findViewById(R.id.choice_no_correct_answer_ll);
        mJudgeLl = findViewById(R.id.choice_student_judge_ll);
    }

    public void setClickListener(ChoiceArrangeView.SelectionClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    public List<Integer> getSelectedIndexList() {
        return mSelectedIndexList;
    }

    public List<String> getSelectionList() {
        return mCreateSelectionList;
    }

    public ChoiceArrangeView setIndexTv(int indexTv) {
        this.mChoiceIndex = indexTv;
        // The index is also kept for building tags: question 3 gives the label "3." and tags
        // starting at 30.
        mIndexTv.setText(String.format(Locale.getDefault(), "%d.", indexTv));
        return this;
    }

    /**
     * 查看的时候，判断是什么的题型
     */
    public ChoiceArrangeView setType(int type) {
        this.mType = type;
        return this;
    }

    public ChoiceArrangeView setCreateSelectionList(List<String> createSelectionList) {
        this.mCreateSelectionList = createSelectionList;
        return this;
    }


    public ChoiceArrangeView setContentType(int contentType) {
        this.mContentType = contentType;
        return this;
    }

    public ChoiceArrangeView setChoiceNum(int choiceNum) {
        this.mChoiceNum = choiceNum;
        return this;
    }

    public ChoiceArrangeView setSelectionClickble(boolean single_clickble) {
        this.mSelectionClickble = single_clickble;
        return this;
    }

    public ChoiceArrangeView setSetAnswerDone(boolean setAnswerDone) {
        this.isSetAnswerDone = setAnswerDone;
        return this;
    }

    public ChoiceArrangeView setCreate(boolean create) {
        this.mIsCreate = create;
        return this;
    }

    public ChoiceArrangeView setSelectedIndexList(List<Integer> selectedIndexList) {
        this.mSelectedIndexList = selectedIndexList;
        if (selectedIndexList == null) {
            mSelectedIndexList = new ArrayList<>();
        }
        return this;
    }

    private boolean mSelectionClickble;// 学生是否可以点击，true,可以点择，用于判断是否回答答案，进行后续操作。布局初始值为false
    private boolean isSetAnswerDone; // 老师是否布置答案， 创建时，为true，查看时为服务端传递是否布置答案

    public ChoiceArrangeView setIsCorrect(int isCorrect) {
        this.mIsCorrect = isCorrect;
        return this;
    }

    public ChoiceArrangeView setOptions(List<ChoiceSingleSelectionBean.OptionsBean> options) {
        this.options = options;
        return this;
    }

    /**
     * Call this after the setters. With a zero option count, the previous option views stay in the
     * container untouched.
     */
    public void create() {
        if (mChoiceNum != 0) {
            initChoiceSelection();
        }
    }

    private void initChoiceSelection() {
        // Detaches reused option views first; addView would otherwise fail for a view that still
        // has a parent.
        mChoiceContainer.removeAllViews();
        if (mIsCreate) {//是创建题目
            mSelectionViews = null;// 创建时清空下面对象
            mSelectionViews = new LinearLayout[mChoiceNum];
        } else {// 查看模式
            // A check-mode rebuild with a bigger mChoiceNum than the array holds gets a new,
            // longer array.
            if (mSelectionViews == null || mSelectionViews.length < mChoiceNum) {
                mSelectionViews = new LinearLayout[mChoiceNum];
            }
        }
        for (int i = 0; i < mChoiceNum; i++) {
            initChoiceView(i);
        }
    }

    private View inflate = null;

    private void initChoiceView(final int index) {

        // 加载布局
        if (mSelectionViews[index] == null) {
            // Inflated without a parent, so its layout params come from the LinearLayout params
            // set further down.
            mSelectionViews[index] = (LinearLayout) mInflater.inflate(R.layout.choice_arrange_single_selection_layout, null);
        }
        final TextView singleSelectionTv = mSelectionViews[index].findViewById(R.id.choice_single_selection_tv);

        final TextView percentTv = mSelectionViews[index].findViewById(R.id.choice_single_selection_percent_tv);

        final ImageView studentCorrectIv = mSelectionViews[index].findViewById(R.id.choice_student_correct_iv);

        // New params on each build, so the margins chosen per case replace whatever a reused view
        // had.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams selectionParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        String selectionTxt;

        int selectionTag;
        // 根据类型初始化
        switch (mContentType) {
            // Both create layouts take their texts from mCreateSelectionList rather than options,
            // and they set no tag.
            case TYPE_CREATE_ABCD:
                mIndexTv.setTextColor(getResources().getColor(R.color.color_AAAAAA));
                layoutParams.setMargins(0, 0, 14, 0);
                selectionTxt = mCreateSelectionList.get(index);
                singleSelectionTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dp_18));
                singleSelectionTv.setBackgroundResource(R.drawable.choice_selection_bg_circle_selected_normal_shape);
                singleSelectionTv.setTextColor(getResources().getColor(R.color.color_AAAAAA));
                percentTv.setVisibility(GONE);
                mJudgeLl.setVisibility(GONE);
                mNoAnswerTv.setVisibility(GONE);
                mIndexReplaceTv.setVisibility(GONE);
                break;
            case TYPE_CREATE_CUSTOM:
                mIndexTv.setTextColor(getResources().getColor(R.color.color_AAAAAA));
                layoutParams.setMargins(0, 0, 8, 0);
                selectionTxt = mCreateSelectionList.get(index);
                singleSelectionTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dp_14));
                singleSelectionTv.setPadding(10, 8, 10, 8);
                singleSelectionTv.setBackgroundResource(R.drawable.choice_create_custom_radius_6_bg_shape);
                singleSelectionTv.setTextColor(getResources().getColor(R.color.color_AAAAAA));
                percentTv.setVisibility(View.GONE);
                mJudgeLl.setVisibility(View.GONE);
                mNoAnswerLl.setVisibility(View.GONE);
                mIndexReplaceTv.setVisibility(View.GONE);
                break;
            case TYPE_CHECK_ABCD:
                // The last option gets a smaller right margin: with four options, indices 0 to 2
                // get 36 and index 3 gets 20.
                layoutParams.setMargins(0, 0, index == mChoiceNum - 1 ? 20 : 36, 0);
                selectionParams.width = (int) getResources().getDimension(R.dimen.dp_56);
                selectionParams.height = (int) getResources().getDimension(R.dimen.dp_56);
                singleSelectionTv.setLayoutParams(selectionParams);
                singleSelectionTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dp_24));
                singleSelectionTv.setBackgroundResource(R.drawable.choice_check_selection_abcd_bg_circle_selector);
                singleSelectionTv.setTextColor(getResources().getColorStateList(R.color.choice_arrange_text_color_withe_selector));
                ChoiceSingleSelectionBean.OptionsBean selectionEntity = options.get(index);
                selectionTxt = selectionEntity.getContent();

                // Example: question 2 and an option with index 3 give tag 23. The click listener
                // reads this tag back.
                selectionTag = mChoiceIndex * 10 + selectionEntity.getIndex();
                mSelectionViews[index].setTag(R.id.tag_answer_index_id, selectionTag);
                // Selection from option status is set first, so studentCheckAnswer below can
                // override it with the correctness look.
                setTeaOrStuType(percentTv, studentCorrectIv, selectionEntity, index, selectionTag);

                if (mType == TYPE_CHECK_CUSTOM || (mType == TYPE_CREATE_CUSTOM && !mSelectionClickble)) {
                    // Answer backgrounds are applied only once the answer has been set.
                    if (isSetAnswerDone) {
                        studentCheckAnswer(percentTv, index, singleSelectionTv, studentCorrectIv, selectionTag, selectionEntity);
                    }
                }

                break;
            case TYPE_CHECK_CUSTOM:
                layoutParams.setMargins(0, 0, 8, 0);
                selectionParams.width = (int) getResources().getDimension(R.dimen.dp_100);
                selectionParams.height = (int) getResources().getDimension(R.dimen.dp_42);
                singleSelectionTv.setLayoutParams(selectionParams);
                singleSelectionTv.setPadding(8, 5, 8, 5);
                singleSelectionTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dp_18));
                singleSelectionTv.setBackgroundResource(R.drawable.choice_check_selection_custom_bg_rectangle_selector);
                singleSelectionTv.setTextColor(getResources().getColorStateList(R.color.choice_arrange_text_color_withe_selector));
                // Reuses the variable declared in the previous case, since both cases share one
                // switch scope.
                selectionEntity = options.get(index);
                selectionTxt = selectionEntity.getContent();
                selectionTag = mChoiceIndex * 10 + selectionEntity.getIndex();
                mSelectionViews[index].setTag(R.id.tag_answer_index_id, selectionTag);

                setTeaOrStuType(percentTv, studentCorrectIv, selectionEntity, index, selectionTag);

                if (mType == TYPE_CHECK_CUSTOM || (mType == TYPE_CREATE_CUSTOM && !mSelectionClickble)) {
                    if (isSetAnswerDone) {
                        studentCheckAnswer(percentTv, index, singleSelectionTv, studentCorrectIv, selectionTag, selectionEntity);
                    }
                }
                break;
            default:
                // Unknown content types show empty text and leave the view untagged.
                selectionTxt = "";
                break;
        }

        mSelectionViews[index].setLayoutParams(layoutParams);
        singleSelectionTv.setText(selectionTxt);
        singleSelectionTv.setGravity(Gravity.CENTER);
        mChoiceContainer.addView(mSelectionViews[index]);
        // Each click flips the selection whatever the mode; the tag decides what is added to or
        // removed from the shared list.
        mSelectionViews[index].setOnClickListener(v -> {
            boolean wasSelected = mSelectionViews[index].isSelected();
            mSelectionViews[index].setSelected(!wasSelected);
            int finalSelectionTag = (int) mSelectionViews[index].getTag(R.id.tag_answer_index_id);
            if (mSelectedIndexList.contains(finalSelectionTag)) {
                // Removes by position, because remove with a plain int tag would be taken as an
                // index rather than as the element.
                int tagPosition = mSelectedIndexList.indexOf(finalSelectionTag);
                mSelectedIndexList.remove(tagPosition);
            } else {
                mSelectedIndexList.add(finalSelectionTag);
            }
            if (mClickListener != null) {
                // Reports the single tag, its new state and the option position; the list overload
                // of the listener is not called from this class.
                mClickListener.onClick(finalSelectionTag, mSelectionViews[index].isSelected(), index);
            }
        });

        // Check layouts get their clickability and text colors from mType.
        if (!(mContentType == TYPE_CREATE_ABCD || mContentType == TYPE_CREATE_CUSTOM)) {// 查看时
            setTopicType(index, singleSelectionTv);
        }

        // Runs after setOnClickListener, which turns clickability on, so the create previews end
        // up non-clickable; they carry no tag for the listener to read.
        if (mContentType == TYPE_CREATE_ABCD || mContentType == TYPE_CREATE_CUSTOM) {
            this.mSelectionViews[index].setClickable(false);
        }

        // The row-level right/wrong mark is refreshed once per option, each time with the same
        // result.
        if (mType == TYPE_CHECK_CUSTOM || (mType == TYPE_CREATE_CUSTOM && !mSelectionClickble)) {
            // 答案判断和展示
            if (isSetAnswerDone) {
                judgeRightOrError();
            }
        }
    }

    /**
     * 设置老师或学生查看时选项可不可以点
     */
    private void setTopicType(int index, TextView singleSelectionTv) {
        // Cases follow mType. CHECK_CUSTOM is read-only, CHECK_ABCD is always clickable, and both
        // create values follow mSelectionClickble.
        switch (mType) {
            case TYPE_CHECK_CUSTOM:
                singleSelectionTv.setTextColor(getResources().getColorStateList(R.color.choice_arrange_text_color_withe_and_999999_selector));
                mSelectionViews[index].setClickable(false);
                break;
            case TYPE_CREATE_ABCD:
                // A clickable row uses the white selector; otherwise the greyed selector is used
                // only when the answer has been set.
                singleSelectionTv.setTextColor(getResources().getColorStateList(mSelectionClickble ? R.color.choice_arrange_text_color_withe_selector : isSetAnswerDone ? R.color.choice_arrange_text_color_withe_and_999999_selector : R.color.choice_arrange_text_color_withe_selector));
                mSelectionViews[index].setClickable(mSelectionClickble);
                break;
            case TYPE_CREATE_CUSTOM:
                singleSelectionTv.setTextColor(getResources().getColorStateList(mSelectionClickble ? R.color.choice_arrange_text_color_withe_selector : R.color.choice_arrange_text_color_withe_and_999999_selector));
                mSelectionViews[index].setClickable(mSelectionClickble);
                break;
            case TYPE_CHECK_ABCD:
                singleSelectionTv.setTextColor(getResources().getColorStateList(R.color.choice_arrange_text_color_withe_selector));
                mSelectionViews[index].setClickable(true);
                break;
            default:
                break;
        }
    }

    /**
     * 答案判断和展示
     */
    private void judgeRightOrError() {
        // INVISIBLE hides the mark but keeps the space it takes in the layout.
        if (mIsCorrect == -2 || mIsCorrect == 2) {
            mJudgeLl.setVisibility(View.INVISIBLE);
            mStudentJudgeIv.setVisibility(View.INVISIBLE);
        } else {
            // 是否答对
            mJudgeLl.setVisibility(View.VISIBLE);
            // Callers reach this only with isSetAnswerDone true, so the icon is shown in that
            // path.
            mStudentJudgeIv.setVisibility(isSetAnswerDone ? View.VISIBLE : View.GONE);
            mStudentJudgeIv.setImageResource(mIsCorrect == 1 ? R.drawable.choice_right_icon : R.drawable.choice_wrong_icon);
        }
    }

    /**
     * 学生状态判断展示
     */
    private void setTeaOrStuType(TextView percentTv, ImageView studentCorrectIv, ChoiceSingleSelectionBean.OptionsBean selectionEntity, int index, int selectionTag) {
        // studentCheckAnswer treats status 1 or 3 as chosen and 2 or 3 as correct; the cases below
        // test these same values.
        switch (mType) {
            case TYPE_CREATE_ABCD:
                mJudgeLl.setVisibility(View.GONE);
                studentCorrectIv.setVisibility(View.GONE);
                mNoAnswerTv.setVisibility(isSetAnswerDone ? View.GONE : View.VISIBLE);
                mNoAnswerLl.setVisibility(isSetAnswerDone ? View.GONE : View.VISIBLE);
                percentTv.setVisibility(View.VISIBLE);
                // Shows the option's raw count, not a percentage.
                percentTv.setText(selectionEntity.getCount() + "");
                // Here an option shows as selected for status 2 or 3, the values treated as
                // correct, or when its tag is already in the selected list.
                if (!(selectionEntity.getStatus() == 2 || selectionEntity.getStatus() == 3) && !mSelectedIndexList.contains(selectionTag)) {
                    this.mSelectionViews[index].setSelected(false);
                } else {
                    this.mSelectionViews[index].setSelected(true);
                }
                break;
            case TYPE_CHECK_CUSTOM:
                percentTv.setVisibility(View.VISIBLE);
                studentCorrectIv.setVisibility(View.INVISIBLE);
                mNoAnswerLl.setVisibility(View.GONE);
                // Clears the clickable flag for good: it stays false for later options and later
                // builds until a caller sets it again.
                mSelectionClickble = false;
                percentTv.setVisibility(View.VISIBLE);
                percentTv.setText(selectionEntity.getCount() + "");
                if (!(selectionEntity.getStatus() == 1 || selectionEntity.getStatus() == 3) && !mSelectedIndexList.contains(selectionTag)) {
                    this.mSelectionViews[index].setSelected(false);
                } else {
                    this.mSelectionViews[index].setSelected(true);
                }
                break;
            case TYPE_CREATE_CUSTOM:
                mJudgeLl.setVisibility(View.GONE);
                percentTv.setVisibility(View.INVISIBLE);
                studentCorrectIv.setVisibility(View.INVISIBLE);
                mNoAnswerTv.setVisibility(View.GONE);
                mNoAnswerLl.setVisibility(View.GONE);
                // Selection here comes only from the tag list, not from status.
                if (mSelectedIndexList.contains(selectionTag)) {
                    this.mSelectionViews[index].setSelected(true);
                } else {
                    this.mSelectionViews[index].setSelected(false);
                }
                break;
            case TYPE_CHECK_ABCD:
                mJudgeLl.setVisibility(View.GONE);
                percentTv.setVisibility(View.INVISIBLE);
                studentCorrectIv.setVisibility(View.INVISIBLE);
                mStudentJudgeIv.setVisibility(View.GONE);
                mNoAnswerLl.setVisibility(View.GONE);
                if (!(selectionEntity.getStatus() == 1 || selectionEntity.getStatus() == 3) && !mSelectedIndexList.contains(selectionTag)) {
                    this.mSelectionViews[index].setSelected(false);
                } else {
                    this.mSelectionViews[index].setSelected(true);
                }
                break;
            default:
                break;
        }
    }

    private void studentCheckAnswer(TextView percentTv, int index, TextView singleSelectionTv, ImageView studentCorrectIv, int selectionTag, ChoiceSingleSelectionBean.OptionsBean selectionEntity) {
        // 自定义选择题填空题公布答案
        if ((mType == TYPE_CHECK_CUSTOM || (mType == TYPE_CREATE_CUSTOM && !mSelectionClickble))) {
            if (isSetAnswerDone) {
                // Example: status 2 with the tag not in the list gives correct true and select
                // false, so the option gets the right-answer background and stays unselected.
                boolean select = (selectionEntity.getStatus() == 1 || selectionEntity.getStatus() == 3) || mSelectedIndexList.contains(selectionTag);
                boolean correct = selectionEntity.getStatus() == 2 || selectionEntity.getStatus() == 3;
                // With no correctness result yet, only selection is shown, on the normal selector
                // background.
                if (mIsCorrect == -2 || mIsCorrect == 2) {
                    singleSelectionTv.setBackgroundResource(mContentType == TYPE_CHECK_ABCD ? R.drawable.choice_check_selection_abcd_bg_circle_selector : R.drawable.choice_check_selection_custom_bg_rectangle_selector);
                    this.mSelectionViews[index].setSelected(select);
                } else {
                    if (correct && !select) {// 未选正确
                        singleSelectionTv.setBackgroundResource(mContentType == TYPE_CHECK_ABCD ? R.drawable.choice_check_selection_abcd_bg_right : R.drawable.choice_check_selection_custom_bg);
                        this.mSelectionViews[index].setSelected(false);
                    }
                    if (correct && select) {// 正确
                        singleSelectionTv.setBackgroundResource(mContentType == TYPE_CHECK_ABCD ? R.drawable.choice_check_selection_abcd_bg_circle_selector : R.drawable.choice_check_selection_custom_bg_rectangle_selector);
                        this.mSelectionViews[index].setSelected(true);
                    }
                    if (!correct && select) {// 选错
                        // Wrong picks use mipmap backgrounds; the other three outcomes use
                        // drawables.
                        singleSelectionTv.setBackgroundResource(mContentType == TYPE_CHECK_ABCD ? R.mipmap.choice_student_wrong_bg : R.mipmap.choice_student_wrong_cunstom_bg);
                        this.mSelectionViews[index].setSelected(true);
                    }
                    if (!correct && !select) {// 未选错
                        singleSelectionTv.setBackgroundResource(mContentType == TYPE_CHECK_ABCD ? R.drawable.choice_check_selection_abcd_bg_circle_selector : R.drawable.choice_check_selection_custom_bg_rectangle_selector);
                        this.mSelectionViews[index].setSelected(false);
                    }
                }
            }
        }
    }

    /**
     * Callbacks for option clicks. This class calls only the single-tag overload, with the tag,
     * its new selected state and the option position.
     */
    public interface SelectionClickListener {
        /**
         * 单选题用
         */
        void onClick(int selection, boolean isChecked,int pos);

        /**
         * 多选题用
         *
         * @param pos       每道题的位置
         */
        void onClick(List<Integer> selection,int pos);


    }
}
