package com.xh.xhcore.common.http.dns

/**
 * One host-name lookup, as recorded in the statistics: the host, the lookup source
 * ([DNSLookupType]) and the reply of the lookup service.
 */
data class HTTPDNSStatistics(val hostName: String, val buryType: Int, val responseMsg: String)
