package com.xh.smartclassstu.homepage.task;

import com.xh.requestbean.ClassListRequestBean;

/**
 * 获取课程列表
 */
public interface IGetClassListTask {
    /**
     * 获取课程列表
     */
    void getClassList(ClassListRequestBean requestBean, OnTaskCallBackListener taskCallBackListener);

    /**
     * 清除监听器
     */
    void clearTaskCallBack();
}
