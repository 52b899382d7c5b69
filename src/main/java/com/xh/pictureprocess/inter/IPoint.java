/*
 * Callback pair: point reports a summed rotation with a key-point count, and focus takes no
 * arguments.
 */
package com.xh.pictureprocess.inter;

public interface IPoint {
    void point(int sumRotate,int keyPointCount);
    void focus();
}
