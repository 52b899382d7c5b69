/*
 * A callback invoked once per piece when a stroke text is split.
 */
package com.pelnotor.xh_handwriting;

/**
 * Receives the pieces of a split stroke text, with their index.
 */
public interface SplitCallback {
    void onSplit(int index, String str);
}
