/*
 * Stores answers to fill-in-the-blank questions, where rows with StuId 0 are read as the teacher's
 * answers. The holder class builds one instance on the first newInstance call. Writes replace rows
 * with the same key. Both queries return an empty list, not null, when nothing matches.
 */
package com.xh.business_module.dbhelper;

import com.xh.business_module.db.CompletionAnswerEntity;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.common.util.Utils;
import com.xh.greendao.CompletionAnswerEntityDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 填空题老师答题数据库管理类
 */
public class CompletionAnswerEntityDaoHelper {
    private CompletionAnswerEntityDao mCompletionAnswerEntityDao;

    private static class SingletonInstance {
        private static final CompletionAnswerEntityDaoHelper ENTITY_DAO = new CompletionAnswerEntityDaoHelper();
    }

    public static CompletionAnswerEntityDaoHelper newInstance() {
        return SingletonInstance.ENTITY_DAO;
    }

    private CompletionAnswerEntityDaoHelper() {
        mCompletionAnswerEntityDao = DaoManager.getInstance().getDaoSession().getCompletionAnswerEntityDao();
    }

    /**
     * 保存集合
     *
     * @param entityList list
     */
    public void insertList(List<CompletionAnswerEntity> entityList) {
        // The whole table is cleared first, so answers of tasks absent from the list are dropped
        // as well.
        mCompletionAnswerEntityDao.deleteAll();
        mCompletionAnswerEntityDao.insertOrReplaceInTx(entityList);
    }

    /**
     * 插入数据
     *
     * @param entity bean
     */
    public void insert(CompletionAnswerEntity entity) {
        // Uses the transactional varargs form with a single entity, replacing any row with the
        // same key.
        mCompletionAnswerEntityDao.insertOrReplaceInTx(entity);
    }

    /**
     * 根据任务id查询老师填空题答案
     *
     * @param taskId 任务id
     * @return 提交的答案
     */
    public List<CompletionAnswerEntity> queryTeaAnswer(String taskId) {
        // StuId 0 selects the teacher's answers for this task.
        List<CompletionAnswerEntity> entityList = mCompletionAnswerEntityDao.queryBuilder()
                .where(CompletionAnswerEntityDao.Properties.TaskId.eq(taskId),
                        CompletionAnswerEntityDao.Properties.StuId.eq(0))
                .list();
        // An empty result becomes a fresh empty list, so callers can iterate without a null check.
        return Utils.isListEmpty(entityList) ? new ArrayList<>() : entityList;
    }

    /**
     * 根据下标和任务id和学生id查询提交的答案
     *
     * @param taskId 任务id
     * @param index  问题下标
     * @param stuId  学生id
     * @return 填空题答题数据列表
     */
    public List<CompletionAnswerEntity> queryByIndexAndTaskIdAndStuId(String taskId, int index, int stuId) {
        // All three conditions must hold. For example, task id "t", index 2 and stuId 0 return the
        // teacher's rows for blank 2.
        List<CompletionAnswerEntity> entityList = mCompletionAnswerEntityDao.queryBuilder()
                .where(CompletionAnswerEntityDao.Properties.TaskId.eq(taskId),
                        CompletionAnswerEntityDao.Properties.Index.eq(index),
                        CompletionAnswerEntityDao.Properties.StuId.eq(stuId))
                .list();
        return Utils.isListEmpty(entityList) ? new ArrayList<>() : entityList;
    }
}
