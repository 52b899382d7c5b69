/*
 * Declares the home page presenter's operations: fetching the synchronized classroom list,
 * checking a classroom's status for the student, key handling, the filter menu, video resource
 * checks and teardown.
 */
package com.xh.smartclassstu.homepage.presenter;

import android.view.KeyEvent;

import com.xh.responsebean.ClassRoomDetail;
import com.xh.xhcore.common.base.IBasePresenter;

public interface IHomePagePresenter extends IBasePresenter {

    /**
     * 获取同步课堂列表
     */
    void getSyncClassroomList();

    /**
     * 校验学生课堂状态
     */
    void checkOutClassRoomStatus(ClassRoomDetail classRoomDetail);

    boolean onKeyDown(int keyCode, KeyEvent event);

    void showFilterMenu();

    void onDestroy();

    void checkVideoResource();
}
