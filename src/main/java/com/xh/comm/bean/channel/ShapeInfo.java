package com.xh.comm.bean.channel;

/**
 * A geometry shape the teacher drew (socket data); the strokes are in shapeJson.
 */
public class ShapeInfo {
    private String taskId;
    private int index;
    private String shapeJson;
}
