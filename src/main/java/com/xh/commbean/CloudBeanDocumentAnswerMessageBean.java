/*
 * Carries a classroom, desktop and task id along with an int flag for a document answer, read as a
 * boolean through haveSubjectiveAnswer.
 */
package com.xh.commbean;

public class CloudBeanDocumentAnswerMessageBean {
    private String classroomId;

    private String desktopId;

    private String taskId;

    private int documentAnswer; //1有主观题答案  不1无主观题答案

    public String getClassroomId() {
        return classroomId;
    }

    public void setClassroomId(String classroomId) {
        this.classroomId = classroomId;
    }

    public String getDesktopId() {
        return desktopId;
    }

    public void setDesktopId(String desktopId) {
        this.desktopId = desktopId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getDocumentAnswer() {
        return documentAnswer;
    }

    public void setDocumentAnswer(int documentAnswer) {
        this.documentAnswer = documentAnswer;
    }


    /**
     * True only for exactly 1; 0, the default, as well as 2 or -1, all give false.
     */
    public boolean haveSubjectiveAnswer() {
        return 1 == documentAnswer;
    }
}
