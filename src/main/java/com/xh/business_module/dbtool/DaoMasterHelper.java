/*
 * Extends the greenDAO DaoMaster so the database file can live in a directory given by
 * FilePathUtil, and supplies an open helper that migrates the schema when the stored version
 * changes. getContextWrapper builds a Context whose database-path lookup points at that directory
 * when external storage is mounted, and at the default location otherwise. OpenSDCardDbHelper
 * opens through that wrapper only with its three-argument constructor. Its onUpgrade and
 * onDowngrade hand lists of DAO classes to SmartMigrationHelper, with a listener that can rebuild
 * every table through DaoMaster.
 */
package com.xh.business_module.dbtool;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.greendao.CollectAnswerBeanDao;
import com.xh.greendao.CwpPlayTimeDbBeanDao;
import com.xh.greendao.DaoMaster;
import com.xh.greendao.MaterialInfoDetailEntityDao;
import com.xh.greendao.MaterialInfoEntityDao;
import com.xh.greendao.MicroRestoreEntityDao;
import com.xh.greendao.NoteCacheDao;
import com.xh.greendao.ScreenshotBeanDao;
import com.xh.greendao.ShortAnswerSheetBeanDao;
import com.xh.greendao.SimpleAnswerInfoBeanDao;
import com.xh.greendao.SimpleAnswerUrlBeanDao;
import com.xh.greendao.SimpleStuAnswersBeanDao;
import com.xh.greendao.SimpleTempAnswerBeanDao;
import com.xh.greendao.SingleStuChoiceAnswerEntityDao;
import com.xh.greendao.SingleStuCompletionAnswerEntityDao;
import com.xh.greendao.TaskDetailDao;
import com.xh.xhcore.common.util.XHLog;

import java.io.File;

import org.greenrobot.greendao.database.Database;

public class DaoMasterHelper extends DaoMaster {
    private static final String TAG = "DaoMasterHelper";

    public DaoMasterHelper(SQLiteDatabase db) {
        super(db);
    }

    public DaoMasterHelper(Database db) {
        super(db);
    }

    // Places database files under FilePathUtil.getDbPath() on external storage.
    static ContextWrapper getContextWrapper(Context context) {
        return new ContextWrapper(context) {
            @Override
            public File getDatabasePath(String name) {
                // Without mounted external storage this falls back to the default internal
                // database path.
                String sdState = Environment.getExternalStorageState();
                if (!Environment.MEDIA_MOUNTED.equals(sdState)) {
                    Log.e("SD卡管理：", "SD卡不存在，请加载SD卡");
                    return super.getDatabasePath(name);
                }
                // The directory is created before the file so createNewFile has a parent to create
                // into; the result of mkdirs is not checked here.
                File dirs = new File(FilePathUtil.getDbPath());
                Log.e("DEVLOG", "FilePathUtil.getDbPath():" + FilePathUtil.getDbPath());
                if (!dirs.exists()) {
                    dirs.mkdirs();
                }
                boolean isFileCreateSuccess = false;
                // The name is appended with no separator, so the resulting path depends on
                // getDbPath() already ending in one.
                File dbFile = new File(FilePathUtil.getDbPath() + name);
                XHLog.d(TAG, "getDatabasePath: dbFile=" + dbFile);
                // An existing file is returned as is. A missing one is created empty, and SQLite
                // then initialises it on open. If creation returns false or throws,
                // isFileCreateSuccess stays false and the default internal path is used instead.
                if (!dbFile.exists()) {
                    try {
                        isFileCreateSuccess = dbFile.createNewFile();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    isFileCreateSuccess = true;
                }
                if (isFileCreateSuccess) {
                    return dbFile;
                } else {
                    return super.getDatabasePath(name);
                }
            }

            @Override
            public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
                // The mode, factory and errorHandler arguments are ignored; the file comes from
                // getDatabasePath.
                return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
            }

            // Kept in step with the three-argument overload, so either entry point resolves the
            // same file through getDatabasePath.
            @Override
            public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
                return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
            }
        };
    }


    /**
     * With the two-argument constructor the context is passed unwrapped, so the database resolves
     * through the context's own path. Only the constructor taking a CursorFactory routes file
     * lookup through getContextWrapper. Table creation on a fresh database is inherited from
     * DaoMaster.OpenHelper.
     */
    public static class OpenSDCardDbHelper extends DaoMaster.OpenHelper {
        public OpenSDCardDbHelper(Context context, String name) {
            super(context, name);
        }

        public OpenSDCardDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(getContextWrapper(context), name, factory);
        }

        /**
         * The branch depends only on oldVersion. Upgrading from 12 takes the first branch with
         * nine DAO classes; upgrading from 15 takes the second with fifteen. Each listener lets
         * SmartMigrationHelper call DaoMaster's create-all and drop-all for the whole schema.
         */
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            if (oldVersion <= 14) {
                SmartMigrationHelper.migrate(db, new SmartMigrationHelper.ReCreateAllTableListener() {
                    @Override
                    public void onCreateAllTables(Database db, boolean ifNotExists) {
                        DaoMaster.createAllTables(db, ifNotExists);
                    }

                    @Override
                    public void onDropAllTables(Database db, boolean ifExists) {
                        DaoMaster.dropAllTables(db, ifExists);
                    }
                },
                        ShortAnswerSheetBeanDao.class,
                        SimpleStuAnswersBeanDao.class,
                        CollectAnswerBeanDao.class,
                        NoteCacheDao.class,
                        SingleStuChoiceAnswerEntityDao.class,
                        SingleStuCompletionAnswerEntityDao.class,
                        MaterialInfoDetailEntityDao.class,
                        MicroRestoreEntityDao.class,
                        CwpPlayTimeDbBeanDao.class
                );
                // The three tables are dropped and rebuilt after the migration, so they end up
                // empty following an upgrade from version 14 or below. This includes
                // MaterialInfoDetailEntity, which is also in the migrated list above. Passing true
                // gives IF EXISTS and IF NOT EXISTS, so a missing table causes no error. All drops
                // run before any create.
                SimpleAnswerInfoBeanDao.dropTable(db, true);
                SimpleAnswerUrlBeanDao.dropTable(db, true);
                MaterialInfoDetailEntityDao.dropTable(db, true);
                SimpleAnswerInfoBeanDao.createTable(db, true);
                SimpleAnswerUrlBeanDao.createTable(db, true);
                MaterialInfoDetailEntityDao.createTable(db, true);
            } else {
                // Versions above 14 migrate the full set of fifteen DAO classes with no extra drop
                // or recreate step afterwards.
                SmartMigrationHelper.migrate(db, new SmartMigrationHelper.ReCreateAllTableListener() {
                    @Override
                    public void onCreateAllTables(Database db, boolean ifNotExists) {
                        DaoMaster.createAllTables(db, ifNotExists);
                    }

                    @Override
                    public void onDropAllTables(Database db, boolean ifExists) {
                        DaoMaster.dropAllTables(db, ifExists);
                    }
                },
                        ShortAnswerSheetBeanDao.class,
                        SimpleStuAnswersBeanDao.class,
                        SimpleAnswerInfoBeanDao.class,
                        SimpleAnswerUrlBeanDao.class,
                        CollectAnswerBeanDao.class,
                        NoteCacheDao.class,
                        TaskDetailDao.class,
                        SingleStuChoiceAnswerEntityDao.class,
                        SingleStuCompletionAnswerEntityDao.class,
                        MaterialInfoDetailEntityDao.class,
                        MicroRestoreEntityDao.class,
                        SimpleTempAnswerBeanDao.class,
                        MaterialInfoEntityDao.class,
                        ScreenshotBeanDao.class,
                        CwpPlayTimeDbBeanDao.class
                );
            }
        }

        /**
         * Overriding this replaces SQLiteOpenHelper's default, which throws when the stored
         * version is newer than the requested one. It receives a raw SQLiteDatabase rather than a
         * greenDAO Database, so this call uses the SmartMigrationHelper overload taking that type.
         * The same fifteen DAO classes as the later-version upgrade are listed, in a different
         * order.
         */
        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any exception from the migration is printed and swallowed, so opening continues with
            // whatever schema state the failed migration left behind.
            try {
                SmartMigrationHelper.migrate(db, new SmartMigrationHelper.ReCreateAllTableListener() {
                    @Override
                    public void onCreateAllTables(Database db, boolean ifNotExists) {
                        DaoMaster.createAllTables(db, ifNotExists);
                    }

                    @Override
                    public void onDropAllTables(Database db, boolean ifExists) {
                        DaoMaster.dropAllTables(db, ifExists);
                    }
                }, SimpleAnswerUrlBeanDao.class, SimpleAnswerInfoBeanDao.class, SimpleStuAnswersBeanDao.class
                        , ShortAnswerSheetBeanDao.class, CollectAnswerBeanDao.class, NoteCacheDao.class, TaskDetailDao.class
                        , SingleStuChoiceAnswerEntityDao.class, SingleStuCompletionAnswerEntityDao.class
                        , MaterialInfoDetailEntityDao.class
                        , SimpleTempAnswerBeanDao.class
                        , MicroRestoreEntityDao.class, MaterialInfoEntityDao.class,ScreenshotBeanDao.class,CwpPlayTimeDbBeanDao.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
