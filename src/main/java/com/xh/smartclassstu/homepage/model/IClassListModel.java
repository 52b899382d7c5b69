package com.xh.smartclassstu.homepage.model;

import com.xh.responsebean.ClassRoomDetail;

import java.util.HashMap;

/**
 * Model-side operations for the class list, called by the presenter.
 */
public interface IClassListModel {
    /**
     * 隐藏文件夹-课堂
     *
     * @param packageId LongClickPackageId
     * @param checkPackageMap
     * @param checkClassMap
     */
    void hideClassRoom(String packageId, HashMap<String, ClassRoomDetail> checkPackageMap, HashMap<String, ClassRoomDetail> checkClassMap);
}
