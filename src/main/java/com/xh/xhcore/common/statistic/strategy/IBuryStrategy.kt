/*
 * A strategy is set up through init(), which takes any IBuryConfig, and then records events
 * through the two bury forms.
 */
package com.xh.xhcore.common.statistic.strategy

import android.content.Context
import com.xh.xhcore.common.statistic.BuryEvent

/**
 * One way of recording statistics events, set up with its own configuration type.
 */
interface IBuryStrategy<T : IBuryConfig> {

    /** Sets the strategy up; the configuration must be of the strategy's own type. */
    @Suppress("UNCHECKED_CAST")
    fun init(context: Context, buryConfig: IBuryConfig) {
        // The cast is unchecked at this point, so a config of the wrong type fails with a
        // ClassCastException when the implementation's initInner is entered.
        initInner(context, buryConfig as T)
    }

    fun initInner(context: Context, buryConfig: T)

    fun bury(eventName: String, properties: Map<String, Any?>)

    fun bury(buryEvent: BuryEvent?)
}
