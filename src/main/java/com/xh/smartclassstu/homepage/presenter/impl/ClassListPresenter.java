/*
 * Drives the student class list. It turns the current filters, folder, date and list type into a
 * paged request, picks one of three list tasks to run it, and pushes pages or errors to the view;
 * it also relays hide operations to ClassListModel. offset holds the next page index and advances
 * after each non-empty page, while isLast and isLoadMore gate further loads. The setters
 * (setFilterLimit, setPackageFilter, setRequestType, setCalendarDate) must be called before
 * getList to affect the request.
 */
package com.xh.smartclassstu.homepage.presenter.impl;

import android.text.TextUtils;

import com.xh.commbean.MovePackageNotifyBean;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.log.HLog;
import com.xh.common.log.ZhLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.communits.FilterItemsAbilitiesHelper;
import com.xh.requestbean.ClassListRequestBean;
import com.xh.responsebean.ClassRoomDetail;
import com.xh.responsebean.ClassRoomListResponseBean;
import com.xh.responsebean.FilterItem;
import com.xh.smartclassstu.homepage.ClassListConfig;
import com.xh.smartclassstu.homepage.model.impl.ClassListModel;
import com.xh.smartclassstu.homepage.presenter.IClassListPresenter;
import com.xh.smartclassstu.homepage.task.DetailClassListTask;
import com.xh.smartclassstu.homepage.task.GetClassListTask;
import com.xh.smartclassstu.homepage.task.HomeAllGetClassListTask;
import com.xh.smartclassstu.homepage.task.IGetClassListTask;
import com.xh.smartclassstu.homepage.task.OnTaskCallBackListener;
import com.xh.smartclassstu.homepage.ui.IClassListView;
import com.xh.smartclassstu.homepage.ui.impl.ClassListFragment;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.util.XHSPUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.joda.time.LocalDate;

/**
 * 文件描述：课堂列表的presenter
 */
public class ClassListPresenter extends XhBasePresenter<IClassListView> implements IClassListPresenter {

    /**
     * All view updates go through this field, but mViewIsNull checks the base class's mView to
     * decide whether to skip them.
     */
    private final IClassListView classListView;
    private final ClassListModel classListModel;
    /**
     * 是否加载中
     */
    private boolean isLoadMore = false;
    /**
     * 是否是最后一页数据，是：true
     */
    private boolean isLast = false;

    /**
     * Folder filter whose type becomes the package type of every request. The constructor picks it
     * from the saved order position.
     */
    private FilterItem packageFilterItem;
    /**
     * 当前的组织筛选条件
     */
    private FilterItem mFilterItem;
    /**
     * 组织筛选的条件合集
     */
    private ArrayList<FilterItem> filterItems = new ArrayList<>();
    private String packageId;
    private ClassListFragment.FragmentType requestListType;
    /**
     * 根据日期查询的日期
     */
    private LocalDate localDate;
    /**
     * 页面展示的第几页，每页20条。
     */
    private int offset = 0;
    /**
     * 设置默认页数
     */
    private int defaultPage = 0;
    /**
     * 筛选条件，组织过滤筛选项，
     */
    private String filters = "";
    /**
     * 排序方式，默认3
     */
    public int sortCode = 3;
    /**
     * 课堂状态筛选，默认1
     */
    public int statusCode = 1;

    private IGetClassListTask getClassListTask;

    /**
     * Reads the position saved under stu_package_order_position (0 if absent), which must be a
     * valid index into the package filter list. The organization filter defaults to the first
     * item, or stays null when that list is empty.
     */
    public ClassListPresenter(IClassListView classListView) {
        this.classListView = classListView;
        classListModel = new ClassListModel(this);
        Integer orderPosition = XHSPUtil.get("stu_package_order_position", 0);
        packageFilterItem = FilterItemsAbilitiesHelper.getInstance().getPackageFilterItems().get(orderPosition);

        ArrayList<FilterItem> filterItemList = FilterItemsAbilitiesHelper.getInstance().getFilterItems();
        if (!Utils.isListEmpty(filterItemList)) {
            mFilterItem = filterItemList.get(0);
        }
    }

    @Override
    public void getVisibleClassRoomList(boolean isRefresh) {
        getList(isRefresh, 0);
    }

    @Override
    public void getHideClassRoomList(boolean isRefresh) {
        getList(isRefresh, 1);
    }


    /**
     * isVisible is 0 for the visible list and 1 for the hidden list, as passed by the two public
     * loaders.
     */
    public void getList(boolean isRefresh, int isVisible) {
        ZhLog.logNoToSave("获取课堂列表");

        // A refresh restarts at defaultPage. A load-more is refused while another one is in
        // flight; both task callbacks reset the guard. With no view attached, the guard is neither
        // checked nor set.
        if (isRefresh) {
            offset = defaultPage;
        } else if (!mViewIsNull()) {
            if (isLoadMore) {
                HLog.d("getList", "正在加载更多，无需重复操作");
                return;
            }
            isLoadMore = true;
        }

        // The single organization filter is sent as a one-item JSON array, or as an empty string
        // when none is chosen.
        filterItems.clear();
        if (mFilterItem != null) {
            filterItems.add(mFilterItem);
            filters = GsonUtil.toJsonStr(filterItems);
        } else {
            filters = "";
        }
        // With a date set, the range runs from that day's start to the next day's start, in epoch
        // milliseconds. Without a date, both values stay 0.
        long startTime = 0, endTime = 0;
        if (localDate != null) {
            startTime = localDate.toDate().getTime();
            endTime = localDate.plusDays(1).toDate().getTime();
        }

        //此时筛选条件作用于获取课堂列表的类型
        int packageType = packageFilterItem.getType();
        // The first argument is an item offset: page index times PAGE_SIZE. For example, page 2
        // gives 40.
        ClassListRequestBean classListRequestBean = new ClassListRequestBean(offset * ClassListConfig.PAGE_SIZE,
                ClassListConfig.PAGE_SIZE, 0, endTime, startTime, packageType, packageId, filters);
        if (requestListType == ClassListFragment.FragmentType.DAY) {
            classListRequestBean.setRequestTypeCalendar();
        } else {
            classListRequestBean.setRequestTypeAll();
        }
        classListRequestBean.setVisible(isVisible);
        if (getClassListTask != null) {
            getClassListTask.clearTaskCallBack();
        }
        // On the new API, the detail type adds sort and status codes, and the all type also sends
        // the raw page index. Every other case uses GetClassListTask.
        if (isNewDetail()) {
            getClassListTask = new DetailClassListTask();
            classListRequestBean.setOrder(sortCode);
            classListRequestBean.setFilterType(statusCode);
        } else if (isNewHomeAll()) {
            getClassListTask = new HomeAllGetClassListTask();
            classListRequestBean.setPage(offset);
        } else {
            getClassListTask = new GetClassListTask();
        }
        getClassListTask.getClassList(classListRequestBean, new OnTaskCallBackListener() {
            @Override
            public void callBackClassRoomList(boolean isRefresh, ClassRoomListResponseBean.ClassListResponseBean classListResponseBean) {
                // This is cleared before the view check, so a detached view cannot leave load-more
                // blocked.
                isLoadMore = false;
                if (mViewIsNull()) {
                    return;
                }
                if (classListResponseBean != null) {
                    ArrayList<ClassRoomDetail> classRoomDetailList = classListResponseBean.getPage();
                    if (classRoomDetailList != null) {
                        classListView.callBackClassRoomList(isRefresh, classRoomDetailList);
                        // An empty page marks the end of the data. A null page list leaves isLast
                        // as it was.
                        isLast = classRoomDetailList.size() == 0;
                    }
                    // The page index advances only while more data is expected. For example, after
                    // page 0 returns 20 items, the next load-more asks for page 1.
                    if (!isLast) {
                        offset ++;
                    }
                } else {
                    // A null response body is treated as the end of the data and shown as an empty
                    // page.
                    isLast = true;
                    classListView.callBackClassRoomList(isRefresh, new ArrayList<>());
                }
            }

            @Override
            public void callBackHasError(boolean isRefresh, int code, String msg) {
                isLoadMore = false;
                if (mViewIsNull()) {
                    return;
                }
                ToastUtils.showShort(msg);
                classListView.callBackListError(isRefresh);
            }
        });
    }



    @Override
    public void setCalendarDate(LocalDate localDate) {
        this.localDate = localDate;
    }

    @Override
    public void hideClassRoom(String packageId, HashMap<String, ClassRoomDetail> checkPackageMap, HashMap<String, ClassRoomDetail> checkClassMap) {
        classListView.showProgress();
        classListModel.hideClassRoom(packageId, checkPackageMap, checkClassMap);
    }


    @Override
    public void hideSuccessCallBack(String packageId, String folderIds, String classroomIds, HashMap<String, ClassRoomDetail> checkClassMap,
                                    ArrayList<String> failedClassIds, ArrayList<String> failedFolderIds,
                                    String msg) {
        if (mViewIsNull()) {
            return;
        }
        // Strips the server-reported failures from both ID strings and from a copy of the
        // selection, leaving the caller's map intact. The stu_hide_classroom broadcast therefore
        // carries only what was actually hidden.
        classroomIds = getSuccessId(classroomIds, failedClassIds);
        folderIds = getSuccessId(folderIds, failedFolderIds);
        HashMap<String, ClassRoomDetail> map = new HashMap<>(checkClassMap);
        removeFailedMap(map, failedClassIds);
        MovePackageNotifyBean eventMessage = new MovePackageNotifyBean(classroomIds, packageId, "", map);
        eventMessage.setFolderIds(folderIds);
        ContextMessage.sendMsg("stu_hide_classroom", eventMessage);
        classListView.hideProgress();
        classListView.callBackHideSuccess(packageId, failedClassIds, failedFolderIds, msg);
    }

    @Override
    public boolean canLoadMore() {
        return !isLast;
    }

    @Override
    public void callBackHasError(int code, String msg) {
        classListView.hideProgress();
        classListView.callBackHasError(code, msg);
    }


    public boolean mViewIsNull() {
        if (mView == null) {
            return true;
        }
        return false;
    }

    /**
     * 设置筛选条件
     *
     */
    @Override
    public void setFilterLimit(FilterItem filterItem) {
        mFilterItem = filterItem;
    }

    /**
     * 设置筛选条件
     */
    @Override
    public void setPackageFilter(FilterItem filterItem) {
        packageFilterItem = filterItem;
    }

    @Override
    public void setRequestType(ClassListFragment.FragmentType fragmentType, String packageId) {
        requestListType = fragmentType;
        this.packageId = packageId;
    }

    @Override
    public LocalDate getLocalDate() {
        return localDate;
    }

    /**
     * Compares the shared class-name filter in ClassListConfig with this presenter's filter by
     * code, returning true only on a match. On a mismatch, or when this presenter has no filter,
     * it adopts the shared one and returns false. A null shared filter returns false and changes
     * nothing.
     */
    @Override
    public boolean isSameLimit() {
        boolean isSame = false;
        FilterItem oriFilterItem = ClassListConfig.getInstance().getClassNameFilterItem();
        if (oriFilterItem != null
                && mFilterItem != null) {
            if (oriFilterItem.getCode() != mFilterItem.getCode()) {
                setFilterLimit(oriFilterItem);
            } else {
                isSame = true;
            }
        } else {
            if (oriFilterItem != null) {
                setFilterLimit(oriFilterItem);
            }
        }
        return isSame;
    }

    /**
     * Removes failed IDs from a comma-separated list; for example, "a,b,c" with failures [b] gives
     * "a,c". If every ID failed the result is empty, and a null or empty failure list returns the
     * input unchanged.
     */
    private String getSuccessId(String allIdStr, ArrayList<String> failClassroomIds) {
        if (Utils.isListEmpty(failClassroomIds)) {
            return allIdStr;
        }
        if (TextUtils.isEmpty(allIdStr)) return "";
        String[] split = new String[]{allIdStr};
        if (allIdStr.contains(",")) {
            split = allIdStr.split(",");
        }
        StringBuilder builder = new StringBuilder();
        for (String id : split) {
            if (!failClassroomIds.contains(id)) {
                builder.append(id).append(",");
            }
        }
        allIdStr = builder.toString();
        if (!TextUtils.isEmpty(allIdStr)) {
            allIdStr = allIdStr.substring(0, allIdStr.length() - 1);
        }
        return allIdStr;
    }

    /**
     * Removal is by key, so the map must be keyed by the same classroom IDs the server returns as
     * failed.
     */
    private void removeFailedMap(HashMap<String, ClassRoomDetail> checkClassMap, ArrayList<String> failClassroomIds) {
        if (!Utils.isListEmpty(failClassroomIds)) {
            for (String id : failClassroomIds) {
                checkClassMap.remove(id);
            }
        }
    }

    /**
     * Whether the newer request tasks apply depends on the app role reported by
     * RoleJudgmentHelper.
     */
    private boolean isNewApi() {
        return RoleJudgmentHelper.getInstance().isBaiFenYunApp();
    }

    private boolean isNewDetail() {
        return isNewApi() && requestListType == ClassListFragment.FragmentType.DETAIL;
    }

    private boolean isNewHomeAll() {
        return isNewApi() && requestListType == ClassListFragment.FragmentType.ALL;
    }
}
