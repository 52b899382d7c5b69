/*
 * Holds one quick writing of a desktop: four fields readable only through getters, plus one flag
 * that the client sets afterwards and reads back through isIdParentDesktopId.
 */
package com.xh.quickhandwrite.tea.bean;

/**
 * A quick writing of one desktop as the server returns it; the first one of a start is flagged as
 * the parent desktop's.
 */
public class QuickWriteBean {

    private String id;
    private String desktopId;
    private int status;
    private int participation;
    /**
     * Marked transient, so serialization leaves it out; it stays false until setIdParentDesktopId
     * sets it on a built bean.
     */
    private transient boolean idParentDesktopId;

    public String getId() {
        return id;
    }

    public String getDesktopId() {
        return desktopId;
    }

    public int getStatus() {
        return status;
    }

    public int getParticipation() {
        return participation;
    }

    public boolean isIdParentDesktopId() {
        return idParentDesktopId;
    }

    public void setIdParentDesktopId(boolean idParentDesktopId) {
        this.idParentDesktopId = idParentDesktopId;
    }

    @Override
    public String toString() {
        return "QuickWriteBean{id='" + id + "', desktopId='" + desktopId + "', status=" + status
                + ", participation=" + participation + ", idParentDesktopId=" + idParentDesktopId + '}';
    }
}
