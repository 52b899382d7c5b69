/*
 * Plain mutable holder for one row of the micro-course list. Identity is the id alone: equals and
 * hashCode ignore index, duration, path, url, thumbnail and status. A row can therefore change its
 * state or position and still be found in lists and hash sets by its id.
 */
package com.xh.microrecord.bean;

/**
 * 微课列表的一项：一节录好的微课（本地或服务器上的课件包）
 */
public class MicroCourseBean {

    /**
     * The stored record's id; two beans with the same id are the same course.
     */
    private long id;
    /**
     * Position in the list, from 0.
     */
    private int index;
    /**
     * Length in ms.
     */
    private long duration;
    /**
     * Local course package, or null until it is downloaded.
     */
    private String path;
    /**
     * The package on the server.
     */
    private String url;
    /**
     * Local thumbnail path or its URL.
     */
    private String thumbnail;
    /**
     * Row state shown by the list (playing, paused, dragging ...).
     */
    private int status;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MicroCourseBean)) {
            return false;
        }
        // Only ids are compared, so beans with id 7 at index 0 and id 7 at index 3 with another
        // status are equal; List.indexOf and contains find the stored row from any bean carrying
        // the same id.
        return id == ((MicroCourseBean) o).id;
    }

    @Override
    public int hashCode() {
        // Built from id alone to agree with equals; changing id while the bean sits in a HashSet
        // or HashMap key would leave it under its old hash and make it unfindable.
        return Long.hashCode(id);
    }
}
