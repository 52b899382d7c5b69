/*
 * Response bean that adds a data payload to BaseResBean, carrying the classroom id, an enable flag
 * and the evaluation task id.
 */
package com.xh.classevaluation.stu.bean;

import com.xh.common.base.BaseResBean;

public class EvaluationTaskIdBean extends BaseResBean {

    /**
     * Stays null until set, so callers chaining getData() into a Data getter need the payload
     * present.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private String classroomId;
        /**
         * Primitive, so it reads false when never set.
         */
        private boolean enable;
        private String evaluateTaskId;

        public String getClassroomId() {
            return classroomId;
        }

        public void setClassroomId(String classroomId) {
            this.classroomId = classroomId;
        }

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public String getEvaluateTaskId() {
            return evaluateTaskId;
        }

        public void setEvaluateTaskId(String evaluateTaskId) {
            this.evaluateTaskId = evaluateTaskId;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "classroomId='" + classroomId + '\'' +
                    ", enable=" + enable +
                    ", evaluateTaskId='" + evaluateTaskId + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "EvaluationTaskIdBean{" +
                "data=" + data +
                '}';
    }
}
