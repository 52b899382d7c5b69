/*
 * Maps SimpleAnswerInfoBean objects to the simple_answer_info_bean table. It also serves the
 * lookup that loads every row belonging to one parent, by its STU_ANSWERS_BEAN_ID value. Rows are
 * written through bindValues and read through readEntity, and SQLite assigns the numeric _id,
 * which is copied back after insert. Entities attached here receive this DAO's DaoSession through
 * attachEntity. The relation query is built once, lazily, and then reused per thread with a new
 * parameter on each call.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.business_module.db.SimpleAnswerInfoBean;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "simple_answer_info_bean".
*/
public class SimpleAnswerInfoBeanDao extends AbstractDao<SimpleAnswerInfoBean, Long> {

    public static final String TABLENAME = "simple_answer_info_bean";

    /**
     * Properties of entity SimpleAnswerInfoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * StuAnswersBeanId is a nullable Long column linking a row to its parent. The table
         * declares no foreign-key constraint, so the value is not checked against any other table.
         */
        public final static Property StuAnswersBeanId = new Property(1, Long.class, "stuAnswersBeanId", false, "STU_ANSWERS_BEAN_ID");
        public final static Property UrlIndex = new Property(2, int.class, "urlIndex", false, "URL_INDEX");
        public final static Property WkJson = new Property(3, String.class, "wkJson", false, "WK_JSON");
    }

    /**
     * This is set only by the two-argument constructor. With the one-argument constructor it stays
     * null, and attachEntity then hands null to every entity.
     */
    private DaoSession daoSession;

    /**
     * The query is built on the first call to _querySimpleStuAnswersBean_Answers, and its creation
     * is guarded by synchronizing on this DAO.
     */
    private Query<SimpleAnswerInfoBean> simpleStuAnswersBean_AnswersQuery;

    public SimpleAnswerInfoBeanDao(DaoConfig config) {
        super(config);
    }
    
    public SimpleAnswerInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // STU_ANSWERS_BEAN_ID has no NOT NULL, so a row may exist without a parent. URL_INDEX is
        // NOT NULL because urlIndex is a primitive int and is always bound.
        db.execSQL("CREATE TABLE " + constraint + "\"simple_answer_info_bean\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"STU_ANSWERS_BEAN_ID\" INTEGER," + // 1: stuAnswersBeanId
                "\"URL_INDEX\" INTEGER NOT NULL," + // 2: urlIndex
                "\"WK_JSON\" TEXT);"); // 3: wkJson
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"simple_answer_info_bean\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SimpleAnswerInfoBean entity) {
        // After clearing, a null stuAnswersBeanId or wkJson is stored as NULL by leaving its
        // parameter unbound.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long stuAnswersBeanId = entity.getStuAnswersBeanId();
        if (stuAnswersBeanId != null) {
            stmt.bindLong(2, stuAnswersBeanId);
        }
        stmt.bindLong(3, entity.getUrlIndex());

        String wkJson = entity.getWkJson();
        if (wkJson != null) {
            stmt.bindString(4, wkJson);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SimpleAnswerInfoBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long stuAnswersBeanId = entity.getStuAnswersBeanId();
        if (stuAnswersBeanId != null) {
            stmt.bindLong(2, stuAnswersBeanId);
        }
        stmt.bindLong(3, entity.getUrlIndex());

        String wkJson = entity.getWkJson();
        if (wkJson != null) {
            stmt.bindString(4, wkJson);
        }
    }

    @Override
    protected final void attachEntity(SimpleAnswerInfoBean entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SimpleAnswerInfoBean readEntity(Cursor cursor, int offset) {
        // The parent id is null-checked like the key because its column allows NULL; only urlIndex
        // is read with plain getInt.
        SimpleAnswerInfoBean entity = new SimpleAnswerInfoBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // stuAnswersBeanId
            cursor.getInt(offset + 2), // urlIndex
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // wkJson
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SimpleAnswerInfoBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStuAnswersBeanId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUrlIndex(cursor.getInt(offset + 2));
        entity.setWkJson(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SimpleAnswerInfoBean entity, long rowId) {
        // The rowid SQLite allocated for _id is copied onto the entity, so the entity can be
        // updated or deleted by key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SimpleAnswerInfoBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SimpleAnswerInfoBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "answers" to-many relationship of SimpleStuAnswersBean. */
    public List<SimpleAnswerInfoBean> _querySimpleStuAnswersBean_Answers(Long stuAnswersBeanId) {
        // The lock covers only creation, so two threads calling at once still build the query just
        // once.
        synchronized (this) {
            if (simpleStuAnswersBean_AnswersQuery == null) {
                QueryBuilder<SimpleAnswerInfoBean> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0; setParameter supplies the real parent
                // id on every call.
                queryBuilder.where(Properties.StuAnswersBeanId.eq(null));
                simpleStuAnswersBean_AnswersQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy of the shared query, so setting the
        // parameter here does not change what another thread's call is running.
        Query<SimpleAnswerInfoBean> query = simpleStuAnswersBean_AnswersQuery.forCurrentThread();
        // For example, with stuAnswersBeanId 7 the list holds every row whose STU_ANSWERS_BEAN_ID
        // is 7, in no order set by this query.
        query.setParameter(0, stuAnswersBeanId);
        return query.list();
    }

}
