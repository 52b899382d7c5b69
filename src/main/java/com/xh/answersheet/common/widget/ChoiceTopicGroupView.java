/*
 * Shows one choice question on an answer sheet: an index label, a wrapping row of lettered option
 * TextViews and a check icon. setMode picks a State subclass. Its constructor resets the row,
 * returns every option view to the shared pool and rebuilds choiceNum options, popping pooled
 * views or inflating new ones. Later setChoiceNumber, setChoice and setReViewModeInfo calls are
 * forwarded to that State. Before setMode these setters only store their values, which the new
 * State reads when it is built, so each setMode call replays them. Option taps toggle selection,
 * single or multiple, and report the selected indexes joined by '&' through
 * OnSelectChangeListener.
 */
package com.xh.answersheet.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.xh.answersheet.R;
import com.xh.answersheet.common.utils.AnswerSheetUtils;
import com.xh.answersheet.common.utils.AnswerSheetViewCacheUtils;
import com.xh.answersheet.common.widget.entity.AnswerState;
import com.xh.comm.utils.DimensionUtils;

import java.util.List;
import java.util.Set;

public class ChoiceTopicGroupView extends RelativeLayout implements ITopicGroupView {

    private TextView tvIndex;
    private FlexboxLayout choiceWrapperView;
    private ImageView ivGreenCheckSelectTopic;

    private int choiceNum;
    protected String choices;
    private boolean select;
    private State state;
    private View.OnLongClickListener onLongClickListener;
    private OnSelectChangeListener onSelectChangeListener;
    private ITopicGroupView.OnSelectListener onSelectListener;

    private boolean isSingle = true;
    private boolean chooseEnable = true;
    private int mode;
    private String stuAnswer;
    private int right;
    private boolean hasSet;

    private boolean inputEnable = true;

    public ChoiceTopicGroupView(Context context) {
        this(context, null);
    }

    public ChoiceTopicGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChoiceTopicGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.item_view_choice_topic_group, this, true);
        tvIndex = (TextView) findViewById(R.id.tv_index);
        choiceWrapperView = (FlexboxLayout) findViewById(R.id.choice_wrapper_view);
        ivGreenCheckSelectTopic = (ImageView) findViewById(R.id.iv_green_check_select_topic);
    }

    @Override
    public ChoiceTopicGroupView setInputEnable(boolean inputEnable) {
        this.inputEnable = inputEnable;
        return this;
    }

    /**
     * Each call builds a fresh State whose constructor re-renders the row at once. Modes 0, 1, 2,
     * 5, 3 and 4 map to the six State classes below, and any other value throws.
     */
    @Override
    public ChoiceTopicGroupView setMode(int mode) {
        this.mode = mode;
        switch (mode) {
            case 0:
                state = new TeaCreateState();
                break;
            case 1:
                state = new TeaEditState();
                break;
            case 2:
                state = new ReviewState();
                break;
            case 5:
                state = new ReviewStateNoScore();
                break;
            case 3:
                state = new StuDoingState();
                break;
            case 4:
                state = new StuPreviewState();
                break;
            default:
                throw new IllegalStateException("Unexpected mode: " + mode);
        }
        return this;
    }

    @Override
    public int getMode() {
        return mode;
    }

    @Override
    public ChoiceTopicGroupView setIndex(int index) {
        tvIndex.setText(String.valueOf(index));
        return this;
    }

    /**
     * The number is stored even without a State, because the State constructor rebuilds the
     * options from choiceNum.
     */
    public ChoiceTopicGroupView setChoiceNumber(int number) {
        this.choiceNum = number;
        if (state == null) {
            return this;
        }
        return state.setChoiceNumber(number);
    }

    /**
     * The values are stored so that a ReviewState created later can render them from its
     * constructor.
     */
    public ChoiceTopicGroupView setReViewModeInfo(String choices, int correctStatus, boolean checkboxStateNeedDraw) {
        this.stuAnswer = choices;
        this.right = correctStatus;
        this.hasSet = checkboxStateNeedDraw;
        if (state != null) {
            state.setReViewModeInfo(choices, correctStatus, checkboxStateNeedDraw);
        }
        return this;
    }

    public void clearAllSelection() {
        for (int i = 0; i < choiceWrapperView.getChildCount(); i++) {
            TextView view = (TextView) choiceWrapperView.getChildAt(i);
            if (view != null) {
                view.setSelected(false);
            }
        }
    }

    /**
     * Reads only selected options and turns each label back into an index with convertChoiceIndex.
     * The first index is appended bare and each later one gets a leading '&', so two selected
     * options give "x&y" and none give "". The loop casts every child to TextView.
     */
    public String getChoice() {
        StringBuilder stringBuilder = new StringBuilder();
        boolean first = true;
        for (int i = 0; i < choiceWrapperView.getChildCount(); i++) {
            TextView textView;
            if ((textView = (TextView) choiceWrapperView.getChildAt(i)) == null) {
                continue;
            }
            if (textView.isSelected()) {
                int choice = AnswerSheetUtils.convertChoiceIndex(textView.getText().toString());
                stringBuilder.append(first ? choice : "&" + choice);
                if (first) {
                    first = false;
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * The stored string is applied again after each rebuild of the options, so it outlives mode
     * changes.
     */
    public ChoiceTopicGroupView setChoice(String choice) {
        this.choices = choice;
        if (state == null) {
            return this;
        }
        return state.setChoice(choice);
    }

    public ChoiceTopicGroupView setSingle(boolean single) {
        isSingle = single;
        return this;
    }

    public void setChooseEnable(boolean chooseEnable) {
        this.chooseEnable = chooseEnable;
    }

    public boolean isChooseEnable() {
        return chooseEnable;
    }

    public boolean isSingle() {
        return isSingle;
    }

    public ChoiceTopicGroupView setOnSelectChangeListener(OnSelectChangeListener onSelectChangeListener) {
        this.onSelectChangeListener = onSelectChangeListener;
        return this;
    }

    /**
     * Returning true keeps touches away from the option views. This happens when input is disabled
     * and always in mode 1, where the row-level click listener of TeaEditState handles taps
     * instead.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!inputEnable || mode == 1) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Option views built in modes 1 and 2 get no click or long-click listeners.
     */
    private boolean readOnly() {
        return mode == 2 || mode == 1;
    }

    /**
     * The field is updated before setSelected, so the refreshDrawableState override sees no change
     * and does not call onSelectListener for this programmatic change.
     */
    @Override
    public ChoiceTopicGroupView setSelect(boolean select) {
        this.select = select;
        setSelected(select);
        return this;
    }

    @Override
    public void setOnSelectListener(OnSelectListener onTopicSelectListener) {
        this.onSelectListener = onTopicSelectListener;
    }

    /**
     * Pools every TextView child and empties the wrapper, so the next State starts from zero
     * options.
     */
    private void cacheItem() {
        List<View> viewList = AnswerSheetViewCacheUtils.getInstance().getAllChildren(choiceWrapperView);
        choiceWrapperView.removeAllViews();
        for (View viewInner : viewList) {
            if (viewInner instanceof TextView) {
                AnswerSheetViewCacheUtils.getInstance().addChoiceItem((TextView) viewInner);
            }
        }
    }

    /**
     * Trims options from the end until at most viewChildCount remain, pooling each removed one.
     * With 5 options and a count of 3, the views at index 4 and then 3 go back to the pool.
     */
    private void cacheItem(int viewChildCount) {
        while (choiceWrapperView.getChildCount() > viewChildCount) {
            int lastIndex = choiceWrapperView.getChildCount() - 1;
            View viewInner = choiceWrapperView.getChildAt(lastIndex);
            choiceWrapperView.removeViewAt(lastIndex);
            AnswerSheetViewCacheUtils.getInstance().addChoiceItem((TextView) viewInner);
        }
    }

    /**
     * Reports a selection change only when the selected flag differs from the last known value. A
     * change from the TeaEditState click calls onSelect, but setSelect does not.
     */
    @Override
    public void refreshDrawableState() {
        super.refreshDrawableState();
        if (isSelected() == select) {
            return;
        }
        select = isSelected();
        if (onSelectListener != null) {
            onSelectListener.onSelect(select);
        }
    }

    /**
     * Replaces the default pass-down to all children, so selecting the row marks only the check
     * icon. The option TextViews keep their own selected state, which is the answer.
     */
    @Override
    public void dispatchSetSelected(boolean selected) {
        ivGreenCheckSelectTopic.setSelected(selected);
    }

    /**
     * Stored as well, so that long-presses on option views can forward to it with this row as the
     * view.
     */
    @Override
    public void setOnLongClickListener(View.OnLongClickListener onLongClickListener) {
        this.onLongClickListener = onLongClickListener;
        super.setOnLongClickListener(onLongClickListener);
    }

    public interface OnSelectChangeListener {
        void onSelectChange(String chooseStrings);
    }

    /**
     * The base State's constructor resets the shared widgets and rebuilds the options. It calls
     * setChoiceNumber virtually, so a subclass override such as ReviewState's runs before that
     * subclass's own constructor body.
     */
    private abstract class State {

        static final int BACKGROUND_NULL = -1;
        /**
         * Outer instance returned by the chained setters.
         */
        ChoiceTopicGroupView that = ChoiceTopicGroupView.this;

        /**
         * The order matters here. Pooling all options before rebuilding means every reused view
         * passes through setItemBackground and picks up this state's styling. Otherwise it would
         * keep the look of the previous state.
         */
        State() {
            ChoiceTopicGroupView.this.setOnClickListener(null);
            ivGreenCheckSelectTopic.setVisibility(View.GONE);
            tvIndex.setVisibility(View.VISIBLE);
            setInputEnable(true);
            ChoiceTopicGroupView.this.setBackground(null);
            cacheItem();
            setChoiceNumber(choiceNum);
        }

        /**
         * Adds options up to number, taking pooled views first. Each new option's id is its
         * 1-based position and its label is convertChoice of that position. With 2 options and
         * number 4, two views get ids 3 and 4. Stored choices are applied again at the end so the
         * selection matches the new set.
         */
        ChoiceTopicGroupView setChoiceNumber(int number) {
            cacheItem(number);
            int childCount = choiceWrapperView.getChildCount();
            while (childCount < number) {
                TextView itemViewInner = AnswerSheetViewCacheUtils.getInstance().removeChoiceItem();
                if (itemViewInner == null) {
                    itemViewInner = inflateItem();
                } else {
                    // Pooled views may come from any state or row, so they are restyled. Freshly
                    // inflated views are styled inside inflateItem.
                    setItemBackground(itemViewInner);
                }
                childCount += 1;
                itemViewInner.setId(childCount);
                itemViewInner.setText(AnswerSheetUtils.convertChoice(childCount));
                if (!readOnly()) {
                    // Long-presses are forwarded to the row's listener with the row itself as the
                    // view, not the option.
                    itemViewInner.setOnLongClickListener(v -> {
                        if (onLongClickListener != null) {
                            return onLongClickListener.onLongClick(ChoiceTopicGroupView.this);
                        }
                        return false;
                    });
                    TextView finalItemViewInner = itemViewInner;
                    // Ignored while chooseEnable is false. Tapping a selected option deselects it.
                    // In single mode, the others are cleared before the tapped one is selected.
                    // The listener then receives the full getChoice string.
                    itemViewInner.setOnClickListener(v -> {
                        if (!chooseEnable) {
                            return;
                        }
                        if (finalItemViewInner.isSelected()) {
                            finalItemViewInner.setSelected(false);
                        } else {
                            if (isSingle) {
                                clearAllSelection();
                            }
                            finalItemViewInner.setSelected(true);
                        }
                        if (onSelectChangeListener != null) {
                            onSelectChangeListener.onSelectChange(ChoiceTopicGroupView.this.getChoice());
                        }
                    });
                }
                choiceWrapperView.addView(itemViewInner);
            }
            setChoice(choices);
            return that;
        }

        /**
         * A value of BACKGROUND_NULL leaves that attribute unchanged on the view.
         */
        private void setItemBackground(TextView itemView) {
            int bgResourceId = getBackgroundResource();
            if (bgResourceId != BACKGROUND_NULL) {
                itemView.setBackgroundResource(bgResourceId);
            }
            int textColorResId = getTextColorResource();
            if (textColorResId != BACKGROUND_NULL) {
                itemView.setTextColor(getResources().getColorStateList(textColorResId));
            }
        }

        /**
         * Selects exactly the options whose id is in the parsed set. When the set is null, every
         * option is deselected.
         */
        ChoiceTopicGroupView setChoice(String choices) {
            Set<Integer> chooseIndexes = AnswerSheetUtils.splitChoices(choices);
            for (int i = 0; i < choiceWrapperView.getChildCount(); i++) {
                if (choiceWrapperView.getChildAt(i) instanceof TextView) {
                    TextView textView = (TextView) choiceWrapperView.getChildAt(i);
                    textView.setSelected(chooseIndexes != null && chooseIndexes.contains(textView.getId()));
                }
            }
            return that;
        }

        ChoiceTopicGroupView setReViewModeInfo(String choices, int correctStatus, boolean checkboxStateNeedDraw) {
            return that;
        }

        /**
         * Builds a 40dp square option with 8dp horizontal and 6dp vertical margins and centred
         * bold text sized to 18dp in pixels, styled for the current state.
         */
        TextView inflateItem() {
            TextView itemView = new TextView(getContext());
            int itemWidth = DimensionUtils.getDimensionPixelSize(getContext(), R.dimen.dp_40);
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(itemWidth, itemWidth);
            int horizontalMargin = DimensionUtils.getDimensionPixelSize(getContext(), R.dimen.dp_8);
            int verticalMargin = DimensionUtils.getDimensionPixelSize(getContext(), R.dimen.dp_6);
            lp.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
            itemView.setLayoutParams(lp);
            itemView.setGravity(Gravity.CENTER);
            itemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionUtils.getDimensionPixelSize(getContext(), R.dimen.dp_18));
            itemView.setTypeface(itemView.getTypeface(), Typeface.BOLD);
            setItemBackground(itemView);
            return itemView;
        }

        abstract int getBackgroundResource();

        abstract int getTextColorResource();
    }

    private class TeaCreateState extends State {

        private TeaCreateState() {
            super();
        }

        @Override
        int getBackgroundResource() {
            return R.drawable.selector_choice_item_bg_create_answer_sheet;
        }

        @Override
        int getTextColorResource() {
            return R.color.selector_choice_item_text_color_answer_sheet;
        }
    }

    /**
     * In this state the whole row is selectable. Its click toggles the row's selected flag,
     * mirrors it on the check icon and applies the stored choices again.
     */
    private class TeaEditState extends State {

        TeaEditState() {
            super();
            ChoiceTopicGroupView.this.setBackgroundResource(R.drawable.selector_item_bg_edit_answer_sheet);
            ivGreenCheckSelectTopic.setVisibility(View.VISIBLE);
            setOnClickListener(v -> {
                setSelected(!isSelected());
                ivGreenCheckSelectTopic.setSelected(isSelected());
                setChoice(choices);
            });
        }

        @Override
        int getBackgroundResource() {
            return R.drawable.selector_choice_item_bg_edit_answer_sheet;
        }

        @Override
        int getTextColorResource() {
            return R.color.selector_choice_item_text_color_answer_sheet;
        }
    }

    /**
     * Shows the student's answer as read-only letters instead of the full option set.
     */
    private class ReviewState extends State {

        /**
         * Input is disabled after the base constructor turned it back on, so touches are
         * intercepted. Stored review info is rendered only if it was set before this mode was
         * chosen.
         */
        ReviewState() {
            super();
            if (null != stuAnswer) {
                setReViewModeInfo(stuAnswer, right, hasSet);
            }
            ChoiceTopicGroupView.this.setInputEnable(false);
        }

        /**
         * Does nothing: in review, options come only from setReViewModeInfo.
         */
        @Override
        ChoiceTopicGroupView setChoiceNumber(int number) {
            return that;
        }

        @Override
        int getBackgroundResource() {
            return R.drawable.selector_choice_item_bg_create_answer_sheet;
        }

        /**
         * Rebuilds the wrapper from scratch. An unparsable answer (null set) counts as unanswered
         * and shows a single "-" item. Otherwise there is one letter per chosen index, in the
         * set's iteration order.
         */
        @Override
        ChoiceTopicGroupView setReViewModeInfo(String choices, int correctStatus, boolean checkboxStateNeedDraw) {
            ChoiceTopicGroupView.this.choiceWrapperView.removeAllViews();
            Set<Integer> chooseSet = AnswerSheetUtils.splitChoices(choices);
            TextView textView;
            if (chooseSet == null) {
                correctStatus = AnswerState.UN_ANSWER.getValue();
            }
            if (correctStatus == AnswerState.UN_ANSWER.getValue()) {
                textView = inflateItem();
                this.setNotReply(textView);
                ChoiceTopicGroupView.this.choiceWrapperView.addView(textView);
            } else {
                for (Integer value : chooseSet) {
                    textView = inflateItem();
                    setAnswer(textView, value);
                    setNotSet(textView);
                    ChoiceTopicGroupView.this.choiceWrapperView.addView(textView);
                }
            }
            // Removes a view with the check-or-cross id, if the wrapper holds one, before the
            // marker is optionally added.
            ChoiceTopicGroupView.this.choiceWrapperView.removeView(choiceWrapperView.findViewById(R.id.iv_item_check_or_cross));
            // The marker is drawn only when the caller asks for it and the subclass allows it.
            if (checkboxStateNeedDraw && showCheck()) {
                addCheckOrCrossView(ChoiceTopicGroupView.this.choiceWrapperView, correctStatus);
            }
            return that;
        }

        private void setNotReply(TextView textView) {
            textView.setText("-");
            textView.setTextColor(Color.parseColor("#333333"));
        }

        private void setAnswer(TextView textView, int value) {
            textView.setText(AnswerSheetUtils.convertChoice(value));
        }

        private void setWrong(TextView textView) {
            textView.setTextColor(Color.parseColor("#DB1212"));
        }

        private void setRight(TextView textView) {
            textView.setTextColor(Color.parseColor("#66C23A"));
        }

        private void setNotSet(TextView textView) {
            textView.setTextColor(Color.parseColor("#333333"));
        }

        @Override
        int getTextColorResource() {
            // The text color is set per item by the review helpers, so no selector is applied.
            return BACKGROUND_NULL;
        }

        protected boolean showCheck() {
            return true;
        }
    }

    /**
     * Renders the same as review, but never adds the check-or-cross marker.
     */
    private class ReviewStateNoScore extends ReviewState {

        @Override
        protected boolean showCheck() {
            return false;
        }
    }

    private class StuDoingState extends State {

        /**
         * The index label is hidden in this state.
         */
        StuDoingState() {
            super();
            tvIndex.setVisibility(View.GONE);
        }

        @Override
        ChoiceTopicGroupView setChoiceNumber(int number) {
            super.setChoiceNumber(number);
            return that;
        }

        @Override
        int getBackgroundResource() {
            return R.drawable.selector_choice_item_bg_stu_doing_answer_sheet;
        }

        @Override
        int getTextColorResource() {
            return R.color.selector_choice_item_stu_text_color_answer_sheet;
        }
    }

    private class StuPreviewState extends State {

        StuPreviewState() {
            super();
            setInputEnable(true);
        }

        @Override
        int getBackgroundResource() {
            return R.drawable.selector_choice_item_bg_stu_doing_answer_sheet;
        }

        @Override
        int getTextColorResource() {
            return R.color.selector_choice_item_stu_text_color_answer_sheet;
        }
    }
}
