/*
 * Classifies a URL as intranet or internet by whether it contains any domain or IP listed under
 * one server key.
 */
package com.xh.xhcore.common.statistic

import com.xh.xhcore.common.http.BaseMicroServer
import com.xh.xhcore.common.statistic.connect.BuryNetworkType

object BuryUtil {

    /**
     * 根据url判断是否为内网
     */
    fun getNetworkTypeFromUrl(url: String) :Int {
        val result: Int

        val microServerNewDtoList = BaseMicroServer.instance.getServerUrl("SB103013").microServerNewDtoList
        var microServerEntity: BaseMicroServer.MicroServerEntityUnify? = null

        microServerNewDtoList.forEach{
            if (url.contains(it.domainOrIp)) {
                microServerEntity = it
                // This only skips to the next element, so a later match overwrites an earlier one;
                // only whether any entry matched affects the result.
                return@forEach
            }
        }


        if (null != microServerEntity) {
            // 内网
            result = BuryNetworkType.intranet.ordinal
        } else {
            // 公网
            result = BuryNetworkType.internet.ordinal
        }

        return result
    }
}
