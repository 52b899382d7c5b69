/*
 * Adds the slide index that PowerPoint actions carry and write into their lines.
 */
package com.xh.player.action.ppt;

/**
 * @describe PowerPoint涉及到页码index
 */

public interface PowerPointAction {
    int getPptIndex();

    void setPptIndex(int pptIndex);
}
