package com.xh.newclassrecord.stu.presenter;

import android.content.Intent;

import com.xh.business_module.db.RecordDetailDataBean;

public interface ISingleStuClassRecordPresenter {

    void initIntent(Intent intent);

    void queryFirstOtherSingleClassRecord();

    /**
     * Moves the shown answer by offset relative to the current answer index; a target past the end
     * of the other-students list is rejected with a toast.
     */
    void queryOtherSingleClassRecord(int offset);

    /**
     * 获取单个学生课堂记录列表成功
     *
     * @param recordDetailDataBean 单个学生课堂记录实体类
     */
    void querySingleClassRecordSuccess(RecordDetailDataBean recordDetailDataBean);

    /**
     * 获取单个学生课堂记录列表失败
     *
     * @param errorCode code
     * @param errorMsg  msg
     */
    void querySingleClassRecordFail(int errorCode, String errorMsg);

    /**
     * Sets whether the screen shows the current user's own answer or another student's, and
     * refreshes every dependent control from that flag.
     */
    void resetViewsVisibility(boolean isMyAnswer);

    void correctMyAnswer(String pathname);

    /**
     * “订正我的答案”调用成功
     *
     * @param eventId
     * @param mUserStudentId
     */
    void correctMyAnswerSuccess(String eventId, int mUserStudentId);

    /**
     * “订正我的答案”调用失败
     *
     * @param errorCode
     * @param errorMsg
     */
    void correctMyAnswerFail(int errorCode, String errorMsg);

    void resetMyClassRecordAnswer();
}
