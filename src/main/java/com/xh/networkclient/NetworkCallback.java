/*
 * Callback contract for the network client: event notifications, received bytes with their length,
 * and progress values for a url.
 */
package com.xh.networkclient;

import com.xh.networkclient.common.CommonUtils;

public interface
NetworkCallback {
    int NETWORK_SUCCESS = CommonUtils.baseCode;//成功

    void onEvent(int requestId, int eventID, String eventContext, String srcID);

    void onRecvDate(int requestID, byte[] message, int nLength, String tagContext);

    void onProgress(int requestID,double nVal,double nTotal,String url);
}
