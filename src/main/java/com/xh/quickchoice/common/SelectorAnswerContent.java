package com.xh.quickchoice.common;

/**
 * description : 选择题内容封装
 */

public interface SelectorAnswerContent {
    /**
     * Returns the packed answer value, where the layout is defined by the implementation.
     */
    long getContent();

    /**
     * @param index   题目序号
     * @param answers 相同题目序号的所有答案（A 、B 、C）
     */
    void put(int index, String... answers);
}
