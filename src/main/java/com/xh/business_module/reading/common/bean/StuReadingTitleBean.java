/*
 * Serves as a header row in a multi-type list, carrying a title and a level. It can be passed as a
 * Parcelable that writes the title and then the level, and reads them back in that same order.
 */
package com.xh.business_module.reading.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class StuReadingTitleBean implements MultiItemEntity, Parcelable {

    public static final int ITEM_TITLE_STATUS = 1;

    private String title;

    private int level;

    /**
     * Sets only the level; title stays null until setTitle is called.
     */
    public StuReadingTitleBean(int level) {
        this.level = level;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeInt(this.level);
    }

    /**
     * Leaves level at 0 and title null.
     */
    public StuReadingTitleBean() {
    }

    protected StuReadingTitleBean(Parcel in) {
        this.title = in.readString();
        this.level = in.readInt();
    }

    public static final Parcelable.Creator<StuReadingTitleBean> CREATOR = new Parcelable.Creator<StuReadingTitleBean>() {
        @Override
        public StuReadingTitleBean createFromParcel(Parcel source) {
            return new StuReadingTitleBean(source);
        }

        @Override
        public StuReadingTitleBean[] newArray(int size) {
            return new StuReadingTitleBean[size];
        }
    };

    @Override
    public int getItemType() {
        // Returns 1, distinct from StuReadingBean's 0, so an adapter keyed on item type lays this
        // out as a title row.
        return ITEM_TITLE_STATUS;
    }
}
