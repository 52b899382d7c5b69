/*
 * Response body whose data list carries, for each student id, an integer flag telling whether that
 * student's answer has been corrected. Fields shared by all responses come from BaseResBean.
 */
package com.xh.tea.bean.res;

import com.xh.common.base.BaseResBean;

import java.util.List;

public class CorrectAnswerResBean extends BaseResBean {

    private List<IsCorrectBean> data;

    public List<IsCorrectBean> getData() {
        return data;
    }

    public void setData(List<IsCorrectBean> data) {
        this.data = data;
    }

    /**
     * One list entry pairs a student id with its corrected flag. Both fields are plain ints and
     * default to 0 when not set.
     */
    public static class IsCorrectBean {

        private int stuId;
        private int isCorrected;

        public int getStuId() {
            return stuId;
        }

        public void setStuId(int stuId) {
            this.stuId = stuId;
        }

        public void setIsCorrected(int isCorrected) {
            this.isCorrected = isCorrected;
        }

        public int getIsCorrected() {
            return isCorrected;
        }

        @Override public String toString() {
            return "IsCorrectBean{" +
                    "stuId=" + stuId +
                    ", isCorrected=" + isCorrected +
                    '}';
        }
    }
}
