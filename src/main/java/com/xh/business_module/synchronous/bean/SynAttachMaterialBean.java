/*
 * Describes attaching material for screen casting on a task: a reason code from the constants
 * below, the cast mode mt, an int sh and a boolean io, all set at once by the constructor.
 */
package com.xh.business_module.synchronous.bean;

public class SynAttachMaterialBean {
    /**
     * Code values for the code field; the constructor accepts any int and does not check it
     * against these.
     */
    public static final int CODE_OPEN_OR_CLOSE = 1;
    /**
     *  横屏切换投屏的时候开启投屏
     */
    public static final int CODE_CHANGE_HEIGHT = 2;
    /**
     * Third code value, alongside open-or-close and height change.
     */
    public static final int CODE_FIRST_IN = 3;
    private int code;
    private String taskId;
    /**
     *  投屏方式或之前选中投屏方式 如果是插件投屏大白板为插件大白板通过路径判断
     */
    private int mt;
    private int sh;
    private boolean io;

    /**
     * Stores every argument as given, with no checks on range or null.
     */
    public SynAttachMaterialBean(int code, String taskId, int mt, int sh, boolean io) {
        this.code = code;
        this.taskId = taskId;
        this.mt = mt;
        this.sh = sh;
        this.io = io;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getMt() {
        return mt;
    }

    public void setMt(int mt) {
        this.mt = mt;
    }

    public int getSh() {
        return sh;
    }

    public void setSh(int sh) {
        this.sh = sh;
    }

    public boolean isIo() {
        return io;
    }

    public void setIo(boolean io) {
        this.io = io;
    }
}
