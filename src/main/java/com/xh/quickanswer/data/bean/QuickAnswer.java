/*
 * Holds the state of one quick-answer round as plain data: ids tying it to a classroom, desktop
 * and task, the start and server timestamps, answer counts, a status code from the STATUS_
 * constants plus a separate page status, and the list of answer messages. The nested AnswerMsg
 * type carries one answer with its sender and order. QuickAnswerAssist searches the message list
 * to decide whether the current user has answered. QuickItemAdapter renders each AnswerMsg and
 * compares its userId with the current user's id.
 */
package com.xh.quickanswer.data.bean;

import java.util.List;

public class QuickAnswer {

    /**关闭状态*/
    public static final int STATUS_COLOSE = 0;
    /**开启答题*/
    public static final int STATUS_OPEN = 1;
    /**暂停答题*/
    public static final int STATUS_PAUSE = 2;

    //答题id
    private String quickAnswerId;

    //课堂id
    private String classroomId;
    //课堂桌面id
    private String desktopId;
    //课堂任务id
    private String taskId;

    //课堂学生总数量
    private int classroomStudentCount;

    //开始答题时间戳
    private long startTime;
    //服务端当前时间戳
    private long currentTime;
    //上一轮答题id
    private String parentAnswerId;

    //当前用户id
    private long userId;
    //答题人数
    private int count;
    //队列之前的答题人数
    private int beforeCount;

    //答题状态 是否为真实的  见 STATUS_xx
    private int status;
    //页面显示的状态
    private int pageStatus;


    //答题信息集合
    private List<AnswerMsg> answerMsgList;


    /**
     * The accessors below store and return values as given, with no checks or conversion, so
     * callers see exactly what was last set.
     */
    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public String getParentAnswerId() {
        return parentAnswerId;
    }

    public void setParentAnswerId(String parentAnswerId) {
        this.parentAnswerId = parentAnswerId;
    }

    public int getClassroomStudentCount() {
        return classroomStudentCount;
    }

    public void setClassroomStudentCount(int classroomStudentCount) {
        this.classroomStudentCount = classroomStudentCount;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getQuickAnswerId() {
        return quickAnswerId;
    }

    public void setQuickAnswerId(String quickAnswerId) {
        this.quickAnswerId = quickAnswerId;
    }

    public String getClassroomId() {
        return classroomId;
    }

    public void setClassroomId(String classroomId) {
        this.classroomId = classroomId;
    }

    public String getDesktopId() {
        return desktopId;
    }

    public void setDesktopId(String desktopId) {
        this.desktopId = desktopId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * count is stored as given and is not derived from answerMsgList here, so it can differ from
     * the list's size.
     */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Meant to hold STATUS_COLOSE (0), STATUS_OPEN (1) or STATUS_PAUSE (2), but the setter accepts
     * any int.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * beforeCount is a separate counter from count, and nothing here keeps the two consistent with
     * each other or with the list.
     */
    public int getBeforeCount() {
        return beforeCount;
    }

    public void setBeforeCount(int beforeCount) {
        this.beforeCount = beforeCount;
    }

    /**
     * Returns the stored list itself, which may be null. QuickAnswerAssist treats a null round or
     * a null list as no answers yet.
     */
    public List<AnswerMsg> getAnswerMsgList() {
        return answerMsgList;
    }

    public void setAnswerMsgList(List<AnswerMsg> answerMsgList) {
        this.answerMsgList = answerMsgList;
    }

    /**
     * pageStatus is stored apart from status, so what the page shows can differ from the round's
     * real status. Nothing in this class keeps the two in step.
     */
    public int getPageStatus() {
        return pageStatus;
    }

    public void setPageStatus(int pageStatus) {
        this.pageStatus = pageStatus;
    }

    @Override
    public String toString() {
        // Quotes the String fields and prints numbers bare. The message list goes through
        // List.toString, which calls AnswerMsg.toString for each entry.
        return "QuickAnswer{" +
                "quickAnswerId='" + quickAnswerId + '\'' +
                ", classroomId='" + classroomId + '\'' +
                ", desktopId='" + desktopId + '\'' +
                ", taskId='" + taskId + '\'' +
                ", classroomStudentCount=" + classroomStudentCount +
                ", startTime=" + startTime +
                ", userId=" + userId +
                ", count=" + count +
                ", beforeCount=" + beforeCount +
                ", status=" + status +
                ", pageStatus=" + pageStatus +
                ", answerMsgList=" + answerMsgList +
                '}';
    }

    /**
     * One entry of answerMsgList. QuickItemAdapter compares its userId with the current user to
     * label the row as 我 and highlight it. QuickAnswerAssist searches the same field to decide
     * whether the current user has already answered.
     */
    public static class AnswerMsg {
        //答题顺序
        private int index;
        //用户id
        private long userId;
        //用户名
        private String userName;
        //答题时间戳
        private long answerTime;
        //消息内容
        private String msg;


        /**
         * index is only stored. QuickItemAdapter shows rows in list order and does not read this
         * value.
         */
        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        /**
         * answerTime is kept as a long timestamp, and the adapter neither displays it nor sorts by
         * it.
         */
        public long getAnswerTime() {
            return answerTime;
        }

        public void setAnswerTime(long answerTime) {
            this.answerTime = answerTime;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        @Override
        public String toString() {
            return "AnswerMsg{" +
                    "index=" + index +
                    ", userId=" + userId +
                    ", userName='" + userName + '\'' +
                    ", answerTime=" + answerTime +
                    ", msg='" + msg + '\'' +
                    '}';
        }
    }
}
