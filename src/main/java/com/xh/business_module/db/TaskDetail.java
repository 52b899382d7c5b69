/*
 * Holds one classroom task's fields as a greenDAO entity that also acts as a multi-type list item,
 * whose view type is the task type. Instances are filled by the all-field constructor or by
 * setters. Once __setDaoSession attaches a session, delete, refresh and update go through its
 * TaskDetailDao, and the menu detail and resource info relations load lazily, keyed by taskType
 * and sourceId. The sub-task relation map is held both as a JSON string and as a cached map.
 * Student-only accessors pick the sub-task or sub-desktop ID in a smart class and the plain ID
 * otherwise.
 */
package com.xh.business_module.db;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.util.GsonUtil;
import com.xh.greendao.DaoSession;
import com.xh.greendao.MenuDetailDao;
import com.xh.greendao.ResourceInfoDao;
import com.xh.greendao.TaskDetailDao;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * 任务详情
 */
public class TaskDetail implements MultiItemEntity {
    //任务未发送
    public static final int DEFAULT_SEND_STATUS = 0;
    //任务已发送
    public static final int HAS_SEND_STATUS = 1;
    public static final int TASK_TYPE_NOT_MOTIFY = 1;
    /**
     * Same number as the teaStatus value that the note on that field calls sent and awaiting edit.
     */
    public static final int TASK_STATE_HAVE_UPDATE = 4;

    /**
     * Not taken by the all-field constructor, so it stays 0 until setAdapterPosition is called.
     */
    private int adapterPosition;

    /**
     * Like fromPrepareDeskTop, taskCreateMode, teaStatus and relevantMaterialTaskIdList, this is
     * absent from the all-field constructor and only reaches the object through its setter.
     */
    private String allTaskId;//批量的所有taskId 逗号隔开

    private boolean fromPrepareDeskTop;

    private int taskCreateMode;//任务创建的模式 1 教材 2 云盘，。。

    /**
     * 90 applies only to objects built with the no-arg constructor; the all-field constructor
     * overwrites it with its percent argument.
     */
    private int percent = 90;

    /**
     * Default of 60 for no-arg construction, replaced by the constructor's waitMaxTime argument
     * otherwise.
     */
    private int waitMaxTime = 60;

    /**
     * Starts true for no-arg construction; isAdvanceSignOut and getAdvanceSignOut both read this
     * field.
     */
    private boolean advanceSignOut = true;

    /**
     * Starts true for no-arg construction; isHomeworkAutoPass and getHomeworkAutoPass both read
     * this field.
     */
    private boolean homeworkAutoPass = true;

    /**
     * Starts at -1 for a no-arg-built task and keeps that value until setScore or the all-field
     * constructor assigns one.
     */
    private int score = -1;

    private int showStatus;

    private String backupTaskId;

    /**
     * JSON text of subTaskIdRelationMap. setSubTaskIdRelationMap updates this string and the
     * cached map together. setSubTaskIdRelationMapStr changes only the string.
     */
    private String subTaskIdRelationMapStr;

    private int stuDoingAnswerTag;//批量下发随堂测时 每个答题器发一套题池 把其他的移除（没答完的随堂测需求） classId, taskId

    private String endForCwpLockContent;

    private String subTaskId;
    private String taskId;
    private String classroomId;
    private String desktopId;
    /**
     * Kept as a long because it is also the key of the menu detail relation; getItemType narrows
     * it to int.
     */
    private long taskType;
    private int number;
    private int completedNum;
    private String completedUserIdList;
    private String memo;
    private int isMemoVisible;
    private int isRelated;
    private String content;
    private int timeLength;
    private String defaultDesktopId;
    private long createTime;
    private int isFromPPT;
    private int isStartUpload;
    private int viewedNum; //总共浏览人数 无论是否已经完成作业
    private int originTotalNumber;
    private int isShowResult;
    private int positive;
    private int negative;
    private int isVote;
    private String localAudioPath;
    private int index;
    /**
     * Key of the resource info relation; setResourceInfo overwrites it with the resource's own
     * sourceId, or with null.
     */
    private String sourceId;
    private String defaultDesktopName;
    private String extend;
    private String materialIcon;
    private int sentMark;
    private int taskStatus;
    private String viewedIds; //已经完成作业的人id
    private int unScoredNum; //需要评分的未完成数，以及已完成未评分
    private int mediaTime;//媒体题为了记录媒体播放的时间
    private int taskMaxTime;

    /**
     * Has no constructor parameter, so a fully constructed task still holds 0 here until
     * setTeaStatus runs.
     */
    private int teaStatus;//随堂测专用可保存状态 1未下发 4已下发待编辑 大于4已下发
    private int modifyType;//1不可编辑 2编辑全部 3编辑部分
    private String subDesktopId;

    private int interactionLength;
    private int pauseLength;

    private float answerCardMark;
    private int asideStatus;
    private int teaWidth;
    private int teaHeight;

    /**
     * Set only through its setter; the list passed in is stored as given.
     */
    private List<String> relevantMaterialTaskIdList;
    private String classroomStageContent;//普通随堂测 语言文件复用

    public TaskDetail() {
    }

    /**
     * Assigns each passed value to its field. It leaves the transient session, DAO, relation
     * caches and the cached relation map unset, so the result is detached until __setDaoSession
     * runs, and getSubTaskIdRelationMap parses the string on first use.
     */
    public TaskDetail(String taskId, String classroomId, String desktopId, long taskType, int number,
                      int completedNum, String completedUserIdList, String memo, int isMemoVisible, int isRelated,
                      String content, int timeLength, String defaultDesktopId, long createTime, int isFromPPT,
                      int isStartUpload, int viewedNum, int originTotalNumber, int isShowResult, int positive,
                      int negative, int isVote, String localAudioPath, int index, String sourceId,
                      String defaultDesktopName, String extend, String materialIcon, int sentMark, int taskStatus,
                      String viewedIds, int unScoredNum, boolean finishSign, int modifyType, String subDesktopId,
                      int score, float answerCardMark, int asideStatus, int mediaTime, int percent, int waitMaxTime,
                      int taskMaxTime, boolean homeworkAutoPass, boolean advanceSignOut, int interactionLength,
                      int pauseLength, int teaWidth, int teaHeight, int showStatus, String backupTaskId,
                      String subTaskIdRelationMapStr, String subTaskId, String endForCwpLockContent, int stuDoingAnswerTag,
                      String classroomStageContent) {
        this.taskId = taskId;
        this.classroomId = classroomId;
        this.desktopId = desktopId;
        this.taskType = taskType;
        this.number = number;
        this.completedNum = completedNum;
        this.completedUserIdList = completedUserIdList;
        this.memo = memo;
        this.isMemoVisible = isMemoVisible;
        this.isRelated = isRelated;
        this.content = content;
        this.timeLength = timeLength;
        this.defaultDesktopId = defaultDesktopId;
        this.createTime = createTime;
        this.isFromPPT = isFromPPT;
        this.isStartUpload = isStartUpload;
        this.viewedNum = viewedNum;
        this.originTotalNumber = originTotalNumber;
        this.isShowResult = isShowResult;
        this.positive = positive;
        this.negative = negative;
        this.isVote = isVote;
        this.localAudioPath = localAudioPath;
        this.index = index;
        this.sourceId = sourceId;
        this.defaultDesktopName = defaultDesktopName;
        this.extend = extend;
        this.materialIcon = materialIcon;
        this.sentMark = sentMark;
        this.taskStatus = taskStatus;
        this.viewedIds = viewedIds;
        this.unScoredNum = unScoredNum;
        this.finishSign = finishSign;
        this.modifyType = modifyType;
        this.subDesktopId = subDesktopId;
        this.score = score;
        this.answerCardMark = answerCardMark;
        this.asideStatus = asideStatus;
        this.mediaTime = mediaTime;
        this.percent = percent;
        this.waitMaxTime = waitMaxTime;
        this.taskMaxTime = taskMaxTime;
        this.homeworkAutoPass = homeworkAutoPass;
        this.advanceSignOut = advanceSignOut;
        this.interactionLength = interactionLength;
        this.pauseLength = pauseLength;
        this.teaWidth = teaWidth;
        this.teaHeight = teaHeight;
        this.showStatus = showStatus;
        this.backupTaskId = backupTaskId;
        this.subTaskIdRelationMapStr = subTaskIdRelationMapStr;
        this.subTaskId = subTaskId;
        this.endForCwpLockContent = endForCwpLockContent;
        this.stuDoingAnswerTag = stuDoingAnswerTag;
        this.classroomStageContent = classroomStageContent;
    }

    public int getMediaTime() {
        return mediaTime;
    }

    public void setMediaTime(int mediaTime) {
        this.mediaTime = mediaTime;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public int getWaitMaxTime() {
        return waitMaxTime;
    }

    public void setWaitMaxTime(int waitMaxTime) {
        this.waitMaxTime = waitMaxTime;
    }

    public int getTaskMaxTime() {
        return taskMaxTime;
    }

    public void setTaskMaxTime(int taskMaxTime) {
        this.taskMaxTime = taskMaxTime;
    }

    public boolean isHomeworkAutoPass() {
        return homeworkAutoPass;
    }

    public void setHomeworkAutoPass(boolean homeworkAutoPass) {
        this.homeworkAutoPass = homeworkAutoPass;
    }

    public boolean isAdvanceSignOut() {
        return advanceSignOut;
    }

    public void setAdvanceSignOut(boolean advanceSignOut) {
        this.advanceSignOut = advanceSignOut;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * Reads the same subDesktopId field as getSubDesktopId; the two spellings are interchangeable.
     */
    public String getSubDeskTopId() {
        return subDesktopId;
    }

    /**
     * Writes the same field as setSubDesktopId.
     */
    public void setSubDeskTopId(String subDeskTopId) {
        this.subDesktopId = subDeskTopId;
    }

    public String getBackupTaskId() {
        return backupTaskId;
    }

    public void setBackupTaskId(String backupTaskId) {
        this.backupTaskId = backupTaskId;
    }

    public String getSubTaskIdRelationMapStr() {
        return subTaskIdRelationMapStr;
    }

    /**
     * Parses subTaskIdRelationMapStr through GsonUtil only while no map is cached, then returns
     * the cached map on every later call. For example, after setSubTaskIdRelationMap(m), this
     * returns m itself without parsing. After setSubTaskIdRelationMapStr, it still returns the
     * earlier map if one was cached.
     */
    public HashMap<String, String> getSubTaskIdRelationMap() {
        if (subTaskIdRelationMap == null) {
            subTaskIdRelationMap = GsonUtil.fromJson(HashMap.class, subTaskIdRelationMapStr);
        }
        return subTaskIdRelationMap;
    }

    public void setSubTaskIdRelationMap(HashMap<String, String> subTaskIdRelationMap) {
        // Serializing before caching keeps the stored string and the in-memory map describing the
        // same pairs.
        subTaskIdRelationMapStr = GsonUtil.toJsonStr(subTaskIdRelationMap);
        this.subTaskIdRelationMap = subTaskIdRelationMap;
    }

    /**
     * Lazily filled cache of the parsed string; no constructor sets it.
     */
    private HashMap<String, String> subTaskIdRelationMap;//只用于智慧教室下mode=2时，sectionId 和 taskId

    public int getStuDoingAnswerTag() {
        return stuDoingAnswerTag;
    }

    public void setStuDoingAnswerTag(int stuDoingAnswerTag) {
        this.stuDoingAnswerTag = stuDoingAnswerTag;
    }

    public String getClassroomStageContent() {
        return classroomStageContent;
    }

    public void setClassroomStageContent(String classroomStageContent) {
        this.classroomStageContent = classroomStageContent;
    }

    public String getSubTaskId() {
        return subTaskId;
    }

    public void setSubTaskId(String subTaskId) {
        this.subTaskId = subTaskId;
    }

    public String getAllTaskId() {
        return allTaskId;
    }

    public void setAllTaskId(String allTaskId) {
        this.allTaskId = allTaskId;
    }

    public int getTaskCreateMode() {
        return taskCreateMode;
    }

    public void setTaskCreateMode(int taskCreateMode) {
        this.taskCreateMode = taskCreateMode;
    }

    public boolean isFromPrepareDeskTop() {
        return fromPrepareDeskTop;
    }

    public void setFromPrepareDeskTop(boolean fromPrepareDeskTop) {
        this.fromPrepareDeskTop = fromPrepareDeskTop;
    }

    public int getAdapterPosition() {
        return adapterPosition;
    }

    public void setAdapterPosition(int adapterPosition) {
        this.adapterPosition = adapterPosition;
    }

    public int getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(int showStatus) {
        this.showStatus = showStatus;
    }

    /**
     * The list adapter uses this value to choose the row layout. The long taskType is cast to int,
     * so the adapter sees the same number as the menu key for any type within int range.
     */
    @Override
    public int getItemType() {
        return (int) taskType;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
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

    public long getTaskType() {
        return taskType;
    }

    public void setTaskType(long taskType) {
        this.taskType = taskType;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getCompletedNum() {
        return completedNum;
    }

    public void setCompletedNum(int completedNum) {
        this.completedNum = completedNum;
    }

    public String getCompletedUserIdList() {
        return completedUserIdList;
    }

    public void setCompletedUserIdList(String completedUserIdList) {
        this.completedUserIdList = completedUserIdList;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public int getIsMemoVisible() {
        return isMemoVisible;
    }

    public void setIsMemoVisible(int isMemoVisible) {
        this.isMemoVisible = isMemoVisible;
    }

    public int getIsRelated() {
        return isRelated;
    }

    public void setIsRelated(int isRelated) {
        this.isRelated = isRelated;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(int timeLength) {
        this.timeLength = timeLength;
    }

    public String getDefaultDesktopId() {
        return defaultDesktopId;
    }

    public void setDefaultDesktopId(String defaultDesktopId) {
        this.defaultDesktopId = defaultDesktopId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getIsFromPPT() {
        return isFromPPT;
    }

    public void setIsFromPPT(int isFromPPT) {
        this.isFromPPT = isFromPPT;
    }

    public int getIsStartUpload() {
        return isStartUpload;
    }

    public void setIsStartUpload(int isStartUpload) {
        this.isStartUpload = isStartUpload;
    }

    public int getViewedNum() {
        return viewedNum;
    }

    public void setViewedNum(int viewedNum) {
        this.viewedNum = viewedNum;
    }

    public int getOriginTotalNumber() {
        return originTotalNumber;
    }

    public void setOriginTotalNumber(int originTotalNumber) {
        this.originTotalNumber = originTotalNumber;
    }

    public int getIsShowResult() {
        return isShowResult;
    }

    public void setIsShowResult(int isShowResult) {
        this.isShowResult = isShowResult;
    }

    public int getPositive() {
        return positive;
    }

    public void setPositive(int positive) {
        this.positive = positive;
    }

    public int getNegative() {
        return negative;
    }

    public void setNegative(int negative) {
        this.negative = negative;
    }

    public int getIsVote() {
        return isVote;
    }

    public void setIsVote(int isVote) {
        this.isVote = isVote;
    }

    public String getLocalAudioPath() {
        return localAudioPath;
    }

    public void setLocalAudioPath(String localAudioPath) {
        this.localAudioPath = localAudioPath;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getDefaultDesktopName() {
        return defaultDesktopName;
    }

    public void setDefaultDesktopName(String defaultDesktopName) {
        this.defaultDesktopName = defaultDesktopName;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public String getMaterialIcon() {
        return materialIcon;
    }

    public void setMaterialIcon(String materialIcon) {
        this.materialIcon = materialIcon;
    }

    public int getSentMark() {
        return sentMark;
    }

    public void setSentMark(int sentMark) {
        this.sentMark = sentMark;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getViewedIds() {
        return viewedIds;
    }

    public void setViewedIds(String viewedIds) {
        this.viewedIds = viewedIds;
    }

    public int getModifyType() {
        return modifyType;
    }

    public void setModifyType(int modifyType) {
        this.modifyType = modifyType;
    }

    public int getTeaStatus() {
        return teaStatus;
    }

    public void setTeaStatus(int teaStatus) {
        this.teaStatus = teaStatus;
    }

    /**
     * Cached target of the taskType relation; valid only while menuDetail__resolvedKey equals the
     * current taskType.
     */
    private MenuDetail menuDetail;

    /**
     * To-one relationship, resolved on first access.
     */
    public MenuDetail getMenuDetail() {
        // The key is read fresh on each call, so changing taskType through setTaskType makes the
        // next call reload instead of returning a stale menu.
        long __key = this.taskType;
        // Reloads when nothing has been resolved yet or the cached key differs. Example: the cache
        // holds key 3, then taskType becomes 5; 3 does not equal 5, so load(5) runs and the cache
        // becomes 5.
        if (menuDetail__resolvedKey == null || !menuDetail__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            // A detached entity has no session to load from, so it fails instead of returning a
            // stale or null menu.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MenuDetailDao targetDao = daoSession.getMenuDetailDao();
            // The DAO's load returns null when no row has that key, and that null is cached under
            // the key like any other result.
            MenuDetail menuDetailNew = targetDao.load(__key);
            // The entity and its key are written under one lock so a reader never pairs a new menu
            // with an old key.
            synchronized (this) {
                menuDetail = menuDetailNew;
                menuDetail__resolvedKey = __key;
            }
        }
        return menuDetail;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void setMenuDetail(MenuDetail menuDetail) {
        // taskType is a primitive column that this relation writes, so a null target has no key to
        // store and is rejected.
        if (menuDetail == null) {
            throw new DaoException(
                    "To-one property 'taskType' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.menuDetail = menuDetail;
            // Setting the relation rewrites taskType from the menu's tool type, which also changes
            // getItemType and the key checked by getMenuDetail.
            taskType = menuDetail.getToolType();
            menuDetail__resolvedKey = taskType;
        }
    }

    private ResourceInfo resourceInfo;

    /**
     * To-one relationship, resolved on first access.
     */
    public ResourceInfo getResourceInfo() {
        // The key is the current sourceId, so replacing sourceId is meant to trigger a reload on
        // the next call.
        String __key = this.sourceId;
        if (resourceInfo__resolvedKey == null || resourceInfo__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ResourceInfoDao targetDao = daoSession.getResourceInfoDao();
            // Looks up the resource row whose key is sourceId through the session's
            // ResourceInfoDao.
            ResourceInfo resourceInfoNew = targetDao.load(__key);
            synchronized (this) {
                resourceInfo = resourceInfoNew;
                resourceInfo__resolvedKey = __key;
            }
        }
        return resourceInfo;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void setResourceInfo(ResourceInfo resourceInfo) {
        synchronized (this) {
            this.resourceInfo = resourceInfo;
            // Clearing the relation also clears sourceId. Otherwise sourceId is copied from the
            // resource, so the column and the cache agree.
            sourceId = resourceInfo == null ? null : resourceInfo.getSourceId();
            resourceInfo__resolvedKey = sourceId;
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Requires a prior __setDaoSession with a non-null session; only that call sets myDao.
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
        // Reloads this object's fields from its database row, overwriting any unsaved setter
        // changes.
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
        // Writes the current field values back to this entity's existing row.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Transient fields are skipped by Java serialization and, by default, by Gson. A copied or
     * deserialized task therefore arrives detached, with empty relation caches.
     */
    private transient Long menuDetail__resolvedKey;

    /**
     * Used for active entity operations.
     */
    private transient TaskDetailDao myDao;

    private transient String resourceInfo__resolvedKey;

    /**
     * Used internally for resolving lazy loaded relations.
     */
    private transient DaoSession daoSession;

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity. myDao becomes null as well, so delete, refresh, update
        // and the lazy relation getters throw DaoException until it is attached again.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getTaskDetailDao() : null;
    }

    public int getUnScoredNum() {
        return unScoredNum;
    }

    public void setUnScoredNum(int unScoredNum) {
        this.unScoredNum = unScoredNum;
    }




    public int getTeaWidth() {
        return teaWidth;

    }

    public void setTeaWidth(int teaWidth) {
        this.teaWidth = teaWidth;
    }

    public int getTeaHeight() {
        return teaHeight;
    }

    public void setTeaHeight(int teaHeight) {
        this.teaHeight = teaHeight;
    }

    public String getStuCurrentTaskId() {
        // Only the student client may call this; any other role gets an IllegalArgumentException
        // rather than an ID.
        if (!RoleJudgmentHelper.getInstance().isStudentClient()) {
            throw new IllegalArgumentException("taskId teacher cant't access");
        }
        // The smart-class flag is read from the student classroom config singleton on each call.
        // In a smart class the sub-task ID is returned; otherwise the task ID is.
        if (StudentClassRoomConfig.getInstance().isSmartClass())
            return getSubTaskId();
        else
            return getTaskId();
    }

    /**
    * @description 获取当前学生真正要体现的桌面ID
    */
    public String getStuCurrentDeskTopId() {
        // Uses the same role check and smart-class switch as getStuCurrentTaskId, returning
        // subDesktopId in a smart class and desktopId otherwise.
        if (!RoleJudgmentHelper.getInstance().isStudentClient()) {
            throw new IllegalArgumentException("desktopId teacher cant't access");
        }
        if (StudentClassRoomConfig.getInstance().isSmartClass())
            return getSubDeskTopId();
        else
            return getDesktopId();
    }


    public void setDesktopId(String desktopId) {
        this.desktopId = desktopId;
    }

    /**
     * Same field as getSubDeskTopId.
     */
    public String getSubDesktopId() {
        return subDesktopId;
    }

    public void setSubDesktopId(String subDesktopId) {
        this.subDesktopId = subDesktopId;
    }

    /**
     * Returns false until set, since neither the no-arg constructor nor any default assigns it.
     */
    public boolean getFinishSign() {
        return this.finishSign;
    }

    public void setFinishSign(boolean finishSign) {
        this.finishSign = finishSign;
    }

    public String getEndForCwpLockContent() {
        return endForCwpLockContent;
    }

    public void setEndForCwpLockContent(String endForCwpLockContent) {
        this.endForCwpLockContent = endForCwpLockContent;
    }

    /**
     * Replaces only the JSON string. A map already cached by getSubTaskIdRelationMap is kept and
     * is not rebuilt from this text.
     */
    public void setSubTaskIdRelationMapStr(String subTaskIdRelationMapStr) {
        this.subTaskIdRelationMapStr = subTaskIdRelationMapStr;
    }

    public void setAnswerCardMark(float answerCardMark) {
        this.answerCardMark = answerCardMark;
    }

    public float getAnswerCardMark() {
        return answerCardMark;
    }

    /**
     * Same field as isHomeworkAutoPass.
     */
    public boolean getHomeworkAutoPass() {
        return this.homeworkAutoPass;
    }

    /**
     * Same field as isAdvanceSignOut.
     */
    public boolean getAdvanceSignOut() {
        return this.advanceSignOut;
    }

    public List<String> getRelevantMaterialTaskIdList() {
        return relevantMaterialTaskIdList;
    }

    public void setRelevantMaterialTaskIdList(List<String> relevantMaterialTaskIdList) {
        this.relevantMaterialTaskIdList = relevantMaterialTaskIdList;
    }


    /**
     * Declared here but already assigned by the all-field constructor above; Java allows field
     * declarations in any order.
     */
    private boolean finishSign;//该属性只有随堂测使用 评分完成动画只播放一次


    @Override
    public String toString() {
        // Lists only the task ID, classroom ID, desktop ID, task type and memo; all other fields
        // are left out.
        return "TaskDetail{" +
                "taskId='" + taskId + '\'' +
                ", classroomId='" + classroomId + '\'' +
                ", desktopId='" + desktopId + '\'' +
                ", taskType=" + taskType +
                ", memo='" + memo + '\'' +
                '}';
    }

    public int getAsideStatus() {
        return asideStatus;
    }

    public void setAsideStatus(int asideStatus) {
        this.asideStatus = asideStatus;
    }

    public int getInteractionLength() {
        return interactionLength;
    }

    public void setInteractionLength(int interactionLength) {
        this.interactionLength = interactionLength;
    }

    public int getPauseLength() {
        return pauseLength;
    }

    public void setPauseLength(int pauseLength) {
        this.pauseLength = pauseLength;
    }
}
