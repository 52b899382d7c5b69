/*
 * Both entry points forward the track id unchanged to the same OperationLogHelper call, so clicks
 * and pages are logged identically.
 */
package com.xh.statistics;

import com.xh.business_module.log.OperationLogHelper;

public class StatisticsManager {

    public static void onStatisticsClick(String trackid) {
        OperationLogHelper.getInstance().startOperationLogService(trackid);
    }

    public static void onStatisticsPage(String trackid) {
        OperationLogHelper.getInstance().startOperationLogService(trackid);
    }

}
