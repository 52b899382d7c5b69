/*
 * Stores the scalar columns of one fill-in answer sheet through the constructors and setters. Its
 * four lists have getters only, with no setter or constructor argument. This class never assigns
 * them, so a sheet built by either constructor returns null for every list until it is filled from
 * outside. stuAnswers and studentAnswers share an element type but are separate fields, so a
 * caller must read the one its source fills.
 */
package com.xh.business_module.db;

import java.util.List;

/**
 * Answer sheet of a fill-in (completion) task, one row of table "completion_answer_sheet_entity" (unique by
 * taskId). The lists come with the server reply and are stored through their own DAOs.
 */
public class CompletionAnswerSheetEntity {
    private Long id;
    private String taskId;
    private String answerSheetId;
    private int num;
    /**
     * eachRowNum is kept apart from num; this class never relates the two or checks that either is
     * positive.
     */
    private int eachRowNum;
    private int isSetAnswer;
    private String extend;
    private List<CompletionContentEntity> blanks;
    private List<CompletionAnswerEntity> teacherAnswer;
    private List<SingleStuCompletionAnswerEntity> stuAnswers;
    /**
     * None of the lists has a setter, so nothing in this class can clear or replace them.
     */
    private List<SingleStuCompletionAnswerEntity> studentAnswers;

    /**
     * Takes only the scalar columns, and every list is left null.
     */
    public CompletionAnswerSheetEntity(Long id, String taskId, String answerSheetId, int num, int eachRowNum, int isSetAnswer, String extend) {
        this.id = id;
        this.taskId = taskId;
        this.answerSheetId = answerSheetId;
        this.num = num;
        this.eachRowNum = eachRowNum;
        this.isSetAnswer = isSetAnswer;
        this.extend = extend;
    }

    public CompletionAnswerSheetEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getAnswerSheetId() {
        return answerSheetId;
    }

    public void setAnswerSheetId(String answerSheetId) {
        this.answerSheetId = answerSheetId;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getEachRowNum() {
        return eachRowNum;
    }

    public void setEachRowNum(int eachRowNum) {
        this.eachRowNum = eachRowNum;
    }

    public int getIsSetAnswer() {
        return isSetAnswer;
    }

    public void setIsSetAnswer(int isSetAnswer) {
        this.isSetAnswer = isSetAnswer;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public List<CompletionContentEntity> getBlanks() {
        return blanks;
    }

    public List<CompletionAnswerEntity> getTeacherAnswer() {
        return teacherAnswer;
    }

    public List<SingleStuCompletionAnswerEntity> getStuAnswers() {
        return stuAnswers;
    }

    public List<SingleStuCompletionAnswerEntity> getStudentAnswers() {
        return studentAnswers;
    }

}
