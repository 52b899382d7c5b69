/*
 * Holds one student's answer record for a homework (identity, correction flags, scores,
 * thumbnails) plus a lazily loaded list of SimpleAnswerInfoBean children tied to this bean's id.
 * It also serves as a row for a multi-type list adapter: getItemType picks the row kind, and the
 * two-argument constructor builds a row that carries only a TotalCorrectAnswerHeadBean. As with
 * the child entities, __setDaoSession attaches a greenDAO session, which getAnswers, delete,
 * refresh and update need; with no session attached, they throw DaoException. The Parcelable
 * support carries a set of fields, the loaded answers and the header bean, but never the session.
 */
package com.xh.business_module.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.greendao.DaoSession;
import com.xh.greendao.SimpleAnswerInfoBeanDao;
import com.xh.greendao.SimpleStuAnswersBeanDao;
import com.xh.tea.bean.TotalCorrectAnswerHeadBean;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class SimpleStuAnswersBean implements  MultiItemEntity, Parcelable {


    private Long id;
    private Long answerSheetBeanId;
    private String homeworkId;//批改作业id
    private int stuId;//学生的id
    private String stuName;//学生的姓名
    private String className;//学生的班级
    private String thumbnailUrl;//缩略图
    private String localThumbnailPath;//缩略图
    private int costTime;
    private int isCorrected;
    private long updateOn;
    private int isCollected;
    private int selfComment;
    private int isModified;
    private int isTag;
    private int isCorrecting; // 正在批改
    private int isLike;//点赞积极性
    private int likeCount;//点赞人数
    private int writeType;//批改方式
    private int finalScore;

    /**
     * A null value means not loaded: getAnswers queries the child DAO by id only while this is
     * null, and resetAnswers restores that state.
     */
    private List<SimpleAnswerInfoBean> answers;
    /**
     * Filled only by the header constructor, its setter or the Parcel; the long constructor and
     * the no-argument constructor leave it null.
     */
    private TotalCorrectAnswerHeadBean mTotalCorrectAnswerHeadBean;

    /**
     * Neither the no-argument nor the long constructor sets this, so rows built by them report
     * item type 0.
     */
    private int itemType;

    public TotalCorrectAnswerHeadBean getTotalCorrectAnswerHeadBean() {
        return mTotalCorrectAnswerHeadBean;
    }

    public void setTotalCorrectAnswerHeadBean(TotalCorrectAnswerHeadBean totalCorrectAnswerHeadBean) {
        mTotalCorrectAnswerHeadBean = totalCorrectAnswerHeadBean;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * The multi-item adapter library calls this to choose a row layout, so header rows and student
     * rows differ only by this value.
     */
    @Override
    public int getItemType() {
        return itemType;
    }
    /**
     * Builds a header row: only the header bean and item type are set, id stays null, and every
     * other field keeps its default.
     */
    public SimpleStuAnswersBean(TotalCorrectAnswerHeadBean totalCorrectAnswerHeadBean, int  itemtype) {
        this.mTotalCorrectAnswerHeadBean = totalCorrectAnswerHeadBean;
        this.itemType = itemtype;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAnswerSheetBeanId() {
        return this.answerSheetBeanId;
    }

    public void setAnswerSheetBeanId(Long answerSheetBeanId) {
        this.answerSheetBeanId = answerSheetBeanId;
    }

    public String getHomeworkId() {
        return this.homeworkId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public int getStuId() {
        return this.stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    public String getStuName() {
        return this.stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public int getCostTime() {
        return this.costTime;
    }

    public void setCostTime(int costTime) {
        this.costTime = costTime;
    }

    public int getIsCorrected() {
        return this.isCorrected;
    }

    public void setIsCorrected(int isCorrected) {
        this.isCorrected = isCorrected;
    }

    public int getIsCollected() {
        return this.isCollected;
    }

    public void setIsCollected(int isCollected) {
        this.isCollected = isCollected;
    }

    public int getSelfComment() {
        return this.selfComment;
    }

    public void setSelfComment(int selfComment) {
        this.selfComment = selfComment;
    }

    public int getIsModified() {
        return this.isModified;
    }

    public void setIsModified(int isModified) {
        this.isModified = isModified;
    }


    public int getIsCorrecting() {
        return this.isCorrecting;
    }

    public void setIsCorrecting(int isCorrecting) {
        this.isCorrecting = isCorrecting;
    }

    public int getIsLike() {
        return this.isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getLikeCount() {
        return this.likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getWriteType() {
        return this.writeType;
    }

    public void setWriteType(int writeType) {
        this.writeType = writeType;
    }

    public int getFinalScore() {
        return this.finalScore;
    }

    public void setFinalScore(int finalScore) {
        this.finalScore = finalScore;
    }

    public int getLocalFinalScore() {
        return this.localFinalScore;
    }

    public void setLocalFinalScore(int localFinalScore) {
        this.localFinalScore = localFinalScore;
    }
    /**
     * Declared after its accessors, which Java allows. In the Parcel it sits right after
     * finalScore.
     */
    private int localFinalScore;


    /**
     * Set only by __setDaoSession; it is transient and not in the Parcel, so rebuilt beans start
     * detached.
     */
    private transient SimpleStuAnswersBeanDao myDao;

    private transient DaoSession daoSession;

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<SimpleAnswerInfoBean> getAnswers() {
        if (answers == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SimpleAnswerInfoBeanDao targetDao = daoSession.getSimpleAnswerInfoBeanDao();
            // The query runs outside the lock, so first calls made at the same time may each
            // query. The inner check stores only the first result and discards the rest.
            List<SimpleAnswerInfoBean> answersNew = targetDao._querySimpleStuAnswersBean_Answers(id);
            synchronized (this) {
                if (answers == null) {
                    answers = answersNew;
                }
            }
        }
        // May return a list supplied by setAnswers or by the Parcel instead of one read from the
        // database.
        return answers;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetAnswers() {
        answers = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    public int getIsTag() {
        return this.isTag;
    }

    public void setIsTag(int isTag) {
        this.isTag = isTag;
    }

    public void setAnswers(List<SimpleAnswerInfoBean> answers) {
        this.answers = answers;
    }

    /**
     * Returns the field without querying. It is null until loaded or set, and it never throws on a
     * detached bean.
     */
    public List<SimpleAnswerInfoBean> getAnswers2() {
        return this.answers;
    }

    /**
     * The parameter order is fixed and mixes fields declared far apart, such as correctRole,
     * correctUserId, modifyStart and singleModify. itemType and the header bean are not set here.
     */
    public SimpleStuAnswersBean(Long id, Long answerSheetBeanId, String homeworkId,
            int stuId, String stuName, String className, String thumbnailUrl,
            String localThumbnailPath, int costTime, int isCorrected,
            int correctRole, int correctUserId, long updateOn,
            int isCollected, int selfComment, boolean modifyStart, int isModified,
            int isTag, int isCorrecting, int isLike, int likeCount, int writeType,
            int finalScore, int localFinalScore,
            int singleModify) {

        this.id = id;
        this.answerSheetBeanId = answerSheetBeanId;
        this.homeworkId = homeworkId;
        this.stuId = stuId;
        this.stuName = stuName;
        this.className = className;
        this.thumbnailUrl = thumbnailUrl;
        this.localThumbnailPath = localThumbnailPath;
        this.costTime = costTime;
        this.isCorrected = isCorrected;
        // correctRole, correctUserId, modifyStart and singleModify are declared further down the
        // class; the assignments work because field declaration order does not limit use inside
        // constructors.
        this.correctRole = correctRole;
        this.correctUserId = correctUserId;
        this.updateOn = updateOn;
        this.isCollected = isCollected;
        this.selfComment = selfComment;
        this.modifyStart = modifyStart;
        this.isModified = isModified;
        this.isTag = isTag;
        this.isCorrecting = isCorrecting;
        this.isLike = isLike;
        this.likeCount = likeCount;
        this.writeType = writeType;
        this.finalScore = finalScore;
        this.localFinalScore = localFinalScore;
        this.singleModify = singleModify;
    }

    public SimpleStuAnswersBean() {
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null clears both the session and the DAO, which detaches the bean.
        myDao = daoSession != null ? daoSession.getSimpleStuAnswersBeanDao() : null;
    }

    public long getUpdateOn() {
        return this.updateOn;
    }

    public void setUpdateOn(long updateOn) {
        this.updateOn = updateOn;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps null ids. The write order must match the Parcel constructor exactly,
        // because the Parcel stores values by position only.
        dest.writeValue(this.id);
        dest.writeValue(this.answerSheetBeanId);
        dest.writeString(this.homeworkId);
        dest.writeInt(this.stuId);
        dest.writeString(this.stuName);
        dest.writeInt(this.costTime);
        dest.writeInt(this.isCorrected);
        dest.writeInt(this.isCollected);
        dest.writeInt(this.selfComment);
        dest.writeInt(this.isModified);
        dest.writeInt(this.isTag);
        dest.writeInt(this.isCorrecting);
        dest.writeInt(this.isLike);
        dest.writeInt(this.likeCount);
        dest.writeInt(this.writeType);
        dest.writeInt(this.finalScore);
        dest.writeInt(this.localFinalScore);
        // The nested list is written through each SimpleAnswerInfoBean's own writeToParcel, so
        // that class's format becomes part of this one.
        dest.writeTypedList(this.answers);
        // writeParcelable stores the header bean's class name with it. A null header comes back as
        // null, and the reader needs TotalCorrectAnswerHeadBean's class loader.
        dest.writeParcelable(this.mTotalCorrectAnswerHeadBean, flags);
        // itemType is written last, so a parcelled header row comes back as a header row.
        dest.writeInt(this.itemType);
    }

    public String getClassName() {
        return this.className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getCorrectRole() {
        return this.correctRole;
    }

    public void setCorrectRole(int correctRole) {
        this.correctRole = correctRole;
    }

    public String getThumbnailUrl() {
        return this.thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getLocalThumbnailPath() {
        return this.localThumbnailPath;
    }

    public void setLocalThumbnailPath(String localThumbnailPath) {
        this.localThumbnailPath = localThumbnailPath;
    }


    private boolean modifyStart ; //是否批改中

    public boolean getModifyStart() {
        return modifyStart;
    }

    public void setModifyStart(boolean modifyStart) {
    this.modifyStart = modifyStart;
    }

    private int singleModify; //单个学生的批改状态
    private int correctUserId;
    private int correctRole;

    public int getSingleModify() {
        return singleModify;
    }

    public void setSingleModify(int singleModify) {
        this.singleModify = singleModify;
    }

    public int getCorrectUserId() {
        return this.correctUserId;
    }

    public void setCorrectUserId(int correctUserId) {
        this.correctUserId = correctUserId;
    }
    /**
     * Reads exactly what writeToParcel writes, in order: two nullable Longs, homeworkId, stuId,
     * stuName, the twelve ints from costTime to localFinalScore, the answers list, the header
     * bean, then itemType.
     */
    protected SimpleStuAnswersBean(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.answerSheetBeanId = (Long) in.readValue(Long.class.getClassLoader());
        this.homeworkId = in.readString();
        this.stuId = in.readInt();
        this.stuName = in.readString();
        this.costTime = in.readInt();
        this.isCorrected = in.readInt();
        this.isCollected = in.readInt();
        this.selfComment = in.readInt();
        this.isModified = in.readInt();
        this.isTag = in.readInt();
        this.isCorrecting = in.readInt();
        this.isLike = in.readInt();
        this.likeCount = in.readInt();
        this.writeType = in.readInt();
        this.finalScore = in.readInt();
        this.localFinalScore = in.readInt();
        // A null list written by writeTypedList comes back null here, so getAnswers on this
        // detached instance would then query and throw.
        this.answers = in.createTypedArrayList(SimpleAnswerInfoBean.CREATOR);
        this.mTotalCorrectAnswerHeadBean = in.readParcelable(TotalCorrectAnswerHeadBean.class.getClassLoader());
        this.itemType = in.readInt();
    }

    /**
     * Parcelable requires this factory. It rebuilds the bean through the protected Parcel
     * constructor, and newArray gives the typed array the framework asks for.
     */
    public static final Creator<SimpleStuAnswersBean> CREATOR = new Creator<SimpleStuAnswersBean>() {
        @Override
        public SimpleStuAnswersBean createFromParcel(Parcel source) {
            return new SimpleStuAnswersBean(source);
        }

        @Override
        public SimpleStuAnswersBean[] newArray(int size) {
            return new SimpleStuAnswersBean[size];
        }
    };
}
