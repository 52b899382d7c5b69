/*
 * The single process-wide SQLiteOpenHelper for shared_provider.db; it owns the three table DAOs
 * and dispatches provider calls to them by exact URI match. The constructor opens the writable
 * database at once, which makes SQLiteOpenHelper run onCreate, onUpgrade or onDowngrade before the
 * constructor assigns the DAOs. Those callbacks therefore build the DAOs themselves on the
 * database they receive. Any version change drops all three tables and recreates them empty, so
 * stored rows do not survive it. Calls for an unknown URI return null or 0 instead of failing.
 */
package com.zalnerex.provider.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

import com.zalnerex.provider.constants.CPVDConstants;
import com.zalnerex.provider.utils.CPVDUtil;

public class CPVDOpenHelper extends SQLiteOpenHelper {
    private static final String LOG_TAG = "CPVD[数据共享]";
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed helper
     * to other threads.
     */
    private static volatile CPVDOpenHelper openHelper;

    /**
     * The context of the first call is the one kept. Later calls ignore their argument and return
     * the same instance.
     */
    public static CPVDOpenHelper getInstance(Context context) {
        if (null == openHelper) {
            synchronized (CPVDOpenHelper.class) {
                if (null == openHelper) {
                    openHelper = new CPVDOpenHelper(context);
                }
            }
        }
        return openHelper;
    }

    private static final String DATABASE_NAME = "shared_provider.db";
    /**
     * Any change to this number, up or down, sends existing databases through the
     * drop-and-recreate path below.
     */
    private static final int DATABASE_VERSION = 10;
    private CPVDUserDao userDao;
    private CPVDMessageDao messageDao;
    private CPVDCacheDao cacheDao;

    private CPVDOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Opening the database here runs onCreate, onUpgrade or onDowngrade synchronously, and
        // those fill in the DAO fields first. The null checks below then act only when no callback
        // ran, as when the database already exists at the current version.
        SQLiteDatabase db = getWritableDatabase();
        if (null == userDao) {
            userDao = new CPVDUserDao(db);
        }
        if (null == messageDao) {
            messageDao = new CPVDMessageDao(db);
        }
        if (null == cacheDao) {
            cacheDao = new CPVDCacheDao(db);
        }
    }

    public CPVDUserDao getUserDao() {
        return userDao;
    }

    public CPVDMessageDao getMessageDao() {
        return messageDao;
    }

    public CPVDCacheDao getCacheDao() {
        return cacheDao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (CPVDUtil.isNeedLog()) Log.i(LOG_TAG, "onUpgrade : " +
                oldVersion + ">>>" + newVersion);
        // All three tables are dropped before any is recreated. createTable uses IF NOT EXISTS, so
        // recreating without dropping first would keep the old schema.
        dropTable(db);
        createTable(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (CPVDUtil.isNeedLog()) Log.i(LOG_TAG, "onDowngrade : " +
                oldVersion + ">>>" + newVersion);
        dropTable(db);
        createTable(db);
    }

    /**
     * 创建表
     * @param db db
     */
    private void createTable(SQLiteDatabase db) {
        // The DAOs are built here too, because this runs from the constructor's
        // getWritableDatabase call, before the constructor's own assignments.
        if (null == userDao) {
            userDao = new CPVDUserDao(db);
        }
        if (null == messageDao) {
            messageDao = new CPVDMessageDao(db);
        }
        if (null == cacheDao) {
            cacheDao = new CPVDCacheDao(db);
        }
        userDao.createTable();
        messageDao.createTable();
        cacheDao.createTable();
    }

    /**
     * 删除表
     * @param db db
     */
    private void dropTable(SQLiteDatabase db) {
        // Same lazy creation as in createTable, since onUpgrade and onDowngrade can also run
        // during construction.
        if (null == userDao) {
            userDao = new CPVDUserDao(db);
        }
        if (null == messageDao) {
            messageDao = new CPVDMessageDao(db);
        }
        if (null == cacheDao) {
            cacheDao = new CPVDCacheDao(db);
        }
        userDao.dropTable();
        messageDao.dropTable();
        cacheDao.dropTable();
    }

    /**
     * 查询
     * @param uri                   uri
     * @param projection            projection
     * @param selection             selection
     * @param selectionArgs         selectionArgs
     * @param groupBy               groupBy
     * @param having                having
     * @param sortOrder             sortOrder
     * @return                      cursor
     */
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String groupBy, String having, String sortOrder) {
        // An unmatched URI yields a null cursor, which the provider hands straight back to its
        // caller.
        CPVDBaseDao baseDao = getBaseDao(uri);
        if (null != baseDao) {
            return baseDao.query(uri, projection, selection, selectionArgs, groupBy, having, sortOrder);
        }
        return null;
    }

    /**
     * insert
     * @param uri           uri
     * @param values        values
     * @return              id
     */
    public long insert(Uri uri, ContentValues values) {
        // Returns 0 when the URI maps to no table. Otherwise the provider appends the DAO's return
        // value to the URI as the new row ID.
        CPVDBaseDao<Object> baseDao = getBaseDao(uri);
        if (null != baseDao) {
            return baseDao.insert(values);
        }
        return 0;
    }

    /**
     * update
     * @param uri           uri
     * @param values        values
     * @param selection     selection
     * @param selectionArgs selectionArgs
     * @return              affected rows
     */
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        CPVDBaseDao<Object> baseDao = getBaseDao(uri);
        if (null != baseDao) {
            return baseDao.update(values, selection, selectionArgs);
        }
        return 0;
    }

    /**
     * delete
     * @param uri           uri
     * @param selection     selection
     * @param selectionArgs selectionArgs
     * @return              affected rows
     */
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        CPVDBaseDao<Object> baseDao = getBaseDao(uri);
        if (null != baseDao) {
            return baseDao.delete(selection, selectionArgs);
        }
        return 0;
    }

    private CPVDBaseDao getBaseDao(Uri uri) {
        // Matching uses Uri.equals on the whole URI, so a URI with an appended row ID or query
        // string matches none of the tables.
        if (CPVDConstants.URI_USER.equals(uri)) {
            return userDao;
        } else if (CPVDConstants.URI_MESSAGE.equals(uri)) {
            return messageDao;
        } else if (CPVDConstants.URI_CACHE.equals(uri)) {
            return cacheDao;
        }
        return null;
    }
}
