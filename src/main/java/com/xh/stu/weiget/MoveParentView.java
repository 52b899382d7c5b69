/*
 * A container that inflates a movable group holding a ShareEditText, gives it a starting box, and
 * exposes its text and position to callers. It tags the left and right drag handles so
 * MoveEditTextViewGroup.onLayout can toggle them. restoreEditTextContent reloads saved text and an
 * optional saved box. setChildFocusable switches between typing, where the edit text has focus and
 * the group takes touches, and a mode where the group rejects every touch. The edit text
 * background is grey while focused and transparent otherwise.
 */
package com.xh.stu.weiget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.xh.business_module.R;
import com.xh.business_module.log.LLog;
import com.xh.stu.bean.other.StudentTempKeyboardBean;

import frame.utils.FileUtil;

public class MoveParentView extends RelativeLayout {

    private static final String TAG = "MoveParentView";
    private MoveEditTextViewGroup mMoveLayout;
    private ShareEditText mEditText;

    /**
     * Floors applied by initWidthAndHeight. Only the width floor is also handed to the group for
     * drag resizing.
     */
    private int mMinHeight = 300;
    private int mMinWidth = 400;

    public MoveParentView(Context context) {
        super(context);
        init(context);
    }

    public MoveParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MoveParentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as root attaches the layout to this view, so the returned view is
        // this container.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_move_parent_view, this);
        mMoveLayout = view.findViewById(R.id.move_edit_text_view_group);
        mEditText = view.findViewById(R.id.edit_text_drag);
        mMoveLayout.setClickable(true);
        View iv_drag_left = view.findViewById(R.id.iv_drag_left);
        View iv_drag_right = view.findViewById(R.id.iv_drag_right);
        // These tags match the cases in MoveEditTextViewGroup.onLayout: 0 is the left handle and 2
        // is the right handle.
        iv_drag_left.setTag(0);
        iv_drag_right.setTag(2);
        // The 350 px width is raised to 400, and the box is placed with 100 px left and top
        // margins.
        initWidthAndHeight(100,100,450,200);

        setEditTextBackground(true);
        mEditText.setMaxLines(22);
        mEditText.setMinLines(8);
        mEditText.setOnFocusChangeListener((v, hasFocus) -> {
            LLog.d(TAG, "onFocusChange: hasFocus=" + hasFocus);
            setEditTextBackground(!hasFocus);
        });
        mMoveLayout.setMinWidth(mMinWidth);
    }

    /**
     * Converts a left/top/right/bottom box into margins plus a width. Only the width and the
     * margins are written, so the group's height comes from its content.
     */
    private void initWidthAndHeight(int left,int top,int right,int bottom){
        int width = right - left;
        int height = bottom - top;
        if(width < mMinWidth){
            width = mMinWidth;
        }
        if(height < mMinHeight){
            height = mMinHeight;
        }
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) mMoveLayout.getLayoutParams();
        layoutParams.setMargins(left,top,0,0);
        layoutParams.width = width;
        mMoveLayout.setLayoutParams(layoutParams);
    }

    /**
     * Also clears the edit text so its grey focused background is dropped through its focus
     * listener.
     */
    public void clearFocus() {
        super.clearFocus();
        mEditText.clearFocus();
    }

    private void setEditTextBackground(boolean isTransparent) {
        LLog.d(TAG, "setEditTextBackground: isTransparent=" + isTransparent);
        mEditText.setBackgroundResource(isTransparent ? R.drawable.shape_move_layout_background_transparent : R.drawable.shape_move_layout_background_grey);
    }

    public boolean isContentEmpty() {
        return TextUtils.isEmpty(mEditText.getText().toString());
    }

    public void restoreEditTextContent(StudentTempKeyboardBean localEntity) {
        if (localEntity != null) {
            // The box is restored only when the saved right and bottom are both non-zero, so a
            // zero right or bottom means no saved position. A null entity leaves everything
            // unchanged.
            mEditText.setText(FileUtil.readFile(localEntity.getTempKeyboardPath()));
            if(localEntity.getRight() != 0 && localEntity.getBottom() != 0){
                initWidthAndHeight(localEntity.getLeft(),localEntity.getTop(),localEntity.getRight(),localEntity.getBottom());
            }
        }
    }

    public String getEditTextContent() {
        return mEditText.getText().toString();
    }

    /**
     * Passing false also makes MoveEditTextViewGroup refuse all touches, so neither moving nor
     * typing is possible until this is called with true.
     */
    public void setChildFocusable(boolean focusable) {
        LLog.d(TAG, "setChildFocusable: focusable=" + focusable);
        mEditText.setFocusable(focusable);
        mEditText.setFocusableInTouchMode(focusable);
        setEditTextBackground(!focusable);
        if (focusable) {
            mEditText.requestFocus();
            mMoveLayout.setInterceptTouch(false);
        } else {
            mEditText.clearFocus();
            mMoveLayout.setInterceptTouch(true);
        }

    }

    /**
     * Reports whether the edit text currently holds focus, not whether it can take focus.
     */
    public boolean isEditTextFocusable() {
        return mEditText.isFocused();
    }

    public EditText getEditText() {
        return this.mEditText;
    }

    /**
     * Returns {left, top, right, bottom}, the order restoreEditTextContent reads back. Before the
     * first layout all four are 0, which a later restore treats as no saved box.
     */
    public int[] getMoveLayoutLocation() {
        return new int[]{
                mMoveLayout.getLeft(),
                mMoveLayout.getTop(),
                mMoveLayout.getLeft() + mMoveLayout.getWidth(),
                mMoveLayout.getTop() + mMoveLayout.getHeight()};
    }
}
