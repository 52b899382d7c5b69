/*
 * Declares only the nested DataBean, which is built through its constructor rather than read from
 * a data field of this class.
 */
package com.xh.pdf.http.bean.res;

import com.xh.common.base.BaseResBean;

/**
 * Cloud bean scores of a student, by parent task.
 */
public class CloudBeanStuScoreListResBean extends BaseResBean {

    public static class DataBean {
        /**
         * An Integer, so it can be null when no score exists; unboxing it into an int without a
         * check throws.
         */
        private Integer finalScore;
        private String parentTaskId;
        private boolean scoreStatus;

        public DataBean(Integer finalScore, String parentTaskId, boolean scoreStatus) {
            this.finalScore = finalScore;
            this.parentTaskId = parentTaskId;
            this.scoreStatus = scoreStatus;
        }

        public Integer getFinalScore() {
            return finalScore;
        }

        public String getParentTaskId() {
            return parentTaskId;
        }

        public boolean isScoreStatus() {
            return scoreStatus;
        }
    }
}
