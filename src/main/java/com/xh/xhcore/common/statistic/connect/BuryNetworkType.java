/*
 * A plain enum with no fields.
 */
package com.xh.xhcore.common.statistic.connect;

/**
 * Where a transfer went: the public internet or the school's own network.
 */
public enum BuryNetworkType {
    internet,
    intranet
}
