/*
 * Data holder for a news-reading tracking event. It carries a classroom id, a task id, a reading
 * id and an int time. All fields are set through plain setters and default to null or 0.
 * initBuryName returns the class constant.
 */
package com.xh.business_module.synchronous.synplayer.bury;

public class ReadingBuryEvent extends BaseBuryEvent {
    /**
     * 阅读新闻埋点
     */
    private static final String BURY_NAME_ID = "10225";
    /**
     * 教室id
     */
    private String classRoomId;
    /**
     * 任务id
     **/
    private String taskId;
    /**
     * 阅读新闻ID
     */
    private String readingId;
    /**
     * 阅读新闻时间
     */
    private int readingTime;

    public String getClassRoomId() {
        return classRoomId;
    }

    public void setClassRoomId(String classRoomId) {
        this.classRoomId = classRoomId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getReadingId() {
        return readingId;
    }

    public void setReadingId(String readingId) {
        this.readingId = readingId;
    }

    public int getReadingTime() {
        return readingTime;
    }

    /**
     * Stored as given; the unit is not fixed by this class.
     */
    public void setReadingTime(int readingTime) {
        this.readingTime = readingTime;
    }

    /**
     * The id is constant per class and ignores field contents.
     */
    @Override
    public String initBuryName() {
        return BURY_NAME_ID;
    }
}
