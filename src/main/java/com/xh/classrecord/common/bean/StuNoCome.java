/*
 * Makes a student row from explicit values and always reports item type 2, which lets a multi-item
 * list adapter pick its layout.
 */
package com.xh.classrecord.common.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 未参与答题的学生
 */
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
