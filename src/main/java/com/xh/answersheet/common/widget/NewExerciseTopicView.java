/*
 * Builds one answer-sheet item row: a numbered answer box, score label, selection tick,
 * handwriting marker or thumbnail, and a right/wrong mark. Callers chain setters that only store
 * fields, then call apply, whose fillData turns that state into visibility, text, padding and
 * listeners according to the mode value. The mode must be set first, since any value outside 0 to
 * 5, including the initial -1, throws. The nested CustomEditText gets its own copy of the mode
 * through setInputEnable and uses it to gate touches, Enter and focus handling. Edits and
 * selection flow out through the answer, student-answer, select and long-click listeners.
 */
package com.xh.answersheet.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.res.ResourcesCompat;

import com.xh.answersheet.R;
import com.xh.answersheet.common.utils.AnswerSheetUtils;
import com.xh.answersheet.common.utils.ContextUtils;
import com.xh.answersheet.teacher.ui.teaanswersheet.utils.KeyBoardScrollUtil;
import com.xh.business_module.glide.SmartGlideUtil;
import com.xh.business_module.glide.observer.ILoadResultObserver;
import com.xh.comm.utils.DimensionUtils;
import com.xh.comm.utils.KeyboardUtils;
import com.xh.player.util.StringUtils;
import com.xh.xhcore.common.util.DensityUtil;

import frame.utils.KeyBoardListenerUtil;

/**
 * 试题条目：包含输入框、对错标识、缩略图
 */
public class NewExerciseTopicView extends RelativeLayout implements ITopicGroupView {

    private final ViewGroup etWrapper;
    private final TextView tvIndex;
    private final CustomEditText etAnswer;
    private final TextView tvScore;

    private final FrameLayout handWritingIcon;

    private final ViewGroup llThumbnailWrapper;
    private final ImageView ivThumbnail;

    private final FrameLayout exerciseWrapperView;

    /**
     * Tick shown only in mode 1; its selected state follows the row's through dispatchSetSelected.
     */
    private final ImageView ivGreenCheckSelectTopic;

    //是否能够输入
    private boolean inputEnable = true;

    private final ViewGroup flCrossOrCheck;
    private final TextView tvHandWritingEmpty;

    //答案
    private String answer;
    //序号 1.1.3
    private int[] numbers;
    //主观题
    private boolean subjective;
    //分数
    private float mark;
    //原始笔迹
    private String strokes;
    //手写内容图片路径
    private String bitmapPath;
    //是否显示小数点后面的数字（小问序号）
    private boolean showSmallNumber;
    //判断对错
    protected int isRight;

    /**
     * Looked up in fillData rather than in the constructor, so it stays null until apply has run
     * once.
     */
    private TextView tvSubIndex;

    //模式
    private int mode = -1;

    //是否设置答案
    private boolean isSetAnswer;

    //是否为手写题
    private boolean handWritingMode;

    public boolean isInputEnable() {
        return inputEnable;
    }

    /**
     * Also copies the current mode into etAnswer, which is the only place the inner box learns it;
     * setMode alone does not change how the box reacts to touches or Enter. Focusable, enabled and
     * focusable-in-touch-mode move together, so a disabled box can be neither tapped nor reached
     * by focus navigation.
     */
    @Override
    public NewExerciseTopicView setInputEnable(boolean inputEnable) {
        this.inputEnable = inputEnable;
        etAnswer.setMode(mode);
        etAnswer.setFocusable(inputEnable);
        etAnswer.setEnabled(inputEnable);
        etAnswer.setFocusableInTouchMode(inputEnable);
        return this;
    }

    /**
     * Text from the student box built by initStuDoingMode, or pushed in through setStuAnswer; kept
     * apart from answer.
     */
    private String stuAnswer;

    public String getStuAnswer() {
        return stuAnswer;
    }

    public NewExerciseTopicView(Context context) {
        this(context, null);
    }

    /**
     * Only stores the value; nothing on screen changes until apply.
     */
    @Override
    public NewExerciseTopicView setMode(int mode) {
        this.mode = mode;
        return this;
    }

    private final String[] clickItemId = new String[2];

    public String[] getClickedId() {
        return clickItemId;
    }

    public NewExerciseTopicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewExerciseTopicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.item_view_new_exercise_topic_group, this, true);
        etWrapper = findViewById(R.id.ll_item_exercise_topic_et_wrapper);
        tvIndex = findViewById(R.id.tv_index);
        etAnswer = findViewById(R.id.et_answer_exercise_item);
        // Adds 32dp to the layout's right padding. This is done once here, so repeated apply calls
        // don't grow it.
        etAnswer.setPadding(etAnswer.getPaddingLeft(), etAnswer.getPaddingTop(),
                etAnswer.getPaddingRight() + DensityUtil.dp2px(32), etAnswer.getPaddingBottom());
        tvScore = findViewById(R.id.tv_new_exercise_item_score);
        handWritingIcon = findViewById(R.id.ll_item_exercise_topic_handwriting);
        llThumbnailWrapper = findViewById(R.id.ll_item_exercise_topic_thumbnail);
        ivThumbnail = findViewById(R.id.iv_item_exercise_thumbnail);
        flCrossOrCheck = findViewById(R.id.fl_cross_or_check);
        tvHandWritingEmpty = findViewById(R.id.tv_handwriting_empty);

        ((MarginLayoutParams) tvIndex.getLayoutParams()).setMargins(0, DimensionUtils.getDimensionPixelSize(context, R.dimen.dp_10), 0, 0);

        exerciseWrapperView = findViewById(R.id.new_exercise_wrapper_view);

        ivGreenCheckSelectTopic = findViewById(R.id.iv_green_check_select_topic);
        // Row clicks toggle selection only in mode 1. Because onInterceptTouchEvent takes every
        // touch in that mode, taps on the answer box land here too, and setSelected then reaches
        // refreshDrawableState, which reports the change.
        setOnClickListener(v -> {
            if (mode == 1) {
                setSelected(!isSelected());
                ivGreenCheckSelectTopic.setSelected(isSelected());
            }
        });
    }

    /**
     * Reads every stored field, so all setters must run first. It is safe to repeat: padding is
     * set absolutely, the mark and thumbnail areas are cleared or reloaded, and CustomEditText
     * replaces the previous watcher instead of stacking another.
     */
    private void fillData() {
        // The first-level index check further down sets this view VISIBLE or INVISIBLE again, so
        // that later check decides its final state.
        tvIndex.setVisibility(mode == 3 ? GONE : VISIBLE);

        ivGreenCheckSelectTopic.setVisibility(mode == 1 ? VISIBLE : GONE);
        tvScore.setVisibility(mode == 0 || mode == 1 ? VISIBLE : GONE);
        // Mode 1 gets the edit selector as the row background; every other mode clears the row
        // background.
        setEditModeForeground(mode == 1);

        // Each branch fixes whether the main box takes input, then adds review marks, text colour,
        // the student box or long-click forwarding. Mode 3 builds the student box before enabling
        // input.
        switch (mode) {
            case 5:
                setInputEnable(false);
                setReviewResourceNoScore();
                break;
            case 2:
                setInputEnable(false);
                setReviewResource();
                break;
            case 1:
                setInputEnable(false);
                break;
            case 3:
                initStuDoingMode();
                setInputEnable(true);
                break;
            case 4:
                setInputEnable(false);
                setStuPreviewResource();
                break;
            case 0:
                setInputEnable(true);
                setLongClick();
                break;
            default:
                throw new IllegalStateException("Unexpected mode: " + mode);
        }

        // The marker is for modes 0 and 1 and the thumbnail for modes 2, 4 and 5, so a handwriting
        // item shows at most one of them.
        if (handWritingMode && (mode == 0 || mode == 1)) {
            handWritingIcon.setVisibility(VISIBLE);
        } else {
            handWritingIcon.setVisibility(GONE);
        }

        if (handWritingMode && (mode == 2 || mode == 4 || mode == 5)) {
            llThumbnailWrapper.setVisibility(VISIBLE);
        } else {
            llThumbnailWrapper.setVisibility(GONE);
        }

        // With no image path the empty label shows and any earlier bitmap is cleared, so a reused
        // view keeps no old picture.
        if (llThumbnailWrapper.getVisibility() == VISIBLE) {
            if (StringUtils.isEmpty(bitmapPath)) {
                tvHandWritingEmpty.setVisibility(View.VISIBLE);
                ivThumbnail.setImageBitmap(null);
            } else {
                // Paths starting with http use the cached loader; anything else uses the no-cache
                // loader, so the file is read again on each apply. Both result observers do
                // nothing.
                if (bitmapPath.startsWith("http")) {//网络图片
                    SmartGlideUtil.getInstance().loadImageCenterInside(bitmapPath, new ILoadResultObserver() {
                        @Override
                        public void onLoadSuccess(Bitmap resource, Object[] infos) {

                        }

                        @Override
                        public void onLoadFailed(String msg) {

                        }
                    }, ivThumbnail);
                } else {
                    SmartGlideUtil.getInstance().loadImageNoCacheCenterInside(bitmapPath, new ILoadResultObserver() {
                        @Override
                        public void onLoadSuccess(Bitmap resource, Object[] infos) {

                        }

                        @Override
                        public void onLoadFailed(String msg) {

                        }
                    }, ivThumbnail);
                }

                tvHandWritingEmpty.setVisibility(View.GONE);
            }
        }

        // Handwriting items hide the typed-answer box entirely.
        etWrapper.setVisibility(handWritingMode ? GONE : VISIBLE);

        //小数点后面的数字（小问序号）
        tvSubIndex = findViewById(R.id.tv_index_exercise_item);
        // numbers[0] is the top-level number. When the check fails the index becomes INVISIBLE
        // rather than GONE, so it still takes its space in the layout.
        if (AnswerSheetUtils.isShowFirstLevelIndex(numbers)) {
            tvIndex.setText(String.valueOf(numbers[0]));
            tvIndex.setVisibility(View.VISIBLE);
        } else {
            tvIndex.setVisibility(View.INVISIBLE);
        }

        //答案
        etAnswer.setText(answer);
        //批阅模式下如果没有答案，显示短横线
        if ((mode == 2 || mode == 5) && StringUtils.isEmpty(answer)) {
            // Like the answer text set just above, this dash never reaches answer, because the
            // watcher below syncs only while the box is focused.
            etAnswer.setText(" - ");
        }

        //分数
        tvScore.setText(String.format("%s分", AnswerSheetUtils.format(mark)));

        //键盘滚动处理
        KeyBoardScrollUtil.getInstance().bindEditText(etAnswer);

        //多个空的情况
        if (showSmallNumber) {
            // Measuring with unspecified specs gives the sub index a width before layout. The
            // answer box's left padding then becomes that width plus 8dp, so typed text starts
            // after the sub number; it is set, not added, so reapplying doesn't grow it.
            tvSubIndex.setText(AnswerSheetUtils.getSubLevelIndexFormat(numbers));
            tvSubIndex.measure(0, 0);
            tvSubIndex.setVisibility(View.VISIBLE);

            etAnswer.setPadding(tvSubIndex.getMeasuredWidth() + DensityUtil.dp2px(8), etAnswer.getPaddingTop(), etAnswer.getPaddingRight(), etAnswer.getPaddingBottom());
        } else {
            tvSubIndex.setVisibility(View.INVISIBLE);
        }

        // CustomEditText removes the watcher added on the previous apply, so only this one is
        // live.
        etAnswer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skips text set from code, such as the setText calls above, so only user typing
                // updates answer and notifies the listener.
                if (!etAnswer.isFocused()) {//仅在输入框获得焦点时同步答案
                    return;
                }
                //更新答案
                setAnswer(etAnswer.getText().toString());
                //通知监听者
                if (onAnswerChangeListener != null) {
                    onAnswerChangeListener.onAnswerChanged(answer);
                }
            }
        });
    }

    /**
     * Sets the row's background, not a foreground: the selector drawable when edit is true, none
     * otherwise.
     */
    private void setEditModeForeground(boolean edit) {
        Resources resources = getResources();
        Drawable drawable = ResourcesCompat.getDrawable(resources, R.drawable.selector_item_bg_edit_answer_sheet, null);
        setBackground(edit ? drawable : null);
    }

    private void setStuPreviewResource() {
        etAnswer.setTextColor(Color.parseColor("#333333"));
    }

    /**
     * Forwards a long press on the answer box to the listener given through
     * setOnLongClickListener, passing this row rather than the box; returning false when none is
     * set lets the box's own long-press handling run.
     */
    private void setLongClick() {
        etAnswer.setOnLongClickListener(v -> {
            if (onLongClickListener != null) {
                return onLongClickListener.onLongClick(NewExerciseTopicView.this);
            }
            return false;
        });
    }

    /**
     * The mark is added only when an answer was set or the item is handwritten; otherwise the area
     * stays empty after the clear in setReviewResourceNoScore.
     */
    private void setReviewResource() {
        setReviewResourceNoScore();
        //正确或者错误时需要添加对号或者错号
        if (isSetAnswer || handWritingMode) {
            addCheckOrCrossView(flCrossOrCheck, isRight);
        }
    }

    /**
     * Removing old marks here keeps reapplied review modes from stacking them.
     */
    private void setReviewResourceNoScore() {
        etAnswer.setBackground(null);
        flCrossOrCheck.removeAllViews();

        etAnswer.setTextColor(Color.parseColor("#333333"));
    }

    /**
     * Replaces the wrapper's children with the student layout and wires that layout's own edit
     * box, which shadows the etAnswer field. The box gets mode 3 directly and takes focus at once.
     * Its watcher copies every change, programmatic ones included, into stuAnswer and notifies
     * onStuAnswerChangeListener, leaving answer untouched.
     */
    private void initStuDoingMode() {
        exerciseWrapperView.removeAllViews();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_view_exercise_topic_group_item_stu, exerciseWrapperView, false);
        final CustomEditText etAnswer = view.findViewById(R.id.et_answer_exercise_item);
        etAnswer.setMode(mode);
        etAnswer.setFocusable(true);
        etAnswer.setFocusableInTouchMode(true);
        etAnswer.requestFocus();
        etAnswer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //更新答案
                stuAnswer = etAnswer.getText().toString();

                if (onStuAnswerChangeListener != null) {
                    onStuAnswerChangeListener.onAnswerChanged(stuAnswer);
                }
            }
        });
        exerciseWrapperView.addView(view);
    }

    /**
     * 设置学生回显内容
     */
    public NewExerciseTopicView setStuAnswer(String stuAnswer) {
        // The box is looked up by id at call time, not through a field; both the row layout and
        // the student layout use this id. The cursor moves to the end only for non-empty text.
        this.stuAnswer = stuAnswer;
        EditText editText = findViewById(R.id.et_answer_exercise_item);
        editText.setText(stuAnswer);
        if (stuAnswer != null && stuAnswer.length() > 0) {
            editText.setSelection(stuAnswer.length());
        }
        return this;
    }

    /**
     * 设置主标识
     */
    @Override
    public NewExerciseTopicView setIndex(int index) {
        // A negative index leaves the current text. apply later overwrites this text from numbers
        // when the first-level index is shown.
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

    private boolean select;

    /**
     * select is stored before setSelected, so refreshDrawableState finds no change and
     * onSelectListener is not called for selection set from code. Example: select is false,
     * setSelect(true) stores true, setSelected(true) reaches refreshDrawableState, isSelected()
     * equals select, and it returns early.
     */
    @Override
    public NewExerciseTopicView setSelect(boolean select) {
        this.select = select;
        setSelected(select);
        return this;
    }

    /**
     * Only the tick follows the row's selected state. Without the framework's propagation, child
     * views are never marked selected.
     */
    @Override
    public void dispatchSetSelected(boolean selected) {
        ivGreenCheckSelectTopic.setSelected(selected);
    }

    @Override
    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    private OnSelectListener onSelectListener;

    public NewExerciseTopicView setOnAnswerChangeListener(OnAnswerChangeListener onAnswerChangeListener) {
        this.onAnswerChangeListener = onAnswerChangeListener;
        return this;
    }

    private OnAnswerChangeListener onAnswerChangeListener;

    public interface OnAnswerChangeListener {
        void onAnswerChanged(String answer);
    }


    public NewExerciseTopicView setOnStuAnswerChangeListener(OnStuAnswerChangeListener onStuAnswerChangeListener) {
        this.onStuAnswerChangeListener = onStuAnswerChangeListener;
        return this;
    }

    private OnStuAnswerChangeListener onStuAnswerChangeListener;

    public interface OnStuAnswerChangeListener {
        void onAnswerChanged(String answer);
    }

    private OnLongClickListener onLongClickListener;

    /**
     * Keeps the listener for setLongClick, which forwards long presses on the answer box, and also
     * registers it on the row itself.
     */
    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        this.onLongClickListener = l;
        super.setOnLongClickListener(l);
    }

    public NewExerciseTopicView setAnswer(String answer) {
        this.answer = answer;
        return this;
    }

    public NewExerciseTopicView setNumbers(int[] numbers) {
        this.numbers = numbers;
        return this;
    }

    public NewExerciseTopicView setSubjective(boolean subjective) {
        this.subjective = subjective;
        return this;
    }

    public NewExerciseTopicView setStrokes(String strokes) {
        this.strokes = strokes;
        return this;
    }

    public NewExerciseTopicView setBitmapPath(String bitmapPath) {
        this.bitmapPath = bitmapPath;
        return this;
    }

    public NewExerciseTopicView setShowSmallNumber(boolean showSmallNumber) {
        this.showSmallNumber = showSmallNumber;
        return this;
    }

    public NewExerciseTopicView setIsRight(int isRight) {
        this.isRight = isRight;
        return this;
    }

    /**
     * In mode 1 the row takes every touch, so children such as the answer box never see it and
     * taps become row clicks.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mode == 1) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean readOnly() {
        return mode == 2
                || mode == 4
                || mode == 1;
    }

    /**
     * Called on every drawable-state change, not only selection. Comparing with the cached select
     * reports each real selection change exactly once.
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

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public NewExerciseTopicView setSetAnswer(boolean setAnswer) {
        this.isSetAnswer = setAnswer;
        return this;
    }

    public NewExerciseTopicView setHandWritingMode(boolean handWritingMode) {
        this.handWritingMode = handWritingMode;
        return this;
    }

    /**
     * 自定义EditText，处理回车键和触摸事件
     */
    public static class CustomEditText extends AppCompatEditText {

        /**
         * Stays 0 until setMode runs, so until setInputEnable copies a mode in, the box handles
         * touches and Enter as in mode 0.
         */
        private int mode;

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

        /**
         * Outside modes 0 and 3 touches are refused, so tapping gives no cursor, selection or
         * keyboard.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (mode != 0 && mode != 3) {
                return false;
            }
            return super.onTouchEvent(event);
        }

        private TextWatcher textWatcher;

        /**
         * Keeps at most one watcher registered through this method: the previous one is removed
         * before the new one is added, which stops fillData from adding one watcher per apply.
         */
        @Override
        public void addTextChangedListener(TextWatcher watcher) {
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
            switch (keyCode) {
                // Enter is always consumed, so it never inserts a newline. Mode 3 closes the
                // keyboard; mode 0 moves to the next CustomEditText and closes the keyboard only
                // if there is none or it refuses focus.
                case KeyEvent.KEYCODE_ENTER:
                    if (mode == 3) {//点击回车键关闭软键盘
                        KeyboardUtils.hideSoftInput(this);
                    } else if (mode == 0) {//跳到下一个输入框，没有则关闭软键盘
                        View view = focusSearch(FOCUS_FORWARD);

                        if (!(view instanceof CustomEditText) || !view.requestFocus(FOCUS_FORWARD)) {
                            KeyboardUtils.hideSoftInput(this);
                        }
                    }
                    return true;
                default:
                    break;
            }

            return super.onKeyDown(keyCode, event);
        }

        @Override
        protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
            if (!focused) {
                return;
            }

            // Gaining focus in mode 0 registers a keyboard listener on the unwrapped context. When
            // the keyboard hides, the box drops focus, and the outer watcher stops syncing answer
            // until the box is focused again.
            if (mode == 0) {
                KeyBoardListenerUtil.setListener(ContextUtils.unwrap(getContext()), new KeyBoardListenerUtil.OnSoftKeyBoardChangeListener() {
                    @Override
                    public void keyBoardShow(int height) {

                    }

                    @Override
                    public void keyBoardHide(int height) {
                        clearFocus();
                    }
                });
            }
        }
    }

    /**
     * 分数赋值
     */
    public NewExerciseTopicView setMark(float mark) {
        this.mark = mark;
        return this;
    }

    /**
     * 其他数据使用前初始化，数据初始化完成后，使用 apply 方法初始化视图
     *
     * @see #fillData()
     */
    @Override
    public void apply() {
        fillData();
    }
}
