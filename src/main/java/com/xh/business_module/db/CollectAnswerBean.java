/*
 * Carries one collected answer between screens and into the database. It is a Parcelable, and once
 * a DaoSession is attached, images2 is fetched lazily from the answer table by this bean's id.
 * getImages2 falls back to images when no session is attached, so a bean straight from the server
 * reply still shows its answers. writeToParcel and the reading constructor must keep the same
 * field order. The session is never parcelled, so a bean recreated from a Parcel is detached.
 */
package com.xh.business_module.db;

import android.os.Parcel;
import android.os.Parcelable;
import com.xh.greendao.CollectStuAnswerDao;
import com.xh.greendao.DaoSession;
import com.xh.stu.bean.request.CollectStuAnswer;
import java.util.ArrayList;
import java.util.List;

/**
 * A student answer the teacher collected (favoId). images comes with the server reply; images2 are the
 * CollectStuAnswer rows stored for this bean (table "collect_stu_answer", by collectAnswerBeanId).
 */
public class CollectAnswerBean implements Parcelable {
    private Long id;
    private String favoId;
    private String classroomId;
    private String taskId;
    private String desktopId;
    private int studentId;
    private String userName;
    private String className;
    private int answerType;
    /**
     * images has a getter but no setter in this class; it is filled by the reading constructor or
     * from outside.
     */
    private List<CollectStuAnswer> images;
    private List<CollectStuAnswer> images2;
    private transient DaoSession daoSession;

    public CollectAnswerBean(Long id, String favoId, String classroomId, String taskId, String desktopId, int studentId, String userName, String className, int answerType) {
        this.id = id;
        this.favoId = favoId;
        this.classroomId = classroomId;
        this.taskId = taskId;
        this.desktopId = desktopId;
        this.studentId = studentId;
        this.userName = userName;
        this.className = className;
        this.answerType = answerType;
    }

    public CollectAnswerBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFavoId() {
        return favoId;
    }

    public void setFavoId(String favoId) {
        this.favoId = favoId;
    }

    public String getClassroomId() {
        return classroomId;
    }

    public void setClassroomId(String classroomId) {
        this.classroomId = classroomId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getDesktopId() {
        return desktopId;
    }

    public void setDesktopId(String desktopId) {
        this.desktopId = desktopId;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getAnswerType() {
        return answerType;
    }

    public void setAnswerType(int answerType) {
        this.answerType = answerType;
    }

    public List<CollectStuAnswer> getImages() {
        return images;
    }

    /**
     * The stored answers of this bean; a bean that was never stored or loaded gives the answers of the
     * server reply.
     */
    public List<CollectStuAnswer> getImages2() {
        if (images2 == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // images is returned without being cached, so a session attached later still
                // triggers the database query.
                return images;
            }
            CollectStuAnswerDao targetDao = daoSession.getCollectStuAnswerDao();
            // The query runs outside the lock, so two threads may both query; the check under the
            // lock keeps only the first list stored.
            List<CollectStuAnswer> images2New = targetDao._queryCollectAnswerBean_Images2(id);
            synchronized (this) {
                if (images2 == null) {
                    images2 = images2New;
                }
            }
        }
        return images2;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps a null id as null, which writeLong could not do.
        dest.writeValue(this.id);
        dest.writeString(this.favoId);
        dest.writeString(this.classroomId);
        dest.writeString(this.taskId);
        dest.writeString(this.desktopId);
        dest.writeInt(this.studentId);
        dest.writeString(this.userName);
        dest.writeString(this.className);
        dest.writeInt(this.answerType);
        // writeTypedList accepts null, and createTypedArrayList then reads back null, so a missing
        // list is still missing after the trip.
        dest.writeTypedList(this.images);
        // images2 is written from the field, not through getImages2, so a list not yet loaded is
        // sent as null, and the rebuilt bean falls back to images.
        dest.writeTypedList(this.images2);
    }

    protected CollectAnswerBean(Parcel in) {
        // Reads must follow the exact write order of writeToParcel; a new field has to go in the
        // same place in both methods.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.favoId = in.readString();
        this.classroomId = in.readString();
        this.taskId = in.readString();
        this.desktopId = in.readString();
        this.studentId = in.readInt();
        this.userName = in.readString();
        this.className = in.readString();
        this.answerType = in.readInt();
        this.images = in.createTypedArrayList(CollectStuAnswer.CREATOR);
        this.images2 = in.createTypedArrayList(CollectStuAnswer.CREATOR);
    }

    /**
     * CREATOR is the static field Android's Parcel machinery uses to rebuild the bean and to make
     * typed arrays of it.
     */
    public static final Creator<CollectAnswerBean> CREATOR = new Creator<CollectAnswerBean>() {
        @Override
        public CollectAnswerBean createFromParcel(Parcel source) {
            return new CollectAnswerBean(source);
        }

        @Override
        public CollectAnswerBean[] newArray(int size) {
            return new CollectAnswerBean[size];
        }
    };
}
