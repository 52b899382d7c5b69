/*
 * Items are per-download counts, and the model carries their sum, so items [1, 1, 1] give a count
 * of 3, tagged with the subclass's network type.
 */
package com.xh.xhcore.common.statistic.connect.times.download

import com.xh.xhcore.common.statistic.BaseBuryProcessManager
import com.xh.xhcore.common.statistic.ConstStatistics

/**
 * Counts downloads of one network type (one item per download).
 */
abstract class BaseDownloadTimesManager : BaseBuryProcessManager<Int>() {
    abstract fun getNetworkType(): Int

    override fun getBuryDataModel(): Any = DownloadTimesModel(getBuryDataList().sum(), getNetworkType())

    override fun getBuryType(): Int = ConstStatistics.DOWNLOAD_TIMES_TYPE

    override fun getBuryName(): String = ConstStatistics.DOWNLOAD_TIMES_NAME
}
