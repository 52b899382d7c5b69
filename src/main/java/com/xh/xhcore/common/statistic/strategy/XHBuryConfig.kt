package com.xh.xhcore.common.statistic.strategy

/***
 *
 * 旧版埋点配置
 */
class XHBuryConfig : IBuryConfig{
}
