/*
 * Implements a numeric stepper: a minus button, an editable number field and a plus button,
 * inflated from a layout. Button clicks parse the field, add or subtract the configured step and
 * write the formatted result back. Every text change then passes through one TextWatcher, which
 * clamps the value to the min/max range, reduces decimals toward one place ending in .5, updates
 * which buttons are enabled, notifies the OnNumberChangeListener and puts the cursor at the end. A
 * soft-keyboard listener keeps keyboardShow in sync, and that flag decides cursor visibility after
 * button clicks.
 */
package com.xh.answersheet.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;

import com.xh.answersheet.R;
import com.xh.answersheet.common.utils.AnswerSheetUtils;
import com.xh.answersheet.common.utils.ContextUtils;
import com.xh.common.util.ToastUtils;

import frame.utils.KeyBoardListenerUtil;

/**
 * 选择数字
 */
public class SelectNumberView extends LinearLayout {

    private float plusStep = 1f;// 加号每一次增加的步值
    private float minusStep = 1f;// 减号每次减少的步值

    private ImageView ivMinus;
    private SelectNumberEditText etNumber;
    private ImageView ivPlus;
    /**
     * Inclusive bounds used by the watcher and checkEnable; read from XML attributes and
     * changeable later through setMinNumber/setMaxNumber.
     */
    private float minNumber;
    private float maxNumber;
    // 键盘是否显示，false：不显示，true：显示（点击加号减号后据此决定是否显示光标）
    private boolean keyboardShow;
    private boolean decimal;// 是否是小数
    private OnNumberChangeListener onNumberChangeListener;

    public SelectNumberView(Context context) {
        this(context, null);
    }

    public SelectNumberView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SelectNumberView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_select_number, this);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setBackgroundResource(R.drawable.shape_bg_view_select_number);
        this.ivMinus = findViewById(R.id.iv_minus);
        this.etNumber = findViewById(R.id.et_number);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.SelectNumberView);
        // An inputType attribute value of 1 selects decimal mode; any other value, or none, allows
        // whole numbers only.
        decimal = typedArray.getInt(R.styleable.SelectNumberView_inputType, 0) == 1;
        maxNumber = typedArray.getFloat(R.styleable.SelectNumberView_max_value, Integer.MAX_VALUE);// 不设置最大值，默认Int最大值
        minNumber = typedArray.getFloat(R.styleable.SelectNumberView_min_value, 0f);// 最小值默认0
        // Must run after etNumber is found, because it sets the input type on that field.
        setDecimal(decimal);
        typedArray.recycle();
        this.ivPlus = findViewById(R.id.iv_plus);

        ivMinus.setOnClickListener(v -> {
            // An empty or unparseable field counts as 0 through convert, so with the default step
            // a blank field becomes -1, which the watcher then clamps to the default minimum of 0.
            etNumber.setText(AnswerSheetUtils.format(minusStep(convert(etNumber.getText().toString()))));
            // setText does not change the cursor, so it is shown again only if the keyboard is up.
            etNumber.setCursorVisible(keyboardShow);
        });

        ivPlus.setOnClickListener(v -> {
            etNumber.setText(AnswerSheetUtils.format(addStep(convert(etNumber.getText().toString()))));
            etNumber.setCursorVisible(keyboardShow);
        });
        etNumber.setOnClickListener(v -> etNumber.setCursorVisible(true));
        etNumber.addTextChangedListener(textWatcher);

        KeyBoardListenerUtil.setListener(ContextUtils.unwrap(getContext()), new KeyBoardListenerUtil.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // The cursor is shown only while input is enabled, since setInputEnable controls
                // whether the field is focusable.
                if (etNumber.isFocusable()) {
                    etNumber.setCursorVisible(true);
                }
                keyboardShow = true;
            }

            @Override
            public void keyBoardHide(int height) {
                keyboardShow = false;
                // The trailing dot left while typing a decimal, such as "2.", is trimmed only when
                // the keyboard closes, so the user can still type digits after it.
                etNumber.clearFocus();

                String numberStr = etNumber.getText().toString();
                if (numberStr.endsWith(".")) {
                    etNumber.setText(numberStr.substring(0, numberStr.length() - 1));
                }
            }
        });
    }

    /**
     * @param decimal -
     * @目的 : 设置是否包含小数点
     */
    public void setDecimal(boolean decimal) {
        this.decimal = decimal;
        // 设置数字键盘，小数模式下允许输入小数点
        etNumber.setInputType(decimal ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL : InputType.TYPE_CLASS_NUMBER);
    }

    public void setNumber(float number) {
        etNumber.setText(AnswerSheetUtils.format(number));
    }

    public String getNumber() {
        return etNumber.getText().toString();
    }

    public void setPlusStep(float plusStep) {
        this.plusStep = plusStep;
    }

    public void setMinusStep(float minusStep) {
        this.minusStep = minusStep;
    }

    public void setInputEnable(boolean inputEnable) {
        etNumber.setFocusable(inputEnable);
        etNumber.setFocusableInTouchMode(inputEnable);
    }

    public boolean isInputEnable() {
        return etNumber.isFocusable();
    }

    public void setOnNumberChangeListener(OnNumberChangeListener onNumberChangeListener) {
        this.onNumberChangeListener = onNumberChangeListener;
    }

    /**
     * Minus is disabled once the value is at or below minNumber, and plus once it is at or above
     * maxNumber. For example, with a range of 0..10, a value of 0 disables only minus.
     */
    private void checkEnable(float number) {
        ivMinus.setEnabled(number > minNumber);
        ivPlus.setEnabled(number < maxNumber);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                String text;
                // Empty text is allowed while editing and skips every check, including the
                // listener callback.
                if (etNumber.getText() == null || (text = etNumber.getText().toString()).isEmpty()) {
                    return;
                }
                float number = Float.parseFloat(text);
                if (number < minNumber || number > maxNumber) {
                    ToastUtils.showShort(String.format("超出最%s值范围", number < minNumber ? "小" : "大"));
                    // The watcher is detached while the bound is written, so that setText does not
                    // re-enter this method; it is reattached right after.
                    etNumber.removeTextChangedListener(this);
                    if (number < minNumber) {
                        setNumber(minNumber);
                    } else {
                        setNumber(maxNumber);
                    }
                    etNumber.addTextChangedListener(this);
                }

                // These setNumber calls leave the watcher attached, so the corrected text runs
                // through afterTextChanged again. For example, 2.37 is cut to 2.3 here, and the
                // next pass then handles it as a one-place decimal that does not end in .5.
                if (isMoreThanOneDigital(number)) {
                    // 2位或者以上修正到1位小数
                    number = convertOneDigital(number);
                    setNumber(number);
                } else if (isOneDigital(number) && !isEndWith0_5(number)) {
                    // 1位非0.5结尾
                    number = convertEndWidth0_5(number);
                    setNumber(number);
                } else {
                    // For "2.50" this writes "2.5". For "2.0" it writes "2.", and keyBoardHide
                    // later trims that trailing dot.
                    if (text.contains(".") && text.endsWith("0")) {// 去掉小数末尾的0
                        etNumber.setText(text.substring(0, text.length() - 1));
                    }
                }

                checkEnable(number);
                if (onNumberChangeListener != null) {
                    onNumberChangeListener.onNumberChanged(getNumber());
                }
                // Keeps the cursor at the end after any rewrite of the text.
                etNumber.setSelection(etNumber.getText().length());
            } catch (Exception e) {
                // Any failure, such as parsing a lone "." or "-", clears the field; the empty text
                // then returns early on the next pass.
                etNumber.setText("");
                e.printStackTrace();
            }
        }
    };

    /**
     * Returns 0 for any text that Float.parseFloat rejects, including empty text.
     */
    private float convert(String string) {
        try {
            return Float.parseFloat(string);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    private float minusStep(float number) {
        return number - minusStep;
    }

    private float addStep(float number) {
        return number + plusStep;
    }

    /**
     * @param number -
     * @ 是否是2位或者以上（必然是小数）
     */
    private boolean isMoreThanOneDigital(float number) {
        // Multiplies by 10 and asks AnswerSheetUtils.isInt whether the result is whole. For
        // example, 2.37 gives about 23.7, so it counts as having two or more decimal places.
        return !AnswerSheetUtils.isInt(number * 10);
    }

    /**
     * @param number -
     * @ 是否1位（必然是小数）
     */
    private boolean isOneDigital(float number) {
        return !AnswerSheetUtils.isInt(number) && AnswerSheetUtils.isInt(number * 10);
    }

    private boolean isEndWith0_5(float number) {
        // Compares the String.valueOf text of the float, so 12.5 matches while 12.25 does not.
        return String.valueOf(number).endsWith(".5");
    }

    public void setMaxNumber(float maxNumber) {
        this.maxNumber = maxNumber;
        // Only recomputes the buttons for the current text; text already outside the new range is
        // not clamped until the next edit.
        checkEnable(AnswerSheetUtils.parseFloat(getNumber()));
    }

    public void setMinNumber(float minNumber) {
        this.minNumber = minNumber;
        checkEnable(AnswerSheetUtils.parseFloat(getNumber()));
    }

    private float add(float x, float y) {
        return x + y;
    }

    /**
     * @param number 必须是1位小数
     * @result x.5
     */
    private float convertEndWidth0_5(float number) {
        // Drops the fraction with an int cast and adds 0.5, so both 2.3 and 2.7 give 2.5. The cast
        // truncates toward zero, so -2.3 gives -1.5.
        return ((int) number) + 0.5f;
    }

    /**
     * @param number 将一个2位或以上小数修正到1位小数点,去掉第二个小数点以及以后小数
     */
    private float convertOneDigital(float number) {
        // Truncates after the first decimal rather than rounding: 2.37 × 10 gives 23 after the
        // cast, which becomes 2.3.
        return ((int) (number * 10)) / 10f;
    }

    public interface OnNumberChangeListener {
        void onNumberChanged(String number);
    }

    /**
     * @目的 : 选择变化时将输入框光标移到最右边
     */
    public static class SelectNumberEditText extends AppCompatEditText {
        public SelectNumberEditText(Context context) {
            super(context);
        }

        public SelectNumberEditText(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public SelectNumberEditText(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            return super.onKeyDown(keyCode, event);
        }

        @Override
        protected void onSelectionChanged(int selStart, int selEnd) {
            super.onSelectionChanged(selStart, selEnd);
            // 稍后把光标移到末尾
            post(() -> {
                        Editable editable = getText();
                        if (editable != null) {
                            // Posting delays the move until the selection change has been handled.
                            // The length check stops a loop: setSelection calls onSelectionChanged
                            // again, and that posted check then finds the cursor already at the
                            // end.
                            if (selStart != editable.length() || selEnd != editable.length()) {
                                setSelection(editable.length());
                            }
                        }
                    }
            );
        }
    }

}
