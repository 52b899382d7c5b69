/*
 * Declares the sign-in tab's data operations: loading task sign-in details, toggling a like, and
 * switching a student's photo visibility.
 */
package com.xh.sign.common.model;

import com.xh.business_module.bean.BaseTaskDetailReqBean;

/**
 * @类描述：签到
 */
public interface ISignTabModel {

    void getSignTaskDetail(boolean isTeacherClient, BaseTaskDetailReqBean taskDetailReqBean);

    void like(String taskId, int toUserId, boolean like);

    void changePicStatus(int userId, String taskId, boolean showPic);

}
