/*
 * Error message type under the marker interface, holding text that defaults to empty.
 */
package com.xh.xhcore.common.http.strategy.xh.config.msg

class CollectConnectSocketMessage(val msg: String = ""): INetworkErrorMessage
