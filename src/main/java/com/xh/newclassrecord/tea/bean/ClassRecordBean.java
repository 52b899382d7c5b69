/*
 * One teacher-side record together with the students who submitted for it. Only the nested
 * per-student entry is Serializable, so a single entry can be passed along on its own while the
 * outer record cannot. Fields have getters only, so they are filled by deserialization.
 */
package com.xh.newclassrecord.tea.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 教师端 一条互动记录（一次快速作答/书写/选择）及上交的学生
 * eventType：0 快速作答，1 快速书写，2 快速选择
 */
public class ClassRecordBean {
    private String eventId;
    private int eventType;
    private String backgroudImgUrl;
    private List<ClassRecordListBean> list;

    public String getEventId() {
        return eventId;
    }

    public int getEventType() {
        return eventType;
    }

    public String getBackgroudImgUrl() {
        return backgroudImgUrl;
    }

    public List<ClassRecordListBean> getList() {
        return list;
    }

    /**
     * 一个学生在一条互动记录上的作答（checked：是否已批阅）
     */
    public static class ClassRecordListBean implements Serializable {
        /**
         * The student id is a long, the same type StudentListBean uses for it.
         */
        private long stuId;
        private String eventId;
        private String taskId;
        private String desktopId;
        private boolean checked;

        public long getStuId() {
            return stuId;
        }

        public String getEventId() {
            return eventId;
        }

        public String getTaskId() {
            return taskId;
        }

        public String getDesktopId() {
            return desktopId;
        }

        public boolean isChecked() {
            return checked;
        }
    }
}
