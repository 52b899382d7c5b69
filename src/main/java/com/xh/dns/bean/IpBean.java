/*
 * A plain row holder with getters and setters and no checks; each field keeps its Java default
 * until set.
 */
package com.xh.dns.bean;

/**
 * One address entry of the dns table (table IpBean): row id, position (the entry's key) and
 * the address.
 */
public class IpBean {
    private int id;
    /**
     * TagIpBean.position holds this value to link a tag to this address.
     */
    private long position;
    private String ip;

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

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
