/*
 * The container calls calculateLayoutParams on such children each refresh tick to move them left.
 */
package com.xh.common.widget.barrage;

public interface IBarrage {

  void calculateLayoutParams();

}
