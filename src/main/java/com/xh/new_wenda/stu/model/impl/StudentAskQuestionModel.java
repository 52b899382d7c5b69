/*
 * Sends the student's question requests to the server and routes each outcome back to the
 * presenter it was built with. queryOnePageNoteList fetches one page of class notes with a GET and
 * reports the page number and data. goToAskQuestion POSTs a question for a task to a URL built
 * from the current classroom config. Both treat only a response code of 200 as success; any other
 * code or a transport failure shows a toast with the code and message and calls the presenter's
 * failure method.
 */
package com.xh.new_wenda.stu.model.impl;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.base.BaseResBean;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.common.util.ToastUtils;
import com.xh.networkclient.HttpRequest;
import com.xh.new_wenda.stu.bean.req.AskQuestionReqBean;
import com.xh.new_wenda.stu.bean.req.QueryNotesListReqBean;
import com.xh.new_wenda.stu.bean.res.QueryNotesListResBean;
import com.xh.new_wenda.stu.manager.StuNewWenDaMsgHelper;
import com.xh.new_wenda.stu.model.IStudentAskQuestionModel;
import com.xh.new_wenda.stu.presenter.IStudentAskQuestionPresenter;
import com.xh.new_wenda.stu.presenter.ITotalAskQuestionPresenter;

import java.util.Locale;

public class StudentAskQuestionModel implements IStudentAskQuestionModel {

	private static final String TAG = "StudentAskQuestionModel";

	/**
	 * Receives every result callback; note-list results are cast to ITotalAskQuestionPresenter, so
	 * that query needs a presenter of that type.
	 */
	private IStudentAskQuestionPresenter mPresenter;


	public StudentAskQuestionModel(IStudentAskQuestionPresenter iStudentAskQuestionPresenter) {
		this.mPresenter = iStudentAskQuestionPresenter;
	}

	@Override
	public void queryOnePageNoteList(final QueryNotesListReqBean queryNotesListReqBean) {
		HLog.d(TAG,"queryOnePageNoteList 请求url: /api/v1/classRoomNotes/selectNotesList"
				+ " 请求参数: " + queryNotesListReqBean.toString());
		HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET,
				"/api/v1/classRoomNotes/selectNotesList",
				queryNotesListReqBean, new BaseRequestCallBack<QueryNotesListResBean>() {
					@Override
					public void successCallBack(QueryNotesListResBean resBean) {
						HLog.d(TAG, "successCallBack: resBean=" + resBean.toString());
						// The request bean's page number is passed along so the presenter knows
						// which requested page the returned data belongs to.
						if (resBean.getCode() == 200) {
							((ITotalAskQuestionPresenter)mPresenter).queryOnePageNoteListSuccess(queryNotesListReqBean.getPageNum(), resBean.getData());
						} else {
							ToastUtils.showShortSafe("code: " + resBean.getCode() + " msg: " + resBean.getMsg());
							((ITotalAskQuestionPresenter)mPresenter).queryOnePageNoteListFailed();
						}
					}

					@Override
					public void failedCallBack(final int code, final String msg) {
						HLog.d(TAG, "queryOnePageNoteList 失败 " + "code： " + code + " msg: " + msg);
						ToastUtils.showShortSafe("code: " + code + " msg: " + msg);
						// The error goes to the shared handler before the presenter is told, so
						// common error handling runs first.
						HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, getHttpMsg(),null);
						((ITotalAskQuestionPresenter)mPresenter).queryOnePageNoteListFailed();
					}
				});

	}

	@Override
	public void goToAskQuestion(final String taskId, AskQuestionReqBean askQuestionReqBean) {

		// Fills student, classroom, desktop and task ids into the path; with ids s1, c2, d3 and
		// task t4 it yields /api/v1/students/s1/classrooms/c2/desktops/d3/tasks/t4/send_question.
		String url = String.format(Locale.getDefault(),
				"/api/v1/students/%s/classrooms/%s/desktops/%s/tasks/%s/send_question",
				StudentClassRoomConfig.getInstance().getStudentId(),
				StudentClassRoomConfig.getInstance().getClassRoomId(),
				StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId(),
				taskId);

		HLog.d(TAG, "goToAskSingleQuestion 请求url: " + url + " 请求参数: " + askQuestionReqBean.toString());

		HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST,
				url, askQuestionReqBean,
				new BaseRequestCallBack<BaseResBean>() {
					@Override
					public void successCallBack(BaseResBean resBean) {
						HLog.d(TAG, "successCallBack: resBean=" + resBean.toString());
						if (resBean.getCode() == 200) {
							ToastUtils.showShort("提问成功！");

							// After a successful post the new question is announced for this task
							// and a refresh broadcast is sent, both before the presenter is told
							// of success.
							StuNewWenDaMsgHelper.sendNewQuestion(taskId);
							ContextMessage.sendMsg("action_new_wenda_refresh_stu","");
							mPresenter.goToAskQuestionSuccess();
						} else {
							ToastUtils.showShortSafe("code: " + resBean.getCode() + " msg: " + resBean.getMsg());
							mPresenter.goToAskQuestionFailed();
						}
					}

					@Override
					public void failedCallBack(final int code, final String msg) {
						HLog.d(TAG, "goToAskQuestion 失败 " + "code： " + code + " msg: " + msg);
						ToastUtils.showShortSafe("失败 code: " + code + " msg: " + msg);
						HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, getHttpMsg(),null);
						mPresenter.goToAskQuestionFailed();
					}
				});
	}


}
