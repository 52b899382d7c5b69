/*
 * Holds a reply whose data is a list of MarkpointStuRes entries. toString reads code and msg
 * directly as inherited fields and prints the list through each entry's own toString.
 */
package com.xh.stusynplayer.stu.bean;

import com.xh.common.base.BaseResBean;

import java.util.List;

/**
 * Answer of the student's mark point list of a sync player task
 * (GET /api/v1/student/{stu}/classrooms/{room}/desktops/{desk}/tasks/{task}/cwp_mark_points).
 */
public class DotListStuBean extends BaseResBean {

    private List<MarkpointStuRes> data;

    public List<MarkpointStuRes> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "DotListStuBean{code=" + code + ", msg='" + msg + "', data=" + data + '}';
    }
}
