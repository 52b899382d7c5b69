/*
 * Stores a clip's local file and thumbnail paths next to their uploaded URLs, its duration and its
 * index within the task. isUploaded looks only at courseUrl. A clip with a thumbnail URL but no
 * course URL still counts as not uploaded, and an empty URL counts the same as null. compareTo
 * orders clips by index alone, so sorting a task's clips puts them in index order, and two clips
 * with the same index compare as equal.
 */
package com.xh.business_module.db;

import android.text.TextUtils;

/**
 * One recorded micro-lesson clip of a task; courseUrl is set once the clip is uploaded.
 * Sorted by index (the clip's place in the lesson).
 */
public class MicroRecordCourseEntity implements Comparable<MicroRecordCourseEntity> {
    private Long id;
    private String taskId;
    private int index;
    private String microRecordId;
    private String coursePath;
    private String courseUrl;
    private String thumbnailPath;
    private String thumbnailUrl;
    private long duration;

    public MicroRecordCourseEntity(Long id, String taskId, int index, String microRecordId, String coursePath, String courseUrl, String thumbnailPath, String thumbnailUrl, long duration) {
        this.id = id;
        this.taskId = taskId;
        this.index = index;
        this.microRecordId = microRecordId;
        this.coursePath = coursePath;
        this.courseUrl = courseUrl;
        this.thumbnailPath = thumbnailPath;
        this.thumbnailUrl = thumbnailUrl;
        this.duration = duration;
    }

    public MicroRecordCourseEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getMicroRecordId() {
        return microRecordId;
    }

    public void setMicroRecordId(String microRecordId) {
        this.microRecordId = microRecordId;
    }

    public String getCoursePath() {
        return coursePath;
    }

    public void setCoursePath(String coursePath) {
        this.coursePath = coursePath;
    }

    public String getCourseUrl() {
        return courseUrl;
    }

    public void setCourseUrl(String courseUrl) {
        this.courseUrl = courseUrl;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isUploaded() {
        // TextUtils.isEmpty treats null and "" alike, so a courseUrl of "" also gives false.
        return !TextUtils.isEmpty(courseUrl);
    }

    @Override
    public int compareTo(MicroRecordCourseEntity o) {
        // Integer.compare cannot overflow the way subtraction would, e.g. with index 1 against
        // Integer.MIN_VALUE. It is negative when this clip's index is lower, e.g. index 2 against
        // index 5.
        return Integer.compare(index, o.index);
    }
}
