/*
 * A singleton data layer for microclass records. init opens a database at rootPath/micro_class and
 * creates the MicroClassDbHelper that the other methods delegate to. Inserts, updates and deletes
 * are queued on one shared single-thread executor, so they run off the caller's thread, one at a
 * time, in the order they were submitted. findAll runs on the caller's thread instead, and it
 * prunes records whose video file no longer exists. Until init has run, queued writes do nothing
 * and findAll returns null.
 */
package com.xh.microclass.mp4.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.xh.microclass.mp4.data.bean.MicroClassBean;
import com.xh.microclass.mp4.data.database.MicroClassDbHelper;

import frame.database.DbBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * mp4数据管理
 *
 */

public class MicroClassModel {
    private static final String TAG = "MicroClassModel";

    private static volatile MicroClassModel instance;

    public static MicroClassModel getInstance() {
        if (instance == null) {
            synchronized (MicroClassModel.class) {
                if (instance == null) {
                    instance = new MicroClassModel();
                }
            }
        }
        return instance;
    }

    // 单一线程池的线程池数目总是 1
    private static Executor singleExecutor = Executors.newSingleThreadExecutor();

    private MicroClassDbHelper mMicroClassDbHelper;

    private MicroClassModel() {
    }

    /**
     * 微课数据库
     */
    public static DbBean microClassDb;

    /**
     * For example, a rootPath of "/data/x" opens "/data/x/micro_class" at version 1. The static
     * DbBean is assigned before the helper is created, because the helper's getDbBean reads that
     * field.
     */
    public void init(Context context, String rootPath) {
        String path = rootPath + File.separator + "micro_class";
        microClassDb = new DbBean(context.getApplicationContext(), path, 1);
        mMicroClassDbHelper = new MicroClassDbHelper();
        mMicroClassDbHelper.init();
    }

    /**
     * 插入或者更新
     */
    public void insertOrUpdate(final List<MicroClassBean> microClassBeanList) {
        Log.d(TAG, "insertOrUpdate: microClassBeanList: " + microClassBeanList);
        // The task keeps a reference to the caller's list, so the list's contents at the moment
        // the task runs are what get written.
        singleExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (mMicroClassDbHelper != null) {
                    mMicroClassDbHelper.insertOrUpdate(microClassBeanList);
                }
            }
        });
    }

    /**
     * 插入或者更新
     */
    public void insertOrUpdate(final MicroClassBean microClassBean) {
        Log.d(TAG, "insertOrUpdate: microClassBean: " + microClassBean);
        singleExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (mMicroClassDbHelper != null) {
                    mMicroClassDbHelper.insertOrUpdate(microClassBean);
                }
            }
        });
    }

    /**
     * 删除
     */
    public void delete(final MicroClassBean microClassBean) {
        Log.d(TAG, "delete: microClassBean: " + microClassBean);
        singleExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (mMicroClassDbHelper != null) {
                    mMicroClassDbHelper.delete(microClassBean);
                }
            }
        });
    }

    /**
     * 删除
     */
    public void delete(final List<MicroClassBean> microClassBeanList) {
        Log.d(TAG, "delete: microClassBeanList: " + microClassBeanList);
        singleExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (mMicroClassDbHelper != null) {
                    mMicroClassDbHelper.delete(microClassBeanList);
                }
            }
        });
    }

    /**
     * 查找所有，并删除视频文件已不存在的记录
     */
    public List<MicroClassBean> findAll() {
        Log.d(TAG, "findAll: ");
        if (mMicroClassDbHelper != null) {
            // This read runs on the caller's thread rather than on singleExecutor, so it can
            // interleave with queued writes; only the helper's lock serialises the database
            // access.
            List<MicroClassBean> microClassBeanList = mMicroClassDbHelper.findAll();
            if (microClassBeanList != null && microClassBeanList.size() > 0) {
                List<MicroClassBean> noExistMicroClassList = new ArrayList<>(); // 找不到
                for (MicroClassBean microClassBean : microClassBeanList) {
                    String videoPath = microClassBean.getVideoPath();
                    // A record counts as stale when its path is empty or the file at that path is
                    // missing.
                    if (TextUtils.isEmpty(videoPath) || !new File(videoPath).exists()) {
                        noExistMicroClassList.add(microClassBean);
                    }
                }
                // The database delete is only queued, while the returned list is pruned right
                // away. For example, 5 rows with 2 missing files return 3 beans at once, and the 2
                // rows are removed later on the executor.
                delete(noExistMicroClassList);
                microClassBeanList.removeAll(noExistMicroClassList);
            }
            return microClassBeanList;
        }
        // Returning null, rather than an empty list, means init has not run.
        return null;
    }
}
