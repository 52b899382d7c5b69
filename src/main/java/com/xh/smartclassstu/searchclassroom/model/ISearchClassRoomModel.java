/*
 * A contract for searching classrooms page by page and for applying to join a classroom.
 */
package com.xh.smartclassstu.searchclassroom.model;

import com.xh.responsebean.ClassRoomDetail;

public interface ISearchClassRoomModel {

    void queryClassRoom(String content, int page, int size, int type);

    void applyJoinClassRoom(ClassRoomDetail classRoomDetailBean);
}
