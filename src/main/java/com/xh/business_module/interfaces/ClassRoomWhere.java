package com.xh.business_module.interfaces;

/**
 * 教室在内部还是外部的
 */
public interface ClassRoomWhere {
    //在外面
    int OUTER = 1;
    //在里面
    int INNER = 2;
}
