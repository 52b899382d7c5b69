/*
 * Single no-argument callback fired to submit the student's answers.
 */
package com.xh.answersheet.student.ui.helper;

/**
 * description: 点击确认后上传答题监听
 */
public interface OnSubmitListener {
    void submitAnswer();
}
