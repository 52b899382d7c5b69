/*
 * Payload of a student-answer response: the answer sheet plus its type code and version name, all
 * in plain getter and setter fields. CompletionGetStuAnswerResBean wraps it, and
 * CompletionTaskDetailBean repeats the same three answer-sheet fields.
 */
package com.xh.tea.completion.bean.responsebean;

public class CompletionGetStuAnswerBean {

    private int answerSheetType;
    private String answerSheetVersionName;
    private CompletionAnswerSheetBean answerSheet;

    public int getAnswerSheetType() {
        return answerSheetType;
    }

    public void setAnswerSheetType(int answerSheetType) {
        this.answerSheetType = answerSheetType;
    }

    public String getAnswerSheetVersionName() {
        return answerSheetVersionName;
    }

    public void setAnswerSheetVersionName(String answerSheetVersionName) {
        this.answerSheetVersionName = answerSheetVersionName;
    }

    public CompletionAnswerSheetBean getAnswerSheet() {
        return answerSheet;
    }

    public void setAnswerSheet(CompletionAnswerSheetBean answerSheet) {
        this.answerSheet = answerSheet;
    }
}
