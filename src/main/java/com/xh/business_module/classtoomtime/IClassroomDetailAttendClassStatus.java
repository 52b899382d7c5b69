package com.xh.business_module.classtoomtime;

/**
 * 自动类型课状态
 */
public interface IClassroomDetailAttendClassStatus {
    /**
     * Values start at 2 and are not in order; 1 is unused.
     */
    int CONTINUE_CLASS = 0x05; //继续上课

    int IN_PROGRESS = 0x02; //进行中

    int OVERDUE = 0x03; //已失效

    int NOT_BEGIN = 0x04; //未开始


}
