/*
 * Declares the base question-asking presenter: reading launch intent data and receiving the
 * question post's success or failure.
 */
package com.xh.new_wenda.stu.presenter;

import android.content.Intent;

import com.xh.xhcore.common.base.IBasePresenter;

public interface IStudentAskQuestionPresenter extends IBasePresenter {

	void handleIntentData(Intent intent);

	void goToAskQuestionSuccess();

	void goToAskQuestionFailed();
}
