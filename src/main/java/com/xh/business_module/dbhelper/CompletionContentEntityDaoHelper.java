/*
 * Stores the questions of a fill-in-the-blank task and reads them back in question order, through
 * one instance built lazily by the holder class.
 */
package com.xh.business_module.dbhelper;

import com.xh.business_module.db.CompletionContentEntity;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.greendao.CompletionContentEntityDao;

import java.util.List;

/**
 * 填空题内容数据库管理类
 */
public class CompletionContentEntityDaoHelper {
    private CompletionContentEntityDao mCompletionContentEntityDao;

    private static class SingletonInstance {
        private static final CompletionContentEntityDaoHelper ENTITY_DAO = new CompletionContentEntityDaoHelper();
    }

    public static CompletionContentEntityDaoHelper newInstance() {
        return SingletonInstance.ENTITY_DAO;
    }

    private CompletionContentEntityDaoHelper() {
        mCompletionContentEntityDao = DaoManager.getInstance().getDaoSession().getCompletionContentEntityDao();
    }

    /**
     * 插入数据
     *
     * @param entityList list
     */
    public void insert(List<CompletionContentEntity> entityList) {
        // Writes the batch in one transaction, and rows whose keys already exist are replaced
        // instead of duplicated.
        mCompletionContentEntityDao.insertOrReplaceInTx(entityList);
    }

    /**
     * 根据任务id查询问题列表
     *
     * @param taskId
     * @return
     */
    public List<CompletionContentEntity> query(String taskId) {
        // Sorted by Index ascending so the list follows question order, for example indexes 0, 1,
        // 2. The list is empty when the task has no questions.
        return mCompletionContentEntityDao.queryBuilder()
                .where(CompletionContentEntityDao.Properties.TaskId.eq(taskId))
                .orderAsc(CompletionContentEntityDao.Properties.Index)
                .list();
    }
}
