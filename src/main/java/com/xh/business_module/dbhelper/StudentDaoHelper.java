/*
 * Maintains the local student table through greenDAO's StudentDao. It can replace the whole table,
 * add or remove single students by user id, apply a batch of add/remove operations, and look
 * students up by one id or a set of ids. getInstance creates one shared instance on first call,
 * under a lock on the class. insertOrDelete combines hasExit with insert and deleteStudent, so a
 * user id is only inserted when absent and only deleted when present.
 */
package com.xh.business_module.dbhelper;

import com.xh.business_module.db.Student;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.common.log.ZhLog;
import com.xh.greendao.StudentDao;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class StudentDaoHelper {

    private static StudentDaoHelper studentDaoHelper = null;

    public static StudentDaoHelper getInstance() {
        synchronized (StudentDaoHelper.class) {
            if (studentDaoHelper == null) {
                synchronized (StudentDaoHelper.class) {
                    if (studentDaoHelper == null) {
                        studentDaoHelper = new StudentDaoHelper();
                    }
                }
            }
        }
        return studentDaoHelper;
    }

    private StudentDao studentDao;

    public StudentDaoHelper() {
        studentDao = DaoManager.getInstance().getDaoSession().getStudentDao();
    }

    /**
     * Clears every existing row first, so afterwards the table holds just the given list, which is
     * written in one transaction.
     */
    public void insert(ArrayList<Student> student) {
        studentDao.deleteAll();
        studentDao.insertInTx(student);
    }

    public void insert(Student student) {
        studentDao.insert(student);
    }

    /**
     * Deletes directly in the database. Student objects already loaded into the session's identity
     * scope are not detached, so cached copies can outlive their row.
     */
    public void deleteStudent(long userId) {
        studentDao.queryBuilder().where(StudentDao.Properties.UserId.eq(userId)).
                buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public boolean hasExit(long userId) {
        List<Student> students = studentDao.queryBuilder().where(StudentDao.Properties.UserId.eq(userId)).list();
        return students.size() > 0;
    }

    /**
     * Operate values 0, -1 and 2 mean add if the user id is not stored yet; 1 means remove if
     * stored; any other value is skipped. A failure is only logged, so students handled before it
     * keep their changes and later ones are not processed.
     */
    public void insertOrDelete(ArrayList<Student> student) {
        try {
            if (student == null) {
                return;
            }
            ZhLog.log("student.size：" + student.size());
            for (Student stu : student) {
                if (stu.getOperate() == 0 || stu.getOperate() == -1 || stu.getOperate() == 2) {
                    if (!hasExit(stu.getUserId())) {
                        insert(stu);
                    }
                } else if (stu.getOperate() == 1) {
                    if (hasExit(stu.getUserId())) {
                        deleteStudent(stu.getUserId());
                    }
                }

            }
        } catch (Exception e) {
            ZhLog.log("StudentDaoHelper数据库操作失败" + e.getMessage());
        }
    }

    public ArrayList<Student> queryAllStudentList() {
        return (ArrayList<Student>) studentDao.queryBuilder().list();
    }

    /**
     * Returns null when no student has this user id, and the first row when several do.
     */
    public Student queryStudentByStudentId(long id) {
        ArrayList<Student> students = (ArrayList<Student>) studentDao.queryBuilder().where(StudentDao.Properties.UserId.eq(id)).list();
        if (students.size() > 0) {
            return students.get(0);
        }
        return null;
    }

    //根据学生的id列表去获取学生的信息
    public List<Student> queryStudentByStuIds(HashSet<Integer> stuIds) {
        // An empty set returns an empty list at once, without running an IN query.
        if (stuIds.size() == 0) {
            return new ArrayList<>();
        }
        return studentDao.queryBuilder().where(StudentDao.Properties.UserId.in(stuIds)).build().list();
    }
}
