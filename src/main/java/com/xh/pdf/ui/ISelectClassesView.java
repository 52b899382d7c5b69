package com.xh.pdf.ui;

import com.xh.responsebean.ClassRoomListResponseBean;
import com.xh.xhcore.common.base.IBaseView;

/**
 * 查找可提审班级 View 层
 */
public interface ISelectClassesView extends IBaseView {
    /**
     * 根据科目和教材查找班级
     * @param data 返回的数据
     */
    void onSearchClassBack(ClassRoomListResponseBean data, boolean isFirst, boolean containFreeClass);

    /**
     * 搜索班级失败
     */
    void onSearchClassFailed();
}
