/*
 * data is a list directly, with no wrapper object; each entry holds the task's ids, memo and star
 * count, plus one local selection flag.
 */
package com.xh.pdf.http.bean.res;

import com.xh.common.base.BaseResBean;

import java.util.List;

/**
 * Earlier cloud bean tasks of a classroom that can be reviewed, with their starred work count.
 */
public class CloudBeanTeaReviewListResBean extends BaseResBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String classroomId;
        private String desktopId;
        private String taskId;
        private String memo;
        private int starNum;
        /**
         * transient marks select as local state outside the serialized fields; it starts false and
         * changes only through setSelect.
         */
        private transient boolean select;

        public String getClassroomId() {
            return classroomId;
        }

        public String getDesktopId() {
            return desktopId;
        }

        public String getTaskId() {
            return taskId;
        }

        public String getMemo() {
            return memo;
        }

        public int getStarNum() {
            return starNum;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
