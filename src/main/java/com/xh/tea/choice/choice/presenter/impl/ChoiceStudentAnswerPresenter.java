/*
 * Presenter for the choice student answer view; it declares nothing beyond what XhBasePresenter
 * provides.
 */
package com.xh.tea.choice.choice.presenter.impl;

import com.xh.tea.choice.choice.presenter.IChoiceStudentAnswerPresenter;
import com.xh.tea.choice.choice.ui.IChoiceStudentAnswerView;
import com.xh.xhcore.common.base.XhBasePresenter;

public class ChoiceStudentAnswerPresenter extends XhBasePresenter<IChoiceStudentAnswerView>
        implements IChoiceStudentAnswerPresenter {

}
