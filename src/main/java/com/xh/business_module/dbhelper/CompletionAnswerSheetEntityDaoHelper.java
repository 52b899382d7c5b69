/*
 * Saves and reads the fill-in-the-blank answer sheet of a task through one lazily built instance.
 * insert replaces any row with the same key, and query finds the sheet by task id. detach clears
 * the DAO's entity cache so later reads come from the database.
 */
package com.xh.business_module.dbhelper;

import com.xh.business_module.db.CompletionAnswerSheetEntity;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.greendao.CompletionAnswerSheetEntityDao;

/**
 * 填空题答题卡数据库管理类
 */
public class CompletionAnswerSheetEntityDaoHelper {
    private CompletionAnswerSheetEntityDao mAnswerSheetEntityDao;


    private static class SingletonInstance {
        private static final CompletionAnswerSheetEntityDaoHelper ENTITY_DAO = new CompletionAnswerSheetEntityDaoHelper();
    }

    public static CompletionAnswerSheetEntityDaoHelper newInstance() {
        return SingletonInstance.ENTITY_DAO;
    }

    private CompletionAnswerSheetEntityDaoHelper() {
        mAnswerSheetEntityDao = DaoManager.getInstance().getDaoSession().getCompletionAnswerSheetEntityDao();
    }

    /**
     * 插入数据
     *
     * @param entity 答案
     */
    public void insert(CompletionAnswerSheetEntity entity) {
        mAnswerSheetEntityDao.insertOrReplace(entity);
    }

    /**
     * 根据任务id查询填空题答题卡
     *
     * @param taskId 任务id
     * @return 答题卡
     */
    public CompletionAnswerSheetEntity query(String taskId) {
        // unique returns null when no sheet exists and throws if more than one sheet shares the
        // task id.
        return mAnswerSheetEntityDao
                .queryBuilder()
                .where(CompletionAnswerSheetEntityDao.Properties.TaskId.eq(taskId))
                .unique();
    }

    public void detach(){
        // After detachAll, later loads build fresh objects from the database instead of returning
        // ones cached in the session.
        mAnswerSheetEntityDao.detachAll();
    }
}
