package com.xh.xhcore.common.statistic.connect.traffic.download

/****************************************************
 * 网络流量model
 ****************************************************/
data class DownloadTrafficModel(val networkTraffic: Long, val networkType: Int)
