/*
 * Request body for deleting questions, filled only through setters: either a plain array of
 * question ids, or one DeleteParam per question carrying its classroom, desktop, question and
 * task. Whatever is not set stays null.
 */
package com.xh.new_wenda.tea.bean;

import java.util.List;

/**
 * Body of the teacher's delete of questions: the question ids, or (correct center) one entry per
 * question with its classroom, desktop and task.
 */
public class DeleteBean {

    private String[] questionIds;
    private List<DeleteParam> deleteParams;

    public void setQuestionIds(String[] questionIds) {
        this.questionIds = questionIds;
    }

    public void setDeleteParams(List<DeleteParam> deleteParams) {
        this.deleteParams = deleteParams;
    }

    /**
     * One question to delete, with the classroom, desktop and task it belongs to; every field is
     * set separately and any left unset stays null.
     */
    public static class DeleteParam {

        private String classroomId;
        private String desktopId;
        private String questionId;
        private String taskId;

        public void setClassroomId(String classroomId) {
            this.classroomId = classroomId;
        }

        public void setDesktopId(String desktopId) {
            this.desktopId = desktopId;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }
    }
}
