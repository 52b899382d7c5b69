/*
 * Builds the status and sort filter options on first request and caches each list, so repeated
 * calls on the same helper return the same instance.
 */
package com.xh.smartclassstu.homepage.widget

class FilterHelper {

    private var statusList: MutableList<FilterItem>? = null


    private var sortList: MutableList<FilterItem>? = null


    /**
     * Status codes run 1 to 5 in display order, and only the first entry is flagged selected.
     */
    fun  getStatusList(): List<FilterItem>? {
        if (statusList!=null) return statusList
        statusList =  mutableListOf()
        statusList?.add(FilterItem("全部", true, 1))
        statusList?.add(FilterItem("未开始", false,2))
        statusList?.add(FilterItem("学习中", false,3))
        statusList?.add(FilterItem("已完成", false,4))
        statusList?.add(FilterItem("未完成", false,5))

        return statusList
    }


    /**
     * Sort codes are listed in descending order 3, 2, 1, and only the last entry is flagged
     * selected.
     */
    fun  getSortList(): List<FilterItem>? {
        if (sortList!=null) return sortList
        sortList =  mutableListOf()
        sortList?.add(FilterItem("上课时间", false,3))
        sortList?.add(FilterItem("课堂名称", false,2))
        sortList?.add(FilterItem("更新时间", true,1))

        return sortList
    }
}
