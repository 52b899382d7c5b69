package com.xh.ws.socketrelation.interfaces;

/**
 * Send-type codes from two groups share values: DISCONNECT and CMD_MAST are both 0x01, so a switch
 * cannot tell them apart by value alone; the field carrying the code decides which meaning
 * applies.
 */
public interface IMsgSendType {
	/**** 消息发送类型 ******/
	//默认、不需要做特殊处理
	public static final int CMD_DEFAULT = 0x00;
	//微服务主动消息（该消息需要体现在Java-Rpc接口中）
	public static final int CMD_MAST = 0x01;
	//单播
	public static final int UNICAST = 0x02;
	//广播-本房间内的所有人
	public static final int BROADCAST = 0x03;
	//创建房间
	public static final int CREATE_CLASS = 0x04;
	//发送给接收者
	public static final int RECEIVE = 0x05;
	/**** 特殊用途 ******/
	//会话断开
	public static final int DISCONNECT = 0x01;
	//多播作为单播
	public static final int MORE_BROADCAST = 0x17;
	//服务器缓存操作命令
	public static final int SERVER_CACHE = 0x18;
	//唯主持人可见的单延迟数据
	public static final int UNIDELAYCASTONLY = 0x19;
	//主持人和学生可见的多延迟数据
	public static final int MULTDELAYCASTONE = 0x1A;
	// 单个学生可见的延迟数据（针对同一个延迟单元，已发送的数据不会再发送给该学生）
	public static final int MULTDELAYCASTONLY = 0x1B;
	/**** 特殊标记 ******/
	//上报心跳地址
	public static final int REPORT_URL = 0x0C9;
	//推送消息 至 指定路由地址
	public static final int PUSH_URL = 0x0CA;
	//screen 上报微服务
	public static final int REPORT_TO_BUSS = 0x12D;
}
