/*
 * Wraps a reply whose data is a list of student ids; toString prints code, msg and that list. The
 * entries are boxed Integer, so compare them with equals rather than ==.
 */
package com.xh.simple.comm.bean;

import com.xh.common.base.BaseResBean;

import java.util.ArrayList;

/**
 * 学生id列表的响应（点赞列表、修正名单）
 */
public class StudentIdListResBean extends BaseResBean {

    private ArrayList<Integer> data;

    public ArrayList<Integer> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "StudentIdListResBean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
