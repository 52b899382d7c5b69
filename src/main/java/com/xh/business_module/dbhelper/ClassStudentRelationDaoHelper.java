/*
 * Stores which students belong to which class, one row per classId and stuId pair. insert(list)
 * replaces the whole table, while insertOrDelete applies a per-row operate code, using hasExit so
 * a pair is added only when absent and deleted only when present. queryList reads one class's
 * members. queryAll reads the members of every class id returned by
 * ClassDetailDaoHelper.queryClassListIds, so it depends on that table's current content.
 */
package com.xh.business_module.dbhelper;

import android.util.Log;

import com.xh.business_module.db.ClassStudentRelation;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.common.log.ZhLog;
import com.xh.greendao.ClassStudentRelationDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 班级<->学生
 */

public class ClassStudentRelationDaoHelper {

    private static ClassStudentRelationDaoHelper classStudentRelationDaoHelper;

    private ClassStudentRelationDao classStudentRelationDao;

    /**
     * Creates the shared instance lazily under the class lock, so concurrent first calls get the
     * same object.
     */
    public static ClassStudentRelationDaoHelper getInstance() {
        synchronized (ClassStudentRelationDaoHelper.class) {
            if (classStudentRelationDaoHelper == null) {
                synchronized (ClassStudentRelationDaoHelper.class) {
                    if (classStudentRelationDaoHelper == null) {
                        classStudentRelationDaoHelper = new ClassStudentRelationDaoHelper();
                    }
                }
            }
        }
        return classStudentRelationDaoHelper;
    }


    public ClassStudentRelationDaoHelper() {
        this.classStudentRelationDao = DaoManager.getInstance().getDaoSession().getClassStudentRelationDao();
    }

    public void insert(ArrayList<ClassStudentRelation> data) {
        // Clearing before the batch insert makes the given list the table's full content.
        classStudentRelationDao.deleteAll();
        classStudentRelationDao.insertInTx(data);

    }

    public void insertOrDelete(ArrayList<ClassStudentRelation> data) {
        try{
            for (ClassStudentRelation classStudentRelation : data) {
                // Operate codes 0, -1 and 2 add the pair and 1 removes it. Any other code is
                // ignored.
                if (classStudentRelation.getOperate() == 0
                        || classStudentRelation.getOperate() == -1
                        || classStudentRelation.getOperate() == 2) {  //新增
                    if (!hasExit(classStudentRelation)) {
                        insertItem(classStudentRelation);
                    }
                } else if (classStudentRelation.getOperate() == 1) {//删除
                    if(hasExit(classStudentRelation)){
                        deleteItem(classStudentRelation);
                    }
                }
            }
        }catch (Exception e){
            // A failure stops the loop but keeps the rows already processed, and the error is only
            // logged.
            ZhLog.log("ClassStudentRelationDaoHelper数据库操作失败"+e.getMessage());
        }

    }

    /**
     * Both where calls must hold, because greenDAO joins chained conditions with AND. A match
     * therefore needs the same class and the same student.
     */
    public boolean hasExit(ClassStudentRelation classStudentRelation) {
        List<ClassStudentRelation> list = classStudentRelationDao.queryBuilder()
                .where(ClassStudentRelationDao.Properties.ClassId.eq(classStudentRelation.getClassId()))
                .where(ClassStudentRelationDao.Properties.StuId.eq(classStudentRelation.getStuId()))
                .list();
        return list.size() > 0;
    }

    public void insertItem(ClassStudentRelation classStudentRelation) {
        // insert returns the new row id, which is only logged here.
        long exec = classStudentRelationDao.insert(classStudentRelation);
        Log.e("LIMING", "exec:" + exec);
    }

    public void deleteItem(ClassStudentRelation classStudentRelation) {
        // Deletes every row for this class and student pair, leaving cached entities attached.
        classStudentRelationDao.queryBuilder()
                .where(ClassStudentRelationDao.Properties.ClassId.eq(classStudentRelation.getClassId()))
                .where(ClassStudentRelationDao.Properties.StuId.eq(classStudentRelation.getStuId()))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();

    }


    /**
     * The parameter named groupId is compared with ClassId, so this call drops all student links
     * of that class.
     */
    public void deleteClassRelationByClassId(long groupId) {
        classStudentRelationDao.queryBuilder()
                .where(ClassStudentRelationDao.Properties.ClassId.eq(groupId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public ArrayList<ClassStudentRelation> queryList(long groupId) {
        List<ClassStudentRelation> relationList = classStudentRelationDao.queryBuilder()
                .where(ClassStudentRelationDao.Properties.ClassId.eq(groupId))
                .list();
        return (ArrayList<ClassStudentRelation>) relationList;
    }

    public ArrayList<ClassStudentRelation> queryAll() {
        QueryBuilder<ClassStudentRelation> queryBuilder = classStudentRelationDao.queryBuilder();
        // Only relations whose class id belongs to a class with ClassType 0 or 3 in the class
        // detail table are returned.
        queryBuilder.where(ClassStudentRelationDao.Properties.ClassId.in(ClassDetailDaoHelper.getInstance().queryClassListIds()));
        return (ArrayList<ClassStudentRelation>) queryBuilder.list();
    }
}
