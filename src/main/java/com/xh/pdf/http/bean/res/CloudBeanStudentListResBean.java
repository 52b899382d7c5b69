/*
 * Holds three GroupBean objects under data, each wrapping its own answer list; all three share one
 * type, so a group is known only by the getter that returned it.
 */
package com.xh.pdf.http.bean.res;

import com.xh.common.base.BaseResBean;
import com.xh.pdf.http.bean.shared.CloudBeanAnswerBean;

import java.util.List;

/**
 * The students of a task in three groups: handed over, passed, not done.
 */
public class CloudBeanStudentListResBean extends BaseResBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private GroupBean handOver;
        private GroupBean pass;
        private GroupBean notDone;

        public GroupBean getHandOver() {
            return handOver;
        }

        public GroupBean getPass() {
            return pass;
        }

        public GroupBean getNotDone() {
            return notDone;
        }
    }

    /**
     * A group or its list can be null when the reply leaves it out, so count an absent group as
     * empty.
     */
    public static class GroupBean {
        private List<CloudBeanAnswerBean> simpleCloudBeanAnswerSet;

        public List<CloudBeanAnswerBean> getSimpleCloudBeanAnswerSet() {
            return simpleCloudBeanAnswerSet;
        }
    }
}
