/*
 * A handwriting EditText that draws its cursor with LineSpaceCursorDrawable and keeps its text
 * from gaining newlines or growing past the line limit. The constructor reads cursor color, height
 * and width from XML, then swaps the cursor drawables by reflection, so those three fields must be
 * set before setTextCursorDrawable runs. Each cursor setter repeats the swap and invalidates. Long
 * press, text selection and the context menu are switched off, and the view listens to its own
 * text changes. When the line count reaches getMaxLines(), afterTextChanged trims the last
 * character.
 */
package com.xh.comm.weiget.adaptation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.common.log.HLog;
import com.xh.common.util.InputFilterHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.stu.weiget.LineSpaceCursorDrawable;

import frame.utils.KeyBoardUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Description: 手写输入框材质
 */

public class SimpleUnderLineEditText extends XHHandwritingAdaptationEditText implements TextWatcher, TextView.OnEditorActionListener {

    private static final String TAG = SimpleUnderLineEditText.class.getSimpleName();
    private Paint mPaint;
    private int cursorColor = Color.RED;
    private int cursorHeight;//光标高度
    private int cursorWidth;//光标宽度
    /**
     * Last text accepted by afterTextChanged; it is replaced by the trimmed text when the line
     * limit is hit.
     */
    private String currentText = "";


    public SimpleUnderLineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SimpleUnderLineEditText);
        cursorColor = typedArray.getColor(R.styleable.SimpleUnderLineEditText_cursorColor, getColorAccent(context));
        // The default height is 1.25 times the text size in pixels, truncated, so a 20px text size
        // gives a 25px cursor; the default width is 6px.
        cursorHeight = typedArray.getDimensionPixelSize(R.styleable.SimpleUnderLineEditText_cursorHeight, (int) (1.25 * getTextSize()));
        cursorWidth = typedArray.getDimensionPixelSize(R.styleable.SimpleUnderLineEditText_cursorWidth, 6);
        typedArray.recycle();
        // Runs only after the three attributes are read, because the drawables are built from
        // getCursorColor, getCursorWidth and getCursorHeight.
        setTextCursorDrawable();
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Utils.getColor(R.color.color_979797));
        initData();
        setOnEditorActionListener(this);
        // setFilters replaces the whole filter array, so from this point NewlineFilter is the only
        // input filter.
        setFilters(new InputFilter[]{new NewlineFilter()});
    }

    /**
     * Resolves the theme's colorAccent, following references, and returns the resolved value's raw
     * data as the color int.
     */
    private int getColorAccent(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorAccent, value, true);
        return value.data;
    }

    /**
     * 这个方法是反射修改光标样式的
     */
    private void setTextCursorDrawable() {
        // Forces TextView to create its Editor, then reads the Editor's mCursorDrawable array and
        // puts a new cursor in its first two slots. Each cursor is built from the current color,
        // width and height. Any reflection failure is caught and printed, and the caller carries
        // on.
        try {
            Method createEditor = TextView.class.getDeclaredMethod("createEditorIfNeeded");
            createEditor.setAccessible(true);
            createEditor.invoke(this);
            Field editorField = TextView.class.getDeclaredField("mEditor");
            Class<?> editorClass = Class.forName("android.widget.Editor");
            Field mCursorDrawable = editorClass.getDeclaredField("mCursorDrawable");
            editorField.setAccessible(true);
            mCursorDrawable.setAccessible(true);
            Object[] objects = (Object[]) mCursorDrawable.get(editorField.get(this));
            objects[0] = new LineSpaceCursorDrawable(getCursorColor(), getCursorWidth(), getCursorHeight());
            objects[1] = new LineSpaceCursorDrawable(getCursorColor(), getCursorWidth(), getCursorHeight());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        // Long press and text selection are switched off together with the action mode below, so
        // no selection handles or menu appear.
        setLongClickable(false);
        setTextIsSelectable(false);
        setFilters(InputFilterHelper.getInstance().editFilter(0));

        // onCreateActionMode returns false, so the selection action mode is aborted and no cut,
        // copy or paste bar is shown.
        setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });
        // Registering the view as its own TextWatcher is what drives the line limit in
        // afterTextChanged.
        addTextChangedListener(this);
    }

    public int getCursorColor() {
        return cursorColor;
    }

    /**
     * Each cursor setter stores the value, rebuilds both cursor drawables through
     * setTextCursorDrawable and invalidates so the new cursor is drawn.
     */
    public void setCursorColor(final int cursorColor) {
        this.cursorColor = cursorColor;
        setTextCursorDrawable();
        invalidate();
    }

    public int getCursorWidth() {
        return cursorWidth;
    }

    public int getCursorHeight() {
        return cursorHeight;
    }

    //设置光标高度
    public void setCursorHeight(int cursorHeight) {
        this.cursorHeight = cursorHeight;
        setTextCursorDrawable();
        invalidate();
    }

    //设置光标宽度
    public void setCursorWidth(int cursorWidth) {
        this.cursorWidth = cursorWidth;
        setTextCursorDrawable();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

    }

    /**
     * Returning true reports every context menu item as handled without calling super, so cut,
     * copy, paste and select-all do nothing.
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        HLog.d(TAG, "beforeTextChanged: ");
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }


    /**
     * Returning false lets the default editor action handling run.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

    /**
     * A line count above getMaxLines() - 1 drops the last character and sets the text again. With
     * maxLines 3 and text wrapping to 3 lines, 3 > 2, so "abc" becomes "ab". setText fires this
     * method again with the shorter text, which is stored in currentText if it now fits.
     */
    @Override
    public void afterTextChanged(Editable s) {
        int lineCount = getLineCount();
        if (lineCount > getMaxLines() - 1) {
            //超出行数把当前加的过滤掉
            ToastUtils.showShort("已达到最大行数限制！");
            currentText = s.toString().substring(0, s.length() - 1);
            setText(currentText);
            // Places the caret after the trimmed text so typing continues at the end.
            setSelection(currentText.length());
        } else if (lineCount <= getMaxLines() - 1) {
            // In the fitting case a null Editable is stored as an empty string.
            currentText = (s != null ? s.toString() : "");
        }
    }

    //防止换行
    public class NewlineFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Any inserted chunk that holds a newline is replaced by the same chunk with every \n
            // removed, so pasting "a\nb" inserts "ab". Returning null keeps the source as typed.
            if (source.toString().contains("\n")) {
                return source.toString().replace("\n", "");
            }
            return null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Hides the soft keyboard once the view leaves the window.
        KeyBoardUtils.closeKeyboard(this);
    }
}
