/*
 * Codes from ClassRoomDetail.getTimeStatus that ClassroomTimeOrColorHelper compares to choose date
 * text and color.
 */
package com.xh.business_module.classtoomtime;

public interface IClassroomTimeStatus {
    /**
     * 今天
     */
    int TODAY = 1;

    /**
     * 非今天
     */
    int NOT_TODAY = 2;

    /**
     * 已结束
     */
    int OVERDUE = 3;

    /**
     * 未设置
     */
    int NIT_SET = 4;
}
