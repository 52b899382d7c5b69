/*
 * Pairs a request extras object with a list of index and score entries; the list starts empty and
 * is only reached through getGradeBeans, so callers add entries to it in place.
 */
package com.xh.pdf.http.bean.req;

import java.util.ArrayList;
import java.util.List;

/**
 * Scores by index for the task named in the extras. Only the grade list is sent as the body.
 */
public class CloudBeanTeaGradeReqBean {

    private CloudBeanReqExtras cloudBeanReqExtras;

    private List<GradeBean> gradeBeans = new ArrayList<>();

    public List<GradeBean> getGradeBeans() {
        return gradeBeans;
    }

    public CloudBeanReqExtras getCloudBeanReqExtras() {
        return cloudBeanReqExtras;
    }

    public void setCloudBeanReqExtras(CloudBeanReqExtras cloudBeanReqExtras) {
        this.cloudBeanReqExtras = cloudBeanReqExtras;
    }

    /**
     * The score given to one index.
     */
    public static class GradeBean {
        private int index;
        private int score;

        /**
         * GradeBean is write-only, with setters and no getters, and nothing here checks the range
         * of either value.
         */
        public void setIndex(int index) {
            this.index = index;
        }

        public void setScore(int score) {
            this.score = score;
        }
    }
}
