/*
 * Holds a fill-in-blank marking report as parsed data; toString prints every list and both
 * strings, with score and msg in quotes, so a report can be logged whole.
 */
package com.xh.tea.completion.bean.responsebean;

import java.util.List;

/**
 * The marking report of a fill-in-blank task, the "data" of {@link CompletionCorrectionResBean}:
 * per blank its id, points, the correct answer and the student's answer, the total score and a
 * message.
 */
public class CompletionCorrectionBean {

    private List<String> points;
    private String score;
    private List<String> stuAnswers;
    private List<String> answers;
    private List<Integer> ids;
    private String msg;

    /**
     * A null field prints as null, because string concatenation turns a null reference into that
     * text.
     */
    @Override
    public String toString() {
        return "CompletionCorrectionBean{" +
                "points=" + points +
                ", score='" + score + '\'' +
                ", stuAnswers=" + stuAnswers +
                ", answers=" + answers +
                ", ids=" + ids +
                ", msg='" + msg + '\'' +
                '}';
    }
}
