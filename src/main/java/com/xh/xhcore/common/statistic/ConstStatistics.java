/*
 * Type and name constants, meant to be used in pairs for one BuryEvent kind.
 */
package com.xh.xhcore.common.statistic;

/**
 * Types and names of the XHCore statistics events.
 */
public class ConstStatistics {
    public static final int HTTPDNS_LOOKUP_TYPE = 1001;
    public static final String HTTPDNS_LOOKUP_NAME = "httpdns_lookup";
    public static final int DOWNLOAD_TRAFFIC_TYPE = 1002;
    public static final String DOWNLOAD_TRAFFIC_NAME = "download_traffic";
    public static final int DOWNLOAD_TIMES_TYPE = 1003;
    public static final String DOWNLOAD_TIMES_NAME = "download_times";
}
