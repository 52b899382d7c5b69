package com.xh.stu.simpletopic.presenter;

import android.os.Bundle;

import com.xh.business_module.db.SimpleStuAnswersBean;
import com.xh.xhcore.common.base.IBasePresenter;

import java.util.List;

/**
 * 功能：学生答卷列表页面
 */
public interface ISimpleStudentAnswerListPresenter extends IBasePresenter {

    /**
     * eventbus消息通知
     *
     * @param tag
     * @param event
     */
    void onMsgEvent(String tag, Object event);

    /**
     * 初始化bundle数据
     */
    void initBundleData(Bundle bundle);

    /**
     * 初始化数据源
     */
    void initListData();

    /**
     * 点击学生头像事件
     * @param studentId 学生id
     * @param oldPosition 当前学生position
     */
    void startSingleStudentAnswer(int studentId, int oldPosition);

    /**
     * 打开或者关闭批注状态
     */
    void setRemarkListState(boolean isRemarkState);

    /**
     * 更改排序方式
     * @param isSortByLike true 按点赞数排序 false 按编号排序
     */
    void changeSortMethod(boolean isSortByLike);

    /**
     * 查询第一页学生答卷
     */
    void queryFirstPageStudentAnswerList();

    /**
     * 查询下一页学生答卷
     */
    void queryNextPageStudentAnswerList();

    /**
     * 查询某页学生答卷成功回调
     * @param curPageIndex 答卷当前页
     * @param simpleStuAnswersBeanList 所有学生答卷列表
     */
    void queryOnePageStudentAnswerListSuccess(int curPageIndex, List<SimpleStuAnswersBean> simpleStuAnswersBeanList);

    /**
     * 查询某页学生答卷失败回调
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     */
    void queryOnePageStudentAnswerListFail(int errorCode, String errorMsg);
}
