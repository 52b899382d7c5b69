/*
 * Both requests return void, so their results arrive only later through the presenter.
 */
package com.xh.synchronous.model;

/**
 * Requests of the choice detail screen; results go to the presenter.
 */
public interface ISynChoiceDetailAnswerModel {
    void getSelectDetail(String taskId, int topicIndex);

    /**
     * page picks one slice of the student names for a given option of a given topic.
     */
    void getStudentNames(String taskId, int topicIndex, int optionIndex, int page);
}
