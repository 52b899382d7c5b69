/*
 * Declares the one callback a fragment fires once it is attached to its hosting activity.
 */
package com.xh.simple.stu.observer;

public interface IBaseSimpleFragmentObserver {

    void onAttachActivity();

}
