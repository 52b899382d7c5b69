/*
 * Called once for each piece a stroke-text split produces, with its position.
 */
package com.pelnotor.xh_handwriting.inner;

/**
 * Receives the pieces of a split stroke text, with their index (see {@link StrokeTools#splitString}).
 */
public interface SplitCallback {
    void onSplit(int index, String str);
}
