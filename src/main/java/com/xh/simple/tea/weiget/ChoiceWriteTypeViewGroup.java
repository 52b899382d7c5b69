/*
 * A two-button switch between handwriting and keyboard input. The layout is inflated into this
 * LinearLayout and starts with the handwriting button and its frame selected. A click that passes
 * the quick-click check calls changeInputMode with register set. That call flips the selected
 * state of both frame-and-button pairs and tells the single registered observer whether keyboard
 * input is now active.
 */
package com.xh.simple.tea.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xh.common.util.QuickClickCheckHelper;
import com.xh.simple_module.R;

public class ChoiceWriteTypeViewGroup extends LinearLayout implements View.OnClickListener {

    private ImageView mBtnHandwriting;
    private ImageView mBtnKeyboard;
    private FrameLayout mFlBtnTypeHandwriting;
    private FrameLayout mFlBtnTypeKeyboard;

    public interface IChangeWriteTypeObserver {
        void onChangeWriteType(boolean isKeyboard);
    }

    private IChangeWriteTypeObserver mWriteTypeObserver;

    public ChoiceWriteTypeViewGroup(Context context) {
        this(context, null);
    }

    public ChoiceWriteTypeViewGroup(Context context, AttributeSet attrs) {
        // A defStyleAttr of -1 is handed on to LinearLayout through the three-argument
        // constructor.
        this(context, attrs, -1);
    }

    public ChoiceWriteTypeViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_choice_write_type_view_group, this);
        mFlBtnTypeHandwriting = findViewById(R.id.fl_btn_type_handwriting);
        mFlBtnTypeKeyboard = findViewById(R.id.fl_btn_type_keyboard);
        mBtnHandwriting = findViewById(R.id.btn_handwriting_type_edit_answer);
        mBtnKeyboard = findViewById(R.id.btn_keyboard_type_edit_answer);
        mBtnHandwriting.setOnClickListener(this);
        mBtnKeyboard.setOnClickListener(this);
        mFlBtnTypeHandwriting.setSelected(true);
        mBtnHandwriting.setSelected(true);
        mFlBtnTypeKeyboard.setSelected(false);
        mBtnKeyboard.setSelected(false);
    }

    @Override
    public void onClick(View view) {
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.btn_keyboard_type_edit_answer) {
            changeInputMode(true, true);
        } else if (viewId == R.id.btn_handwriting_type_edit_answer) {
            changeInputMode(false, true);
        }
    }

    /**
     * toKeyboard selects one frame-and-button pair and deselects the other, so exactly one pair is
     * selected after each call. With register false only the look changes and the observer is not
     * called, which suits callers syncing the view to a mode chosen elsewhere.
     */
    public void changeInputMode(boolean toKeyboard, boolean register) {
        mFlBtnTypeHandwriting.setSelected(!toKeyboard);
        mBtnHandwriting.setSelected(!toKeyboard);
        mFlBtnTypeKeyboard.setSelected(toKeyboard);
        mBtnKeyboard.setSelected(toKeyboard);
        if (register && mWriteTypeObserver != null) {
            mWriteTypeObserver.onChangeWriteType(toKeyboard);
        }
    }

    /**
     * true disables both buttons and false enables them again. While disabled, taps on them never
     * reach onClick, so the mode cannot change from the UI.
     */
    public void setButtonEnable(boolean isShowing) {
        mBtnHandwriting.setEnabled(!isShowing);
        mBtnKeyboard.setEnabled(!isShowing);
    }

    /**
     * Only one observer is kept. A new call replaces the previous one, and null stops
     * notifications.
     */
    public void registerChangeWriteTypeObserver(IChangeWriteTypeObserver writeTypeObserver) {
        this.mWriteTypeObserver = writeTypeObserver;
    }
}
