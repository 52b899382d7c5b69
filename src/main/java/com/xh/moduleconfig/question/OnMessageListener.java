package com.xh.moduleconfig.question;

/**
 * Description：业务模块和通用模块之间的消息交互接口
 */
public interface OnMessageListener {

    /**
     * 消息交互监听，方法中只提供了码流记录，具体消息参数需要业务模块和通用模块同事维持一张消息参数表
     *
     * @param messageType 消息类型
     */
    void onMessage(int messageType);

}
