/*
 * Renders one true/false answer item whose look and behaviour depend on an integer mode. setMode
 * rebuilds the option buttons inside llRoot and restyles them: mode 2 gets a single read-only
 * button, and every other mode gets two. Modes 2 and 5 turn buttonOne into a display of the
 * student's answer supplied by setReViewModeInfo. The chosen option is kept in selectIndex (0
 * none, 1 first, 2 second) and reported through OnSelectChangeListener. Whole-item selection, used
 * in mode 1, is kept in select and reported through ITopicGroupView.OnSelectListener from
 * refreshDrawableState.
 */
package com.xh.answersheet.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xh.answersheet.R;
import com.xh.answersheet.common.utils.AnswerSheetUtils;
import com.xh.answersheet.common.widget.entity.AnswerState;

/**
 * 判断题的item
 *
 */
public class JudgementTopicGroupView extends RelativeLayout implements ITopicGroupView {
    /**
     * Current option: 0 means none, 1 is buttonOne and 2 is buttonTwo. It survives setMode, so
     * refreshModeResource can reapply it to the new buttons.
     */
    private int selectIndex;
    private LinearLayout llRoot;
    private ITopicGroupView.OnSelectListener onSelectListener;
    /**
     * Last whole-item selection seen; refreshDrawableState compares against it so the listener
     * fires only on a real change.
     */
    private boolean select;
    private OnSelectChangeListener onSelectChangeListener;
    private int mode;
    private ImageView buttonOne;
    private ImageView buttonTwo;
    private String stuAnswer;
    /**
     * Compared with AnswerState.UN_ANSWER's value to pick the not-answered icon, and passed on as
     * the check-or-cross mark in mode 2.
     */
    private int right;
    private boolean hasSet;
    /**
     * When false, onInterceptTouchEvent keeps every touch away from the option buttons.
     */
    private boolean inputEnable = true;
    private TextView tvIndex;
    private android.view.View.OnLongClickListener onLongClickListener;
    private ImageView ivGreenCheckSelectTopic;

    public JudgementTopicGroupView(Context context) {
        this(context, null);
    }

    public JudgementTopicGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JudgementTopicGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.item_view_judgement_topic_group, this);
        ivGreenCheckSelectTopic = findViewById(R.id.iv_green_check_select_topic);
        llRoot = findViewById(R.id.ll_root);
        tvIndex = findViewById(R.id.tv_index);

        // In mode 1 the whole item is the touch target, because onInterceptTouchEvent takes
        // touches from the buttons. A click toggles item selection and reapplies selectIndex;
        // other modes ignore clicks here.
        setOnClickListener(v -> {
            if (mode == 1) {
                setSelected(!isSelected());
                ivGreenCheckSelectTopic.setSelected(isSelected());
                select(selectIndex);
            }
        });
    }

    @Override
    public JudgementTopicGroupView setIndex(int index) {
        // A negative index leaves the previous text unchanged.
        if (index < 0) {
            return this;
        }
        tvIndex.setText(String.valueOf(index));
        return this;
    }

    @Override
    public int getMode() {
        return mode;
    }

    @Override
    public JudgementTopicGroupView setSelect(boolean select) {
        // The field is set before setSelected so refreshDrawableState sees no change, and the
        // OnSelectListener is not fired for programmatic selection.
        this.select = select;
        setSelected(select);
        return this;
    }

    @Override
    public void setOnSelectListener(ITopicGroupView.OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    @Override
    public JudgementTopicGroupView setMode(int mode) {
        // Buttons are rebuilt on every call. mode is assigned before addButton because readOnly()
        // reads it to decide whether click handlers are attached.
        llRoot.removeAllViews();
        this.mode = mode;
        tvIndex.setVisibility(mode == 3 ? GONE : VISIBLE);
        if (mode == 2) {
            addButton(true);
        } else {
            addButton(true);
            addButton(false);
        }
        // The green check appears only in mode 1, the item-selection mode.
        ivGreenCheckSelectTopic.setVisibility(mode == 1 ? VISIBLE : GONE);
        refreshModeResource();
        return this;
    }

    /**
     * Any index other than 1 or 2, such as 0, leaves both buttons unselected but is still stored.
     * No listener is notified here.
     */
    public JudgementTopicGroupView select(int selectIndex) {
        this.selectIndex = selectIndex;
        unSelectAll();
        if (selectIndex == 1 && buttonOne != null) {
            buttonOne.setSelected(true);
        } else if (selectIndex == 2 && buttonTwo != null) {
            buttonTwo.setSelected(true);
        }
        return this;
    }

    public JudgementTopicGroupView setOnSelectChangeListener(OnSelectChangeListener onSelectChangeListener) {
        this.onSelectChangeListener = onSelectChangeListener;
        return this;
    }

    /**
     * setMode must run first, since buttonOne is dereferenced. Mode 2 also adds the check-or-cross
     * mark when hasSet; any other mode shows only the answer icon and drops buttonTwo from the
     * row.
     */
    public JudgementTopicGroupView setReViewModeInfo(String stuAnswer, int right, boolean hasSet) {
        this.stuAnswer = stuAnswer;
        this.right = right;
        this.hasSet = hasSet;
        if (mode == 2) {
            refreshReviewModeResource();
        } else {
            refreshReviewModeResourceNoScore();
        }
        return this;
    }

    @Override
    public JudgementTopicGroupView setInputEnable(boolean inputEnable) {
        this.inputEnable = inputEnable;
        return this;
    }

    /**
     * Applies the drawables for each mode to the buttons just built by setMode; a mode outside 0
     * to 5 throws IllegalStateException.
     */
    private void refreshModeResource() {
        switch (mode) {
            case 0:
                buttonOne.setBackgroundResource(R.drawable.selector_choice_item_bg_create_answer_sheet);
                buttonTwo.setBackgroundResource(R.drawable.selector_choice_item_bg_create_answer_sheet);
                buttonOne.setImageResource(R.drawable.selector_judgement_item_right_create_answer_sheet);
                buttonTwo.setImageResource(R.drawable.selector_judgement_item_wrong_create_answer_sheet);
                setBackground(null);
                break;
            case 1:
                buttonOne.setBackgroundResource(R.drawable.selector_choice_item_bg_edit_answer_sheet);
                buttonTwo.setBackgroundResource(R.drawable.selector_choice_item_bg_edit_answer_sheet);
                buttonOne.setImageResource(R.drawable.selector_judgement_item_right_create_answer_sheet);
                buttonTwo.setImageResource(R.drawable.selector_judgement_item_wrong_create_answer_sheet);
                setBackgroundResource(R.drawable.selector_item_bg_edit_answer_sheet);
                break;
            case 2:
                // Mode 2 built only buttonOne, so buttonTwo is not styled here.
                buttonOne.setBackgroundResource(R.drawable.selector_choice_item_bg_stu_doing_answer_sheet);
                refreshReviewModeResource();
                break;
            case 3:
            case 4:
                buttonOne.setBackgroundResource(R.drawable.selector_choice_item_bg_stu_doing_answer_sheet);
                buttonTwo.setBackgroundResource(R.drawable.selector_choice_item_bg_stu_doing_answer_sheet);
                buttonOne.setImageResource(R.drawable.selector_judgement_item_right_create_answer_sheet);
                buttonTwo.setImageResource(R.drawable.selector_judgement_item_wrong_create_answer_sheet);
                setBackground(null);
                break;
            case 5:
                // Mode 5 builds two buttons, but the no-score refresh removes the second, leaving
                // one display-only button.
                buttonOne.setBackgroundResource(R.drawable.selector_choice_item_bg_stu_doing_answer_sheet);
                refreshReviewModeResourceNoScore();
                break;
            default:
                throw new IllegalStateException("Unexpected mode: " + mode);

        }
        // New buttons start unselected, so the stored choice is reapplied.
        select(selectIndex);
    }

    private void refreshReviewModeResource() {
        if (mode != 2) {
            return;
        }
        refreshReviewModeResourceNoScore();
        if (hasSet) {
            addCheckOrCrossView(llRoot, right);
        }
    }

    /**
     * Example: with right not equal to UN_ANSWER and stuAnswer "1", the black right icon is shown;
     * any other parsed value gives the black wrong icon.
     */
    private void refreshReviewModeResourceNoScore() {
        setBackground(null);
        if (right == AnswerState.UN_ANSWER.getValue()) {
            buttonOne.setImageResource(R.drawable.icon_judgement_not_reply);
        } else {
            int stuAnswer2 = AnswerSheetUtils.parseInt(stuAnswer);
            buttonOne.setImageResource(stuAnswer2 == 1 ? R.drawable.icon_judgement_right_black : R.drawable.icon_judgement_wrong_black);
        }
        // Clearing the listener makes the remaining button display-only, including in mode 5,
        // where addButton attached one.
        buttonOne.setOnClickListener(null);
        if (buttonTwo != null) {
            llRoot.removeView(buttonTwo);
        }
        // Removing any earlier mark lets this refresh run repeatedly without stacking marks;
        // refreshReviewModeResource adds it back afterwards when hasSet.
        llRoot.removeView(llRoot.findViewById(R.id.iv_item_check_or_cross));
    }

    private void addButton(boolean left) {
        // Inflated without attaching to llRoot, so it can be wired and stored before addView.
        ImageView button = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.item_item_judgement_topic_group, llRoot, false);
        if (!readOnly()) {
            if (mode == 0) {
                // Only in mode 0, long clicks report this item rather than the button to the
                // listener saved by setOnLongClickListener.
                button.setOnLongClickListener(v -> {
                    if (onLongClickListener != null) {
                        return onLongClickListener.onLongClick(this);
                    }
                    return false;
                });
            }
            button.setOnClickListener(view -> {
                if (mode == 1) {
                    return;
                }
                // Each button toggles, and select always clears the other one. Example: buttonTwo
                // unselected, click gives select(2); clicking it again gives select(0).
                if (button == buttonOne) {
                    select(!button.isSelected() ? 1 : 0);
                } else {
                    select(button.isSelected() ? 0 : 2);
                }
                if (onSelectChangeListener != null) {
                    onSelectChangeListener.onSelectChange(selectIndex);
                }
            });
        }
        if (left) {
            buttonOne = button;
        } else {
            buttonTwo = button;
        }
        llRoot.addView(button);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting sends every touch to this view instead of the buttons while input is
        // disabled or in mode 1.
        return !inputEnable || mode == 1 || super.onInterceptTouchEvent(ev);
    }

    private void unSelectAll() {
        if (buttonOne != null) {
            buttonOne.setSelected(false);
        }
        if (buttonTwo != null) {
            buttonTwo.setSelected(false);
        }
    }

    private boolean readOnly() {
        return mode == 2;
    }

    @Override
    public void refreshDrawableState() {
        super.refreshDrawableState();
        // setSelected triggers this refresh. Comparing with select turns each user-driven
        // selection change into exactly one onSelect callback.
        if (this.isSelected() == select) {
            return;
        }
        select = this.isSelected();
        if (this.onSelectListener != null) {
            this.onSelectListener.onSelect(select);
        }
    }

    @Override
    public void dispatchSetSelected(boolean selected) {
        // Passes the item's selected state only to the green check and not to the option buttons,
        // whose state follows selectIndex.
        ivGreenCheckSelectTopic.setSelected(selected);
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener l) {
        // Kept so mode-0 buttons can forward their long clicks.
        this.onLongClickListener = l;
        super.setOnLongClickListener(l);
    }


    /**
     * Receives selectIndex (0, 1 or 2) after an option button is clicked.
     */
    public interface OnSelectChangeListener {
        void onSelectChange(int selectIndex);
    }
}
