package com.xh.smartclassstu.homepage.ui;

import com.xh.responsebean.ClassRoomDetail;
import com.xh.xhcore.common.base.IBaseView;

import java.util.ArrayList;

/**
 * 课程列表
 */
public interface IClassListView extends IBaseView {
    /**
     * 隐藏操作成功
     * @param folderId      文件夹ID
     * @param cancelList    取消的老师列表
     * @param needHideList  需要隐藏的老师列表
     * @param msg           服务器返回消息
     */
    void callBackHideSuccess(String folderId, ArrayList<String> cancelList,ArrayList<String> needHideList,String msg);




    /**
     * 获取到了数据列表
     * @param isFirstPage   是否是第1页
     * @param dataList      数据列表
     */
    void callBackClassRoomList(boolean isFirstPage, ArrayList<ClassRoomDetail> dataList);

    /**
     * 失败了
     * @param code 错误码
     * @param msg  错误信息
     */
    void callBackHasError(int code,String msg);

    /**
     * 获取列表失败
     * @param isFirstPage   是否是第1页
     */
    void callBackListError(boolean isFirstPage);

    /**
     * 获取列表的偏移量
     * @return  返回 API 列表获取分页偏移量
     */
    int getClassListOffset();
}
