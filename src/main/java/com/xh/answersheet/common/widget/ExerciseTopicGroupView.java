/*
 * A RelativeLayout that shows one group of fill-in answer fields, one row per item of an
 * ExerciseTopicGroupBean, and changes its look and behaviour by an integer mode. setData stores
 * the bean, and initData trims or grows the row list using the shared AnswerSheetViewCacheUtils
 * pool. initData then reapplies the current mode, and setMode sets background, input state and
 * per-mode marks, then (outside mode 3) fillData binds labels, answers and watchers. Mode 3
 * replaces all rows with one row whose text feeds stuAnswer, mode 1 turns the view into a
 * selectable tile, and mode 4 records which row a touch ended on. A valid mode must be set before
 * setData, because reapplying -1 with data present reaches the throwing default branch.
 */
package com.xh.answersheet.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.xh.answersheet.R;
import com.xh.answersheet.common.utils.AnswerSheetViewCacheUtils;
import com.xh.answersheet.common.utils.ContextUtils;
import com.xh.answersheet.common.widget.bean.ExerciseTopicGroupBean;
import com.xh.answersheet.teacher.ui.teaanswersheet.utils.KeyBoardScrollUtil;
import com.xh.comm.utils.DimensionUtils;
import com.xh.comm.utils.KeyboardUtils;
import com.xh.xhcore.common.util.DensityUtil;

import frame.utils.KeyBoardListenerUtil;

import java.util.List;

public class ExerciseTopicGroupView extends RelativeLayout implements ITopicGroupView {

    /**
     * Null until setData; while null, setMode applies only mode 3, since that mode builds its own
     * row.
     */
    private ExerciseTopicGroupBean data;
    private TextView tvIndex;
    private LinearLayout exerciseWrapperView;
    private ImageView ivGreenCheckSelectTopic;

    /**
     * Last selection state seen; refreshDrawableState compares it with isSelected() so
     * onSelectListener fires only on a real change.
     */
    private boolean select;
    private ITopicGroupView.OnSelectListener onSelectListener;

    private OnAnswerChangeListener onAnswerChangeListener;
    private OnStuAnswerChangeListener onStuAnswerChangeListener;

    /**
     * Remembered so initData can push a disabled state onto rows it has just added.
     */
    private boolean inputEnable = true;
    /**
     * Stays -1 until set; setMode handles 0 to 5 and throws for anything else once it gets past
     * its data check.
     */
    private int mode = -1;
    /**
     * Text of the single mode-3 row, written by that row's watcher, which setStuAnswer also
     * triggers.
     */
    private String stuAnswer;
    private EditText etAnswer;

    /**
     * Holds the id at index 0 and the parent id at index 1 of the row last hit by a touch-up in
     * mode 4. A touch that hits no row keeps the previous values.
     */
    private String[] clickItemId = new String[2];
    /**
     * Reused for every hit test in calculateClickItem.
     */
    private Rect hitRect = new Rect();
    /**
     * Kept so mode-0 answer fields can report their long press as a long press on this whole view.
     */
    private View.OnLongClickListener onLongClickListener;

    public ExerciseTopicGroupView(Context context) {
        this(context, null);
    }

    public ExerciseTopicGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExerciseTopicGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates with attachToRoot true, so the layout's views become children of this view and
        // the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.item_view_exercise_topic_group, this, true);

        tvIndex = findViewById(R.id.tv_index);
        ((MarginLayoutParams) tvIndex.getLayoutParams()).setMargins(
                0,
                DimensionUtils.getDimensionPixelSize(context, R.dimen.dp_16),
                0,
                0
        );

        exerciseWrapperView = findViewById(R.id.exercise_wrapper_view);
        ivGreenCheckSelectTopic = findViewById(R.id.iv_green_check_select_topic);
        // Clicks toggle selection only in mode 1, where onInterceptTouchEvent sends every touch
        // here. setSelected then reaches refreshDrawableState, which notifies onSelectListener.
        setOnClickListener(v -> {
            if(mode == 1) {
                setSelected(!isSelected());
                ivGreenCheckSelectTopic.setSelected(isSelected());
            }
        });
    }

    public ExerciseTopicGroupView setData(ExerciseTopicGroupBean data) {
        this.data = data;
        initData(data);
        return this;
    }

    public ExerciseTopicGroupBean getData() {
        return data;
    }

    /**
     * The rows are built first and only then filled, because fillData runs from inside setMode
     * below.
     */
    private void initData(ExerciseTopicGroupBean data) {
        List<ExerciseTopicGroupBean.Item> itemList = data.getItemList();
        // With no items, every row goes back to the pool, except in mode 3, where the single
        // student row is kept. The method returns before setMode, so nothing is refilled.
        if(itemList == null || itemList.isEmpty()) {
            if(mode != 3) {
                cacheItem(0);
            }
            return;
        }

        // Surplus rows are returned first and missing ones added after. For example, 5 rows and 3
        // items returns 2 rows, while 2 rows and 4 items adds 2.
        cacheItem(itemList.size());
        for (int i=exerciseWrapperView.getChildCount(); i<itemList.size(); i++) {
            View child = AnswerSheetViewCacheUtils.getInstance().removeExerciseItem();
            // The pool is empty, so a new row is inflated.
            if(child == null) {
                child = LayoutInflater.from(getContext()).inflate(
                        R.layout.item_view_exercise_topic_group_item,
                        exerciseWrapperView,
                        false
                );
            }
            exerciseWrapperView.addView(child);
        }

        // setMode below also sets input state per mode, which overrides this.
        if(!inputEnable) {
            setInputEnable(false);
        }
        setMode(mode);
    }

    private void fillData(ExerciseTopicGroupBean data) {
        for (int i = 0; i < exerciseWrapperView.getChildCount(); i++) {
            // Fills only as many rows as there are items, whichever count is smaller.
            if(i >= data.getItemList().size()) {
                break;
            }
            ExerciseTopicGroupBean.Item item =  data.getItemList().get(i);
            TextView tvItemIndex =  exerciseWrapperView.getChildAt(i).findViewById(R.id.tv_index_exercise_item);
            CustomEditText etAnswer = exerciseWrapperView.getChildAt(i).findViewById(R.id.et_answer_exercise_item);
            tvItemIndex.setText(String.format("%s.", item.getIndex()));
            etAnswer.setText(item.getAnswer());
            KeyBoardScrollUtil.getInstance().bindEditText(etAnswer);

            // The label sits over the field, so the field's left padding becomes the label width
            // plus 8dp. For a 20px label, the text starts at 20px plus 8dp.
            if(data.isShowSmallNumber()) {
                // 必须测量一遍计算count的文本宽度
                tvItemIndex.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                tvItemIndex.setVisibility(View.VISIBLE);
                etAnswer.setPadding(
                        tvItemIndex.getMeasuredWidth() + DensityUtil.dp2px(8),
                        etAnswer.getPaddingTop(),
                        etAnswer.getPaddingRight(),
                        etAnswer.getPaddingBottom()
                );
            } else {
                // INVISIBLE rather than GONE, so the label keeps its layout space.
                tvItemIndex.setVisibility(View.INVISIBLE);
            }

            int index = i;
            // CustomEditText drops its previous watcher here, so refilling a reused row replaces
            // the watcher instead of stacking another.
            etAnswer.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // 只当编辑框获取焦点时才触发
                    if(!etAnswer.isFocused()){
                        return;
                    }
                    item.setAnswer(etAnswer.getText().toString());
                    if(onAnswerChangeListener != null) {
                        onAnswerChangeListener.onAnswerChanged(data, index);
                    }
                }
            });
        }
    }

    public boolean isInputEnable() {
        return inputEnable;
    }

    @Override
    public ExerciseTopicGroupView setInputEnable(boolean inputEnable) {
        this.inputEnable = inputEnable;
        // Each row also receives the current mode, because its touch, Enter and focus handling
        // depend on it. Every case in setMode calls this method, so rows always carry the current
        // mode.
        for (int i = 0; i < exerciseWrapperView.getChildCount(); i++) {
            CustomEditText child = exerciseWrapperView.getChildAt(i).findViewById(R.id.et_answer_exercise_item);
            child.setMode(mode);
            child.setFocusable(inputEnable);
            child.setEnabled(inputEnable);
            child.setFocusableInTouchMode(inputEnable);
        }
        return this;
    }

    public String getStuAnswer() {
        return stuAnswer;
    }



    @Override
    public ExerciseTopicGroupView setMode(int mode) {
        this.mode = mode;
        // Without data, only mode 3 can be applied.
        if(mode == 3 || data != null) {
            // The index label is hidden in mode 3, and the check icon is shown only in mode 1.
            tvIndex.setVisibility(mode == 3 ? GONE : VISIBLE);
            ivGreenCheckSelectTopic.setVisibility(mode == 1 ? VISIBLE : GONE);
            switch (mode) {
                // Editable rows whose long press is forwarded to this view's listener.
                case 0:
                    setBackground(null);
                    setInputEnable(true);
                    setLongClick();
                    break;
                // A read-only selectable tile with a selector background.
                case 1:
                    setBackgroundResource(R.drawable.selector_item_bg_edit_answer_sheet);
                    setInputEnable(false);
                    break;
                // Read-only, with a check or cross mark on each item whose isHasSet is true.
                case 2:
                    setBackground(null);
                    setInputEnable(false);
                    setReviewResource();
                    break;
                case 3:
                    setBackground(null);
                    initStuDoingMode();
                    setInputEnable(true);
                    break;
                // Read-only with dark text; touches on fields are ignored and mapped to item ids.
                case 4:
                    setInputEnable(false);
                    setBackground(null);
                    setStuPreviewResource();
                    break;
                // Read-only without marks; it also clears any marks left by mode 2.
                case 5:
                    setBackground(null);
                    setInputEnable(false);
                    setReviewResourceNoScore();
                    break;
                default:
                    throw new IllegalStateException("Unexpected mode: " + mode);
            }
            // Runs after the per-mode step, so fillData's text goes into rows that have already
            // been styled.
            if(data != null && mode != 3) {
                fillData(data);
            }
        }
        return this;
    }

    private void setStuPreviewResource() {
        // Does nothing unless rows and items match one to one.
        if(data == null || data.getItemList() == null || data.getItemList().size() != exerciseWrapperView.getChildCount()) {
            return;
        }

        for (int i = 0; i < exerciseWrapperView.getChildCount(); i++) {
            EditText etAnswer = exerciseWrapperView.getChildAt(i).findViewById(R.id.et_answer_exercise_item);
            etAnswer.setTextColor(Color.parseColor("#333333"));
        }
    }

    private void setLongClick() {
        for (int i = 0; i < exerciseWrapperView.getChildCount(); i++) {
            EditText etAnswer = exerciseWrapperView.getChildAt(i).findViewById(R.id.et_answer_exercise_item);
            // Passes this group view, not the field, to the listener, and returns false when no
            // listener is set, so the field keeps its own long-press behaviour.
            etAnswer.setOnLongClickListener((v) -> {
                if(onLongClickListener != null) {
                    return onLongClickListener.onLongClick(this);
                }
                return false;
            });
        }
    }

    private void calculateClickItem(int x, int y) {
        if(mode != 4) {
            return;
        }
        // Converts from this view's coordinates into the wrapper's, because getHitRect gives child
        // bounds in the wrapper's coordinates. For example, with the wrapper's left at 40, a touch
        // at x 100 is tested at 60. The loop indexes items by row position and stops at the first
        // hit.
        int xStart = x - exerciseWrapperView.getLeft();
        int yStart = y - exerciseWrapperView.getTop();
        for (int i = 0; i < exerciseWrapperView.getChildCount(); i++) {
            View childView = exerciseWrapperView.getChildAt(i);
            ExerciseTopicGroupBean.Item item = data.getItemList().get(i);
            hitRect.setEmpty();
            childView.getHitRect(hitRect);
            if(hitRect.contains(xStart, yStart)) {
                clickItemId[0] = String.valueOf(item.getId());
                clickItemId[1] = String.valueOf(item.getParentId());
                break;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_UP) {
            // Runs before normal dispatch, so clickItemId is already updated when child or click
            // handlers see the touch-up.
            calculateClickItem((int)ev.getX(), (int)ev.getY());
        }
        return super.dispatchTouchEvent(ev);
    }

    private void setReviewResource() {
        if(data == null || data.getItemList() == null || data.getItemList().size() != exerciseWrapperView.getChildCount()) {
            return;
        }

        // Clears old marks and styling first, so repeated calls do not stack marks.
        setReviewResourceNoScore();
        for (int i = 0; i < exerciseWrapperView.getChildCount(); i++) {
            ExerciseTopicGroupBean.Item item =  data.getItemList().get(i);
            if(item.isHasSet()) {
                // 设置对号 叉号
                ViewGroup childAt = exerciseWrapperView.getChildAt(i).findViewById(R.id.ll_item_exercise_topic_et_wrapper);
                addCheckOrCrossView(childAt, item.getRight());
            }
        }
    }

    private void setReviewResourceNoScore() {
        if(data == null || data.getItemList() == null || data.getItemList().size() != exerciseWrapperView.getChildCount()) {
            return;
        }

        for (int i = 0; i < exerciseWrapperView.getChildCount(); i++) {
            View view = exerciseWrapperView.getChildAt(i);
            EditText etAnswer = view.findViewById(R.id.et_answer_exercise_item);
            etAnswer.setBackground(null);
            ViewGroup llItem = view.findViewById(R.id.ll_item_exercise_topic_et_wrapper);
            // Removes the mark an earlier review pass added, if there is one.
            llItem.removeView(llItem.findViewById(R.id.iv_item_check_or_cross));
            etAnswer.setTextColor(Color.parseColor("#333333"));
        }
    }

    private void initStuDoingMode() {
        // Rows removed here do not go back to the pool. A fresh student row is inflated instead.
        exerciseWrapperView.removeAllViews();
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.item_view_exercise_topic_group_item_stu,
                exerciseWrapperView,
                false
        );

        CustomEditText etAnswer = view.findViewById(R.id.et_answer_exercise_item);
        etAnswer.setMode(mode);
        etAnswer.setFocusable(true);
        etAnswer.setFocusableInTouchMode(true);
        etAnswer.requestFocus();
        // Unlike fillData's watcher, this one does not check focus, so programmatic text changes
        // also update stuAnswer and notify the listener.
        etAnswer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                stuAnswer = etAnswer.getText().toString();
                if(onStuAnswerChangeListener != null) {
                    onStuAnswerChangeListener.onAnswerChanged(stuAnswer);
                }
            }
        });
        exerciseWrapperView.addView(view);
    }

    /**
     * Reads child 0, so a row must exist, for example after setMode(3). The caret is moved to the
     * end of a non-empty answer.
     */
    public ExerciseTopicGroupView setStuAnswer(String stuAnswer) {
        this.stuAnswer = stuAnswer;
        EditText etAnswer = exerciseWrapperView.getChildAt(0).findViewById(R.id.et_answer_exercise_item);
        etAnswer.setText(stuAnswer);
        if(stuAnswer != null && stuAnswer.length() > 0) {
            etAnswer.setSelection(stuAnswer.length());
        }
        return this;
    }

    @Override
    public ExerciseTopicGroupView setIndex(int index) {
        // A negative index leaves the label unchanged.
        if(index < 0){
            return this;
        }
        tvIndex.setText(String.valueOf(index));
        return this;
    };

    @Override
    public int getMode() {
        return mode;
    }

    @Override
    public ExerciseTopicGroupView setSelect(boolean select) {
        // select is stored before setSelected, so refreshDrawableState sees no change and a
        // programmatic selection does not notify the listener.
        this.select = select;
        setSelected(select);
        return this;
    }

    @Override
    public void setOnSelectListener(ITopicGroupView.OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    public void setOnAnswerChangeListener(OnAnswerChangeListener onAnswerChangeListener) {
        this.onAnswerChangeListener = onAnswerChangeListener;
    }

    public ExerciseTopicGroupView setOnStuAnswerChangeListener(OnStuAnswerChangeListener onStuAnswerChangeListener) {
        this.onStuAnswerChangeListener = onStuAnswerChangeListener;
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // In mode 1 every touch is taken from the rows, so only the whole view reacts, through its
        // click toggle.
        if(mode == 1) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean readOnly() {
        return mode == 2 ||
                mode == 4 ||
                mode == 1;
    }

    @Override
    public void refreshDrawableState() {
        super.refreshDrawableState();

        // Fires only for changes not already recorded in select, meaning user toggles rather than
        // setSelect.
        if(isSelected() == select) {
            return;
        }

        select = isSelected();
        if(onSelectListener != null) {
            onSelectListener.onSelect(select);
        }
    }

    @Override
    public void dispatchSetSelected(boolean selected) {
        // Overridden so selection reaches only the check icon and is not passed to the rows.
        ivGreenCheckSelectTopic.setSelected(selected);
    }

    private void cacheItem(int retainNum) {
        // Removes rows from the end until retainNum remain, handing each one to the shared pool
        // for reuse.
        while (exerciseWrapperView.getChildCount() > retainNum) {
            int lastIndex = exerciseWrapperView.getChildCount() - 1;
            View child = exerciseWrapperView.getChildAt(lastIndex);
            exerciseWrapperView.removeViewAt(lastIndex);

            AnswerSheetViewCacheUtils.getInstance().addExerciseItem((ViewGroup) child);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }


    /**
     * Returns the live array, which later touches overwrite.
     */
    public String[] getClickedId() {
        return clickItemId;
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener l) {
        // Stored for the answer fields' forwarding and also set on this view itself.
        onLongClickListener = l;
        super.setOnLongClickListener(l);
    }

    /**
     * Answer field that takes the group's mode to decide how it handles touches, Enter and focus.
     */
    public static class CustomEditText extends androidx.appcompat.widget.AppCompatEditText{

        private int mode;
        /**
         * The single watcher most recently added through addTextChangedListener.
         */
        private TextWatcher textWatcher;

        public void setMode(int mode) {
            this.mode = mode;
        }

        public CustomEditText(Context context) {
            super(context);
        }

        public CustomEditText(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // In mode 4 touches are not consumed, so the field neither focuses nor edits.
            if(mode == 4) {
                return false;
            }
            return super.onTouchEvent(event);
        }

        @Override
        public void addTextChangedListener(TextWatcher watcher) {
            // Keeps at most one watcher added through this method; a pooled row refilled twice
            // keeps only the latest.
            removeTextChangedListener(textWatcher);
            super.addTextChangedListener(watcher);
            textWatcher = watcher;
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            // Enter is always consumed. Mode 3 hides the keyboard, and mode 0 moves focus to the
            // next CustomEditText or hides the keyboard when none takes focus. Other modes do
            // nothing.
            if(keyCode == KeyEvent.KEYCODE_ENTER) {
                if(mode == 3) {
                    KeyboardUtils.hideSoftInput(this);
                } else if(mode == 0) {
                    View view = focusSearch(FOCUS_FORWARD);
                    if(view instanceof CustomEditText) {
                        if(!view.requestFocus(FOCUS_FORWARD)) {
                            KeyboardUtils.hideSoftInput(this);
                        }
                    } else {
                        KeyboardUtils.hideSoftInput(this);
                    }
                }
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }

        /**
         * 获得焦点时，如果是教师答题模式，则监听软键盘隐藏，隐藏时清除焦点
         */
        @Override
        protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
            if(focused) {
                switch (mode) {
                    case 0:
                        // Clearing focus when the keyboard hides also stops fillData's watcher
                        // from writing, since that watcher requires focus.
                        KeyBoardListenerUtil.setListener(ContextUtils.unwrap(getContext()), new KeyBoardListenerUtil.OnSoftKeyBoardChangeListener() {
                            @Override
                            public void keyBoardShow(int height) {

                            }

                            @Override
                            public void keyBoardHide(int height) {
                                clearFocus();
                            }
                        });
                        break;
                }
            }
        }
    }

    /**
     * Called after a focused edit has stored the new text in the item at index within data.
     */
    public interface OnAnswerChangeListener {
        void onAnswerChanged(ExerciseTopicGroupBean data, int index);
    }

    /**
     * Receives every text change of the mode-3 row, including those made by setStuAnswer.
     */
    public interface OnStuAnswerChangeListener {
        void onAnswerChanged(String stuAnswer);
    }
}
