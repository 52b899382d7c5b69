package com.xh.synchronous.ui;

import com.xh.xhcore.common.base.IBaseView;

/**
 * Description: 学生机同步界面ui接口
 */
public interface ISynchronousStudentView extends IBaseView{
}
