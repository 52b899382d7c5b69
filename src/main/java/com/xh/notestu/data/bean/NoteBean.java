/*
 * Holds one note's state: its ids, the owning user and classroom, thumbnail and paint locations as
 * URL and local path, flags, its position among the notes and its last update time. The note is
 * tied to its images through uniqueTag, and its image list is filled in memory when notes are
 * loaded. toString prints every field, including the image list, for log output.
 */
package com.xh.notestu.data.bean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NoteBean {
    private int id;
    /**
     * Shared with the note's images, which are attached to the note by matching this tag.
     */
    private String uniqueTag;
    private String noteNetId;
    private long userId;
    private String classroomId;
    private String thumbUrl;
    private String thumbPath;
    private String paintUrl;
    private String paintPath;
    private boolean haveContent;
    private boolean isCanSend;
    /**
     * Position among the notes; NoteDataModel shifts it on inserts and deletes so it stays equal
     * to the list position.
     */
    private int index;
    /**
     * Milliseconds from System.currentTimeMillis, set whenever the note is edited or renumbered.
     */
    private long updateTime;
    /**
     * One formatter shared by all notes; hh is the 12-hour hour, printed with no AM/PM marker.
     */
    private static SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd,hh:mm:ss:SS");
    /**
     * Filled from the image table when notes are loaded; null until an image is attached.
     */
    private List<NoteImgBean> mNoteImgBeanList;
    private boolean isInEdit; //是否正在编辑中

    public NoteBean() {

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUniqueTag() {
        return uniqueTag;
    }

    public void setUniqueTag(String uniqueTag) {
        this.uniqueTag = uniqueTag;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getNoteNetId() {
        return noteNetId;
    }

    public void setNoteNetId(String noteId) {
        this.noteNetId = noteId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getClassroomId() {
        return classroomId;
    }

    public void setClassroomId(String classroomId) {
        this.classroomId = classroomId;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public String getPaintUrl() {
        return paintUrl;
    }

    public void setPaintUrl(String paintUrl) {
        this.paintUrl = paintUrl;
    }

    public String getPaintPath() {
        return paintPath;
    }

    public void setPaintPath(String paintPath) {
        this.paintPath = paintPath;
    }


    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public List<NoteImgBean> getNoteImgBeanList() {
        return mNoteImgBeanList;
    }

    public void setNoteImgBeanList(List<NoteImgBean> noteImgBeanList) {
        mNoteImgBeanList = noteImgBeanList;
    }

    public boolean isInEdit() {
        return isInEdit;
    }

    public void setInEdit(boolean inEdit) {
        isInEdit = inEdit;
    }

    public boolean isHaveContent() {
        return haveContent;
    }

    public void setHaveContent(boolean haveContent) {
        this.haveContent = haveContent;
    }

    public boolean isCanSend() {
        return isCanSend;
    }

    public void setCanSend(boolean canSend) {
        isCanSend = canSend;
    }


    @Override
    public String toString() {
        // Joins each image's own toString with commas, or writes "null" when no list is set, so an
        // empty list prints as nothing.
        StringBuilder noteImgBeanStr = new StringBuilder();
        if (mNoteImgBeanList != null) {
            for (int i = 0, size = mNoteImgBeanList.size(); i < size; i++) {
                if (i != 0) {
                    noteImgBeanStr.append(",");
                }
                noteImgBeanStr.append(mNoteImgBeanList.get(i));
            }
        } else {
            noteImgBeanStr.append("null");
        }

        // updateTime appears twice: first as raw milliseconds, then formatted with the shared
        // formatter.
        return "NoteBean{" +
                "id=" + id +
                ", uniqueTag='" + uniqueTag + '\'' +
                ", noteNetId='" + noteNetId + '\'' +
                ", userId=" + userId +
                ", classroomId='" + classroomId + '\'' +
                ", thumbUrl='" + thumbUrl + '\'' +
                ", thumbPath='" + thumbPath + '\'' +
                ", paintUrl='" + paintUrl + '\'' +
                ", paintPath='" + paintPath + '\'' +
                ", index=" + index +
                ", updateTime=" + updateTime +
                ", updateTime=" + mSimpleDateFormat.format(new Date(updateTime)) +
                ", \n mNoteImgBeanList=" + noteImgBeanStr +
                ", \n isInEdit=" + isInEdit +
                ", haveContent=" + haveContent +
                ", isCanSend=" + isCanSend +
                '}';
    }
}
