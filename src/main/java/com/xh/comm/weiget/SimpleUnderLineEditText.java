/*
 * Edit field that draws ruled lines behind its text, replaces the cursor drawable through
 * reflection, strips newlines, disables selection and context-menu actions, and caps how many
 * lines the text may take. The constructor sets padding, reads the cursor attributes, captures the
 * current line spacing by reflection and installs the cursor and filters. The view is its own
 * TextWatcher: each edit reapplies the stored spacing on a later UI pass, and an edit that reaches
 * the line cap is reverted to currentText, the last text that fitted.
 */
package com.xh.comm.weiget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import androidx.appcompat.widget.AppCompatEditText;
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
import com.xh.business_module.log.HLog;
import com.xh.common.util.InputFilterHelper;
import com.xh.common.util.ToastUtils;
import com.xh.stu.weiget.LineSpaceCursorDrawable;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SimpleUnderLineEditText extends AppCompatEditText implements TextWatcher, TextView.OnEditorActionListener {

    private static final String TAG = "SimpleUnderLineEditText";

    /**
     * 行间距扩大系数
     */
    private float mSpacingMult = 1.0f;
    /**
     * 行间距增加值
     */
    private float mSpacingAdd;
    private Paint mPaint;
    private int cursorColor = Color.RED;
    private int cursorWidth = 6;
    /**
     * Replaced in the constructor by the attribute value or by 1.25 times the text size.
     */
    private int cursorHeight = 60;


    /**
     * 现在的文本内容
     */
    private String currentText = "";


    public SimpleUnderLineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Used as both top and bottom padding, and beforeTextChanged later adds the top padding to
        // the line spacing.
        int LINES = getResources().getDimensionPixelOffset(R.dimen.dp_7);

        // Fallback value, overwritten by the reflective read below when it succeeds.
        mSpacingAdd = getLineSpacingExtra();
        setPadding(0,LINES,0,LINES);
        /**获取自定义属性*/
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SimpleUnderLineEditText);

        cursorColor = typedArray.getColor(R.styleable.SimpleUnderLineEditText_cursorColor, getColorAccent(context));
        //游标高度默认为字号的125%
        cursorHeight = typedArray.getDimensionPixelSize(R.styleable.SimpleUnderLineEditText_cursorHeight, (int) (getTextSize() * 1.25));

        cursorWidth = typedArray.getDimensionPixelSize(R.styleable.SimpleUnderLineEditText_cursorWidth, cursorWidth);
        typedArray.recycle();

        // Runs after the attributes are read, so the cursor below is built with the final colour,
        // width and height.
        getLineSpacingAddAndLineSpacingMult();
        /**设置游标颜色*/
        setTextCursorDrawable();

        /**画下划线*/
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(0xFFCCCCCC);

        initData();
        setOnEditorActionListener(this);

        // setFilters replaces the whole array, so this NewlineFilter array supersedes the one set
        // in initData.
        setFilters(new InputFilter[]{new NewlineFilter()});
    }


    /**
     * 获取系统主题色
     *
     * @param context
     * @return
     */
    private int getColorAccent(Context context) {
        TypedValue tv = new TypedValue();
        // 主题
        Resources.Theme theme = context.getTheme();
        // With resolveRefs true, a reference-valued attribute is followed to its final value
        // before data is read.
        theme.resolveAttribute(R.attr.colorAccent, tv, true);
        return tv.data;
    }

    /**
     * Reads TextView's private spacing fields by reflection; if any step throws, mSpacingAdd keeps
     * the getLineSpacingExtra value and mSpacingMult stays 1.0.
     */
    private void getLineSpacingAddAndLineSpacingMult() {
        Field mSpacingAddF;
        Field mSpacingMultF;
        try {
            mSpacingAddF = TextView.class.getDeclaredField("mSpacingAdd");
            mSpacingMultF = TextView.class.getDeclaredField("mSpacingMult");
            mSpacingAddF.setAccessible(true);
            mSpacingMultF.setAccessible(true);
            mSpacingAdd = mSpacingAddF.getFloat(this);
            mSpacingMult = mSpacingMultF.getFloat(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置游标颜色
     */
    private void setTextCursorDrawable() {
        try {
            // Forces the Editor to exist so mEditor is non-null before its cursor array is read.
            Method setBooleanMethod = TextView.class.getDeclaredMethod("createEditorIfNeeded");
            setBooleanMethod.setAccessible(true);
            setBooleanMethod.invoke(this);

            Field editor = TextView.class.getDeclaredField("mEditor");
            Field cursorDrawable = Class.forName("android.widget.Editor").getDeclaredField("mCursorDrawable");
            editor.setAccessible(true);
            cursorDrawable.setAccessible(true);
            // mCursorDrawable is treated as an array; slots 0 and 1 get fresh drawables with the
            // current colour, width and height. Any reflective failure is printed and leaves the
            // cursor as it was.
            Object o = cursorDrawable.get(editor.get(this));
            Array.set(o, 0, new LineSpaceCursorDrawable(getCursorColor(),getCursorWidth(),getCursorHeight()));
            Array.set(o, 1, new LineSpaceCursorDrawable(getCursorColor(),getCursorWidth(),getCursorHeight()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() {

        //设置当长按控件时，是否有粘贴，选择，全选等
        setLongClickable(false);
        setTextIsSelectable(false);
        setFilters(InputFilterHelper.getInstance().editFilter(0));

        // onCreateActionMode returns false, so no selection action mode is started.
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
        addTextChangedListener(this);
    }


    @Override
    public boolean onTextContextMenuItem(int id) {
        // Reports every context-menu item as handled without performing it, so cut, copy and paste
        // do nothing.
        return true;
    }

    public int getCursorColor() {
        return cursorColor;
    }

    /**
     * Each cursor setter rebuilds the cursor drawables and redraws, so a change shows immediately.
     */
    public void setCursorColor(int cursorColor) {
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

    public void setCursorHeight(int cursorHeight) {
        this.cursorHeight = cursorHeight;
        setTextCursorDrawable();
        invalidate();
    }

    public void setCursorWidth(int cursorWidth) {
        this.cursorWidth = cursorWidth;
        setTextCursorDrawable();
        invalidate();
    }

    /**
     * 过滤回车
     */
    public class NewlineFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Removes every newline and returns the rest; pasting "a\nb" inserts "ab". Returning
            // null accepts the source unchanged.
            if (source.toString().contains("\n")) {
                return source.toString().replace("\n", "");
            } else

                return null;

        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // 高度
        int height = getHeight();
        // 行高
        int line_height = getLineHeight();
        // 行数
        int count = getLineCount();
        //控件可显示的行数
        int lineCount = (height / line_height) + 1;

        //取大的行数
        if (count < lineCount) {
            count = lineCount;
        }
        // 基线第一个位置
        int baseline = getCompoundPaddingTop();

        // With line height 60 and text size 40 this is (20 - 5) / 2 = 7 by integer division.
        int fontSpacingBaseline = ((int) (line_height - getTextSize()) - 5) / 2;
        // Draws count - 1 lines; with the numbers above the first line sits at top padding + 53,
        // and each later one 60 px lower, since baseline is moved back down by the same offset.
        for (int i = 0; i < count - 1; i++) {
            // 绘制下划线Y轴量
            float startY = baseline + line_height - fontSpacingBaseline;
            canvas.drawLine(0, startY
                    , this.getRight(), startY, mPaint);
            baseline = (int) startY + fontSpacingBaseline;
            canvas.save();
        }

        // Lines are drawn first, so the text is painted over them.
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        HLog.d(TAG, "beforeTextChanged: ");
        //先把行距设置为0，然后把存起来的行距加上
        post(() -> {
            setLineSpacing(0.0f, 1.0f);
            setLineSpacing(mSpacingAdd + getPaddingTop(), mSpacingMult);
            HLog.d(TAG, "run: mSpacingAdd=" + mSpacingAdd);
        });
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int lineCount = getLineCount();
        // With maxLines 5, any edit that yields 5 or more lines is reverted, so at most 4 lines
        // are kept. setText fires this watcher again, and then the restored text passes and is
        // stored again.
        if (lineCount > getMaxLines() - 1) {
            ToastUtils.showShort("已达到最大行数限制！");
            //恢复文本
            setText(currentText);
            //把索引指到最后
            setSelection(currentText.length());
        } else if (lineCount <= getMaxLines() - 1) {
            // A null Editable is stored as an empty string.
            currentText = s != null ? s.toString() : "";
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves the editor action to the default handling.
        return false;
    }
}
