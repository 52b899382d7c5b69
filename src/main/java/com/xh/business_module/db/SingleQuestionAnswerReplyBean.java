/*
 * Stores one reply under an answer detail: who replied (user id, name and role), the round it
 * belongs to, several int tags, handwriting and thumbnail image URLs, and a local handwriting URL
 * and path. It is a plain data holder with no behaviour beyond its constructors and accessors, and
 * answerDetailBeanId carries the id of the owning SingleQuestionAnswerDetailBean.
 */
package com.xh.business_module.db;

/**
 * 新课改单题讲解
 * 答案回复实体
 *
 */
public class SingleQuestionAnswerReplyBean {

    /**
     * Boxed so a reply not yet stored can have a null id.
     */
    private Long id;
    /**
     * Also boxed, so it stays null until the reply is tied to a detail.
     */
    private Long answerDetailBeanId;//所属答案详情ID
    /**
     * Like the other tag fields, a plain int; nothing here limits the value, and a new reply
     * starts with every tag at 0.
     */
    private int anonymousTag;//匿名标签
    private int answerTag;//被采纳标签
    private int askTag;//提问标签
    private String handwritingUrl;//老师在线上批改手写答案
    private String replyId;//回复ID
    /**
     * An int whose values this class does not define; callers decide what each role number means.
     */
    private int role;//角色
    private int roundIndex;//最新轮次
    private int thanksTag;//感谢标签
    private String thumbnailUrl;//回复消息缩略图
    private int userId;//回复用户ID
    private String userName;//回复用户名

    /**
     * Mirrors the local URL and path pair kept on SingleQuestionAnswerDetailBean, held here per
     * reply.
     */
    private String localHandwritingUrl;//半离线或离线，老师在本地批改手写答案
    private String localHandwritingPath;//半离线或离线，老师在本地批改手写答案路径


    /**
     * Leaves both ids and every string null and every int 0, for filling through setters.
     */
    public SingleQuestionAnswerReplyBean() {
    }

    /**
     * Sets all fifteen fields; arguments follow the declaration order of the fields above, so new
     * columns should keep the two lists aligned.
     */
    public SingleQuestionAnswerReplyBean(Long id, Long answerDetailBeanId, int anonymousTag,
                                         int answerTag, int askTag, String handwritingUrl, String replyId,
                                         int role, int roundIndex, int thanksTag, String thumbnailUrl,
                                         int userId, String userName, String localHandwritingUrl,
                                         String localHandwritingPath) {
        this.id = id;
        this.answerDetailBeanId = answerDetailBeanId;
        this.anonymousTag = anonymousTag;
        this.answerTag = answerTag;
        this.askTag = askTag;
        this.handwritingUrl = handwritingUrl;
        this.replyId = replyId;
        this.role = role;
        this.roundIndex = roundIndex;
        this.thanksTag = thanksTag;
        this.thumbnailUrl = thumbnailUrl;
        this.userId = userId;
        this.userName = userName;
        this.localHandwritingUrl = localHandwritingUrl;
        this.localHandwritingPath = localHandwritingPath;
    }


    public String getReplyId() {
        return this.replyId;
    }


    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }


    public int getUserId() {
        return this.userId;
    }


    public void setUserId(int userId) {
        this.userId = userId;
    }


    public int getRoundIndex() {
        return this.roundIndex;
    }


    public void setRoundIndex(int roundIndex) {
        this.roundIndex = roundIndex;
    }


    public int getRole() {
        return this.role;
    }


    public void setRole(int role) {
        this.role = role;
    }


    public String getUserName() {
        return this.userName;
    }


    public void setUserName(String userName) {
        this.userName = userName;
    }


    public String getHandwritingUrl() {
        return this.handwritingUrl;
    }


    public void setHandwritingUrl(String handwritingUrl) {
        this.handwritingUrl = handwritingUrl;
    }


    public String getThumbnailUrl() {
        return this.thumbnailUrl;
    }


    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }


    public int getAskTag() {
        return this.askTag;
    }


    public void setAskTag(int askTag) {
        this.askTag = askTag;
    }


    public int getAnswerTag() {
        return this.answerTag;
    }


    public void setAnswerTag(int answerTag) {
        this.answerTag = answerTag;
    }


    public int getThanksTag() {
        return this.thanksTag;
    }


    public void setThanksTag(int thanksTag) {
        this.thanksTag = thanksTag;
    }


    public Long getId() {
        return this.id;
    }


    public void setId(Long id) {
        this.id = id;
    }


    public Long getAnswerDetailBeanId() {
        return this.answerDetailBeanId;
    }


    /**
     * A detail that already holds its replies list keeps returning that cached list until its
     * resetReplies clears it, so changing this id is not reflected there at once.
     */
    public void setAnswerDetailBeanId(Long answerDetailBeanId) {
        this.answerDetailBeanId = answerDetailBeanId;
    }

    public String getLocalHandwritingUrl() {
        return this.localHandwritingUrl;
    }


    public void setLocalHandwritingUrl(String localHandwritingUrl) {
        this.localHandwritingUrl = localHandwritingUrl;
    }

    public String getLocalHandwritingPath() {
        return this.localHandwritingPath;
    }

    public void setLocalHandwritingPath(String localHandwritingPath) {
        this.localHandwritingPath = localHandwritingPath;
    }

    public int getAnonymousTag() {
        return this.anonymousTag;
    }

    /**
     * Stored as given; nothing here keeps this tag consistent with userName or the other tags.
     */
    public void setAnonymousTag(int anonymousTag) {
        this.anonymousTag = anonymousTag;
    }
}
