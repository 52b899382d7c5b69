/*
 * Fans every call out to two strategies in a fixed order, XH first and then Analysys.
 */
package com.xh.xhcore.common.statistic.strategy

import android.content.Context
import com.xh.xhcore.common.statistic.BuryEvent

/**
 * Records every event with both the XH strategy and the Analysys strategy.
 */
class XHAnalysysBuryStrategy(
    private val xhBuryStrategy: XHBuryStrategy,
    private val analysysBuryStrategy: AnalysysBuryStrategy
) : IBuryStrategy<XHAnalysysBuryConfig> {

    override fun initInner(context: Context, buryConfig: XHAnalysysBuryConfig) {
        // Each inner strategy gets its own part of the combined config.
        xhBuryStrategy.initInner(context, buryConfig.xhBuryConfig)
        analysysBuryStrategy.initInner(context, buryConfig.analysysBuryConfig)
    }

    override fun bury(eventName: String, properties: Map<String, Any?>) {
        xhBuryStrategy.bury(eventName, properties)
        analysysBuryStrategy.bury(eventName, properties)
    }

    override fun bury(buryEvent: BuryEvent?) {
        // If the XH strategy throws, the Analysys strategy never receives the event.
        xhBuryStrategy.bury(buryEvent)
        analysysBuryStrategy.bury(buryEvent)
    }
}
