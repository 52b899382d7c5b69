/*
 * Holds one question row in the list. It stores server fields (ids, student name, anonymous, mark,
 * recommend and collect statuses, answer, like and view counts, thumbnail URL, time values,
 * classroom, desktop and parent task ids) plus a local isChecked flag. BaseWendaListAdapter reads
 * the thumbnail, statuses, name, time text and counts from it to fill each row. It is also the
 * payload type of WendaSingleInfoResBean.
 */
package com.xh.new_wenda.common.bean;

public class WendaListBean {

    /**
     * Local selection state with no server meaning here; it defaults to false and is included in
     * toString.
     */
    private boolean isChecked;

    private String questionId;
    private int stuId;
    private String stuName;
    /**
     * The list adapter hides the anonymity icon only when this is 0.
     */
    private int anonymousStatus;
    /**
     * The adapter appends a resize parameter to its own copy of this URL; the stored value is left
     * as received.
     */
    private String thumbnailUrl;
    /**
     * The adapter shows one icon when markStatus or recommendStatus equals 1, using the recommend
     * drawable whenever recommendStatus is 1.
     */
    private int markStatus;
    private int recommendStatus;
    /**
     * 0 hides the collect icon in the list; any other value shows it.
     */
    private int collectStatus;
    /**
     * The three counts render as one line, in the order views, likes, answers.
     */
    private int answerNum;
    private int likeNum;
    private int viewNum;
    /**
     * The adapter shows timeMark rather than this raw value.
     */
    private long createTime;
    private String timeMark;
    private String classroomId;
    private String desktopId;
    private String parentTaskId;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public int getStuId() {
        return stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public int getAnonymousStatus() {
        return anonymousStatus;
    }

    public void setAnonymousStatus(int anonymousStatus) {
        this.anonymousStatus = anonymousStatus;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public int getMarkStatus() {
        return markStatus;
    }

    public void setMarkStatus(int markStatus) {
        this.markStatus = markStatus;
    }

    public int getRecommendStatus() {
        return recommendStatus;
    }

    public void setRecommendStatus(int recommendStatus) {
        this.recommendStatus = recommendStatus;
    }

    public int getCollectStatus() {
        return collectStatus;
    }

    public void setCollectStatus(int collectStatus) {
        this.collectStatus = collectStatus;
    }

    public int getAnswerNum() {
        return answerNum;
    }

    public void setAnswerNum(int answerNum) {
        this.answerNum = answerNum;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * The accessors use the property name checked, not the field name isChecked.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getTimeMark() {
        return timeMark;
    }

    public void setTimeMark(String timeMark) {
        this.timeMark = timeMark;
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

    public String getParentTaskId() {
        return parentTaskId;
    }

    public void setParentTaskId(String parentTaskId) {
        this.parentTaskId = parentTaskId;
    }

    /**
     * Prints every field, including the local isChecked flag, for logging.
     */
    @Override
    public String toString() {
        return "WendaListBean{" +
                "questionId='" + questionId + '\'' +
                ", stuId=" + stuId +
                ", stuName='" + stuName + '\'' +
                ", anonymousStatus=" + anonymousStatus +
                ", thumbnailUrl='" + thumbnailUrl + '\'' +
                ", markStatus=" + markStatus +
                ", recommendStatus=" + recommendStatus +
                ", collectStatus=" + collectStatus +
                ", answerNum=" + answerNum +
                ", likeNum=" + likeNum +
                ", viewNum=" + viewNum +
                ", createTime=" + createTime +
                ", isChecked=" + isChecked +
                ", timeMark='" + timeMark + '\'' +
                ", classroomId='" + classroomId + '\'' +
                ", desktopId='" + desktopId + '\'' +
                ", parentTaskId='" + parentTaskId + '\'' +
                '}';
    }
}
