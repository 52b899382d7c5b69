/*
 * Plain data holder for a server envelope: a command code, cId, gt and ct values, an embedded
 * SocketMessage in smsg, and a from string. It only stores and returns values through getters and
 * setters, with no validation or derived state.
 */
package com.xh.business_module.socketmsg;

public class ServerMessage {
    private int cmd;
    private String cId;
    private int gt;
    private String ct;
    private SocketMessage smsg;
    private String from;

    public SocketMessage getSmsg() {
        return smsg;
    }

    public void setSmsg(SocketMessage smsg) {
        this.smsg = smsg;
    }

    public void setFrom(String from) {
        this.from = from;

    }

    public int getCmd() {
        return cmd;
    }

    public String getFrom() {
        return from;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public String getcId() {
        return cId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

    public int getGt() {
        return gt;
    }

    public void setGt(int gt) {
        this.gt = gt;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }
}
