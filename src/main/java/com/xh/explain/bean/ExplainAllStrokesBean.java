/*
 * The constructor sets all three fields; afterwards only the strokes can be replaced, while the
 * board size stays as given.
 */
package com.xh.explain.bean;

/**
 * All strokes of one explain board (teacher's or student's) with the board size they were drawn
 * on, so the receiver can scale them to its own height.
 */
public class ExplainAllStrokesBean {

    /**
     * Kept as one string exactly as given; the bean never parses it.
     */
    private String strokes;
    private int width;
    private int height;

    public ExplainAllStrokesBean(String strokes, int width, int height) {
        this.strokes = strokes;
        this.width = width;
        this.height = height;
    }

    public String getStrokes() {
        return strokes;
    }

    public void setStrokes(String strokes) {
        this.strokes = strokes;
    }

    public int getHeight() {
        return height;
    }
}
