/*
 * Keeps the local table of class details in step with server data and answers class lookups.
 * insert(list) replaces the whole table, while insertOrDelete applies a per-row operate code,
 * using hasExit to skip adding a class already stored or deleting one that is absent.
 * queryManagerClass and queryClassListIds select classes whose ClassType is 0 or 3, and the id
 * list is what ClassStudentRelationDaoHelper.queryAll filters relations by. Every method goes
 * through one ClassDetailDao taken from the DaoManager session when the helper is built.
 */
package com.xh.business_module.dbhelper;

import com.xh.business_module.db.ClassDetail;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.common.log.ZhLog;
import com.xh.greendao.ClassDetailDao;

import java.util.ArrayList;
import java.util.List;

public class ClassDetailDaoHelper {

    private ClassDetailDao classDetailDao;

    private static ClassDetailDaoHelper classDetailDaoHelper;

    /**
     * Creates the shared instance lazily while holding the class lock, so concurrent first calls
     * all get the same object.
     */
    public static ClassDetailDaoHelper getInstance(){
        synchronized (ClassDetailDaoHelper.class){
            if(classDetailDaoHelper ==null){
                synchronized (ClassDetailDaoHelper.class){
                    if(classDetailDaoHelper ==null){
                        classDetailDaoHelper =new ClassDetailDaoHelper();
                    }
                }
            }
        }
        return classDetailDaoHelper;
    }

    public ClassDetailDaoHelper() {
        this.classDetailDao= DaoManager.getInstance().getDaoSession().getClassDetailDao();
    }

    public void insert(ArrayList<ClassDetail> data) {
        // Clearing first makes the given list the whole table content. deleteAll and insertInTx
        // run as two separate steps, not inside one shared transaction.
        classDetailDao.deleteAll();
        classDetailDao.insertInTx(data);
    }

    /**
     * True when at least one row carries this classId, whatever its other fields hold.
     */
    public boolean hasExit(long classId) {
        List<ClassDetail> list = classDetailDao.queryBuilder()
                .where(ClassDetailDao.Properties.ClassId.eq(classId))
                .list();
        return list.size() > 0;
    }


    public void insertOrDelete(ArrayList<ClassDetail> data) {
        try{
            for (ClassDetail classDetail : data) {
                // Operate codes 0, -1 and 2 take the add path and 1 takes the delete path. Any
                // other code leaves the row untouched.
                if (classDetail.getOperate() == 0
                        || classDetail.getOperate() == -1
                        || classDetail.getOperate() == 2) {  //新增
                    // The check by classId keeps a class from being stored twice. For example, two
                    // entries with classId 7 and operate 0 store only the first.
                    if (!hasExit(classDetail.getClassId())) {
                        insert(classDetail);
                    }
                } else if (classDetail.getOperate() == 1) {//删除
                    if(hasExit(classDetail.getClassId())){
                        deleteClassById(classDetail.getClassId());
                    }
                }
            }
        }catch (Exception e){
            // An exception in any row ends the loop. Rows handled before it stay written, and the
            // error is only logged, not rethrown.
            ZhLog.log("ClassDetailDaoHelper数据库操作失败"+e.getMessage());
        }

    }

    public long insert(ClassDetail classDetail) {
        return classDetailDao.insert(classDetail);
    }

    public void update(ClassDetail classDetail) {
        classDetailDao.update(classDetail);
    }



    public ArrayList<ClassDetail> queryClassList() {
        List<ClassDetail> classDetails = classDetailDao.queryBuilder().list();
        return (ArrayList<ClassDetail>) classDetails;
    }

    public ArrayList<ClassDetail> queryManagerClass(){
        return (ArrayList<ClassDetail>) classDetailDao.queryBuilder()
                .where(ClassDetailDao.Properties.ClassType.in(0, 3))
                .list();
    }

    public ArrayList<Long> queryClassListIds(){
        ArrayList<Long> result=new ArrayList<>();
        // Uses the same ClassType 0-or-3 filter as queryManagerClass, reduced to class ids. When
        // nothing matches, the result is an empty list, not null.
        ArrayList<ClassDetail> classDetails = (ArrayList<ClassDetail>) classDetailDao.queryBuilder()
                .where(ClassDetailDao.Properties.ClassType.in(0, 3))
                .list();
        if(classDetails!=null&&classDetails.size()>0){
            for (ClassDetail classDetail:classDetails){
                result.add(classDetail.getClassId());
            }
        }
        return result;
    }

    /**
     * Removes every row with this classId in one SQL delete. Entity objects cached by earlier
     * loads stay in the session's identity scope.
     */
    public void deleteClassById(long classId) {
        classDetailDao.queryBuilder()
                .where(ClassDetailDao.Properties.ClassId.eq(classId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * 根据classId查询class
     *
     * @param classId
     * @return
     */
    public ClassDetail queryClassDetailById(long classId){
        // A query failure returns null, the same as no match, so callers cannot tell the two
        // apart.
        try{
            ArrayList<ClassDetail> classDetails= (ArrayList<ClassDetail>) classDetailDao.queryBuilder()
                    .where(ClassDetailDao.Properties.ClassId.eq(classId))
                    .list();
            if(classDetails!=null&&classDetails.size()>0){
                return classDetails.get(0);
            }else{
                return null;
            }
        }catch (Exception e){
            return null;
        }
    }
}
