/*
 * Plain data holder for a reply packet from the server: two int fields, three String fields and a
 * nested SocketMessage, each reached only through getters and setters, with no checks.
 */
package com.xh.ws.socketrelation.bean;

public class ServerMessage {
    //服务器返回的回复原路的数据包
    private int gt, cmd;
    private String from, cId, ct;
    private SocketMessage smsg;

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
