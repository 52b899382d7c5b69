/*
 * Holds a routed WebSocket envelope, with setters for every field and a getter only for cmd. Unset
 * int fields stay 0, so a bean whose gt is never set forwards to the remote end, and a bean whose
 * rt is never set does not treat id as the bound classroom.
 */
package com.xh.ws.socketrelation.bean;

import java.util.List;

/**
 * Envelope of a message sent on the classroom WebSocket. cmd: 2 to one user, 3 to the whole
 * classroom, 12 to courses, 23/24/25 to the server, 201 teacher profile forward; from the sender;
 * gt 0 forward to the remote end, 1 to the local one; rt 1 = id is the bound classroom; id the
 * target; tags the desktops; smsg the message (ct: the message as JSON text instead); ti/tt the
 * teacher-forward fields.
 */
public class CommandBean {
    private String cId;
    private int cmd;
    private String from;
    private int gt;
    private int rt;
    private String id;
    private List<String> tags;
    private SocketMessage smsg;
    /**
     * ct is the JSON-text alternative to smsg; both can be set, and nothing here chooses between
     * them.
     */
    private String ct;
    private String ti;
    private int tt;

    public void setcId(String cId) {
        this.cId = cId;
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setGt(int gt) {
        this.gt = gt;
    }

    public void setRt(int rt) {
        this.rt = rt;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setSmsg(SocketMessage smsg) {
        this.smsg = smsg;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public void setTi(String ti) {
        this.ti = ti;
    }

    public void setTt(int tt) {
        this.tt = tt;
    }
}
