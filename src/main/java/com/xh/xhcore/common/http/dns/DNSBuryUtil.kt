/*
 * Records a statistic for an HTTP DNS lookup. The host filter runs first, then the current lookup
 * model's allowBury flag. Only if both pass is an HTTPDNSStatistics record built from host, bury
 * type and message, serialized to JSON and handed to DataCollectionUtil as a BuryEvent.
 */
package com.xh.xhcore.common.http.dns

import com.xh.xhcore.common.statistic.BuryEvent
import com.xh.xhcore.common.statistic.ConstStatistics
import com.xh.xhcore.common.statistic.DataCollectionUtil
import com.xh.xhcore.common.util.JsonUtil

object DNSBuryUtil {

    @JvmStatic
    fun buryDNSEvent(hostName: String, buryType: Int,responseMsg:String = ""){
        if(!isHostNameNeedHttpDNS(hostName))return
        // The flag is read on every call, so a model change takes effect on the next event.
        if(DNSLookupTypeManager.currentModel.allowBury){
            DataCollectionUtil.setBury(
                BuryEvent(
                    ConstStatistics.HTTPDNS_LOOKUP_TYPE,
                    ConstStatistics.HTTPDNS_LOOKUP_NAME,
                    JsonUtil.toJsonString(HTTPDNSStatistics(hostName, buryType,responseMsg))
                )
            )
        }
    }

    // Every host name is currently resolved through HTTP DNS.
    @JvmStatic
    fun isHostNameNeedHttpDNS(hostName: String):Boolean{
        return true
    }


}
