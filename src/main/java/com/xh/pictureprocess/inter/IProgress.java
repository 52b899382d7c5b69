/*
 * Single-method callback passing one summed rotation value through schedule.
 */
package com.xh.pictureprocess.inter;

public interface IProgress {
    void schedule(int sumRotate);
}
