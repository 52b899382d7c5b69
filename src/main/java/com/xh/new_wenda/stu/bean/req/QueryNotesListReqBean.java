/*
 * Request body for one page of a student's class notes, fixed at construction from classroom id,
 * page size, page number and user id. Only pageNum has a getter, so of these values only the page
 * number can be read back from the object; toString prints all four for logs.
 */
package com.xh.new_wenda.stu.bean.req;

/**
 * Query of one page of the student's class notes (/api/v1/classRoomNotes/selectNotesList).
 */
public class QueryNotesListReqBean {

    private String classroomId;
    private int pageSize;
    private int pageNum;
    private String userId;

    public QueryNotesListReqBean(String classroomId, int pageSize, int pageNum, String userId) {
        this.classroomId = classroomId;
        this.pageSize = pageSize;
        this.pageNum = pageNum;
        this.userId = userId;
    }

    public int getPageNum() {
        return pageNum;
    }

    @Override
    public String toString() {
        return "QueryNotesListReqBean{classroomId='" + classroomId + "', pageSize=" + pageSize
                + ", pageNum=" + pageNum + ", userId='" + userId + "'}";
    }
}
