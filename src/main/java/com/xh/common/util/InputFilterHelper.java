/*
 * Builds filter arrays for text fields. One filter drops any inserted text that holds an
 * emoji-like character, and a length limit is added when one is asked for.
 */
package com.xh.common.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filters for text fields: no emoji, and at most maxLength characters.
 */
public class InputFilterHelper {

    private static final InputFilterHelper sInstance = new InputFilterHelper();

    public static InputFilterHelper getInstance() {
        return sInstance;
    }

    /**
     * @param maxLength 0 for no length limit
     */
    public InputFilter[] editFilter(int maxLength) {
        InputFilter noEmoji = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Checks only the inserted range. Returning "" throws away the whole insertion, so
                // a paste with one emoji keeps none of its text, while returning null keeps it
                // unchanged.
                for (int i = start; i < end; i++) {
                    int type = Character.getType(source.charAt(i));
                    // Characters outside the basic plane arrive as surrogate pairs, which covers
                    // most emoji. OTHER_SYMBOL catches symbols inside the basic plane.
                    if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                        return "";
                    }
                }
                return null;
            }
        };
        // A negative maxLength is treated like 0.
        if (maxLength > 0) {
            return new InputFilter[]{noEmoji, new InputFilter.LengthFilter(maxLength)};
        }
        return new InputFilter[]{noEmoji};
    }
}
