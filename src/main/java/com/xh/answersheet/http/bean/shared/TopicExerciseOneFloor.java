/*
 * Topic variant whose items are AnswerCardResBean.TopicExerciseItemOneFloor entries; it adds only
 * a getter and setter for that list, which is null until set.
 */
package com.xh.answersheet.http.bean.shared;

import com.xh.stu.answer.AnswerCardResBean;

import java.util.List;

public class TopicExerciseOneFloor extends Topic {
    private List<AnswerCardResBean.TopicExerciseItemOneFloor> topicExerciseOneFloorItems;

    public List<AnswerCardResBean.TopicExerciseItemOneFloor> getTopicExerciseOneFloorItems() {
        return topicExerciseOneFloorItems;
    }

    public void setTopicExerciseOneFloorItems(List<AnswerCardResBean.TopicExerciseItemOneFloor> topicExerciseOneFloorItems) {
        this.topicExerciseOneFloorItems = topicExerciseOneFloorItems;
    }
}
