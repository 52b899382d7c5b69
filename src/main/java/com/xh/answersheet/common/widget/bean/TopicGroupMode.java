/*
 * Plain int constants naming the modes a topic group is shown in, covering teacher create and
 * edit, review with or without score, and student doing and preview; MODE_NULL is -1, outside the
 * 0 to 5 range of the rest.
 */
package com.xh.answersheet.common.widget.bean;

public class TopicGroupMode {
    public static final int MODE_NULL = -1;
    public static final int MODE_TEA_CREATE = 0;
    public static final int MODE_TEA_EDIT = 1;
    public static final int MODE_REVIEW = 2;
    public static final int MODE_STU_DOING = 3;
    public static final int MODE_STU_PREVIEW = 4; // 学生预览模式
    public static final int MODE_REVIEW_NO_SCORE = 5;
}
