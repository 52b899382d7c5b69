/*
 * Gives the app one shared entry point to the screen-recording table. init builds the database
 * descriptor and the helper. Writes are queued onto one background thread, while reads run on the
 * caller's thread. init must run first, because every method skips its work while the helper is
 * null, and clearAll puts the model back into that state. findAll also drops rows whose recorded
 * file is no longer on disk.
 */
package com.xh.recordscreen.data;

import android.content.Context;
import android.text.TextUtils;

import com.xh.recordscreen.data.bean.RecordScreenBean;
import com.xh.recordscreen.data.database.RecordScreenDbHelper;

import frame.database.DbBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class RecordScreenModel {

    /**
     * volatile pairs with the two null checks in getInstance so that another thread never sees a
     * half-built instance.
     */
    private static volatile RecordScreenModel instance;

    /**
     * One worker thread, so queued inserts, updates and deletes run one at a time, in the order
     * they were submitted, off the caller's thread.
     */
    private static Executor singleExecutor = Executors.newSingleThreadExecutor();

    /**
     * Read by RecordScreenDbHelper.getDbBean, so init must assign it before the helper touches the
     * database.
     */
    public static DbBean recordScreenDb;

    public static RecordScreenModel getInstance() {
        if (instance == null) {
            synchronized (RecordScreenModel.class) {
                if (instance == null) {
                    instance = new RecordScreenModel();
                }
            }
        }
        return instance;
    }

    private RecordScreenDbHelper mRecordScreenDbHelper;

    private RecordScreenModel() {
    }

    public void init(Context context, String rootPath) {

        String dbPath = rootPath + File.separator + "record_screen";

        // The application context is passed so the descriptor does not keep the caller's Activity
        // alive; the 5 matches the newest schema step handled in RecordScreenDbHelper.onUpdate.
        recordScreenDb = new DbBean(context.getApplicationContext(), dbPath, 5);
        mRecordScreenDbHelper = new RecordScreenDbHelper();
        mRecordScreenDbHelper.init();
    }


    public void insertOrUpdate(List<RecordScreenBean> recordScreenBeanList) {
        singleExecutor.execute(()->{
            // The null check runs when the task executes, not when it is queued, so tasks still
            // waiting after clearAll do nothing.
            if (mRecordScreenDbHelper != null) {
                mRecordScreenDbHelper.insertOrUpdate(recordScreenBeanList);
            }
        });
    }

    public void insertOrUpdate(RecordScreenBean recordScreenBean) {
        singleExecutor.execute(()->{
            if (mRecordScreenDbHelper != null) {
                mRecordScreenDbHelper.insertOrUpdate(recordScreenBean);
            }
        });
    }

    public void delete(RecordScreenBean recordScreenBean) {
        singleExecutor.execute(()->{
            if (mRecordScreenDbHelper != null) {
                mRecordScreenDbHelper.delete(recordScreenBean);
            }
        });
    }

    public void delete(List<RecordScreenBean> recordScreenBeanList) {
        singleExecutor.execute(()->{
            if (mRecordScreenDbHelper != null) {
                mRecordScreenDbHelper.delete(recordScreenBeanList);
            }
        });
    }


    /**
     * Runs on the caller's thread and returns null before init or after clearAll. For example, if
     * three rows are stored and one row's file was deleted from disk, the delete of that row is
     * queued and two beans are returned.
     */
    public List<RecordScreenBean> findAll() {
        if (mRecordScreenDbHelper != null) {
            List<RecordScreenBean> recordScreenBeanList = mRecordScreenDbHelper.findAll();
            //过滤删除数据库中 已经不存在的的本地路径
            if (recordScreenBeanList != null && recordScreenBeanList.size() > 0) {
                List<RecordScreenBean> removeLis = new ArrayList<>();
                for (RecordScreenBean bean : recordScreenBeanList) {
                    String localRecordPath = bean.getFilePath();

                    // A row counts as stale when it has no path at all or when its file is no
                    // longer on disk.
                    if (TextUtils.isEmpty(localRecordPath) || !(new File(localRecordPath)).exists()) {
                        removeLis.add(bean);
                    }

                }
                // The database delete is only queued, so the list is trimmed in memory right away;
                // the caller never sees stale rows, even before the worker thread has run the
                // delete.
                delete(removeLis);
                recordScreenBeanList.removeAll(removeLis);

            }
            return recordScreenBeanList;
        }
        return null;
    }

    /**
     * Only drops the helper; writes already queued still run, but each finds the helper null and
     * skips.
     */
    public void clearAll() {
        mRecordScreenDbHelper = null;
    }

}
