/*
 * Enumerates the boolean extras passed through to the input method; each constant carries the
 * string key that toString returns.
 */
package com.xh.inputmethod.constant;

/**
 * @Description : 透传后台的交互枚举
 */
public enum BooleanExtras {
    // 是否打开联想词
    SUGGESTION_ENABLE("suggestionEnable"),
    //是否打开表情输入
    EMOJI_ENABLE("emojiEnable");
    public String value;

    BooleanExtras(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
