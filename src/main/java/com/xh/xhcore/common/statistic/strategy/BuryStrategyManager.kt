/*
 * Holds one burying strategy chosen from the app's bury config and forwards every init and bury
 * call to it. The shared instance is built lazily and synchronized on first access, so the config
 * read at that moment fixes the strategy for later calls, unless buryStrategy is reassigned.
 */
package com.xh.xhcore.common.statistic.strategy

import android.content.Context
import com.xh.xhcore.common.config.XHAppConfigProxy
import com.xh.xhcore.common.statistic.BuryEvent

class BuryStrategyManager(
    var buryStrategy: IBuryStrategy<out IBuryConfig>
) {

    companion object {
        /**
         * 根据当前使用的app配置实例化具体的埋点策略
         */
        @JvmStatic
        val instance: BuryStrategyManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED, {
            var buryStrategy: IBuryStrategy<out IBuryConfig>
            // XHAnalysysBuryConfig is tested first; any other config type falls back to the old
            // XHBuryStrategy.
            XHAppConfigProxy.getInstance().buryConfig.let {
                if (it is XHAnalysysBuryConfig) {
                    // The combined strategy takes both the old and the Analysys strategies.
                    buryStrategy = XHAnalysysBuryStrategy(XHBuryStrategy(), AnalysysBuryStrategy())
                } else if (it is AnalysysBuryConfig) {
                    buryStrategy = AnalysysBuryStrategy()
                } else {
                    buryStrategy = XHBuryStrategy()
                }
            }
            return@lazy BuryStrategyManager(buryStrategy)
        })
    }

    /**
     * 初始化
     * @param context 调用者上下文
     */
    fun init(context: Context, buryConfig: IBuryConfig) {
        buryStrategy.init(context, buryConfig)
    }

    /**
     * 埋点
     * @param eventName 被埋点事件名称
     * @param properties 埋点参数
     */
    fun bury(eventName: String, properties: Map<String, Any>) {
        buryStrategy.bury(eventName, properties)
    }

    /**
      * 埋点
      * @param buryEvent 埋点事件
     */
    @Deprecated(message = "旧版本方法兼容")
    fun bury(buryEvent: BuryEvent?) {
        buryStrategy.bury(buryEvent)
    }
}
