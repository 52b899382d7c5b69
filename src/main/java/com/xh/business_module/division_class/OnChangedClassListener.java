/*
 * Callback that receives a single ClassRoomShowBean when a class changes.
 */
package com.xh.business_module.division_class;

import com.xh.commbean.ClassRoomShowBean;

public interface OnChangedClassListener {
    void onChangedClass(ClassRoomShowBean classRoomShowBean);
}
