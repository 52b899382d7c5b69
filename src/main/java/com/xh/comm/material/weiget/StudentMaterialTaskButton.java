/*
 * Picks the pair of icons for a task's material type, stores it in a two-slot array, passes it to
 * the checkable image view and resets the view to unchecked. The array starts on the text pair, so
 * the getter has a value before any type is set.
 */
package com.xh.comm.material.weiget;

import android.content.Context;
import android.util.AttributeSet;

import com.xh.business_module.R;
import com.xh.common.widget.CheckStateImageView;

/**
 * The button that opens (checked) and closes the material of a task, with the icon of its kind:
 * text, picture, picture with blanks or audio.
 */
public class StudentMaterialTaskButton extends CheckStateImageView {

    /**
     * Slot 0 goes to setImageRes as the first (unchecked) image and slot 1 as the second;
     * setMaterialImageResId is the only writer.
     */
    private final int[] mMaterialImageResId = new int[]{R.drawable.material_word_task_open, R.drawable.material_word_task_close};

    public StudentMaterialTaskButton(Context context) {
        super(context);
    }

    public StudentMaterialTaskButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StudentMaterialTaskButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the icons of the material type (1 text, 2 picture, 3 picture with blanks, 4 audio) and
     * shows the material closed. The synchronous class has no audio material: the button is then
     * hidden.
     */
    public void setMaterialTaskImage(int materialType, boolean isSyn) {
        switch (materialType) {
            case 2:
                setMaterialImageResId(R.drawable.material_image_task_open, R.drawable.material_image_task_close);
                break;
            case 3:
                setMaterialImageResId(R.drawable.material_blank_task_open, R.drawable.material_blank_task_close);
                break;
            case 4:
                // In synchronous mode an audio material hides the button and returns before the
                // icons or checked state change, so the array keeps whatever pair it held before.
                if (isSyn) {
                    setVisibility(GONE);
                    return;
                }
                setMaterialImageResId(R.drawable.material_audio_task_open, R.drawable.material_audio_task_close);
                break;
            // Type 1 and any other value, such as 0 or 7, fall back to the text icons.
            case 1:
            default:
                setMaterialImageResId(R.drawable.material_word_task_open, R.drawable.material_word_task_close);
                break;
        }
        setImageRes(mMaterialImageResId[0], mMaterialImageResId[1]);
        // Every call that reaches here leaves the button unchecked, whatever its state was before.
        setChecked(false);
    }

    private void setMaterialImageResId(int normalResId, int checkResId) {
        mMaterialImageResId[0] = normalResId;
        mMaterialImageResId[1] = checkResId;
    }

    /**
     * {icon while closed, icon while open}.
     */
    public int[] getMaterialImageResId() {
        // A new array is returned, so callers cannot change the stored pair.
        return new int[]{mMaterialImageResId[0], mMaterialImageResId[1]};
    }
}
