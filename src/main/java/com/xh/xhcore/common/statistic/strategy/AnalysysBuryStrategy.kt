/*
 * An IBuryStrategy that only writes to logcat. Setup logs the config, and both bury forms log the
 * event.
 */
package com.xh.xhcore.common.statistic.strategy

import android.content.Context
import android.util.Log
import com.xh.xhcore.common.statistic.BuryEvent

/**
 * Statistics through the Analysys service. Its SDK is not part of this build, so the events
 * are written to logcat (tag "AnalysysBury") only.
 */
class AnalysysBuryStrategy : IBuryStrategy<AnalysysBuryConfig> {

    override fun initInner(context: Context, buryConfig: AnalysysBuryConfig) {
        // The config is logged through its toString.
        Log.i(TAG, "init: $buryConfig")
    }

    override fun bury(eventName: String, properties: Map<String, Any?>) {
        Log.i(TAG, "$eventName $properties")
    }

    /**
     * A null event is skipped without any log line.
     */
    override fun bury(buryEvent: BuryEvent?) {
        if (buryEvent != null) {
            Log.i(TAG, buryEvent.toString())
        }
    }

    companion object {
        private const val TAG = "AnalysysBury"
    }
}
