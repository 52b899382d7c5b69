package com.xh.smartclassstu.homepage.ui;

import com.xh.xhcore.common.base.IBaseView;

/**
 * 课程包View接口
 */
public interface IClassPackageView extends IBaseView {

}
