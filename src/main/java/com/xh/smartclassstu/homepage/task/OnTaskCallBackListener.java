package com.xh.smartclassstu.homepage.task;

import com.xh.responsebean.ClassRoomListResponseBean;

/**
 * 获取课堂列表回调
 */
public interface OnTaskCallBackListener {
    /**
     * 列表获取成功了
     * @param isFirstPage   是否是第1页
     * @param bean          获取到的数据信息
     */
    void callBackClassRoomList(boolean isFirstPage, ClassRoomListResponseBean.ClassListResponseBean bean);

    /**
     * 获取失败了
     * @param isFirstPage   是否是第1页
     * @param code      错误码
     * @param msg       失败信息
     */
    void callBackHasError(boolean isFirstPage, int code, String msg);

}
