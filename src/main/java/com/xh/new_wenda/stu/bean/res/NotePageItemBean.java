/*
 * Describes one note page as an item of QueryNotesListDetailBean's page list, using plain getters
 * and setters with no logic. The checked flag is kept next to the page data so a list screen can
 * track selection on the item itself.
 */
package com.xh.new_wenda.stu.bean.res;

public class NotePageItemBean {
    private String id;
    private int userId;
    private String classroomId;
    /**
     * Kept as a raw string and never parsed in this class.
     */
    private String imgJson;
    private String point;
    private int noteSort;
    private String thumbUrl;
    /**
     * Held as a long, unlike the int and String fields around it.
     */
    private long syncTime;

    /**
     * Starts false on every new instance, because nothing in this class sets it except setChecked.
     */
    private boolean isChecked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getClassroomId() {
        return classroomId;
    }

    public void setClassroomId(String classroomId) {
        this.classroomId = classroomId;
    }

    public String getImgJson() {
        return imgJson;
    }

    public void setImgJson(String imgJson) {
        this.imgJson = imgJson;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public int getNoteSort() {
        return noteSort;
    }

    public void setNoteSort(int noteSort) {
        this.noteSort = noteSort;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public long getSyncTime() {
        return syncTime;
    }

    public void setSyncTime(long syncTime) {
        this.syncTime = syncTime;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        // The parameter and field names differ, so the assignment needs no this qualifier.
        isChecked = checked;
    }

    @Override
    public String toString() {
        // Prints all nine fields, including the selection flag, which makes the output show UI
        // state as well as page data.
        return "NotePageItemBean{" +
                "id='" + id + '\'' +
                ", userId=" + userId +
                ", classroomId='" + classroomId + '\'' +
                ", imgJson='" + imgJson + '\'' +
                ", point='" + point + '\'' +
                ", noteSort=" + noteSort +
                ", thumbUrl='" + thumbUrl + '\'' +
                ", syncTime=" + syncTime +
                ", isChecked=" + isChecked +
                '}';
    }
}
