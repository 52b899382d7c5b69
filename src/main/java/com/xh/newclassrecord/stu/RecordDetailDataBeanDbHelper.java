/*
 * Stores and reads one local greenDAO row per pair of event id and student id for a student's
 * class record details, behind a single shared instance. The first insert method creates a row
 * from a list summary only when the pair is missing. The second inserts a server-side detail bean
 * or merges it into the stored row. When a server URL or note changes, the matching local path is
 * reset to empty, and local paths are kept otherwise. Every lookup goes through
 * querySingleRecordDetailDataBean, which clears the session cache first so it reads the database.
 */
package com.xh.newclassrecord.stu;

import android.text.TextUtils;

import com.xh.business_module.db.RecordDetailDataBean;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.greendao.DaoSession;
import com.xh.greendao.RecordDetailDataBeanDao;
import com.xh.newclassrecord.stu.bean.StuTotalRecordListResBean;

/**
 * Title: 堂堂清学生端课堂记录详情DB Helper
 */
public class RecordDetailDataBeanDbHelper {

    /**
     * Created on the first getInstance call and returned unchanged by every later call.
     */
    private static RecordDetailDataBeanDbHelper instance;

    private final DaoSession mDaoSession;

    private final RecordDetailDataBeanDao mRecordDetailDataBeanDao;

    /**
     * Instantiates a new Record detail data bean db helper.
     */
    private RecordDetailDataBeanDbHelper() {
        // The session and DAO are fetched once here, and every method below reuses them.
        mDaoSession =  DaoManager.getInstance().getDaoSession();
        mRecordDetailDataBeanDao = mDaoSession.getRecordDetailDataBeanDao();
    }

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static RecordDetailDataBeanDbHelper getInstance() {
        if (instance == null) {
            instance = new RecordDetailDataBeanDbHelper();
        }
        return instance;
    }

    /**
     * Insert record detail data bean.
     *
     * @param eventId             the event id
     * @param classRecordDataBean the class record data bean
     * @param studentId           the student id
     */
    public void insertRecordDetailDataBean(String eventId, StuTotalRecordListResBean.ClassRecordDataBean classRecordDataBean, int studentId) {
        // A row that already exists for this event and student is left as it is. Only a missing
        // pair gets a new row with these five summary fields, and all other columns keep the
        // bean's defaults.
        RecordDetailDataBean recordDetailDataBean = querySingleRecordDetailDataBean(eventId, studentId);
        if (recordDetailDataBean == null) {
            recordDetailDataBean = new RecordDetailDataBean();
            recordDetailDataBean.setEventId(eventId);
            recordDetailDataBean.setEventType(classRecordDataBean.getEventType());
            recordDetailDataBean.setBackgroundImgUrl(classRecordDataBean.getBackgroudImgUrl());
            recordDetailDataBean.setPublicFlag(classRecordDataBean.isPublicFlag());
            recordDetailDataBean.setStuId(studentId);
            mRecordDetailDataBeanDao.insert(recordDetailDataBean);
        }
    }

    /**
     * Insert record detail data bean.
     *
     * @param onlineRecordDetailDataBean the online record detail data bean
     */
    public void insertRecordDetailDataBean (RecordDetailDataBean onlineRecordDetailDataBean) {
        // The incoming bean's event type decides below whether a content change also resets the
        // local quick-write path.
        String eventId = onlineRecordDetailDataBean.getEventId();
        int eventType = onlineRecordDetailDataBean.getEventType();
        RecordDetailDataBean recordDetailDataBean = querySingleRecordDetailDataBean(eventId, onlineRecordDetailDataBean.getStuId());
        if (recordDetailDataBean == null) {
            // With no stored row, the incoming bean is inserted as it is, local path fields
            // included.
            mRecordDetailDataBeanDao.insert(onlineRecordDetailDataBean);
        } else {
            // With a stored row, server fields are copied onto it so that its locally kept path
            // fields survive, unless their source changes below.
            recordDetailDataBean.setEventType(onlineRecordDetailDataBean.getEventType());
            recordDetailDataBean.setChecked(onlineRecordDetailDataBean.getChecked());
            recordDetailDataBean.setComplementary(onlineRecordDetailDataBean.getComplementary());
            recordDetailDataBean.setMyAnswer(onlineRecordDetailDataBean.getMyAnswer());
            recordDetailDataBean.setPublicFlag(onlineRecordDetailDataBean.getPublicFlag());
            recordDetailDataBean.setScore(onlineRecordDetailDataBean.getScore());
            recordDetailDataBean.setStandardAnswerSetStatus(onlineRecordDetailDataBean.getStandardAnswerSetStatus());
            recordDetailDataBean.setTeacherAnswer(onlineRecordDetailDataBean.getTeacherAnswer());

            recordDetailDataBean.setChecked(onlineRecordDetailDataBean.getChecked());
            recordDetailDataBean.setComplementary(onlineRecordDetailDataBean.getComplementary());

            recordDetailDataBean.setIsForce(onlineRecordDetailDataBean.getIsForce());

            // TextUtils.equals counts two nulls as equal. Only a real change of the URL replaces
            // it and empties the local revision path tied to the old value.
            if (! TextUtils.equals(onlineRecordDetailDataBean.getRevisionUrl(), recordDetailDataBean.getRevisionUrl())) {
                recordDetailDataBean.setRevisionUrl(onlineRecordDetailDataBean.getRevisionUrl());
                recordDetailDataBean.setLocalRevisionPath("");
            }

            if (! TextUtils.equals(onlineRecordDetailDataBean.getTeaRevisionUrl(), recordDetailDataBean.getTeaRevisionUrl())) {
                recordDetailDataBean.setTeaRevisionUrl(onlineRecordDetailDataBean.getTeaRevisionUrl());
                recordDetailDataBean.setLocalTeaRevisionPath("");
            }

            if (! TextUtils.equals(onlineRecordDetailDataBean.getEventNote(), recordDetailDataBean.getEventNote())) {
                recordDetailDataBean.setEventNote(onlineRecordDetailDataBean.getEventNote());
                recordDetailDataBean.setLocalEventNotePath("");
            }

            //快速书写
            if (eventType == 1) {
                if (! TextUtils.equals(onlineRecordDetailDataBean.getContent(), recordDetailDataBean.getContent())) {
                    recordDetailDataBean.setContent(onlineRecordDetailDataBean.getContent());
                    recordDetailDataBean.setLocalQuickWritePath("");
                }
            } else {
                recordDetailDataBean.setContent(onlineRecordDetailDataBean.getContent());
            }

            mRecordDetailDataBeanDao.update(recordDetailDataBean);
        }
    }

    /**
     * Query single record detail data bean.
     *
     * @param eventId   the event id
     * @param studentId the student id
     * @return the record detail data bean
     */
    public RecordDetailDataBean querySingleRecordDetailDataBean (String eventId, int studentId) {
        // Clearing the session drops cached entity instances, so the query builds fresh objects
        // from the database. unique() returns null when nothing matches and throws when more than
        // one row matches the pair.
        mDaoSession.clear();
        return mRecordDetailDataBeanDao.queryBuilder()
                .where(RecordDetailDataBeanDao.Properties.EventId.eq(eventId),
                        RecordDetailDataBeanDao.Properties.StuId.eq(studentId))
                .unique();
    }

    /**
     * Update record detail data bean.
     *
     * @param recordDetailDataBean the record detail data bean
     */
    public void updateRecordDetailDataBean (RecordDetailDataBean recordDetailDataBean) {
        // Writes all of the bean's columns over the row that has its key, with no check for a
        // missing row.
        mRecordDetailDataBeanDao.update(recordDetailDataBean);
    }
}
