/*
 * Carries a teacher's correction upload as a Parcelable: the item and sub-item ids plus a list of
 * per-student entries. Each entry holds a student id, a correction file location and a thumbnail
 * location. writeToParcel writes the list, then itemId, then subItemId, and the Parcel constructor
 * reads them back in exactly that order, so both must change together. The nested
 * SingleStuCorrectBean follows the same pattern, and the outer class uses its CREATOR to rebuild
 * the list.
 */
package com.xh.answersheet.common.widget.simple.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TeaCorrectReqBean implements Parcelable {

    /**
     * Sent with writeTypedList and rebuilt through SingleStuCorrectBean.CREATOR, so each element
     * is a new object after unparceling.
     */
    private List<SingleStuCorrectBean> comments;
    private String itemId;
    private String subItemId;

    public TeaCorrectReqBean(List<SingleStuCorrectBean> comments, String itemId, String subItemId) {
        this.comments = comments;
        this.itemId = itemId;
        this.subItemId = subItemId;
    }

    public List<SingleStuCorrectBean> getComments() {
        return comments;
    }

    public void setComments(List<SingleStuCorrectBean> comments) {
        this.comments = comments;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getSubItemId() {
        return subItemId;
    }

    public void setSubItemId(String subItemId) {
        this.subItemId = subItemId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(comments);
        dest.writeString(this.itemId);
        dest.writeString(this.subItemId);
    }


    public static class SingleStuCorrectBean implements Parcelable {

        /**
         * A boxed Long, so it may be null; writeValue and readValue carry a null through the
         * Parcel, which writeLong could not.
         */
        private Long stuId;
        private String commentUrl;
        private String commentThumbnailUrl;

        public SingleStuCorrectBean(Long stuId, String commentUrl, String commentThumbnailUrl) {
            this.stuId = stuId;
            this.commentUrl = commentUrl;
            this.commentThumbnailUrl = commentThumbnailUrl;
        }

        /**
         * Takes the id as text, for example a folder name. Long.parseLong throws
         * NumberFormatException for null or non-numeric text such as "12a".
         */
        public SingleStuCorrectBean(String stuId, String commentUrl, String commentThumbnailUrl) {
            this.stuId = Long.parseLong(stuId);
            this.commentUrl = commentUrl;
            this.commentThumbnailUrl = commentThumbnailUrl;
        }


        public Long getStuId() {
            return stuId;
        }

        public void setStuId(Long stuId) {
            this.stuId = stuId;
        }

        public String getCommentUrl() {
            return commentUrl;
        }

        public void setCommentUrl(String commentUrl) {
            this.commentUrl = commentUrl;
        }

        public String getCommentThumbnailUrl() {
            return commentThumbnailUrl;
        }

        public void setCommentThumbnailUrl(String commentThumbnailUrl) {
            this.commentThumbnailUrl = commentThumbnailUrl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeValue records the value's type with it, so readValue in the Parcel constructor
            // gets back a Long, or null.
            dest.writeValue(this.stuId);
            dest.writeString(this.commentUrl);
            dest.writeString(this.commentThumbnailUrl);
        }


        protected SingleStuCorrectBean(Parcel in) {
            // Reads in the same order as writeToParcel: id, comment location, then thumbnail
            // location.
            this.stuId = (Long) in.readValue(Long.class.getClassLoader());
            this.commentUrl = in.readString();
            this.commentThumbnailUrl = in.readString();
        }

        /**
         * Parcel uses this to rebuild single entries, and the outer constructor's
         * createTypedArrayList uses it for each list element.
         */
        public static final Parcelable.Creator<SingleStuCorrectBean> CREATOR = new Parcelable.Creator<SingleStuCorrectBean>() {
            @Override
            public SingleStuCorrectBean createFromParcel(Parcel source) {
                return new SingleStuCorrectBean(source);
            }

            @Override
            public SingleStuCorrectBean[] newArray(int size) {
                return new SingleStuCorrectBean[size];
            }
        };
    }


    protected TeaCorrectReqBean(Parcel in) {
        // Always yields an ArrayList, whatever List type was written.
        this.comments = in.createTypedArrayList(SingleStuCorrectBean.CREATOR);
        this.itemId = in.readString();
        this.subItemId = in.readString();
    }

    /**
     * Lets Parcel and Bundle readers rebuild the whole request; newArray only sizes an array and
     * fills nothing.
     */
    public static final Creator<TeaCorrectReqBean> CREATOR = new Creator<TeaCorrectReqBean>() {
        @Override
        public TeaCorrectReqBean createFromParcel(Parcel source) {
            return new TeaCorrectReqBean(source);
        }

        @Override
        public TeaCorrectReqBean[] newArray(int size) {
            return new TeaCorrectReqBean[size];
        }
    };
}
