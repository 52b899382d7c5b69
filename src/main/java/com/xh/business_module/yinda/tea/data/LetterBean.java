/*
 * A header row holding one character; getItemType returns the letter type, so YinDaStudentAdapter
 * binds it to the letter layout and shows the character as text.
 */
package com.xh.business_module.yinda.tea.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.business_module.yinda.tea.adapter.YinDaStudentAdapter;

@SuppressWarnings({"DanglingJavadoc", "unused"})
public class LetterBean implements MultiItemEntity {

    private char mLetter;

    public LetterBean(char letter) {
        mLetter = letter;
    }


    public char getLetter() {
        return mLetter;
    }

    @Override
    public int getItemType() {
        return YinDaStudentAdapter.ADAPTER_YIN_DA_LETTER;
    }
}
