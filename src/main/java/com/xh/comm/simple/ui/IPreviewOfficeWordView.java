/*
 * Callback contract letting a presenter ask its view to display a PDF.
 */
package com.xh.comm.simple.ui;

import com.xh.xhcore.common.base.IBaseView;

public interface IPreviewOfficeWordView extends IBaseView {

    void loadPdfFile(String filePath);
}
