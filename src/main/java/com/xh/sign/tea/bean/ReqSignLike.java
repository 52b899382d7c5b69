/*
 * Request body for liking or unliking a student's sign-in, naming who gives the like, who receives
 * it and whether it is set.
 */
package com.xh.sign.tea.bean;

public class ReqSignLike {

    private int fromUserId;//点赞人员的ID
    /**
     * Only 0 and 1 are described, and the constructor stores the value exactly as passed.
     */
    private int isLike;//是否点赞   0 未点赞    1 点赞
    private int toUserId;//被赞人ID

    public ReqSignLike(int fromUserId, int isLike, int toUserId) {
        this.fromUserId = fromUserId;
        this.isLike = isLike;
        this.toUserId = toUserId;
    }

    public int getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(int fromUserId) {
        this.fromUserId = fromUserId;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getToUserId() {
        return toUserId;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }
}
