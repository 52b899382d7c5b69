/*
 * A mutable holder for a student callback: a tag, a total count, a list of Long values, a hash key
 * and two flags, each with a getter and setter and no logic of its own.
 */
package com.xh.commbean;

import java.util.ArrayList;

public class CallBackStudentBean {
    /**
     * take and  no take
     */
    private String tag = "";
    /**
     * allcount and hashKey start at 0, tag at an empty string, and both flags at false.
     */
    private int allcount = 0;
    /**
     * Null until setList is called; getList returns the stored list itself, so a caller that
     * changes it changes this bean.
     */
    private ArrayList<Long> list;

    /**
     * 操作请求唯一HashKey
     */
    private int hashKey = 0;

    public boolean isFilter() {
        return isFilter;
    }

    public void setFilter(boolean filter) {
        isFilter = filter;
    }

    private boolean isFilter = false;

    public boolean isRecoverymode() {
        return recoverymode;
    }

    public void setRecoverymode(boolean recoverymode) {
        this.recoverymode = recoverymode;
    }

    private boolean recoverymode = false;
    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getAllcount() {
        return allcount;
    }

    public void setAllcount(int allcount) {
        this.allcount = allcount;
    }

    public ArrayList<Long> getList() {
        return list;
    }

    public int getHashKey() {
        return hashKey;
    }

    /**
     * 设置HashKey
     *
     * @param hashKey HashKey
     */
    public void setHashKey(int hashKey) {
        this.hashKey = hashKey;
    }

    public void setList(ArrayList<Long> list) {
        this.list = list;
    }
}
