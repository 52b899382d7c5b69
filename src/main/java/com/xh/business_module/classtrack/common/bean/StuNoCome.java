/*
 * List entry for a student, built from id, name, nullable score and status, that reports view type
 * 2 to a multi-type adapter.
 */
package com.xh.business_module.classtrack.common.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class StuNoCome extends StuScoreInfo implements MultiItemEntity {
    public StuNoCome(int stuId, String stuName,Integer score, int status) {
        this.stuId = stuId;
        this.stuName = stuName;
        this.score = score;
        this.status = status;
    }
    @Override
    public int getItemType() {
        return 2;
    }
}
