/*
 * Contract between the class-room search screen and its presenter: calls that start a search or a
 * join request, and callbacks through which their outcomes reach the presenter.
 */
package com.xh.smartclassstu.searchclassroom.presenter;

import com.xh.responsebean.ClassRoomDetail;
import com.xh.responsebean.ClassRoomListResponseBean;
import com.xh.xhcore.common.base.IBasePresenter;

public interface ISearchClassRoomPresenter extends IBasePresenter {
    /**
     *
     * @param isRefresh 是否刷新
     * @param type 查询类型：0表示讲次名称，1表示教师姓名，2表示讲次ID，3表示完整讲次名称和讲次ID
     */
    void queryClassRoom(boolean isRefresh,int type);
    /**
     * Takes one page of results; isRefresh tells the receiver whether the page starts a new search
     * or continues the current one.
     */
    void callBackQueryClassRoomDetails(boolean isRefresh, ClassRoomListResponseBean.ClassListResponseBean classRoomDetail);
    void callBackHasError(int code, String errorMessage);
    void applyJoinClassRoom(ClassRoomDetail classRoomDetail);
    //申请加入班级成功
    void applySuccess(ClassRoomDetail classRoomDetail);
    //学校模式下更新班级列表
    void updateClassListSchoolMode(Object object);
}
