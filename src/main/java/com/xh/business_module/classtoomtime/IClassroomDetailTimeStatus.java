package com.xh.business_module.classtoomtime;

public interface IClassroomDetailTimeStatus {

    /**
     * Status values 1 to 5; this set is separate from IClassroomTimeStatus.
     */
    int NOT_BEGIN = 0x01; //未开课

    int SOON_BEGIN = 0x02; //即将开课

    int IN_PROGRESS = 0x03; //进行中

    int OVERDUE = 0x04; //活动结束

    int NOT_SET = 0x05; //时间未设置


}
