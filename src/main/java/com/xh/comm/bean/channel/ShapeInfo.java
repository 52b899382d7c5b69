package com.xh.comm.bean.channel;

/**
 * A geometry shape the teacher drew on a page (socket data), handed on to the answer screens.
 */
public class ShapeInfo {
}
