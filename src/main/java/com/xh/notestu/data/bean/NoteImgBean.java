/*
 * Carries one image's page position, size, order, sources and edit flag as plain fields with
 * getters and setters, and holds no logic of its own. Nothing here checks the values: a zero
 * width, a negative margin or a null path is kept as given, so any bounds must be kept by the code
 * that fills it. The page is named twice, by index and by uniqueTag, and nothing here keeps the
 * two in step.
 */
package com.xh.notestu.data.bean;

/**
 * An image placed on a note page (a screenshot or crop): where it lies on the page, its local file and
 * uploaded address; kept in the NoteImgBean table and sent with the note as JSON.
 */
public class NoteImgBean {
    /** database id */
    private int id;
    /** index of the note page the image lies on */
    private int index;
    private long userId;
    private String classroomId;
    /** uniqueTag of the note page the image belongs to */
    private String uniqueTag;
    /** address of the uploaded image */
    private String imgUrl;
    /** local file of the image */
    private String imgPath;
    /** left margin on the page, px */
    private int transX;
    /** top margin on the page, px */
    private int transY;
    /**
     * Width and height are stored as given and are not tied to the bitmap at imgPath, so resizing
     * the image on the page means updating them here as well.
     */
    private int width;
    private int height;
    /** order of the image on its page */
    private int position;
    /** the image may still be moved and deleted */
    private boolean canEdit;

    public void setId(int id) {
        this.id = id;
    }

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

    public String getClassroomId() {
        return classroomId;
    }

    public void setClassroomId(String classroomId) {
        this.classroomId = classroomId;
    }

    public String getUniqueTag() {
        return uniqueTag;
    }

    public void setUniqueTag(String uniqueTag) {
        this.uniqueTag = uniqueTag;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public int getTransX() {
        return transX;
    }

    public void setTransX(int transX) {
        this.transX = transX;
    }

    public int getTransY() {
        return transY;
    }

    public void setTransY(int transY) {
        this.transY = transY;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isCanEdit() {
        return canEdit;
    }

    /**
     * Plain flag with no side effect; code that should stop a locked image from moving or being
     * deleted must check isCanEdit itself.
     */
    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    @Override
    public String toString() {
        // Built by plain concatenation, so a null string field prints as null between the quotes,
        // e.g. imgUrl='null' while it is unset.
        return "NoteImgBean{id=" + id + ", index=" + index + ", userId=" + userId + ", classroomId='" + classroomId
                + "', uniqueTag='" + uniqueTag + "', imgUrl='" + imgUrl + "', imgPath='" + imgPath + "', transX=" + transX
                + ", transY=" + transY + ", width=" + width + ", height=" + height + ", position=" + position
                + ", canEdit=" + canEdit + '}';
    }
}
