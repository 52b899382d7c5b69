/*
 * Text view that acts as a tick box, drawing its state as a ticked or empty box character. Taps
 * flip the state through setCheck and then tell the listener; setCheck from code redraws without
 * notifying anyone.
 */
package com.xh.new_wenda.stu.weiget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A tick box: a tap turns it on or off, shows a hook when on and tells the listener.
 */
public class HookCheckBox extends AppCompatTextView {

    private boolean isCheck;
    private OnCheckChangeListener mOnCheckChangeListener;

    public HookCheckBox(Context context) {
        this(context, null);
    }

    public HookCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Draws the starting state, unticked since isCheck defaults to false, and replaces any
        // text given to the view in layout XML.
        showCheck();
        setOnClickListener(v -> {
            // The state is changed before the listener is called, so the listener receives the new
            // value and isCheck() already agrees with it.
            setCheck(!isCheck);
            if (mOnCheckChangeListener != null) {
                mOnCheckChangeListener.onCheckChange(isCheck);
            }
        });
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
        showCheck();
    }

    private void showCheck() {
        // The selected state lets a state-list background or text colour follow the tick along
        // with the character.
        setSelected(isCheck);
        setText(isCheck ? "☑" : "☐");
    }

    public void setOnCheckChangeListener(OnCheckChangeListener onCheckChangeListener) {
        mOnCheckChangeListener = onCheckChangeListener;
    }

    public interface OnCheckChangeListener {
        void onCheckChange(boolean isCheck);
    }
}
