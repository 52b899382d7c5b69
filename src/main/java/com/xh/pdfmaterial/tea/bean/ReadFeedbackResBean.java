/*
 * Wraps a feedback response: BaseResBean supplies the common response fields and the nested Data
 * holds one feedback record. That record carries classroom, desktop, record, owner, reading and
 * task identifiers plus one ReadFeedbackBean per student. With no constructors, every value comes
 * in through the setters.
 */
package com.xh.pdfmaterial.tea.bean;

import com.xh.common.base.BaseResBean;

import java.util.List;

public class ReadFeedbackResBean extends BaseResBean {

    /**
     * Null until setData is called, so getData().getX() chains need a null check first.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ReadFeedbackResBean{" +
                "data=" + data +
                '}';
    }

    /**
     * Payload of one feedback record; the student list is what a list adapter would show, each
     * entry reporting ReadFeedbackBean.ITEM_STATUS as its type.
     */
    public static class Data {

        private String classroomId;
        private String desktopId;
        private String id;
        /**
         * Primitive, so it reads 0 when never set, while the String fields read null.
         */
        private int ownerId;
        private String readingId;
        private String taskId;
        private List<ReadFeedbackBean> studentReadFeedbacks;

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

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getOwnerId() {
            return ownerId;
        }

        public void setOwnerId(int ownerId) {
            this.ownerId = ownerId;
        }

        public String getReadingId() {
            return readingId;
        }

        public void setReadingId(String readingId) {
            this.readingId = readingId;
        }

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        /**
         * Returns the stored list itself, not a copy, so changes through it alter this record; it
         * is null until set.
         */
        public List<ReadFeedbackBean> getStudentReadFeedbacks() {
            return studentReadFeedbacks;
        }

        public void setStudentReadFeedbacks(List<ReadFeedbackBean> studentReadFeedbacks) {
            this.studentReadFeedbacks = studentReadFeedbacks;
        }

        @Override
        public String toString() {
            // Each list entry prints through ReadFeedbackBean.toString, so per-student desktop ids
            // do not appear here.
            return "Data{" +
                    "classroomId='" + classroomId + '\'' +
                    ", desktopId='" + desktopId + '\'' +
                    ", id='" + id + '\'' +
                    ", ownerId=" + ownerId +
                    ", readingId='" + readingId + '\'' +
                    ", taskId='" + taskId + '\'' +
                    ", studentReadFeedbacks=" + studentReadFeedbacks +
                    '}';
        }
    }

}
