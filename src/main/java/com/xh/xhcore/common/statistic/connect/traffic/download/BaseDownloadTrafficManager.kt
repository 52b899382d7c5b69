/*
 * Adds up recorded download traffic values for each network type and reports the total as a
 * download-traffic bury record. The inherited BaseBuryProcessManager holds the Long entries, each
 * subclass supplies its network type, and getInstance routes a URL to the matching subclass
 * instance.
 */
package com.xh.xhcore.common.statistic.connect.traffic.download

import com.xh.xhcore.common.statistic.BaseBuryProcessManager
import com.xh.xhcore.common.statistic.BuryUtil
import com.xh.xhcore.common.statistic.ConstStatistics
import com.xh.xhcore.common.statistic.connect.BuryNetworkType

/****************************************************************
 * 下载流量管理基类
 ****************************************************************/
abstract class BaseDownloadTrafficManager protected constructor(): BaseBuryProcessManager<Long>() {

    abstract fun getNetworkType(): Int

    /**
     * Totals every recorded value, so an empty list yields 0; for example, entries 100 and 250
     * give a networkTraffic of 350.
     */
    override fun getBuryDataModel(): Any = DownloadTrafficModel(getBuryDataList().sum(), getNetworkType())

    override fun getBuryType(): Int = ConstStatistics.DOWNLOAD_TRAFFIC_TYPE

    override fun getBuryName(): String = ConstStatistics.DOWNLOAD_TRAFFIC_NAME

    companion object {
        /********************************************************************
         * 根据网络地址获取对应的下载流量管理器
         ********************************************************************/
        @JvmStatic
        fun getInstance(url: String): BaseDownloadTrafficManager = when (BuryUtil.getNetworkTypeFromUrl(url)) {
            // Any other result, including an unrecognized type, falls through to the intranet
            // manager.
            BuryNetworkType.internet.ordinal -> InternetDownloadTrafficManager.instance
            else -> IntranetDownloadTrafficManager.instance
        }
    }
}
