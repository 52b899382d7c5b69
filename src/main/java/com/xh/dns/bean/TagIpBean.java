/*
 * A plain row holder with getters and setters only. position defaults to 0 until set, so meaning
 * "none" needs -1 stored explicitly.
 */
package com.xh.dns.bean;

/**
 * One tag of the dns table (table TagIpBean): row id, the tag (its key) and the position of the
 * address entry it uses (-1: none).
 */
public class TagIpBean {
    private int id;
    private long position;
    private String tag;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
