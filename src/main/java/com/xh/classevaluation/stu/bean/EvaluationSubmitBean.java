/*
 * Holds one classroom evaluation's answer set, which the activity gets from its evaluation adapter
 * and passes to the view model's commitEvaluation. It has plain accessors, and toString prints
 * every field.
 */
package com.xh.classevaluation.stu.bean;

import java.util.List;

public class EvaluationSubmitBean {

    private String classroomEvaluateId;
    /**
     * This field is package-private and is reached through getList and setList, whose names differ
     * from it; toString also labels it list.
     */
    List<EvaluateAnswer> evaluateAnswerList;

    public List<EvaluateAnswer> getList() {
        return evaluateAnswerList;
    }

    public void setList(List<EvaluateAnswer> list) {
        this.evaluateAnswerList = list;
    }

    /**
     * Holds one answer entry with package-private fields behind accessors; the int fields read 0
     * when never set.
     */
    public static class EvaluateAnswer {
        List<String> answerList;
        String content;
        int qindex;
        int type;
        int qsort;
        int qid;

        public List<String> getAnswerList() {
            return answerList;
        }

        public void setAnswerList(List<String> answerList) {
            this.answerList = answerList;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getQindex() {
            return qindex;
        }

        public void setQindex(int qindex) {
            this.qindex = qindex;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getQsort() {
            return qsort;
        }

        public void setQsort(int qsort) {
            this.qsort = qsort;
        }

        public int getQid() {
            return qid;
        }

        public void setQid(int qid) {
            this.qid = qid;
        }

        @Override
        public String toString() {
            return "EvaluateAnswer{" +
                    "answerList=" + answerList +
                    ", content='" + content + '\'' +
                    ", qindex=" + qindex +
                    ", type=" + type +
                    ", qsort=" + qsort +
                    ", qid=" + qid +
                    '}';
        }
    }

    public String getClassroomEvaluateId() {
        return classroomEvaluateId;
    }

    public void setClassroomEvaluateId(String classroomEvaluateId) {
        this.classroomEvaluateId = classroomEvaluateId;
    }

    @Override
    public String toString() {
        return "EvaluationSubmitBean{" +
                "classroomEvaluateId='" + classroomEvaluateId + '\'' +
                ", list=" + evaluateAnswerList +
                '}';
    }
}
