package com.xh.business_module.synchronous.ui;

import com.xh.xhcore.common.base.IBaseView;

/**
 * 同步学生View
 */
public interface ISynchronousStudentView extends IBaseView {

}
