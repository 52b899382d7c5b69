/*
 * Describes one row of a question list: the asked picture and its thumbnail, the asking and
 * answering users with their names, several int tags, a status code and session and desktop ids.
 * It is a mutable holder with getters and setters only and no toString of its own, so printing it
 * gives Object's default form.
 */
package com.xh.wenda.common.bean;

public class WendaListBean {

    private String picId;
    /**
     * userId and answerUserId are long here, while the detail and socket beans use int for user
     * ids.
     */
    private long userId;
    private String thumbnailUrl;
    private String userName;
    /**
     * The tag fields are int here, unlike DataBean.askTag, which is a String.
     */
    private int askTag;
    /**
     * Defaults to 0 when no answerer has been set, because the field is a primitive long.
     */
    private long answerUserId;
    private String answerUserName;
    private int answerTag;
    private int thanksTag;
    private int anonymousTag;
    //0:待发送 1:待抢答 2:回答中 3:待批改 4:已批改
    private int status;
    private String askAnswerId;
    private String desktopId;
    // 待发送
    public static final int WAIT_SEND = 0;
    // 待抢答
    public static final int WAIT_ROB = 1;
    // 正在回答
    public static final int ANSWERING = 2;
    // 待批改
    public static final int WAIT_AUDIT = 3;
    // 已批改
    public static final int AUDITED = 4;

    public String getPicId() {
        return picId;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public long getUserId() {
        return userId;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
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

    public int getAskTag() {
        return askTag;
    }

    public void setAskTag(int askTag) {
        this.askTag = askTag;
    }

    public long getAnswerUserId() {
        return answerUserId;
    }

    public void setAnswerUserId(long answerUserId) {
        this.answerUserId = answerUserId;
    }

    public String getAnswerUserName() {
        return answerUserName;
    }

    public void setAnswerUserName(String answerUserName) {
        this.answerUserName = answerUserName;
    }

    public int getAnswerTag() {
        return answerTag;
    }

    public void setAnswerTag(int answerTag) {
        this.answerTag = answerTag;
    }

    public int getThanksTag() {
        return thanksTag;
    }

    public void setThanksTag(int thanksTag) {
        this.thanksTag = thanksTag;
    }

    public int getAnonymousTag() {
        return anonymousTag;
    }

    public void setAnonymousTag(int anonymousTag) {
        this.anonymousTag = anonymousTag;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Stores any int; the WAIT_SEND to AUDITED constants name the codes 0 to 4, the same values
     * WendaDetailBean declares.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getAskAnswerId() {
        return askAnswerId;
    }

    public void setAskAnswerId(String askAnswerId) {
        this.askAnswerId = askAnswerId;
    }

    public String getDesktopId() {
        return desktopId;
    }

    public void setDesktopId(String desktopId) {
        this.desktopId = desktopId;
    }
}
