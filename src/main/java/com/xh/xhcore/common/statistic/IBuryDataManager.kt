package com.xh.xhcore.common.statistic

/**
 * Description: 统计数据管理
 */
interface IBuryDataManager<in T> {

    /**
     * 添加一项统计数据
     */
    fun addItem(bodyItem: T)

    /**
     * 创建一项统计数据，并添加到统计列表
     */
    fun computeAndAddOneBuryData(statisticsTime: Long)

    /**
     * 清空统计数据
     */
    fun clearItems()

}
