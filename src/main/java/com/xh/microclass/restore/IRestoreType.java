/*
 * Integer codes that distinguish the kinds of restorable items.
 */
package com.xh.microclass.restore;

public interface IRestoreType {

    int DESK_TYPE = 1;//截屏
    int QUEST_DETAIL_TYPE = 2;//题目详情
    int IMAGE_WHITEBOARD_TYPE = 3;//批量改图
    int SINGLE_CORRECT_TYPE = 4;
}
