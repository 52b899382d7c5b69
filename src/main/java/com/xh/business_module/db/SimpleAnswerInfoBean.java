/*
 * Holds one answered question in a student answer record, linked to its parent by
 * stuAnswersBeanId, with a list of SimpleAnswerUrlBean entries loaded lazily through a greenDAO
 * DaoSession. Attaching a session with __setDaoSession lets getAnswers query the children by this
 * bean's id, and lets delete, refresh and update act through its own DAO. Without a session, each
 * of those calls throws DaoException. The bean is also Parcelable: it carries its fields and any
 * answers list already loaded, but not the session, so a bean rebuilt from a Parcel stays detached
 * until a session is attached again.
 */
package com.xh.business_module.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.xh.greendao.DaoSession;
import com.xh.greendao.SimpleAnswerInfoBeanDao;
import com.xh.greendao.SimpleAnswerUrlBeanDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class SimpleAnswerInfoBean  implements Parcelable {

    private Long id;
    private Long stuAnswersBeanId;
    private int index;//题号，不映射到数据库
    private int urlIndex;//选做题中第几个题目
    private String wkJson;

    /**
     * A null value means "not loaded yet": getAnswers queries only while this is null, and
     * resetAnswers sets it back to null to force a fresh query.
     */
    private List<SimpleAnswerUrlBean> answers;//不映射到数据库，按需查询

    /**
     * Leaves index at 0 and answers null, so the first getAnswers call on an attached bean goes to
     * the database.
     */
    public SimpleAnswerInfoBean(Long id, Long stuAnswersBeanId, int urlIndex, String wkJson) {
        this.id = id;
        this.stuAnswersBeanId = stuAnswersBeanId;
        this.urlIndex = urlIndex;
        this.wkJson = wkJson;
    }

    public SimpleAnswerInfoBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getStuAnswersBeanId() {
        return this.stuAnswersBeanId;
    }

    public void setStuAnswersBeanId(Long stuAnswersBeanId) {
        this.stuAnswersBeanId = stuAnswersBeanId;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getWkJson() {
        return this.wkJson;
    }

    public void setWkJson(String wkJson) {
        this.wkJson = wkJson;
    }

    /**
     * Set only by __setDaoSession; it is transient and is not written to the Parcel.
     */
    private transient SimpleAnswerInfoBeanDao myDao;

    private transient DaoSession daoSession;

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<SimpleAnswerUrlBean> getAnswers() {
        if (answers == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SimpleAnswerUrlBeanDao targetDao = daoSession.getSimpleAnswerUrlBeanDao();
            // The query runs outside the lock, so two threads can both query. The inner null check
            // keeps whichever list is stored first and drops the other result.
            List<SimpleAnswerUrlBean> answersNew = targetDao._querySimpleAnswerInfoBean_Answers(id);
            synchronized (this) {
                if (answers == null) {
                    answers = answersNew;
                }
            }
        }
        return answers;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetAnswers() {
        answers = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the bean: both fields become null, and every DAO-backed call after
        // that throws.
        myDao = daoSession != null ? daoSession.getSimpleAnswerInfoBeanDao() : null;
    }

    public void setAnswers(List<SimpleAnswerUrlBean> answers) {
        this.answers = answers;
    }

    /**
     * Returns the field as it is, without querying. It is null until getAnswers or setAnswers
     * fills it, and it never throws on a detached bean.
     */
    public List<SimpleAnswerUrlBean> getAnswers2() {
        return this.answers;
    }

    public int getUrlIndex() {
        return this.urlIndex;
    }

    public void setUrlIndex(int urlIndex) {
        this.urlIndex = urlIndex;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Long ids go through writeValue so a null id survives the round trip. The write order
        // here must match the read order in the Parcel constructor exactly.
        dest.writeValue(this.id);
        dest.writeValue(this.stuAnswersBeanId);
        dest.writeInt(this.index);
        dest.writeInt(this.urlIndex);
        dest.writeString(this.wkJson);
        // A null list is written as a marker and read back as null, so calling getAnswers on the
        // rebuilt bean, which has no session, then throws.
        dest.writeTypedList(this.answers);
    }

    protected SimpleAnswerInfoBean(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.stuAnswersBeanId = (Long) in.readValue(Long.class.getClassLoader());
        this.index = in.readInt();
        this.urlIndex = in.readInt();
        this.wkJson = in.readString();
        // Each element is rebuilt through SimpleAnswerUrlBean.CREATOR, so that class's field order
        // governs the nested data.
        this.answers = in.createTypedArrayList(SimpleAnswerUrlBean.CREATOR);
    }

    public static final Creator<SimpleAnswerInfoBean> CREATOR = new Creator<SimpleAnswerInfoBean>() {
        @Override
        public SimpleAnswerInfoBean createFromParcel(Parcel source) {
            return new SimpleAnswerInfoBean(source);
        }

        @Override
        public SimpleAnswerInfoBean[] newArray(int size) {
            return new SimpleAnswerInfoBean[size];
        }
    };
}
