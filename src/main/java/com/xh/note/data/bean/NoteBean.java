/*
 * Holds the data of one note page: the columns of one NoteBean table row, plus an in-memory list
 * of the images on that page, which that table does not store. NoteDbHelper fills it from rows and
 * writes it back. toString gives a readable form for the log lines in NoteDataModel.
 */
package com.xh.note.data.bean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * @description 笔记bean
 */
public class NoteBean {

    /**
     * Shared by all beans and used only by toString to print updateTime as a date.
     */
    private static SimpleDateFormat mSimpleDateFormat = new java.text.SimpleDateFormat("yyyy-MM-dd,hh:mm:ss:SS");

    //笔记本地Id
    private int id;
    //笔记网络数据id
    private String noteNetId;
    //用户id
    private long userId;
    //课堂id
    private String classroomId;
    //笔迹网络存储地址
    private String paintUrl;
    //笔迹本地存储地址
    private String paintPath;
    //笔记页下标
    private int index;
    //笔记更新时间
    private long updateTime;

    //包含笔记图片信息列表
    private List<NoteImgBean> mNoteImgBeanList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Milliseconds since the epoch. NoteDataModel.updateTimeInfo sets it from
     * System.currentTimeMillis.
     */
    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getNoteNetId() {
        return noteNetId;
    }

    public void setNoteNetId(String noteNetId) {
        this.noteNetId = noteNetId;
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

    /**
     * Stored in the curIndex column. Together with userId and classroomId it is the key
     * NoteDbHelper uses to find the row.
     */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Returns the stored list itself, not a copy. NoteDataModel.setNoteImgList adds to it.
     */
    public List<NoteImgBean> getNoteImgBeanList() {
        return mNoteImgBeanList;
    }

    public void setNoteImgBeanList(List<NoteImgBean> noteImgBeanList) {
        this.mNoteImgBeanList = noteImgBeanList;
    }

    @Override
    public String toString() {
        // Each image is written after a comma, so two images print as ",img1,img2", and no images
        // print as an empty string.
        StringBuilder imgStr = new StringBuilder("");
        if (mNoteImgBeanList != null) {
            for (NoteImgBean bean : mNoteImgBeanList) {
                imgStr.append(",");
                imgStr.append(bean);
            }
        }
        // updateTime is printed twice: first as the raw number, then formatted with
        // mSimpleDateFormat.
        return "NoteBean{" +
                "id=" + id +
                ", noteNetId='" + noteNetId + '\'' +
                ", userId=" + userId +
                ", classroomId='" + classroomId + '\'' +
                ", paintUrl='" + paintUrl + '\'' +
                ", paintPath='" + paintPath + '\'' +
                ", index=" + index +
                ", updateTime=" + updateTime +
                ", updateTime=" + mSimpleDateFormat.format(new Date(updateTime)) +
                ", mNoteImgBeanList=" + imgStr +
                '}';
    }
}
