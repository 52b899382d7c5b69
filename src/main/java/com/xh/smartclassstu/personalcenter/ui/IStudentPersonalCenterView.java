/*
 * A view contract for the personal-center screen that adds nothing to IBaseView.
 */
package com.xh.smartclassstu.personalcenter.ui;

import com.xh.xhcore.common.base.IBaseView;

public interface IStudentPersonalCenterView extends IBaseView {
}
