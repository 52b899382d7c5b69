/*
 * Fetches two lists for one blank of a completion task from two GET endpoints: per-student results
 * filtered by type and content, and the wrong answers. Both methods build the path from the same
 * CompletionDetailBean fields, log it, and send it through HttpBusinessBaseReq with an anonymous
 * callback that reports to the presenter given at construction. A null body, a code other than
 * 200, or a transport failure each log, show a toast and call the presenter's fail method. Only
 * code 200 hands getData() on. getStus passes its type argument back on both outcomes, so the
 * presenter can tell which request answered.
 */
package com.xh.synchronous.model.impl;

import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.bean.CompletionTopicDetailResBean;
import com.xh.common.bean.CompletionTopicDetailWrongResBean;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.util.ToastUtils;
import com.xh.networkclient.HttpRequest;
import com.xh.synchronous.model.ISynCompletionDetailModel;
import com.xh.synchronous.presenter.ISynCompletionDetailPresenter;
import com.xh.tea.completion.bean.requestbean.CompletionDetailBean;
import com.xh.tea.completion.teacher.model.impl.CompletionDetailModel;

import java.util.Locale;

public class SynCompletionDetailModel implements ISynCompletionDetailModel {
	/**
	 * Receives every outcome of both requests. It is set once in the constructor and called from
	 * the network callbacks.
	 */
	private ISynCompletionDetailPresenter mPresenter;

	public SynCompletionDetailModel(ISynCompletionDetailPresenter presenter) {
		mPresenter = presenter;
	}

	@Override
	public void getStus(CompletionDetailBean completionDetailBean, final int type) {
		// The teacher id is prefixed with "" so it becomes a String for %s; the topic index, page,
		// size and type must be integers for %d. The content is URL-encoded before it is inserted
		// into the query string.
		String path = String.format(Locale.ROOT,"/api/v1/teachers/%s/classrooms/%s/desktops/%s/completion/tasks/%s/blanks/%d/?page=%d&size=%d&type=%d&content=%s","" + completionDetailBean.getTeacherId(),completionDetailBean.getClassroomId(),completionDetailBean.getDesktopId(),
				completionDetailBean.getTaskId(), completionDetailBean.getTopicIndex(), completionDetailBean.getPage(), completionDetailBean.getSize(),type,CompletionDetailModel.encodeQueryValue(completionDetailBean.getContent()));
		HLog.d("xhhyj", "getStus url:" + path);
		// The callback reads completionDetailBean again when it logs, so the log shows the bean's
		// field values at response time, not at request time.
		HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, path, "", new BaseRequestCallBack<CompletionTopicDetailResBean>() {
			@Override
			public void successCallBack(CompletionTopicDetailResBean resBean) {
				// A null body counts as a failure. It gets a short toast instead of the long one
				// used for server or transport errors.
				if (resBean == null) {
					ToastUtils.showShort("resBean 为空");
					HLog.d("xhhyj", "getStus resBean 为空");
					mPresenter.getStusFail(type);
					return;
				}
				// Only 200 counts as success. Any other server code, for example 500, goes to the
				// else branch, and the server's msg is shown to the user.
				if (resBean.getCode() == 200) {
					HLog.d("xhhyj", "老师获取填空题详情成功： code: " + resBean.getCode() + " msg: " + resBean.getMsg()+",taskId:"+completionDetailBean.getTaskId()+",index:"+completionDetailBean.getTopicIndex());
					mPresenter.getStusSuc(resBean.getData(),type);
				} else {
					HLog.d("xhhyj", "老师获取填空题详情失败： code: " + resBean.getCode() + " msg: " + resBean.getMsg()+",taskId:"+completionDetailBean.getTaskId()+",index:"+completionDetailBean.getTopicIndex());
					ToastUtils.showLong("老师获取填空题详情失败： code: " + resBean.getCode() + " msg: " + resBean.getMsg());
					mPresenter.getStusFail(type);
				}
			}

			@Override
			public void failedCallBack(int code, String msg) {
				HLog.d("xhhyj", "老师获取填空题详情失败： code: " + code + " msg: " + msg);
				ToastUtils.showLong("老师获取填空题详情失败： code: " + code + " msg: " + msg);
				mPresenter.getStusFail(type);
			}
		});
	}

	@Override
	public void getWrongAnswers(CompletionDetailBean completionDetailBean) {
		// Same path as getStus with "/wrong" appended, but with no type or content parameters, so
		// nothing needs URL-encoding. The topic index, page and size must still be integers to fit
		// their %d slots.
		String path = String.format(Locale.ROOT,"/api/v1/teachers/%s/classrooms/%s/desktops/%s/completion/tasks/%s/blanks/%d/wrong?page=%d&size=%d","" + completionDetailBean.getTeacherId(),completionDetailBean.getClassroomId(),completionDetailBean.getDesktopId(),
				completionDetailBean.getTaskId(), completionDetailBean.getTopicIndex(), completionDetailBean.getPage(), completionDetailBean.getSize());
		HLog.d("xhhyj", "getWrongAnswers url:" + path);
		HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, path, "", new BaseRequestCallBack<CompletionTopicDetailWrongResBean>() {
			@Override
			public void successCallBack(CompletionTopicDetailWrongResBean resBean) {
				if (resBean == null) {
					ToastUtils.showShort("resBean 为空");
					HLog.d("xhhyj", "getWrongAnswers resBean 为空");
					mPresenter.getWrongAnswersFail();
					return;
				}
				// On success only the data is passed on, with no type, since this endpoint returns
				// a single kind of list.
				if (resBean.getCode() == 200) {
					HLog.d("xhhyj", "老师获取填空题错误答案成功： code: " + resBean.getCode() + " msg: " + resBean.getMsg()+",taskId:"+completionDetailBean.getTaskId()+",index:"+completionDetailBean.getTopicIndex());
					mPresenter.getWrongAnswersSuc(resBean.getData());
				} else {
					HLog.d("xhhyj", "老师获取填空题错误答案失败： code: " + resBean.getCode() + " msg: " + resBean.getMsg()+",taskId:"+completionDetailBean.getTaskId()+",index:"+completionDetailBean.getTopicIndex());
					ToastUtils.showLong("老师获取填空题错误答案失败： code: " + resBean.getCode() + " msg: " + resBean.getMsg());
					mPresenter.getWrongAnswersFail();
				}
			}

			@Override
			public void failedCallBack(int code, String msg) {
				HLog.d("xhhyj", "老师获取填空题错误答案失败： code: " + code + " msg: " + msg);
				ToastUtils.showLong("老师获取填空题错误答案失败： code: " + code + " msg: " + msg);
				mPresenter.getWrongAnswersFail();
			}
		});
	}

}
