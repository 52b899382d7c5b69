/*
 * Process-wide holder for one injected callback that shows a reply dialog for a student. One
 * component sets the implementation and others fetch it through getInstance(); until it is set,
 * the getter returns null, so callers must check for it.
 */
package com.xh.newclassrecord.tea.manager;

import android.content.Context;

import com.xh.business_module.response.MessageType;

/**
 * 互动记录模块对外的桥：由模块配置层注入“回复消息”弹窗的实现
 */
public class TeaNewClassManager {

    /**
     * volatile makes the double-checked creation in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile TeaNewClassManager instance;

    private IResponseMessageInterface mResponseMessageInterface;

    private TeaNewClassManager() {
    }

    public static TeaNewClassManager getInstance() {
        if (instance == null) {
            synchronized (TeaNewClassManager.class) {
                if (instance == null) {
                    instance = new TeaNewClassManager();
                }
            }
        }
        return instance;
    }

    public IResponseMessageInterface getResponseMessageInterface() {
        return mResponseMessageInterface;
    }

    public void setResponseMessageInterface(IResponseMessageInterface responseMessageInterface) {
        this.mResponseMessageInterface = responseMessageInterface;
    }

    public interface IResponseMessageInterface {
        void showResponseMessageDialog(Context context, MessageType messageType, int stuId, String stuName);
    }
}
