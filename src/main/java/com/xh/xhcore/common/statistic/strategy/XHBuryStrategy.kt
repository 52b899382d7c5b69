/*
 * Records events through AppBury: the name-and-map form turns properties into a JSON string and
 * hands a BuryEvent to the second form.
 */
package com.xh.xhcore.common.statistic.strategy

import android.content.Context
import android.text.TextUtils
import com.xh.xhcore.common.http.strategy.LogUtils
import com.xh.xhcore.common.statistic.AppBury
import com.xh.xhcore.common.statistic.BuryEvent
import com.xh.xhcore.common.util.JsonUtil

class XHBuryStrategy : IBuryStrategy<XHBuryConfig> {
    override fun initInner(context: Context, buryConfig: XHBuryConfig) {
    }

    override fun bury(eventName: String, properties: Map<String, Any?>) {
        bury(BuryEvent(eventName, JsonUtil.toJsonString(properties)))
    }

    override fun bury(buryEvent: BuryEvent?) {
        LogUtils.d("buryEvent = $buryEvent")
        // Every event is logged, but null events or empty names are never added.
        if (buryEvent != null && !TextUtils.isEmpty(buryEvent.name)) {
            AppBury.getInstance().addEvent(buryEvent)
        }
    }
}
