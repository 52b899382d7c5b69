/*
 * Wraps the greenDAO DAO for selection-question records behind a holder-class singleton, and
 * writes use insert-or-replace inside a transaction. Before writing its batch, insertAndUpdate
 * looks up a matching record for each incoming one: chosen, student id 0, and the same task,
 * question index and child index. When found, that record's chosen flag is copied onto the
 * incoming record. The queries filter by task and question index, and optionally by student id, or
 * by child index among chosen records of non-zero students.
 */
package com.xh.business_module.dbhelper;

import com.xh.business_module.db.SelectionEntity;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.common.util.Utils;
import com.xh.greendao.SelectionEntityDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择题数据库数据
 */
public class SelectionEntityDaoHelper {

    /**
     * Initialized on the first newInstance call, so class loading builds the helper once.
     */
    private static class SingletonInstance {
        private static final SelectionEntityDaoHelper ENTITY_DAO = new SelectionEntityDaoHelper();
    }

    public static SelectionEntityDaoHelper newInstance() {
        return SingletonInstance.ENTITY_DAO;
    }

    private SelectionEntityDao mSelectionEntityDao;

    private SelectionEntityDaoHelper() {
        mSelectionEntityDao = DaoManager.getInstance().getDaoSession().getSelectionEntityDao();
    }

    /**
     * 插入选择题的信息
     *
     * @param entityList
     */
    public void insert(List<SelectionEntity> entityList) {
        mSelectionEntityDao.insertOrReplaceInTx(entityList);
    }

    /**
     * A single entity still goes through the transactional insert-or-replace.
     */
    public void insert(SelectionEntity entity) {
        mSelectionEntityDao.insertOrReplaceInTx(entity);
    }

    /**
     *
     *
     * @param taskId 作业ID
     * @param index 题目索引
     * @return
     */
    public List<SelectionEntity> queryByTaskIdAndIndex(String taskId, int index) {
        // Both conditions are passed to one where call and are joined with AND.
        List<SelectionEntity> list = mSelectionEntityDao.queryBuilder()
                .where(SelectionEntityDao.Properties.TaskId.eq(taskId),
                        SelectionEntityDao.Properties.Index.eq(index))
                .build().list();

        // Gives callers an empty list instead of null.
        return list == null ? new ArrayList<SelectionEntity>() : list;
    }

    /**
     *
     *
     * @param taskId 作业ID
     * @param index 题目索引
     * @param childIndex 选择题索引
     * @return
     */
    public List<SelectionEntity> queryBySingleEntity(String taskId, int index, int childIndex) {
        // Returns chosen records for one child index, from every student whose id is not 0.
        return mSelectionEntityDao.queryBuilder()
                .where(SelectionEntityDao.Properties.TaskId.eq(taskId),
                        SelectionEntityDao.Properties.StuId.notEq(0),
                        SelectionEntityDao.Properties.Index.eq(index),
                        SelectionEntityDao.Properties.IsChoose.eq(1),
                        SelectionEntityDao.Properties.ChildIndex.eq(childIndex))
                .list();
    }



    /**
     *
     *
     * @param taskId 作业ID
     * @param index 题目索引
     * @return
     */
    public List<SelectionEntity> queryByTaskIdAndIndex(String taskId, int index, int studId) {
        // Rows for one student at the given question; an empty list when there are none.
        List<SelectionEntity> list = mSelectionEntityDao.queryBuilder()
                .where(SelectionEntityDao.Properties.TaskId.eq(taskId),
                        SelectionEntityDao.Properties.Index.eq(index),
                        SelectionEntityDao.Properties.StuId.eq(studId))
                .list();

        return list == null ? new ArrayList<SelectionEntity>() : list;
    }

    public void insertAndUpdate(List<SelectionEntity> selectionEntities) {
        // Null or empty input returns without touching the database.
        if (Utils.isListEmpty(selectionEntities)) {
            return;
        }
        for(SelectionEntity entity: selectionEntities) {
            String taskId = entity.getTaskId();
            int index = entity.getIndex();
            int childIndex = entity.getChildIndex();
            // unique() throws if more than one row matches, so at most one chosen row with student
            // id 0 may exist per task, index and child index.
            SelectionEntity oldSelectionEntity = mSelectionEntityDao.queryBuilder()
                    .where(SelectionEntityDao.Properties.TaskId.eq(taskId),
                            SelectionEntityDao.Properties.StuId.eq(0),
                            SelectionEntityDao.Properties.Index.eq(index),
                            SelectionEntityDao.Properties.IsChoose.eq(1),
                            SelectionEntityDao.Properties.ChildIndex.eq(childIndex))
                    .unique();

            if (null != oldSelectionEntity) {
                // The stored row matched IsChoose 1, so this sets the incoming entity's flag to 1
                // and keeps the earlier choice when the batch is written.
                entity.setIsChoose(oldSelectionEntity.getIsChoose());
            }
        }

        // All entities, changed or not, are written in one transaction, replacing rows with the
        // same key.
        mSelectionEntityDao.insertOrReplaceInTx(selectionEntities);
    }
}
