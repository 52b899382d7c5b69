/*
 * Caches per-task cloud textbook data, chiefly a student's handwriting strokes, keyed by task id.
 * The instance is built eagerly when the class loads. saveStuStrokes, getStuStrokes and
 * clearStuStrokes each fetch the row through findByTaskId, a primary-key lookup. The two writers
 * then store it back with insertOrReplace.
 */
package com.xh.business_module.dbhelper;

import com.xh.business_module.db.CloudBeanDetailEntity;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.greendao.CloudBeanDetailEntityDao;

/**
 * 云教材数据库管理类
 */

public class CloudBeanDaoHelper {

    private static CloudBeanDaoHelper cloudBeanDaoHelper = new CloudBeanDaoHelper();
    private CloudBeanDetailEntityDao cloudBeanDetailEntityDao;

    public static CloudBeanDaoHelper getInstance() {
        return cloudBeanDaoHelper;
    }

    public CloudBeanDaoHelper() {
        cloudBeanDetailEntityDao = DaoManager.getInstance().getDaoSession().getCloudBeanDetailEntityDao();
    }

    /**
     * 插入数据
     *
     * @param entity
     */
    public void insert(CloudBeanDetailEntity entity) {
        // Unlike update, a plain insert fails if a row with the same key already exists.
        cloudBeanDetailEntityDao.insert(entity);

    }

    /**
     * 更新数据
     *
     * @param entity
     */
    public void update(CloudBeanDetailEntity entity) {
        cloudBeanDetailEntityDao.insertOrReplace(entity);
    }


    /**
     * 根据taskId查询数据
     *
     * @param taskId
     * @return
     */
    public CloudBeanDetailEntity findByTaskId(String taskId) {
        // load looks up by primary key, so the task id acts as the entity's key. It returns null
        // when there is no row.
        return cloudBeanDetailEntityDao.load(taskId);
    }


    /**
     * 存储学生笔迹
     *
     * @param taskId  任务id
     * @param strokes 笔迹
     */
    public void saveStuStrokes(String taskId, String strokes) {
        CloudBeanDetailEntity entity = findByTaskId(taskId);
        // A missing row is created with only the task id set, so the first save for a task also
        // creates its record.
        if (entity == null) {
            entity = new CloudBeanDetailEntity();
            entity.setTaskId(taskId);
        }
        entity.setStuStokes(strokes);
        cloudBeanDetailEntityDao.insertOrReplace(entity);
    }


    /**
     * 获取本地缓存的学生笔迹
     *
     * @param taskId
     * @return
     */
    public String getStuStrokes(String taskId) {
        CloudBeanDetailEntity entity = findByTaskId(taskId);
        if (entity != null) {
            return entity.getStuStokes();
        }
        // An unknown task gives an empty string, the same value a cleared task returns.
        return "";
    }

    /**
     * 清空本地存储的学生笔迹
     *
     * @param taskId
     */
    public void clearStuStrokes(String taskId) {
        CloudBeanDetailEntity entity = findByTaskId(taskId);
        // With no row there is nothing to clear, and no row is created.
        if (entity == null) {
            return;
        }
        // Keeps the row and its other fields, blanking only the strokes.
        entity.setStuStokes("");
        cloudBeanDetailEntityDao.insertOrReplace(entity);
    }
}
