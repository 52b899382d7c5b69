/*
 * Holds one answer-sheet record as a greenDAO entity. It has plain fields, Integer-to-Integer maps
 * and Integer rank lists, plus links to one teacher answer and to lists of student and temporary
 * answers. The teacher answer is found through teaAnswerBeanId and the two lists through this
 * record's id. Each is loaded from its DAO on first access and then cached in a field. These lazy
 * loads, and the delete, refresh and update calls, need the session that __setDaoSession installs;
 * without it they throw DaoException. Calling a reset method, or changing teaAnswerBeanId, makes
 * the matching getter query again.
 */
package com.xh.business_module.db;

import com.xh.business_module.menu.AuthModifyModel;
import com.xh.greendao.DaoSession;
import com.xh.greendao.ShortAnswerSheetBeanDao;
import com.xh.greendao.SimpleStuAnswersBeanDao;
import com.xh.greendao.SimpleTeaAnswerBeanDao;
import com.xh.greendao.SimpleTempAnswerBeanDao;

import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.DaoException;

/**
 * 主观题答题卡
 */
public class ShortAnswerSheetBean {
    /**
     * Row key. getStuAnswers and getTempAnswers pass it to their queries at call time, so it must
     * hold the saved row's key before those first calls.
     */
    private Long id;

    private String taskId;
    private boolean finalScoreStart;
    //修改次数
    private int modifyCount;
    private boolean modifyStart;
    private int points;
    private long createTime;
    private long endTime;
    private long nowTime;
    private int time;
    private int num;
    //总数
    private int totalCount;
    private int writeType;
    private int style;

    private int stuSearch;

    public int getStuSearch() {
        return stuSearch;
    }

    public void setStuSearch(int stuSearch) {
        this.stuSearch = stuSearch;
    }

    /**
     * Each map setter stores the caller's reference and each getter returns it, with no copy.
     * Edits made through a returned map therefore change this entity directly.
     */
    private Map<Integer, Integer> selfCommentMap;

    private Map<Integer, Integer> submitMap;

    private Map<Integer, Integer> scoreMap;

    private Map<Integer, Integer> correctedMap;

    private Map<Integer, Integer> modifyMap;

    public Map<Integer, Integer> getModifyMap() {
        return modifyMap;
    }

    public void setModifyMap(Map<Integer, Integer> modifyMap) {
        this.modifyMap = modifyMap;
    }

    private Map<Integer, Integer> viewedMap;


    public Map<Integer, Integer> getViewedMap() {
        return viewedMap;
    }

    public void setViewedMap(Map<Integer, Integer> viewedMap) {
        this.viewedMap = viewedMap;
    }

    //是否设置答案
    private boolean setAnswer;
    /**
     * Foreign key behind getTeacherAnswer. Changing it through setTeaAnswerBeanId leaves
     * teacherAnswer stale until the next getTeacherAnswer call sees it differ from
     * teacherAnswer__resolvedKey and reloads.
     */
    private Long teaAnswerBeanId;
    private int stuId;
    private String stuName;
    //是否有学生提交作业
    private boolean submited;
    private long costTime;
    private List<AuthModifyModel.AuthBean.AuthoritiesBean> authorityItems;

    /**
     * 个人成绩
     */
    private int score;

    /**
     * 个人排名
     */
    private int ranking;
    /**
     * Held by reference like the maps. The long constructor sets the first four lists; rankList
     * gets a value only through setRankList.
     */
    private List<Integer> totalDefaultRankList;
    private List<Integer> totalLikeRankList;
    private List<Integer> remarkDefaultRankList;
    private List<Integer> remarkLikeRankList;
    private List<Integer> rankList;

    /**
     * Returns the cached teacherAnswer without checking teaAnswerBeanId or touching the DAO. It is
     * null until getTeacherAnswer or setTeacherAnswer fills it, and it can lag behind a changed
     * key.
     */
    public SimpleTeaAnswerBean getTeacherAnswer2() {
        return teacherAnswer;
    }

    /**
     * Reads the stuAnswers field directly. Unlike getStuAnswers it never queries, so it returns
     * null before the first load and after resetStuAnswers.
     */
    public List<SimpleStuAnswersBean> getStuAnswers2() {
        return stuAnswers;
    }

    public SimpleStuAnswersBean getMyAnswer() {
        return this.myAnswer;
    }

    public void setMyAnswer(SimpleStuAnswersBean bean) {
        this.myAnswer = bean;
    }

    /**
     * The long constructor does not set this field; it holds only what setMyAnswer stores, and
     * nothing here loads it from the database.
     */
    private SimpleStuAnswersBean myAnswer;

    public List<Integer> getTotalDefaultRankList() {
        return totalDefaultRankList;
    }

    public void setTotalDefaultRankList(List<Integer> totalDefaultRankList) {
        this.totalDefaultRankList = totalDefaultRankList;
    }

    public List<Integer> getTotalLikeRankList() {
        return totalLikeRankList;
    }

    public void setTotalLikeRankList(List<Integer> totalLikeRankList) {
        this.totalLikeRankList = totalLikeRankList;
    }

    public List<Integer> getRemarkDefaultRankList() {
        return remarkDefaultRankList;
    }

    public void setRemarkDefaultRankList(List<Integer> remarkDefaultRankList) {
        this.remarkDefaultRankList = remarkDefaultRankList;
    }

    public List<Integer> getRankList() {
        return rankList;
    }

    public void setRankList(List<Integer> rankList) {
        this.rankList = rankList;
    }

    public List<Integer> getRemarkLikeRankList() {
        return remarkLikeRankList;
    }

    public void setRemarkLikeRankList(List<Integer> remarkLikeRankList) {
        this.remarkLikeRankList = remarkLikeRankList;
    }

    private SimpleTeaAnswerBean teacherAnswer;

    private SimpleTempAnswerBean tempAnswer;

    public SimpleTempAnswerBean getTempAnswer() {
        return this.tempAnswer;
    }
    private List<SimpleStuAnswersBean> stuAnswers;

    public int getNum() {
        return this.num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    /**
     * Null until getTempAnswers queries it, and null again after resetTempAnswers.
     */
    private List<SimpleTempAnswerBean> tempAnswers;

    /** Session and DAO used by the lazy relation getters and the active entity operations. */
    private transient DaoSession daoSession;

    /**
     * Only __setDaoSession sets this field; delete, refresh and update throw DaoException while it
     * is null. Being transient, it and daoSession are dropped by Java serialization, so a
     * deserialized copy stays detached until __setDaoSession runs again.
     */
    private transient ShortAnswerSheetBeanDao myDao;

    /**
     * Holds the key that teacherAnswer was last resolved for. A null value means nothing has been
     * resolved yet, which forces getTeacherAnswer to load.
     */
    private transient Long teacherAnswer__resolvedKey;

    public Map<Integer, Integer> getSelfCommentMap() {
        return this.selfCommentMap;
    }

    public void setSelfCommentMap(Map<Integer, Integer> map) {
        this.selfCommentMap = map;
    }

    public Map<Integer, Integer> getSubmitMap() {
        return this.submitMap;
    }

    public void setSubmitMap(Map<Integer, Integer> map) {
        this.submitMap = map;
    }

    public Map<Integer, Integer> getScoreMap() {
        return this.scoreMap;
    }

    public void setScoreMap(Map<Integer, Integer> map) {
        this.scoreMap = map;
    }

    public Map<Integer, Integer> getCorrectedMap() {
        return this.correctedMap;
    }

    /**
     * Writes the same correctedMap field as setCorrectedMap below, so either name has the same
     * effect.
     */
    public void setCorrectMap(Map<Integer, Integer> map) {
        this.correctedMap = map;
    }

    public List<AuthModifyModel.AuthBean.AuthoritiesBean> getAuthorityItems() {
        return authorityItems;
    }

    public void setAuthorityItems(List<AuthModifyModel.AuthBean.AuthoritiesBean> authorityItems) {
        this.authorityItems = authorityItems;
    }

    public void setCorrectedMap(Map<Integer, Integer> correctedMap) {
        this.correctedMap = correctedMap;
    }
    /**
     * To-one relationship, resolved on first access.
     */
    public SimpleTeaAnswerBean getTeacherAnswer() {
        Long __key = this.teaAnswerBeanId;
        // Reloads when nothing has been resolved yet or when the key has changed. For example,
        // with teaAnswerBeanId 5 the first call loads row 5 and records 5, and later calls return
        // the cached object with no query until the id becomes, say, 7. With a null id the first
        // clause stays true, so every call goes back to the DAO.
        if (teacherAnswer__resolvedKey == null || !teacherAnswer__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            // The session is only needed for a reload, so a cached answer is still returned for a
            // detached entity.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SimpleTeaAnswerBeanDao targetDao = daoSession.getSimpleTeaAnswerBeanDao();
            // The load runs outside the lock, so two threads may both query. The lock only makes
            // sure the object and its key are assigned together.
            SimpleTeaAnswerBean teacherAnswerNew = targetDao.load(__key);
            synchronized (this) {
                teacherAnswer = teacherAnswerNew;
                teacherAnswer__resolvedKey = __key;
            }
        }
        return teacherAnswer;
    }

    public void setTeacherAnswer(SimpleTeaAnswerBean teacherAnswer) {
        synchronized (this) {
            this.teacherAnswer = teacherAnswer;
            // Takes the key from the given object, so an answer whose getId is null stores a null
            // key. A null argument clears both the object and the key.
            teaAnswerBeanId = teacherAnswer == null ? null : teacherAnswer.getId();
            // Marking the key as resolved stops the next getTeacherAnswer from reloading over the
            // object just set. A null key is the exception: it still forces a load.
            teacherAnswer__resolvedKey = teaAnswerBeanId;
        }
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<SimpleStuAnswersBean> getStuAnswers() {
        if (stuAnswers == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SimpleStuAnswersBeanDao targetDao = daoSession.getSimpleStuAnswersBeanDao();
            // Queries by this entity's id as it is at call time, not as it was when the entity was
            // built.
            List<SimpleStuAnswersBean> stuAnswersNew = targetDao._queryShortAnswerSheetBean_StuAnswers(id);
            synchronized (this) {
                // Checked again under the lock. If two threads load at once, the first list stored
                // is kept, the later result is dropped, and both callers return the same list.
                if (stuAnswers == null) {
                    stuAnswers = stuAnswersNew;
                }
            }
        }
        return stuAnswers;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetStuAnswers() {
        // Clearing the cached list is what makes the next getStuAnswers call query again, for
        // example after the answer rows change.
        stuAnswers = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<SimpleTempAnswerBean> getTempAnswers() {
        if (tempAnswers == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SimpleTempAnswerBeanDao targetDao = daoSession.getSimpleTempAnswerBeanDao();
            // Follows the same pattern as getStuAnswers: query by id outside the lock, keep the
            // first result stored, and cache it until resetTempAnswers.
            List<SimpleTempAnswerBean> tempAnswersNew = targetDao._queryShortAnswerSheetBean_TempAnswers(id);
            synchronized (this) {
                if (tempAnswers == null) {
                    tempAnswers = tempAnswersNew;
                }
            }
        }
        return tempAnswers;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetTempAnswers() {
        tempAnswers = null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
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

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao and detaches the entity, so the lazy getters and
        // delete, refresh and update throw again.
        myDao = daoSession != null ? daoSession.getShortAnswerSheetBeanDao() : null;
    }
    /**
     * Fills the persisted fields only. The cached relations, myAnswer, tempAnswer, rankList and
     * the session fields stay null, so related answers load lazily from teaAnswerBeanId and id
     * once a session is attached.
     */
    public ShortAnswerSheetBean(Long id, String taskId, boolean finalScoreStart, int modifyCount,
            boolean modifyStart, int points, long createTime, long endTime, long nowTime, int time, int num,
            int totalCount, int writeType, int style, int stuSearch, List<Integer> totalDefaultRankList,
            List<Integer> totalLikeRankList, List<Integer> remarkDefaultRankList, List<Integer> remarkLikeRankList,
            Map<Integer, Integer> selfCommentMap, Map<Integer, Integer> submitMap, Map<Integer, Integer> scoreMap,
            Map<Integer, Integer> correctedMap, Map<Integer, Integer> modifyMap, Map<Integer, Integer> viewedMap,
            boolean setAnswer, Long teaAnswerBeanId, int stuId, String stuName, boolean submited, long costTime,
            List<AuthModifyModel.AuthBean.AuthoritiesBean> authorityItems, int score, int ranking) {
        this.id = id;
        this.taskId = taskId;
        this.finalScoreStart = finalScoreStart;
        this.modifyCount = modifyCount;
        this.modifyStart = modifyStart;
        this.points = points;
        this.createTime = createTime;
        this.endTime = endTime;
        this.nowTime = nowTime;
        this.time = time;
        this.num = num;
        this.totalCount = totalCount;
        this.writeType = writeType;
        this.style = style;
        this.stuSearch = stuSearch;
        this.totalDefaultRankList = totalDefaultRankList;
        this.totalLikeRankList = totalLikeRankList;
        this.remarkDefaultRankList = remarkDefaultRankList;
        this.remarkLikeRankList = remarkLikeRankList;
        this.selfCommentMap = selfCommentMap;
        this.submitMap = submitMap;
        this.scoreMap = scoreMap;
        this.correctedMap = correctedMap;
        this.modifyMap = modifyMap;
        this.viewedMap = viewedMap;
        this.setAnswer = setAnswer;
        this.teaAnswerBeanId = teaAnswerBeanId;
        this.stuId = stuId;
        this.stuName = stuName;
        this.submited = submited;
        this.costTime = costTime;
        this.authorityItems = authorityItems;
        this.score = score;
        this.ranking = ranking;
    }

    /**
     * Leaves every field at its default, with id and teaAnswerBeanId null. setId and
     * __setDaoSession have to come before the relation getters can load anything useful.
     */
    public ShortAnswerSheetBean() {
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

    public boolean getFinalScoreStart() {
        return finalScoreStart;
    }

    public void setFinalScoreStart(boolean finalScoreStart) {
        this.finalScoreStart = finalScoreStart;
    }

    public int getModifyCount() {
        return modifyCount;
    }

    public void setModifyCount(int modifyCount) {
        this.modifyCount = modifyCount;
    }

    public boolean getModifyStart() {
        return modifyStart;
    }

    public void setModifyStart(boolean modifyStart) {
        this.modifyStart = modifyStart;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public long getCostTime() {
        return costTime;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getNowTime() {
        return nowTime;
    }

    public void setNowTime(long nowTime) {
        this.nowTime = nowTime;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getWriteType() {
        return writeType;
    }

    public void setWriteType(int writeType) {
        this.writeType = writeType;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public boolean getSetAnswer() {
        return setAnswer;
    }

    public void setSetAnswer(boolean setAnswer) {
        this.setAnswer = setAnswer;
    }

    public Long getTeaAnswerBeanId() {
        return teaAnswerBeanId;
    }

    public void setTeaAnswerBeanId(Long teaAnswerBeanId) {
        this.teaAnswerBeanId = teaAnswerBeanId;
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

    public boolean getSubmited() {
        return submited;
    }

    public void setSubmited(boolean submited) {
        this.submited = submited;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }
}
