/*
 * Bundles an Analysys config with an XHBuryConfig, defaulting to a new one.
 */
package com.xh.xhcore.common.statistic.strategy

class XHAnalysysBuryConfig(
    val analysysBuryConfig: AnalysysBuryConfig,
    val xhBuryConfig: XHBuryConfig = XHBuryConfig()
) : IBuryConfig {
}
