/*
 * Relative server paths for the live chat room and user refresh endpoints, held as interface
 * constants.
 */
package com.xh.business_module.livechat.constant;

public interface ILiveChatUrl {
    String CREATE_ROOM = "/api/v1/im/chatroomCreate";
    String DELETE_ROOM = "/api/v1/im/deleteRoom";
    String CLOSE_ROOM = "/api/v1/im/chatroomrequestaddr";
    String REFRESH_TOKEN = "/api/v1/im/userRefresh";
}
