/*
 * Wraps the greenDAO DAO for choice-question answer sheets behind one shared instance. The holder
 * class builds that instance on the first newInstance call, taking the DAO from the shared
 * DaoManager session. Callers then save sheets with insert and read them back by task id.
 */
package com.xh.business_module.dbhelper;

import com.xh.business_module.db.ChoiceAnswerSheetEntity;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.common.util.Utils;
import com.xh.greendao.ChoiceAnswerSheetEntityDao;

import java.util.List;

/**
 * 选择题答题卡数据库管理类
 */

public class ChoiceAnswerSheetDaoHelper {

    /**
     * Set once in the private constructor and shared by every caller of the single instance.
     */
    private ChoiceAnswerSheetEntityDao mChoiceAnswerSheetEntityDao;

    private static class SingletonInstance {
        private static final ChoiceAnswerSheetDaoHelper ENTITY_DAO = new ChoiceAnswerSheetDaoHelper();
    }

    public static ChoiceAnswerSheetDaoHelper newInstance() {
        return ChoiceAnswerSheetDaoHelper.SingletonInstance.ENTITY_DAO;
    }

    private ChoiceAnswerSheetDaoHelper() {
        this.mChoiceAnswerSheetEntityDao = DaoManager.getInstance()
                .getDaoSession()
                .getChoiceAnswerSheetEntityDao();
    }


    /**
     * 插入数据
     *
     * @param entity
     */
    public void insert(ChoiceAnswerSheetEntity entity) {
        // insertOrReplace overwrites any row with the same primary key, so saving a sheet again
        // replaces it instead of failing.
        this.mChoiceAnswerSheetEntityDao.insertOrReplace(entity);
    }

    /**
     * 根据taskId查询数据
     *
     * @param taskId
     * @return entity
     */
    public ChoiceAnswerSheetEntity queryByTaskId(String taskId) {
        List<ChoiceAnswerSheetEntity> list = mChoiceAnswerSheetEntityDao.queryBuilder()
                .where(ChoiceAnswerSheetEntityDao.Properties.TaskId.eq(taskId))
                .list();
        // If several rows share the task id, the first row the query returns is used. An empty
        // result gives null, so callers must check for it.
        if (Utils.isListEmpty(list)) {
            return null;
        } else {
            return list.get(0);
        }
    }
}
