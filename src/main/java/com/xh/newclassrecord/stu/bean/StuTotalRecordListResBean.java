/*
 * Response for the student record list: a code and msg envelope inherited from BaseResBean that
 * wraps a list of per-event records. Each record is Parcelable, so it can be handed between
 * Android components. writeToParcel and the Parcel constructor must keep the same field order,
 * because a Parcel carries no field names.
 */
package com.xh.newclassrecord.stu.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.xh.common.base.BaseResBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生端课堂记录总览列表的response
 */
public class StuTotalRecordListResBean extends BaseResBean {

    /**
     * Null when the server omits it; TotalStuClassRecordModel replaces null with an empty list
     * before passing it on.
     */
    private List<ClassRecordDataBean> data;

    public List<ClassRecordDataBean> getData() {
        return data;
    }

    @Override
    public String toString() {
        // code and msg are inherited fields from BaseResBean.
        return "StuTotalRecordListResBean{code=" + code + ", msg='" + msg + "', data=" + data + '}';
    }

    /**
     * 一条课堂记录（一次快速作答/快速书写/快速选择）
     * eventType：0 快速作答，1 快速书写，2 快速选择
     */
    public static class ClassRecordDataBean implements Parcelable {
        private String eventId;
        /**
         * Stored as a plain int; values other than the documented ones are kept unchanged.
         */
        private int eventType;
        private String backgroudImgUrl;
        /**
         * 是否参与（作答）
         */
        private boolean participated;
        /**
         * 是否对学生公开（讲评）
         */
        private boolean publicFlag;
        /**
         * 公布次数
         */
        private int publicCount;
        /**
         * 是否已评分
         */
        private boolean grade;
        private int score;
        /**
         * 答案被公开的其他学生
         */
        private List<Integer> otherStuIds;

        public String getEventId() {
            return eventId;
        }

        public int getEventType() {
            return eventType;
        }

        public String getBackgroudImgUrl() {
            return backgroudImgUrl;
        }

        public boolean isParticipated() {
            return participated;
        }

        public boolean isPublicFlag() {
            return publicFlag;
        }

        public int getPublicCount() {
            return publicCount;
        }

        public boolean isGrade() {
            return grade;
        }

        public int getScore() {
            return score;
        }

        public List<Integer> getOtherStuIds() {
            return otherStuIds;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fields are written in declaration order and read back in the same order by the
            // Parcel constructor; a new field must go at the same position in both.
            dest.writeString(this.eventId);
            dest.writeInt(this.eventType);
            dest.writeString(this.backgroudImgUrl);
            // Each boolean travels as one byte, 1 for true and 0 for false; the reader treats any
            // non-zero byte as true.
            dest.writeByte(this.participated ? (byte) 1 : (byte) 0);
            dest.writeByte(this.publicFlag ? (byte) 1 : (byte) 0);
            dest.writeInt(this.publicCount);
            dest.writeByte(this.grade ? (byte) 1 : (byte) 0);
            dest.writeInt(this.score);
            // The list is written with per-element type information, which is why reading it back
            // needs Integer's class loader.
            dest.writeList(this.otherStuIds);
        }

        protected ClassRecordDataBean(Parcel in) {
            this.eventId = in.readString();
            this.eventType = in.readInt();
            this.backgroudImgUrl = in.readString();
            this.participated = in.readByte() != 0;
            this.publicFlag = in.readByte() != 0;
            this.publicCount = in.readInt();
            this.grade = in.readByte() != 0;
            this.score = in.readInt();
            // A fresh list is created before readList appends into it, so otherStuIds is always
            // non-null on an unparcelled copy.
            this.otherStuIds = new ArrayList<>();
            in.readList(this.otherStuIds, Integer.class.getClassLoader());
        }

        /**
         * Android looks up this static CREATOR to rebuild instances from a Parcel; newArray lets
         * typed arrays of records be unparcelled.
         */
        public static final Creator<ClassRecordDataBean> CREATOR = new Creator<ClassRecordDataBean>() {
            @Override
            public ClassRecordDataBean createFromParcel(Parcel source) {
                return new ClassRecordDataBean(source);
            }

            @Override
            public ClassRecordDataBean[] newArray(int size) {
                return new ClassRecordDataBean[size];
            }
        };

        @Override
        public String toString() {
            return "ClassRecordDataBean{eventId='" + eventId + "', eventType=" + eventType + ", backgroudImgUrl='"
                    + backgroudImgUrl + "', participated=" + participated + ", publicFlag=" + publicFlag
                    + ", publicCount=" + publicCount + ", grade=" + grade + ", score=" + score
                    + ", otherStuIds=" + otherStuIds + '}';
        }
    }
}
