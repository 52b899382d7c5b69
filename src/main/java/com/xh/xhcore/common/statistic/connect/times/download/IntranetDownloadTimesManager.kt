/*
 * Supplies the intranet network type to the inherited download-count logic of
 * BaseDownloadTimesManager, and exposes one shared instance.
 */
package com.xh.xhcore.common.statistic.connect.times.download

import com.xh.xhcore.common.statistic.connect.BuryNetworkType

/****************************************************************
 * 内网下载次数管理
 ****************************************************************/
class IntranetDownloadTimesManager : BaseDownloadTimesManager() {

    override fun getNetworkType(): Int = BuryNetworkType.intranet.ordinal

    companion object {
        /**
         * Built on first access; the synchronized lazy makes concurrent first callers get the same
         * object.
         */
        val instance: IntranetDownloadTimesManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
           IntranetDownloadTimesManager()
        }
    }

}
