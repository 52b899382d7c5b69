package com.xh.business_module.response.manager;

import android.content.Context;

import com.xh.business_module.response.MessageType;

/**
 * Entry point for showing the reply dialog and caching reply templates.
 */
public interface IResponseMessageManager {

    /**
     * 显示响应弹窗
     * @param context
     * @param messageType
     * @param stuId
     * @param stuName
     * @param useType
     */
    void showResponseMessageDialog(Context context, MessageType messageType, int stuId, String stuName,int useType);

    /**
     * 获取响应模板
     */
    void getResponseMessageTemplateFromServer();

}
