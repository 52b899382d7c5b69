/*
 * Maps SingleQuestionAnswerReplyBean objects to rows of an SQLite table and back for greenDAO's
 * AbstractDao, which calls the hooks here on insert, update and load. The Properties ordinals fix
 * each field's position: bindValues writes field n to statement slot n+1, and both readEntity
 * forms read it from cursor column offset+n, so createTable, the binders and the readers must all
 * keep one order. An insert leaves a null id unbound so SQLite assigns one, which
 * updateKeyAfterInsert then writes back to the entity. The replies lookup builds one filter query
 * lazily, keeps it across calls, and runs a per-thread instance of it with the given detail-bean
 * id.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.business_module.db.SingleQuestionAnswerReplyBean;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class SingleQuestionAnswerReplyBeanDao extends AbstractDao<SingleQuestionAnswerReplyBean, Long> {

    /**
     * Must equal the quoted table name in createTable and dropTable; renaming one without the
     * others points the DAO at a different table.
     */
    public static final String TABLENAME = "single_question_answer_reply_bean";

    /**
     * Properties of entity SingleQuestionAnswerReplyBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and primary key: bindValues uses slot 1 for it and the readers use column
         * offset+0, so every other property sits one place after it.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * A non-null long; it is the column the replies query below filters on.
         */
        public final static Property AnswerDetailBeanId = new Property(1, Long.class, "answerDetailBeanId", false, "ANSWER_DETAIL_BEAN_ID");
        public final static Property AnonymousTag = new Property(2, int.class, "anonymousTag", false, "ANONYMOUS_TAG");
        public final static Property AnswerTag = new Property(3, int.class, "answerTag", false, "ANSWER_TAG");
        public final static Property AskTag = new Property(4, int.class, "askTag", false, "ASK_TAG");
        /**
         * Example of the ordinal rule: ordinal 5 goes to bind slot 6 and is read back from cursor
         * column offset+5.
         */
        public final static Property HandwritingUrl = new Property(5, String.class, "handwritingUrl", false, "HANDWRITING_URL");
        public final static Property ReplyId = new Property(6, String.class, "replyId", false, "REPLY_ID");
        public final static Property Role = new Property(7, int.class, "role", false, "ROLE");
        public final static Property RoundIndex = new Property(8, int.class, "roundIndex", false, "ROUND_INDEX");
        public final static Property ThanksTag = new Property(9, int.class, "thanksTag", false, "THANKS_TAG");
        public final static Property ThumbnailUrl = new Property(10, String.class, "thumbnailUrl", false, "THUMBNAIL_URL");
        public final static Property UserId = new Property(11, int.class, "userId", false, "USER_ID");
        public final static Property UserName = new Property(12, String.class, "userName", false, "USER_NAME");
        public final static Property LocalHandwritingUrl = new Property(13, String.class, "localHandwritingUrl", false, "LOCAL_HANDWRITING_URL");
        public final static Property LocalHandwritingPath = new Property(14, String.class, "localHandwritingPath", false, "LOCAL_HANDWRITING_PATH");
    }

    /**
     * Built on the first replies lookup and reused after that; its creation is guarded by
     * synchronized(this) so concurrent first calls do not build it twice.
     */
    private Query<SingleQuestionAnswerReplyBean> singleQuestionAnswerDetailBean_RepliesQuery;

    public SingleQuestionAnswerReplyBeanDao(DaoConfig config) {
        super(config);
    }

    public SingleQuestionAnswerReplyBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite never reuse the id of a deleted row. Columns backed by Java
        // primitives are NOT NULL, while String columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"single_question_answer_reply_bean\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ANSWER_DETAIL_BEAN_ID\" INTEGER NOT NULL ," + // 1: answerDetailBeanId
                "\"ANONYMOUS_TAG\" INTEGER NOT NULL ," + // 2: anonymousTag
                "\"ANSWER_TAG\" INTEGER NOT NULL ," + // 3: answerTag
                "\"ASK_TAG\" INTEGER NOT NULL ," + // 4: askTag
                "\"HANDWRITING_URL\" TEXT," + // 5: handwritingUrl
                "\"REPLY_ID\" TEXT," + // 6: replyId
                "\"ROLE\" INTEGER NOT NULL ," + // 7: role
                "\"ROUND_INDEX\" INTEGER NOT NULL ," + // 8: roundIndex
                "\"THANKS_TAG\" INTEGER NOT NULL ," + // 9: thanksTag
                "\"THUMBNAIL_URL\" TEXT," + // 10: thumbnailUrl
                "\"USER_ID\" INTEGER NOT NULL ," + // 11: userId
                "\"USER_NAME\" TEXT," + // 12: userName
                "\"LOCAL_HANDWRITING_URL\" TEXT," + // 13: localHandwritingUrl
                "\"LOCAL_HANDWRITING_PATH\" TEXT);"); // 14: localHandwritingPath
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error instead of
        // doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"single_question_answer_reply_bean\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SingleQuestionAnswerReplyBean entity) {
        // Statements can be reused across entities, and null fields below are skipped rather than
        // bound, so without this clear a null field would keep the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound, so the row gets NULL for the INTEGER PRIMARY KEY and SQLite
        // picks the id itself.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAnswerDetailBeanId());
        // The int fields are widened to long, because the statement offers only bindLong for
        // integers.
        stmt.bindLong(3, entity.getAnonymousTag());
        stmt.bindLong(4, entity.getAnswerTag());
        stmt.bindLong(5, entity.getAskTag());
 
        String handwritingUrl = entity.getHandwritingUrl();
        if (handwritingUrl != null) {
            stmt.bindString(6, handwritingUrl);
        }
 
        String replyId = entity.getReplyId();
        if (replyId != null) {
            stmt.bindString(7, replyId);
        }
        stmt.bindLong(8, entity.getRole());
        stmt.bindLong(9, entity.getRoundIndex());
        stmt.bindLong(10, entity.getThanksTag());
 
        String thumbnailUrl = entity.getThumbnailUrl();
        if (thumbnailUrl != null) {
            stmt.bindString(11, thumbnailUrl);
        }
        stmt.bindLong(12, entity.getUserId());
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(13, userName);
        }
 
        String localHandwritingUrl = entity.getLocalHandwritingUrl();
        if (localHandwritingUrl != null) {
            stmt.bindString(14, localHandwritingUrl);
        }
 
        String localHandwritingPath = entity.getLocalHandwritingPath();
        if (localHandwritingPath != null) {
            stmt.bindString(15, localHandwritingPath);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SingleQuestionAnswerReplyBean entity) {
        // Same bindings as the DatabaseStatement overload but on the plain Android statement; any
        // change to the columns must be made in both.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAnswerDetailBeanId());
        stmt.bindLong(3, entity.getAnonymousTag());
        stmt.bindLong(4, entity.getAnswerTag());
        stmt.bindLong(5, entity.getAskTag());
 
        String handwritingUrl = entity.getHandwritingUrl();
        if (handwritingUrl != null) {
            stmt.bindString(6, handwritingUrl);
        }
 
        String replyId = entity.getReplyId();
        if (replyId != null) {
            stmt.bindString(7, replyId);
        }
        stmt.bindLong(8, entity.getRole());
        stmt.bindLong(9, entity.getRoundIndex());
        stmt.bindLong(10, entity.getThanksTag());
 
        String thumbnailUrl = entity.getThumbnailUrl();
        if (thumbnailUrl != null) {
            stmt.bindString(11, thumbnailUrl);
        }
        stmt.bindLong(12, entity.getUserId());
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(13, userName);
        }
 
        String localHandwritingUrl = entity.getLocalHandwritingUrl();
        if (localHandwritingUrl != null) {
            stmt.bindString(14, localHandwritingUrl);
        }
 
        String localHandwritingPath = entity.getLocalHandwritingPath();
        if (localHandwritingPath != null) {
            stmt.bindString(15, localHandwritingPath);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 relative to offset; the offset lets a row carry other columns before
        // this entity's columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SingleQuestionAnswerReplyBean readEntity(Cursor cursor, int offset) {
        // Arguments follow the Properties ordinals and the entity constructor's parameter order.
        // Nullable text columns are checked with isNull first so they come back as null, while the
        // NOT NULL columns are read directly.
        SingleQuestionAnswerReplyBean entity = new SingleQuestionAnswerReplyBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // answerDetailBeanId
            cursor.getInt(offset + 2), // anonymousTag
            cursor.getInt(offset + 3), // answerTag
            cursor.getInt(offset + 4), // askTag
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // handwritingUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // replyId
            cursor.getInt(offset + 7), // role
            cursor.getInt(offset + 8), // roundIndex
            cursor.getInt(offset + 9), // thanksTag
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // thumbnailUrl
            cursor.getInt(offset + 11), // userId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // userName
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // localHandwritingUrl
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // localHandwritingPath
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SingleQuestionAnswerReplyBean entity, int offset) {
        // Overwrites every field of an existing instance from the row instead of creating a new
        // object, using the same column positions as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAnswerDetailBeanId(cursor.getLong(offset + 1));
        entity.setAnonymousTag(cursor.getInt(offset + 2));
        entity.setAnswerTag(cursor.getInt(offset + 3));
        entity.setAskTag(cursor.getInt(offset + 4));
        entity.setHandwritingUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setReplyId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRole(cursor.getInt(offset + 7));
        entity.setRoundIndex(cursor.getInt(offset + 8));
        entity.setThanksTag(cursor.getInt(offset + 9));
        entity.setThumbnailUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUserId(cursor.getInt(offset + 11));
        entity.setUserName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLocalHandwritingUrl(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLocalHandwritingPath(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SingleQuestionAnswerReplyBean entity, long rowId) {
        // For an INTEGER PRIMARY KEY column SQLite's rowId is the _id value, so storing it gives a
        // newly inserted entity the key it was saved under.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SingleQuestionAnswerReplyBean entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SingleQuestionAnswerReplyBean entity) {
        // False for an entity that has not been inserted yet, since its id is still null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True matches the setters the three-argument readEntity uses to refill an instance in
        // place.
        return true;
    }
    
    /** Internal query to resolve the "replies" to-many relationship of SingleQuestionAnswerDetailBean. */
    public List<SingleQuestionAnswerReplyBean> _querySingleQuestionAnswerDetailBean_Replies(Long answerDetailBeanId) {
        // Only building the cached query is locked; each later call skips the block once the field
        // is set.
        synchronized (this) {
            if (singleQuestionAnswerDetailBean_RepliesQuery == null) {
                QueryBuilder<SingleQuestionAnswerReplyBean> queryBuilder = queryBuilder();
                // The condition compares ANSWER_DETAIL_BEAN_ID with query parameter 0, which each
                // call sets below.
                queryBuilder.where(Properties.AnswerDetailBeanId.eq(null));
                singleQuestionAnswerDetailBean_RepliesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting the parameter here
        // cannot change a query another thread is running.
        Query<SingleQuestionAnswerReplyBean> query = singleQuestionAnswerDetailBean_RepliesQuery.forCurrentThread();
        query.setParameter(0, answerDetailBeanId);
        // Runs the query and returns all replies whose ANSWER_DETAIL_BEAN_ID equals the argument,
        // or an empty list when none match.
        return query.list();
    }

}
