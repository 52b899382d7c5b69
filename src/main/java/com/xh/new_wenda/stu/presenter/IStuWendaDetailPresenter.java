/*
 * Declares a presenter contract whose only operation is the onDestroy teardown hook.
 */
package com.xh.new_wenda.stu.presenter;

public interface IStuWendaDetailPresenter {

	void onDestroy();
}
