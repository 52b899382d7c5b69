/*
 * Wraps the student's answer and the task settings in one DataBean; the answer is an object that
 * can be null, while the settings fall back to 0 or false when missing.
 */
package com.xh.pdf.http.bean.res;

import com.xh.common.base.BaseResBean;
import com.xh.pdf.http.bean.shared.CloudBeanAnswerBean;

/**
 * One student's cloud bean homework: the answer (null before the first submit), the time limit
 * in seconds (0 = unlimited), whether the task has ended and the document answer switch.
 */
public class CloudBeanSingleHomeworkResBean extends BaseResBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private CloudBeanAnswerBean cloudBeanAnswer;
        private int documentAnswer;
        /**
         * A 0 here reads the same as a missing value, so the two cannot be told apart.
         */
        private long time;
        private boolean end;

        public CloudBeanAnswerBean getCloudBeanAnswer() {
            return cloudBeanAnswer;
        }

        public int getDocumentAnswer() {
            return documentAnswer;
        }

        public long getTime() {
            return time;
        }

        public boolean isEnd() {
            return end;
        }
    }
}
