/*
 * Plain data holder for a submit message: a classroom id plus one entry per desktop, each entry
 * carrying a desktop id and a student count, with getters, setters and toString for logging.
 */
package com.xh.quickchoice.tea.bean;

import java.util.List;

public class ChoiceSubmitMsg {

    private String classroomId;

    /**
     * May stay null until set; toString then prints "null" for it instead of failing.
     */
    private List<DesktopInfos> desktopInfos;

    public String getClassroomId() {
        return classroomId;
    }

    public void setClassroomId(String classroomId) {
        this.classroomId = classroomId;
    }

    public List<DesktopInfos> getDesktopInfos() {
        return desktopInfos;
    }

    public void setDesktopInfos(List<DesktopInfos> desktopInfos) {
        this.desktopInfos = desktopInfos;
    }


    @Override
    public String toString() {
        // The output is labelled Msg rather than with the class name.
        return "Msg{" +
                "classroomId='" + classroomId + '\'' +
                ", desktopInfos=" + desktopInfos +
                '}';
    }

    public static class DesktopInfos{

        private String desktopId;
        /**
         * A primitive int, so it reads 0 when it was never set.
         */
        private int totalStuNums;

        public String getDesktopId() {
            return desktopId;
        }

        public void setDesktopId(String desktopId) {
            this.desktopId = desktopId;
        }

        public int getTotalStuNums() {
            return totalStuNums;
        }

        public void setTotalStuNums(int totalStuNums) {
            this.totalStuNums = totalStuNums;
        }

        @Override
        public String toString() {
            return "DesktopInfos{" +
                    "desktopId='" + desktopId + '\'' +
                    ", totalStuNums=" + totalStuNums +
                    '}';
        }
    }

}
