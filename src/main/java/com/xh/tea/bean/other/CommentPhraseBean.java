package com.xh.tea.bean.other;

/**
 * A comment phrase of the teacher's own list.
 */
public class CommentPhraseBean {
}
