/*
 * Exposes the response-message dialog and the server template fetch through a lazily created
 * shared instance, delegating both to ResponseMessageManager.
 */
package com.xh.moduleconfig.response;

import android.content.Context;

import com.xh.business_module.response.MessageType;
import com.xh.business_module.response.manager.ResponseMessageManager;

public class ResponseMessageModuleManager {

    public static final int TYPE_CLOUD_BEAN = 0;            //云豆
    public static final int TYPE_NEW_CLASS_RECORD = 1;      //新课好书记录

    /**
     * The holder's initialization creates the instance on the first getInstance call.
     */
    private static class ResponseMessageManagerHolder {
        private static ResponseMessageModuleManager INSTANCE = new ResponseMessageModuleManager();
    }

    public static ResponseMessageModuleManager getInstance() {
        return ResponseMessageManagerHolder.INSTANCE;
    }

    /**
     * Builds a fresh ResponseMessageManager for each call and passes every argument through
     * unchanged, so nothing is kept here between showing a dialog and fetching templates.
     */
    public void showResponseMessageDialog(Context context, MessageType messageType, int stuId, String stuName, int useType) {
        ResponseMessageManager responseMessageManager = new ResponseMessageManager();
        responseMessageManager.showResponseMessageDialog(context, messageType, stuId, stuName, useType);
    }

    public void getResponseMessageTemplateFromServer() {
        ResponseMessageManager responseMessageManager = new ResponseMessageManager();
        responseMessageManager.getResponseMessageTemplateFromServer();
    }
}
