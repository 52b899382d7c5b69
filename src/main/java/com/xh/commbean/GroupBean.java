/*
 * Holds one row for a multi-item list adapter: getItemType returns groupType, so whatever
 * setGroupType stores picks the row's view type. The no-argument constructor starts the id, type
 * and count at zero and the name as an empty string rather than null.
 */
package com.xh.commbean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class GroupBean implements MultiItemEntity {
    private long groupId;
    private int groupType;

    private String classbuildName;
    private int classbuildStuCount;
    /**
     * The constructor does not set this field, so it stays 0 until setAdapterPosition is called;
     * it is plain storage that callers must keep current themselves.
     */
    private int adapterPosition;

    public int getAdapterPosition() {
        return adapterPosition;
    }

    public void setAdapterPosition(int adapterPosition) {
        this.adapterPosition = adapterPosition;
    }

    public int getClassbuildStuCount() {
        return classbuildStuCount;
    }

    public void setClassbuildStuCount(int classbuildStuCount) {
        this.classbuildStuCount = classbuildStuCount;
    }

    public GroupBean() {
        this.groupId = 0;
        this.groupType = 0;
        this.classbuildName = "";
        this.classbuildStuCount = 0;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public String getClassbuildName() {
        return classbuildName;
    }

    public void setClassbuildName(String classbuildName) {
        this.classbuildName = classbuildName;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    /**
     * Returns groupType unchanged, so a bean whose type was never set reports type 0.
     */
    @Override
    public int getItemType() {
        return groupType;
    }
}
