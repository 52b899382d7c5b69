/*
 * Query for one page, with every value fixed at construction and no getters, so toString is the
 * only reader shown here.
 */
package com.xh.tea.bean.req;

/**
 * Query of one page of the teacher's collected answers (favorites of type type).
 */
public class CollectListReqBean {
    private int teacherId;
    private String classroomId;
    private int page;
    private int size;
    private int type;

    /**
     * The short form leaves teacherId at 0 and classroomId null, so toString then prints
     * teacherId=0 and classroomId='null'.
     */
    public CollectListReqBean(int page, int size, int type) {
        this.page = page;
        this.size = size;
        this.type = type;
    }

    /**
     * Full form, for when the caller supplies the teacher and classroom itself.
     */
    public CollectListReqBean(int teacherId, String classroomId, int page, int size, int type) {
        this.teacherId = teacherId;
        this.classroomId = classroomId;
        this.page = page;
        this.size = size;
        this.type = type;
    }

    @Override
    public String toString() {
        return "CollectListReqBean{" +
                "teacherId=" + teacherId +
                ", classroomId='" + classroomId + '\'' +
                ", page=" + page +
                ", size=" + size +
                ", type=" + type +
                '}';
    }
}
