/*
 * Holds one student question note as a plain bean, plus a small status state machine.
 * questionStatus uses the tens digit for the phase (1 question, 2 answer) and the units digit for
 * the editing state: 0 means idle, 2 means the note's author holds the lock, and 1 means another
 * user does. lockUserId records who holds a note while it is being edited. The transition methods
 * rewrite the status, and some also clear the lock. The query methods compare the status and lock
 * against a given user id, and position is a sort key set by the data model.
 */
package com.xh.question.data.bean;

import java.util.Arrays;
import java.util.List;

/**
 * 学生端-提问类
 */
public class QuesStuNote {
    /**
     * id
     */
    private long id;
    /**
     * 提问id
     */
    private String quesId;
    /**
     * 用户ID（留言人id）
     */
    private long userId;
    /**
     * 用户名称（留言人名称）
     */
    private String userName;
    /**
     * 课堂id
     */
    private String classroomId;
    /**
     * 底图地址
     */
    private String bottomUrl;
    /**
     * 画笔地址
     */
    private String paintUrl;
    /**
     * 画笔本地路径
     */
    private String paintPath;
    /**
     * 图片地址
     */
    private String imgUrl;
    /**
     * 图片宽度
     */
    private int botWidth;
    /**
     * 图片高度
     */
    private int botHeight;
    /**
     * 留言状态
     */
    private int questionStatus;
    /**
     * 锁定（抢到）该提问的用户id
     */
    private long lockUserId;
    /*********************回复属性*****************/

    /**
     * 答案 英文名
     */
    private String[] answerNames;
    /**
     * 答案 下标
     */
    private int[] answerIds;
    /**
     * 是否匿名
     */
    private boolean isAnonymity;
    /**
     * 是否共享
     */
    private boolean isOpen;
    /**
     * 创建时间
     */
    private long createTime;
    /**
     * 分步讲解图片列表
     */
    private List<SmallClass> smallClassList;
    /*********************回复属性*****************/

    /**
     * position，用于排序
     */
    private int position;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getQuesId() {
        return quesId;
    }

    public void setQuesId(String quesId) {
        this.quesId = quesId;
    }

    public long getUserId() {
        return userId;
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

    public String getClassroomId() {
        return classroomId;
    }

    public void setClassroomId(String classroomId) {
        this.classroomId = classroomId;
    }

    public String getBottomUrl() {
        return bottomUrl;
    }

    public void setBottomUrl(String bottomUrl) {
        this.bottomUrl = bottomUrl;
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

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getBotWidth() {
        return botWidth;
    }

    public void setBotWidth(int botWidth) {
        this.botWidth = botWidth;
    }

    public int getBotHeight() {
        return botHeight;
    }

    public void setBotHeight(int botHeight) {
        this.botHeight = botHeight;
    }

    public int getQuestionStatus() {
        return questionStatus;
    }

    public void setQuestionStatus(int questionStatus) {
        this.questionStatus = questionStatus;
    }


    /**
     * 设置状态：完成
     * 11、12：提问编辑中；
     * 21、22：解答编辑中；
     * 10：提问编辑完；20：解答编辑完；
     *
     * @param qMyUserId 当前用户id
     */
    public void setStatusToComplete(long qMyUserId) {
        int status = questionStatus;
        // The author finishing, or status 22, gives 10; otherwise statuses 10, 11 or 12 give 20.
        // For example, another user finishing an 11 gives 20, while a 20 or 21 finished by a
        // non-author keeps its status. The lock is cleared in every case.
        if (userId == qMyUserId || status == 22) {
            status = 10;
        } else if (status == 11 || status == 12 || status == 10) {
            status = 20;
        }
        lockUserId = 0;
        setQuestionStatus(status);
    }

    /**
     * 设置状态：放弃
     */
    public void setStatusToGiveUp() {
        int status = questionStatus;
        // Giving up returns an editing status to its phase's idle value: 11 or 12 becomes 10, and
        // 21 or 22 becomes 20. Other statuses are kept, and the lock is always cleared.
        if (status == 11 || status == 12) {
            status = 10;
        } else if (status == 22 || status == 21) {
            status = 20;
        }
        lockUserId = 0;
        setQuestionStatus(status);
    }

    /**
     * 设置状态：编辑
     * 11、12：提问编辑中；
     * 21、22：解答编辑中；
     * 10：提问编辑完；20：解答编辑完；
     */
    public void setStatusToEdit() {
        // Integer division takes the tens digit, so 12 / 10 = 1 and 22 / 10 = 2. Statuses outside
        // 10–29 are left untouched. The lock is not changed here, so setLockUserId must run first
        // for the 12/22 choice to apply. For example, author 5 with lock 5 at status 20 becomes
        // 22, and with lock 7 becomes 21.
        int type = questionStatus / 10;
        if (type == 1) {
            setQuestionStatus(userId == lockUserId ? 12 : 11);
        } else if (type == 2) {
            setQuestionStatus(userId == lockUserId ? 22 : 21);
        }
    }

    /**
     * 设置状态：有回复
     */
    public void setStatusToHaveReply() {
        // Unlike complete and give-up, this does not clear lockUserId.
        setQuestionStatus(20);
    }

    /**
     * 设置状态：可抢
     */
    public void setStatusToCanGet() {
        // This also leaves lockUserId as it is.
        setQuestionStatus(10);
    }

    /**
     * 能否做该提问
     */
    public boolean canGetQues(long myUserId) {
        // The result is true when the note is free (10), when this user holds the lock in either
        // phase, or when it is answered (20) and this user is its author. For example, at status
        // 20 with author 5, user 5 gets true and user 7 gets false.
        return questionStatus == 10
                || ((questionStatus == 11 || questionStatus == 12) && lockUserId == myUserId)
                || ((questionStatus == 21 || questionStatus == 22) && lockUserId == myUserId)
                || (questionStatus == 20 && userId == myUserId);
    }

    /**
     * 被抢正在提问中
     */
    public boolean isInGet() {
        return questionStatus == 11 || questionStatus == 12;
    }

    /**
     * 被抢正在解答中
     */
    public boolean isInReply() {
        return questionStatus == 21 || questionStatus == 22;
    }

    /**
     * 被我抢
     *
     * @param myUserId 当前用户id
     * @return true：我抢的
     */
    public boolean isGetBySelf(long myUserId) {
        // Only the lock is checked here; being the author does not count.
        return ((questionStatus == 11 || questionStatus == 12) && lockUserId == myUserId)
                || ((questionStatus == 21 || questionStatus == 22) && lockUserId == myUserId);
    }

    /**
     * 被他人抢
     *
     * @param myUserId 当前用户id
     * @return true：他人抢的
     */
    public boolean isGetByOther(long myUserId) {
        // Within the four editing statuses this is the complement of isGetBySelf; at 10 or 20 both
        // methods return false.
        return ((questionStatus == 11 || questionStatus == 12) && lockUserId != myUserId)
                || ((questionStatus == 21 || questionStatus == 22) && lockUserId != myUserId);
    }


    /**
     * 可抢或有回复，自动归位
     */
    public boolean isAutoOver() {
        // The idle statuses 10 and 20 are exactly those where neither isInGet nor isInReply holds.
        return questionStatus == 10 || questionStatus == 20;
    }


    public long getLockUserId() {
        return lockUserId;
    }

    public void setLockUserId(long lockUserId) {
        this.lockUserId = lockUserId;
    }

    public String[] getAnswerNames() {
        return answerNames;
    }

    public void setAnswerNames(String[] answerNames) {
        // The array is stored as given, not copied.
        this.answerNames = answerNames;
    }

    public int[] getAnswerIds() {
        return answerIds;
    }

    public void setAnswerIds(int[] answerIds) {
        this.answerIds = answerIds;
    }

    public boolean isAnonymity() {
        return isAnonymity;
    }

    public void setAnonymity(boolean anonymity) {
        isAnonymity = anonymity;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public List<SmallClass> getSmallClassList() {
        return smallClassList;
    }

    /**
     * The list is stored as given, so later changes through the caller's reference show up here.
     */
    public void setSmallClassList(List<SmallClass> smallClassList) {
        this.smallClassList = smallClassList;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the array contents instead of the array identity, and
        // smallClassList prints through SmallClass.toString.
        return "QuesStuNote{" +
                "id=" + id +
                ", quesId='" + quesId + '\'' +
                ", userId=" + userId +
                ", userName='" + userName + '\'' +
                ", classroomId='" + classroomId + '\'' +
                ", bottomUrl='" + bottomUrl + '\'' +
                ", paintUrl='" + paintUrl + '\'' +
                ", paintPath='" + paintPath + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", botWidth=" + botWidth +
                ", botHeight=" + botHeight +
                ", questionStatus=" + questionStatus +
                ", lockUserId=" + lockUserId +
                ", answerNames=" + Arrays.toString(answerNames) +
                ", answerIds=" + Arrays.toString(answerIds) +
                ", isAnonymity=" + isAnonymity +
                ", isOpen=" + isOpen +
                ", createTime=" + createTime +
                ", smallClassList=" + smallClassList +
                ", position=" + position +
                '}';
    }

    /**
     * One entry of smallClassList: an int time with a remote fileUrl and a local filePath.
     */
    public static class SmallClass {

        private int time;
        private String fileUrl;
        private String filePath;

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        @Override
        public String toString() {
            return "SmallClass{" +
                    "time=" + time +
                    ", fileUrl='" + fileUrl + '\'' +
                    ", filePath='" + filePath + '\'' +
                    '}';
        }
    }

}
