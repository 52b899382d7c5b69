/*
 * Wraps one DataBean under data; every field is read-only, a missing number reads as 0 and a
 * missing comment list as null.
 */
package com.xh.pdf.http.bean.res;

import com.xh.common.base.BaseResBean;

import java.util.List;

/**
 * The teacher's view of a cloud bean task: reminders sent, whether it has ended, the preset
 * comments and the document answer switch.
 */
public class CloudBeanDetailResBean extends BaseResBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int pressHandCount;
        private int pressCorrectCount;
        /**
         * isEnd and documentAnswer are ints rather than booleans, so callers compare them with
         * numbers; an absent value reads as 0.
         */
        private int isEnd;
        private int documentAnswer;
        /**
         * May be null when the reply carries no comments, so check it before iterating.
         */
        private List<CloudBeanCommentBean> cloudBeanComments;

        public int getPressHandCount() {
            return pressHandCount;
        }

        public int getPressCorrectCount() {
            return pressCorrectCount;
        }

        public int getIsEnd() {
            return isEnd;
        }

        public int getDocumentAnswer() {
            return documentAnswer;
        }

        public List<CloudBeanCommentBean> getCloudBeanComments() {
            return cloudBeanComments;
        }
    }
}
