/*
 * Reads and writes per-student choice-question answers through the greenDAO
 * SingleStuChoiceAnswerEntityDao, which is taken once from the shared DaoManager session.
 * newInstance always hands out one lazily built instance. Every query filters by task id, then
 * sorts by answer time, narrows to one student or a set of students, or takes the newest creation
 * time. Empty results come back as a fresh list, a blank entity or 0, so callers get no null from
 * these reads.
 */
package com.xh.business_module.dbhelper;

import com.xh.business_module.db.SingleStuChoiceAnswerEntity;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.common.util.Utils;
import com.xh.greendao.SingleStuChoiceAnswerEntityDao;

import java.util.ArrayList;
import java.util.List;

public class SingleStuChoiceAnswerDaoHelper {

    /**
     * The DAO is fetched from the DaoManager session at construction, and every method of this
     * class goes through it.
     */
    private SingleStuChoiceAnswerEntityDao mStuChoiceAnswerEntityDao;

    private SingleStuChoiceAnswerDaoHelper() {
        mStuChoiceAnswerEntityDao = DaoManager.getInstance().getDaoSession().getSingleStuChoiceAnswerEntityDao();
    }

    public static SingleStuChoiceAnswerDaoHelper newInstance() {
        return SingletonInstance.ENTITY_DAO;
    }

    /**
     * Holder idiom: the JVM initializes this class only when newInstance first reads ENTITY_DAO.
     * So the helper and its DAO lookup are created once, on first use, without explicit locking.
     */
    private static class SingletonInstance {
        private static final SingleStuChoiceAnswerDaoHelper ENTITY_DAO = new SingleStuChoiceAnswerDaoHelper();
    }

    /**
     * 插入数据
     *
     * @param choiceAnswerEntity 答案实体类
     */
    public void insert(SingleStuChoiceAnswerEntity choiceAnswerEntity) {
        // insertOrReplace overwrites an existing row with the same primary key instead of failing,
        // so saving an entity again with that key updates the row.
        mStuChoiceAnswerEntityDao.insertOrReplace(choiceAnswerEntity);
    }

    /**
     * 插入数据
     *
     * @param list 答案列表
     */
    public void insert(List<SingleStuChoiceAnswerEntity> list) {
        // Applies the same insert-or-replace rule to the whole list inside one transaction.
        mStuChoiceAnswerEntityDao.insertOrReplaceInTx(list);
    }

    /**
     * 根据任务id，获取当前任务所有学生的答案（按照答题用时排序）
     *
     * @param taskId 任务id
     * @return List<SingleStuChoiceAnswerEntity>
     */
    public List<SingleStuChoiceAnswerEntity> queryAllByTaskId(String taskId) {
        // Sorting ascending on CostTime puts the fastest answer first. For example, cost times 40,
        // 12 and 25 come back as 12, 25, 40.
        List<SingleStuChoiceAnswerEntity> arrayList = mStuChoiceAnswerEntityDao.queryBuilder()
                .where(SingleStuChoiceAnswerEntityDao.Properties.TaskId.eq(taskId))
                .orderAsc(SingleStuChoiceAnswerEntityDao.Properties.CostTime)
                .list();
        if (Utils.isListEmpty(arrayList)) {
            return new ArrayList<>();
        }
        return arrayList;
    }


    /**
     * 根据任务ID,获取单个学生的选择题答案
     *
     * @param id 单个学生的ID
     */
    public SingleStuChoiceAnswerEntity querySingleStuAnswer(String taskId, int id) {
        List<SingleStuChoiceAnswerEntity> list = mStuChoiceAnswerEntityDao.queryBuilder()
                .where(SingleStuChoiceAnswerEntityDao.Properties.TaskId.eq(taskId),
                        SingleStuChoiceAnswerEntityDao.Properties.StuId.eq(id)).list();
        if (Utils.isListEmpty(list)) {
            return new SingleStuChoiceAnswerEntity();
        }
        // The query has no ordering, so if several rows match the task and student, whichever
        // comes first is returned. No match yields a new empty entity, never null.
        return list.get(0);
    }

    /**
     * 根据任务id,获取当前任务中指定学生id列表的所有答案
     *
     * @param taskId       任务id
     * @param stuUserIDMap 当前任务提交的所有学生id列表
     * @return List<SingleStuChoiceAnswerEntity>
     */
    public List<SingleStuChoiceAnswerEntity> queryByTaskId(String taskId, List<Integer> stuUserIDMap) {
        List<SingleStuChoiceAnswerEntity> arrayList = mStuChoiceAnswerEntityDao.queryBuilder()
                .where(SingleStuChoiceAnswerEntityDao.Properties.TaskId.eq(taskId),
                        SingleStuChoiceAnswerEntityDao.Properties.StuId.in(stuUserIDMap))
                .list();
        if (Utils.isListEmpty(arrayList)) {
            return new ArrayList<>();
        }
        return arrayList;
    }

    /**
     * 根据taskId，查询该任务最新一条学生答案的创建时间
     *
     * @param taskId 任务id
     * @return 创建时间
     */
    public long queryTimestamp(String taskId) {
        List<SingleStuChoiceAnswerEntity> list = mStuChoiceAnswerEntityDao.queryBuilder()
                .where(SingleStuChoiceAnswerEntityDao.Properties.TaskId.eq(taskId))
                .orderDesc(SingleStuChoiceAnswerEntityDao.Properties.CreateTime).list();
        if (Utils.isListEmpty(list)) {
            return 0L;
        }
        // Rows are sorted newest first by CreateTime, so the first holds the latest value. For
        // example, rows with 100 and 250 give 250, and a task with no rows gives 0.
        return list.get(0).getCreateTime();
    }

}
