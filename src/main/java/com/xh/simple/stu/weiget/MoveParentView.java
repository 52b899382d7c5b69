/*
 * Inflates a layout holding a MoveEditTextViewGroup that wraps a ShareEditText, and sets the box's
 * starting margins and width, the edge-handle tags and the edit text's backgrounds.
 * setChildFocusable(true) makes the text editable and lets touches reach the box, where stylus
 * drags move or resize it. setChildFocusable(false) disables the text and blocks all touches to
 * the box. restoreEditTextContent reloads text from the file named by a saved bean and reapplies
 * its bounds. getMoveLayoutLocation reports the current bounds for saving.
 */
package com.xh.simple.stu.weiget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.xh.common.log.LLog;
import com.xh.simple_module.R;
import com.xh.stu.bean.other.StudentTempKeyboardBean;

import frame.utils.FileUtil;

public class MoveParentView extends RelativeLayout {
    private MoveEditTextViewGroup mMoveLayout;
    private ShareEditText mEditText;
    private static final String TAG = "MoveParentView";
    /**
     * Minimum box size in px. initWidthAndHeight uses both, and the width is also passed on to the
     * move group.
     */
    private int mMinWidth = 400;
    private int mMinHeight = 300;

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
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_move_parent_view, this);
        mMoveLayout = rootView.findViewById(R.id.move_edit_text_view_group);
        mEditText = rootView.findViewById(R.id.edit_text_drag);
        mMoveLayout.setClickable(true);
        // Tags 0 and 2 match the left and right codes that the move group's onLayout checks, so
        // these images act as edge handles.
        rootView.findViewById(R.id.iv_drag_left).setTag(0);
        rootView.findViewById(R.id.iv_drag_right).setTag(2);
        // Width is right minus left margin, raised to the minimum: 450 - 100 = 350, which becomes
        // 400.
        initWidthAndHeight(100, 100, 450, 200);

        setEditTextBackground(true);
        mEditText.setMaxLines(22);
        mEditText.setMinLines(8);
        // While the edit text holds focus its background is grey; otherwise it is transparent.
        mEditText.setOnFocusChangeListener((v, hasFocus) -> {
            LLog.d(TAG, "onFocusChange: hasFocus=" + hasFocus);
            setEditTextBackground(!hasFocus);
        });
        mMoveLayout.setMinWidth(mMinWidth);
    }

    /**
     * The arguments are used as the left, top, right and bottom of a box; only the left and top
     * margins and the width are applied.
     */
    private void initWidthAndHeight(int marginLeft, int marginTop, int initWidth, int initHeight) {
        int l = initWidth - marginLeft;
        int t = initHeight - marginTop;
        if (l < mMinWidth) {
            l = mMinWidth;
        }
        if (t < mMinHeight) {
            t = mMinHeight;
        }

        LayoutParams layoutParams = (LayoutParams) mMoveLayout.getLayoutParams();
        layoutParams.setMargins(marginLeft, marginTop, 0, 0);
        layoutParams.width = l;
        mMoveLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void clearFocus() {
        super.clearFocus();
        // Clearing focus on this view also takes focus from the edit text inside the box.
        mEditText.clearFocus();
    }

    private void setEditTextBackground(boolean isTransparent) {
        LLog.d(TAG, "setEditTextBackground: isTransparent=" + isTransparent);
        mEditText.setBackgroundResource(isTransparent ? R.drawable.shape_move_layout_background_transparent : R.drawable.shape_move_layout_background_grey);
    }

    public boolean isContentEmpty() {
        Editable text = mEditText.getText();
        // A null Editable counts as empty.
        String content = text == null ? "" : text.toString();
        return TextUtils.isEmpty(content);
    }

    public void restoreEditTextContent(StudentTempKeyboardBean bean) {
        if (bean != null) {
            String content = FileUtil.readFile(bean.getTempKeyboardPath());
            mEditText.setText(content);
            // Zero right or bottom values mean no saved bounds, so the current layout is kept.
            if (bean.getRight() != 0 && bean.getBottom() != 0) {
                initWidthAndHeight(bean.getLeft(), bean.getTop(), bean.getRight(), bean.getBottom());
            }
        } else {
            // A null bean clears the text.
            mEditText.setText("");
        }
    }

    public String getEditTextContent() {
        Editable text = mEditText.getText();
        return text == null ? "" : text.toString();
    }

    public void setChildFocusable(boolean isFocusable) {
        LLog.d(TAG, "setChildFocusable: focusable=" + isFocusable);
        // All three flags change together, so the edit text can't take focus or input in touch or
        // non-touch mode.
        mEditText.setFocusable(isFocusable);
        mEditText.setEnabled(isFocusable);
        mEditText.setFocusableInTouchMode(isFocusable);
        setEditTextBackground(!isFocusable);
        // Editing mode focuses the text and lets touches reach the box; the other mode drops focus
        // and blocks all touches to the box.
        if (isFocusable) {
            mEditText.requestFocus();
            mMoveLayout.setInterceptTouch(false);
        } else {
            mEditText.clearFocus();
            mMoveLayout.setInterceptTouch(true);
        }
    }

    /**
     * Reports whether the edit text holds focus now, not whether it can take focus.
     */
    public boolean isEditTextFocusable() {
        return mEditText.isFocused();
    }


    public EditText getEditText() {
        return mEditText;
    }

    public int[] getMoveLayoutLocation() {
        // Order is left, top, right, bottom in the parent's coordinates.
        int[] location = new int[4];
        location[0] = mMoveLayout.getLeft();
        location[1] = mMoveLayout.getTop();
        location[2] = mMoveLayout.getLeft() + mMoveLayout.getWidth();
        location[3] = mMoveLayout.getTop() + mMoveLayout.getHeight();
        return location;
    }
}
