/*
 * A presenter for the personal-center screen, bound to IStudentPersonalCenterView through
 * XhBasePresenter. It declares no members, so its behaviour is whatever the base class provides.
 */
package com.xh.smartclassstu.personalcenter.presenter.impl;

import com.xh.smartclassstu.personalcenter.presenter.IStudentPersonalCenterPresenter;
import com.xh.smartclassstu.personalcenter.ui.IStudentPersonalCenterView;
import com.xh.xhcore.common.base.XhBasePresenter;

public class StudentPersonalCenterPresenter extends XhBasePresenter<IStudentPersonalCenterView> implements IStudentPersonalCenterPresenter{
}
