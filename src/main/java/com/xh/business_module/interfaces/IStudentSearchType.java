package com.xh.business_module.interfaces;

/**
 * 学生查询
 */
public interface IStudentSearchType {

    /**权限：私有*/
    int STATUS_PRIVATE = 0;
    /**权限：公有*/
    int STATUS_PUBLIC = 1;
    /**权限：已参加*/
    int STATUS_TAKE_PART_IN = 2;
    /**权限：已申请*/
    int STATUS_APPLYED = 3;
}
