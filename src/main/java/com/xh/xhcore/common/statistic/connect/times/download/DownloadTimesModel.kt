package com.xh.xhcore.common.statistic.connect.times.download

/*************************************************************
 * 下载次数埋点统计model
 *************************************************************/
data class DownloadTimesModel(val downloadTimes: Int, val downloadType: Int)
