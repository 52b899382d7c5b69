/*
 * Plain mutable holder of one student id, a userIds string, a step index and an elapsed time, each
 * read and written only through its getter and setter pair.
 */
package come.xh.eye.bean;

/**
 * Progress of the eye exercise the teacher sends to bring students back in (5003/5004 to several
 * students by userIds, 5005 to one student by stuId): the current step and the time already done.
 */
public class EyeRecoverBean {

    private int stuId;
    /**
     * Kept as a single string; nothing here splits it into separate ids.
     */
    private String userIds;
    private int currentPosition;
    /**
     * A long, unlike the other fields; no unit is fixed by this class.
     */
    private long currentTime;

    public int getStuId() {
        return stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    public String getUserIds() {
        return userIds;
    }

    public void setUserIds(String userIds) {
        this.userIds = userIds;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }
}
