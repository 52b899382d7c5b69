package com.xh.xhcore.common.statistic.strategy

/**
 * Configuration of the Analysys statistics service.
 */
open class AnalysysBuryConfig : IBuryConfig
