package com.xh.business_module.synchronous.ui;

import com.xh.xhcore.common.base.IBaseView;

/**
 * 同卷同步课堂View层
 */
public interface ISynchronousPapersView extends IBaseView {



    /**
     * 同步状态设置成功
     *
     * @param synTask         同步状态
     */
    void setSynStateSuccess(int synTask);

    /**
     * 设置同步状态失败时显示对话框
     */
    void showFailedDialog(int synType, String taskId, int errorCode, String title);

}
