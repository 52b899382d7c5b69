/*
 * Mutable holder for one group desktop's id, name and voice flag. Every field has a setter, so the
 * open flag can be changed on an existing object instead of building a new one, and toString
 * prints all three fields.
 */
package com.xh.signtip.bean;

/**
 * 分组语音权限：一个分组桌面及其语音是否开启
 */
public class VoicePermissionBean {
    private String desktopId;
    private String desktopName;
    private boolean open;

    public String getDesktopId() {
        return desktopId;
    }

    public void setDesktopId(String desktopId) {
        this.desktopId = desktopId;
    }

    public String getDesktopName() {
        return desktopName;
    }

    public void setDesktopName(String desktopName) {
        this.desktopName = desktopName;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    @Override
    public String toString() {
        return "VoicePermissionBean{desktopId='" + desktopId + "', desktopName='" + desktopName + "', open=" + open + '}';
    }
}
