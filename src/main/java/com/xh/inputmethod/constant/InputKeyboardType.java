/*
 * Annotation holding the storage key and int codes for the keyboard the input method starts with;
 * the codes are kept in class files but not visible at runtime.
 */
package com.xh.inputmethod.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface InputKeyboardType {

    String KEY = "InputKeyboardType";

    /**
     * -1 lies outside the 0 to 4 range used by the concrete keyboard codes.
     */
    int KEYBOARD_DEFAULT = -1;
    // 输入法切换,默认软键盘为拼音键盘
    int KEYBOARD_PINYIN = 0;
    // 输入法切换,默认中文手写键盘
    int KEYBOARD_HANDWRITING = 1;
    // 输入法切换,默认英文软键盘
    int KEYBOARD_ENGLISH = 2;
    // 输入法切换,默认数学公式键盘
    int KEYBOARD_MATH_RECOGNITION = 3;
    // 输入法切换,默认英文识别软键盘
    int KEYBOARD_ENGLISH_RECOGNITION_ONLY = 4;
}
