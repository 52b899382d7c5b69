/*
 * Supplies the internet network type to the inherited download-count logic of
 * BaseDownloadTimesManager, and exposes one shared instance.
 */
package com.xh.xhcore.common.statistic.connect.times.download

import com.xh.xhcore.common.statistic.connect.BuryNetworkType

/****************************************************************
 * 外网下载次数管理
 ****************************************************************/
class InternetDownloadTimesManager : BaseDownloadTimesManager() {

    override fun getNetworkType(): Int = BuryNetworkType.internet.ordinal

    companion object {
        /**
         * Built on first access; the synchronized lazy makes concurrent first callers get the same
         * object.
         */
        val instance : InternetDownloadTimesManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            InternetDownloadTimesManager()
        }
    }
}
