/*
 * Stores one answer detail for single-question explanation as a greenDAO entity: handwriting and
 * image URLs, local paths, ask and round counters, status, the student and the replies attached to
 * it. Replies load lazily: while the list is null, getReplies queries the reply DAO with this
 * entity's id, while getReplies2 and toString read the field without querying. The session and DAO
 * fields are set through __setDaoSession. Until then delete, refresh and update throw
 * DaoException, and so does getReplies when the list is still null.
 */
package com.xh.business_module.db;

import com.xh.greendao.DaoSession;
import com.xh.greendao.SingleQuestionAnswerDetailBeanDao;
import com.xh.greendao.SingleQuestionAnswerReplyBeanDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * 新课改单题讲解
 * 答案详情实体
 *
 */
public class SingleQuestionAnswerDetailBean {

    /**
     * Boxed so an unsaved entity has a null id; getReplies passes this id to the reply query.
     */
    private Long id;
    private int askTag;//提问次数
    private String baseHandwritingUrl;//老师在线上批改手写答案
    private String localHandwritingUrl;//半离线或离线，老师在本地批改手写答案
    private String localHandwritingPath;//半离线或离线，老师在本地批改手写答案路径
    private String basePicUrl;//解析图片
    private int currentIndex;
    private String desktopId;
    private int judgeNum;//调用批改接口需要的批改答案对象个数
    private String picId;//解析图片id
    private int roundIndex;//最新轮次
    private int status;//状态
    private int stuId;//学生id
    private String stuName;//学生姓名
    private String anonymousName;//匿名系统随机生成的名字
    private String askAnswerId;//提问主题id

    /**
     * The field is declared further down; as an int it reads 0 until set.
     */
    public int getCurrentAnswerUserId() {
        return currentAnswerUserId;
    }

    public void setCurrentAnswerUserId(int currentAnswerUserId) {
        this.currentAnswerUserId = currentAnswerUserId;
    }

    private int currentAnswerUserId;//提问采纳的人ID
    private int totalCount;//批改总数

    /**
     * Prints the replies field as it stands, so it never triggers the lazy query and shows null
     * when replies have not been loaded or set. Only six fields appear, so id and the student
     * fields are absent from the output.
     */
    @Override
    public String toString() {
        return "SingleQuestionAnswerDetailBean{" +
                "baseHandwriting='" + baseHandwritingUrl + '\'' +
                ", basePicUrl='" + basePicUrl + '\'' +
                ", judgeNum=" + judgeNum +
                ", picId='" + picId + '\'' +
                ", status=" + status +
                ", replies=" + replies +
                '}';
    }
    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;
    /**
     * Used for active entity operations.
     */
    private transient SingleQuestionAnswerDetailBeanDao myDao;
    /**
     * Null means not loaded; getReplies fills it on demand and resetReplies clears it again.
     */
    private List<SingleQuestionAnswerReplyBean> replies;//回复消息
    public String getPicId() {
        return picId;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public String getBasePicUrl() {
        return basePicUrl;
    }

    public void setBasePicUrl(String basePicUrl) {
        this.basePicUrl = basePicUrl;
    }

    public String getBaseHandwritingUrl() {
        return baseHandwritingUrl;
    }

    public void setBaseHandwritingUrl(String baseHandwritingUrl) {
        this.baseHandwritingUrl = baseHandwritingUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getJudgeNum() {
        return judgeNum;
    }

    public void setJudgeNum(int judgeNum) {
        this.judgeNum = judgeNum;
    }

    /**
     * A non-null list makes getReplies return it without querying; null re-arms the lazy load on
     * the next getReplies call.
     */
    public void setReplies(List<SingleQuestionAnswerReplyBean> replies) {
        this.replies = replies;
    }


    public Long getId() {
        return this.id;
    }


    public void setId(Long id) {
        this.id = id;
    }


    /**
     * Returns the field directly, so the result can be null, and never touches the DAO; a detached
     * entity can call it without an exception.
     */
    public List<SingleQuestionAnswerReplyBean> getReplies2() {
        return this.replies;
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


    public int getStuId() {
        return this.stuId;
    }


    public void setStuId(int stuId) {
        this.stuId = stuId;
    }


    public String getAnonymousName() {
        return this.anonymousName;
    }


    public void setAnonymousName(String anonymousName) {
        this.anonymousName = anonymousName;
    }


    public int getAskTag() {
        return this.askTag;
    }


    public void setAskTag(int askTag) {
        this.askTag = askTag;
    }


    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<SingleQuestionAnswerReplyBean> getReplies() {
        // This unsynchronised check lets calls skip the query and the lock once a list is present.
        if (replies == null) {
            final DaoSession daoSession = this.daoSession;
            // Only a detached entity whose list is still null fails; one that already holds
            // replies returns them even without a session.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SingleQuestionAnswerReplyBeanDao targetDao = daoSession.getSingleQuestionAnswerReplyBeanDao();
            // The query runs outside the lock, so two threads that both saw null may each run it.
            List<SingleQuestionAnswerReplyBean> repliesNew = targetDao._querySingleQuestionAnswerDetailBean_Replies(id);
            synchronized (this) {
                // Rechecked under the lock so the first list assigned wins and a later thread's
                // result is dropped rather than replacing a list another caller may already hold.
                if (replies == null) {
                    replies = repliesNew;
                }
            }
        }
        return replies;
    }


    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetReplies() {
        // Synchronized like the assignment in getReplies, so a reset cannot interleave with that
        // guarded store.
        replies = null;
    }


    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession; a bean from either constructor has none until the
        // session attaches it.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }


    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }


    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }


    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: both fields become null, so delete, refresh and update
        // throw, and getReplies throws whenever its list is null.
        myDao = daoSession != null ? daoSession.getSingleQuestionAnswerDetailBeanDao() : null;
    }

    /**
     * Takes every persistent column but not replies, daoSession or myDao, so a bean built here
     * starts detached with replies unloaded.
     */
    public SingleQuestionAnswerDetailBean(Long id, int askTag, String baseHandwritingUrl,
            String localHandwritingUrl, String localHandwritingPath, String basePicUrl,
            int currentIndex, String desktopId, int judgeNum, String picId, int roundIndex,
            int status, int stuId, String stuName, String anonymousName, String askAnswerId,
            int currentAnswerUserId, int totalCount) {
        this.id = id;
        this.askTag = askTag;
        this.baseHandwritingUrl = baseHandwritingUrl;
        this.localHandwritingUrl = localHandwritingUrl;
        this.localHandwritingPath = localHandwritingPath;
        this.basePicUrl = basePicUrl;
        this.currentIndex = currentIndex;
        this.desktopId = desktopId;
        this.judgeNum = judgeNum;
        this.picId = picId;
        this.roundIndex = roundIndex;
        this.status = status;
        this.stuId = stuId;
        this.stuName = stuName;
        this.anonymousName = anonymousName;
        this.askAnswerId = askAnswerId;
        this.currentAnswerUserId = currentAnswerUserId;
        this.totalCount = totalCount;
    }


    /**
     * Leaves id and strings null and every int 0, also detached with replies unloaded.
     */
    public SingleQuestionAnswerDetailBean() {
    }


    public String getStuName() {
        return this.stuName;
    }


    public void setStuName(String stuName) {
        this.stuName = stuName;
    }


    public int getCurrentIndex() {
        return this.currentIndex;
    }


    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }


    public String getDesktopId() {
        return this.desktopId;
    }


    public void setDesktopId(String desktopId) {
        this.desktopId = desktopId;
    }


    public int getRoundIndex() {
        return this.roundIndex;
    }

    
    public void setRoundIndex(int roundIndex) {
        this.roundIndex = roundIndex;
    }


    /**
     * Returns an empty string in place of null so callers can compare or concatenate without a
     * null check; the stored value itself stays null.
     */
    public String getAskAnswerId() {
        return this.askAnswerId == null ? "" : this.askAnswerId;
    }


    public void setAskAnswerId(String askAnswerId) {
        this.askAnswerId = askAnswerId;
    }


    public int getTotalCount() {
        return this.totalCount;
    }


    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

}
