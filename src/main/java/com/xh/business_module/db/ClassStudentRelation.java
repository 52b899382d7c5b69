/*
 * greenDAO link entity whose stuId also serves as the key of a to-one Student. getStudent loads
 * that Student through the attached DaoSession and caches it together with the key it was loaded
 * for. Changing stuId therefore makes the next getStudent reload. An entity with no session set
 * throws DaoException on the first lookup.
 */
package com.xh.business_module.db;

import com.xh.greendao.DaoSession;
import com.xh.greendao.StudentDao;
import org.greenrobot.greendao.DaoException;

/**
 * Link row between a class (classId) and a student (stuId), table "class_student_relation".
 */
public class ClassStudentRelation {
    private Long id;
    private long classId;
    private long stuId;
    private int operate;
    private Student student;
    private transient Long student__resolvedKey;
    private transient DaoSession daoSession;

    public ClassStudentRelation(Long id, long classId, long stuId, int operate) {
        this.id = id;
        this.classId = classId;
        this.stuId = stuId;
        this.operate = operate;
    }

    public ClassStudentRelation() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public long getStuId() {
        return stuId;
    }

    public void setStuId(long stuId) {
        this.stuId = stuId;
    }

    public int getOperate() {
        return operate;
    }

    public void setOperate(int operate) {
        this.operate = operate;
    }

    /**
     * To-one relationship (by stuId), resolved on first access.
     */
    public Student getStudent() {
        long __key = this.stuId;
        // Reloads only when nothing is cached yet or stuId has changed since, e.g. after caching
        // for key 5, setStuId(7) makes the next call load student 7.
        if (student__resolvedKey == null || !student__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            StudentDao targetDao = daoSession.getStudentDao();
            // load gives null when no Student row has this key, and that null is cached like any
            // other result.
            Student studentNew = targetDao.load(__key);
            // The student and its key are set together under the lock, so another thread never
            // sees one without the other.
            synchronized (this) {
                student = studentNew;
                student__resolvedKey = __key;
            }
        }
        return student;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
