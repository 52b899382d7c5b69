/*
 * Ties the schema together: the static createAllTables and dropAllTables run every DAO's
 * createTable or dropTable against one Database, and the constructor registers each DAO class with
 * greenDAO's AbstractDaoMaster so that a DaoConfig per DAO lands in daoConfigMap. newSession then
 * hands the database and that config map to a DaoSession, which is where DAO instances are
 * obtained. OpenHelper ties SCHEMA_VERSION to Android's open-helper versioning and builds all
 * tables when a database file is created. The three lists of DAOs have to name the same classes,
 * or a registered DAO would lack a table.
 */
package com.xh.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 16): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to AbstractDaoMaster and to OpenHelper; a database file whose stored version is
     * lower than this goes through the open helper's upgrade path instead of onCreate.
     */
    public static final int SCHEMA_VERSION = 16;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each call creates one table, so the order here only sets the order of CREATE statements;
        // with ifNotExists false, the first table that already exists makes execSQL throw and the
        // tables after it are not created.
        ChoiceAnswerSheetEntityDao.createTable(db, ifNotExists);
        ClassDetailDao.createTable(db, ifNotExists);
        ClassStudentRelationDao.createTable(db, ifNotExists);
        CloudBeanDetailEntityDao.createTable(db, ifNotExists);
        CollectAnswerBeanDao.createTable(db, ifNotExists);
        CompletionAnswerEntityDao.createTable(db, ifNotExists);
        CompletionAnswerSheetEntityDao.createTable(db, ifNotExists);
        CompletionContentEntityDao.createTable(db, ifNotExists);
        CompletionStuAnswerEntityDao.createTable(db, ifNotExists);
        CoverListEntityDao.createTable(db, ifNotExists);
        CustomSelectionEntityDao.createTable(db, ifNotExists);
        CwpPlayTimeDbBeanDao.createTable(db, ifNotExists);
        FileMD5Dao.createTable(db, ifNotExists);
        FileUrlEntityDao.createTable(db, ifNotExists);
        MaterialInfoDetailEntityDao.createTable(db, ifNotExists);
        MaterialInfoEntityDao.createTable(db, ifNotExists);
        MenuDetailDao.createTable(db, ifNotExists);
        MicroRecordCourseEntityDao.createTable(db, ifNotExists);
        MicroRestoreEntityDao.createTable(db, ifNotExists);
        NoteCacheDao.createTable(db, ifNotExists);
        PhraseInfoDao.createTable(db, ifNotExists);
        RecordDetailDataBeanDao.createTable(db, ifNotExists);
        ResourceInfoDao.createTable(db, ifNotExists);
        ScreenshotBeanDao.createTable(db, ifNotExists);
        SelectionEntityDao.createTable(db, ifNotExists);
        ShortAnswerSheetBeanDao.createTable(db, ifNotExists);
        SimpleAnswerInfoBeanDao.createTable(db, ifNotExists);
        SimpleAnswerUrlBeanDao.createTable(db, ifNotExists);
        SimpleStuAnswersBeanDao.createTable(db, ifNotExists);
        SimpleTeaAnswerBeanDao.createTable(db, ifNotExists);
        SimpleTempAnswerBeanDao.createTable(db, ifNotExists);
        SingleQuestionAnswerDetailBeanDao.createTable(db, ifNotExists);
        SingleQuestionAnswerReplyBeanDao.createTable(db, ifNotExists);
        SingleStuChoiceAnswerEntityDao.createTable(db, ifNotExists);
        SingleStuCompletionAnswerEntityDao.createTable(db, ifNotExists);
        StudentDao.createTable(db, ifNotExists);
        TableVersionDao.createTable(db, ifNotExists);
        TaskDetailDao.createTable(db, ifNotExists);
        WordRecordEntityDao.createTable(db, ifNotExists);
        // CollectStuAnswerDao comes last, outside the alphabetical run; a newly added DAO has to
        // be added here, in dropAllTables and in the constructor.
        CollectStuAnswerDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // Drops every table, deleting all stored rows; ifExists true keeps a missing table from
        // aborting the rest of the list.
        ChoiceAnswerSheetEntityDao.dropTable(db, ifExists);
        ClassDetailDao.dropTable(db, ifExists);
        ClassStudentRelationDao.dropTable(db, ifExists);
        CloudBeanDetailEntityDao.dropTable(db, ifExists);
        CollectAnswerBeanDao.dropTable(db, ifExists);
        CompletionAnswerEntityDao.dropTable(db, ifExists);
        CompletionAnswerSheetEntityDao.dropTable(db, ifExists);
        CompletionContentEntityDao.dropTable(db, ifExists);
        CompletionStuAnswerEntityDao.dropTable(db, ifExists);
        CoverListEntityDao.dropTable(db, ifExists);
        CustomSelectionEntityDao.dropTable(db, ifExists);
        CwpPlayTimeDbBeanDao.dropTable(db, ifExists);
        FileMD5Dao.dropTable(db, ifExists);
        FileUrlEntityDao.dropTable(db, ifExists);
        MaterialInfoDetailEntityDao.dropTable(db, ifExists);
        MaterialInfoEntityDao.dropTable(db, ifExists);
        MenuDetailDao.dropTable(db, ifExists);
        MicroRecordCourseEntityDao.dropTable(db, ifExists);
        MicroRestoreEntityDao.dropTable(db, ifExists);
        NoteCacheDao.dropTable(db, ifExists);
        PhraseInfoDao.dropTable(db, ifExists);
        RecordDetailDataBeanDao.dropTable(db, ifExists);
        ResourceInfoDao.dropTable(db, ifExists);
        ScreenshotBeanDao.dropTable(db, ifExists);
        SelectionEntityDao.dropTable(db, ifExists);
        ShortAnswerSheetBeanDao.dropTable(db, ifExists);
        SimpleAnswerInfoBeanDao.dropTable(db, ifExists);
        SimpleAnswerUrlBeanDao.dropTable(db, ifExists);
        SimpleStuAnswersBeanDao.dropTable(db, ifExists);
        SimpleTeaAnswerBeanDao.dropTable(db, ifExists);
        SimpleTempAnswerBeanDao.dropTable(db, ifExists);
        SingleQuestionAnswerDetailBeanDao.dropTable(db, ifExists);
        SingleQuestionAnswerReplyBeanDao.dropTable(db, ifExists);
        SingleStuChoiceAnswerEntityDao.dropTable(db, ifExists);
        SingleStuCompletionAnswerEntityDao.dropTable(db, ifExists);
        StudentDao.dropTable(db, ifExists);
        TableVersionDao.dropTable(db, ifExists);
        TaskDetailDao.dropTable(db, ifExists);
        WordRecordEntityDao.dropTable(db, ifExists);
        CollectStuAnswerDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the raw Android database in greenDAO's StandardDatabase so that both constructors
        // share the Database-based path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // The base class keeps db and the schema version; each registerDaoClass call that follows
        // adds a DaoConfig for that DAO to daoConfigMap.
        super(db, SCHEMA_VERSION);
        registerDaoClass(ChoiceAnswerSheetEntityDao.class);
        registerDaoClass(ClassDetailDao.class);
        registerDaoClass(ClassStudentRelationDao.class);
        registerDaoClass(CloudBeanDetailEntityDao.class);
        registerDaoClass(CollectAnswerBeanDao.class);
        registerDaoClass(CompletionAnswerEntityDao.class);
        registerDaoClass(CompletionAnswerSheetEntityDao.class);
        registerDaoClass(CompletionContentEntityDao.class);
        registerDaoClass(CompletionStuAnswerEntityDao.class);
        registerDaoClass(CoverListEntityDao.class);
        registerDaoClass(CustomSelectionEntityDao.class);
        registerDaoClass(CwpPlayTimeDbBeanDao.class);
        registerDaoClass(FileMD5Dao.class);
        registerDaoClass(FileUrlEntityDao.class);
        registerDaoClass(MaterialInfoDetailEntityDao.class);
        registerDaoClass(MaterialInfoEntityDao.class);
        registerDaoClass(MenuDetailDao.class);
        registerDaoClass(MicroRecordCourseEntityDao.class);
        registerDaoClass(MicroRestoreEntityDao.class);
        registerDaoClass(NoteCacheDao.class);
        registerDaoClass(PhraseInfoDao.class);
        registerDaoClass(RecordDetailDataBeanDao.class);
        registerDaoClass(ResourceInfoDao.class);
        registerDaoClass(ScreenshotBeanDao.class);
        registerDaoClass(SelectionEntityDao.class);
        registerDaoClass(ShortAnswerSheetBeanDao.class);
        registerDaoClass(SimpleAnswerInfoBeanDao.class);
        registerDaoClass(SimpleAnswerUrlBeanDao.class);
        registerDaoClass(SimpleStuAnswersBeanDao.class);
        registerDaoClass(SimpleTeaAnswerBeanDao.class);
        registerDaoClass(SimpleTempAnswerBeanDao.class);
        registerDaoClass(SingleQuestionAnswerDetailBeanDao.class);
        registerDaoClass(SingleQuestionAnswerReplyBeanDao.class);
        registerDaoClass(SingleStuChoiceAnswerEntityDao.class);
        registerDaoClass(SingleStuCompletionAnswerEntityDao.class);
        registerDaoClass(StudentDao.class);
        registerDaoClass(TableVersionDao.class);
        registerDaoClass(TaskDetailDao.class);
        registerDaoClass(WordRecordEntityDao.class);
        registerDaoClass(CollectStuAnswerDao.class);
    }

    public DaoSession newSession() {
        // Session scope caches loaded entities in the session, so loading the same key twice
        // through it returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Lets the caller choose the identity scope, for example IdentityScopeType.None to get a fresh
     * object on every load.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)};
     * subclasses decide what an upgrade does.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // Uses SCHEMA_VERSION as the version Android compares with the one stored in the
            // database file.
            super(context, name, SCHEMA_VERSION);
        }

        /**
         * Same as above, with a CursorFactory passed through to the underlying open helper.
         */
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Runs only for a new database file, where no table exists yet, so ifNotExists is
            // false and a failure to create any table surfaces as an exception.
            createAllTables(db, false);
        }
    }
}
