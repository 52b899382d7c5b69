/*
 * Carries one open or close of a blank's answer box. The short constructor sets only taskId and
 * show, leaving position, index, offset and both screen sizes at 0 and point null; the long one
 * fills every field. All fields are read through getters only.
 */
package com.xh.business_module.synchronous.bean;

import android.graphics.Point;

/**
 * The teacher opens (show) or closes the answer box of blank position at screen point on a completion
 * task; index/offset are the list position; teaScreenX/Y the teacher's screen size.
 */
public class SocketSendCompletionPosBean {
    private String taskId;
    private int position;
    /**
     * Null when the short constructor was used, so a reader must check it before using x and y.
     */
    private Point point;
    private boolean show;
    private int index;
    private int offset;
    private int teaScreenX;
    private int teaScreenY;

    public SocketSendCompletionPosBean(String taskId, boolean show) {
        this.taskId = taskId;
        this.show = show;
    }

    public SocketSendCompletionPosBean(String taskId, int position, Point point, boolean show, int index, int offset, int teaScreenX, int teaScreenY) {
        this.taskId = taskId;
        this.position = position;
        this.point = point;
        this.show = show;
        this.index = index;
        this.offset = offset;
        this.teaScreenX = teaScreenX;
        this.teaScreenY = teaScreenY;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getPosition() {
        return position;
    }

    public Point getPoint() {
        return point;
    }

    public int getIndex() {
        return index;
    }

    public int getOffset() {
        return offset;
    }

    public int getTeaScreenX() {
        return teaScreenX;
    }

    public int getTeaScreenY() {
        return teaScreenY;
    }

    public boolean isShow() {
        return show;
    }
}
