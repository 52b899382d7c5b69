/*
 * Keeps static state that builds a single StuRelation for the current student from desktop
 * response beans. A smartClass flag decides whether the sub-desktop ID or the main desktop ID
 * counts as current. Call setSmartClass before stuRelationConvert, because the sub-desktop ID is
 * copied only when the flag is true. getCurrentDesktopId reads the flag again at each call.
 */
package com.xh.business_module.division_class;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.ClassDetailSimpleDeskTopResponseBean;

import java.util.List;

public class StuRelationManager {

    /**
     * 学生id
     */
    private static final int stuId = StudentClassRoomConfig.getInstance().getStudentId();
    /**
     * 关系类
     */
    private static StuRelation stuRelation = null;
    /**
     * 是否是智慧课堂
     */
    private static boolean smartClass = false;

    public static StuRelation getStuRelation() {
        return stuRelation;
    }

    /**
     * 设置当前是否是智慧课堂
     */
    public static void setSmartClass(boolean isSmartClass) {
        smartClass = isSmartClass;
    }

    /**
     * 是否是智慧课堂
     */
    public static boolean isSmartClass() {
        return smartClass;
    }

    /**
     * bean转换，方便统一处理
     */
    public static void stuRelationConvert(List<ClassDetailSimpleDeskTopResponseBean> responseBean) {
        // A null or empty list leaves the previous relation in place. Each element builds a new
        // relation that replaces the previous one, so with two beans only the second remains.
        if (responseBean != null) {
            for (int i = 0; i < responseBean.size(); i++) {
                ClassDetailSimpleDeskTopResponseBean recordBean = responseBean.get(i);
                stuRelation = new StuRelation();
                stuRelation.setDesktopId(recordBean.getDesktopId());
                // When not a smart class, subDeskTopId stays null on the new relation.
                if (isSmartClass()) {
                    stuRelation.setSubDeskTopId(recordBean.getSubDesktopId());
                }
                stuRelation.setClassName(recordBean.getClassName());
                stuRelation.setStuId(stuId);
            }
        }
    }

    public static class StuRelation {
        /**
         * 主桌面ID
         */
        private String desktopId;
        /**
         * 子桌面ID
         */
        private String subDeskTopId;
        /**
         * 班级名称
         */
        private String className;
        /**
         * 学生agentID
         */
        private int stuId;

        public String getSubDeskTopId() {
            return subDeskTopId;
        }

        public void setSubDeskTopId(String subDeskTopId) {
            this.subDeskTopId = subDeskTopId;
        }

        public int getStuId() {
            return stuId;
        }

        public void setStuId(int stuId) {
            this.stuId = stuId;
        }

        public String getDesktopId() {
            return desktopId;
        }

        public void setDesktopId(String desktopId) {
            this.desktopId = desktopId;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        /**
         * The flag is read at call time. If convert ran while the flag was false and the flag is
         * set to true later, this returns null.
         */
        public String getCurrentDesktopId() {
            if (isSmartClass()) {
                return subDeskTopId;
            } else {
                return desktopId;
            }
        }

    }
}
