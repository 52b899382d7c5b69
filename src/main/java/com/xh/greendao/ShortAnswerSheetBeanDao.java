/*
 * Maps ShortAnswerSheetBean objects to rows of the short_answer_sheet_bean SQLite table for
 * greenDAO, and back again. The ordinals in Properties fix one column order, and createTable, both
 * bindValues overloads and both readEntity forms all rely on it. A bind index is the ordinal plus
 * one; a cursor index is the offset plus the ordinal. List and map fields, and the authority
 * items, are stored as TEXT through one converter instance per column, and booleans are stored as
 * 0/1 integers. The deep-load methods add a LEFT JOIN to simple_tea_answer_bean on
 * TEA_ANSWER_BEAN_ID and set the joined row as the entity's teacher answer, so they need a DAO
 * built with a DaoSession.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.business_module.db.ShortAnswerSheetBean;
import com.xh.business_module.menu.AuthModifyModel;
import com.xh.comm.bean.IntegerConverter;
import com.xh.comm.bean.ListValueConvert;
import com.xh.comm.bean.MapValueIntegerConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/**
 * The primary key is the Long id in column _id. greenDAO's AbstractDao runs inserts, updates and
 * queries and calls back into the overrides below to bind and read each row.
 */
public class ShortAnswerSheetBeanDao extends AbstractDao<ShortAnswerSheetBean, Long> {

    /**
     * This name matches the literal table name used in createTable, dropTable and the deep SELECT,
     * so a rename has to change all four together.
     */
    public static final String TABLENAME = "short_answer_sheet_bean";

    /**
     * Properties of entity ShortAnswerSheetBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal, which is both the column position in createTable and
         * the cursor offset that readEntity adds. The fourth argument, true, marks _id as the
         * primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TaskId = new Property(1, String.class, "taskId", false, "TASK_ID");
        /**
         * Boolean properties are stored in INTEGER NOT NULL columns as 1 or 0 and read back as
         * true for any nonzero value.
         */
        public final static Property FinalScoreStart = new Property(2, boolean.class, "finalScoreStart", false, "FINAL_SCORE_START");
        public final static Property ModifyCount = new Property(3, int.class, "modifyCount", false, "MODIFY_COUNT");
        public final static Property ModifyStart = new Property(4, boolean.class, "modifyStart", false, "MODIFY_START");
        public final static Property Points = new Property(5, int.class, "points", false, "POINTS");
        public final static Property CreateTime  = new Property(6, long.class, "createTime", false, "CREATE_TIME");
        public final static Property EndTime = new Property(7, long.class, "endTime", false, "END_TIME");
        public final static Property NowTime = new Property(8, long.class, "nowTime", false, "NOW_TIME");
        public final static Property Time = new Property(9, int.class, "time", false, "TIME");
        public final static Property Num = new Property(10, int.class, "num", false, "NUM");
        public final static Property TotalCount = new Property(11, int.class, "totalCount", false, "TOTAL_COUNT");
        public final static Property WriteType = new Property(12, int.class, "writeType", false, "WRITE_TYPE");
        public final static Property Style = new Property(13, int.class, "style", false, "STYLE");
        public final static Property StuSearch = new Property(14, int.class, "stuSearch", false, "STU_SEARCH");
        /**
         * The Java field is a List of Integer, but the column is TEXT, so String is the declared
         * column type. Queries on this property compare against the converter's text form, not
         * against list elements.
         */
        public final static Property TotalDefaultRankList = new Property(15, String.class, "totalDefaultRankList", false, "TOTAL_DEFAULT_RANK_LIST");
        public final static Property TotalLikeRankList = new Property(16, String.class, "totalLikeRankList", false, "TOTAL_LIKE_RANK_LIST");
        public final static Property RemarkDefaultRankList = new Property(17, String.class, "remarkDefaultRankList", false, "REMARK_DEFAULT_RANK_LIST");
        public final static Property RemarkLikeRankList = new Property(18, String.class, "remarkLikeRankList", false, "REMARK_LIKE_RANK_LIST");
        public final static Property SelfCommentMap = new Property(19, String.class, "selfCommentMap", false, "SELF_COMMENT_MAP");
        public final static Property SubmitMap = new Property(20, String.class, "submitMap", false, "SUBMIT_MAP");
        public final static Property ScoreMap = new Property(21, String.class, "scoreMap", false, "SCORE_MAP");
        public final static Property CorrectedMap = new Property(22, String.class, "correctedMap", false, "CORRECTED_MAP");
        public final static Property ModifyMap = new Property(23, String.class, "modifyMap", false, "MODIFY_MAP");
        public final static Property ViewedMap = new Property(24, String.class, "viewedMap", false, "VIEWED_MAP");
        public final static Property SetAnswer = new Property(25, boolean.class, "setAnswer", false, "SET_ANSWER");
        /**
         * This nullable key is the join column for the deep queries: it is matched against _id of
         * simple_tea_answer_bean, and a null means no teacher answer is joined.
         */
        public final static Property TeaAnswerBeanId = new Property(26, Long.class, "teaAnswerBeanId", false, "TEA_ANSWER_BEAN_ID");
        public final static Property StuId = new Property(27, int.class, "stuId", false, "STU_ID");
        public final static Property StuName = new Property(28, String.class, "stuName", false, "STU_NAME");
        public final static Property Submited = new Property(29, boolean.class, "submited", false, "SUBMITED");
        public final static Property CostTime = new Property(30, long.class, "costTime", false, "COST_TIME");
        public final static Property AuthorityItems = new Property(31, String.class, "authorityItems", false, "AUTHORITY_ITEMS");
        public final static Property Score = new Property(32, int.class, "score", false, "SCORE");
        public final static Property Ranking = new Property(33, int.class, "ranking", false, "RANKING");
    }

    /**
     * This stays null when the single-argument constructor is used. attachEntity and every
     * deep-load path read it, so those paths need the two-argument constructor.
     */
    private DaoSession daoSession;

    /**
     * There is one converter per column, and bindValues and readEntity use the same instance for a
     * given column. Stored text is therefore decoded by the same converter type that encoded it.
     */
    private final IntegerConverter totalDefaultRankListConverter = new IntegerConverter();
    private final IntegerConverter totalLikeRankListConverter = new IntegerConverter();
    private final IntegerConverter remarkDefaultRankListConverter = new IntegerConverter();
    private final IntegerConverter remarkLikeRankListConverter = new IntegerConverter();
    /**
     * Map fields keyed and valued by Integer go through MapValueIntegerConverter, so each of the
     * six maps below round-trips through one TEXT column.
     */
    private final MapValueIntegerConverter selfCommentMapConverter = new MapValueIntegerConverter();
    private final MapValueIntegerConverter submitMapConverter = new MapValueIntegerConverter();
    private final MapValueIntegerConverter scoreMapConverter = new MapValueIntegerConverter();
    private final MapValueIntegerConverter correctedMapConverter = new MapValueIntegerConverter();
    private final MapValueIntegerConverter modifyMapConverter = new MapValueIntegerConverter();
    private final MapValueIntegerConverter viewedMapConverter = new MapValueIntegerConverter();
    /**
     * Converts the list of AuthModifyModel authority beans to and from the AUTHORITY_ITEMS TEXT
     * column.
     */
    private final ListValueConvert authorityItemsConverter = new ListValueConvert();

    /**
     * Without a session, plain loads and saves work through AbstractDao, but the deep queries and
     * session attachment have no session to use.
     */
    public ShortAnswerSheetBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session is kept in a field as well as passed to the superclass so that attachEntity and
     * the deep joins can reach the session and the SimpleTeaAnswerBeanDao.
     */
    public ShortAnswerSheetBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, the statement becomes CREATE TABLE IF NOT EXISTS, so calling
        // it again on an existing database does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive Java fields map to NOT NULL columns, while reference fields map to nullable
        // columns. That is why readEntity reads primitives without an isNull check.
        db.execSQL("CREATE TABLE " + constraint + "\"short_answer_sheet_bean\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TASK_ID\" TEXT," + // 1: taskId
                "\"FINAL_SCORE_START\" INTEGER NOT NULL ," + // 2: finalScoreStart
                "\"MODIFY_COUNT\" INTEGER NOT NULL ," + // 3: modifyCount
                "\"MODIFY_START\" INTEGER NOT NULL ," + // 4: modifyStart
                "\"POINTS\" INTEGER NOT NULL ," + // 5: points
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 6: createTime
                "\"END_TIME\" INTEGER NOT NULL ," + // 7: endTime
                "\"NOW_TIME\" INTEGER NOT NULL ," + // 8: nowTime
                "\"TIME\" INTEGER NOT NULL ," + // 9: time
                "\"NUM\" INTEGER NOT NULL ," + // 10: num
                "\"TOTAL_COUNT\" INTEGER NOT NULL ," + // 11: totalCount
                "\"WRITE_TYPE\" INTEGER NOT NULL ," + // 12: writeType
                "\"STYLE\" INTEGER NOT NULL ," + // 13: style
                "\"STU_SEARCH\" INTEGER NOT NULL ," + // 14: stuSearch
                "\"TOTAL_DEFAULT_RANK_LIST\" TEXT," + // 15: totalDefaultRankList
                "\"TOTAL_LIKE_RANK_LIST\" TEXT," + // 16: totalLikeRankList
                "\"REMARK_DEFAULT_RANK_LIST\" TEXT," + // 17: remarkDefaultRankList
                "\"REMARK_LIKE_RANK_LIST\" TEXT," + // 18: remarkLikeRankList
                "\"SELF_COMMENT_MAP\" TEXT," + // 19: selfCommentMap
                "\"SUBMIT_MAP\" TEXT," + // 20: submitMap
                "\"SCORE_MAP\" TEXT," + // 21: scoreMap
                "\"CORRECTED_MAP\" TEXT," + // 22: correctedMap
                "\"MODIFY_MAP\" TEXT," + // 23: modifyMap
                "\"VIEWED_MAP\" TEXT," + // 24: viewedMap
                "\"SET_ANSWER\" INTEGER NOT NULL ," + // 25: setAnswer
                "\"TEA_ANSWER_BEAN_ID\" INTEGER," + // 26: teaAnswerBeanId
                "\"STU_ID\" INTEGER NOT NULL ," + // 27: stuId
                "\"STU_NAME\" TEXT," + // 28: stuName
                "\"SUBMITED\" INTEGER NOT NULL ," + // 29: submited
                "\"COST_TIME\" INTEGER NOT NULL ," + // 30: costTime
                "\"AUTHORITY_ITEMS\" TEXT," + // 31: authorityItems
                "\"SCORE\" INTEGER NOT NULL ," + // 32: score
                "\"RANKING\" INTEGER NOT NULL );"); // 33: ranking
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false, dropping a missing table makes execSQL fail with an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"short_answer_sheet_bean\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ShortAnswerSheetBean entity) {
        // Bindings stay on a statement that greenDAO reuses between rows. Clearing first means
        // that any nullable value skipped below is inserted as NULL rather than the previous
        // entity's value.
        stmt.clearBindings();
 
        // If id is null, nothing is bound, so _id gets NULL. On insert, the INTEGER PRIMARY KEY
        // AUTOINCREMENT column then takes a new row id, which updateKeyAfterInsert copies back
        // into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(2, taskId);
        }
        // Bind indexes are 1-based, so ordinal 2 (finalScoreStart) goes to index 3. For example,
        // Points has ordinal 5 and is bound at index 6.
        stmt.bindLong(3, entity.getFinalScoreStart() ? 1L: 0L);
        stmt.bindLong(4, entity.getModifyCount());
        stmt.bindLong(5, entity.getModifyStart() ? 1L: 0L);
        stmt.bindLong(6, entity.getPoints());
        stmt.bindLong(7, entity.getCreateTime());
        stmt.bindLong(8, entity.getEndTime());
        stmt.bindLong(9, entity.getNowTime());
        stmt.bindLong(10, entity.getTime());
        stmt.bindLong(11, entity.getNum());
        stmt.bindLong(12, entity.getTotalCount());
        stmt.bindLong(13, entity.getWriteType());
        stmt.bindLong(14, entity.getStyle());
        stmt.bindLong(15, entity.getStuSearch());
 
        // A null list is left unbound and stored as NULL. A non-null list, even an empty one, is
        // stored as whatever text the converter returns, so readEntity gives back null only for a
        // null field.
        List<Integer> totalDefaultRankList = entity.getTotalDefaultRankList();
        if (totalDefaultRankList != null) {
            stmt.bindString(16, totalDefaultRankListConverter.convertToDatabaseValue(totalDefaultRankList));
        }
 
        List<Integer> totalLikeRankList = entity.getTotalLikeRankList();
        if (totalLikeRankList != null) {
            stmt.bindString(17, totalLikeRankListConverter.convertToDatabaseValue(totalLikeRankList));
        }
 
        List<Integer> remarkDefaultRankList = entity.getRemarkDefaultRankList();
        if (remarkDefaultRankList != null) {
            stmt.bindString(18, remarkDefaultRankListConverter.convertToDatabaseValue(remarkDefaultRankList));
        }
 
        List<Integer> remarkLikeRankList = entity.getRemarkLikeRankList();
        if (remarkLikeRankList != null) {
            stmt.bindString(19, remarkLikeRankListConverter.convertToDatabaseValue(remarkLikeRankList));
        }
 
        Map<Integer, Integer> selfCommentMap = entity.getSelfCommentMap();
        if (selfCommentMap != null) {
            stmt.bindString(20, selfCommentMapConverter.convertToDatabaseValue(selfCommentMap));
        }
 
        Map<Integer, Integer> submitMap = entity.getSubmitMap();
        if (submitMap != null) {
            stmt.bindString(21, submitMapConverter.convertToDatabaseValue(submitMap));
        }
 
        Map<Integer, Integer> scoreMap = entity.getScoreMap();
        if (scoreMap != null) {
            stmt.bindString(22, scoreMapConverter.convertToDatabaseValue(scoreMap));
        }
 
        Map<Integer, Integer> correctedMap = entity.getCorrectedMap();
        if (correctedMap != null) {
            stmt.bindString(23, correctedMapConverter.convertToDatabaseValue(correctedMap));
        }
 
        Map<Integer, Integer> modifyMap = entity.getModifyMap();
        if (modifyMap != null) {
            stmt.bindString(24, modifyMapConverter.convertToDatabaseValue(modifyMap));
        }
 
        Map<Integer, Integer> viewedMap = entity.getViewedMap();
        if (viewedMap != null) {
            stmt.bindString(25, viewedMapConverter.convertToDatabaseValue(viewedMap));
        }
        stmt.bindLong(26, entity.getSetAnswer() ? 1L: 0L);
 
        // A null teacher-answer id leaves TEA_ANSWER_BEAN_ID NULL, and the deep LEFT JOIN then
        // finds no SimpleTeaAnswerBean for the row.
        Long teaAnswerBeanId = entity.getTeaAnswerBeanId();
        if (teaAnswerBeanId != null) {
            stmt.bindLong(27, teaAnswerBeanId);
        }
        stmt.bindLong(28, entity.getStuId());
 
        String stuName = entity.getStuName();
        if (stuName != null) {
            stmt.bindString(29, stuName);
        }
        stmt.bindLong(30, entity.getSubmited() ? 1L: 0L);
        stmt.bindLong(31, entity.getCostTime());
 
        List<AuthModifyModel.AuthBean.AuthoritiesBean> authorityItems = entity.getAuthorityItems();
        if (authorityItems != null) {
            stmt.bindString(32, authorityItemsConverter.convertToDatabaseValue(authorityItems));
        }
        // Score and ranking take the last two indexes, 33 and 34, which match ordinals 32 and 33.
        stmt.bindLong(33, entity.getScore());
        stmt.bindLong(34, entity.getRanking());
    }

    /**
     * This overload does the same work for a raw Android SQLiteStatement. Its index order and null
     * checks must stay identical to the DatabaseStatement overload above, or the two save paths
     * would write different columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ShortAnswerSheetBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(2, taskId);
        }
        stmt.bindLong(3, entity.getFinalScoreStart() ? 1L: 0L);
        stmt.bindLong(4, entity.getModifyCount());
        stmt.bindLong(5, entity.getModifyStart() ? 1L: 0L);
        stmt.bindLong(6, entity.getPoints());
        stmt.bindLong(7, entity.getCreateTime());
        stmt.bindLong(8, entity.getEndTime());
        stmt.bindLong(9, entity.getNowTime());
        stmt.bindLong(10, entity.getTime());
        stmt.bindLong(11, entity.getNum());
        stmt.bindLong(12, entity.getTotalCount());
        stmt.bindLong(13, entity.getWriteType());
        stmt.bindLong(14, entity.getStyle());
        stmt.bindLong(15, entity.getStuSearch());
 
        List<Integer> totalDefaultRankList = entity.getTotalDefaultRankList();
        if (totalDefaultRankList != null) {
            stmt.bindString(16, totalDefaultRankListConverter.convertToDatabaseValue(totalDefaultRankList));
        }
 
        List<Integer> totalLikeRankList = entity.getTotalLikeRankList();
        if (totalLikeRankList != null) {
            stmt.bindString(17, totalLikeRankListConverter.convertToDatabaseValue(totalLikeRankList));
        }
 
        List<Integer> remarkDefaultRankList = entity.getRemarkDefaultRankList();
        if (remarkDefaultRankList != null) {
            stmt.bindString(18, remarkDefaultRankListConverter.convertToDatabaseValue(remarkDefaultRankList));
        }
 
        List<Integer> remarkLikeRankList = entity.getRemarkLikeRankList();
        if (remarkLikeRankList != null) {
            stmt.bindString(19, remarkLikeRankListConverter.convertToDatabaseValue(remarkLikeRankList));
        }
 
        Map<Integer, Integer> selfCommentMap = entity.getSelfCommentMap();
        if (selfCommentMap != null) {
            stmt.bindString(20, selfCommentMapConverter.convertToDatabaseValue(selfCommentMap));
        }
 
        Map<Integer, Integer> submitMap = entity.getSubmitMap();
        if (submitMap != null) {
            stmt.bindString(21, submitMapConverter.convertToDatabaseValue(submitMap));
        }
 
        Map<Integer, Integer> scoreMap = entity.getScoreMap();
        if (scoreMap != null) {
            stmt.bindString(22, scoreMapConverter.convertToDatabaseValue(scoreMap));
        }
 
        Map<Integer, Integer> correctedMap = entity.getCorrectedMap();
        if (correctedMap != null) {
            stmt.bindString(23, correctedMapConverter.convertToDatabaseValue(correctedMap));
        }
 
        Map<Integer, Integer> modifyMap = entity.getModifyMap();
        if (modifyMap != null) {
            stmt.bindString(24, modifyMapConverter.convertToDatabaseValue(modifyMap));
        }
 
        Map<Integer, Integer> viewedMap = entity.getViewedMap();
        if (viewedMap != null) {
            stmt.bindString(25, viewedMapConverter.convertToDatabaseValue(viewedMap));
        }
        stmt.bindLong(26, entity.getSetAnswer() ? 1L: 0L);
 
        Long teaAnswerBeanId = entity.getTeaAnswerBeanId();
        if (teaAnswerBeanId != null) {
            stmt.bindLong(27, teaAnswerBeanId);
        }
        stmt.bindLong(28, entity.getStuId());
 
        String stuName = entity.getStuName();
        if (stuName != null) {
            stmt.bindString(29, stuName);
        }
        stmt.bindLong(30, entity.getSubmited() ? 1L: 0L);
        stmt.bindLong(31, entity.getCostTime());
 
        List<AuthModifyModel.AuthBean.AuthoritiesBean> authorityItems = entity.getAuthorityItems();
        if (authorityItems != null) {
            stmt.bindString(32, authorityItemsConverter.convertToDatabaseValue(authorityItems));
        }
        stmt.bindLong(33, entity.getScore());
        stmt.bindLong(34, entity.getRanking());
    }

    /**
     * After the base class records the entity, the session is handed to the entity itself. This is
     * null if the DAO was built without a session.
     */
    @Override
    protected final void attachEntity(ShortAnswerSheetBean entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the key column is read, at offset + 0. A NULL _id gives a null key instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ShortAnswerSheetBean readEntity(Cursor cursor, int offset) {
        // Builds a new entity through its all-arguments constructor. The arguments follow the
        // ordinals 0 to 33, so adding a column means changing the constructor order and this list
        // together.
        ShortAnswerSheetBean entity = new ShortAnswerSheetBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // taskId
            cursor.getShort(offset + 2) != 0, // finalScoreStart
            cursor.getInt(offset + 3), // modifyCount
            cursor.getShort(offset + 4) != 0, // modifyStart
            cursor.getInt(offset + 5), // points
            cursor.getLong(offset + 6), // createTime
            cursor.getLong(offset + 7), // endTime
            cursor.getLong(offset + 8), // nowTime
            cursor.getInt(offset + 9), // time
            cursor.getInt(offset + 10), // num
            cursor.getInt(offset + 11), // totalCount
            cursor.getInt(offset + 12), // writeType
            cursor.getInt(offset + 13), // style
            cursor.getInt(offset + 14), // stuSearch
            cursor.isNull(offset + 15) ? null : totalDefaultRankListConverter.convertToEntityProperty(cursor.getString(offset + 15)), // totalDefaultRankList
            cursor.isNull(offset + 16) ? null : totalLikeRankListConverter.convertToEntityProperty(cursor.getString(offset + 16)), // totalLikeRankList
            cursor.isNull(offset + 17) ? null : remarkDefaultRankListConverter.convertToEntityProperty(cursor.getString(offset + 17)), // remarkDefaultRankList
            cursor.isNull(offset + 18) ? null : remarkLikeRankListConverter.convertToEntityProperty(cursor.getString(offset + 18)), // remarkLikeRankList
            cursor.isNull(offset + 19) ? null : selfCommentMapConverter.convertToEntityProperty(cursor.getString(offset + 19)), // selfCommentMap
            cursor.isNull(offset + 20) ? null : submitMapConverter.convertToEntityProperty(cursor.getString(offset + 20)), // submitMap
            cursor.isNull(offset + 21) ? null : scoreMapConverter.convertToEntityProperty(cursor.getString(offset + 21)), // scoreMap
            cursor.isNull(offset + 22) ? null : correctedMapConverter.convertToEntityProperty(cursor.getString(offset + 22)), // correctedMap
            cursor.isNull(offset + 23) ? null : modifyMapConverter.convertToEntityProperty(cursor.getString(offset + 23)), // modifyMap
            cursor.isNull(offset + 24) ? null : viewedMapConverter.convertToEntityProperty(cursor.getString(offset + 24)), // viewedMap
            cursor.getShort(offset + 25) != 0, // setAnswer
            cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26), // teaAnswerBeanId
            cursor.getInt(offset + 27), // stuId
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // stuName
            cursor.getShort(offset + 29) != 0, // submited
            cursor.getLong(offset + 30), // costTime
            cursor.isNull(offset + 31) ? null : authorityItemsConverter.convertToEntityProperty(cursor.getString(offset + 31)), // authorityItems
            cursor.getInt(offset + 32), // score
            cursor.getInt(offset + 33) // ranking
        );
        // The object returned is fresh and has no session attached; the base class is responsible
        // for attaching it.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ShortAnswerSheetBean entity, int offset) {
        // Refills an existing instance in place with the same column mapping as the constructor
        // form. Nullable columns set null when the column is NULL, and converters decode the text
        // columns.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTaskId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // A stored boolean is true for any nonzero value: 1 gives true, 0 gives false.
        entity.setFinalScoreStart(cursor.getShort(offset + 2) != 0);
        entity.setModifyCount(cursor.getInt(offset + 3));
        entity.setModifyStart(cursor.getShort(offset + 4) != 0);
        entity.setPoints(cursor.getInt(offset + 5));
        entity.setCreateTime(cursor.getLong(offset + 6));
        entity.setEndTime(cursor.getLong(offset + 7));
        entity.setNowTime(cursor.getLong(offset + 8));
        entity.setTime(cursor.getInt(offset + 9));
        entity.setNum(cursor.getInt(offset + 10));
        entity.setTotalCount(cursor.getInt(offset + 11));
        entity.setWriteType(cursor.getInt(offset + 12));
        entity.setStyle(cursor.getInt(offset + 13));
        entity.setStuSearch(cursor.getInt(offset + 14));
        entity.setTotalDefaultRankList(cursor.isNull(offset + 15) ? null : totalDefaultRankListConverter.convertToEntityProperty(cursor.getString(offset + 15)));
        entity.setTotalLikeRankList(cursor.isNull(offset + 16) ? null : totalLikeRankListConverter.convertToEntityProperty(cursor.getString(offset + 16)));
        entity.setRemarkDefaultRankList(cursor.isNull(offset + 17) ? null : remarkDefaultRankListConverter.convertToEntityProperty(cursor.getString(offset + 17)));
        entity.setRemarkLikeRankList(cursor.isNull(offset + 18) ? null : remarkLikeRankListConverter.convertToEntityProperty(cursor.getString(offset + 18)));
        entity.setSelfCommentMap(cursor.isNull(offset + 19) ? null : selfCommentMapConverter.convertToEntityProperty(cursor.getString(offset + 19)));
        entity.setSubmitMap(cursor.isNull(offset + 20) ? null : submitMapConverter.convertToEntityProperty(cursor.getString(offset + 20)));
        entity.setScoreMap(cursor.isNull(offset + 21) ? null : scoreMapConverter.convertToEntityProperty(cursor.getString(offset + 21)));
        entity.setCorrectedMap(cursor.isNull(offset + 22) ? null : correctedMapConverter.convertToEntityProperty(cursor.getString(offset + 22)));
        entity.setModifyMap(cursor.isNull(offset + 23) ? null : modifyMapConverter.convertToEntityProperty(cursor.getString(offset + 23)));
        entity.setViewedMap(cursor.isNull(offset + 24) ? null : viewedMapConverter.convertToEntityProperty(cursor.getString(offset + 24)));
        entity.setSetAnswer(cursor.getShort(offset + 25) != 0);
        entity.setTeaAnswerBeanId(cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26));
        entity.setStuId(cursor.getInt(offset + 27));
        entity.setStuName(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setSubmited(cursor.getShort(offset + 29) != 0);
        entity.setCostTime(cursor.getLong(offset + 30));
        entity.setAuthorityItems(cursor.isNull(offset + 31) ? null : authorityItemsConverter.convertToEntityProperty(cursor.getString(offset + 31)));
        entity.setScore(cursor.getInt(offset + 32));
        entity.setRanking(cursor.getInt(offset + 33));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ShortAnswerSheetBean entity, long rowId) {
        // The row id that SQLite assigned on insert is written into the entity so that later
        // updates and deletes can find the row by _id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ShortAnswerSheetBean entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ShortAnswerSheetBean entity) {
        // Unlike getKey, this reads entity directly, so callers must pass a non-null entity. A
        // new, unsaved entity with a null id reports false.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO refresh an existing instance in place through the
        // three-argument readEntity.
        return true;
    }
    
    /**
     * The deep SELECT text is built lazily on first use and cached here, because the column lists
     * it needs do not change while the DAO exists.
     */
    private String selectDeep;
    
    protected String getSelectDeep() {
        if (selectDeep == null) {
            // The main table's columns come first under alias T, so they start at cursor index 0.
            // The teacher-answer columns follow under alias T0.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getSimpleTeaAnswerBeanDao().getAllColumns());
            builder.append(" FROM short_answer_sheet_bean T");
            // A LEFT JOIN keeps rows that have a null or unmatched TEA_ANSWER_BEAN_ID. Their T0
            // columns come back as NULL.
            builder.append(" LEFT JOIN simple_tea_answer_bean T0 ON T.\"TEA_ANSWER_BEAN_ID\"=T0.\"_id\"");
            // The trailing space lets loadDeep and queryDeep append their WHERE text directly
            // after it.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected ShortAnswerSheetBean loadCurrentDeep(Cursor cursor, boolean lock) {
        // The main entity is read from offset 0, and lock is passed through to the base class's
        // identity-scope handling.
        ShortAnswerSheetBean entity = loadCurrent(cursor, 0, lock);
        // The joined columns start right after this table's 34 columns, so the offset for the
        // teacher answer is getAllColumns().length, which is 34.
        int offset = getAllColumns().length;

        // The SimpleTeaAnswerBeanDao reads its own columns from that offset and returns its
        // entity, which becomes the teacher answer; a row without a match gives no answer.
        entity.setTeacherAnswer(loadCurrentOther(daoSession.getSimpleTeaAnswerBeanDao(), cursor, offset));

        return entity;    
    }

    public ShortAnswerSheetBean loadDeep(Long key) {
        // The base class checks that the entity has exactly one primary-key column, since only one
        // key value is bound below.
        assertSinglePk();
        // A null key returns null without querying the database.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test with a placeholder for each primary-key column under alias T,
        // which gives a single T."_id" test.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is bound as a string argument, so a key of 42 is passed as "42" to the
        // placeholder.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // An empty result gives null. Two or more rows throw an IllegalStateException that
            // reports the count; moveToFirst followed by isLast accepts exactly one row.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this single load is not inside a bulk lock of the identity
            // scope. The finally block closes the cursor on every path.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new ShortAnswerSheetBean objects. */
    public List<ShortAnswerSheetBean> loadAllDeepFromCursor(Cursor cursor) {
        // The list is sized to the row count in advance. An empty cursor skips the loop and
        // returns an empty list without touching the identity scope.
        int count = cursor.getCount();
        List<ShortAnswerSheetBean> list = new ArrayList<ShortAnswerSheetBean>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch, and room is reserved for
            // count entries, instead of locking once per row.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                // Each row is read with lock false because the scope lock above is already held.
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // The unlock runs in finally, so an exception while reading a row still releases
                // the identity scope.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        // The cursor is not closed here, so callers of this public method must close it
        // themselves.
        return list;
    }
    
    protected List<ShortAnswerSheetBean> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // This wrapper closes the cursor whether reading succeeds or throws.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<ShortAnswerSheetBean> queryDeep(String where, String... selectionArg) {
        // The where text is appended right after the joined SELECT, so it must include its own
        // WHERE keyword and refer to columns as T. or T0. Each ? in it is bound, in order, to
        // selectionArg.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
