/*
 * Parcelable model of one question: an int result and a list of options, where each option is
 * itself Parcelable. The only constructor reads a Parcel. writeToParcel and that constructor must
 * keep the same field order, result then options. OptionsBean likewise writes and reads index,
 * content, count and status in one fixed order.
 */
package com.xh.tea.choice.bean.newresponsebean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 选择题答题卡中的一道题：本题的作答结果及各选项。
 */
public class ChoiceSingleSelectionBean implements Parcelable {

    /**
     * 本题作答结果（对错状态）
     */
    private int result;
    /**
     * options can be null after unparceling if it was null when written, because writeTypedList
     * writes a null marker and createTypedArrayList returns null for it.
     */
    private List<OptionsBean> options;

    public int getResult() {
        return result;
    }

    public List<OptionsBean> getOptions() {
        return options;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must mirror the Parcel constructor below; reordering either side shifts
        // every later read.
        dest.writeInt(this.result);
        dest.writeTypedList(this.options);
    }

    protected ChoiceSingleSelectionBean(Parcel in) {
        this.result = in.readInt();
        // createTypedArrayList builds each option through OptionsBean.CREATOR, so OptionsBean must
        // keep its own read and write orders matched.
        this.options = in.createTypedArrayList(OptionsBean.CREATOR);
    }

    /**
     * CREATOR is the field the platform looks up to rebuild this type from a Parcel, for example
     * when it is passed in an Intent or a Bundle.
     */
    public static final Parcelable.Creator<ChoiceSingleSelectionBean> CREATOR = new Parcelable.Creator<ChoiceSingleSelectionBean>() {
        @Override
        public ChoiceSingleSelectionBean createFromParcel(Parcel source) {
            return new ChoiceSingleSelectionBean(source);
        }

        @Override
        public ChoiceSingleSelectionBean[] newArray(int size) {
            return new ChoiceSingleSelectionBean[size];
        }
    };

    /**
     * 一个选项：序号、内容、选择人数及状态（0 未选，1 学生选，2 老师答案，3 两者都是）
     */
    public static class OptionsBean implements Parcelable {

        private int index;
        private String content;
        private int count;
        private int status;

        public int getIndex() {
            return index;
        }

        public String getContent() {
            return content;
        }

        public int getCount() {
            return count;
        }

        public int getStatus() {
            return status;
        }

        /**
         * status is the only mutable field, so a screen can re-mark an option without rebuilding
         * the question.
         */
        public void setStatus(int status) {
            this.status = status;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes index, content, count and status; the Parcel constructor below reads them
            // back in exactly that order. writeString also accepts a null content.
            dest.writeInt(this.index);
            dest.writeString(this.content);
            dest.writeInt(this.count);
            dest.writeInt(this.status);
        }

        protected OptionsBean(Parcel in) {
            this.index = in.readInt();
            this.content = in.readString();
            this.count = in.readInt();
            this.status = in.readInt();
        }

        public static final Parcelable.Creator<OptionsBean> CREATOR = new Parcelable.Creator<OptionsBean>() {
            @Override
            public OptionsBean createFromParcel(Parcel source) {
                return new OptionsBean(source);
            }

            @Override
            public OptionsBean[] newArray(int size) {
                return new OptionsBean[size];
            }
        };
    }
}
