package com.xh.simple.comm.ui;

import com.xh.xhcore.common.base.IBaseView;

/**
 * 加载文件接口
 */
public interface IPreviewOfficeWordView extends IBaseView {

    /**
     * 加载文件
     *
     * @param pdfPath
     */
    void loadPdfFile(String pdfPath);
}
