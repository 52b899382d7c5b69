/*
 * Contract for socket message handlers, each exposing a create tag.
 */
package com.xh.ws.socketrelation.interfaces;

public interface SocketMsgDoHandAction {
	//主动要求该类提供一个createTag
	public String getCreateTag();
	//对消息进行处理
	public void doHandleMsg(Object socketMsg);
}
