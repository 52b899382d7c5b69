/*
 * Holds a list of Ma values with an index, and optionally a float senderScareSize and a fromTea
 * flag. The two-argument constructor leaves those at 0 and false, and since neither has a setter,
 * they stay fixed after construction.
 */
package com.xh.business_module.synchronous.bean;

import com.xh.comm.bean.channel.Ma;

import java.util.List;

public class SynTopicKeyStrokeBean {
    private List<Ma> strokes;
    private int index;
    private float senderScareSize;
    private boolean fromTea;

    /**
     * senderScareSize stays 0 and fromTea stays false for objects built here.
     */
    public SynTopicKeyStrokeBean(List<Ma> strokes, int index) {
        this.strokes = strokes;
        this.index = index;
    }

    public SynTopicKeyStrokeBean(List<Ma> strokes, int index, float senderScareSize, boolean fromTea) {
        this.strokes = strokes;
        this.index = index;
        this.senderScareSize = senderScareSize;
        this.fromTea = fromTea;
    }

    public float getSenderScareSize() {
        return senderScareSize;
    }


    public boolean isFromTea() {
        return fromTea;
    }

    public List<Ma> getStrokes() {
        return strokes;
    }

    public void setStrokes(List<Ma> strokes) {
        this.strokes = strokes;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
