/*
 * Maps TaskDetail objects to and from a 55-column SQLite table named TaskDetail whose text primary
 * key is TASK_ID, as a greenDAO AbstractDao. Writes go through bindValues, which fills statement
 * parameters in column order. Reads go through readEntity, which pulls the same columns back from
 * a cursor at a given offset. createTable, both binders, both readers and Properties share one
 * column order and must change together. The deep-load methods build a cached SELECT that
 * left-joins the menu and resourceinfo tables, and use the DaoSession from the second constructor
 * to fill a task's MenuDetail and resource info from a single row.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.business_module.db.MenuDetail;
import com.xh.business_module.db.TaskDetail;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/**
 * The key type is String because TASK_ID is a TEXT column; getKey, readKey and the identity scope
 * all work with that type.
 */
public class TaskDetailDao extends AbstractDao<TaskDetail, String>
{
    /**
     * createTable, dropTable and getSelectDeep each spell the table name out as a literal, so
     * renaming the table means editing those strings as well as this constant.
     */
    public static final String TABLENAME = "TaskDetail";

    /**
     * Stays null when the one-argument constructor is used. Deep loading needs a session, because
     * getSelectDeep and loadCurrentDeep fetch the menu and resource DAOs from it, and attachEntity
     * hands it to every loaded entity.
     */
    private DaoSession daoSession;


    /**
     * Built on first use by getSelectDeep and reused afterwards, since the column lists it is made
     * from do not change while the DAOs exist.
     */
    private String selectDeep;

    /**
     * Without a session, plain loads and writes still work, but the deep-load methods do not.
     */
    public TaskDetailDao(DaoConfig config)
    {
        super(config);
    }

    public TaskDetailDao(DaoConfig config, DaoSession daoSession)
    {
        super(config, daoSession);
        // The base class keeps the session only as its generic type, so a typed reference is kept
        // here to reach getMenuDetailDao and getResourceInfoDao.
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists)
    {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS "TaskDetail" and
        // does nothing on an existing table. With false, an existing table makes execSQL throw.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // This column order is the contract for the rest of the class. The trailing number on each
        // line is the cursor index readEntity uses, and one less than the parameter index
        // bindValues uses; for example, SOURCE_ID is read at offset + 24 and bound at 25. Java
        // ints, longs and booleans all become INTEGER, the float answerCardMark becomes REAL,
        // primitive fields are NOT NULL, and String fields may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TaskDetail\" (" + //
                "\"TASK_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: taskId
                "\"CLASSROOM_ID\" TEXT," + // 1: classroomId
                "\"DESKTOP_ID\" TEXT," + // 2: desktopId
                "\"TASK_TYPE\" INTEGER NOT NULL ," + // 3: taskType
                "\"NUMBER\" INTEGER NOT NULL ," + // 4: number
                "\"COMPLETED_NUM\" INTEGER NOT NULL ," + // 5: completedNum
                "\"COMPLETED_USER_ID_LIST\" TEXT," + // 6: completedUserIdList
                "\"MEMO\" TEXT," + // 7: memo
                "\"IS_MEMO_VISIBLE\" INTEGER NOT NULL ," + // 8: isMemoVisible
                "\"IS_RELATED\" INTEGER NOT NULL ," + // 9: isRelated
                "\"CONTENT\" TEXT," + // 10: content
                "\"TIME_LENGTH\" INTEGER NOT NULL ," + // 11: timeLength
                "\"DEFAULT_DESKTOP_ID\" TEXT," + // 12: defaultDesktopId
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 13: createTime
                "\"IS_FROM_PPT\" INTEGER NOT NULL ," + // 14: isFromPPT
                "\"IS_START_UPLOAD\" INTEGER NOT NULL ," + // 15: isStartUpload
                "\"VIEWED_NUM\" INTEGER NOT NULL ," + // 16: viewedNum
                "\"ORIGIN_TOTAL_NUMBER\" INTEGER NOT NULL ," + // 17: originTotalNumber
                "\"IS_SHOW_RESULT\" INTEGER NOT NULL ," + // 18: isShowResult
                "\"POSITIVE\" INTEGER NOT NULL ," + // 19: positive
                "\"NEGATIVE\" INTEGER NOT NULL ," + // 20: negative
                "\"IS_VOTE\" INTEGER NOT NULL ," + // 21: isVote
                "\"LOCAL_AUDIO_PATH\" TEXT," + // 22: localAudioPath
                "\"INDEX\" INTEGER NOT NULL ," + // 23: index
                "\"SOURCE_ID\" TEXT," + // 24: sourceId
                "\"DEFAULT_DESKTOP_NAME\" TEXT," + // 25: defaultDesktopName
                "\"EXTEND\" TEXT," + // 26: extend
                "\"MATERIAL_ICON\" TEXT," + // 27: materialIcon
                "\"SENT_MARK\" INTEGER NOT NULL ," + // 28: sentMark
                "\"TASK_STATUS\" INTEGER NOT NULL ," + // 29: taskStatus
                "\"VIEWED_IDS\" TEXT," + // 30: viewedIds
                "\"UN_SCORED_NUM\" INTEGER NOT NULL ," + // 31: unScoredNum
                "\"FINISH_SIGN\" INTEGER NOT NULL ," + // 32: finishSign
                "\"MODIFY_TYPE\" INTEGER NOT NULL ," + // 33: modifyType
                "\"SUB_DESKTOP_ID\" TEXT," + // 34: subDesktopId
                "\"SCORE\" INTEGER NOT NULL ," + // 35: score
                "\"ANSWER_CARD_MARK\" REAL NOT NULL ," + // 36: answerCardMark
                "\"ASIDE_STATUS\" INTEGER NOT NULL ," + // 37: asideStatus
                "\"MEDIA_TIME\" INTEGER NOT NULL ," + // 38: mediaTime
                "\"PERCENT\" INTEGER NOT NULL ," + // 39: percent
                "\"WAIT_MAX_TIME\" INTEGER NOT NULL ," + // 40: waitMaxTime
                "\"TASK_MAX_TIME\" INTEGER NOT NULL ," + // 41: taskMaxTime
                "\"HOMEWORK_AUTO_PASS\" INTEGER NOT NULL ," + // 42: homeworkAutoPass
                "\"ADVANCE_SIGN_OUT\" INTEGER NOT NULL ," + // 43: advanceSignOut
                "\"INTERACTION_LENGTH\" INTEGER NOT NULL ," + // 44: interactionLength
                "\"PAUSE_LENGTH\" INTEGER NOT NULL ," + // 45: pauseLength
                "\"TEA_WIDTH\" INTEGER NOT NULL ," + // 46: teaWidth
                "\"TEA_HEIGHT\" INTEGER NOT NULL ," + // 47: teaHeight
                "\"SHOW_STATUS\" INTEGER NOT NULL ," + // 48: showStatus
                "\"BACKUP_TASK_ID\" TEXT," + // 49: backupTaskId
                "\"SUB_TASK_ID_RELATION_MAP_STR\" TEXT," + // 50: subTaskIdRelationMapStr
                "\"SUB_TASK_ID\" TEXT," + // 51: subTaskId
                "\"END_FOR_CWP_LOCK_CONTENT\" TEXT," + // 52: endForCwpLockContent
                "\"STU_DOING_ANSWER_TAG\" INTEGER NOT NULL ," + // 53: stuDoingAnswerTag
                "\"CLASSROOM_STAGE_CONTENT\" TEXT);"); // 54: classroomStageContent
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists)
    {
        // With ifExists false, the drop throws when the table is absent. Either way every stored
        // task is lost, and nothing here recreates the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TaskDetail\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity, so that parameter i holds the column
     * with index i - 1. Statement parameters are 1-based, which is why taskId, column 0, goes to
     * parameter 1.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TaskDetail entity)
    {
        // Clearing first resets every parameter to NULL. A String field that is skipped below
        // because it is null is therefore written as SQL NULL, rather than keeping a value left
        // from the previous entity bound with this reused statement.
        stmt.clearBindings();

        String taskId = entity.getTaskId();
        // A null taskId leaves the primary key NULL, which the NOT NULL constraint rejects, so the
        // key must be set before an insert.
        if (taskId != null)
        {
            stmt.bindString(1, taskId);
        }

        String classroomId = entity.getClassroomId();
        if (classroomId != null)
        {
            stmt.bindString(2, classroomId);
        }

        String desktopId = entity.getDesktopId();
        if (desktopId != null)
        {
            stmt.bindString(3, desktopId);
        }
        // Primitive fields are bound unconditionally because they cannot be null; int values widen
        // to long without loss.
        stmt.bindLong(4, entity.getTaskType());
        stmt.bindLong(5, entity.getNumber());
        stmt.bindLong(6, entity.getCompletedNum());

        String completedUserIdList = entity.getCompletedUserIdList();
        if (completedUserIdList != null)
        {
            stmt.bindString(7, completedUserIdList);
        }

        String memo = entity.getMemo();
        if (memo != null)
        {
            stmt.bindString(8, memo);
        }
        stmt.bindLong(9, entity.getIsMemoVisible());
        stmt.bindLong(10, entity.getIsRelated());

        String content = entity.getContent();
        if (content != null)
        {
            stmt.bindString(11, content);
        }
        stmt.bindLong(12, entity.getTimeLength());

        String defaultDesktopId = entity.getDefaultDesktopId();
        if (defaultDesktopId != null)
        {
            stmt.bindString(13, defaultDesktopId);
        }
        stmt.bindLong(14, entity.getCreateTime());
        stmt.bindLong(15, entity.getIsFromPPT());
        stmt.bindLong(16, entity.getIsStartUpload());
        stmt.bindLong(17, entity.getViewedNum());
        stmt.bindLong(18, entity.getOriginTotalNumber());
        stmt.bindLong(19, entity.getIsShowResult());
        stmt.bindLong(20, entity.getPositive());
        stmt.bindLong(21, entity.getNegative());
        stmt.bindLong(22, entity.getIsVote());

        String localAudioPath = entity.getLocalAudioPath();
        if (localAudioPath != null)
        {
            stmt.bindString(23, localAudioPath);
        }
        stmt.bindLong(24, entity.getIndex());

        String sourceId = entity.getSourceId();
        if (sourceId != null)
        {
            stmt.bindString(25, sourceId);
        }

        String defaultDesktopName = entity.getDefaultDesktopName();
        if (defaultDesktopName != null)
        {
            stmt.bindString(26, defaultDesktopName);
        }

        String extend = entity.getExtend();
        if (extend != null)
        {
            stmt.bindString(27, extend);
        }

        String materialIcon = entity.getMaterialIcon();
        if (materialIcon != null)
        {
            stmt.bindString(28, materialIcon);
        }
        stmt.bindLong(29, entity.getSentMark());
        stmt.bindLong(30, entity.getTaskStatus());

        String viewedIds = entity.getViewedIds();
        if (viewedIds != null)
        {
            stmt.bindString(31, viewedIds);
        }
        stmt.bindLong(32, entity.getUnScoredNum());
        // Booleans are stored as 1 or 0 in an INTEGER column, and readEntity turns any non-zero
        // value back into true.
        stmt.bindLong(33, entity.getFinishSign() ? 1L : 0L);
        stmt.bindLong(34, entity.getModifyType());

        String subDesktopId = entity.getSubDesktopId();
        if (subDesktopId != null)
        {
            stmt.bindString(35, subDesktopId);
        }
        stmt.bindLong(36, entity.getScore());
        // The float is widened to double for the REAL column and narrowed back by getFloat in
        // readEntity, so a value such as 0.1f comes back as exactly the same float.
        stmt.bindDouble(37, entity.getAnswerCardMark());
        stmt.bindLong(38, entity.getAsideStatus());
        stmt.bindLong(39, entity.getMediaTime());
        stmt.bindLong(40, entity.getPercent());
        stmt.bindLong(41, entity.getWaitMaxTime());
        stmt.bindLong(42, entity.getTaskMaxTime());
        stmt.bindLong(43, entity.getHomeworkAutoPass() ? 1L : 0L);
        stmt.bindLong(44, entity.getAdvanceSignOut() ? 1L : 0L);
        stmt.bindLong(45, entity.getInteractionLength());
        stmt.bindLong(46, entity.getPauseLength());
        stmt.bindLong(47, entity.getTeaWidth());
        stmt.bindLong(48, entity.getTeaHeight());
        stmt.bindLong(49, entity.getShowStatus());

        String backupTaskId = entity.getBackupTaskId();
        if (backupTaskId != null)
        {
            stmt.bindString(50, backupTaskId);
        }

        String subTaskIdRelationMapStr = entity.getSubTaskIdRelationMapStr();
        if (subTaskIdRelationMapStr != null)
        {
            stmt.bindString(51, subTaskIdRelationMapStr);
        }

        String subTaskId = entity.getSubTaskId();
        if (subTaskId != null)
        {
            stmt.bindString(52, subTaskId);
        }

        String endForCwpLockContent = entity.getEndForCwpLockContent();
        if (endForCwpLockContent != null)
        {
            stmt.bindString(53, endForCwpLockContent);
        }
        stmt.bindLong(54, entity.getStuDoingAnswerTag());

        String classroomStageContent = entity.getClassroomStageContent();
        if (classroomStageContent != null)
        {
            stmt.bindString(55, classroomStageContent);
        }
    }

    /**
     * Performs the same binding as the DatabaseStatement overload, for paths that pass a raw
     * Android SQLiteStatement. Any column change must be made in both methods with identical
     * indices.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TaskDetail entity)
    {
        stmt.clearBindings();

        String taskId = entity.getTaskId();
        if (taskId != null)
        {
            stmt.bindString(1, taskId);
        }

        String classroomId = entity.getClassroomId();
        if (classroomId != null)
        {
            stmt.bindString(2, classroomId);
        }

        String desktopId = entity.getDesktopId();
        if (desktopId != null)
        {
            stmt.bindString(3, desktopId);
        }
        stmt.bindLong(4, entity.getTaskType());
        stmt.bindLong(5, entity.getNumber());
        stmt.bindLong(6, entity.getCompletedNum());

        String completedUserIdList = entity.getCompletedUserIdList();
        if (completedUserIdList != null)
        {
            stmt.bindString(7, completedUserIdList);
        }

        String memo = entity.getMemo();
        if (memo != null)
        {
            stmt.bindString(8, memo);
        }
        stmt.bindLong(9, entity.getIsMemoVisible());
        stmt.bindLong(10, entity.getIsRelated());

        String content = entity.getContent();
        if (content != null)
        {
            stmt.bindString(11, content);
        }
        stmt.bindLong(12, entity.getTimeLength());

        String defaultDesktopId = entity.getDefaultDesktopId();
        if (defaultDesktopId != null)
        {
            stmt.bindString(13, defaultDesktopId);
        }
        stmt.bindLong(14, entity.getCreateTime());
        stmt.bindLong(15, entity.getIsFromPPT());
        stmt.bindLong(16, entity.getIsStartUpload());
        stmt.bindLong(17, entity.getViewedNum());
        stmt.bindLong(18, entity.getOriginTotalNumber());
        stmt.bindLong(19, entity.getIsShowResult());
        stmt.bindLong(20, entity.getPositive());
        stmt.bindLong(21, entity.getNegative());
        stmt.bindLong(22, entity.getIsVote());

        String localAudioPath = entity.getLocalAudioPath();
        if (localAudioPath != null)
        {
            stmt.bindString(23, localAudioPath);
        }
        stmt.bindLong(24, entity.getIndex());

        String sourceId = entity.getSourceId();
        if (sourceId != null)
        {
            stmt.bindString(25, sourceId);
        }

        String defaultDesktopName = entity.getDefaultDesktopName();
        if (defaultDesktopName != null)
        {
            stmt.bindString(26, defaultDesktopName);
        }

        String extend = entity.getExtend();
        if (extend != null)
        {
            stmt.bindString(27, extend);
        }

        String materialIcon = entity.getMaterialIcon();
        if (materialIcon != null)
        {
            stmt.bindString(28, materialIcon);
        }
        stmt.bindLong(29, entity.getSentMark());
        stmt.bindLong(30, entity.getTaskStatus());

        String viewedIds = entity.getViewedIds();
        if (viewedIds != null)
        {
            stmt.bindString(31, viewedIds);
        }
        stmt.bindLong(32, entity.getUnScoredNum());
        stmt.bindLong(33, entity.getFinishSign() ? 1L : 0L);
        stmt.bindLong(34, entity.getModifyType());

        String subDesktopId = entity.getSubDesktopId();
        if (subDesktopId != null)
        {
            stmt.bindString(35, subDesktopId);
        }
        stmt.bindLong(36, entity.getScore());
        stmt.bindDouble(37, entity.getAnswerCardMark());
        stmt.bindLong(38, entity.getAsideStatus());
        stmt.bindLong(39, entity.getMediaTime());
        stmt.bindLong(40, entity.getPercent());
        stmt.bindLong(41, entity.getWaitMaxTime());
        stmt.bindLong(42, entity.getTaskMaxTime());
        stmt.bindLong(43, entity.getHomeworkAutoPass() ? 1L : 0L);
        stmt.bindLong(44, entity.getAdvanceSignOut() ? 1L : 0L);
        stmt.bindLong(45, entity.getInteractionLength());
        stmt.bindLong(46, entity.getPauseLength());
        stmt.bindLong(47, entity.getTeaWidth());
        stmt.bindLong(48, entity.getTeaHeight());
        stmt.bindLong(49, entity.getShowStatus());

        String backupTaskId = entity.getBackupTaskId();
        if (backupTaskId != null)
        {
            stmt.bindString(50, backupTaskId);
        }

        String subTaskIdRelationMapStr = entity.getSubTaskIdRelationMapStr();
        if (subTaskIdRelationMapStr != null)
        {
            stmt.bindString(51, subTaskIdRelationMapStr);
        }

        String subTaskId = entity.getSubTaskId();
        if (subTaskId != null)
        {
            stmt.bindString(52, subTaskId);
        }

        String endForCwpLockContent = entity.getEndForCwpLockContent();
        if (endForCwpLockContent != null)
        {
            stmt.bindString(53, endForCwpLockContent);
        }
        stmt.bindLong(54, entity.getStuDoingAnswerTag());

        String classroomStageContent = entity.getClassroomStageContent();
        if (classroomStageContent != null)
        {
            stmt.bindString(55, classroomStageContent);
        }
    }

    /**
     * The base class calls this when it loads or inserts an entity. After the base bookkeeping,
     * this gives the entity the session so its relation accessors can reach other DAOs; with the
     * one-argument constructor, that session is null.
     */
    @Override
    protected final void attachEntity(TaskDetail entity)
    {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * Reads only the primary key from the row starting at offset, so the base class can look in
     * its identity scope before building a full entity. Returns null when TASK_ID is NULL.
     */
    @Override
    public String readKey(Cursor cursor, int offset)
    {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public TaskDetail readEntity(Cursor cursor, int offset)
    {
        // Builds a new entity from the 55 columns starting at offset. The offset is 0 for a plain
        // query and 0 or more when this table's columns sit inside a joined row, as in
        // loadCurrentDeep. Only String columns are checked with isNull, because primitive columns
        // are NOT NULL in the table createTable makes. taskType and createTime are read with
        // getLong to match their long fields, and the other integer columns with getInt.
        TaskDetail entity = new TaskDetail( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // taskId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // classroomId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // desktopId
                cursor.getLong(offset + 3), // taskType
                cursor.getInt(offset + 4), // number
                cursor.getInt(offset + 5), // completedNum
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // completedUserIdList
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // memo
                cursor.getInt(offset + 8), // isMemoVisible
                cursor.getInt(offset + 9), // isRelated
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // content
                cursor.getInt(offset + 11), // timeLength
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // defaultDesktopId
                cursor.getLong(offset + 13), // createTime
                cursor.getInt(offset + 14), // isFromPPT
                cursor.getInt(offset + 15), // isStartUpload
                cursor.getInt(offset + 16), // viewedNum
                cursor.getInt(offset + 17), // originTotalNumber
                cursor.getInt(offset + 18), // isShowResult
                cursor.getInt(offset + 19), // positive
                cursor.getInt(offset + 20), // negative
                cursor.getInt(offset + 21), // isVote
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // localAudioPath
                cursor.getInt(offset + 23), // index
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // sourceId
                cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // defaultDesktopName
                cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // extend
                cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // materialIcon
                cursor.getInt(offset + 28), // sentMark
                cursor.getInt(offset + 29), // taskStatus
                cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // viewedIds
                cursor.getInt(offset + 31), // unScoredNum
                cursor.getShort(offset + 32) != 0, // finishSign
                cursor.getInt(offset + 33), // modifyType
                cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // subDesktopId
                cursor.getInt(offset + 35), // score
                cursor.getFloat(offset + 36), // answerCardMark
                cursor.getInt(offset + 37), // asideStatus
                cursor.getInt(offset + 38), // mediaTime
                cursor.getInt(offset + 39), // percent
                cursor.getInt(offset + 40), // waitMaxTime
                cursor.getInt(offset + 41), // taskMaxTime
                cursor.getShort(offset + 42) != 0, // homeworkAutoPass
                cursor.getShort(offset + 43) != 0, // advanceSignOut
                cursor.getInt(offset + 44), // interactionLength
                cursor.getInt(offset + 45), // pauseLength
                cursor.getInt(offset + 46), // teaWidth
                cursor.getInt(offset + 47), // teaHeight
                cursor.getInt(offset + 48), // showStatus
                cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49), // backupTaskId
                cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50), // subTaskIdRelationMapStr
                cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51), // subTaskId
                cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52), // endForCwpLockContent
                cursor.getInt(offset + 53), // stuDoingAnswerTag
                cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54) // classroomStageContent
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TaskDetail entity, int offset)
    {
        // Overwrites every column-backed field of an existing entity in place, using the same
        // layout; the base class's refresh path uses this. MenuDetail and resource info set by
        // loadCurrentDeep are not touched here.
        entity.setTaskId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setClassroomId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDesktopId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTaskType(cursor.getLong(offset + 3));
        entity.setNumber(cursor.getInt(offset + 4));
        entity.setCompletedNum(cursor.getInt(offset + 5));
        entity.setCompletedUserIdList(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMemo(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsMemoVisible(cursor.getInt(offset + 8));
        entity.setIsRelated(cursor.getInt(offset + 9));
        entity.setContent(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTimeLength(cursor.getInt(offset + 11));
        entity.setDefaultDesktopId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCreateTime(cursor.getLong(offset + 13));
        entity.setIsFromPPT(cursor.getInt(offset + 14));
        entity.setIsStartUpload(cursor.getInt(offset + 15));
        entity.setViewedNum(cursor.getInt(offset + 16));
        entity.setOriginTotalNumber(cursor.getInt(offset + 17));
        entity.setIsShowResult(cursor.getInt(offset + 18));
        entity.setPositive(cursor.getInt(offset + 19));
        entity.setNegative(cursor.getInt(offset + 20));
        entity.setIsVote(cursor.getInt(offset + 21));
        entity.setLocalAudioPath(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setIndex(cursor.getInt(offset + 23));
        entity.setSourceId(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setDefaultDesktopName(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setExtend(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setMaterialIcon(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setSentMark(cursor.getInt(offset + 28));
        entity.setTaskStatus(cursor.getInt(offset + 29));
        entity.setViewedIds(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setUnScoredNum(cursor.getInt(offset + 31));
        // Any non-zero stored value reads as true, so a row holding 2 still gives finishSign ==
        // true. homeworkAutoPass and advanceSignOut below follow the same rule.
        entity.setFinishSign(cursor.getShort(offset + 32) != 0);
        entity.setModifyType(cursor.getInt(offset + 33));
        entity.setSubDesktopId(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setScore(cursor.getInt(offset + 35));
        entity.setAnswerCardMark(cursor.getFloat(offset + 36));
        entity.setAsideStatus(cursor.getInt(offset + 37));
        entity.setMediaTime(cursor.getInt(offset + 38));
        entity.setPercent(cursor.getInt(offset + 39));
        entity.setWaitMaxTime(cursor.getInt(offset + 40));
        entity.setTaskMaxTime(cursor.getInt(offset + 41));
        entity.setHomeworkAutoPass(cursor.getShort(offset + 42) != 0);
        entity.setAdvanceSignOut(cursor.getShort(offset + 43) != 0);
        entity.setInteractionLength(cursor.getInt(offset + 44));
        entity.setPauseLength(cursor.getInt(offset + 45));
        entity.setTeaWidth(cursor.getInt(offset + 46));
        entity.setTeaHeight(cursor.getInt(offset + 47));
        entity.setShowStatus(cursor.getInt(offset + 48));
        entity.setBackupTaskId(cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49));
        entity.setSubTaskIdRelationMapStr(cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50));
        entity.setSubTaskId(cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51));
        entity.setEndForCwpLockContent(cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52));
        entity.setStuDoingAnswerTag(cursor.getInt(offset + 53));
        entity.setClassroomStageContent(cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54));
    }

    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(TaskDetail entity, long rowId)
    {
        // The key is whatever taskId the entity already holds. The rowId SQLite assigned is not
        // used because the primary key is text.
        return entity.getTaskId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(TaskDetail entity)
    {
        // Tolerates null: a null entity yields a null key instead of throwing.
        if (entity != null)
        {
            return entity.getTaskId();
        }
        else
        {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(TaskDetail entity)
    {
        // Unlike getKey, this dereferences the entity, so it must not be null. It reports whether
        // a TASK_ID is set, which the base class's save uses to choose between update and insert.
        return entity.getTaskId() != null;
    }

    /**
     * Returning true lets the base class run UPDATE statements for this entity type.
     */
    @Override
    protected final boolean isEntityUpdateable()
    {
        return true;
    }


    /**
     * Returns the SELECT ... FROM ... LEFT JOIN prefix used for deep loads, building it once and
     * caching it in selectDeep. The column groups appear in the order TaskDetail (alias T), menu
     * (T0), resourceinfo (T1), which is the order loadCurrentDeep reads them in.
     */
    protected String getSelectDeep()
    {
        if (selectDeep == null)
        {
            StringBuilder builder = new StringBuilder("SELECT ");
            // appendColumns writes each column as T."NAME" separated by commas; the explicit ','
            // appends join the three groups into one select list.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // The menu and resource DAOs supply their own column lists, so the joined groups
            // follow whatever columns those entities define.
            SqlUtils.appendColumns(builder, "T0", daoSession.getMenuDetailDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getResourceInfoDao().getAllColumns());
            builder.append(" FROM TaskDetail T");
            // The LEFT JOIN keeps a task row even when no menu row has an _id equal to its
            // TASK_TYPE; the menu columns then come back NULL.
            builder.append(" LEFT JOIN menu T0 ON T.\"TASK_TYPE\"=T0.\"_id\"");
            // Resources are matched on SOURCE_ID. If several resourceinfo rows share a SOURCE_ID,
            // the task appears once per match in the result.
            builder.append(" LEFT JOIN resourceinfo T1 ON T.\"SOURCE_ID\"=T1.\"SOURCE_ID\"");
            // The trailing space lets callers append "WHERE ..." directly, as loadDeep and
            // queryDeep do.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }

    /**
     * Turns the current row of a deep-select cursor into a task plus its two related objects, with
     * the task taken from columns 0 to 54. lock tells loadCurrent whether to lock the identity
     * scope itself; it is false when the caller already holds the lock.
     */
    protected TaskDetail loadCurrentDeep(Cursor cursor, boolean lock)
    {
        TaskDetail entity = loadCurrent(cursor, 0, lock);
        // Worked offset: the task uses 55 columns, so the menu group starts at cursor index 55. If
        // the menu entity has M columns, the resource group starts at 55 + M.
        int offset = getAllColumns().length;

        MenuDetail menuDetail = loadCurrentOther(daoSession.getMenuDetailDao(), cursor, offset);
        // When loadCurrentOther yields null, any MenuDetail already on the entity stays in place,
        // which matters when the identity scope hands back a cached instance. The resource info
        // below, by contrast, is always overwritten, even with null.
        if (menuDetail != null)
        {
            entity.setMenuDetail(menuDetail);
        }
        // The offset moves past the menu columns whether or not a menu was found, because the LEFT
        // JOIN always emits them.
        offset += daoSession.getMenuDetailDao().getAllColumns().length;

        entity.setResourceInfo(loadCurrentOther(daoSession.getResourceInfoDao(), cursor, offset));

        return entity;
    }

    /**
     * Loads one task, with its menu and resource, by primary key. The Long key reaches SQLite as
     * its decimal string, so it matches a TASK_ID only when that text equals key.toString(); for
     * example, 42L matches "42".
     */
    public TaskDetail loadDeep(Long key)
    {
        // assertSinglePk throws unless the table has exactly one primary-key column, which keeps
        // the single '?' appended below aligned with the one argument.
        assertSinglePk();
        if (key == null)
        {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends T."TASK_ID"=?, so the key is bound as a parameter rather than written into the
        // SQL text.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();

        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);

        try
        {
            // No row means no such task and yields null. More than one row, which the resourceinfo
            // join can produce, throws IllegalStateException with the row count.
            boolean available = cursor.moveToFirst();
            if (!available)
            {
                return null;
            }
            else if (!cursor.isLast())
            {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock true because this single-row path holds no identity-scope lock of its
            // own.
            return loadCurrentDeep(cursor, true);
        }
        finally
        {
            // Closing in finally releases the cursor on the null return, on the exception and on
            // the normal return alike.
            cursor.close();
        }
    }

    /** Reads all available rows from the given cursor and returns a list of new TaskDetail objects. */
    public List<TaskDetail> loadAllDeepFromCursor(Cursor cursor)
    {
        // count sizes both the list and the identity-scope reservation. An empty cursor skips the
        // lock and the loop and gives an empty list. The cursor is left open for the caller to
        // close.
        int count = cursor.getCount();
        List<TaskDetail> list = new ArrayList<TaskDetail>(count);

        if (cursor.moveToFirst())
        {
            if (identityScope != null)
            {
                // The scope is locked once for the whole batch, which is why each loadCurrentDeep
                // call below passes lock false. reserveRoom prepares the scope for count entries
                // up front.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try
            {
                do
                {
                    list.add(loadCurrentDeep(cursor, false));
                }
                while (cursor.moveToNext());
            }
            finally
            {
                // Unlocking in finally keeps a failure while reading a row from leaving the
                // identity scope locked for other threads.
                if (identityScope != null)
                {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }

    /**
     * Owns the cursor it is given and always closes it, including when reading a row throws.
     */
    protected List<TaskDetail> loadDeepAllAndCloseCursor(Cursor cursor)
    {
        try
        {
            return loadAllDeepFromCursor(cursor);
        }
        finally
        {
            cursor.close();
        }
    }


    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<TaskDetail> queryDeep(String where, String... selectionArg)
    {
        // where is appended verbatim after the prefix's trailing space. It must therefore start
        // with WHERE, be empty, or start with another trailing clause such as ORDER BY, and it may
        // refer to the aliases T, T0 and T1. Each '?' in it takes the next selectionArg in order,
        // for example queryDeep("WHERE T.CLASSROOM_ID = ?", id).
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

    /**
     * Properties of entity TaskDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties
    {
        /**
         * Each Property records the column's ordinal, Java type, field name, primary-key flag and
         * column name. The ordinals are the same indices readEntity uses, and only TaskId is
         * marked as the primary key.
         */
        public final static Property TaskId = new Property(0, String.class, "taskId", true, "TASK_ID");
        public final static Property ClassroomId = new Property(1, String.class, "classroomId", false, "CLASSROOM_ID");
        public final static Property DesktopId = new Property(2, String.class, "desktopId", false, "DESKTOP_ID");
        /**
         * taskType is a long and also serves as the join key against the menu table's _id in
         * getSelectDeep.
         */
        public final static Property TaskType = new Property(3, long.class, "taskType", false, "TASK_TYPE");
        public final static Property Number = new Property(4, int.class, "number", false, "NUMBER");
        public final static Property CompletedNum = new Property(5, int.class, "completedNum", false, "COMPLETED_NUM");
        public final static Property CompletedUserIdList = new Property(6, String.class, "completedUserIdList", false, "COMPLETED_USER_ID_LIST");
        public final static Property Memo = new Property(7, String.class, "memo", false, "MEMO");
        public final static Property IsMemoVisible = new Property(8, int.class, "isMemoVisible", false, "IS_MEMO_VISIBLE");
        public final static Property IsRelated = new Property(9, int.class, "isRelated", false, "IS_RELATED");
        public final static Property Content = new Property(10, String.class, "content", false, "CONTENT");
        public final static Property TimeLength = new Property(11, int.class, "timeLength", false, "TIME_LENGTH");
        public final static Property DefaultDesktopId = new Property(12, String.class, "defaultDesktopId", false, "DEFAULT_DESKTOP_ID");
        public final static Property CreateTime = new Property(13, long.class, "createTime", false, "CREATE_TIME");
        public final static Property IsFromPPT = new Property(14, int.class, "isFromPPT", false, "IS_FROM_PPT");
        public final static Property IsStartUpload = new Property(15, int.class, "isStartUpload", false, "IS_START_UPLOAD");
        public final static Property ViewedNum = new Property(16, int.class, "viewedNum", false, "VIEWED_NUM");
        public final static Property OriginTotalNumber = new Property(17, int.class, "originTotalNumber", false, "ORIGIN_TOTAL_NUMBER");
        public final static Property IsShowResult = new Property(18, int.class, "isShowResult", false, "IS_SHOW_RESULT");
        public final static Property Positive = new Property(19, int.class, "positive", false, "POSITIVE");
        public final static Property Negative = new Property(20, int.class, "negative", false, "NEGATIVE");
        public final static Property IsVote = new Property(21, int.class, "isVote", false, "IS_VOTE");
        public final static Property LocalAudioPath = new Property(22, String.class, "localAudioPath", false, "LOCAL_AUDIO_PATH");
        /**
         * The column name INDEX is an SQL keyword. It works because this DAO quotes column names
         * in its SQL, so hand-written where clauses for queryDeep must quote it too, as T."INDEX".
         */
        public final static Property Index = new Property(23, int.class, "index", false, "INDEX");
        public final static Property SourceId = new Property(24, String.class, "sourceId", false, "SOURCE_ID");
        public final static Property DefaultDesktopName = new Property(25, String.class, "defaultDesktopName", false, "DEFAULT_DESKTOP_NAME");
        public final static Property Extend = new Property(26, String.class, "extend", false, "EXTEND");
        public final static Property MaterialIcon = new Property(27, String.class, "materialIcon", false, "MATERIAL_ICON");
        public final static Property SentMark = new Property(28, int.class, "sentMark", false, "SENT_MARK");
        public final static Property TaskStatus = new Property(29, int.class, "taskStatus", false, "TASK_STATUS");
        public final static Property ViewedIds = new Property(30, String.class, "viewedIds", false, "VIEWED_IDS");
        public final static Property UnScoredNum = new Property(31, int.class, "unScoredNum", false, "UN_SCORED_NUM");
        /**
         * Boolean properties live in INTEGER columns as 0 or 1, so raw SQL that compares them
         * should use 0 and 1.
         */
        public final static Property FinishSign = new Property(32, boolean.class, "finishSign", false, "FINISH_SIGN");
        public final static Property ModifyType = new Property(33, int.class, "modifyType", false, "MODIFY_TYPE");
        public final static Property SubDesktopId = new Property(34, String.class, "subDesktopId", false, "SUB_DESKTOP_ID");
        public final static Property Score = new Property(35, int.class, "score", false, "SCORE");
        public final static Property AnswerCardMark = new Property(36, float.class, "answerCardMark", false, "ANSWER_CARD_MARK");
        public final static Property AsideStatus = new Property(37, int.class, "asideStatus", false, "ASIDE_STATUS");
        public final static Property MediaTime = new Property(38, int.class, "mediaTime", false, "MEDIA_TIME");
        public final static Property Percent = new Property(39, int.class, "percent", false, "PERCENT");
        public final static Property WaitMaxTime = new Property(40, int.class, "waitMaxTime", false, "WAIT_MAX_TIME");
        public final static Property TaskMaxTime = new Property(41, int.class, "taskMaxTime", false, "TASK_MAX_TIME");
        public final static Property HomeworkAutoPass = new Property(42, boolean.class, "homeworkAutoPass", false, "HOMEWORK_AUTO_PASS");
        public final static Property AdvanceSignOut = new Property(43, boolean.class, "advanceSignOut", false, "ADVANCE_SIGN_OUT");
        public final static Property InteractionLength = new Property(44, int.class, "interactionLength", false, "INTERACTION_LENGTH");
        public final static Property PauseLength = new Property(45, int.class, "pauseLength", false, "PAUSE_LENGTH");
        public final static Property TeaWidth = new Property(46, int.class, "teaWidth", false, "TEA_WIDTH");
        public final static Property TeaHeight = new Property(47, int.class, "teaHeight", false, "TEA_HEIGHT");
        public final static Property ShowStatus = new Property(48, int.class, "showStatus", false, "SHOW_STATUS");
        public final static Property BackupTaskId = new Property(49, String.class, "backupTaskId", false, "BACKUP_TASK_ID");
        public final static Property SubTaskIdRelationMapStr = new Property(50, String.class, "subTaskIdRelationMapStr", false, "SUB_TASK_ID_RELATION_MAP_STR");
        public final static Property SubTaskId = new Property(51, String.class, "subTaskId", false, "SUB_TASK_ID");
        public final static Property EndForCwpLockContent = new Property(52, String.class, "endForCwpLockContent", false, "END_FOR_CWP_LOCK_CONTENT");
        public final static Property StuDoingAnswerTag = new Property(53, int.class, "stuDoingAnswerTag", false, "STU_DOING_ANSWER_TAG");
        public final static Property ClassroomStageContent = new Property(54, String.class, "classroomStageContent", false, "CLASSROOM_STAGE_CONTENT");
    }

}
