/*
 * Implements the sign-tab model contract; the constructor stores the given ITeaSignTabPresenter in
 * a field for the model's methods to use.
 */
package com.xh.online_module.tea.sign.model.impl;

import com.xh.business_module.bean.BaseTaskDetailReqBean;
import com.xh.online_module.tea.sign.model.ITeaSignTabModel;
import com.xh.online_module.tea.sign.presenter.ITeaSignTabPresenter;

public class TeaSignTabModel implements ITeaSignTabModel {

    private ITeaSignTabPresenter mPresenter;

    public TeaSignTabModel(ITeaSignTabPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void getSignStuInfo(BaseTaskDetailReqBean bean) {
    }
}
