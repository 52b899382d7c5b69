/*
 * Contract for the class list presenter in both directions. The view calls it to set filters, list
 * type, folder and date, and to load visible or hidden pages. The list model calls back into it
 * with hide results and errors.
 */
package com.xh.smartclassstu.homepage.presenter;

import com.xh.responsebean.ClassRoomDetail;
import com.xh.responsebean.FilterItem;
import com.xh.smartclassstu.homepage.ui.impl.ClassListFragment;
import com.xh.xhcore.common.base.IBasePresenter;

import java.util.ArrayList;
import java.util.HashMap;

import org.joda.time.LocalDate;

public interface IClassListPresenter extends IBasePresenter {

    void getVisibleClassRoomList(boolean isRefresh);

    void getHideClassRoomList(boolean isRefresh);

    /**
     * 设置筛选条件
     */
    void setFilterLimit(FilterItem filterItem);

    /**
     * 设置筛选条件
     */
    void setPackageFilter(FilterItem filterItem);

    /**
     * Sets the list type and the folder ID; both are read by every later load.
     */
    void setRequestType(ClassListFragment.FragmentType fragmentType, String packageId);

    void setCalendarDate(LocalDate localDate);

    LocalDate getLocalDate();

    public void hideClassRoom(String packageId, HashMap<String, ClassRoomDetail> checkPackageMap, HashMap<String, ClassRoomDetail> checkClassMap);

    /**
     * Called by the model after a 200 hide response. The failure lists hold the IDs the server did
     * not hide and may be null.
     */
    public void hideSuccessCallBack(String packageId, String folderIds, String classroomIds, HashMap<String, ClassRoomDetail> checkClassMap,
                                    ArrayList<String> failedClassIds, ArrayList<String> failedFolderIds, String msg);

    void callBackHasError(int code, String msg);

    /**
     * 判断是否可以加载更多课堂列表
     *
     * @return true: 没到最后一页
     */
    boolean canLoadMore();

    /**
     * @return true是否在相同的组织
     */
    boolean isSameLimit();
}
